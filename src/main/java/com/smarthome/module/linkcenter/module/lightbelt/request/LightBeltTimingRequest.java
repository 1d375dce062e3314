/*
 * Gives the generic timing request task its light-belt payload, a LightBeltTimingList built for
 * the device id, and writes timing items into that payload.
 */
package com.smarthome.module.linkcenter.module.lightbelt.request;

import com.smarthome.module.linkcenter.base.LinkCenterCmdRequest;
import com.smarthome.module.linkcenter.module.common.module.timing.TimingRequestTask;
import com.smarthome.module.linkcenter.module.lightbelt.entity.LightBeltTimingList;

import java.util.List;

public class LightBeltTimingRequest extends TimingRequestTask {

    /**
     * Called by the base task to build its command; it goes through createTimingList so a subclass
     * can swap in the list type.
     */
    @Override
    protected LinkCenterCmdRequest createRequest(String deviceId) {
        return createTimingList(deviceId);
    }

    public LightBeltTimingRequest(String loginSN, String deviceId, int msg_id) {
        super(loginSN, deviceId, msg_id);
    }

    protected LightBeltTimingList createTimingList(String deviceId) {
        return new LightBeltTimingList(deviceId);
    }

    /**
     * Casts the inherited request field, so this only works after createRequest has stored a
     * LightBeltTimingList there. The raw List is passed on unchecked.
     */
    @Override
    protected void setTimingList(List list) {
        ((LightBeltTimingList) request).setLightBeltTimingItems(list);
    }
}
