/*
 * Wraps one device serial number with lazily created sleep and wake-up tasks, turning away a new
 * request while the same task is still sending. It also carries a countdown level that
 * SleepService decrements to decide when to put the device to sleep.
 */
package com.module.mainpage.maindevlist.module.idr.sleep;

import com.module.mainpage.maindevlist.module.idr.entity.IDRSleep;
import com.module.mainpage.maindevlist.module.idr.entity.IDRWeakUp;
import com.smarthome.base.BaseResultParser;
import com.smarthome.request.RequestController;

public class SleepController extends BaseResultParser {

    private String mSN;
    private IDRSleep sleepTask;
    private IDRWeakUp weakUpTask;

    public SleepController(String mSN) {
        this.mSN = mSN;
    }

    /**
     * Returns false and sends nothing while the previous sleep request is still sending; true
     * means the request was handed to the task.
     */
    public boolean requestSleep(RequestController.ResultListener listener) {
        if (sleepTask == null) {
            sleepTask = new IDRSleep(mSN);
        }
        if (sleepTask.isSending()) {
            return false;
        }
        sleepTask.requestSet(listener);
        return true;
    }

    public boolean requestWeakUp(RequestController.ResultListener listener) {
        if (weakUpTask == null) {
            weakUpTask = new IDRWeakUp(mSN);
        }
        if (weakUpTask.isSending()) {
            return false;
        }
        weakUpTask.requestSet(listener);
        return true;
    }

    /**
     * Unlike requestWeakUp, cancels the existing wake-up task first; with no task yet it behaves
     * exactly like requestWeakUp.
     */
    public boolean restartWeakUp(RequestController.ResultListener listener) {
        if (weakUpTask != null) {
            weakUpTask.cancel();
        }
        return requestWeakUp(listener);
    }

    // Seconds left before the device is sent to sleep
    private int level;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getSN() {
        return mSN;
    }

    public void onDestory() {
        if (sleepTask != null) {
            sleepTask.onDestory();
        }
        if (weakUpTask != null) {
            weakUpTask.onDestory();
        }
    }
}
