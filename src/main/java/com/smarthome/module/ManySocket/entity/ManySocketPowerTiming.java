package com.smarthome.module.ManySocket.entity;

import com.O000000o.O000000o.O000000o.O00000Oo_2;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description : 电源插座 开关列表
 */

public class ManySocketPowerTiming {

    private List<ManySocketPowerTimingItem> mPowerTimingList;

    @O00000Oo_2(name = PowerSocketTiming.POWER)
    public List<ManySocketPowerTimingItem> getPowerTimingList() {
        return mPowerTimingList;
    }


    @O00000Oo_2(name = PowerSocketTiming.POWER)
    public void setPowerTimingList(List<ManySocketPowerTimingItem> powerTimingList) {
        mPowerTimingList = powerTimingList;
    }


    /**
     * Returns null for a null list or an out-of-range position. isNULL is checked first, so a null
     * list is not replaced by size().
     */
    @O00000Oo_2(O000o00 = false)
    public ManySocketPowerTimingItem get(int position) {
        if (!isNULL() && size() > position && position >= 0) {
            return mPowerTimingList.get(position);
        }
        return null;
    }

    @O00000Oo_2(O000o00 = false)
    public void remove(int position) {
        if (position >= 0 && !isNULL() && size() > position) {
            mPowerTimingList.remove(position);
        }
    }

    @O00000Oo_2(O000o00 = false)
    public void add(ManySocketPowerTimingItem item) {
        if (mPowerTimingList == null)
            mPowerTimingList = new ArrayList<>();
        mPowerTimingList.add(item);
    }

    /**
     * Does nothing while the list is null, unlike add(item). The position must lie within 0 to
     * size(), or List.add throws.
     */
    @O00000Oo_2(O000o00 = false)
    public void add(int position, ManySocketPowerTimingItem item) {
        if (mPowerTimingList != null)
            mPowerTimingList.add(position, item);
    }

    /**
     * Calling this replaces a null list with an empty one, so isNULL() is false afterwards.
     */
    @O00000Oo_2(O000o00 = false)
    public int size() {
        if (mPowerTimingList == null)
            mPowerTimingList = new ArrayList<>();
        return mPowerTimingList.size();
    }

    @O00000Oo_2(O000o00 = false)
    public boolean isNULL() {
        return mPowerTimingList == null;
    }

    /**
     * Ignored while the list is null. Otherwise num must be an existing index.
     */
    @O00000Oo_2(O000o00 = false)
    public void set(int num, ManySocketPowerTimingItem item) {
        if (mPowerTimingList != null) {
            mPowerTimingList.set(num, item);
        }
    }
}
