package com.smarthome.module.linkcenter.request;

import com.smarthome.module.linkcenter.entity.LinkCenterDevAdd;
import com.smarthome.module.linkcenter.entity.LinkCenterDevDel;
import com.smarthome.module.linkcenter.entity.LinkCenterDevName;
import com.smarthome.module.linkcenter.entity.LinkedNorDevList;
import com.smarthome.request.RequestController;

/**
 * The hub's linked Wi-Fi devices: read the list, add (bind, or set the password again), delete
 * and rename. One reusable request per command; each call returns false without sending while
 * that command's request is still pending.
 */
public class DeviceRequestManager {

    private String devId;
    private LinkedNorDevList listRequest;
    private LinkCenterDevAdd addRequest;
    private LinkCenterDevDel delRequest;
    private LinkCenterDevName nameRequest;

    /**
     * @param linkedList the list object to fill, or null to use one of its own
     */
    public DeviceRequestManager(String devId, LinkedNorDevList linkedList) {
        this.devId = devId;
        this.listRequest = linkedList;
    }

    public boolean requestLinkedNorDevList(RequestController.ResultListener resultListener) {
        if (listRequest == null) {
            listRequest = new LinkedNorDevList(devId);
        }
        if (listRequest.isSending()) {
            return false;
        }
        listRequest.setSN(devId);
        listRequest.requestGet(resultListener);
        return true;
    }

    /**
     * @param md5Pwd the device's password as FunSDK.DevMD5Encrypt gives it
     * @param type   LinkCenterDevAdd.BIND or LinkCenterDevAdd.MODIFY
     */
    public boolean requestAddDevice(int pos, String sn, String md5Pwd, int type, RequestController.ResultListener resultListener) {
        if (addRequest == null) {
            addRequest = new LinkCenterDevAdd(devId);
        }
        if (addRequest.isSending()) {
            return false;
        }
        addRequest.setSn(sn);
        // Devices are logged in as admin; the password goes only in its MD5 form.
        addRequest.setUserName("admin");
        addRequest.setEncryptType("MD5");
        addRequest.setPassWord(md5Pwd);
        addRequest.setType(type);
        addRequest.setPos(pos);
        addRequest.requestSet(resultListener);
        return true;
    }

    public boolean requestDeleteDevice(int pos, String sn, RequestController.ResultListener resultListener) {
        if (delRequest == null) {
            delRequest = new LinkCenterDevDel(devId);
        }
        if (delRequest.isSending()) {
            return false;
        }
        delRequest.setSn(sn);
        delRequest.setPos(pos);
        delRequest.requestSet(resultListener);
        return true;
    }

    public boolean requestSetDevName(int pos, String sn, String name, RequestController.ResultListener resultListener) {
        if (nameRequest == null) {
            nameRequest = new LinkCenterDevName(devId);
        }
        if (nameRequest.isSending()) {
            return false;
        }
        nameRequest.setSn(sn);
        nameRequest.setDevName(name);
        nameRequest.setPos(pos);
        nameRequest.requestSet(resultListener);
        return true;
    }

    public void onDestory() {
        if (listRequest != null) {
            listRequest.onDestory();
        }
        if (addRequest != null) {
            addRequest.onDestory();
        }
        if (delRequest != null) {
            delRequest.onDestory();
        }
        if (nameRequest != null) {
            nameRequest.onDestory();
        }
    }
}
