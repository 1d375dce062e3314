/*
 * Base for requests aimed at one sub-device. It holds a sub-device serial that is kept out of the
 * JSON body and survives cloneValue, and it passes the namespace constructor argument on to
 * CmdRequest.
 */
package com.smarthome.module.linkcenter.base;

import com.alibaba.fastjson.annotation.JSONField;
import com.smarthome.base.CmdRequest;

public abstract class LinkCenterCmdRequest extends CmdRequest {

    /**
     * Excluded from the serialized body by serialize = false on the field and on both accessors.
     */
    @JSONField(serialize = false)
    protected String mSubSN;

    @JSONField(serialize = false)
    public String getSubSN() {
        return mSubSN;
    }

    @JSONField(serialize = false)
    public void setSubSN(String mSubSN) {
        this.mSubSN = mSubSN;
    }

    public LinkCenterCmdRequest() {

    }

    public LinkCenterCmdRequest(String nsName) {
        super(nsName);
    }

    @Override
    protected void cloneValue(Object paramObject) {
        // Keep the sub-device serial across the base clone
        String subSN = this.mSubSN;
        super.cloneValue(paramObject);
        this.mSubSN = subSN;
    }
}
