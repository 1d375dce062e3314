/*
 * Holds a single InfraredMatchSend for a device serial, created by whichever send method runs
 * first. Both send methods share it, so a send started by either one makes the other return false
 * until it finishes.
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
public class InfraredMatchSender extends BaseResultParser {
    private String mSn;
    private InfraredMatchSend sender;

    public InfraredMatchSender(String sn) {
        mSn = sn;
    }

    /**
     * Returns false and leaves the stored list untouched while the shared request is still
     * sending. Otherwise it sets the list and issues requestSet with the listener.
     */
    public boolean sendRemoteSet(RequestController.ResultListener listener, List<VirtualRemote> remoteList) {
        if(null == sender){
            sender = new InfraredMatchSend(mSn);
        }
        if(sender.isSending()){
            return false;
        }
        sender.setRemoteList(remoteList);
        sender.requestSet(listener);
        return true;
    }

    /**
     * Takes the same steps on the same request object as sendRemoteSet.
     */
    public boolean sendVirtualRemoteSet(RequestController.ResultListener listener, List<VirtualRemote> remoteList) {
        if(null == sender){
            sender = new InfraredMatchSend(mSn);
        }
        if(sender.isSending()){
            return false;
        }
        sender.setRemoteList(remoteList);
        sender.requestSet(listener);
        return true;
    }

    /**
     * Releases the request only if a send has created it.
     */
    public void onDestory() {
        if (null != sender) {
            sender.onDestory();
        }
    }
}
