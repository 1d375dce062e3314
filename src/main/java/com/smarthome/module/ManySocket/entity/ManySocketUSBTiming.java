package com.smarthome.module.ManySocket.entity;

import com.O000000o.O000000o.O000000o.O00000Oo_2;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description : USB定时
 */

public class ManySocketUSBTiming {

    private List<PowerSocketTiming> mUsbSocketsTiming;

    @O00000Oo_2(name = PowerSocketTiming.USB)
    public List<PowerSocketTiming> getUsbSocketsTiming() {
        return mUsbSocketsTiming;
    }

    @O00000Oo_2(name = PowerSocketTiming.USB)
    public void setUsbSocketsTiming(List<PowerSocketTiming> usbSocketsTiming) {
        mUsbSocketsTiming = usbSocketsTiming;
    }


    @O00000Oo_2(O000o00 = false)
    public boolean isNULL() {
        return mUsbSocketsTiming == null;
    }


    /**
     * Calling this replaces a null list with an empty one, so isNULL() is false afterwards.
     */
    @O00000Oo_2(O000o00 = false)
    public int size() {
        if (mUsbSocketsTiming == null)
            mUsbSocketsTiming = new ArrayList<>();
        return mUsbSocketsTiming.size();
    }

    /**
     * Ignored while the list is null. Otherwise num must be an existing index.
     */
    @O00000Oo_2(O000o00 = false)
    public void set(int num, PowerSocketTiming item) {
        if (mUsbSocketsTiming != null)
            mUsbSocketsTiming.set(num, item);
    }

    /**
     * Returns null for a null list or an out-of-range position. isNULL is checked first, so a null
     * list stays null.
     */
    @O00000Oo_2(O000o00 = false)
    public PowerSocketTiming get(int position) {
        if (!isNULL() && size() > position && position >= 0) {
            return mUsbSocketsTiming.get(position);
        }
        return null;
    }

    @O00000Oo_2(O000o00 = false)
    public void remove(int position) {
        if (position >= 0 && !isNULL() && size() > position) {
            mUsbSocketsTiming.remove(position);
        }
    }

    @O00000Oo_2(O000o00 = false)
    public void add(PowerSocketTiming item) {
        if (mUsbSocketsTiming == null)
            mUsbSocketsTiming = new ArrayList<>();
        mUsbSocketsTiming.add(item);
    }

    /**
     * Unlike the power list, this creates the list when null. On a fresh list only position 0 is
     * valid.
     */
    @O00000Oo_2(O000o00 = false)
    public void add(int position, PowerSocketTiming item) {
        if (mUsbSocketsTiming == null) {
            mUsbSocketsTiming = new ArrayList<>();
        }
        mUsbSocketsTiming.add(position, item);
    }
}
