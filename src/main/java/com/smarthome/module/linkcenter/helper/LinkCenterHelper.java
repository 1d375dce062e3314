package com.smarthome.module.linkcenter.helper;

import com.smarthome.module.linkcenter.module.common.entity.BaseDevice;

import java.util.List;

/**
 * Helpers shared by the hub's rule editors.
 */
public class LinkCenterHelper {

    /**
     * Numbers the action devices 1 to n in the order the user sees them, so the per-type lists a
     * rule is saved in can be put back in that order (by Ordinal) when it is read again.
     */
    public static void assignOrdinals(List<? extends BaseDevice> devices) {
        if (devices == null) {
            return;
        }
        for (int i = 0; i < devices.size(); i++) {
            devices.get(i).setOrdinal(i + 1);
        }
    }
}
