/*
 * Window info for playing a recorded file, identified by a videoId string.
 */
package com.media.playback;

import com.ui.media.OpenWndInfo;

/**
 * 设备录像文件播放窗口信息
 *
 */
public class VideoIdPlayInfo extends OpenWndInfo {
    public String videoId;
}
