/*
 * Holds only the battery value read from the "Batt" key of a button's status.
 */
package com.module.mainpage.maindevlist.entity.linkcentersubdev;

import com.alibaba.fastjson.annotation.JSONField;

public class SmartButtonStatus {
    private int mBatt;// 电量

    @JSONField(name = "Batt")
    public int getBatt() {
        return mBatt;
    }

    @JSONField(name = "Batt")
    public void setBatt(int mBatt) {
        this.mBatt = mBatt;
    }
}
