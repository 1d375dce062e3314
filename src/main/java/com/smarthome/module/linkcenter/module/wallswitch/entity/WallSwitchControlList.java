package com.smarthome.module.linkcenter.module.wallswitch.entity;

import com.O000000o.O000000o.O000000o.O00000Oo_2;
import com.smarthome.module.linkcenter.base.LinkCenterCmdRequest;
import com.smarthome.util.JsonRequestBuilder;

import java.util.List;

/**
 * Requests the control state of one sub-device; its serial number is sent as a one-element array.
 */
public class WallSwitchControlList extends LinkCenterCmdRequest {
    private List<WallSwitchControl> wallSwitchControls;

    public WallSwitchControlList() {
    }

    public WallSwitchControlList(String subSN) {
        super(subSN);
    }

    @O00000Oo_2(name = "WallSwitch.Control")
    public List<WallSwitchControl> getWallSwitchControls() {
        return wallSwitchControls;
    }

    @O00000Oo_2(name = "WallSwitch.Control")
    public void setWallSwitchControls(List<WallSwitchControl> wallSwitchControls) {
        this.wallSwitchControls = wallSwitchControls;
    }

    @O00000Oo_2(O000o00 = false)
    @Override
    protected Object getExtraJsonObj() {
        return new String[]{mSubSN};
    }

    @O00000Oo_2(O000o00 = false)
    @Override
    protected String getCmdName() {
        // The command name here differs from the data key used in setJSONStr.
        return "LinkCenter.Status";
    }

    @O00000Oo_2(O000o00 = false)
    @Override
    protected String getDataName() {
        return "LinkCenter.SubSN";
    }

    @O00000Oo_2(O000o00 = false)
    @Override
    public boolean isArray() {
        return true;
    }

    @Override
    protected String setJSONStr() {
        // This key is the same one named on the list getter and setter; keep the three in step.
        return JsonRequestBuilder.buildJsonFromSource(getSessionID(), getCmdName(), "WallSwitch.Control", this);
    }
}
