/*
 * Registers with FunSDK once on create. Each start then rebuilds the push-device list kept by
 * DeviceManager from a copy of its device list, and links through MpsClient every device whose
 * push switch is on. The shared list is cleared at the start of each run and again on destroy, so
 * it holds only the devices picked by the latest start. OnFunSDKResult takes no action on any
 * reply.
 */
package com.mobile.myeye.service.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.Mps.MpsClient;
import com.lib.MsgContent;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.mobile.myeye.data.DeviceManager;
import com.mobile.myeye.entity.PushDeviceInfo;
import com.utils.ByteUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Alarm push for the logged-in account: each start collects the devices whose push switch is on
 * (kept per device as "device_push_" + sn) and links them for push. Logging out stops the service.
 */
public class SmartHomePushService extends Service implements IFunSDKResult {

    private int userId;

    @Override
    public void onCreate() {
        super.onCreate();
        // The id returned here is passed to every LinkDev call and is released with UnRegUser in
        // onDestroy.
        userId = FunSDK.GetId(userId, this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Vector<PushDeviceInfo> pushDevices = DeviceManager.getInstance().getPushDevices();
        // Emptied first so devices from an earlier start that are now switched off do not stay in
        // the shared list.
        pushDevices.clear();
        // The loop walks a copy, so changes made to the manager's own list while it runs do not
        // reach the iteration.
        List<SDBDeviceInfo> devices = new ArrayList<>(DeviceManager.getInstance().getDeviceList());
        for (SDBDeviceInfo info : devices) {
            PushDeviceInfo pushDevice = new PushDeviceInfo(ByteUtils.bytesToString(info.st_0_Devmac), info);
            if (pushDevice.getPush(this, false)) {
                pushDevices.add(pushDevice);
                MpsClient.LinkDev(userId, pushDevice.getSn(), ByteUtils.bytesToString(info.st_4_loginName),
                        ByteUtils.bytesToString(info.st_5_loginPsw), 0);
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        return 0;
    }

    @Override
    public void onDestroy() {
        FunSDK.UnRegUser(userId);
        DeviceManager.getInstance().getPushDevices().clear();
        super.onDestroy();
    }
}
