/*
 * Starts a work-record request for one sub-device through a PowerSocketWorkRecordList that is
 * created on first use for the current device. A request goes out only when none is in flight and
 * the TimeUtils.Throttle grants it. The boolean result tells the caller whether a request was
 * sent.
 */
package com.smarthome.module.linkcenter.module.smartbutton.config;

import com.mobile.myeye.data.DeviceManager;
import com.smarthome.base.BaseResultParser;
import com.smarthome.module.linkcenter.module.smartbutton.entity.PowerSocketWorkRecordList;
import com.smarthome.request.RequestController;
import com.smarthome.util.TimeUtils;

public class PowerSocketWorkRecordLoader extends BaseResultParser {
    private TimeUtils.Throttle requestThrottle;
    private String mSubSN;
    private PowerSocketWorkRecordList workRecordList;

    public PowerSocketWorkRecordLoader(String subSN) {
        this.mSubSN = subSN;
    }

    /**
     * The list and throttle are built lazily, so the device id is read from DeviceManager at the
     * first call rather than at construction. Returns false while a send is pending or when the
     * throttle refuses.
     */
    public boolean requestWorkRecords(RequestController.ResultListener listener) {
        if (workRecordList == null) {
            workRecordList = new PowerSocketWorkRecordList(DeviceManager.getInstance().currentDevId);
            workRecordList.setSubSN(mSubSN);
        }
        if (!workRecordList.isSending()) {
            if (requestThrottle == null) {
                requestThrottle = new TimeUtils.Throttle();
            }
            if (requestThrottle.tryAcquire()) {
                workRecordList.requestGet(listener);
                return true;
            }
            return false;
        }
        return false;
    }

    public void onDestory() {
        // Before any request there is no list, so there is nothing to release.
        if (workRecordList != null)
            workRecordList.onDestory();
    }
}
