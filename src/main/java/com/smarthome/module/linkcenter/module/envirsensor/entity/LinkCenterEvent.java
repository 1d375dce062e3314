package com.smarthome.module.linkcenter.module.envirsensor.entity;

import com.O000000o.O000000o.O000000o.O00000Oo_2;

/**
 * Wraps the environment sensor's event list under the name "Environ.Sensor".
 */
public class LinkCenterEvent {
    private EnvirEventList mEnvirEventList;

    @O00000Oo_2(name = "Environ.Sensor")
    public EnvirEventList getEnvirEventList() {
        return mEnvirEventList;
    }

    @O00000Oo_2(name = "Environ.Sensor")
    public void setEnvirEventList(EnvirEventList mEnvirEventList) {
        this.mEnvirEventList = mEnvirEventList;
    }

}
