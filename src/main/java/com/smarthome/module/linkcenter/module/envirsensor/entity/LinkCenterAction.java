package com.smarthome.module.linkcenter.module.envirsensor.entity;

import com.O000000o.O000000o.O000000o.O00000Oo_2;
import com.smarthome.module.linkcenter.module.common.module.msgpush.entity.Alarm;
import com.smarthome.module.linkcenter.module.smartbutton.entity.BaseLinkageAction;

/**
 * Adds an Alarm, under the name "Alarm", to the members inherited from BaseLinkageAction.
 */
public class LinkCenterAction extends BaseLinkageAction {

    private Alarm alarm;

    @O00000Oo_2(name = "Alarm")
    public Alarm getAlarm() {
        return alarm;
    }

    @O00000Oo_2(name = "Alarm")
    public void setAlarm(Alarm alarm) {
        this.alarm = alarm;
    }
}
