/*
 * Wraps a list of DeleteItem entries under the JSON key LinkCenterSuper.Timing as a
 * JsonConfigRequest. It reports that same string as its command name, keeps the command name out
 * of the serialized body, and marks itself as array-valued.
 */
package com.smarthome.module.linkcenter.module.timing.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.smarthome.base.JsonConfigRequest;
import com.smarthome.module.linkcenter.entity.DeleteItem;

import java.util.List;

public class DeleteTiming extends JsonConfigRequest {

    private List<DeleteItem> deleteTiming;

    public DeleteTiming() {
    }

    public DeleteTiming(String logTag) {
        super(logTag);
    }

    @JSONField(name = "LinkCenterSuper.Timing")
    public List<DeleteItem> getDeleteTiming() {
        return deleteTiming;
    }

    @JSONField(name = "LinkCenterSuper.Timing")
    public void setDeleteTiming(List<DeleteItem> deleteTiming) {
        this.deleteTiming = deleteTiming;
    }


    @Override
    @JSONField(serialize = false)
    protected String getCmdName() {
        return "LinkCenterSuper.Timing";
    }

    @Override
    public boolean isArray() {
        return true;
    }
}
