/*
 * Request carrying the WallSwitchControl list of one sub device under the JSON key
 * WallSwitch.Control. The overrides supply the inherited request code with its command name, data
 * name, array flag and extra object, and are all kept out of serialization.
 */
package com.smarthome.module.linkcenter.module.wallswitch.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.smarthome.module.linkcenter.base.LinkCenterCmdRequest;
import com.smarthome.util.JsonRequestBuilder;

import java.util.List;

public class WallSwitchControlList extends LinkCenterCmdRequest {
    private List<WallSwitchControl> wallSwitchControls;

    public WallSwitchControlList() {
    }

    public WallSwitchControlList(String subSN) {
        super(subSN);
    }

    @JSONField(name = "WallSwitch.Control")
    public List<WallSwitchControl> getWallSwitchControls() {
        return wallSwitchControls;
    }

    @JSONField(name = "WallSwitch.Control")
    public void setWallSwitchControls(List<WallSwitchControl> wallSwitchControls) {
        this.wallSwitchControls = wallSwitchControls;
    }

    @JSONField(serialize = false)
    @Override
    protected Object getExtraJsonObj() {
        // The serial number inherited from the base request is wrapped as a one-element array.
        return new String[]{mSubSN};
    }

    @JSONField(serialize = false)
    @Override
    protected String getCmdName() {
        return "LinkCenter.Status";
    }

    @JSONField(serialize = false)
    @Override
    protected String getDataName() {
        return "LinkCenter.SubSN";
    }

    @JSONField(serialize = false)
    @Override
    public boolean isArray() {
        return true;
    }

    @Override
    protected String setJSONStr() {
        // The body is built by JsonRequestBuilder from this object's WallSwitch.Control source
        // key, together with the session id and the LinkCenter.Status command.
        return JsonRequestBuilder.buildJsonFromSourceKey(getSessionID(), getCmdName(), "WallSwitch.Control", this);
    }
}
