/*
 * Keeps one linkage-list request object for a device and uses it both to fetch the device's
 * linkage rules and to write the whole list back. The request object is created lazily on first
 * use and is reused for later calls. Any load or save made while it is still sending is dropped
 * without calling the listener. onDestory releases the object, so the next call builds a fresh
 * one.
 */
package com.smarthome.module.linkcenter.module.envirsensor.model;

import com.smarthome.base.BaseResultParser;
import com.smarthome.module.linkcenter.module.envirsensor.entity.EnvirLinkage;
import com.smarthome.module.linkcenter.module.envirsensor.entity.EnvirLinkageList;
import com.smarthome.request.RequestController;

import java.util.List;

public class EnvirLinkageModel extends BaseResultParser {
    private EnvirLinkageList linkageList;
    private String deviceSN;

    public EnvirLinkageModel(String sn){
        deviceSN = sn;
    }

    /**
     * The sub serial number is applied only when this call creates the request object. A later
     * call with a different subSN keeps the earlier value. If a request is still in flight, the
     * call is dropped and load is never notified.
     */
    public void loadLinkages(RequestController.ResultListener load, String subSN) {
        if (linkageList == null) {
            linkageList = new EnvirLinkageList(deviceSN);
            linkageList.setSubSN(subSN);
        }
        if (!linkageList.isSending())
            linkageList.requestGet(load);
    }

    /**
     * pos is stored on the request object before the list is sent, and saveLinkages passes -1.
     * When this call creates the request object, no sub serial number is set on it.
     */
    public void saveLinkagesAt(RequestController.ResultListener save,
                               List<EnvirLinkage> linkages, int pos) {
        if (linkageList == null)
            linkageList = new EnvirLinkageList(deviceSN);
        if (!linkageList.isSending()) {
            linkageList.setPos(pos);
            linkageList.setEnvirLinkageList(linkages);
            linkageList.requestSet(save);
        }
    }

    public void saveLinkages(RequestController.ResultListener save, List<EnvirLinkage> linkages) {
        saveLinkagesAt(save, linkages, -1);
    }

    public void onDestory() {
        if (linkageList != null) {
            linkageList.onDestory();
            linkageList = null;
        }
    }
}
