package com.smarthome.module.linkcenter.module.wallswitch.entity;

import com.O000000o.O000000o.O000000o.O00000Oo_2;
import com.smarthome.module.linkcenter.module.common.module.timing.BaseTimingList;

import java.util.List;

public class WallSwitchTimingList extends BaseTimingList {
    private List<WallSwitchTiming> wallSwitchTimingList;

    public WallSwitchTimingList() {
    }

    public WallSwitchTimingList(String subSN) {
        super(subSN);
    }

    @O00000Oo_2(name = "LinkCenter.Timing")
    public List<WallSwitchTiming> getWallSwitchTimingList() {
        return wallSwitchTimingList;
    }

    @O00000Oo_2(name = "LinkCenter.Timing")
    public void setWallSwitchTimingList(List<WallSwitchTiming> wallSwitchTimingList) {
        this.wallSwitchTimingList = wallSwitchTimingList;
    }

    /**
     * Returns null when the list is absent or Id is past the end, instead of throwing.
     */
    @O00000Oo_2(O000o00 = false)
    public WallSwitchTiming get(int Id) {
        if (null == wallSwitchTimingList) {
            return null;
        }

        if (Id > wallSwitchTimingList.size() - 1) {
            return null;
        }

        return wallSwitchTimingList.get(Id);
    }

    @O00000Oo_2(O000o00 = false)
    public int size() {
        return null == wallSwitchTimingList ? 0 : wallSwitchTimingList.size();
    }

    /**
     * Returns false when nothing was removed. The int argument picks List.remove(int), so this
     * removes by index, not by value.
     */
    @O00000Oo_2(O000o00 = false)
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
     * Same as remove but silent: an absent list or out-of-range index is ignored.
     */
    @Override
    public void removeItem(int index) {
        if (wallSwitchTimingList != null) {
            if (wallSwitchTimingList.size() > index) {
                wallSwitchTimingList.remove(index);
            }
        }
    }

    @O00000Oo_2(O000o00 = false)
    @Override
    protected Object getExtraJsonObj() {
        // Sub serial number sent as a one-element array, as in WallSwitchControlList.
        return new String[]{mSubSN};
    }

    @O00000Oo_2(O000o00 = false)
    @Override
    protected String getCmdName() {
        return "LinkCenter.Timing";
    }

    @O00000Oo_2(O000o00 = false)
    @Override
    protected String getDataName() {
        return "LinkCenter.SubSN";
    }

    @O00000Oo_2(O000o00 = false)
    @Override
    public boolean isArray() {
        return true;
    }
}
