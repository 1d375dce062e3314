package com.smarthome.module.linkcenter.request;

import com.smarthome.module.linkcenter.entity.LinkCenterDeviceList;
import com.smarthome.request.RequestController;

/**
 * Reads the hub's sub-device table ("LinkCenter.DevTable") through one reusable request.
 */
public class DeviceListController {

    private LinkCenterDeviceList deviceListRequest;

    /**
     * Returns false without sending while the previous read is still pending.
     */
    public boolean startDeviceListRequest(RequestController.ResultListener resultListener, String devId) {
        if (deviceListRequest == null) {
            deviceListRequest = new LinkCenterDeviceList(devId);
        }
        if (deviceListRequest.isSending()) {
            return false;
        }
        deviceListRequest.setSN(devId);
        deviceListRequest.requestGet(resultListener);
        return true;
    }

    public void onDestory() {
        if (deviceListRequest != null) {
            deviceListRequest.onDestory();
        }
    }
}
