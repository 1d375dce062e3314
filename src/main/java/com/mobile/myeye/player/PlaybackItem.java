/*
 * Shared playback state plus three abstract steps: query a day's time sections, build a time map
 * from the returned section bytes, and seek the stream to a time.
 */
package com.mobile.myeye.player;

public abstract class PlaybackItem {
	public int userId;
	public int playHandle = 0;
	public int channel;
	public int streamType = 0;
	public boolean soundOn = false;
	public boolean recording = false;
	public int started = 0;

	public abstract int queryTimeSections(int[] date);

	public abstract byte[] buildTimeMap(int sectionCount, byte[] timeSections, int btimes);

	public abstract int seekToTime(Object playWnd, int second, int time);
}
