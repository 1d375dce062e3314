/*
 * Sends rename and delete commands for sub-devices of one parent device, reporting results to the
 * caller's ResultListener. Both rename methods share one ModifySubName object and both delete
 * methods share one DeleteSubDev object. A rename in flight therefore blocks the other rename
 * method too, and likewise for deletes. State set by one method, such as the request's SN, stays
 * on the shared object for the next call. The owning screen calls onDestory when it is destroyed,
 * which passes the call on to whichever requests exist.
 */
package com.smarthome.module.linkcenter.module.subset.control;

import com.smarthome.base.BaseResultParser;
import com.smarthome.module.linkcenter.module.subset.entity.DeleteSubDev;
import com.smarthome.module.linkcenter.module.subset.entity.ModifySubName;
import com.smarthome.module.linkcenter.module.subset.entity.ModifySubSn;
import com.smarthome.request.RequestController;

import java.util.ArrayList;

/**
 * Holds one reusable request object per command, created lazily with the device serial current at
 * that moment. Each public call returns false without sending while that command's request is
 * still in flight.
 */
public class SubSetController extends BaseResultParser {

    /**
     * Serial given to each request object's constructor; it is read only at the moment a request
     * is first created.
     */
    private String devSn;

    private ModifySubName modifyNameRequest;

    private DeleteSubDev deleteDevRequest;

    public SubSetController(String devSn) {
        this.devSn = devSn;
    }

    /**
     * Only request objects created after this call get the new serial. Ones already built keep
     * the serial they were constructed with.
     */
    public void setDevSn(String devSn) {
        this.devSn = devSn;
    }

    /**
     * Besides the rename payload, this sets the request's SN from sn. modifySubName never touches
     * the SN, so a later modifySubName sends whatever SN this call last set.
     */
    public boolean modifySubNameAndSn(
        RequestController.ResultListener resultListener,
        ModifySubSn modifySubSn,
        String sn,
        int seq) {
        if (modifyNameRequest == null) {
            modifyNameRequest = new ModifySubName(devSn);
        }
        if (modifyNameRequest.isSending()) {
            return false;
        }
        modifyNameRequest.setSN(sn);
        // The list is cleared rather than rebuilt, so each send carries exactly one entry,
        // modifySubSn, and the previous call's entry is dropped.
        if (modifyNameRequest.getModifySubSn() == null) {
            modifyNameRequest.setModifySubSn(new ArrayList<>());
        } else {
            modifyNameRequest.getModifySubSn().clear();
        }
        modifyNameRequest.getModifySubSn().add(modifySubSn);
        modifyNameRequest.setPos(seq);
        // A true return only means the request was handed to requestSet; success or failure
        // arrives later through resultListener.
        modifyNameRequest.requestSet(resultListener);
        return true;
    }

    /**
     * Same as deleteSubDev, except that it also stores sn as the shared request's SN, where it
     * stays for later deleteSubDev calls.
     */
    public boolean deleteSubDevWithSn(
        RequestController.ResultListener resultListener,
        String sn,
        String subSn,
        int seq) {
        if (deleteDevRequest == null) {
            deleteDevRequest = new DeleteSubDev(devSn);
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
     * Leaves the request's SN as last set by modifySubNameAndSn, if that was ever called on this
     * controller.
     */
    public boolean modifySubName(
        RequestController.ResultListener resultListener,
        ModifySubSn modifySubSn,
        int seq) {
        if (modifyNameRequest == null) {
            modifyNameRequest = new ModifySubName(devSn);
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

    public boolean deleteSubDev(
        RequestController.ResultListener resultListener,
        String subSn,
        int seq) {
        if (deleteDevRequest == null) {
            deleteDevRequest = new DeleteSubDev(devSn);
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
     * Requests that were never built are skipped; the fields keep their references afterwards.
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
