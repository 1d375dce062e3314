/*
 * Holds a mute value as a JsonConfigRequest under the fastjson key Mute, with command name
 * LinkCenter.AudioMute; SoundSettingsPresenter reads it from mute query and set results, where 1
 * means muted.
 */
package com.smarthome.module.linkcenter.module.set.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.smarthome.base.JsonConfigRequest;

public class AudioMute extends JsonConfigRequest {
    private int mMute;

    public AudioMute() {
        super();
    }

    public AudioMute(String sn) {
        super(sn);
    }

    @JSONField(name = "Mute")
    public int getMute(){
        return mMute;
    }

    @JSONField(name = "Mute")
    public void setMute(int mute){
        mMute = mute;
    }

    @Override
    protected String getCmdName() {
        return "LinkCenter.AudioMute";
    }
}
