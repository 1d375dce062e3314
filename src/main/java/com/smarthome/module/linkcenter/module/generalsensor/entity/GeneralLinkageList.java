/*
 * Request and reply body for the linkage-rule command, holding the parsed rules under
 * "LinkCenter.Linkage". It extends LinkCenterCmdRequest and supplies, through overrides, the
 * command name, data key, extra payload and array flag that the base class asks for. The position
 * helpers get, remove and size treat a missing list as empty instead of throwing.
 */
package com.smarthome.module.linkcenter.module.generalsensor.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.smarthome.module.linkcenter.base.LinkCenterCmdRequest;

import java.util.List;

/**
 * Link configuration entity class information management
 */
public class GeneralLinkageList extends LinkCenterCmdRequest {
    public static final String GENERAL_NAME = "LinkCenter.Linkage";
    private static final String SUBSN = "SubSN";

    private List<GeneralLinkage> generalLinkageList;

    public GeneralLinkageList() {
    }

    public GeneralLinkageList(String subSn) {
        super(subSn);
    }

    /**
     * The extra payload is the bare sub-device serial, paired with the data key "SubSN" from
     * getDataName.
     */
    @Override
    protected Object getExtraJsonObj() {
        return getSubSN();
    }

    @JSONField(name = "LinkCenter.Linkage")
    public List<GeneralLinkage> getGeneralLinkageList() {
        return generalLinkageList;
    }

    @JSONField(name = "LinkCenter.Linkage")
    public void setGeneralLinkageList(List<GeneralLinkage> generalLinkageList) {
        this.generalLinkageList = generalLinkageList;
    }

    /**
     * Returns null when the list is missing or position is past the end; with three rules, get(2)
     * returns the last one and get(3) returns null.
     */
    public GeneralLinkage get(int position) {

        if (generalLinkageList != null && generalLinkageList.size() > position) {
            return generalLinkageList.get(position);
        }
        return null;
    }

    /**
     * Returns false and changes nothing when the list is null or position is past the end; true
     * means one rule was removed and later ones moved down by one.
     */
    public boolean remove(int position) {
        boolean result = false;
        if (generalLinkageList != null && generalLinkageList.size() > position) {
            generalLinkageList.remove(position);
            result = true;
        }

        return result;
    }

    public int size() {
        return generalLinkageList == null ? 0 : generalLinkageList.size();
    }

    /**
     * Left out of serialized JSON so the flag only informs the base class and never appears as a
     * field of the message.
     */
    @JSONField(serialize = false)
    @Override
    public boolean isArray() {
        return true;
    }

    @JSONField(serialize = false)
    @Override
    protected String getCmdName() {
        return GENERAL_NAME;
    }

    @Override
    protected String getDataName() {
        return SUBSN;
    }
}
