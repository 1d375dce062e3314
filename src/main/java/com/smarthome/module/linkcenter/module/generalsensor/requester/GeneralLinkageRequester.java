/*
 * Reads and writes a device's general-sensor linkage list through one GeneralLinkageList that is
 * created on first use and then reused. Both calls return false without sending while a request is
 * in flight, and true once one starts. onDestory releases the held list.
 */
package com.smarthome.module.linkcenter.module.generalsensor.requester;

import com.smarthome.base.BaseResultParser;
import com.smarthome.module.linkcenter.module.generalsensor.entity.GeneralLinkageList;
import com.smarthome.module.linkcenter.state.LinkCenterState;
import com.smarthome.request.RequestController;

public class GeneralLinkageRequester extends BaseResultParser
{
    private String mSn;
    private GeneralLinkageList linkageList;

    public GeneralLinkageRequester(String sn)
    {
        mSn = sn;
    }

    /** 请求联动列表 */
    public boolean requestLinkage(final RequestController.ResultListener listener)
    {
        // The sub-serial from LinkCenterState is set only when the list is created here; a list
        // first created by saveLinkage never receives it.
        if (linkageList == null)
        {
            linkageList = new GeneralLinkageList(mSn);
            linkageList.setSubSN(LinkCenterState.getInstance().getSn());
        }

        if (linkageList.isSending())
        {
            return false;
        }

        linkageList.requestGet(listener);
        return true;
    }

    public boolean saveLinkage(final RequestController.ResultListener listener,
                               GeneralLinkageList linkageList)
    {
        if (this.linkageList == null)
        {
            this.linkageList = new GeneralLinkageList(mSn);
        }
        // Entries are copied in before the in-flight check, so even a save that returns false
        // replaces the held data.
        this.linkageList.setGeneralLinkageList(linkageList.getGeneralLinkageList());

        if (this.linkageList.isSending())
        {
            return false;
        }

        this.linkageList.requestSet(listener);
        return true;
    }

    public void onDestory()
    {
        if (linkageList != null)
        {
            linkageList.onDestory();
        }
    }
}
