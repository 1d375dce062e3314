/*
 * Holds the push settings for one alarm: the sound file name (the message push screen sets
 * default_alarm.wav or default_buzz.wav) and the message text, both under capitalised JSON keys.
 */
package com.smarthome.module.linkcenter.module.common.module.msgpush.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 类名：Alarm
 * 用途：关于报警推送实体类
 */
public class Alarm {

    private String AudioType;
    private String AlarmMsg;


    @JSONField(name = "AudioType")
    public String getAudioType() {
        return AudioType;
    }

    @JSONField(name = "AudioType")
    public void setAudioType(String audioType) {
        AudioType = audioType;
    }


    @JSONField(name = "AlarmMsg")
    public String getAlarmMsg() {
        return AlarmMsg;
    }

    @JSONField(name = "AlarmMsg")
    public void setAlarmMsg(String alarmMsg) {
        AlarmMsg = alarmMsg;
    }



}
