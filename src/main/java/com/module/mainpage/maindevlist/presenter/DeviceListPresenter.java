/*
 * Drives the main device list screen. A DevListManager keeps the ordered rows: top-level devices,
 * link-center sub-devices, and group rows of type -1 that hold sub-items. A DeviceListModel sends
 * login, rename, password, delete and refresh requests. Fragment actions and EventBus posts from
 * the group screen arrive through public methods and @Subscribe handlers, which check the device
 * is online, build a reusable listener for that request kind and send the request. Each callback
 * finds the affected row by serial number as an index array, length 1 for a top-level row or
 * length 2 (group row, position inside group) for a grouped one, then redraws that row or posts a
 * PostObjWrapper event for the group screen. EventBus registration starts in the constructor and
 * ends in onDestroy, which also releases and nulls both helpers, so nothing may be called
 * afterwards.
 */
package com.module.mainpage.maindevlist.presenter;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.utils.ByteUtils;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.lib.sdk.struct.SDK_ChannelNameConfigAll;
import com.mobile.myeye.data.DeviceManager;
import com.mobile.myeye.entity.SystemInfo;
import com.mobile.myeye.entity.WiFiDevice;
import com.mobile.myeye.utils.StringUtils;
import com.module.mainpage.maindevlist.capability.DevListUtils;
import com.module.mainpage.maindevlist.capability.DevTypeChecker;
import com.module.mainpage.maindevlist.devicecontrol.DevListManager;
import com.module.mainpage.maindevlist.devicecontrol.DeviceListModel;
import com.module.mainpage.maindevlist.devicecontrol.DeviceStatusUpdater;
import com.module.mainpage.maindevlist.entity.DeleteDev;
import com.module.mainpage.maindevlist.entity.DevItem;
import com.module.mainpage.maindevlist.entity.ModifyNorDevInfo;
import com.module.mainpage.maindevlist.entity.UserLoginChange;
import com.module.mainpage.maindevlist.entity.linkcentersubdev.BeltLightControl;
import com.module.mainpage.maindevlist.entity.linkcentersubdev.LinkCenterDevStatusList;
import com.module.mainpage.maindevlist.entity.linkcentersubdev.LinkSocketControl;
import com.module.mainpage.maindevlist.module.idr.service.IDRSleepService;
import com.module.mainpage.maindevlist.ui.MainDeviceListFragment;
import com.smarthome.base.BaseFragmentPresenter;
import com.smarthome.base.BaseResultParser;
import com.smarthome.base.DeviceInfo;
import com.smarthome.base.WeakFragmentCallback;
import com.smarthome.entity.PostObjWrapper;
import com.smarthome.module.ManySocket.entity.ManySocketStatus;
import com.smarthome.module.linkcenter.device.LinkCenterDevTypes;
import com.smarthome.module.linkcenter.module.curtains.entity.CurtainsControl;
import com.smarthome.module.linkcenter.module.curtains.entity.CurtainsControlList;
import com.smarthome.module.linkcenter.module.lightbelt.entity.LightBeltStatus;
import com.smarthome.module.linkcenter.module.lightbelt.entity.LightBeltStatusList;
import com.smarthome.module.linkcenter.module.linksocket.entity.LinkSocketStatus;
import com.smarthome.module.linkcenter.module.linksocket.entity.LinkSocketStatusList;
import com.smarthome.module.linkcenter.module.subset.entity.DeleteSubDev;
import com.smarthome.module.linkcenter.module.subset.entity.ModifySubName;
import com.smarthome.module.linkcenter.module.subset.entity.ModifySubSn;
import com.smarthome.module.linkcenter.module.wallswitch.entity.WallSwitchControl;
import com.smarthome.module.linkcenter.module.wallswitch.entity.WallSwitchControlList;
import com.smarthome.module.scenelamp.entity.SceneLampControl;
import com.smarthome.request.RequestController;
import com.smarthome.util.ListUtils;
import com.smarthome.util.TimeSyncUtils;
import com.socket.entity.OPPowerSocketGet;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * As a BaseResultParser.ResultCallback it also receives handleFailure, onResult and onSdkResult;
 * the last two always dismiss the loading dialog before doing anything else.
 */
public class DeviceListPresenter extends BaseFragmentPresenter<MainDeviceListFragment> implements BaseResultParser.ResultCallback {

    /**
     * Each listener field is null until its init method runs. It is then kept for the presenter's
     * lifetime, so every request of one kind shares one instance. Callbacks therefore find their
     * row from the serial number, sub serial or position carried in the reply, not from captured
     * state.
     */
    private RequestController.ResultListener<SystemInfo> loginCallback;
    private RequestController.ResultListener<ModifyNorDevInfo> modifyDevInfoCallback;
    private RequestController.ResultListener<OPPowerSocketGet> powerSocketStatusCallback;
    private RequestController.ResultListener<OPPowerSocketGet> powerSocketSwitchCallback;
    private RequestController.ResultListener<SceneLampControl> sceneLampStatusCallback;
    private RequestController.ResultListener<SceneLampControl> sceneLampSwitchCallback;
    private RequestController.ResultListener<ManySocketStatus> manySocketStatusCallback;
    private RequestController.ResultListener<ModifyNorDevInfo> modifyDevNameCallback;
    private RequestController.ResultListener<DeleteDev> deleteDevCallback;
    /**
     * The two WeakFragmentCallback fields get showError and isGetRequest set to false once, right
     * after they are built, so those settings hold for every later request through them.
     */
    private WeakFragmentCallback<DeleteSubDev> deleteSubDevCallback;
    private WeakFragmentCallback<ModifySubName> modifySubNameCallback;
    private RequestController.ResultListener<WallSwitchControlList> wallSwitchCallback;
    private RequestController.ResultListener<CurtainsControlList> curtainsCallback;
    private RequestController.ResultListener<LightBeltStatusList> lightBeltCallback;
    private RequestController.ResultListener<LinkSocketStatusList> linkSocketCallback;
    private RequestController.ResultListener<LinkCenterDevStatusList> devStatusCallback;
    private RequestController.ResultListener<ManySocketStatus> manySocketPowerCallback;
    private DevListManager devListManager;
    private DeviceListModel devOperator;
    /**
     * Wall-clock millis of the last refresh that canRefresh let through. It starts at 0, so the
     * first call passes.
     */
    private long lastRefreshTime;

    public DeviceListPresenter(MainDeviceListFragment fragment) {
        this.fragment = fragment;
        List<SDBDeviceInfo> data = DeviceManager.getInstance().getDeviceList();
        String account = null;
        // Account key for the saved list: credentials[0] for one login type, or the fixed _LOCALLOGIN_
        // for the other. It stays null when neither check passes.
        if (DevTypeChecker.isTypeOne()) {
            account = DeviceManager.getInstance().credentials[0];
        } else if (DevTypeChecker.isTypeTwo()) {
            account = "_LOCALLOGIN_";
        }
        // The manager is built first because the model is created over the list it returns and
        // needs it at construction.
        devListManager = new DevListManager(account, data);
        // The model takes this presenter as its result target, which is how onResult, onSdkResult
        // and handleFailure get called.
        devOperator = new DeviceListModel(devListManager.getDevList(), this);
        // From here every @Subscribe method below receives posts. onDestroy undoes this
        // registration.
        EventBus.getDefault().register(this);
    }

    /**
     * All four PostObjWrapper subscribers in this class take the same event type, so EventBus
     * hands every wrapper to each of them, and each one first filters on the target name. Here the
     * device type picks the action: 1 or 3 power socket, 2 scene lamp, 16 multi-socket, 104 or 107
     * light belt, 102 wall switch, 103 curtains, 100 link socket. The wrapper's position is used
     * as the outlet or switch argument where one is needed. Other types are ignored.
     */
    @Subscribe
    public void receiverGroupDevSwitch(PostObjWrapper<DevItem> postObjWrapper) {
        if (postObjWrapper == null || !"CHANGE_GROUP_DEV_SWITCH".equals(postObjWrapper.getTargetName())) {
            return;
        }
        DevItem devItem = postObjWrapper.getPostObj();
        if (devItem.getDevType() == 1 || devItem.getDevType() == 3) {
            togglePowerSocket(devItem);
        } else if (devItem.getDevType() == 2) {
            toggleSceneLamp(devItem);
        } else if (devItem.getDevType() == 16) {
            toggleManySocket(devItem, postObjWrapper.getPos());
        } else if (devItem.getDevType() == 104 || devItem.getDevType() == 107) {
            setLightBelt(devItem);
        } else if (devItem.getDevType() == 102) {
            setWallSwitch(devItem, postObjWrapper.getPos());
        } else if (devItem.getDevType() == 103) {
            setCurtains(devItem, postObjWrapper.getPos());
        } else if (devItem.getDevType() == 100) {
            setLinkSocket(devItem);
        }
    }

    /**
     * Passes -1 as the list position because the group screen has no row index here. A successful
     * top-level delete is later resolved through deleteDevBySn using the reply's serial number.
     */
    @Subscribe
    public void receiverGroupDelDevItem(PostObjWrapper<DevItem> postObjWrapper) {
        if (postObjWrapper == null || !"DELETE_GROUP_DEV".equals(postObjWrapper.getTargetName())) {
            return;
        }
        deleteDevItem(postObjWrapper.getPostObj(), -1);
    }

    /**
     * The extra object of the wrapper is taken as the new name. The position is -1, as in the
     * delete handler.
     */
    @Subscribe
    public void receicerGroupModifyDevName(PostObjWrapper<DevItem> postObjWrapper) {
        if (postObjWrapper == null || !"MODIFY_GROUP_DEV".equals(postObjWrapper.getTargetName())) {
            return;
        }
        renameDevItem(postObjWrapper.getPostObj(),
                (String) postObjWrapper.getExtObj(), -1);
    }

    /**
     * Unlike onDeviceClick, the int results of loginDevice and connectSubDevice are dropped here,
     * so an offline device gives a toast but no row redraw on the main list. Types that are
     * neither channel-valid nor link-center do nothing.
     */
    @Subscribe
    public void receiverLoginDev(PostObjWrapper<DevItem> postObjWrapper) {
        if (postObjWrapper == null || !"RECEIVE_LOGIN_DEV".equals(postObjWrapper.getTargetName())) {
            return;
        }
        DevItem devItem = postObjWrapper.getPostObj();
        if (DevListUtils.isChannelValid(devItem.getDevType())) {
            loginDevice(devItem);
        } else if (LinkCenterDevTypes.isLinkCenterDev(devItem.getDevType())) {
            connectSubDevice(devItem);
        }
    }

    private void saveDevListWithUser() {
        devListManager.saveDevListWithUser();
    }

    public void saveDevList() {
        devListManager.saveDevList();
    }

    /**
     * Reorders the manager's list before telling the fragment to move the row, keeping the data
     * and the adapter in the same order.
     */
    public void moveDev(int from, int to) {
        devListManager.moveDev(from, to);
        fragment.moveItem(from, to);
    }

    /**
     * Group rows are the ones with type -1. A position with no item gives false.
     */
    public boolean isGroupHeader(int pos) {
        DevItem devItem = devListManager.getDevItem(pos);
        return devItem != null && devItem.getDevType() == -1;
    }

    public boolean isLinkCenterDev(int pos) {
        DevItem devItem = devListManager.getDevItem(pos);
        return devItem != null && LinkCenterDevTypes.isLinkCenterDev(devItem.getDevType());
    }

    /**
     * Reads the online flag from the item that findItemBySn returns for this row's serial number,
     * not from the row object itself.
     */
    public boolean isDevOnline(int pos) {
        DevItem devItem = devListManager.getDevItem(pos);
        boolean isDevOnline = false;
        if (devItem != null) {
            devItem = devListManager.findItemBySn(devItem.getSN());
            isDevOnline = devItem.isOnline();
        }
        return isDevOnline;
    }

    /**
     * True only when the row carries link-center sub-device info whose activity value is 2.
     * connectSubDevice sends that same value to openDeviceAbout.
     */
    public boolean isSubDevActive(int pos) {
        DevItem devItem = devListManager.getDevItem(pos);
        boolean isActive = false;
        DeviceInfo deviceInfo;
        if (devItem != null) {
            deviceInfo = devItem.getLCenterSubDev();
            isActive = deviceInfo != null && deviceInfo.getActivity() == 2;
        }
        return isActive;
    }

    /**
     * The complement of isGroupHeader for existing rows. Both return false for a position with no
     * item.
     */
    public boolean isDevItem(int pos) {
        DevItem devItem = devListManager.getDevItem(pos);
        return devItem != null && devItem.getDevType() != -1;
    }

    /**
     * Clears the above and start-group flags on every row. The loop stops at the first null entry,
     * so rows after a null keep their flags.
     */
    public void resetItemStates() {
        List<DevItem> devList = devListManager.getDevList();
        int size = ListUtils.size(devList);
        for (int i = 0; i < size; ++i) {
            DevItem devItem = devList.get(i);
            if (devItem == null) {
                break;
            }
            devItem.setAbove(false);
            devItem.setStartGroup(false);
        }
    }

    public void setStartGroup(int pos, boolean isStart) {
        DevItem devItem = devListManager.getDevItem(pos);
        if (devItem != null) {
            devItem.setStartGroup(isStart);
        }
    }

    /**
     * With isAbove true, only the row at pos is flagged and every other row is cleared, so at most
     * one row carries the flag. For example, pos 2 in a five-row list leaves rows 0, 1, 3 and 4
     * false and row 2 true. With isAbove false, only that one row is cleared. The loop returns at
     * the first null entry.
     */
    public void setAboveItem(int pos, boolean isAbove) {
        if (isAbove) {
            List<DevItem> devList = devListManager.getDevList();
            int size = ListUtils.size(devList);
            for (int i = 0; i < size; ++i) {
                DevItem devItem = devList.get(i);
                if (devItem == null) {
                    return;
                }
                if (pos != i) {
                    devItem.setAbove(false);
                } else {
                    devItem.setAbove(true);
                }
            }
        } else {
            DevItem devItem = devListManager.getDevItem(pos);
            if (devItem != null) {
                devItem.setAbove(false);
            }
        }
    }

    /**
     * The list is saved under the user account after moveDevGroup, so the stored order matches the
     * new arrangement. The fragment redraws only when no drag is under way.
     */
    public void swapDevItem(int from, int to) {
        devListManager.moveDevGroup(from, to);
        saveDevListWithUser();
        fragment.refreshIfNotDragging();
    }

    /**
     * Returns -1 only for an offline sub-device, which tells onDeviceClick to redraw the row. In
     * that case the request-all flag is set before the status request, so the status callbacks
     * neither close the loading dialog nor open a password dialog for this background read. Every
     * online path returns 0. Activity 1 opens the detail page, and activity 2 opens the about
     * page. Any other activity value does nothing.
     */
    private int connectSubDevice(DevItem devItem) {
        if (!devItem.isOnline()) {
            devItem.setRequestGetAll(true);
            devListManager.requestStatusBySn(devItem, this.devStatusCallback);
            showToast(FunSDK.TS("Device_not_online"));
            return -1;
        } else if (devItem.getLCenterSubDev().getActivity() == 1) {
            // currentDevId is set to the parent serial before either page opens.
            DeviceManager.getInstance().currentDevId = devItem.getSN();
            // The detail page needs the row's index path. If the sub serial cannot be found,
            // nothing opens and 0 is still returned.
            int[] index = devListManager.findIndexBySubSn(devItem.getSN(), devItem.getSubSN());
            if (index == null) {
                return 0;
            }
            fragment.openDeviceDetail(devItem.getLCenterSubDev(), getDevNameBySn(devItem.getSN()), index);
            return 0;
        } else if (devItem.getLCenterSubDev().getActivity() == 2) {
            DeviceManager.getInstance().currentDevId = devItem.getSN();
            fragment.openDeviceAbout(devItem.getLCenterSubDev());
            return 0;
        } else {
            return 0;
        }
    }

    /**
     * Returns -1 when the device is offline, after asking for its state again, so the caller
     * redraws the row.
     */
    private int loginDevice(DevItem devItem) {
        if (devItem.isOnline()) {
            startDeviceLogin(devItem);
            return 0;
        }
        // refreshDevState returns early for an item with an empty serial or no SDB device info, so
        // in those cases only the toast is shown.
        refreshDevState(devItem);
        showToast(FunSDK.TS("Device_not_online"));
        return -1;
    }

    /**
     * Group rows open their folder. Link-center types go through connectSubDevice, and
     * channel-valid types and every other type go through loginDevice. A result of -1 from either
     * call redraws the tapped row.
     */
    public void onDeviceClick(int position) {
        DevItem devItem = devListManager.getDevList().get(position);
        if (devItem.getDevType() == -1) {
            fragment.showCustomFolder(devItem);
            return;
        }
        if (DevListUtils.isChannelValid(devItem.getDevType())) {
            int result = loginDevice(devItem);
            handleLoginResult(result, position);
        } else if (LinkCenterDevTypes.isLinkCenterDev(devItem.getDevType())) {
            int result = connectSubDevice(devItem);
            handleLoginResult(result, position);
        } else {
            int result = loginDevice(devItem);
            handleLoginResult(result, position);
        }
    }

    /**
     * Only -1, the offline result, triggers a redraw. Any other value leaves the row alone.
     */
    public void handleLoginResult(int result, int position) {
        if (result == -1) {
            this.fragment.refreshItem(position);
        }
    }

    /**
     * The four status listeners must be built before requestAllStatus, because Java passes the
     * current field values. Calling requestAllStatus first would hand it nulls.
     */
    public void initStatusCallbacks() {
        initPowerSocketStatusCallback();
        initSceneLampStatusCallback();
        initManySocketStatusCallback();
        initDevStatusCallback();
        devListManager.requestAllStatus(powerSocketStatusCallback, sceneLampStatusCallback,
                manySocketStatusCallback, devStatusCallback);
    }

    /**
     * Priority 9 makes EventBus run this before lower-priority UserLoginChange subscribers on the
     * posting thread, so the list is reloaded before they react. The account key rules match the
     * constructor. Other login types leave the list unchanged.
     */
    @Subscribe(priority = 9)
    public void onUserLoginChange(UserLoginChange event) {
        if (event.getLoginType() == 1) {
            devListManager.reload(DeviceManager.getInstance().credentials[0],
                    DeviceManager.getInstance().getDeviceList());
        } else if (event.getLoginType() == 2) {
            devListManager.reload("_LOCALLOGIN_", DeviceManager.getInstance().getDeviceList());
        }
    }

    /**
     * Does nothing for an empty serial or one that DevListUtils.indexOfMac cannot find in
     * DeviceManager's list. Otherwise the device is added to the manager and sorted into groups,
     * and its state is refreshed. The SDB type then picks a status listener: 1 or 3 power socket,
     * 2 scene lamp, 14 or 19 link-center status, 16 multi-socket. Any other type returns after the
     * refresh with no status request. The listener fields are read without calling their init
     * methods, so they hold whatever initStatusCallbacks or earlier toggles created.
     */
    public void loginDeviceBySn(String sn) {
        if (TextUtils.isEmpty(sn)) {
            return;
        }
        List<SDBDeviceInfo> list = DeviceManager.getInstance().getDeviceList();
        int index = DevListUtils.indexOfMac(list, sn);
        if (index < 0) {
            return;
        }

        SDBDeviceInfo devInfo = list.get(index);
        if (devInfo != null) {
            devListManager.addGroupSort(devListManager.addDev(devInfo));
            DevItem devItem = devListManager.findDevBySn(sn);
            refreshDevState(devItem);
            RequestController.ResultListener listener;
            switch (devInfo.st_7_nType) {
                case 1:
                case 3:
                    listener = powerSocketStatusCallback;
                    break;
                case 2:
                    listener = sceneLampStatusCallback;
                    break;
                case 14:
                case 19:
                    listener = devStatusCallback;
                    break;
                case 16:
                    listener = manySocketStatusCallback;
                    break;
                default:
                    return;
            }
            // The request-all flag keeps the status callbacks from closing a dialog or asking for
            // a password for this background fetch.
            devItem = devListManager.findItemBySn(sn);
            devItem.setRequestGetAll(true);
            devListManager.requestStatus(devItem, listener);
        }
    }

    public List<DevItem> getDevList() {
        return devListManager.getDevList();
    }

    /**
     * The name comes from the first source found: the SDB name bytes, then the link-center
     * sub-device name, then the group name.
     */
    public String getDevNameAt(int position) {
        SDBDeviceInfo devInfo = devListManager.getDevInfo(position);
        if (devInfo != null) {
            return ByteUtils.bytesToString(devInfo.st_1_Devname);
        }
        DeviceInfo subDev = devListManager.getLCenterSubDev(position);
        if (subDev != null) {
            return subDev.getDevName();
        }
        return devListManager.getDevItem(position).getGroupName();
    }

    /**
     * Never returns null. A missing row, a serial that findItemBySn cannot resolve, or an empty
     * name all give "".
     */
    public String getItemDevName(int position) {
        DevItem devItem = devListManager.getDevItem(position);
        if (devItem == null) {
            return "";
        }
        devItem = devListManager.findItemBySn(devItem.getSN());
        if (devItem != null && !TextUtils.isEmpty(devItem.getDevName())) {
            return devItem.getDevName();
        }
        return "";
    }

    public String getDevNameBySn(String sn) {
        DevItem devItem = devListManager.findItemBySn(sn);
        if (devItem == null) {
            return "";
        }
        return !TextUtils.isEmpty(devItem.getDevName()) ? devItem.getDevName() : "";
    }

    /**
     * Goes through the five-second throttle in canRefresh, so quick resumes do not resend a full
     * refresh.
     */
    @Override
    public void onResume() {
        tryRefresh();
    }

    /**
     * Type 8 and types 9, 10 and 20 stop with a toast and send no request. Type 21 starts
     * IDRSleepService with operation 501 and opens the device directly, without the system-info
     * login. Every other type needs a non-empty serial read from the MAC bytes. It then shows a
     * loading dialog and asks for system info. The result arrives in loginCallback, which opens
     * the device.
     */
    public void startDeviceLogin(DevItem devItem) {
        SDBDeviceInfo devInfo = devItem.getDevInfo();
        if (devInfo == null) {
            return;
        }
        if (devInfo.st_7_nType != 14 && devInfo.st_7_nType == 19) {
        }
        if (devInfo.st_7_nType == 8) {
            showToastWithDuration(FunSDK.TS("not_support"), Toast.LENGTH_SHORT);
            return;
        }

        if (devInfo.st_7_nType == 9 || devInfo.st_7_nType == 10 || devInfo.st_7_nType == 20) {
            showToastWithDuration(FunSDK.TS("not_support_device"), Toast.LENGTH_SHORT);
            return;
        }

        if (devInfo.st_7_nType == 21) {
            IDRSleepService.startOperation(fragment.getActivity(), devItem.getSN(), 501);
            fragment.openDevice(devItem, devItem.getDevType());
            return;
        }

        String sn = ByteUtils.bytesToString(devInfo.st_0_Devmac);
        if (TextUtils.isEmpty(sn)) {
            showToastWithDuration(FunSDK.TS("sn_incorrect"), Toast.LENGTH_SHORT);
            return;
        }

        showLoading(FunSDK.TS("Logining..."), true);
        // The listener is built before it is passed, because the field is null on the first login.
        initLoginCallback();
        devOperator.getSystemInfo(sn, loginCallback);
        return;
    }

    /**
     * Built once and reused for every login. On success, the system info is stored in
     * DeviceManager under its serial and position. The channel config is reset with 1, device time
     * is synced, and then the device opens. If the found item has no SDB info, only the loading
     * dialog is dismissed.
     */
    private void initLoginCallback() {
        if (loginCallback != null) {
            return;
        }

        loginCallback = new RequestController.ResultListener<SystemInfo>() {
            @Override
            public void onResult(SystemInfo systemInfo) {
                handleLoginInfo(systemInfo);
            }

            @Override
            public void onMessage(Message msg, MsgContent msgContent) {
                ((SystemInfo) msg.obj).onDestory();
                dismissLoading();
                // For -11301, a password dialog opens with action LOGIN_DEV. handleModifyDevInfo
                // checks that same string after a password change and restarts startDeviceLogin.
                if (msg.arg1 == -11301) {
                    SystemInfo systemInfo = (SystemInfo) msg.obj;
                    DevItem devItem = devListManager.findItemBySn(systemInfo.getSN());
                    fragment.showPwdDialog(devItem, null, "LOGIN_DEV");
                } else {
                    handleMessage(msg, msgContent, false);
                }
            }

            @Override
            public void onError(int errorId) {
                dismissLoading();
            }

            public void handleLoginInfo(SystemInfo systemInfo) {
                systemInfo.onDestory();
                dismissLoading();
                DevItem devItem = devListManager.findItemBySn(systemInfo.getSN());
                SDBDeviceInfo devInfo = devItem.getDevInfo();
                if (devInfo != null) {
                    DeviceManager.getInstance().setSystemInfo(systemInfo.getSN(), systemInfo, systemInfo.getPos());
                    devInfo.setChannel(new SDK_ChannelNameConfigAll(1));
                    TimeSyncUtils.setDeviceTime(1, systemInfo.get_SerialNo(), devInfo.st_7_nType,
                            systemInfo.getConnectType());
                    fragment.openDevice(devItem, devItem.getDevType());
                }
            }
        };
    }

    /**
     * A null new password becomes "". When the row object has no SDB info, the item is looked up
     * again by serial number. The request goes out only if some SDB info is found, and the wait
     * dialog follows whatever the model call returns.
     */
    public void modifyDevInfo(DevItem devItem, String newPwd, String oldPwd) {
        if (devItem == null) {
            return;
        }
        if (newPwd == null) {
            newPwd = "";
        }

        SDBDeviceInfo devInfo = devItem.getDevInfo();
        if (devInfo == null) {
            devItem = devListManager.findItemBySn(devItem.getSN());
            devInfo = devItem.getDevInfo();
        }
        if (devInfo != null) {
            // Despite its name, this builds modifyDevInfoCallback, the password-change listener,
            // not modifyDevNameCallback.
            initModifyDevNameCallback();
            showWaitDialogIfSent(devOperator.modifyDevPassword(devInfo, newPwd,
                    oldPwd, modifyDevInfoCallback));
        }
    }

    private void initModifyDevNameCallback() {
        if (modifyDevInfoCallback != null) {
            return;
        }

        // On failure, the old password from the reply is copied back into the login password bytes
        // of the top-level or grouped item, so later requests use the old value.
        modifyDevInfoCallback = new RequestController.ResultListener<ModifyNorDevInfo>() {
            @Override
            public void onResult(ModifyNorDevInfo modifyNorDevInfo) {
                handleModifyDevInfo(modifyNorDevInfo);
            }

            @Override
            public void onMessage(Message msg, MsgContent msgContent) {
                dismissLoading();
                handleMessage(msg, msgContent, false);

                int[] index = devListManager.findIndexBySn(((ModifyNorDevInfo) msg.obj).getSN());
                if (index != null) {
                    DevItem devItem = devListManager.getDevItem(index[0]);
                    if (index.length == 1) {
                        ByteUtils.copyStringToBytes(devItem.getDevInfo().st_5_loginPsw,
                                ((ModifyNorDevInfo) msg.obj).getOldPwd());
                    } else if (index.length == 2) {
                        devItem = (DevItem) devItem.getSubItemList().get(index[1]);
                        ByteUtils.copyStringToBytes(devItem.getDevInfo().st_5_loginPsw,
                                ((ModifyNorDevInfo) msg.obj).getOldPwd());
                    }
                }
            }

            @Override
            public void onError(int errorId) {
                dismissLoading();
            }

            // The reply's action type picks the next step. LOGIN_DEV, set by the login failure
            // path, retries startDeviceLogin. CHANG_SWITCH, set by the switch and status password
            // dialogs, rereads device status. Any other value shows a success toast. If the serial
            // is not found, only the dialog is dismissed.
            public void handleModifyDevInfo(ModifyNorDevInfo modifyNorDevInfo) {
                dismissLoading();
                int[] index = devListManager.findIndexBySn(modifyNorDevInfo.getSN());
                DevItem devItem;
                if (index != null) {
                    if (index.length == 1) {
                        devItem = devListManager.getDevItem(index[0]);
                    } else {
                        devItem = devListManager.getDevItem(index[0]);
                        devItem = (DevItem) devItem.getSubItemList().get(index[1]);
                    }

                    if ("LOGIN_DEV".equals(modifyNorDevInfo.getActionType())) {
                        startDeviceLogin(devItem);
                    } else if ("CHANG_SWITCH".equals(modifyNorDevInfo.getActionType())) {
                        fetchDevStatus(devItem);
                    } else {
                        showToast(FunSDK.TS("Modify_pwd_success"));
                    }
                }
            }
        };
    }

    /**
     * Clears the request-all flag first, so the matching status callback closes the wait dialog
     * and may ask for a password again on -11301. The type mapping is the same as in
     * loginDeviceBySn. Other types send nothing.
     */
    private void fetchDevStatus(DevItem devItem) {
        switch (devItem.getDevType()) {
            case 1:
            case 3:
                devItem.setRequestGetAll(false);
                initPowerSocketStatusCallback();
                showWaitDialogIfSent(devListManager.requestStatus(devItem, this.powerSocketStatusCallback));
                break;
            case 2:
                devItem.setRequestGetAll(false);
                initSceneLampStatusCallback();
                showWaitDialogIfSent(devListManager.requestStatus(devItem, this.sceneLampStatusCallback));
                break;
            case 14:
            case 19:
                devItem.setRequestGetAll(false);
                initDevStatusCallback();
                showWaitDialogIfSent(devListManager.requestStatus(devItem, this.devStatusCallback));
                break;
            case 16:
                devItem.setRequestGetAll(false);
                initManySocketStatusCallback();
                showWaitDialogIfSent(devListManager.requestStatus(devItem, this.manySocketStatusCallback));
                break;
            default:
                break;
        }
    }

    /**
     * Group rows of type -1 are renamed in the manager only, with no request, and get an immediate
     * success toast. Rows with SDB info go through modifyDevName. Link-center sub-devices send a
     * ModifySubSn with the new name and sub serial. A row with neither sends nothing.
     */
    private void renameDevItem(DevItem group, String newName, int pos) {
        if (group == null) {
            return;
        }
        if (group.getDevType() == -1) {
            devListManager.setGroupName(group, newName);
            showToast(FunSDK.TS("modify_success"));
            fragment.refreshItemIfVisible(group.getPos());
            return;
        }

        SDBDeviceInfo devInfo = group.getDevInfo();
        if (devInfo != null) {
            modifyDevName(devInfo, newName, pos);
        } else {
            DeviceInfo sub = group.getLCenterSubDev();
            if (sub != null) {
                showLoading(FunSDK.TS("Saving2"), false);
                initModifySubNameCallback();
                ModifySubSn modify = new ModifySubSn();
                modify.setDevName(newName);
                modify.setSubSn(sub.getSubSN());
                showWaitDialogIfSent(devListManager.modifySubSn(group.getSN(), modify,
                        modifySubNameCallback, pos));
            }
        }
    }

    /**
     * Only the first ModifySubSn entry in a reply is read. On -11301, a password dialog opens with
     * the parent device name and no action string. On success, the row is found by serial, sub
     * serial and position. A top-level row with type above 0 gets the new name and a redraw.
     * Otherwise the grouped sub-item is renamed and MODIFY_GROUP_DEVICE_SUCCESS is posted with its
     * inner index. If no row is found, the whole list is redrawn.
     */
    private void initModifySubNameCallback() {
        if (modifySubNameCallback != null) {
            return;
        }

        modifySubNameCallback = new WeakFragmentCallback<ModifySubName>(this) {
            @Override
            public void onResult(ModifySubName modifySubName) {
                handleModifySubName(modifySubName);
            }

            @Override
            public void onMessage(Message msg, MsgContent msgContent) {
                dismissLoading();
                if (msg.arg1 == -11301) {
                    ModifySubName name = (ModifySubName) msg.obj;
                    int[] index = devListManager.findIndexBySubSn(name.getSN(),
                            name.getModifySubSn().get(0).getSubSn());
                    if (index != null) {
                        DevItem devItem = devListManager.getDevItem(index[0]);
                        if (index.length == 1) {
                            fragment.showPwdDialog(devItem, getDevNameBySn(devItem.getSN()),
                                    null);
                        } else {
                            devItem = (DevItem) devItem.getSubItemList().get(index[1]);
                            fragment.showPwdDialog(devItem, getDevNameBySn(devItem.getSN()),
                                    null);
                        }
                    }
                } else {
                    handleMessage(msg, msgContent, false);
                }
            }

            public void handleModifySubName(ModifySubName modifySubName) {
                dismissLoading();
                int[] index = devListManager.findIndexBySnSubSn(modifySubName.getSN(),
                        modifySubName.getModifySubSn().get(0).getSubSn(), modifySubName.getPos());
                if (index == null) {
                    fragment.refreshIfNotDragging();
                } else {
                    DevItem devItem = devListManager.getDevItem(index[0]);
                    if (devItem == null) {
                        fragment.refreshIfNotDragging();
                    } else if (devItem.getDevType() > 0) {
                        if (devListManager.getLCenterSubDev(index[0]) != null)
                            devListManager.getLCenterSubDev(index[0]).setDevName(
                                    modifySubName.getModifySubSn().get(0).getDevName());
                        fragment.refreshItemIfVisible(index[0]);
                    } else {
                        devItem = (DevItem) devItem.getSubItemList().get(index[1]);
                        devItem.getLCenterSubDev().setDevName(
                                modifySubName.getModifySubSn().get(0).getDevName());

                        EventBus.getDefault()
                                .post(new PostObjWrapper<>(devItem, "MODIFY_GROUP_DEVICE_SUCCESS", index[1]));
                    }
                }
            }
        };
        modifySubNameCallback.showError = false;
        modifySubNameCallback.isGetRequest = false;
    }

    /**
     * The loading dialog is shown before the listener exists. The listener is built only on the
     * first rename and then reused.
     */
    private void modifyDevName(SDBDeviceInfo devInfo, String newName, int pos) {
        showLoading(FunSDK.TS("Saving2"), false);
        if (modifyDevNameCallback == null) {
            modifyDevNameCallback = new RequestController.ResultListener<ModifyNorDevInfo>() {
                @Override
                public void onResult(ModifyNorDevInfo modifyNorDevInfo) {
                    handleModifyDevName(modifyNorDevInfo);
                }

                // On failure, the old name from the reply is written back into the name bytes as
                // UTF-8. A top-level row is redrawn at the position the reply carries. A grouped
                // item instead posts MODIFY_GROUP_DEVICE_SUCCESS, so the group screen shows the
                // old name again.
                @Override
                public void onMessage(Message msg, MsgContent msgContent) {
                    dismissLoading();
                    handleMessage(msg, msgContent, false);
                    int[] index = devListManager.findIndexBySn(((ModifyNorDevInfo) msg.obj).getSN());
                    if (index == null) {
                        return;
                    } else {
                        DevItem devItem = devListManager.getDevItem(index[0]);
                        if (index.length == 1) {
                            ByteUtils.copyStringToBytes(devItem.getDevInfo().st_1_Devname,
                                    ((ModifyNorDevInfo) msg.obj).getOldDevName(), "UTF-8");
                            fragment.refreshItemIfVisible(((ModifyNorDevInfo) msg.obj).getPos());
                        } else if (index.length == 2) {
                            devItem = (DevItem) devItem.getSubItemList().get(index[1]);
                            ByteUtils.copyStringToBytes(devItem.getDevInfo().st_1_Devname,
                                    ((ModifyNorDevInfo) msg.obj).getOldDevName(), "UTF-8");
                            EventBus.getDefault()
                                    .post(new PostObjWrapper<DevItem>(devItem,
                                            "MODIFY_GROUP_DEVICE_SUCCESS", index[1]));
                        }
                    }
                }

                @Override
                public void onError(int errorId) {
                    dismissLoading();
                }

                // On success, the top-level redraw uses the reply's position, not index[0].
                // Grouped items post the same event as the failure path.
                public void handleModifyDevName(ModifyNorDevInfo modifyNorDevInfo) {
                    dismissLoading();
                    int[] index = devListManager.findIndexBySn(modifyNorDevInfo.getSN());
                    DevItem devItem;
                    if (index != null) {
                        if (index.length == 1) {
                            fragment.refreshItemIfVisible(modifyNorDevInfo.getPos());
                        } else if (index.length == 2) {
                            devItem = devListManager.getDevItem(index[0]);
                            devItem = (DevItem) devItem.getSubItemList().get(index[1]);
                            EventBus.getDefault()
                                    .post(new PostObjWrapper<>(devItem,
                                            "MODIFY_GROUP_DEVICE_SUCCESS", index[1]));
                        }
                    }
                }
            };
        }
        showWaitDialogIfSent(devOperator.modifyDevName(devInfo, newName,
                pos, modifyDevNameCallback));
    }

    /**
     * The local named group holds whatever row is at pos, device or group. renameDevItem branches
     * on its type.
     */
    public void renameDevAt(int pos, String newName) {
        DevItem group = devListManager.getDevItem(pos);
        renameDevItem(group, newName, pos);
    }

    /**
     * Devices with SDB info are deleted by their MAC string, and on success deleteDevBySn removes
     * them locally. Link-center sub-devices go through modifySubDev with their sub serial. A row
     * with neither shows no dialog and sends nothing. The delete listener is built once and shows
     * a failure toast from onError.
     */
    public void deleteDevItem(DevItem devItem, int pos) {
        SDBDeviceInfo devInfo = devItem.getDevInfo();
        if (devInfo != null) {
            showLoading(FunSDK.TS("Waiting2"), false);
            if (deleteDevCallback == null) {
                deleteDevCallback = new RequestController.ResultListener<DeleteDev>() {
                    @Override
                    public void onResult(DeleteDev deleteDev) {
                        handleDeleteDev(deleteDev);
                    }

                    @Override
                    public void onMessage(Message msg, MsgContent msgContent) {
                        dismissLoading();
                        handleMessage(msg, msgContent, false);
                    }

                    @Override
                    public void onError(int errorId) {
                        dismissLoading();
                        showToast(FunSDK.TS("delete_f"));
                    }

                    public void handleDeleteDev(DeleteDev deleteDev) {
                        dismissLoading();
                        deleteDevBySn(deleteDev.getSN());
                    }
                };
            }
            devOperator.deleteDevice(ByteUtils.bytesToString(devInfo.st_0_Devmac),
                    pos, deleteDevCallback);
        } else if (devItem.getLCenterSubDev() != null) {
            showLoading(FunSDK.TS("Saving2"), false);
            initDeleteSubDevCallback();
            showWaitDialogIfSent(devListManager.modifySubDev(devItem.getSN(),
                    devItem.getSubSN(), deleteSubDevCallback, pos));
        }
    }

    /**
     * On -11301, a password dialog opens for the top-level or grouped item. If the sub serial
     * cannot be found, it falls back to handleMessage.
     */
    private void initDeleteSubDevCallback() {
        if (deleteSubDevCallback != null) {
            return;
        }

        deleteSubDevCallback = new WeakFragmentCallback<DeleteSubDev>(this) {
            @Override
            public void onResult(DeleteSubDev deleteSubDev) {
                handleDeleteSubDev(deleteSubDev);
            }

            @Override
            public void onMessage(Message msg, MsgContent msgContent) {
                dismissLoading();
                if (msg.arg1 == -11301) {
                    DeleteSubDev delete = (DeleteSubDev) msg.obj;
                    int[] index = devListManager.findIndexBySubSn(delete.getSN(), delete.getSubSN());
                    if (index == null) {
                        handleMessage(msg, msgContent, false);
                    } else {
                        DevItem devItem = devListManager.getDevItem(index[0]);
                        if (index.length == 1) {
                            fragment.showPwdDialog(devItem, getDevNameBySn(devItem.getSN()),
                                    null);
                        } else {
                            devItem = (DevItem) devItem.getSubItemList().get(index[1]);
                            fragment.showPwdDialog(devItem, getDevNameBySn(devItem.getSN()),
                                    null);
                        }
                    }
                } else {
                    handleMessage(msg, msgContent, false);
                }
            }

            // The found index path picks the UI update. With no path the list redraws. A top-level
            // row is removed from the adapter. For a grouped item, the group row is scheduled for
            // redraw, DELETE_GROUP_DEVICE_SUCCESS is posted with the removed item and inner index,
            // and removeFromGroup decides whether the group collapses.
            public void handleDeleteSubDev(DeleteSubDev deleteSubDev) {
                dismissLoading();
                int[] index = devListManager.findIndexBySnSubSn(deleteSubDev.getSN(),
                        deleteSubDev.getSubSN(), deleteSubDev.getPos());
                DevItem devItem = devListManager.removeDev(index);
                if (index == null) {
                    fragment.refreshIfNotDragging();
                } else if (index.length == 1) {
                    fragment.removeItem(index[0]);
                } else if (index.length == 2) {
                    fragment.scheduleItemRefresh(index[0]);
                    EventBus.getDefault()
                            .post(new PostObjWrapper<DevItem>(devItem,
                                    "DELETE_GROUP_DEVICE_SUCCESS", index[1]));
                    removeFromGroup(index);
                }
            }
        };
        deleteSubDevCallback.showError = false;
        deleteSubDevCallback.isGetRequest = false;
    }

    /**
     * A group that still has more than one sub-item is only redrawn. Otherwise its row is removed
     * from the adapter and moveItemToGroup runs in the manager. If the sub list then holds exactly
     * one item, a row is inserted at the same index, and the sub list is cleared. For example,
     * with a group at 4 and one device left: removeItem(4), then insertItem(4), so the device
     * takes the group's place.
     */
    private void removeFromGroup(int[] index) {
        if (index == null) {
            return;
        }
        DevItem devItem = devListManager.getDevList().get(index[0]);
        if (ListUtils.size(devItem.getSubItemList()) > 1) {
            this.fragment.refreshItemIfVisible(index[0]);
        } else {
            devItem = ListUtils.getItem(this.devListManager.getDevList(), index[0]);
            if (devItem == null) {
                return;
            }
            this.fragment.removeItem(index[0]);
            this.devListManager.moveItemToGroup(devItem, index[0]);
            if (ListUtils.size(devItem.getSubItemList()) == 1) {
                fragment.insertItem(index[0]);
            }
            ListUtils.clearList(devItem.getSubItemList());
        }
    }

    /**
     * The model-only form of removeFromGroup, with no adapter calls. deleteDevBySn uses it for
     * types 14 and 19 and then calls onDeviceUpdated with -1.
     */
    private void removeGroupIfEmpty(int[] index) {
        if (index == null) {
            return;
        }
        DevItem devItem = ListUtils.getItem(this.devListManager.getDevList(), index[0]);
        if (devItem == null) {
            return;
        }
        if (ListUtils.size(devItem.getSubItemList()) <= 1) {
            this.devListManager.moveItemToGroup(devItem, index[0]);
            ListUtils.clearList(devItem.getSubItemList());
        }
    }

    public void deleteDevAt(int pos) {
        DevItem devItem = devListManager.getDevItem(pos);
        deleteDevItem(devItem, pos);
    }

    /**
     * Same as ensureOnline, but also calls refreshDevState on an offline item.
     */
    private boolean ensureOnlineAndRefresh(DevItem item) {
        if (!item.isOnline()) {
            refreshDevState(item);
            showToastWithDuration(FunSDK.TS("Device_not_online"), Toast.LENGTH_SHORT);
            this.fragment.refreshItem(item.getPos());
            return false;
        }
        return true;
    }

    /**
     * Unlike ensureOnlineAndRefresh, this asks for no new state. It only shows the toast and
     * redraws the row at the item's own position.
     */
    private boolean ensureOnline(DevItem item) {
        if (!item.isOnline()) {
            showToastWithDuration(FunSDK.TS("Device_not_online"), Toast.LENGTH_SHORT);
            this.fragment.refreshItem(item.getPos());
            return false;
        }
        return true;
    }

    /**
     * toggleManySocket flips the outlet before sending. On failure, abs(value - 1) flips that
     * outlet at getLastXn back (0 to 1, 1 to 0) before the password dialog or the error message.
     * On success, refreshDevStatus redraws the row or notifies the group screen.
     */
    private void initManySocketPowerCallback() {
        if (manySocketPowerCallback == null) {
            manySocketPowerCallback = new RequestController.ResultListener<ManySocketStatus>() {
                @Override
                public void onResult(ManySocketStatus manySocketStatus) {
                    handleManySocketPower(manySocketStatus);
                }

                @Override
                public void onMessage(Message msg, MsgContent msgContent) {
                    dismissLoading();
                    ManySocketStatus status = (ManySocketStatus) msg.obj;
                    status.setPowerSwitchByPos(status.getLastXn(),
                            Math.abs(status.getPowerSwitchByPos(status.getLastXn()) - 1));
                    int[] index = devListManager.findIndexBySn(status.getSn());
                    if (index == null) {
                        handleMessage(msg, msgContent, false);
                        return;
                    }
                    if (!handleSwitchResult(msg.arg1, index, false)) {
                        handleMessage(msg, msgContent, false);
                    }
                }

                @Override
                public void onError(int errorId) {
                    dismissLoading();
                }

                public void handleManySocketPower(ManySocketStatus manySocketStatus) {
                    dismissLoading();
                    if (manySocketStatus != null) {
                        refreshDevStatus(manySocketStatus.getSn());
                    }
                }
            };
        }
    }

    /**
     * Returns true only when result is -11301 and a password dialog was opened for the top-level
     * or grouped item. The dialog carries action CHANG_SWITCH. Callers fall back to handleMessage on
     * false. withParentName adds the parent device name to the dialog.
     */
    private boolean handleSwitchResult(int result, int[] index, boolean withParentName) {
        DevItem devItem = devListManager.getDevItem(index[0]);
        if (index.length == 1) {
            if (result == -11301) {
                fragment.showPwdDialog(devItem, withParentName ? getDevNameBySn(devItem.getSN()) : null,
                        "CHANG_SWITCH");
                return true;
            }
        } else if (index.length == 2) {
            if (result == -11301) {
                DevItem subItem = ListUtils.getItem(devItem.getSubItemList(), index[1]);
                fragment.showPwdDialog(subItem, withParentName ? getDevNameBySn(devItem.getSN()) : null,
                        "CHANG_SWITCH");
                return true;
            }
        }
        return false;
    }

    /**
     * Used by the read-only status listeners. The loading dialog closes only when the top-level
     * row's request-all flag is false. The password dialog opens only for -11301 when the flag on
     * the target item is false: the row itself, or for a grouped item the sub-item. There is no
     * handleMessage fallback, so other failure codes on a status read show nothing here.
     */
    private void handleStatusResult(int result, int[] index, boolean withParentName) {
        DevItem devItem = devListManager.getDevItem(index[0]);
        if (!devItem.isRequestGetAll()) {
            dismissLoading();
        }
        if (index.length == 1) {
            if (!devItem.isRequestGetAll() && result == -11301) {
                fragment.showPwdDialog(devItem, withParentName ? getDevNameBySn(devItem.getSN()) : null, "CHANG_SWITCH");
            }
        } else {
            DevItem subItem = ListUtils.getItem(devItem.getSubItemList(), index[1]);
            if (!subItem.isRequestGetAll() && result == -11301) {
                fragment.showPwdDialog(subItem, withParentName ? getDevNameBySn(devItem.getSN()) : null,
                        "CHANG_SWITCH");
            }
        }
    }

    /**
     * On success, the item found by serial is marked inited before refreshDevStatus. A row that
     * has never been read gets its state here, and the next toggle goes straight to the switch
     * request. An unknown serial only dismisses the dialog.
     */
    private void initManySocketStatusCallback() {
        if (manySocketStatusCallback != null) {
            return;
        }

        manySocketStatusCallback = new RequestController.ResultListener<ManySocketStatus>() {
            @Override
            public void onResult(ManySocketStatus manySocketStatus) {
                handleManySocketStatus(manySocketStatus);
            }

            @Override
            public void onMessage(Message msg, MsgContent msgContent) {
                ManySocketStatus status = (ManySocketStatus) msg.obj;
                int[] index = devListManager.findIndexBySn(status.getSn());
                if (index == null) {
                    dismissLoading();
                } else {
                    handleStatusResult(msg.arg1, index, false);
                }
            }

            @Override
            public void onError(int errorId) {
            }

            public void handleManySocketStatus(ManySocketStatus manySocketStatus) {
                DevItem devItem = manySocketStatus == null ? null : devListManager.findItemBySn(manySocketStatus.getSn());
                if (devItem == null) {
                    dismissLoading();
                } else {
                    devItem.setInited(true);
                    if (manySocketStatus != null) {
                        refreshDevStatus(manySocketStatus.getSn());
                    }
                }
            }
        };
    }

    /**
     * toggleSceneLamp sets enable before sending. On failure, 1 - enable turns 1 into 0 and 0 into
     * 1, restoring the previous value before the password dialog or the error message.
     */
    private void initSceneLampSwitchCallback() {
        if (sceneLampSwitchCallback != null) {
            return;
        }

        sceneLampSwitchCallback = new RequestController.ResultListener<SceneLampControl>() {
            @Override
            public void onResult(SceneLampControl scenelampControl) {
                handleSceneLampSwitch(scenelampControl);
            }

            @Override
            public void onMessage(Message msg, MsgContent msgContent) {
                dismissLoading();
                SceneLampControl lampControl =
                        (SceneLampControl) msg.obj;
                lampControl.setEnable(1 - lampControl.getEnable());
                int[] index = devListManager.findIndexBySn(lampControl.getDevMac());
                if (index == null) {
                    handleMessage(msg, msgContent, false);
                    return;
                }
                if (!handleSwitchResult(msg.arg1, index, false)) {
                    handleMessage(msg, msgContent, false);
                }
            }

            @Override
            public void onError(int errorId) {
                dismissLoading();
            }

            public void handleSceneLampSwitch(SceneLampControl scenelampControl) {
                dismissLoading();
                if (scenelampControl != null) {
                    refreshDevStatus(scenelampControl.getDevMac());
                }
            }
        };
    }

    /**
     * The success path does not dismiss the dialog itself. refreshDevStatus does that, unless the
     * row is flagged request-all.
     */
    private void initSceneLampStatusCallback() {
        if (sceneLampStatusCallback != null) {
            return;
        }

        sceneLampStatusCallback = new RequestController.ResultListener<SceneLampControl>() {
            @Override
            public void onResult(SceneLampControl scenelampControl) {
                handleSceneLampStatus(scenelampControl);
            }

            @Override
            public void onMessage(Message msg, MsgContent msgContent) {
                SceneLampControl lampControl = (SceneLampControl) msg.obj;
                int[] index = devListManager.findIndexBySn(lampControl.getDevMac());
                if (index == null) {
                    dismissLoading();
                } else {
                    handleStatusResult(msg.arg1, index, false);
                }
            }

            @Override
            public void onError(int errorId) {
            }

            public void handleSceneLampStatus(SceneLampControl scenelampControl) {
                if (scenelampControl != null) {
                    refreshDevStatus(scenelampControl.getDevMac());
                }
            }
        };
    }

    /**
     * A read-only status listener, handled like the scene lamp one. Failures go to
     * handleStatusResult without a parent name, and success goes to refreshDevStatus.
     */
    private void initPowerSocketStatusCallback() {
        if (powerSocketStatusCallback != null) {
            return;
        }

        powerSocketStatusCallback = new RequestController.ResultListener<OPPowerSocketGet>() {
            @Override
            public void onResult(OPPowerSocketGet oPPowerSocketGet) {
                handlePowerSocketStatus(oPPowerSocketGet);
            }

            @Override
            public void onMessage(Message msg, MsgContent msgContent) {
                OPPowerSocketGet devStatus = (OPPowerSocketGet) msg.obj;
                int[] index = devListManager.findIndexBySn(devStatus.getSn());
                if (index == null) {
                    dismissLoading();
                } else {
                    handleStatusResult(msg.arg1, index, false);
                }
            }

            @Override
            public void onError(int errorId) {
            }

            public void handlePowerSocketStatus(OPPowerSocketGet oPPowerSocketGet) {
                if (oPPowerSocketGet != null) {
                    refreshDevStatus(oPPowerSocketGet.getSn());
                }
            }
        };
    }

    /**
     * togglePowerSocket flips switchPower before sending. On failure, 1 - value restores it (1
     * becomes 0, 0 becomes 1).
     */
    private void initPowerSocketSwitchCallback() {
        if (powerSocketSwitchCallback != null) {
            return;
        }

        powerSocketSwitchCallback = new RequestController.ResultListener<OPPowerSocketGet>() {
            @Override
            public void onResult(OPPowerSocketGet oPPowerSocketGet) {
                handlePowerSocketSwitch(oPPowerSocketGet);
            }

            @Override
            public void onMessage(Message msg, MsgContent msgContent) {
                dismissLoading();
                OPPowerSocketGet devStatus = (OPPowerSocketGet) msg.obj;
                devStatus.setSwitchPower(1 - devStatus.getSwitchPower());
                int[] index = devListManager.findIndexBySn(devStatus.getSn());
                if (index == null) {
                    handleMessage(msg, msgContent, false);
                    return;
                }
                if (!handleSwitchResult(msg.arg1, index, false)) {
                    handleMessage(msg, msgContent, false);
                }
            }

            @Override
            public void onError(int errorId) {
                dismissLoading();
            }

            public void handlePowerSocketSwitch(OPPowerSocketGet oPPowerSocketGet) {
                dismissLoading();
                if (oPPowerSocketGet != null) {
                    refreshDevStatus(oPPowerSocketGet.getSn());
                }
            }
        };
    }

    private void initDevStatusCallback() {
        if (devStatusCallback != null) {
            return;
        }
        // Link-center status failures pass true, so any password dialog shows the parent device
        // name.
        devStatusCallback = new RequestController.ResultListener<LinkCenterDevStatusList>() {
            @Override
            public void onResult(LinkCenterDevStatusList linkCenterDevStatusList) {
                handleDevStatus(linkCenterDevStatusList);
            }

            @Override
            public void onMessage(Message msg, MsgContent msgContent) {
                LinkCenterDevStatusList statusList = (LinkCenterDevStatusList) msg.obj;
                int[] index = devListManager.findIndexBySn(statusList.getSN());
                if (index == null) {
                    dismissLoading();
                } else {
                    handleStatusResult(msg.arg1, index, true);
                }
            }

            @Override
            public void onError(int errorId) {
            }

            // A reply with a non-empty sub-device list is synced into the manager and the whole
            // list redraws. If a folder is open, notifySubDevSwitchSuccess tells it about matching
            // sub-devices. The dialog is dismissed unless the parent row is flagged request-all. A
            // null or empty reply only dismisses.
            public void handleDevStatus(LinkCenterDevStatusList linkCenterDevStatusList) {
                List<DeviceInfo> devList = linkCenterDevStatusList == null ? null : linkCenterDevStatusList.getDevList();

                if (linkCenterDevStatusList != null && !ListUtils.isEmpty(devList)) {
                    DevItem devItem = devListManager.findDevBySn(linkCenterDevStatusList.getSN());
                    if (devItem != null) {
                        if (!devItem.isRequestGetAll()) {
                            dismissLoading();
                        }
                    }
                    devListManager.syncSubDevs(linkCenterDevStatusList.getSN(), devList);
                    fragment.refreshIfNotDragging();

                    DevItem parent = fragment.getFolderDevItem();
                    if (parent != null) {
                        notifySubDevSwitchSuccess(linkCenterDevStatusList.getSN(),
                                parent.getSubItemList(), devList);
                    }
                } else {
                    dismissLoading();
                }
            }
        };
    }

    /**
     * Posts at most one event. It goes to the first folder item that has this serial, is a
     * link-center type, and has a sub serial listed in the status list, and then the method
     * returns. For example, a folder holding a camera and wall switch A (serial X, sub 1) with a
     * status list for X containing sub 1 gets one event for A, at position 0.
     */
    private void notifySubDevSwitchSuccess(String sn, List<DevItem> subDevList, List<DeviceInfo> statusList) {
        int size = ListUtils.size(subDevList);
        int statusSize = ListUtils.size(statusList);
        for (int i = 0; i < size; ++i) {
            DevItem devItem = subDevList.get(i);
            if (!sn.equals(devItem.getSN()) ||
                    !LinkCenterDevTypes.isLinkCenterDev(devItem.getDevType())) {
                continue;
            }
            for (int j = 0; j < statusSize; ++j) {
                if (statusList.get(j).getSubSN().equals(devItem.getSubSN())) {
                    EventBus.getDefault()
                            .post(new PostObjWrapper<>(devItem,
                                    "CHANGE_GROUP_DEV_SWITCH_SUCCESS", 0));
                    return;
                }
            }
        }
    }

    private void initLinkSocketCallback() {
        if (linkSocketCallback != null) {
            return;
        }
        linkSocketCallback = new RequestController.ResultListener<LinkSocketStatusList>() {
            @Override
            public void onResult(LinkSocketStatusList linkSocketStatusList) {
                handleLinkSocketStatus(linkSocketStatusList);
            }

            // Only the first status entry is read. Its USB power is flipped (0 becomes 1, anything
            // else becomes 0) before the row is looked up by sub serial. Password dialogs include
            // the parent name.
            @Override
            public void onMessage(Message msg, MsgContent msgContent) {
                dismissLoading();
                LinkSocketStatusList statusList = (LinkSocketStatusList) msg.obj;
                LinkSocketStatus status = statusList.getLinkSocketStatusList().get(0);
                status.setUsbPower(status.getUsbPower() == 0 ? 1 : 0);
                int[] index = devListManager.findIndexBySubSn(statusList.getSN(),
                        status.getSubSN());
                if (index == null) {
                    handleMessage(msg, msgContent, false);
                    return;
                }
                if (!handleSwitchResult(msg.arg1, index, true)) {
                    handleMessage(msg, msgContent, false);
                }
            }

            @Override
            public void onError(int errorId) {
                dismissLoading();
            }

            // Copies the switch value of the first status entry into the row's LinkSocketControl
            // through updateLinkSocketStatus.
            public void handleLinkSocketStatus(LinkSocketStatusList linkSocketStatusList) {
                dismissLoading();
                if (linkSocketStatusList != null) {
                    LinkSocketStatus linkSocketStatus
                            = linkSocketStatusList.getLinkSocketStatusList().get(0);
                    updateLinkSocketStatus(linkSocketStatusList.getSN(), linkSocketStatus);
                }
            }
        };
    }

    private void initLightBeltCallback() {
        if (lightBeltCallback != null) {
            return;
        }
        lightBeltCallback = new RequestController.ResultListener<LightBeltStatusList>() {
            @Override
            public void onResult(LightBeltStatusList lightBeltStatusList) {
                handleLightBeltStatus(lightBeltStatusList);
            }

            // On failure, the first entry's active value is flipped (0 becomes 1, anything else
            // becomes 0) before the password dialog or the error message.
            @Override
            public void onMessage(Message msg, MsgContent msgContent) {
                dismissLoading();
                LightBeltStatusList statusList = (LightBeltStatusList) msg.obj;
                LightBeltStatus status = statusList.getLightBeltStatusList().get(0);
                status.setActive(status.getActive() == 0 ? 1 : 0);
                int[] index = devListManager.findIndexBySubSn(statusList.getSN(),
                        status.getSubSN());
                if (index == null) {
                    handleMessage(msg, msgContent, false);
                    return;
                }

                if (!handleSwitchResult(msg.arg1, index, true)) {
                    handleMessage(msg, msgContent, false);
                    return;
                }
            }

            @Override
            public void onError(int errorId) {
                dismissLoading();
            }

            public void handleLightBeltStatus(LightBeltStatusList lightBeltStatusList) {
                dismissLoading();
                if (lightBeltStatusList != null) {
                    LightBeltStatus lightBeltStatus = lightBeltStatusList.getLightBeltStatusList().get(0);
                    updateLightBeltStatus(lightBeltStatusList.getSN(), lightBeltStatus);
                }
            }
        };
    }

    private void initCurtainsCallback() {
        if (curtainsCallback != null) {
            return;
        }
        curtainsCallback = new RequestController.ResultListener<CurtainsControlList>() {
            @Override
            public void onResult(CurtainsControlList curtainsControlList) {
                handleCurtainsStatus(curtainsControlList);
            }

            // On failure, the first entry's command is reset to the value getLastPos returns.
            @Override
            public void onMessage(Message msg, MsgContent msgContent) {
                dismissLoading();
                CurtainsControlList controlList = (CurtainsControlList) msg.obj;
                CurtainsControl control = controlList.getCurtainsControlList().get(0);
                control.setCommand(control.getLastPos());
                int[] index = devListManager.findIndexBySubSn(controlList.getSN(),
                        control.getSubSN());
                if (index == null) {
                    handleMessage(msg, msgContent, false);
                    return;
                }

                if (!handleSwitchResult(msg.arg1, index, true)) {
                    handleMessage(msg, msgContent, false);
                    return;
                }
            }

            @Override
            public void onError(int errorId) {
                dismissLoading();
            }

            public void handleCurtainsStatus(CurtainsControlList curtainsControlList) {
                dismissLoading();
                if (curtainsControlList != null) {
                    CurtainsControl wallSwitchControl = curtainsControlList.get(0);
                    updateCurtainsStatus(curtainsControlList.getSN(), wallSwitchControl);
                }
            }
        };
    }

    private void initWallSwitchCallback() {
        if (wallSwitchCallback != null) {
            return;
        }
        wallSwitchCallback = new RequestController.ResultListener<WallSwitchControlList>() {
            @Override
            public void onResult(WallSwitchControlList wallSwitchControlList) {
                handleWallSwitchStatus(wallSwitchControlList);
            }

            // On failure, the first control's switch is set from the list's getPos value before
            // the row lookup.
            @Override
            public void onMessage(Message msg, MsgContent msgContent) {
                dismissLoading();
                WallSwitchControlList controlList = (WallSwitchControlList) msg.obj;
                int pos = controlList.getPos();
                WallSwitchControl control = controlList.getWallSwitchControls().get(0);
                control.setSwitch(pos);
                int[] index = devListManager.findIndexBySubSn(
                        controlList.getSN(), control.getSubSN());
                if (index == null) {
                    handleMessage(msg, msgContent, false);
                    return;
                }

                if (!handleSwitchResult(msg.arg1, index, true)) {
                    handleMessage(msg, msgContent, false);
                    return;
                }
            }

            @Override
            public void onError(int errorId) {
                dismissLoading();
            }

            public void handleWallSwitchStatus(WallSwitchControlList wallSwitchControlList) {
                dismissLoading();
                if (wallSwitchControlList != null) {
                    WallSwitchControl wallSwitchControl = wallSwitchControlList.getWallSwitchControls().get(0);
                    updateWallSwitchStatus(wallSwitchControlList.getSN(), wallSwitchControl);
                }
            }
        };
    }

    /**
     * The index path decides where the update goes. A top-level row (type 0 or above) is marked
     * inited and redrawn. A group row is negative, so the sub-item at index[1] is marked inited
     * and CHANGE_GROUP_DEV_SWITCH_SUCCESS is posted. The dialog stays up for rows flagged
     * request-all, as set by loginDeviceBySn and connectSubDevice.
     */
    private void refreshDevStatus(String sn) {
        int[] index = devListManager.findIndexBySn(sn);
        if (index == null) {
            dismissLoading();
        } else {
            DevItem devItem = devListManager.getDevItem(index[0]);
            if (devItem == null) {
                dismissLoading();
            } else {
                if (!devItem.isRequestGetAll()) {
                    dismissLoading();
                }
                if (devItem.getDevType() >= 0) {
                    devItem.setInited(true);
                    fragment.refreshItemIfVisible(index[0]);
                } else {
                    devItem = (DevItem) devItem.getSubItemList().get(index[1]);
                    devItem.setInited(true);
                    EventBus.getDefault()
                            .post(new PostObjWrapper<>(devItem, "CHANGE_GROUP_DEV_SWITCH_SUCCESS", index[1]));
                }
            }
        }
    }

    /**
     * Needs a non-empty serial and sub serial. The row's link-center info is cast to
     * LinkSocketControl, so it must be that type. Only the switch value is copied. Top-level rows
     * are redrawn, and grouped items post CHANGE_GROUP_DEV_SWITCH_SUCCESS.
     */
    private void updateLinkSocketStatus(String sn, LinkSocketStatus linkSocketStatus) {
        String subSN = linkSocketStatus.getSubSN();
        if (TextUtils.isEmpty(sn) || TextUtils.isEmpty(subSN)) {
            return;
        }

        int[] index = devListManager.findIndexBySubSn(sn, subSN);
        if (index == null) {
            return;
        }
        DevItem devItem = devListManager.getDevItem(index[0]);
        if (devItem == null) {
            return;
        }

        if (devItem.getDevType() >= 0) {
            LinkSocketControl linkSocketControl = (LinkSocketControl) devItem.getLCenterSubDev();
            linkSocketControl.getLinkSocketStatus().setSwitch(linkSocketStatus.getSwitch());
            fragment.refreshItemIfVisible(index[0]);
        } else {
            devItem = ListUtils.getItem(devItem.getSubItemList(), index[1]);
            LinkSocketControl linkSocketControl = (LinkSocketControl) devItem.getLCenterSubDev();
            linkSocketControl.getLinkSocketStatus().setSwitch(linkSocketStatus.getSwitch());
            EventBus.getDefault()
                    .post(new PostObjWrapper<>(devItem, "CHANGE_GROUP_DEV_SWITCH_SUCCESS", index[1]));
        }
    }

    /**
     * Follows the same pattern for light belts. Only the active value is copied into the row's
     * BeltLightControl.
     */
    private void updateLightBeltStatus(String sn, LightBeltStatus lightBeltStatus) {
        String subSN = lightBeltStatus.getSubSN();
        if (TextUtils.isEmpty(sn) || TextUtils.isEmpty(subSN)) {
            return;
        }

        int[] index = devListManager.findIndexBySubSn(sn, subSN);
        if (index == null) {
            return;
        }
        DevItem devItem = devListManager.getDevItem(index[0]);

        if (devItem == null) {
            return;
        }

        if (devItem.getDevType() >= 0) {
            BeltLightControl linkSocketControl = (BeltLightControl) devItem.getLCenterSubDev();
            linkSocketControl.getBeltLightStatus().setActive(lightBeltStatus.getActive());
            fragment.refreshItemIfVisible(index[0]);
        } else {
            devItem = ListUtils.getItem(devItem.getSubItemList(), index[1]);
            BeltLightControl beltLightControl = (BeltLightControl) devItem.getLCenterSubDev();
            beltLightControl.getBeltLightStatus().setActive(lightBeltStatus.getActive());
            EventBus.getDefault()
                    .post(new PostObjWrapper<>(devItem, "CHANGE_GROUP_DEV_SWITCH_SUCCESS", index[1]));
        }
    }

    /**
     * Follows the same pattern for curtains. Only the command is copied.
     */
    private void updateCurtainsStatus(String sn, CurtainsControl curtainsControl) {
        String subSN = curtainsControl.getSubSN();
        if (TextUtils.isEmpty(sn) || TextUtils.isEmpty(subSN)) {
            return;
        }

        int[] index = devListManager.findIndexBySubSn(sn, subSN);
        if (index == null) {
            return;
        }
        DevItem devItem = devListManager.getDevItem(index[0]);
        if (devItem == null) {
            return;
        }

        if (devItem.getDevType() >= 0) {
            // The simple name CurtainsControl refers to the imported linkcenter class, so the
            // list-entity class with the same name must be written in full here.
            com.module.mainpage.maindevlist.entity.linkcentersubdev.CurtainsControl particularCurtainsControl =
                    (com.module.mainpage.maindevlist.entity.linkcentersubdev.CurtainsControl) devItem.getLCenterSubDev();
            particularCurtainsControl.getCurtainsStatus().setCommand(curtainsControl.getCommand());
            fragment.refreshItemIfVisible(index[0]);
        } else {
            devItem = ListUtils.getItem(devItem.getSubItemList(), index[1]);
            com.module.mainpage.maindevlist.entity.linkcentersubdev.CurtainsControl particularCurtainsControl =
                    (com.module.mainpage.maindevlist.entity.linkcentersubdev.CurtainsControl) devItem.getLCenterSubDev();
            particularCurtainsControl.getCurtainsStatus().setCommand(curtainsControl.getCommand());
            EventBus.getDefault()
                    .post(new PostObjWrapper<>(devItem, "CHANGE_GROUP_DEV_SWITCH_SUCCESS", index[1]));
        }
    }

    /**
     * Copies both the control mask and the ignore mask. The list-entity WallSwitchControl is
     * written in full because the simple name refers to the imported linkcenter class.
     */
    private void updateWallSwitchStatus(String sn, WallSwitchControl wallSwitchControl) {
        String subSN = wallSwitchControl.getSubSN();
        if (TextUtils.isEmpty(sn) || TextUtils.isEmpty(subSN)) {
            return;
        }

        int[] index = devListManager.findIndexBySubSn(sn, subSN);
        if (index == null) {
            return;
        }
        DevItem devItem = devListManager.getDevItem(index[0]);
        if (devItem == null) {
            return;
        }

        if (devItem.getDevType() >= 0) {
            com.module.mainpage.maindevlist.entity.linkcentersubdev.WallSwitchControl particularWallSwitchControl =
                    (com.module.mainpage.maindevlist.entity.linkcentersubdev.WallSwitchControl) devItem.getLCenterSubDev();
            particularWallSwitchControl.getWallSwitchStatus().setControlMask(wallSwitchControl.getControlMask());
            particularWallSwitchControl.getWallSwitchStatus().setIgnoreMask(wallSwitchControl.getIgnoreMask());
            fragment.refreshItemIfVisible(index[0]);
        } else {
            devItem = (DevItem) devItem.getSubItemList().get(index[1]);
            com.module.mainpage.maindevlist.entity.linkcentersubdev.WallSwitchControl particularWallSwitchControl =
                    (com.module.mainpage.maindevlist.entity.linkcentersubdev.WallSwitchControl) devItem.getLCenterSubDev();
            particularWallSwitchControl.getWallSwitchStatus().setControlMask(wallSwitchControl.getControlMask());
            particularWallSwitchControl.getWallSwitchStatus().setIgnoreMask(wallSwitchControl.getIgnoreMask());
            EventBus.getDefault()
                    .post(new PostObjWrapper<>(devItem, "CHANGE_GROUP_DEV_SWITCH_SUCCESS", index[1]));
        }
    }

    /**
     * Returns true when the tap is used as a switch action, checked in this order: SDB type 2
     * lamp, SDB type 1 or 3 socket, sub-device 104 or 107 belt, sub-device 100 link socket. It
     * also returns true, with no action, when DevListUtils.isSupportedDevType accepts the row's
     * type. A row with neither SDB nor sub-device info returns false.
     */
    public boolean handleItemAction(int pos) {
        boolean ret = false;
        SDBDeviceInfo devInfo = devListManager.getDevInfo(pos);
        DeviceInfo mDeviceInfo = devListManager.getLCenterSubDev(pos);
        if (devInfo == null && mDeviceInfo == null) {
            return false;
        }
        if (devInfo != null && devInfo.st_7_nType == 2) {
            toggleSceneLamp(devListManager.getDevItem(pos));
            ret = true;
        } else if (devInfo != null && (devInfo.st_7_nType == 1 || devInfo.st_7_nType == 3)) {
            togglePowerSocket(devListManager.getDevItem(pos));
            ret = true;
        } else if (mDeviceInfo != null && (mDeviceInfo.getDevType() == 104
                || mDeviceInfo.getDevType() == 107)) {
            setLightBelt(devListManager.getDevItem(pos));
            ret = true;
        } else if (mDeviceInfo != null && mDeviceInfo.getDevType() == 100) {
            setLinkSocket(devListManager.getDevItem(pos));
            ret = true;
        } else if (DevListUtils.isSupportedDevType(devListManager.getDevItem(pos).getDevType())) {
            ret = true;
        }
        return ret;
    }

    /**
     * DeviceStatusUpdater.updateBeltLight returns whether there is something to send, and the
     * request goes out only when it returns true. The same gate is used for link sockets, curtains
     * and wall switches below.
     */
    private void setLightBelt(DevItem devItem) {
        if (!ensureOnline(devItem)) {
            return;
        }
        initLightBeltCallback();
        if (DeviceStatusUpdater.updateBeltLight(devItem)) {
            showWaitDialogIfSent(devListManager.requestSubStatus(devItem, lightBeltCallback));
        }
    }

    private void setLinkSocket(DevItem devItem) {
        if (!ensureOnline(devItem)) {
            return;
        }
        initLinkSocketCallback();
        if (DeviceStatusUpdater.updateLinkSocket(devItem)) {
            showWaitDialogIfSent(devListManager.requestSubStatus(devItem, linkSocketCallback));
        }
    }

    /**
     * ex is passed on as the outlet or switch argument, for the SDB type 16 multi-socket and for
     * sub-device types 102 and 103. Other online rows do nothing.
     */
    public void toggleItemSwitch(int pos, int ex) {
        DevItem devItem = devListManager.getDevItem(pos);
        // Stops before any lookup when the device is offline. ensureOnlineAndRefresh also asks for
        // the device state again and redraws the row.
        if (!ensureOnlineAndRefresh(devItem)) {
            return;
        }

        SDBDeviceInfo devInfo = devListManager.getDevInfo(pos);
        DeviceInfo mDeviceInfo = devListManager.getLCenterSubDev(pos);
        if (devInfo != null && devInfo.st_7_nType == 16) {
            toggleManySocket(devListManager.getDevItem(pos), ex);
        } else if (mDeviceInfo != null) {
            if (mDeviceInfo.getDevType() == 102) {
                setWallSwitch(devListManager.getDevItem(pos), ex);
            } else if (mDeviceInfo.getDevType() == 103) {
                setCurtains(devListManager.getDevItem(pos), ex);
            }
        }
        return;
    }

    private void setCurtains(DevItem devItem, int ex) {
        if (!ensureOnline(devItem)) {
            return;
        }
        initCurtainsCallback();
        if (DeviceStatusUpdater.updateCurtains(devItem, ex)) {
            showWaitDialogIfSent(devListManager.requestSubStatus(devItem, curtainsCallback));
        }
    }

    private void setWallSwitch(DevItem devItem, int ex) {
        if (!ensureOnline(devItem)) {
            return;
        }

        initWallSwitchCallback();
        if (DeviceStatusUpdater.updateWallSwitch(devItem, ex)) {
            showWaitDialogIfSent(devListManager.requestSubStatus(devItem, wallSwitchCallback));
        }
    }

    /**
     * While the item is not inited, a tap only reads the status. The switch request is sent on a
     * later tap, once the status callback has marked it inited. When inited, every other field but
     * the power values is cleared, and outlet lastXn is flipped with abs(value - 1), for example 1
     * becomes 0. The failure callback flips it back.
     */
    public void toggleManySocket(DevItem devItem, int lastXn) {
        if (!this.ensureOnlineAndRefresh(devItem)) {
            return;
        }
        devItem.setRequestGetAll(false);
        if (!devListManager.isItemInited(devItem)) {
            initManySocketStatusCallback();
            devListManager.requestStatus(devItem, this.manySocketStatusCallback);//Getting device status
        } else {
            ManySocketStatus status = (ManySocketStatus) devItem.getStatusObj();
            if (status == null) {
                return;
            }
            this.initManySocketPowerCallback();
            status.clearButPower();
            status.setPowerSwitchByPos(lastXn, Math.abs(status.getPowerSwitchByPos(lastXn) - 1));
            this.showWaitDialogIfSent(this.devListManager.requestSetStatus(devItem, this.manySocketPowerCallback));//Setting Socket Status
        }
    }

    /**
     * Follows the same read-first rule as toggleManySocket. The enable value changes before
     * sending, and sceneLampSwitchCallback reverts it on failure.
     */
    public void toggleSceneLamp(DevItem devItem) {
        if (!ensureOnlineAndRefresh(devItem)) {
            return;
        }

        devItem.setRequestGetAll(false);
        if (!devListManager.isItemInited(devItem)) {
            initSceneLampStatusCallback();
            devListManager.requestStatus(devItem, sceneLampStatusCallback);//Getting Device Status
        } else {
            //Current state of the scene lamp
            SceneLampControl lampControl = (SceneLampControl) devItem.getStatusObj();
            if (lampControl == null) {
                return;
            }
            initSceneLampSwitchCallback();
            if (lampControl.isEnable())
                lampControl.setEnable(0);
            else
                lampControl.setEnable(1);
            //Sending the new state of the scene lamp
            showWaitDialogIfSent(devListManager.requestSetStatus(devItem, sceneLampSwitchCallback));
        }
    }

    /**
     * Follows the same read-first rule. The power value is flipped with 1 - value after clearing
     * the other fields.
     */
    public void togglePowerSocket(DevItem devItem) {
        if (!ensureOnlineAndRefresh(devItem)) {
            return;
        }
        devItem.setRequestGetAll(false);
        if (!devListManager.isItemInited(devItem)) {
            initPowerSocketStatusCallback();
            devListManager.requestStatus(devItem, powerSocketStatusCallback);
        } else {
            OPPowerSocketGet socketStatus = (OPPowerSocketGet) devItem.getStatusObj();
            if (socketStatus == null) {
                return;
            }
            initPowerSocketSwitchCallback();
            socketStatus.clearButPower();
            socketStatus.setSwitchPower(1 - socketStatus.getSwitchPower());
            showWaitDialogIfSent(devListManager.requestSetStatus(devItem, powerSocketSwitchCallback));
        }
    }


    /**
     * Rows with an empty serial or no SDB device info are skipped.
     */
    public void refreshDevState(DevItem devItem) {
        if (devItem == null) {
            return;
        }
        String sn = devItem.getSN();
        if (TextUtils.isEmpty(sn) || devItem.getDevInfo() == null) {
            return;
        }
        devOperator.refreshDevState(sn);
    }

    /**
     * Returns true only when more than 5000 ms have passed, and only then moves lastRefreshTime.
     * Rejected calls do not extend the window. For example, with last at 10000, a call at 14000
     * (diff 4000) is refused, and a call at 15001 passes and sets last to 15001.
     */
    private boolean canRefresh() {
        long now = System.currentTimeMillis();
        long timeDiff = now - lastRefreshTime;
        if (timeDiff > 5000) {
            lastRefreshTime = now;
        }
        return timeDiff > 5000;
    }

    /**
     * A throttled call only asks the fragment to stop its refresh indicator. An accepted call
     * schedules the stop after 5000 ms and refreshes every device's state.
     */
    public void tryRefresh() {
        if (!canRefresh()) {
            fragment.scheduleStopRefresh();
            return;
        }
        fragment.scheduleStopRefresh(5000);
        devOperator.refreshAllDevStates();
    }

    @Subscribe
    public void moveFromGroup(PostObjWrapper<DevItem> devItemPostObjWrapper) {
        if (devItemPostObjWrapper.getTargetName().equals("Dev_Remove_From_Group")) {
            // The source position is the span count plus 2 plus the item's position inside the
            // group.
            int from = this.fragment.getSpanCount() + 2 + devItemPostObjWrapper.getPos();
            int index = devListManager.findGroupIndex(devItemPostObjWrapper.getPostObj().getGroupID());
            if (index >= 0) {
                DevItem devItem =  ListUtils.getItem(devListManager.getDevList(), index);
                if (devItem == null) {
                    return;
                }
                int size = ListUtils.size(devItem.getSubItemList());
                // A group that had one or no sub-items loses its row before the move.
                if (size <= 1) {
                    this.fragment.removeItem(index);
                }
                this.devListManager.moveItem(devItemPostObjWrapper.getPostObj(), from, index);
                // A group that had exactly one sub-item gets a row back: at index when the source
                // lies after it, else at index + 1.
                if(size == 1){
                    this.fragment.insertItem(from > index ? index : index + 1);
                }
                // Both branches insert a row at from. When the group still has items, it is
                // redrawn at index + 1 if the insert landed at or before it, else at index. For
                // example, with the group at 3: from 6 redraws 3, and from 2 redraws 4.
                if(ListUtils.size(devItem.getSubItemList()) <= 0){
                    this.fragment.insertItem(from);
                } else{
                    this.fragment.insertItem(from);
                    this.fragment.refreshItemIfVisible(from <= index ? index + 1: index);
                }
            }
        }
    }
    /**
     * For a valid serial, all matching WiFiDevice records are deleted first. Then the row is
     * removed from the manager. Grouped items of types other than 14 and 19 collapse their group
     * with adapter updates. Types 14 and 19 only clean the group in the model and report -1. Both
     * post DELETE_GROUP_DEVICE_SUCCESS. The success toast appears only when the serial was in the
     * list.
     */
    private void deleteDevBySn(String sn) {
        if (StringUtils.isValidSn(sn)) {
            List<WiFiDevice> devBySN = WiFiDevice.findBySN(sn);
            if (devBySN != null && devBySN.size() > 0) {
                Iterator iterator = devBySN.iterator();
                // The raw Iterator is cast back to WiFiDevice for each delete.
                while (iterator.hasNext()) {
                    ((WiFiDevice) iterator.next()).delete();
                }
            }
        }
        int[] index = devListManager.findIndexBySn(sn);
        if (index != null) {
            DevItem item = devListManager.removeDevAndClean(index);
            if (index.length == 2) {
                if (item.getDevType() != 14 && item.getDevType() != 19) {
                    removeFromGroup(index);
                    fragment.broadcastDeviceUpdate(sn);
                } else {
                    removeGroupIfEmpty(index);
                    fragment.onDeviceUpdated(sn, -1);
                }
                EventBus.getDefault()
                        .post(new PostObjWrapper<DevItem>(item,
                                "DELETE_GROUP_DEVICE_SUCCESS", index[1]));
            } else if (index.length == 1) {
                if (item.getDevType() != 14 && item.getDevType() != 19) {
                    fragment.onDeviceUpdated(sn, index[0]);
                } else {
                    fragment.onDeviceUpdated(sn, -1);
                }
            }
            showToastWithDuration(FunSDK.TS("Delete_dev_s"), Toast.LENGTH_SHORT);
        }
    }

    /**
     * A failure that carries SDB device info ends the refresh indicator. A top-level row is also
     * redrawn, and a grouped item posts CHANGE_GROUP_DEV_SWITCH_SUCCESS so the group screen
     * updates.
     */
    private void refreshDevInfo(SDBDeviceInfo devInfo) {
        if (devInfo != null) {
            int[] index = devListManager.findIndexBySn(devInfo.getSN());
            if (index == null) {
                return;
            }
            if (index.length == 1) {
                fragment.refreshItemIfVisible(index[0]);
                fragment.scheduleStopRefresh();
            } else {
                fragment.scheduleStopRefresh();
                DevItem devItem = (DevItem) devListManager.getDevItem(index[0]).getSubItemList().get(index[1]);
                EventBus.getDefault()
                        .post(new PostObjWrapper<>(devItem, "CHANGE_GROUP_DEV_SWITCH_SUCCESS", index[1]));
            }
        }
    }

    @Override
    public void handleFailure(Object object) {
        // Failure objects of any other type are ignored.
        if (object instanceof SDBDeviceInfo) {
            refreshDevInfo((SDBDeviceInfo) object);
        }
    }

    @Override
    public void onResult(Object o, String s) {
        dismissLoading();
    }

    /**
     * Only code 7 is passed to handleMessage. All other codes just close the loading dialog.
     */
    @Override
    public void onSdkResult(int what, Message msg, MsgContent msgContent) {
        dismissLoading();
        switch (what) {
            case 7:
                handleMessage(msg, msgContent, false);
                break;
            default:
                break;
        }
    }

    /**
     * Takes the raw wrapper type, so it also sees the DevItem wrappers above. The post object must
     * be a String serial. It starts IDRSleepService with operation 500, while startDeviceLogin
     * uses 501.
     */
    @Subscribe
    public void receiverIDRSleep(PostObjWrapper postObjWrapper) {
        if ("RECEIVE_IDR_SLEEP".equals(postObjWrapper.getTargetName())) {
            Log.e("IDRLOG", "收到睡眠消息 " + postObjWrapper.getPostObj());
            IDRSleepService.startOperation(fragment.getActivity(), (String) postObjWrapper.getPostObj(), 500);
        }
    }


    /**
     * EventBus unregistration comes before the helpers are released and nulled, so posts stop
     * reaching this presenter first. Any call after this point would hit the null fields.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (devOperator != null) {
            devOperator.onDestory();
            devOperator = null;
        }
        if (devListManager != null) {
            devListManager.onDestory();
            devListManager = null;
        }
    }

}
