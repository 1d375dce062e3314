package com.mobile.myeye;

import com.mobile.myeye.entity.SystemInfo;

/**
 * What is known about one device, kept by DeviceManager under the device id: its SystemInfo and
 * its connection type (value: 0 P2P, 1 transmit, other IP).
 */
public class DevConfig {
    public String label;
    public SystemInfo systemInfo;
    public int value;
}
