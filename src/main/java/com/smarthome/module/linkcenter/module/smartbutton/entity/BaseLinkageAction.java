/*
 * Groups the actions of a linkage by device kind, one list per kind, for fastjson to map to and
 * from JSON. Each getter and setter pair carries the same dotted key, so the JSON names differ
 * from the Java property names. Renaming the key on only one accessor would let reading and
 * writing use different keys. A kind with no value stays null.
 */
package com.smarthome.module.linkcenter.module.smartbutton.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.smarthome.module.linkcenter.entity.SmartButton;

import java.util.List;

public class BaseLinkageAction {
    private List<ColorLightControl> colorLightControl;
    private List<CurtainsControl> curtainsControl;
    /**
     * With the lowercase i in the field name, the "IPC.Status" annotation on the accessors is what
     * fixes the JSON key.
     */
    private List<IPCStatus> iPCStatus;
    private List<PowerSocketStatus> powerSocketStatus;
    private List<RemoteAutoSend> remoteAutoSend;
    /**
     * Serialized under "PowerSocket.Button", not under a SmartButton key, as the accessor
     * annotations set.
     */
    private List<SmartButton> smartButton;
    private List<WallSwitchControl> wallSwitchControl;
    private List<WifiBulbStatus> wifiBulbStatus;
    private List<WifiPowerSocketStatus> wifiPowerSocketStatus;

    /**
     * Both accessors of a pair must carry the same name so that reading and writing use one key.
     */
    @JSONField(name = "WallSwitch.Control")
    public List<WallSwitchControl> getWallSwitchControl() {
        return wallSwitchControl;
    }

    @JSONField(name = "WallSwitch.Control")
    public void setWallSwitchControl(List<WallSwitchControl> wallSwitchControl) {
        this.wallSwitchControl = wallSwitchControl;
    }

    @JSONField(name = "Curtains.Control")
    public List<CurtainsControl> getCurtainsControl() {
        return curtainsControl;
    }

    @JSONField(name = "Curtains.Control")
    public void setCurtainsControl(List<CurtainsControl> curtainsControl) {
        this.curtainsControl = curtainsControl;
    }

    @JSONField(name = "ColorLight.Control")
    public List<ColorLightControl> getColorLightControl() {
        return colorLightControl;
    }

    @JSONField(name = "ColorLight.Control")
    public void setColorLightControl(List<ColorLightControl> colorLightControl) {
        this.colorLightControl = colorLightControl;
    }

    @JSONField(name = "Remote.AutoSend")
    public List<RemoteAutoSend> getRemoteAutoSend() {
        return remoteAutoSend;
    }

    @JSONField(name = "Remote.AutoSend")
    public void setRemoteAutoSend(List<RemoteAutoSend> remoteAutoSend) {
        this.remoteAutoSend = remoteAutoSend;
    }

    @JSONField(name = "PowerSocket.Status")
    public List<PowerSocketStatus> getPowerSocketStatus() {
        return powerSocketStatus;
    }

    @JSONField(name = "PowerSocket.Status")
    public void setPowerSocketStatus(List<PowerSocketStatus> powerSocketStatus) {
        this.powerSocketStatus = powerSocketStatus;
    }

    @JSONField(name = "WifiPowerSocket.Status")
    public List<WifiPowerSocketStatus> getWifiPowerSocketStatus() {
        return wifiPowerSocketStatus;
    }

    @JSONField(name = "WifiPowerSocket.Status")
    public void setWifiPowerSocketStatus(List<WifiPowerSocketStatus> wifiPowerSocketStatus) {
        this.wifiPowerSocketStatus = wifiPowerSocketStatus;
    }

    @JSONField(name = "IPC.Status")
    public List<IPCStatus> getIPCStatus() {
        return iPCStatus;
    }

    @JSONField(name = "IPC.Status")
    public void setIPCStatus(List<IPCStatus> iPCStatus) {
        this.iPCStatus = iPCStatus;
    }

    @JSONField(name = "WifiBulb.Status")
    public List<WifiBulbStatus> getWifiBulbStatus() {
        return wifiBulbStatus;
    }

    @JSONField(name = "WifiBulb.Status")
    public void setWifiBulbStatus(List<WifiBulbStatus> wifiBulbStatus) {
        this.wifiBulbStatus = wifiBulbStatus;
    }

    @JSONField(name = "PowerSocket.Button")
    public List<SmartButton> getSmartButton() {
        return smartButton;
    }

    @JSONField(name = "PowerSocket.Button")
    public void setSmartButton(List<SmartButton> smartButton) {
        this.smartButton = smartButton;
    }
}
