/*
 * Timing request for wall switches. It plugs WallSwitchTimingList into the shared
 * TimingRequestTask as the command request, and writes outgoing timings into that list.
 */
package com.smarthome.module.linkcenter.module.wallswitch.request;

import com.smarthome.module.linkcenter.base.LinkCenterCmdRequest;
import com.smarthome.module.linkcenter.module.common.module.timing.TimingRequestTask;
import com.smarthome.module.linkcenter.module.wallswitch.entity.WallSwitchTimingList;

import java.util.List;

/**
 *      墙壁开关定时数据请求
 *
 */
public class WallSwitchTimingRequest extends TimingRequestTask{

    public WallSwitchTimingRequest(String deviceSn, String subSn, int modelType) {
        super(deviceSn, subSn, modelType);
    }

    @Override
    protected LinkCenterCmdRequest createRequest(String deviceSn) {
        return createWallSwitchTimingList(deviceSn);
    }

    /**
     * createRequest delegates here, so a subclass can supply a different list while still matching
     * the cast in setTimingList.
     */
    protected WallSwitchTimingList createWallSwitchTimingList(String deviceSn) {
        return new WallSwitchTimingList(deviceSn);
    }

    /**
     * The cast requires request to hold a WallSwitchTimingList, as createRequest returns here.
     */
    @Override
    protected void setTimingList(List timings) {
        ((WallSwitchTimingList)request).setWallSwitchTimingList(timings);
    }

}
