package com.smarthome.module.linkcenter.entity;

import com.O000000o.O000000o.O000000o.O00000Oo_2;

/**
 * Inherits sn from LinkCenterDevDel. A rename needs both sn and devName set, since neither has a
 * default.
 */
public class LinkCenterDevName extends LinkCenterDevDel {
    private String devName;

    public static final String EDIT_NAME = "LinkCenter.SubdevName";

    public LinkCenterDevName() {
    }

    public LinkCenterDevName(String nsName) {
        super(nsName);
    }

    @O00000Oo_2(name = "DevName")
    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    @O00000Oo_2(O000o00 = false)
    @Override
    protected String getCmdName() {
        return EDIT_NAME;
    }
}
