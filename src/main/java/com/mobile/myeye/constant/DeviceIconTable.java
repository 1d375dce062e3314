package com.mobile.myeye.constant;

import com.xm.xmsmarthome.R;

/**
 * Device icons, indexed by the device type WifiUtils.getDeviceType reads from a device's hotspot
 * name: 8 is the power socket, every other type shows the camera icon.
 */
public class DeviceIconTable {
    public static final int[] DEVICE_ICONS = {
            R.drawable.dev_type_monitor, R.drawable.dev_type_monitor, R.drawable.dev_type_monitor,
            R.drawable.dev_type_monitor, R.drawable.dev_type_monitor, R.drawable.dev_type_monitor,
            R.drawable.dev_type_monitor, R.drawable.dev_type_monitor, R.drawable.connect_socket
    };
}
