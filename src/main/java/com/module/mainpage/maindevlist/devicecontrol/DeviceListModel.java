/*
 * Asks the FunSDK for device online states and routes its replies back to a result callback, and
 * also forwards password, name and delete requests for listed devices. The object registers itself
 * with FunSDK when it is constructed, and the returned session id is used by both state-refresh
 * methods. Replies come back asynchronously through OnFunSDKResult, which updates the online flag
 * of the matching entry in the shared DeviceManager list. onDestory clears the held references and
 * unregisters the session, after which replies are ignored because the callback is null.
 */
package com.module.mainpage.maindevlist.devicecontrol;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.mobile.myeye.data.DeviceManager;
import com.mobile.myeye.entity.SystemInfo;
import com.module.mainpage.maindevlist.entity.DeleteDev;
import com.module.mainpage.maindevlist.entity.DevItem;
import com.module.mainpage.maindevlist.entity.ModifyNorDevInfo;
import com.smarthome.base.BaseResultParser;
import com.smarthome.module.linkcenter.device.LinkCenterDevTypes;
import com.smarthome.request.RequestController.ResultListener;
import com.smarthome.util.ListUtils;

import java.util.List;

public class DeviceListModel extends BaseResultParser implements IFunSDKResult {
    /**
     * Created lazily on the first modify call and then reused by both modifyDevPassword and
     * modifyDevName.
     */
    private ModifyNorDevInfo modifyDev;
    private DeleteDev deleteDev;

    public SDBDeviceInfo mDevInfo;
    public List<DevItem> devItems; // 设备列表

    /**
     * Assigned during field initialisation, so this object is registered as the FunSDK result
     * receiver before the constructor body runs.
     */
    public int mSessionID = FunSDK.RegUser(this);

    public DeviceListModel(List<DevItem> devItems, ResultCallback callback) {
        this.devItems = devItems;
        this.callback = callback;
    }

    /**
     * 获取设备信息
     */
    public void getSystemInfo(String sn, ResultListener callback) {
        SystemInfo msg = new SystemInfo(sn);
        msg.requestGet(callback);
    }

    /**
     * 修改普通设备密码
     */
    public boolean modifyDevPassword(SDBDeviceInfo devInfo, String newPwd, String actionType, ResultListener callback) {
        if (modifyDev == null) modifyDev = new ModifyNorDevInfo(devInfo.getSN());
        // The SN is reset on every call because the cached instance keeps the serial number of
        // whichever device it was first built for.
        modifyDev.setSN(devInfo.getSN());
        modifyDev.setActionType(actionType);
        return modifyDev.modifyDevPwd(devInfo, newPwd, callback);
    }

    /**
     * 修改普通设备名称
     *
     * @param pos 要修改名称的item位置
     */
    public boolean modifyDevName(SDBDeviceInfo devInfo, String devName, int pos, ResultListener callback) {
        if (modifyDev == null) modifyDev = new ModifyNorDevInfo(devInfo.getSN());
        // The row position is carried on the shared request object together with the SN.
        modifyDev.setPos(pos);
        modifyDev.setSN(devInfo.getSN());
        return modifyDev.modifyDevName(devInfo, devName, callback);
    }

    /**
     * 删除设备
     *
     * @param pos 删除条目的位置
     */
    public void deleteDevice(String sn, int pos, ResultListener callback) {
        // Same lazy reuse as modifyDev: the cached request object gets its SN and position
        // overwritten on each call.
        if (deleteDev == null) deleteDev = new DeleteDev(sn);
        deleteDev.setSN(sn);
        deleteDev.setPos(pos);
        deleteDev.requestSet(callback);
    }

    /**
     * 刷新设备状态
     */
    public void refreshDevState(String sn) {
        // The reply is not returned here; it arrives later in OnFunSDKResult.
        FunSDK.SysGetDevState(mSessionID, sn, 0);
    }

    /**
     * 设备列表的状态拼接列表
     */
    public void refreshAllDevStates() {
        if (devItems == null || devItems.isEmpty()) {
            Log.e("requestRefreshDevState ", "设备列表没有设备");
            return;
        }
        // Collects serial numbers with a trailing separator each, for example "A1;B2;" for two
        // plain devices.
        StringBuffer sbSN = new StringBuffer();
        for (int i = 0; i < devItems.size(); i++) {
            // 类型为-1的条目带有子设备列表
            if (devItems.get(i).getDevType() == -1) {
                List<DevItem> subItemList = devItems.get(i).getSubItemList();
                for (int j = 0, count = ListUtils.size(subItemList); j < count; j++) {
                    // Sub-devices of a link-center type are left out of the query.
                    if (!LinkCenterDevTypes.isLinkCenterDevType(subItemList.get(j).getDevType())) {
                        sbSN.append(subItemList.get(j).getSN() + ";");
                    }
                }
            } else {
                if (!LinkCenterDevTypes.isLinkCenterDevType(devItems.get(i).getDevType())) {
                    sbSN.append(devItems.get(i).getSN() + ";");
                }
            }
        }
        // One request is sent for all collected devices instead of one request per device.
        FunSDK.SysGetDevState(mSessionID, sbSN.toString(), 0);
    }

    public void onDestory() {
        mDevInfo = null;
        devItems = null;
        callback = null;
        // Unregistering after clearing the references stops further FunSDK replies from reaching
        // this object.
        FunSDK.UnRegUser(mSessionID);
    }

    /**
     * The method lock serialises replies, and the inner lock on the shared list guards the
     * iteration against other code that locks the same list.
     */
    private synchronized void handleDevOnline(Message msg, MsgContent msgContent) {
        List<SDBDeviceInfo> deviceList = DeviceManager.getInstance().getDeviceList();
        if (ListUtils.isEmpty(deviceList)) return;
        synchronized (deviceList) {
            for (SDBDeviceInfo info : deviceList) {
                if (!TextUtils.isEmpty(info.getSN()) && info.getSN().equals(msgContent.str)) {
                    // A positive arg1 marks the device online, while zero marks it offline.
                    info.isOnline = (msg.arg1 > 0);
                    callback.handleFailure(info);
                    // Only the first entry whose SN matches is updated.
                    break;
                }
            }
        }
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        // The result stays -1 when no callback is set or when devItems has already been cleared.
        int ret = -1;
        if (callback != null) {
            switch (msg.what) {
                case 5009:
                    // A negative arg1 is forwarded to the callback unchanged with code 7, and the
                    // device list is not touched.
                    if (msg.arg1 < 0) {
                        callback.onSdkResult(7, msg, msgContent);
                    } else {
                        if (devItems == null) {
                            Log.e("DeviceModel", "设备列表居然为空！！！！");
                            return ret;
                        }
                        handleDevOnline(msg, msgContent);
                    }
                    break;
                default:
                    break;
            }
            // Any message, including ids other than 5009, returns 0 once a callback is present.
            ret = 0;
        }
        return ret;
    }
}
