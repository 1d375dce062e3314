/*
 * Plain holder for a sub-device's new name and serial, which SubSetListActivity posts on the
 * default EventBus after a successful rename.
 */
package com.smarthome.module.linkcenter.module.subset.entity;

public class ModifySubNameNotify {

    private String mSubName;

    private String mSubSn;

    public String getSubName() {
        return mSubName;
    }

    public void setSubName(String subName) {
        mSubName = subName;
    }

    public String getSubSn() {
        return mSubSn;
    }

    public void setSubSn(String subSn) {
        mSubSn = subSn;
    }
}
