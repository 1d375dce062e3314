/*
 * Timing request for one wall switch sub device, holding its WallSwitchTiming entries under the
 * JSON key LinkCenter.Timing. The index helpers read and remove entries and treat a null list as
 * empty. The overrides give the base timing request its LinkCenter.Timing command, its
 * LinkCenter.SubSN data name and a one-element array holding the serial number.
 */
package com.smarthome.module.linkcenter.module.wallswitch.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.smarthome.module.linkcenter.module.common.module.timing.BaseTimingList;

import java.util.List;

public class WallSwitchTimingList extends BaseTimingList {
    private List<WallSwitchTiming> wallSwitchTimingList;

    public WallSwitchTimingList() {
    }

    public WallSwitchTimingList(String subSN) {
        super(subSN);
    }

    @JSONField(name = "LinkCenter.Timing")
    public List<WallSwitchTiming> getWallSwitchTimingList() {
        return wallSwitchTimingList;
    }

    @JSONField(name = "LinkCenter.Timing")
    public void setWallSwitchTimingList(List<WallSwitchTiming> wallSwitchTimingList) {
        this.wallSwitchTimingList = wallSwitchTimingList;
    }

    @JSONField(serialize = false)
    public WallSwitchTiming get(int Id) {
        // With a null list, get returns null, size returns 0, remove returns false and removeItem
        // does nothing.
        if (null == wallSwitchTimingList) {
            return null;
        }

        // Only indexes past the end are screened here. On an empty list size() - 1 is -1, so Id 0
        // returns null. With three entries, Id 3 returns null and Id 2 returns the last entry.
        if (Id > wallSwitchTimingList.size() - 1) {
            return null;
        }

        return wallSwitchTimingList.get(Id);
    }

    @JSONField(serialize = false)
    public int size() {
        return null == wallSwitchTimingList ? 0 : wallSwitchTimingList.size();
    }

    @JSONField(serialize = false)
    public boolean remove(int position) {
        if (null == wallSwitchTimingList) {
            return false;
        }

        if (position > wallSwitchTimingList.size() - 1) {
            return false;
        }
        wallSwitchTimingList.remove(position);

        return true;
    }

    /**
     * Uses the same upper bound as remove, but reports no result to the caller.
     */
    @Override
    public void removeItem(int index) {
        if (wallSwitchTimingList != null) {
            if (wallSwitchTimingList.size() > index) {
                wallSwitchTimingList.remove(index);
            }
        }
    }

    @JSONField(serialize = false)
    @Override
    protected Object getExtraJsonObj() {
        return new String[]{mSubSN};
    }

    @JSONField(serialize = false)
    @Override
    protected String getCmdName() {
        return "LinkCenter.Timing";
    }

    @JSONField(serialize = false)
    @Override
    protected String getDataName() {
        return "LinkCenter.SubSN";
    }

    @JSONField(serialize = false)
    @Override
    public boolean isArray() {
        return true;
    }
}
