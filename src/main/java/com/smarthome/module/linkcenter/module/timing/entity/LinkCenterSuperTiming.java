/*
 * Holds one link-center timing entry as a fastjson bean. It carries scheduling values (Enable,
 * Ordinal, Func, day and time start and stop, TimingName) and one list per action kind: curtains,
 * wall switches, colour lights, remote sends, sockets, cameras, bulbs, and scenario, defence and
 * linkage ordinals. Each getter and setter pair carries the same JSONField name, so an entry is
 * read and written under the device's capitalised or dotted keys rather than the names fastjson
 * would derive from the accessors. LinkCenterSuperTimingList holds these entries, and
 * LinkCenterTimingPresenter reads Ordinal to delete and number entries and flips Enable to switch
 * one on or off.
 */
package com.smarthome.module.linkcenter.module.timing.entity;

import com.alibaba.fastjson.annotation.JSONField;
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
     * Only 0 and 1 are expected here, because on a failed save the presenter undoes a toggle by
     * setting 1 minus this value; any other number would not map back to a valid state.
     */
    private int Enable;//是否启用定时，0-不启用，1-启用
    /**
     * The presenter sends this value to delete an entry on the device. It numbers new entries one
     * above the largest Ordinal in the loaded list, so a list holding 3 and 9 gives 10 next.
     */
    private int Ordinal;//每个定时的唯一标识
    private String Func;
    private int DayStop;
    private int TimeStart;
    private int TimeStop;
    private int DayStart;
    private String TimingName;
    /**
     * Each action list stays null when its key is absent from the parsed JSON, so code reading
     * these lists must check for null before iterating.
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
     * This field shares its name with its element type. Where a simple name could mean either,
     * Java reads it as this field, so static members of the ScenarioOrdinal class need a qualified
     * name inside this class.
     */
    private List<ScenarioOrdinal> ScenarioOrdinal;//情景Ordinal
    private List<DefenceOrdinal> defenceOrdinal;//布防Ordinal
    private List<LinkageOrdinal> linkageOrdinal;//联动Ordinal

    /**
     * The explicit name keeps the capitalised key Enable. Without it, fastjson would use the
     * property name derived from getEnable, which is enable, and the device key would not match.
     */
    @JSONField(name = "Enable")
    public int getEnable() {
        return Enable;
    }

    /**
     * The setter repeats the getter's name so that parsing maps the Enable key back into this
     * field. If the two names differed, a value written out would not be read back in on the next
     * parse.
     */
    @JSONField(name = "Enable")
    public void setEnable(int enable) {
        Enable = enable;
    }

    @JSONField(name = "Ordinal")
    public int getOrdinal() {
        return Ordinal;
    }

    @JSONField(name = "Ordinal")
    public void setOrdinal(int ordinal) {
        Ordinal = ordinal;
    }

    @JSONField(name = "Func")
    public String getFunc() {
        return Func;
    }

    @JSONField(name = "Func")
    public void setFunc(String func) {
        Func = func;
    }

    @JSONField(name = "DayStop")
    public int getDayStop() {
        return DayStop;
    }

    @JSONField(name = "DayStop")
    public void setDayStop(int dayStop) {
        DayStop = dayStop;
    }

    @JSONField(name = "TimeStart")
    public int getTimeStart() {
        return TimeStart;
    }

    @JSONField(name = "TimeStart")
    public void setTimeStart(int timeStart) {
        TimeStart = timeStart;
    }

    @JSONField(name = "TimeStop")
    public int getTimeStop() {
        return TimeStop;
    }

    @JSONField(name = "TimeStop")
    public void setTimeStop(int timeStop) {
        TimeStop = timeStop;
    }

    @JSONField(name = "DayStart")
    public int getDayStart() {
        return DayStart;
    }

    @JSONField(name = "DayStart")
    public void setDayStart(int dayStart) {
        DayStart = dayStart;
    }

    /**
     * Dotted keys such as Curtains.Control cannot be Java identifiers, so the annotation on both
     * accessors is the only thing binding this list to that key.
     */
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
     * The accessor name getiPCStatus would give the property iPCStatus. The annotation replaces it
     * with IPC.Status in both directions.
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
     * This key matches the field name; the accessor-derived name would instead start with a
     * lowercase letter.
     */
    @JSONField(name = "ScenarioOrdinal")
    public List<ScenarioOrdinal> getScenarioOrdinal() {
        return ScenarioOrdinal;
    }

    @JSONField(name = "ScenarioOrdinal")
    public void setScenarioOrdinal(List<ScenarioOrdinal> scenarioOrdinal) {
        ScenarioOrdinal = scenarioOrdinal;
    }

    @JSONField(name = "DefenceOrdinal")
    public List<DefenceOrdinal> getDefenceOrdinal() {
        return defenceOrdinal;
    }

    @JSONField(name = "DefenceOrdinal")
    public void setDefenceOrdinal(List<DefenceOrdinal> defenceOrdinal) {
        this.defenceOrdinal = defenceOrdinal;
    }

    @JSONField(name = "LinkageOrdinal")
    public List<LinkageOrdinal> getLinkageOrdinal() {
        return linkageOrdinal;
    }

    @JSONField(name = "LinkageOrdinal")
    public void setLinkageOrdinal(List<LinkageOrdinal> linkageOrdinal) {
        this.linkageOrdinal = linkageOrdinal;
    }

    /**
     * As with the other scalar fields, the capitalised key TimingName survives only because of
     * this annotation and the matching one on the setter.
     */
    @JSONField(name = "TimingName")
    public String getTimingName() {
        return TimingName;
    }

    @JSONField(name = "TimingName")
    public void setTimingName(String timingName) {
        TimingName = timingName;
    }
}
