/*
 * Logs the demo account in through FunSDK and lets the reply fill DeviceManager's device list. It
 * then points DeviceManager at one serial with the given device type, so a screen built afterwards
 * finds that device already selected.
 */
package com.mobile.myeye.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.mobile.myeye.data.DeviceManager;
import com.mobile.myeye.entity.SystemInfo;

import org.junit.Ignore;

/**
 * Brings the app to where the device list opens a device: the demo account's list loaded as the
 * login does, then the device's fields set as MainDeviceListFragment.openDevice sets them.
 */
@Ignore("helper of the live view and doorbell tests, no tests of its own")
public class MonitorActivitySupport {

    public static void openDevice(String sn, int devType) {
        // The listener acts only on message 5000 with a non-negative arg1. It stores arg2 as
        // SDBDeviceInfo.encodeType before parsing the payload as the "ALL" list, so the type is
        // set before the list is read.
        final int user = FunSDK.RegUser(new IFunSDKResult() {
            @Override
            public int OnFunSDKResult(Message msg, MsgContent ex) {
                if (msg.what == 5000 && msg.arg1 >= 0) {
                    SDBDeviceInfo.encodeType = msg.arg2;
                    DeviceManager.getInstance().parseDeviceList(ex.pData, "ALL");
                }
                return 0;
            }
        });
        FunSDK.SysGetDevList(user, "demo", "demo1234", 0);
        // Draining the main looper delivers the list reply before the listener is unregistered on
        // the next line.
        shadowOf(Looper.getMainLooper()).idle();
        FunSDK.UnRegUser(user);
        DeviceManager.getInstance().spareField = 0;
        // devType goes into devIdNum; MonitorActivityTest passes 0 in setUp and 9 for its fisheye
        // test.
        DeviceManager.getInstance().devIdNum = devType;
        DeviceManager.getInstance().currentDevId = sn;
        DeviceManager.getInstance().setDevInfo(DeviceManager.getInstance().findDevice(sn));
        DeviceManager.getInstance().setSystemInfo(sn, new SystemInfo(sn), 0);
    }
}
