package com.smarthome.module.linkcenter.module.common.module.msgpush.entity;

import com.O000000o.O000000o.O000000o.O00000Oo_2;

/**
 * 类名：Alarm
 * 用途：关于报警推送实体类
 */
public class Alarm {

    /**
     * AudioType holds a sound file name, either "default_alarm.wav" or "default_buzz.wav" as the
     * push screen writes it.
     */
    private String AudioType;
    private String AlarmMsg;


    @O00000Oo_2(name = "AudioType")
    public String getAudioType() {
        return AudioType;
    }

    @O00000Oo_2(name = "AudioType")
    public void setAudioType(String audioType) {
        AudioType = audioType;
    }


    @O00000Oo_2(name = "AlarmMsg")
    public String getAlarmMsg() {
        return AlarmMsg;
    }

    @O00000Oo_2(name = "AlarmMsg")
    public void setAlarmMsg(String alarmMsg) {
        AlarmMsg = alarmMsg;
    }



}
