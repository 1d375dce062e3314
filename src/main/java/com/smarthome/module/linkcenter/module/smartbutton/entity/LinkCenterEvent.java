package com.smarthome.module.linkcenter.module.smartbutton.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The "LinkCenter.Event" of a smart button linkage: the press it answers ("PowerSocket.Button")
 * and Enable (1 on, 0 off, -1 no actions yet).
 */
public class LinkCenterEvent {
    private int Enable;
    private PowerSocketButton powerSocketButton;

    @JSONField(name = "Enable")
    public int getEnable() {
        return Enable;
    }

    @JSONField(name = "Enable")
    public void setEnable(int enable) {
        Enable = enable;
    }

    @JSONField(name = "PowerSocket.Button")
    public PowerSocketButton getPowerSocketButton() {
        return powerSocketButton;
    }

    @JSONField(name = "PowerSocket.Button")
    public void setPowerSocketButton(PowerSocketButton powerSocketButton) {
        this.powerSocketButton = powerSocketButton;
    }
}
