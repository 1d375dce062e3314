/*
 * Builds the rename command, which carries a list of name and serial pairs. setJSONStr combines
 * the session ID, the command name "LinkCenter.DevName" and the list under "LinkCenter.SubSN". The
 * same key is set on both the getter and the setter, so fastjson maps that JSON field to
 * mModifySubSn when reading and writing.
 */
package com.smarthome.module.linkcenter.module.subset.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.smarthome.base.JsonConfigRequest;
import com.smarthome.util.JsonRequestBuilder;

import java.util.List;

public class ModifySubName extends JsonConfigRequest {

    /**
     * Starts null; SubSetController creates or clears it before each send.
     */
    private List<ModifySubSn> mModifySubSn;

    public ModifySubName() {
        super();
    }

    public ModifySubName(String sn) {
        super(sn);
    }

    @JSONField(name = "LinkCenter.SubSN")
    public List<ModifySubSn> getModifySubSn() {
        return mModifySubSn;
    }

    @JSONField(name = "LinkCenter.SubSN")
    public void setModifySubSn(
        List<ModifySubSn> modifySubSn) {
        mModifySubSn = modifySubSn;
    }

    @Override
    protected String getCmdName() {
        return "LinkCenter.DevName";
    }

    @Override
    protected String setJSONStr() {
        return JsonRequestBuilder.buildJsonWithKey(getSessionID(), getCmdName(), "LinkCenter.SubSN",
            getModifySubSn());
    }

    @Override
    public boolean isArray() {
        return true;
    }
}
