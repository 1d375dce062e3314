/*
 * Linkage action that adds an Alarm, read and written under the key "Alarm", to what
 * BaseLinkageAction provides; EnvirLinkage holds it under "LinkCenter.Action".
 */
package com.smarthome.module.linkcenter.module.envirsensor.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.smarthome.module.linkcenter.module.common.module.msgpush.entity.Alarm;
import com.smarthome.module.linkcenter.module.smartbutton.entity.BaseLinkageAction;

public class LinkCenterAction extends BaseLinkageAction {

    private Alarm alarm;

    @JSONField(name = "Alarm")
    public Alarm getAlarm() {
        return alarm;
    }

    @JSONField(name = "Alarm")
    public void setAlarm(Alarm alarm) {
        this.alarm = alarm;
    }
}
