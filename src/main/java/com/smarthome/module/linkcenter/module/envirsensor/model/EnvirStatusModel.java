/*
 * Fetches environment-sensor status for a sub-device of the currently selected device. The request
 * object is created lazily and the device id is taken at that moment. Requests are rate-limited by
 * a throttle, and loadStatus reports whether one was actually sent.
 */
package com.smarthome.module.linkcenter.module.envirsensor.model;

import com.mobile.myeye.data.DeviceManager;
import com.smarthome.base.BaseResultParser;
import com.smarthome.module.linkcenter.module.envirsensor.entity.EnvirStatusList;
import com.smarthome.request.RequestController;
import com.smarthome.util.TimeUtils;

public class EnvirStatusModel extends BaseResultParser {
    private String mSubSN;
    private EnvirStatusList statusList;
    private TimeUtils.Throttle statusChecker;

    public EnvirStatusModel(String mSubSN) {
        this.mSubSN = mSubSN;
    }

    /**
     * Returns false when a request is already pending or when the throttle refuses. In both cases
     * load is not called, so callers must not wait for a result.
     */
    public boolean loadStatus(RequestController.ResultListener load) {
        boolean isLoaded = false;
        if (statusList == null) {
            statusList = new EnvirStatusList(DeviceManager.getInstance().currentDevId);
            statusList.setSubSN(mSubSN);
        }

        if (!statusList.isSending()) {
            if (statusChecker == null)
                statusChecker = new TimeUtils.Throttle();
            if (statusChecker.tryAcquire()) {
                statusList.requestGet(load);
                isLoaded = true;
            }
        }

        return isLoaded;
    }

    public void onDestory() {
        if (statusList != null)
            statusList.onDestory();
    }

}
