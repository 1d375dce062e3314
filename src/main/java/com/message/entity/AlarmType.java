/*
 * Shared constants let callers branch on each implementer's alarmType().
 */
package com.message.entity;

public interface AlarmType {

    int GROUP_TIME = 0;
    int NORMAL_ALARM = 1;


    int alarmType();
}
