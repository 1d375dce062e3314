/*
 * Request and reply body for the status query. The request names the command "LinkCenter.Status"
 * and carries this sub-device's serial as a one-element array under "LinkCenter.SubSN". The
 * reply's list of GeneralWorkInfo is read under the same "LinkCenter.Status" key.
 */
package com.smarthome.module.linkcenter.module.generalsensor.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.smarthome.module.linkcenter.base.LinkCenterCmdRequest;

import java.util.List;

/**
 * work information list
 */
public class GeneralWorkInfoList extends LinkCenterCmdRequest {
    private List<GeneralWorkInfo> mGeneralWorkInfoList;

    public GeneralWorkInfoList() {
    }

    public GeneralWorkInfoList(String subSn) {
        super(subSn);
    }


    @JSONField(name = "LinkCenter.Status")
    public List<GeneralWorkInfo> getmGeneralWorkInfoList() {
        return mGeneralWorkInfoList;
    }

    @JSONField(name = "LinkCenter.Status")
    public void setmGeneralWorkInfoList(List<GeneralWorkInfo> mGeneralWorkInfoList) {
        this.mGeneralWorkInfoList = mGeneralWorkInfoList;
    }

    /**
     * Like the other overrides here, this is left out of serialization, so these protocol strings
     * never become bean fields in the JSON.
     */
    @JSONField(serialize = false)
    @Override
    protected String getDataName() {
        return "LinkCenter.SubSN";
    }

    @JSONField(serialize = false)
    @Override
    protected Object getExtraJsonObj() {
        // Wraps mSubSN, held by the base class, in a one-element array, so the query names a list
        // of serials that holds just this one.
        return new String[]{mSubSN};
    }

    @JSONField(serialize = false)
    @Override
    protected String getCmdName() {
        return "LinkCenter.Status";
    }

    @JSONField(serialize = false)
    @Override
    public boolean isArray() {
        return true;
    }


}
