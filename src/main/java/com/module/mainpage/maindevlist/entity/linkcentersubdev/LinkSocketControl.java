/*
 * Wraps one "PowerSocket.Status" entry as a DeviceInfo, with fastjson mapping its "Status" object
 * onto a LinkSocketStatus.
 */
package com.module.mainpage.maindevlist.entity.linkcentersubdev;

import com.alibaba.fastjson.annotation.JSONField;
import com.smarthome.base.DeviceInfo;

public class LinkSocketControl extends DeviceInfo {
    private LinkSocketStatus mLinkSocketStatus;

    @JSONField(name = "Status")
    public LinkSocketStatus getLinkSocketStatus() {
        return mLinkSocketStatus;
    }

    @JSONField(name = "Status")
    public void setLinkSocketStatus(LinkSocketStatus mLinkSocketStatus) {
        this.mLinkSocketStatus = mLinkSocketStatus;
    }
}
