/*
 * Splits one byte into two flags: the low nibble sets channel index*2 and the high nibble sets
 * index*2+1. Both flags go into DeviceManager alarmStates, and the lower enabled channel is
 * returned, or -1 if neither is set.
 */
package com.media.playback2;

import com.mobile.myeye.data.DeviceManager;

public class ChannelBitParser extends FileSearcher {

    public int parseChannel(int index, byte b) {
        boolean secondChannelEnabled = false;
        int channelIndex = index * 2;
        int highNibble = b >> 4;
        int lowNibble = b & 0xF;
        boolean valid = highNibble != 0 || lowNibble != 0;
        boolean firstChannelEnabled = (b & 0xF) != 0;
        int channel = -1;
        if (firstChannelEnabled && valid) {
            channel = channelIndex;
        }
        DeviceManager.getInstance().alarmStates.put(channelIndex, firstChannelEnabled);
        int secondChannel = channelIndex + 1;
        if (b >> 4 != 0) {
            secondChannelEnabled = true;
        }
        if (secondChannelEnabled && valid && channel == -1) {
            channel = secondChannel;
        }
        DeviceManager.getInstance().alarmStates.put(secondChannel, secondChannelEnabled);
        // For index 3 and byte 0x30, the low flag is false and the high flag is true, so 7 is
        // returned.
        return valid ? channel : -1;
    }
}
