/*
 * Keeps one ready, one start and one exit request for a single device serial, creating each lazily
 * the first time it is sent. Each send method returns true only when a non-null listener was given
 * and that request was not already in flight, so the caller knows whether a reply is pending. The
 * fragment drives the order: ready first, start once ready succeeds, and exit to leave pairing.
 * resetStart cancels a pending start, and onDestory releases all three requests when the fragment
 * is destroyed.
 */
package com.smarthome.module.linkcenter.module.addsubdev.pairing;

import com.smarthome.base.BaseResultParser;
import com.smarthome.module.linkcenter.module.addsubdev.entity.ExitPair;
import com.smarthome.module.linkcenter.module.addsubdev.entity.ReadyPair;
import com.smarthome.module.linkcenter.module.addsubdev.entity.StartPair;
import com.smarthome.request.RequestController;

/**
 * 执行子设备配对 - ready start exit
 */
public class PairController extends BaseResultParser {

    private String mSN;
    private ReadyPair readyPair;
    private StartPair startPair;
    private ExitPair exitPair;

    public PairController(String sn) {
        mSN = sn;
    }

    public boolean sendReady(RequestController.ResultListener callback) {
        if (null != callback) {
            if (null == readyPair) {
                readyPair = new ReadyPair(mSN);
            }
            if (!readyPair.isSending()) {
                readyPair.requestSet(callback);
                return true;
            }
        }
        return false;
    }

    /** 重置上一次开始配对请求 */
    public void resetStart() {
        // cancel is followed by setSN so the same StartPair object can be sent again for this
        // serial.
        if (null != startPair) {
            startPair.cancel();
            startPair.setSN(mSN);
        }
    }

    public boolean sendStart(RequestController.ResultListener callback) {
        if (null != callback) {
            if (null == startPair) {
                startPair = new StartPair(mSN);
            }
            if (!startPair.isSending()) {
                startPair.requestSet(callback);
                return true;
            }
        }
        return false;
    }

    public boolean sendExit(RequestController.ResultListener callback) {
        if (null != callback) {
            if (null == exitPair) {
                exitPair = new ExitPair(mSN);
            }
            if (!exitPair.isSending()) {
                exitPair.requestSet(callback);
                return true;
            }
        }
        return false;
    }

    public void onDestory() {
        if (null != exitPair) {
            exitPair.onDestory();
            exitPair = null;
        }
        if (null != readyPair) {
            readyPair.onDestory();
            readyPair = null;
        }
        if (null != startPair) {
            startPair.onDestory();
            startPair = null;
        }
    }
}
