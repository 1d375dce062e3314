/*
 * Wraps one InfraredMatchSend for a device serial, created on the first send. It sends a list of
 * virtual remotes and refuses a new send while the previous one is still in flight.
 */
package com.smarthome.module.linkcenter.module.infrared.presenter2;

import com.smarthome.base.BaseResultParser;
import com.smarthome.module.linkcenter.module.infrared.entity.InfraredMatchSend;
import com.smarthome.module.linkcenter.module.infrared.entity.VirtualRemote;
import com.smarthome.request.RequestController;

import java.util.List;

/**
 * 红外对码
 */
public class InfraredMatchRequest extends BaseResultParser {
    private String mSn;
    private InfraredMatchSend matchSend;

    public InfraredMatchRequest(String sn) {
        mSn = sn;
    }

    /**
     * Returns false, leaving the stored list unchanged, while the earlier request is still
     * sending. True means the list was set and requestSet was called with the listener.
     */
    public boolean sendRemoteList(RequestController.ResultListener listener, List<VirtualRemote> remoteList) {
        if(null == matchSend){
            matchSend = new InfraredMatchSend(mSn);
        }
        if(matchSend.isSending()){
            return false;
        }
        matchSend.setRemoteList(remoteList);
        matchSend.requestSet(listener);
        return true;
    }

    /**
     * Does nothing when no send was ever made, since the request object is only created on the
     * first send.
     */
    public void onDestory() {
        if (null != matchSend) {
            matchSend.onDestory();
        }
    }
}
