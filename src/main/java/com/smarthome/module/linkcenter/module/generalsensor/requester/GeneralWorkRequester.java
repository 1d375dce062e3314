/*
 * Fetches a sub-device's work info through one lazily created GeneralWorkInfoList, paced by a
 * TimeUtils.Throttle. Returns true only when a request was actually sent.
 */
package com.smarthome.module.linkcenter.module.generalsensor.requester;

import com.smarthome.base.BaseResultParser;
import com.smarthome.module.linkcenter.module.generalsensor.entity.GeneralWorkInfoList;
import com.smarthome.request.RequestController;
import com.smarthome.util.TimeUtils;

public class GeneralWorkRequester extends BaseResultParser
{
    private String mDevMac;
    private GeneralWorkInfoList workInfoList;
    private TimeUtils.Throttle limiter;

    public GeneralWorkRequester(String sn)
    {
        mDevMac = sn;
    }

    /** 请求设备工作信息 */
    public boolean requestWorkInfo(String subSn, final RequestController.ResultListener listener)
    {
        if (workInfoList == null)
        {
            workInfoList = new GeneralWorkInfoList(mDevMac);
        }

        // The in-flight check comes before the throttle is consulted, so a busy request never
        // reaches tryAcquire.
        if (workInfoList.isSending())
        {
            return false;
        }

        if (limiter == null)
        {
            limiter = new TimeUtils.Throttle();
        }
        if (limiter.tryAcquire())
        {
            // The sub-serial is set on each call just before sending, so the shared list targets
            // the latest requested sub-device.
            workInfoList.setSubSN(subSn);
            workInfoList.requestGet(listener);
            return true;
        }

        return false;
    }

    public void onDestory()
    {
        if (workInfoList != null)
        {
            workInfoList.onDestory();
        }
    }
}
