/*
 * Holds the timing entries of one curtain sub-device under the JSON key "LinkCenter.Timing", which
 * is also its command name, and supplies the one-element sub-device serial array to the
 * BaseTimingList base.
 */
package com.smarthome.module.linkcenter.module.curtains.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.smarthome.module.linkcenter.module.common.module.timing.BaseTimingList;

import java.util.List;

public class CurtainsTimingList extends BaseTimingList {
    private List<CurtainsTiming> mTimingList;

    public CurtainsTimingList() {
    }

    public CurtainsTimingList(String mDevMac) {
        super(mDevMac);
    }

    @Override
    public void removeItem(int pos) {
        // Positions at or past the end are ignored. With two entries, removeItem(2) does nothing,
        // and so does any call while the list is null.
        if (mTimingList != null && mTimingList.size() > pos) {
            mTimingList.remove(pos);
        }
    }

    @JSONField(name = "LinkCenter.Timing")
    public List<CurtainsTiming> getTimingList() {
        return mTimingList;
    }

    @JSONField(name = "LinkCenter.Timing")
    public void setTimingList(List<CurtainsTiming> list) {
        mTimingList = list;
    }

    @Override
    protected Object getExtraJsonObj() {
        return new String[]{mSubSN};
    }


    @Override
    protected String getCmdName() {
        return "LinkCenter.Timing";
    }

    @Override
    protected String getDataName() {
        return "LinkCenter.SubSN";
    }

    @Override
    public boolean isArray() {
        return true;
    }

}
