/*
 * Holds a volume level as a JsonConfigRequest under the fastjson key Volume, with command name
 * LinkCenter.AudioValume; SoundSettingsPresenter reads it from volume query and set results and
 * shows it on the fragment's seek bar.
 */
package com.smarthome.module.linkcenter.module.set.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.smarthome.base.JsonConfigRequest;

public class AudioValume extends JsonConfigRequest {
    private int mVolume;

    public AudioValume() {
        super();
    }

    public AudioValume(String sn) {
        super(sn);
    }

    @JSONField(name = "Volume")
    public int getVolume() {
        return mVolume;
    }

    @JSONField(name = "Volume")
    public void setVolume(int volume) {
        mVolume = volume;
    }

    @Override
    protected String getCmdName() {
        return "LinkCenter.AudioValume";
    }
}
