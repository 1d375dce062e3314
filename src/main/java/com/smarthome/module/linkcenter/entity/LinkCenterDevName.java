/*
 * Rename request for a sub-device. It inherits the SN field from the delete request, adds the new
 * name under DevName, and replaces the command name with LinkCenter.SubdevName.
 */
package com.smarthome.module.linkcenter.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class LinkCenterDevName extends LinkCenterDevDel {
    private String devName;

    public static final String EDIT_NAME = "LinkCenter.SubdevName";

    public LinkCenterDevName() {
    }

    public LinkCenterDevName(String nsName) {
        super(nsName);
    }

    @JSONField(name = "DevName")
    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    @JSONField(serialize = false)
    @Override
    protected String getCmdName() {
        return EDIT_NAME;
    }
}
