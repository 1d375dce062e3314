/*
 * Keeps two requests per device serial, each created on first use: one fetches the virtual remote
 * list and one deletes a remote. Each has its own busy check, so a fetch and a delete can run at
 * the same time, but two fetches or two deletes cannot.
 */
package com.smarthome.module.linkcenter.module.infrared.presenter2;

import com.smarthome.base.BaseResultParser;
import com.smarthome.module.linkcenter.module.infrared.entity.VirtualRemote;
import com.smarthome.module.linkcenter.module.infrared.entity.VirtualRemoteDelete;
import com.smarthome.module.linkcenter.module.infrared.entity.VirtualRemoteList;
import com.smarthome.request.RequestController;

/**
 * 遥控器管理
 */
public class VirtualRemoteManager extends BaseResultParser {
    private String mSn;
    private VirtualRemoteList listRequest;
    private VirtualRemoteDelete deleteRequest;

    public VirtualRemoteManager(String sn) {
        mSn = sn;
    }

    /**
     * subSn only takes effect on the call that creates listRequest, and later values are ignored.
     * Returns false while a fetch is pending.
     */
    public boolean requestRemoteList(String subSn, RequestController.ResultListener listener) {
        if (null == listRequest) {
            listRequest = new VirtualRemoteList(mSn);
            listRequest.setSubSN(subSn);
        }
        if (listRequest.isSending()) {
            return false;
        }
        listRequest.requestGet(listener);
        return true;
    }

    /**
     * Fills the delete request from the remote's sub serial and name, with action Delete and an
     * empty new name, and passes pos through setPos. Returns false while another delete is in
     * flight, leaving its fields untouched.
     */
    public boolean deleteRemote(RequestController.ResultListener listener, VirtualRemote virtualRemote, int pos) {
        if(null == deleteRequest){
            deleteRequest = new VirtualRemoteDelete(mSn);
        }
        if(deleteRequest.isSending()){
            return false;
        }
        deleteRequest.setPos(pos);
        deleteRequest.setAction("Delete");
        deleteRequest.setSubSN(virtualRemote.getSubSN());
        deleteRequest.setNewName("");
        deleteRequest.setRemoteName(virtualRemote.getRemoteName());
        deleteRequest.requestSet(listener);
        return true;
    }

    /**
     * Releases whichever of the two requests were ever created.
     */
    public void onDestory() {
        if (null != listRequest) {
            listRequest.onDestory();
        }
        if (null != deleteRequest) {
            deleteRequest.onDestory();
        }
    }
}
