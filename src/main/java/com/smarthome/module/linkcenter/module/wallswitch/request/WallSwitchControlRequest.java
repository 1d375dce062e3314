package com.smarthome.module.linkcenter.module.wallswitch.request;

import com.smarthome.base.BaseRequester;
import com.smarthome.module.linkcenter.module.wallswitch.entity.WallSwitchControlList;
import com.smarthome.request.RequestController;
import com.smarthome.util.RequestLimiter;

/**
 * Holds one control list per device and sub-device; load and set both refuse while a request is
 * still sending.
 */
public class WallSwitchControlRequest extends BaseRequester{

    private String mSubSN;
    private String deviceSn;

    public WallSwitchControlRequest(String device, String subSn) {
        mSubSN = subSn;
        deviceSn = device;
    }

    private WallSwitchControlList controlList;
    private RequestLimiter.Checker requestGate;

    /**
     * Returns true only when a get request was sent; false when one is still sending or the
     * limiter refuses.
     */
    public boolean loadControlList(RequestController.ResultListener callback){
        if (controlList == null) {
            controlList = new WallSwitchControlList(deviceSn);
            controlList.setSubSN(mSubSN);
        }

        if (!controlList.isSending()) {
            // Created on first load and reused, so the limit applies across successive loads.
            if (requestGate == null) {
                requestGate = new RequestLimiter.Checker();
            }
            if (requestGate.canRequest()) {
                controlList.requestGet(callback);
                return true;
            }
        }
        return false;
    }

    /**
     * Not rate-limited; refused only while another request is sending.
     */
    public boolean setControlList(RequestController.ResultListener callback){
        if (controlList == null) {
            controlList = new WallSwitchControlList(deviceSn);
        }

        if(controlList.isSending()){
            return false;
        } else {
            controlList.requestSet(callback);
            return true;
        }
    }

    public void onDestory() {
        if (controlList != null) {
            controlList.onDestory();
        }
    }

}
