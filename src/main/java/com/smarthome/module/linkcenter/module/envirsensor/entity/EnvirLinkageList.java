/*
 * Request object for the "LinkCenter.Linkage" command, which also holds the linkage rules for it.
 * The overrides give the base LinkCenterCmdRequest the command name, the data name "SubSN", the
 * serial as the extra object and an array flag of true.
 */
package com.smarthome.module.linkcenter.module.envirsensor.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.smarthome.module.linkcenter.base.LinkCenterCmdRequest;

import java.util.List;

public class EnvirLinkageList  extends LinkCenterCmdRequest {
    private List<EnvirLinkage> mEnvirLinkageList;

    public EnvirLinkageList(){

    }
    public EnvirLinkageList(String subSn){
        super(subSn);
    }


    @JSONField(name = "LinkCenter.Linkage")
    public List<EnvirLinkage> getEnvirLinkageList() {
        return mEnvirLinkageList;
    }

    @JSONField(name = "LinkCenter.Linkage")
    public void setEnvirLinkageList(List<EnvirLinkage> mEnvirLinkageList) {
        this.mEnvirLinkageList = mEnvirLinkageList;
    }

    /**
     * Returns the serial as a single string, whereas EnvirStatusList wraps it in a one-element
     * array.
     */
    @Override
    protected Object getExtraJsonObj() {
        return getSubSN();
    }

    @Override
    protected String getCmdName() {
        return "LinkCenter.Linkage";
    }

    @Override
    protected String getDataName() {
        return "SubSN";
    }

    @Override
    public boolean isArray() {
        return true;
    }
}
