package com.smarthome.module.linkcenter.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A Wi-Fi device the hub has linked. Status: 0 offline, 1 online, 2 the hub can't log in with the
 * password it holds (the user sets it again). Camera: the id of the camera linked with a socket.
 */
public class LinkedNorDevItem extends NorDevItem {
    private String DevName;
    private int Status;
    private int Camera;

    @JSONField(name = "DevName")
    public String getDevName() {
        return DevName;
    }

    @JSONField(name = "DevName")
    public void setDevName(String devName) {
        DevName = devName;
    }

    @JSONField(name = "Status")
    public int getStatus() {
        return Status;
    }

    @JSONField(name = "Status")
    public void setStatus(int status) {
        Status = status;
    }

    @JSONField(name = "Camera")
    public int getCamera() {
        return Camera;
    }

    @JSONField(name = "Camera")
    public void setCamera(int camera) {
        Camera = camera;
    }
}
