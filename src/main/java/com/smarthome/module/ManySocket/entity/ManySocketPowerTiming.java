/*
 * Wraps the list of power-socket timing items that fastjson reads and writes under the
 * PowerSocketTiming.POWER key. Only the getter and setter pair maps to JSON; the helpers are
 * marked serialize = false, so they add no fields. The list stays null until it is set or until
 * add or size creates an empty one.
 */
package com.smarthome.module.ManySocket.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description : 电源插座 开关列表
 */

public class ManySocketPowerTiming {

    private List<ManySocketPowerTimingItem> mPowerTimingList;

    @JSONField(name = PowerSocketTiming.POWER)
    public List<ManySocketPowerTimingItem> getPowerTimingList() {
        return mPowerTimingList;
    }


    @JSONField(name = PowerSocketTiming.POWER)
    public void setPowerTimingList(List<ManySocketPowerTimingItem> powerTimingList) {
        mPowerTimingList = powerTimingList;
    }


    @JSONField(serialize = false)
    public ManySocketPowerTimingItem get(int position) {
        // isNULL is tested before size(), because size() would otherwise create an empty list.
        // Negative or out-of-range positions return null.
        if (!isNULL() && size() > position && position >= 0) {
            return mPowerTimingList.get(position);
        }
        return null;
    }

    @JSONField(serialize = false)
    public void remove(int position) {
        if (position >= 0 && !isNULL() && size() > position) {
            mPowerTimingList.remove(position);
        }
    }

    @JSONField(serialize = false, deserialize = false)
    public void add(ManySocketPowerTimingItem item) {
        // The list is created on the first append.
        if (mPowerTimingList == null)
            mPowerTimingList = new ArrayList<>();
        mPowerTimingList.add(item);
    }

    @JSONField(serialize = false)
    public void add(int position, ManySocketPowerTimingItem item) {
        // Unlike add(item), this does nothing while the list is null. Otherwise the position must
        // lie in 0..size, or List.add throws.
        if (mPowerTimingList != null)
            mPowerTimingList.add(position, item);
    }

    @JSONField(serialize = false)
    public int size() {
        // Side effect: a null list becomes empty here, so isNULL returns false after any size
        // call.
        if (mPowerTimingList == null)
            mPowerTimingList = new ArrayList<>();
        return mPowerTimingList.size();
    }

    @JSONField(serialize = false)
    public boolean isNULL() {
        return mPowerTimingList == null;
    }

    @JSONField(serialize = false)
    public void set(int num, ManySocketPowerTimingItem item) {
        // Ignored while the list is null; otherwise num must be an existing index.
        if (mPowerTimingList != null) {
            mPowerTimingList.set(num, item);
        }
    }
}
