package com.ui.media;

/**
 * The media opened in one window. playHandle is 0 while no stream is open; playState is 1 while
 * paused and 0 while playing.
 */
public class OpenWndInfo {
    public int userId;
    public String devId;
    public int chnId;
    public int wndIndex;
    /**
     * 0 is the main (HD) stream and 1 the extra (fluent) stream.
     */
    public int streamType;
    public int playHandle = 0;
    public int playState = 0;
    public boolean recording = false;
    public String recordPath;
    public boolean muted = false;
    public boolean audioEnabled = false;
    public boolean fisheye360 = false;
    public boolean fisheye180 = false;
}
