/*
 * Reads state 21 of one device serial from FunSDK and exposes it raw or as a boolean.
 */
package com.module.mainpage.maindevlist.module.idr.entity;

import com.lib.FunSDK;

/**
 * ☆☆☆ description:处理IDR设备当前工作模式
 */
public class IDRStatus {

    private String mSn;

    public IDRStatus(String sn) {
        mSn = sn;
    }

    public int getStatus() {
        return FunSDK.GetDevState(mSn, 21);
    }

    /**
     * True only when the state reads 1, while 2 or any other value gives false; each comparison
     * queries FunSDK again.
     */
    public boolean isWeak() {
        if (getStatus() == 1) {
            return true;
        } else if (getStatus() == 2) {
            return false;
        }
        return false;
    }
}
