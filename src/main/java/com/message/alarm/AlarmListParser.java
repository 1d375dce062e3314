/*
 * Holds one lazily created AlarmInfoMainList for a single device serial so callers can start a
 * fetch, point it at another serial, and dispose of it. requestGet creates the list on first use
 * and refuses to start a new request while one is still sending. setSn and onDestory shut down any
 * existing list before it is reused or dropped.
 */
package com.message.alarm;

import com.message.entity.AlarmInfoMainList;
import com.smarthome.base.BaseResultParser;
import com.smarthome.base.WeakPresenterCallback;

public class AlarmListParser extends BaseResultParser {
    private String mSn;
    private AlarmInfoMainList alarmInfoMainList;

    public AlarmListParser(String sn) {
        this.mSn = sn;
    }

    public void setSn(String sn) {
        if (alarmInfoMainList != null) {
            alarmInfoMainList.onDestory();
            alarmInfoMainList.setSN(sn);
        }
        this.mSn = sn;
    }

    /**
     * Returns true only when a new request was actually started; while the previous one is still
     * sending, it returns false and the callback is not passed on.
     */
    public boolean requestGet(WeakPresenterCallback callback) {
        if (alarmInfoMainList == null) {
            alarmInfoMainList = new AlarmInfoMainList(mSn);
        }
        boolean send = false;
        if (alarmInfoMainList.isSending()) {
            send = false;
        } else {
            alarmInfoMainList.requestGet(callback);
            send = true;
        }
        return send;
    }

    public void onDestory() {
        if (alarmInfoMainList != null) {
            alarmInfoMainList.onDestory();
        }
        alarmInfoMainList = null;
    }
}
