/*
 * Models the LinkCenter device table, with one list per device kind, each bound to a dotted JSON
 * key such as "WallSwitch.Control". fastjson fills the lists through the annotated setters, either
 * when JSON is passed to the String constructor of the base class or through direct setter calls.
 * getDevList then merges every list into a single DeviceInfo list, and getCmdName gives the base
 * class its fixed command name.
 */
package com.module.mainpage.maindevlist.entity.linkcentersubdev;

import com.alibaba.fastjson.annotation.JSONField;
import com.smarthome.base.DeviceInfo;
import com.smarthome.base.JsonConfigRequest;
import com.smarthome.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class LinkCenterDevStatusList extends JsonConfigRequest {

    /**
     * Each list is null until its setter runs, for example when its key is absent from the parsed
     * JSON.
     */
    private List<WallSwitchControl> mWallSwitchControlList;//智能墙壁开关
    private List<CurtainsControl> mCurtainsControlList;//智能窗帘
    private List<BeltLightControl> mBeltLightControlList;//智能灯带
    private List<LinkSocketControl> mLinkSocketControlList;//连接插座
    private List<SmartButtonControl> mSmartButtonControlList;//智能按钮
    private List<InfraredControl> mInfraredControlList;//红外遥控设备
    private List<GeneralSensorControl> mGeneralSensorControlList;
    private List<EnvironSensorControl> mEnvironSensorControlList;//环境传感器 温湿度、光照

    public LinkCenterDevStatusList() {
    }

    /**
     * Hands the raw JSON to the JsonConfigRequest constructor, which handles it.
     */
    public LinkCenterDevStatusList(String json) {
        super(json);
    }

    @JSONField(name = "WallSwitch.Control")
    public List<WallSwitchControl> getWallSwitchControlList() {
        return mWallSwitchControlList;
    }

    @JSONField(name = "WallSwitch.Control")
    public void setWallSwitchControlList(List<WallSwitchControl> mWallSwitchControlList) {
        this.mWallSwitchControlList = mWallSwitchControlList;
    }

    @JSONField(name = "Curtains.Control")
    public List<CurtainsControl> getCurtainsControlList() {
        return mCurtainsControlList;
    }

    @JSONField(name = "Curtains.Control")
    public void setCurtainsControlList(List<CurtainsControl> mCurtainsControlList) {
        this.mCurtainsControlList = mCurtainsControlList;
    }

    @JSONField(name = "ColorLight.Control")
    public List<BeltLightControl> getBeltLightControlList() {
        return mBeltLightControlList;
    }

    @JSONField(name = "ColorLight.Control")
    public void setBeltLightControlList(List<BeltLightControl> mBeltLightControlList) {
        this.mBeltLightControlList = mBeltLightControlList;
    }

    /**
     * Sockets come from "PowerSocket.Status", not from a ".Control" key, so the JSON key cannot be
     * inferred from the class name.
     */
    @JSONField(name = "PowerSocket.Status")
    public List<LinkSocketControl> getLinkSocketControlList() {
        return mLinkSocketControlList;
    }

    @JSONField(name = "PowerSocket.Status")
    public void setLinkSocketControlList(List<LinkSocketControl> mLinkSocketControlList) {
        this.mLinkSocketControlList = mLinkSocketControlList;
    }

    /**
     * Buttons share the "PowerSocket" prefix under the separate key "PowerSocket.Button".
     */
    @JSONField(name = "PowerSocket.Button")
    public List<SmartButtonControl> getSmartButtonControlList() {
        return mSmartButtonControlList;
    }

    @JSONField(name = "PowerSocket.Button")
    public void setSmartButtonControlList(List<SmartButtonControl> mSmartButtonControlList) {
        this.mSmartButtonControlList = mSmartButtonControlList;
    }

    @JSONField(name = "Remote.AutoSend")
    public List<InfraredControl> getInfraredControlList() {
        return mInfraredControlList;
    }

    @JSONField(name = "Remote.AutoSend")
    public void setInfraredControlList(List<InfraredControl> mInfraredControlList) {
        this.mInfraredControlList = mInfraredControlList;
    }

    @JSONField(name = "General.Sensor")
    public List<GeneralSensorControl> getGeneralSensorControlList() {
        return mGeneralSensorControlList;
    }

    @JSONField(name = "General.Sensor")
    public void setGeneralSensorControlList(List<GeneralSensorControl> mGeneralSensorControlList) {
        this.mGeneralSensorControlList = mGeneralSensorControlList;
    }

    @JSONField(name = "Environ.Sensor")
    public List<EnvironSensorControl> getEnvironSensorControlList() {
        return mEnvironSensorControlList;
    }

    @JSONField(name = "Environ.Sensor")
    public void setEnvironSensorControlList(List<EnvironSensorControl> mEnvironSensorControlList) {
        this.mEnvironSensorControlList = mEnvironSensorControlList;
    }

    /**
     * Excluded from serialization, so the merged view is not written back out as an extra
     * property.
     */
    @JSONField(serialize = false)
    public List<DeviceInfo> getDevList() {
        // Builds a new list on each call, in a fixed order: wall switches, curtains, lights,
        // sockets, buttons, infrared, general sensors, then environment sensors. An entry's index
        // therefore follows this order.
        List<DeviceInfo> deviceInfos = new ArrayList<>();
        ListUtils.addAll(deviceInfos, mWallSwitchControlList);
        ListUtils.addAll(deviceInfos, mCurtainsControlList);
        ListUtils.addAll(deviceInfos, mBeltLightControlList);
        ListUtils.addAll(deviceInfos, mLinkSocketControlList);
        ListUtils.addAll(deviceInfos, mSmartButtonControlList);
        ListUtils.addAll(deviceInfos, mInfraredControlList);
        ListUtils.addAll(deviceInfos, mGeneralSensorControlList);
        ListUtils.addAll(deviceInfos, mEnvironSensorControlList);
        // Returns null rather than an empty list when nothing was added, so callers must
        // null-check. For example, all eight lists empty gives null, while a single wall switch
        // gives a list of size 1.
        return deviceInfos.isEmpty() ? null : deviceInfos;
    }

    /**
     * Supplies the fixed command name "LinkCenter.DevTableAndState" to the base request. It is
     * excluded from serialization so it is not emitted as a property.
     */
    @Override
    @JSONField(serialize = false)
    protected String getCmdName() {
        return "LinkCenter.DevTableAndState";
    }
}
