/*
 * Window info for live device playback, adding a device name field.
 */
package com.media.playback;

import com.ui.media.OpenWndInfo;

/**
 * 设备文件实时预览
 *
 */
public class DevicePlayInfo extends OpenWndInfo {
    public String devName;
}
