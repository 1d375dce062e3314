package com.smarthome.module.linkcenter.module.scene.entity;

import com.O000000o.O000000o.O000000o.O00000Oo_2;
import com.smarthome.module.linkcenter.module.smartbutton.entity.ColorLightControl;
import com.smarthome.module.linkcenter.module.smartbutton.entity.CurtainsControl;
import com.smarthome.module.linkcenter.module.smartbutton.entity.IPCStatus;
import com.smarthome.module.linkcenter.module.smartbutton.entity.PowerSocketStatus;
import com.smarthome.module.linkcenter.module.smartbutton.entity.RemoteAutoSend;
import com.smarthome.module.linkcenter.module.smartbutton.entity.WallSwitchControl;
import com.smarthome.module.linkcenter.module.smartbutton.entity.WifiBulbStatus;
import com.smarthome.module.linkcenter.module.smartbutton.entity.WifiPowerSocketStatus;

import java.util.List;

/**
 * 超级场景对象
 */
public class LinkCenterSuperScenario {
    /**
     * Field names are capitalised to mirror the names given in the getter annotations.
     */
    private int Enable;
    /**
     * Identifies the scene in delete and activate requests. Ordinals 1 and 2 are the built-in
     * all-lights scenes and are filtered out of the shown list. New scenes take an ordinal above
     * the highest one seen.
     */
    private int Ordinal;
    private String ScenarioName;
    private String Func;
    /**
     * Each device list stays null unless the setter is called, so readers must handle null.
     */
    private List<CurtainsControl> curtainsControl;
    private List<WallSwitchControl> wallSwitchControl;
    private List<ColorLightControl> colorLightControl;
    private List<RemoteAutoSend> remoteAutoSend;
    private List<PowerSocketStatus> powerSocketStatus;
    private List<WifiPowerSocketStatus> wifiPowerSocketStatus;
    private List<IPCStatus> iPCStatus;
    private List<WifiBulbStatus> wifiBulbStatus;
    private String image;
    /**
     * Kept only on this object. Activation success sets it and clearTrigger resets it. It carries
     * the same annotation as the other locally kept members and not a named key.
     */
    private boolean isTrigger = false;

    @O00000Oo_2(O000o00 = false)
    public boolean isTrigger() {
        return isTrigger;
    }

    @O00000Oo_2(O000o00 = false)
    public void setTrigger(boolean trigger) {
        isTrigger = trigger;
    }

    @O00000Oo_2(name = "Enable")
    public int getEnable() {
        return Enable;
    }

    @O00000Oo_2(name = "Enable")
    public void setEnable(int Enable) {
        this.Enable = Enable;
    }

    @O00000Oo_2(name = "Ordinal")
    public int getOrdinal() {
        return Ordinal;
    }

    @O00000Oo_2(name = "Ordinal")
    public void setOrdinal(int Ordinal) {
        this.Ordinal = Ordinal;
    }

    @O00000Oo_2(name = "ScenarioName")
    public String getScenarioName() {
        return ScenarioName;
    }

    @O00000Oo_2(name = "ScenarioName")
    public void setScenarioName(String ScenarioName) {
        this.ScenarioName = ScenarioName;
    }

    @O00000Oo_2(name = "Func")
    public String getFunc() {
        return Func;
    }

    @O00000Oo_2(name = "Func")
    public void setFunc(String Func) {
        this.Func = Func;
    }

    @O00000Oo_2(name = "Curtains.Control")
    public List<CurtainsControl> getCurtainsControl() {
        return curtainsControl;
    }

    @O00000Oo_2(name = "Curtains.Control")
    public void setCurtainsControl(List<CurtainsControl> curtainsControl) {
        this.curtainsControl = curtainsControl;
    }

    @O00000Oo_2(name = "WallSwitch.Control")
    public List<WallSwitchControl> getWallSwitchControl() {
        return wallSwitchControl;
    }

    @O00000Oo_2(name = "WallSwitch.Control")
    public void setWallSwitchControl(List<WallSwitchControl> wallSwitchControl) {
        this.wallSwitchControl = wallSwitchControl;
    }

    @O00000Oo_2(name = "ColorLight.Control")
    public List<ColorLightControl> getColorLightControl() {
        return colorLightControl;
    }

    @O00000Oo_2(name = "ColorLight.Control")
    public void setColorLightControl(List<ColorLightControl> colorLightControl) {
        this.colorLightControl = colorLightControl;
    }

    @O00000Oo_2(name = "Remote.AutoSend")
    public List<RemoteAutoSend> getRemoteAutoSend() {
        return remoteAutoSend;
    }

    @O00000Oo_2(name = "Remote.AutoSend")
    public void setRemoteAutoSend(List<RemoteAutoSend> remoteAutoSend) {
        this.remoteAutoSend = remoteAutoSend;
    }

    @O00000Oo_2(name = "PowerSocket.Status")
    public List<PowerSocketStatus> getPowerSocketStatus() {
        return powerSocketStatus;
    }

    @O00000Oo_2(name = "PowerSocket.Status")
    public void setPowerSocketStatus(List<PowerSocketStatus> powerSocketStatus) {
        this.powerSocketStatus = powerSocketStatus;
    }

    @O00000Oo_2(name = "WifiPowerSocket.Status")
    public List<WifiPowerSocketStatus> getWifiPowerSocketStatus() {
        return wifiPowerSocketStatus;
    }

    @O00000Oo_2(name = "WifiPowerSocket.Status")
    public void setWifiPowerSocketStatus(List<WifiPowerSocketStatus> wifiPowerSocketStatus) {
        this.wifiPowerSocketStatus = wifiPowerSocketStatus;
    }

    /**
     * The getter keeps the field's spelling, and its annotation key must match the setter's.
     */
    @O00000Oo_2(name = "IPC.Status")
    public List<IPCStatus> getiPCStatus() {
        return iPCStatus;
    }

    @O00000Oo_2(name = "IPC.Status")
    public void setiPCStatus(List<IPCStatus> iPCStatus) {
        this.iPCStatus = iPCStatus;
    }

    @O00000Oo_2(name = "WifiBulb.Status")
    public List<WifiBulbStatus> getWifiBulbStatus() {
        return wifiBulbStatus;
    }

    @O00000Oo_2(name = "WifiBulb.Status")
    public void setWifiBulbStatus(List<WifiBulbStatus> wifiBulbStatus) {
        this.wifiBulbStatus = wifiBulbStatus;
    }

    @O00000Oo_2(name = "Image")
    public String getImage() {
        return image;
    }

    @O00000Oo_2(name = "Image")
    public void setImage(String image) {
        this.image = image;
    }
}
