/*
 * Wraps one LinkCenterCmdRequest for a device MAC and sub-device serial, and sends get and set
 * calls for a timing list. The request object is created lazily and reused, and a call is refused,
 * returning false, while a previous one is still sending. Subclasses supply the request type and
 * put the list into it before a set.
 */
package com.smarthome.module.linkcenter.module.common.module.timing;

import com.smarthome.base.BaseResultParser;
import com.smarthome.module.linkcenter.base.LinkCenterCmdRequest;
import com.smarthome.request.RequestController;

import java.util.List;

public abstract class TimingRequestTask<T extends LinkCenterCmdRequest> extends BaseResultParser {
    private String mDevMac;
    private String mSubSn;
    private int mModelType;

    protected T request;

    public TimingRequestTask(String mac, String subDevSn, int modelType) {
        mDevMac = mac;
        mSubSn = subDevSn;
        mModelType = modelType;
    }

    public String getSubSn() {
        return mSubSn;
    }

    public int getModelType() {
        return mModelType;
    }

    /**
     * Returns true only when the request was started; callers use false to skip the wait dialog.
     */
    public boolean sendGetRequest(RequestController.ResultListener listener) {
        if (request == null) {
            request = createRequest(mDevMac);
        }

        boolean result = false;
        if (!request.isSending()) {
            result = true;
            request.setSubSN(mSubSn);
            request.requestGet(listener);
        }
        return result;
    }

    /**
     * @param listener 回调
     * @param list     保有的List
     */
    public boolean sendSetRequest(RequestController.ResultListener listener, List list) {
        if (request == null) {
            request = createRequest(mDevMac);
        }

        boolean result = false;
        if (!request.isSending()) {
            result = true;
            // The list is put into the request before the send so the set carries the caller's
            // current entries.
            setTimingList(list);
            request.setSubSN(mSubSn);
            request.requestSet(listener);
        }
        return result;
    }

    /**
     * Safe to call before any send, since a null request is skipped.
     */
    public void onDestory() {
        if (request != null) {
            request.onDestory();
        }
    }

    protected abstract void setTimingList(List timingList);

    protected abstract T createRequest(String devMac);
}
