/*
 * Sends status reads and control writes for one curtain sub-device through a single
 * CurtainsControlList, which is created on first use and reused for both kinds of call. Because
 * both paths share that one request object, a read in flight blocks a write, and a write blocks a
 * read. Each method reports through its boolean whether anything was sent. Status reads are also
 * throttled, but writes are not.
 */
package com.smarthome.module.linkcenter.module.curtains.control;

import com.smarthome.base.BaseResultParser;
import com.smarthome.module.linkcenter.module.curtains.entity.CurtainsControl;
import com.smarthome.module.linkcenter.module.curtains.entity.CurtainsControlList;
import com.smarthome.request.RequestController;
import com.smarthome.util.TimeUtils;

import java.util.List;

/**
 * 封装智能窗帘控制状态的获取与设置请求
 */
public class CurtainsControlSender extends BaseResultParser {
    /**
     * Created lazily by whichever request method is called first, and released through onDestory.
     */
    private CurtainsControlList controlList;
    private TimeUtils.Throttle throttle;
    private String mDevMac;
    private String mSubSN;

    public CurtainsControlSender(String devMac, String subSN) {
        mDevMac = devMac;
        mSubSN = subSN;
    }

    /**
     * @return 请求是否发送 true发送 false没有发送
     */
    public boolean requestStatus(final RequestController.ResultListener callback) {
        boolean hasRequest = false;
        if (controlList == null) {
            controlList = new CurtainsControlList(mDevMac);
        }

        if (!controlList.isSending()) {
            // Only reads pass through this throttle. When tryAcquire refuses, the method returns
            // false without touching the request.
            if (throttle == null) {
                throttle = new TimeUtils.Throttle();
            }
            if (throttle.tryAcquire()) {
                controlList.setSubSN(mSubSN);
                controlList.requestGet(callback);
                hasRequest = true;
            }
        }
        return hasRequest;
    }

    /**
     * @return 请求是否发送 true发送 false没有发送
     */
    public boolean sendControlList(List<CurtainsControl> list, final RequestController.ResultListener callback) {
        boolean hasRequest = false;
        if (controlList == null) {
            controlList = new CurtainsControlList(mDevMac);
        }

        if (!controlList.isSending()) {
            controlList.setCurtainsControlList(list);
            controlList.requestSet(callback);
            hasRequest = true;
        }
        return hasRequest;
    }

    public void onDestory() {
        if (controlList != null) {
            controlList.onDestory();
        }
    }
}
