/*
 * Sends load and set requests for a wall switch's control list, identified by a device serial and
 * a sub-device serial. Both calls share one lazily created WallSwitchControlList, and neither
 * sends while that list is already sending. Each returns true only when it actually sent a
 * request.
 */
package com.smarthome.module.linkcenter.module.wallswitch.request;

import com.smarthome.base.BaseResultParser;
import com.smarthome.module.linkcenter.module.wallswitch.entity.WallSwitchControlList;
import com.smarthome.request.RequestController;
import com.smarthome.util.TimeUtils;

public class WallSwitchControlRequest extends BaseResultParser{

    private String mSubSN;
    private String deviceSn;

    public WallSwitchControlRequest(String device, String subSn) {
        mSubSN = subSn;
        deviceSn = device;
    }

    private WallSwitchControlList controlList;
    private TimeUtils.Throttle requestGate;

    /**
     * Loads are also gated by a lazily created throttle, so a call that comes too soon after the
     * last load is refused and returns false.
     */
    public boolean loadControlList(RequestController.ResultListener callback){
        if (controlList == null) {
            controlList = new WallSwitchControlList(deviceSn);
            controlList.setSubSN(mSubSN);
        }

        if (!controlList.isSending()) {
            if (requestGate == null) {
                requestGate = new TimeUtils.Throttle();
            }
            if (requestGate.tryAcquire()) {
                controlList.requestGet(callback);
                return true;
            }
        }
        return false;
    }

    /**
     * Sets skip the throttle; only the in-flight check can refuse them.
     */
    public boolean setControlList(RequestController.ResultListener callback){
        if (controlList == null) {
            controlList = new WallSwitchControlList(deviceSn);
            controlList.setSubSN(mSubSN);
        }

        if(controlList.isSending()){
            return false;
        } else {
            controlList.requestSet(callback);
            return true;
        }
    }

    /**
     * This does nothing if no request was ever made, because the list is only created on first
     * use.
     */
    public void onDestory() {
        if (controlList != null) {
            controlList.onDestory();
        }
    }

}
