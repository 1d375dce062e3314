/*
 * Wraps the list of USB timing entries that fastjson maps under PowerSocketTiming.USB, with the
 * list helpers excluded from serialisation. Lookups and removals ignore out-of-range positions.
 * set and positional add pass the index straight to the list.
 */
package com.smarthome.module.ManySocket.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description : USB定时
 */

public class ManySocketUSBTiming {

    private List<PowerSocketTiming> mUsbSocketsTiming;

    @JSONField(name = PowerSocketTiming.USB)
    public List<PowerSocketTiming> getUsbSocketsTiming() {
        return mUsbSocketsTiming;
    }

    @JSONField(name = PowerSocketTiming.USB)
    public void setUsbSocketsTiming(List<PowerSocketTiming> usbSocketsTiming) {
        mUsbSocketsTiming = usbSocketsTiming;
    }


    @JSONField(serialize = false)
    public boolean isNULL() {
        return mUsbSocketsTiming == null;
    }


    @JSONField(serialize = false)
    public int size() {
        // A null list becomes empty here, so isNULL returns false after any size call.
        if (mUsbSocketsTiming == null)
            mUsbSocketsTiming = new ArrayList<>();
        return mUsbSocketsTiming.size();
    }

    @JSONField(serialize = false)
    public void set(int num, PowerSocketTiming item) {
        // Ignored while the list is null; otherwise num must be an existing index.
        if (mUsbSocketsTiming != null)
            mUsbSocketsTiming.set(num, item);
    }

    @JSONField(serialize = false)
    public PowerSocketTiming get(int position) {
        // isNULL short-circuits first, so a missing list yields null without size() creating one.
        if (!isNULL() && size() > position && position >= 0) {
            return mUsbSocketsTiming.get(position);
        }
        return null;
    }

    @JSONField(serialize = false)
    public void remove(int position) {
        // Positions outside 0..size-1 are ignored.
        if (position >= 0 && !isNULL() && size() > position) {
            mUsbSocketsTiming.remove(position);
        }
    }

    @JSONField(serialize = false, deserialize = false)
    public void add(PowerSocketTiming item) {
        if (mUsbSocketsTiming == null)
            mUsbSocketsTiming = new ArrayList<>();
        mUsbSocketsTiming.add(item);
    }

    @JSONField(serialize = false)
    public void add(int position, PowerSocketTiming item) {
        // Creates the list first, so position 0 works on an empty holder; any position above size
        // throws.
        if (mUsbSocketsTiming == null) {
            mUsbSocketsTiming = new ArrayList<>();
        }
        mUsbSocketsTiming.add(position, item);
    }
}
