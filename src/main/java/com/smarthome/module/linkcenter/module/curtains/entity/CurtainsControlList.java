/*
 * Carries the curtain control list for one sub-device as a LinkCenter request. The command name
 * "LinkCenter.Status", the data name "LinkCenter.SubSN" and a one-element array holding the
 * sub-device serial are supplied to the LinkCenterCmdRequest base. setJSONStr builds the outgoing
 * JSON from the session ID, that command name and the list under "Curtains.Control".
 */
package com.smarthome.module.linkcenter.module.curtains.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.smarthome.module.linkcenter.base.LinkCenterCmdRequest;
import com.smarthome.util.JsonRequestBuilder;

import java.util.ArrayList;
import java.util.List;

public class CurtainsControlList extends LinkCenterCmdRequest {
    private List<CurtainsControl> mCurtainsControlList;

    public CurtainsControlList() {
    }

    public CurtainsControlList(String mDevMac) {
        super(mDevMac);
    }

    @JSONField(name = "Curtains.Control")
    public List<CurtainsControl> getCurtainsControlList() {
        return mCurtainsControlList;
    }

    @JSONField(name = "Curtains.Control")
    public void setCurtainsControlList(List<CurtainsControl> list) {
        mCurtainsControlList = list;
    }

    @Override
    protected Object getExtraJsonObj() {
        return new String[]{mSubSN};
    }

    @Override
    protected String getCmdName() {
        return "LinkCenter.Status";
    }

    @Override
    protected String getDataName() {
        return "LinkCenter.SubSN";
    }

    @Override
    protected String setJSONStr() {
        return JsonRequestBuilder.buildJsonWithKey(getSessionID(), getCmdName(), "Curtains.Control", getCurtainsControlList());
    }

    @Override
    public boolean isArray() {
        return true;
    }

    @JSONField(serialize = false)
    public int size() {
        // Replaces a null list with an empty one. After any call to size, isNULL is false and
        // getCurtainsControlList no longer returns null.
        if (mCurtainsControlList == null) {
            mCurtainsControlList = new ArrayList<>();
        }
        return mCurtainsControlList.size();
    }

    @JSONField(serialize = false)
    public CurtainsControl get(int pos) {
        // isNULL is checked first, so a null list yields null without size creating one. With one
        // element, get(0) returns it, while get(1) and get(-1) return null.
        return isNULL() || (size() <= pos || pos < 0) ? null : mCurtainsControlList.get(pos);
    }

    @JSONField(serialize = false)
    public boolean isNULL() {
        return mCurtainsControlList == null;
    }

}
