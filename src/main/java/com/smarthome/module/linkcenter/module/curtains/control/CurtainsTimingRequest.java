/*
 * Adapts the shared timing request task to curtains: the task's request becomes a
 * CurtainsTimingList, and timing lists are handed to it.
 */
package com.smarthome.module.linkcenter.module.curtains.control;

import com.smarthome.module.linkcenter.base.LinkCenterCmdRequest;
import com.smarthome.module.linkcenter.module.common.module.timing.TimingRequestTask;
import com.smarthome.module.linkcenter.module.curtains.entity.CurtainsTimingList;

import java.util.List;

public class CurtainsTimingRequest extends TimingRequestTask {
    public CurtainsTimingRequest(String devMac, String subSn, int modelType) {
        super(devMac, subSn, modelType);
    }

    @Override
    protected LinkCenterCmdRequest createRequest(String devMac) {
        return newTimingList(devMac);
    }

    protected CurtainsTimingList newTimingList(String devMac) {
        return new CurtainsTimingList(devMac);
    }

    /**
     * The cast holds because createRequest builds the request through newTimingList, which returns
     * a CurtainsTimingList. An override of newTimingList must keep that type.
     */
    @Override
    protected void setTimingList(List timingList) {
        ((CurtainsTimingList) request).setTimingList(timingList);
    }
}
