/*
 * Maps the device's "Alarm.PIR" JSON configuration, which is an array, onto an array of Control
 * entries, each carrying one Enable flag. getCmdName supplies the config name and isArray marks
 * the payload as a list for the base request.
 */
package com.module.mainpage.maindevlist.module.idr.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.smarthome.base.JsonConfigRequest;

public class IDRSensor extends JsonConfigRequest {

    private static final String NAME = "Alarm.PIR";

    private Control[] controls;

    public IDRSensor() {
    }

    public IDRSensor(String mSN) {
        super(mSN);
    }



    @Override
    public boolean isArray() {
        return true;
    }

    @Override
    protected String getCmdName() {
        return NAME;
    }


    /**
     * Both accessors bind controls to the key "Alarm.PIR", so the array is read and written under
     * that name.
     */
    @JSONField(name = NAME)
    public Control[] getControls() {
        return controls;
    }

    @JSONField(name = NAME)
    public void setControls(Control[] controls) {
        this.controls = controls;
    }

    public static class Control {
        private boolean Enable;

        @JSONField(name = "Enable")
        public boolean isEnable() {
            return Enable;
        }

        /**
         * Keeps the capitalised "Enable" key on both read and write.
         */
        @JSONField(name = "Enable")
        public void setEnable(boolean enable) {
            Enable = enable;
        }
    }

}
