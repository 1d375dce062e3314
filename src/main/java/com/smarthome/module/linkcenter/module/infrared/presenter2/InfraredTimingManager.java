/*
 * Manages one InfraredRemoteTimingList for a device serial, created on first use and used both to
 * fetch and to save the remote timing list. Because the object is shared, a get and a set cannot
 * overlap: each returns false while the other is still sending.
 */
package com.smarthome.module.linkcenter.module.infrared.presenter2;

import com.smarthome.base.BaseResultParser;
import com.smarthome.module.linkcenter.module.infrared.entity.InfraredRemoteTiming;
import com.smarthome.module.linkcenter.module.infrared.entity.InfraredRemoteTimingList;
import com.smarthome.request.RequestController;

import java.util.List;

/**
 * 遥控器定时管理
 */
public class InfraredTimingManager extends BaseResultParser {
    private String mSn;
    private InfraredRemoteTimingList timingList;

    public InfraredTimingManager(String sn) {
        mSn = sn;
    }

    /**
     * subSn is applied only when this call creates the object, and later calls keep the first
     * value. If setTimingList created the object first, no sub serial is set here at all.
     */
    public boolean requestTimingList(String subSn, RequestController.ResultListener listener) {
        if (null == timingList) {
            timingList = new InfraredRemoteTimingList(mSn);
            timingList.setSubSN(subSn);
        }
        if (timingList.isSending()) {
            return false;
        }
        timingList.requestGet(listener);
        return true;
    }

    /**
     * Replaces the timing list on the shared object before calling requestSet. A false return
     * means nothing was changed.
     */
    public boolean setTimingList(List<InfraredRemoteTiming> remoteTimingList, RequestController.ResultListener listener){
        if (null == timingList) {
            timingList = new InfraredRemoteTimingList(mSn);
        }
        if (timingList.isSending()) {
            return false;
        }
        timingList.setRemoteTimingList(remoteTimingList);
        timingList.requestSet(listener);
        return true;
    }

    /**
     * Releases the request object only if a get or a set has created it.
     */
    public void onDestory() {
        if (null != timingList) {
            timingList.onDestory();
        }
    }
}
