/*
 * Holds one live window's stream handle, channel, sound and recording state.
 */
package com.mobile.myeye.player;

public abstract class LivePlayItem{
	public int playHandle = 0;
	public int channel;
	public int streamType = 0;
	public boolean soundOn = false;
	public boolean recording = false;
	public String recordFile;
	public int started = 0;
}
