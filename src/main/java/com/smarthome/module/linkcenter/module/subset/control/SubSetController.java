package com.smarthome.module.linkcenter.module.subset.control;

import com.smarthome.base.BaseResultParser;
import com.smarthome.module.linkcenter.module.subset.entity.DeleteSubDev;
import com.smarthome.module.linkcenter.module.subset.entity.ModifySubName;
import com.smarthome.module.linkcenter.module.subset.entity.ModifySubSn;
import com.smarthome.request.RequestController;

import java.util.ArrayList;

/**
 * Holds one reusable request object per command, created lazily with the session id current at
 * that moment. Each public call returns false without sending while that command's request is
 * still in flight.
 */
public class SubSetController extends BaseResultParser {

    private String sessionId;

    private ModifySubName modifyNameRequest;

    private DeleteSubDev deleteDevRequest;

    public SubSetController(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Only request objects created after this call get the new id. Ones already built keep the
     * session id they were constructed with.
     */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Same as modifySubName, but also writes the device SN onto the shared request before sending.
     */
    public boolean modifySubNameAndSn(
        RequestController.ResultListener resultListener,
        ModifySubSn modifySubSn,
        String sn,
        int seq) {
        if (modifyNameRequest == null) {
            modifyNameRequest = new ModifySubName(sessionId);
        }
        // The request object is shared across calls, so it is not refilled while a send is
        // pending.
        if (modifyNameRequest.isSending()) {
            return false;
        }
        modifyNameRequest.setSN(sn);
        // The list is reused and cleared so each request carries exactly one entry, never
        // leftovers from an earlier call.
        if (modifyNameRequest.getModifySubSn() == null) {
            modifyNameRequest.setModifySubSn(new ArrayList<>());
        } else {
            modifyNameRequest.getModifySubSn().clear();
        }
        modifyNameRequest.getModifySubSn().add(modifySubSn);
        modifyNameRequest.setPos(seq);
        modifyNameRequest.requestSet(resultListener);
        return true;
    }

    public boolean deleteSubDevWithSn(
        RequestController.ResultListener resultListener,
        String sn,
        String subSn,
        int seq) {
        if (deleteDevRequest == null) {
            deleteDevRequest = new DeleteSubDev(sessionId);
        }

        deleteDevRequest.setSN(sn);

        if (deleteDevRequest.isSending()) {
            return false;
        }
        deleteDevRequest.setSubSN(subSn);
        deleteDevRequest.setPos(seq);
        deleteDevRequest.requestSet(resultListener);
        return true;
    }

    /**
     * Sends a rename for one entry. Any SN set earlier by modifySubNameAndSn stays on the shared
     * request.
     */
    public boolean modifySubName(
        RequestController.ResultListener resultListener,
        ModifySubSn modifySubSn,
        int seq) {
        if (modifyNameRequest == null) {
            modifyNameRequest = new ModifySubName(sessionId);
        }
        if (modifyNameRequest.isSending()) {
            return false;
        }
        if (modifyNameRequest.getModifySubSn() == null) {
            modifyNameRequest.setModifySubSn(new ArrayList<>());
        } else {
            modifyNameRequest.getModifySubSn().clear();
        }
        modifyNameRequest.getModifySubSn().add(modifySubSn);
        modifyNameRequest.setPos(seq);
        modifyNameRequest.requestSet(resultListener);
        return true;
    }

    /**
     * Deletes one sub-device by its SN. Returns false while a previous delete is still pending.
     */
    public boolean deleteSubDev(
        RequestController.ResultListener resultListener,
        String subSn,
        int seq) {
        if (deleteDevRequest == null) {
            deleteDevRequest = new DeleteSubDev(sessionId);
        }
        if (deleteDevRequest.isSending()) {
            return false;
        }
        deleteDevRequest.setSubSN(subSn);
        deleteDevRequest.setPos(seq);
        deleteDevRequest.requestSet(resultListener);
        return true;
    }


    /**
     * Works when neither request was ever created.
     */
    public void onDestory() {
        if (modifyNameRequest != null) {
            modifyNameRequest.onDestory();
        }

        if (deleteDevRequest != null) {
            deleteDevRequest.onDestory();
        }
    }
}
