package com.smarthome.module.linkcenter.module.timing.entity;

import com.O000000o.O000000o.O000000o.O00000Oo_2;
import com.smarthome.module.linkcenter.entity.DefenceOrdinal;
import com.smarthome.module.linkcenter.entity.LinkageOrdinal;
import com.smarthome.module.linkcenter.entity.ScenarioOrdinal;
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
 * 联动中心 实例对象数据类
 */

public class LinkCenterSuperTiming {
    private static final String SUPER_TIMING = "LinkCenterSuper.Timing";

    /**
     * Only 0 or 1. The presenter undoes a failed save with 1 - Enable, which works only for these
     * two values.
     */
    private int Enable;//是否启用定时，0-不启用，1-启用
    /**
     * Deletes are addressed by this value. New timings get the highest existing ordinal plus one.
     */
    private int Ordinal;//每个定时的唯一标识
    private String Func;
    private int DayStop;
    private int TimeStart;
    private int TimeStop;
    private int DayStart;
    private String TimingName;
    /**
     * Each action list stays null unless it was set or filled from data, so check for null before
     * reading it. The int fields default to 0.
     */
    private List<CurtainsControl> curtainsControl;//窗帘控制
    private List<WallSwitchControl> wallSwitchControl;//智能墙开关
    private List<ColorLightControl> colorLightControl;//彩灯控制
    private List<RemoteAutoSend> remoteAutoSend;//遥控
    private List<PowerSocketStatus> powerSocketStatus;//插座
    private List<WifiPowerSocketStatus> wifiPowerSocketStatus;//智能插座
    private List<IPCStatus> iPCStatus;//智能摄像机
    private List<WifiBulbStatus> wifiBulbStatus;//灯泡
    /**
     * This field has the same name as its element type. Where an expression is expected, the name
     * means the field, so static members of the type need its qualified name here.
     */
    private List<ScenarioOrdinal> ScenarioOrdinal;//情景Ordinal
    private List<DefenceOrdinal> defenceOrdinal;//布防Ordinal
    private List<LinkageOrdinal> linkageOrdinal;//联动Ordinal

    /**
     * Each getter and setter pair carries the same name value. Change both together so that
     * reading and writing use one key.
     */
    @O00000Oo_2(name = "Enable")
    public int getEnable() {
        return Enable;
    }

    @O00000Oo_2(name = "Enable")
    public void setEnable(int enable) {
        Enable = enable;
    }

    @O00000Oo_2(name = "Ordinal")
    public int getOrdinal() {
        return Ordinal;
    }

    @O00000Oo_2(name = "Ordinal")
    public void setOrdinal(int ordinal) {
        Ordinal = ordinal;
    }

    @O00000Oo_2(name = "Func")
    public String getFunc() {
        return Func;
    }

    @O00000Oo_2(name = "Func")
    public void setFunc(String func) {
        Func = func;
    }

    @O00000Oo_2(name = "DayStop")
    public int getDayStop() {
        return DayStop;
    }

    @O00000Oo_2(name = "DayStop")
    public void setDayStop(int dayStop) {
        DayStop = dayStop;
    }

    @O00000Oo_2(name = "TimeStart")
    public int getTimeStart() {
        return TimeStart;
    }

    @O00000Oo_2(name = "TimeStart")
    public void setTimeStart(int timeStart) {
        TimeStart = timeStart;
    }

    @O00000Oo_2(name = "TimeStop")
    public int getTimeStop() {
        return TimeStop;
    }

    @O00000Oo_2(name = "TimeStop")
    public void setTimeStop(int timeStop) {
        TimeStop = timeStop;
    }

    @O00000Oo_2(name = "DayStart")
    public int getDayStart() {
        return DayStart;
    }

    @O00000Oo_2(name = "DayStart")
    public void setDayStart(int dayStart) {
        DayStart = dayStart;
    }

    /**
     * Device action keys are dotted names. Keep each one identical on its getter and its setter.
     */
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

    /**
     * The key matches the field name exactly, unlike the lowercase-first fields that sit around
     * it.
     */
    @O00000Oo_2(name = "ScenarioOrdinal")
    public List<ScenarioOrdinal> getScenarioOrdinal() {
        return ScenarioOrdinal;
    }

    @O00000Oo_2(name = "ScenarioOrdinal")
    public void setScenarioOrdinal(List<ScenarioOrdinal> scenarioOrdinal) {
        ScenarioOrdinal = scenarioOrdinal;
    }

    @O00000Oo_2(name = "DefenceOrdinal")
    public List<DefenceOrdinal> getDefenceOrdinal() {
        return defenceOrdinal;
    }

    @O00000Oo_2(name = "DefenceOrdinal")
    public void setDefenceOrdinal(List<DefenceOrdinal> defenceOrdinal) {
        this.defenceOrdinal = defenceOrdinal;
    }

    @O00000Oo_2(name = "LinkageOrdinal")
    public List<LinkageOrdinal> getLinkageOrdinal() {
        return linkageOrdinal;
    }

    @O00000Oo_2(name = "LinkageOrdinal")
    public void setLinkageOrdinal(List<LinkageOrdinal> linkageOrdinal) {
        this.linkageOrdinal = linkageOrdinal;
    }

    @O00000Oo_2(name = "TimingName")
    public String getTimingName() {
        return TimingName;
    }

    @O00000Oo_2(name = "TimingName")
    public void setTimingName(String timingName) {
        TimingName = timingName;
    }
}
