// Stands in for the vendor's native device SDK: the client of the alarm/push server, answered
// from the alarm records the DeviceWorld keeps per device (6000 link, 6001 unlink, 6003 alarm
// search, 6004 alarm picture).
package com.lib.Mps;

import com.lib.DeviceWorld;

public class MpsClient {
    /** Push alarms of the device to this phone: 6000. */
    public static void LinkDev(int user, String sn, String loginName, String password, int seq) {
        DeviceWorld.get().linkPush(user, sn, true, seq);
    }

    /** Stop pushing alarms of the device: 6001. */
    public static void UnlinkDev(int user, String sn, int seq) {
        DeviceWorld.get().linkPush(user, sn, false, seq);
    }

    /** 6003: str = serial, arg3 = record count, pData = the records (JSON text, a NUL after each). */
    public static void SearchAlarmInfo(int user, byte[] request, int seq) {
        DeviceWorld.get().searchAlarms(user, request, seq);
    }

    /** Saves the alarm's picture at path: 6004, str = path. */
    public static void SearchAlarmPic(int user, String path, byte[] request, int seq) {
        DeviceWorld.get().alarmPicture(user, path, request, seq);
    }
}
