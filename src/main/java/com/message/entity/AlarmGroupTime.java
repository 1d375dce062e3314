/*
 * Holds one time string and reports GROUP_TIME from alarmType, setting it apart from NORMAL_ALARM
 * records.
 */
package com.message.entity;

public class AlarmGroupTime implements AlarmType {
    private String mGroupTime;

    public String getGroupTime() {
        return mGroupTime;
    }

    public void setGroupTime(String mGroupTime) {
        this.mGroupTime = mGroupTime;
    }

    @Override
    public int alarmType() {
        return GROUP_TIME;
    }
}
