package com.media.playback2;

import com.mobile.myeye.data.DeviceManager;

public class ChannelBitParser extends FileSearcher {

    /**
     * Byte n describes channels 2n and 2n+1. The low nibble sets 2n and the high nibble sets 2n+1,
     * and both are written to alarmStates. The method returns -1 when both nibbles are zero. For
     * example, n=3 with b=0x10 returns 7. Because the shift keeps the sign, a negative byte counts
     * as having its high nibble set.
     */
    public int parseChannel(int index, byte b) {
        boolean refChannel = false;
        int channelIndex = index * 2;
        int highNibble = b >> 4;
        int lowNibble = b & 0xF;
        boolean valid = highNibble != 0 || lowNibble != 0;
        boolean secondChannelEnabled = (b & 0xF) != 0;
        int flag = -1;
        if (secondChannelEnabled && valid) {
            flag = channelIndex;
        }
        DeviceManager.getInstance().alarmStates.put(channelIndex, secondChannelEnabled);
        int temp = channelIndex + 1;
        if (b >> 4 != 0) {
            refChannel = true;
        }
        if (refChannel && valid && flag == -1) {
            flag = temp;
        }
        DeviceManager.getInstance().alarmStates.put(temp, refChannel);
        return valid ? flag : -1;
    }
}
