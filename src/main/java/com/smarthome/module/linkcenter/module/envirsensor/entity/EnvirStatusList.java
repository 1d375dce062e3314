/*
 * Request object for the "LinkCenter.Status" command, which also holds the EnvirSensor statuses
 * parsed under that key. The overrides give the base LinkCenterCmdRequest the command name, the
 * data name "LinkCenter.SubSN", an array flag of true and the inherited mSubSN wrapped in a
 * one-element array.
 */
package com.smarthome.module.linkcenter.module.envirsensor.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.smarthome.module.linkcenter.base.LinkCenterCmdRequest;

import java.util.List;

public class EnvirStatusList extends LinkCenterCmdRequest {



    private List<EnvirSensor> mEnvirStatusLists;

    public EnvirStatusList(){
    }

    public EnvirStatusList(String subSn){
        super(subSn);
    }

    @JSONField(name = "LinkCenter.Status")
    public List<EnvirSensor> getEnvirStatusLists() {
        return mEnvirStatusLists;
    }

    @JSONField(name = "LinkCenter.Status")
    public void setEnvirStatusLists(List<EnvirSensor> mEnvirStatusLists) {
        this.mEnvirStatusLists = mEnvirStatusLists;
    }


    /**
     * serialize = false on these overrides keeps them, including the public isArray, out of this
     * object's own JSON properties when fastjson writes it.
     */
    @Override
    @JSONField(serialize = false)
    protected Object getExtraJsonObj() {
        return new String[]{mSubSN};
    }

    @Override
    @JSONField(serialize = false)
    public boolean isArray() {
        return true;
    }

    @Override
    @JSONField(serialize = false)
    protected String getCmdName() {
        return "LinkCenter.Status";
    }

    @Override
    @JSONField(serialize = false)
    protected String getDataName() {
        return "LinkCenter.SubSN";
    }
}
