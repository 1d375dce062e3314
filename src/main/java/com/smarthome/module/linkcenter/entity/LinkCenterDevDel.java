/*
 * Request to remove one sub-device, identified by the serial sent under the SN key. The command
 * name LinkCenter.SubdevDel comes from getCmdName, and the add and rename requests extend this
 * class to reuse the SN field.
 */
package com.smarthome.module.linkcenter.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.smarthome.base.JsonConfigRequest;

public class LinkCenterDevDel extends JsonConfigRequest {
    private String sn;
    public static final String DEL_NAME = "LinkCenter.SubdevDel";

    public LinkCenterDevDel() {
    }

    public LinkCenterDevDel(String nsName) {
        super(nsName);
    }

    @JSONField(name = "SN")
    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    @JSONField(serialize = false)
    @Override
    protected String getCmdName() {
        return DEL_NAME;
    }
}
