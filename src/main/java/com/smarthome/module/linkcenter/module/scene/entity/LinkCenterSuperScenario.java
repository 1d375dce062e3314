/*
 * Holds one super scene as fastjson maps it: each getter/setter pair is annotated with its exact
 * JSON key, so the private field names matter only inside the class. Besides the enable value,
 * ordinal, name, function string and image, it carries one optional list per device action type,
 * each under a dotted key such as "Curtains.Control". The trigger flag is local state that never
 * reaches the written JSON. ScenePresenter sets it when activation succeeds and clears it through
 * clearTrigger.
 */
package com.smarthome.module.linkcenter.module.scene.entity;

import com.alibaba.fastjson.annotation.JSONField;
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
     * Stored as an int under "Enable" rather than a boolean, so it carries whatever number the
     * JSON holds.
     */
    private int Enable;
    /**
     * ScenePresenter removes scenes with ordinal 1 and 2 from the loaded list and activates those
     * ordinals in turnOnAllLights and turnOffAllLights. It uses the largest remaining ordinal to
     * hand out new ones. Activate and delete requests pass this value together with the list
     * position.
     */
    private int Ordinal;
    private String ScenarioName;
    private String Func;
    /**
     * Each device list stays null unless a setter is called, for example when its key is present
     * in parsed JSON, so callers must check for null before iterating. Setters keep the passed
     * reference, so later changes to that list show up in this scene.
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
     * Starts false on every new instance. The serialize = false accessors keep it out of
     * JSON.toJSONString output, so it is not carried in the text ScenePresenter posts.
     */
    private boolean isTrigger = false;

    @JSONField(serialize = false)
    public boolean isTrigger() {
        return isTrigger;
    }

    @JSONField(serialize = false)
    public void setTrigger(boolean trigger) {
        isTrigger = trigger;
    }

    @JSONField(name = "Enable")
    public int getEnable() {
        return Enable;
    }

    @JSONField(name = "Enable")
    public void setEnable(int Enable) {
        this.Enable = Enable;
    }

    @JSONField(name = "Ordinal")
    public int getOrdinal() {
        return Ordinal;
    }

    @JSONField(name = "Ordinal")
    public void setOrdinal(int Ordinal) {
        this.Ordinal = Ordinal;
    }

    @JSONField(name = "ScenarioName")
    public String getScenarioName() {
        return ScenarioName;
    }

    @JSONField(name = "ScenarioName")
    public void setScenarioName(String ScenarioName) {
        this.ScenarioName = ScenarioName;
    }

    @JSONField(name = "Func")
    public String getFunc() {
        return Func;
    }

    @JSONField(name = "Func")
    public void setFunc(String Func) {
        this.Func = Func;
    }

    @JSONField(name = "Curtains.Control")
    public List<CurtainsControl> getCurtainsControl() {
        return curtainsControl;
    }

    @JSONField(name = "Curtains.Control")
    public void setCurtainsControl(List<CurtainsControl> curtainsControl) {
        this.curtainsControl = curtainsControl;
    }

    @JSONField(name = "WallSwitch.Control")
    public List<WallSwitchControl> getWallSwitchControl() {
        return wallSwitchControl;
    }

    @JSONField(name = "WallSwitch.Control")
    public void setWallSwitchControl(List<WallSwitchControl> wallSwitchControl) {
        this.wallSwitchControl = wallSwitchControl;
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

    /**
     * The getter and setter keep the field's lowercase first letter; only the annotation binds
     * them to the "IPC.Status" key.
     */
    @JSONField(name = "IPC.Status")
    public List<IPCStatus> getiPCStatus() {
        return iPCStatus;
    }

    @JSONField(name = "IPC.Status")
    public void setiPCStatus(List<IPCStatus> iPCStatus) {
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

    /**
     * Written as "Image" with a capital letter, unlike the field name.
     */
    @JSONField(name = "Image")
    public String getImage() {
        return image;
    }

    @JSONField(name = "Image")
    public void setImage(String image) {
        this.image = image;
    }
}
