/*
 * Two sources feed the screen: DeviceRequestManager requests for the hub's linked list and for
 * bind, rebind, delete and rename, and a FunSDK LAN search whose result arrives in OnFunSDKResult.
 * loadNorDevList chains them through searchAfterList, so the search runs after the linked list
 * arrives or fails, and devices already linked can then be filtered out. Each request callback is
 * made once and reused. Success handlers hide the wait dialog, change the shared list at the
 * reported position, post a NorDevItem on EventBus and tell the view. EventBus and FunSDK
 * registration happen in the constructor and are undone in onDestroy.
 */
package com.smarthome.module.linkcenter.devicelist;

import android.os.Message;
import android.text.TextUtils;

import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.lib.sdk.struct.SDK_CONFIG_NET_COMMON_V2;
import com.smarthome.base.BasePresenter;
import com.smarthome.base.WeakPresenterCallback;
import com.smarthome.module.linkcenter.activity.ConNorDevActivity;
import com.smarthome.module.linkcenter.entity.LinkCenterDevAdd;
import com.smarthome.module.linkcenter.entity.LinkCenterDevDel;
import com.smarthome.module.linkcenter.entity.LinkCenterDevName;
import com.smarthome.module.linkcenter.entity.LinkedNorDevItem;
import com.smarthome.module.linkcenter.entity.LinkedNorDevList;
import com.smarthome.module.linkcenter.entity.NorDevItem;
import com.smarthome.module.linkcenter.module.smartbutton.entity.AddLinkageWrapper;
import com.smarthome.module.linkcenter.request.DeviceRequestManager;
import com.smarthome.request.RequestController;
import com.utils.ByteUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter of ConNorDevActivity: the Wi-Fi devices found on the LAN that the hub can link
 * (norDevList) and the ones it has linked (linkedList). Each list is one instance for the whole
 * screen, so the adapter built around it sees every change.
 */
public class ConNorDevPresenter extends BasePresenter<ConNorDevActivity> implements IFunSDKResult {
    private String devId;
    private int userId;
    private DeviceRequestManager requestManager;

    private final List<NorDevItem> norDevList = new ArrayList<>();
    /**
     * The hub's linked devices; the positions the view, delete and rename use are indexes into
     * this list.
     */
    private final List<LinkedNorDevItem> linkedList = new ArrayList<>();
    /**
     * Sub SNs the rule being edited already holds (sticky AddLinkageWrapper of WIFI_DEVICE type).
     */
    private List<String> subSNList;
    /**
     * Set when the linked list is read as the first step of loadNorDevList.
     */
    private boolean searchAfterList;

    /**
     * Each callback is built on its first request and reused for every later request of that kind.
     */
    private RequestController.ResultListener listCallback;
    private RequestController.ResultListener bindCallback;
    private RequestController.ResultListener rebindCallback;
    private RequestController.ResultListener delCallback;
    private RequestController.ResultListener nameCallback;

    public ConNorDevPresenter(ConNorDevActivity view, String devId) {
        this.view = view;
        this.devId = devId;
        // Registers this presenter as the FunSDK result receiver; the id is freed with UnRegUser
        // in onDestroy.
        userId = FunSDK.GetId(userId, this);
        requestManager = new DeviceRequestManager(devId, null);
        // Registering also delivers any sticky AddLinkageWrapper to receiverSubSNList straight
        // away.
        EventBus.getDefault().register(this);
    }

    @Subscribe(sticky = true)
    public void receiverSubSNList(AddLinkageWrapper wrapper) {
        // Wrappers of other types are ignored and leave subSNList as it was.
        if (wrapper.getType() == AddLinkageWrapper.WIFI_DEVICE) {
            subSNList = wrapper.getSubSNList();
        }
    }

    /**
     * Reads the linked list first, then searches the LAN; devices already linked and the hub
     * itself are left out of what can be added.
     */
    public void loadNorDevList() {
        // The flag is set before the request so the list callback knows to search next.
        searchAfterList = true;
        // False means the request was not sent, so the search runs at once and filters against
        // whatever linkedList already holds.
        if (!requestLinkedList()) {
            searchAfterList = false;
            searchLanDevices();
        }
    }

    public void loadLinkedNorDevList() {
        searchAfterList = false;
        showWaitDialogIfSent(requestLinkedList());
    }

    private boolean requestLinkedList() {
        if (listCallback == null) {
            listCallback = new WeakPresenterCallback(this) {
                @Override
                public void onResult(Object o) {
                    onLinkedListLoaded((LinkedNorDevList) o);
                }

                @Override
                public void onMessage(Message msg, MsgContent msgContent) {
                    // On a message or error, super handles it first; a pending search still goes
                    // ahead afterwards.
                    super.onMessage(msg, msgContent);
                    onLinkedListFailed();
                }

                @Override
                public void onError(int i) {
                    super.onError(i);
                    onLinkedListFailed();
                }
            };
        }
        return requestManager.requestLinkedNorDevList(listCallback);
    }

    private void onLinkedListLoaded(LinkedNorDevList result) {
        // The list is refilled in place rather than replaced, so holders of it see the new
        // content; a null item list leaves it empty.
        linkedList.clear();
        if (result.getLinkedNorDevItemList() != null) {
            linkedList.addAll(result.getLinkedNorDevItemList());
        }
        // During loadNorDevList the view is not given the linked list, and the LAN search follows
        // instead.
        if (searchAfterList) {
            searchAfterList = false;
            searchLanDevices();
        } else if (view != null) {
            view.showDeviceList(linkedList);
        }
    }

    private void onLinkedListFailed() {
        if (searchAfterList) {
            searchAfterList = false;
            searchLanDevices();
        }
    }

    private void searchLanDevices() {
        // The found devices arrive asynchronously in OnFunSDKResult.
        FunSDK.DevSearchDevice(userId, 0, 0);
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        // Only message what 5126 is handled, and nothing at all once the view is gone.
        if (msg.what != 5126 || view == null) {
            return 0;
        }
        // A negative arg1 goes to onSdkResult and leaves norDevList unchanged, but the count below
        // is still sent.
        if (msg.arg1 < 0) {
            onSdkResult(msg, msgContent);
        } else if (msg.arg2 > 0) {
            // arg2 is the device count; ByteUtils.bytesToStruct fills one struct per device from
            // pData, in order.
            SDK_CONFIG_NET_COMMON_V2[] devices = new SDK_CONFIG_NET_COMMON_V2[msg.arg2];
            for (int i = 0; i < devices.length; i++) {
                devices[i] = new SDK_CONFIG_NET_COMMON_V2();
            }
            ByteUtils.bytesToStruct(devices, msgContent.pData);
            norDevList.clear();
            for (SDK_CONFIG_NET_COMMON_V2 device : devices) {
                String sn = ByteUtils.bytesToString(device.st_14_sSn);
                // Skips empty serials, the hub itself (devId) and any device already in
                // linkedList, which is why the linked list is read first.
                if (!TextUtils.isEmpty(sn) && !sn.equals(devId) && !isLinked(sn)) {
                    norDevList.add(new NorDevItem(sn, device.st_15_DeviceType));
                }
            }
        } else {
            // A result with no devices empties the list.
            norDevList.clear();
        }
        // The view gets the count after every handled message, failures included.
        view.updateDeviceCount(norDevList.size());
        return 0;
    }

    private boolean isLinked(String sn) {
        for (LinkedNorDevItem item : linkedList) {
            if (sn.equals(item.getSN())) {
                return true;
            }
        }
        return false;
    }

    public List<NorDevItem> getNorDevList() {
        // The live list, not a copy, so the adapter and this presenter share it.
        return norDevList;
    }

    public int getNorDevCount() {
        return norDevList.size();
    }

    public LinkedNorDevItem getLinkedNorDevItem(int pos) {
        // Out-of-range positions give null, and every caller here checks for it.
        return pos >= 0 && pos < linkedList.size() ? linkedList.get(pos) : null;
    }

    public boolean isSubSN(String sn) {
        return subSNList != null && subSNList.contains(sn);
    }

    /**
     * Name, else SN, else "".
     */
    public String getLinkedDevName(int pos) {
        LinkedNorDevItem item = getLinkedNorDevItem(pos);
        return item == null ? "" : !TextUtils.isEmpty(item.getDevName()) ?
                item.getDevName() : !TextUtils.isEmpty(item.getSN()) ? item.getSN() : "";
    }

    /**
     * Links the LAN device at pos to the hub with its password. On success the device leaves the
     * LAN list, and the hub list hears of it through the posted item.
     */
    public void bindNorDev(int pos, String password) {
        // With a bad position, the wait dialog is hidden and nothing is sent.
        if (pos < 0 || pos >= norDevList.size()) {
            hideWaitDialog();
            return;
        }
        if (bindCallback == null) {
            bindCallback = new WeakPresenterCallback(this) {
                @Override
                public void onResult(Object o) {
                    onBound((LinkCenterDevAdd) o);
                }
            };
            ((WeakPresenterCallback) bindCallback).isGetRequest = false;
        }
        // The password is sent as the result of FunSDK.DevMD5Encrypt.
        String md5Pwd = FunSDK.DevMD5Encrypt(password);
        // pos goes out with the request, and onBound uses the pos carried back in the result.
        updateSendingState(requestManager.requestAddDevice(pos, norDevList.get(pos).getSN(), md5Pwd,
                LinkCenterDevAdd.BIND, bindCallback));
    }

    private void onBound(LinkCenterDevAdd result) {
        hideWaitDialog();
        int pos = result.getPos();
        // The list may have changed since the request, so a pos outside it is ignored.
        if (pos < 0 || pos >= norDevList.size()) {
            return;
        }
        // The item is removed before the view is told, so the list and the view stay aligned at
        // pos.
        NorDevItem item = norDevList.remove(pos);
        showShortToast(FunSDK.TS("Add_dev_s"));
        // The removed item is posted on EventBus for other subscribers.
        EventBus.getDefault().post(item);
        if (view != null) {
            view.removeItem(pos);
        }
    }

    /**
     * Sends the password of a linked device again; the list is read again to show the hub's new
     * state of it.
     */
    public void rebindNorDev(int pos, String password) {
        LinkedNorDevItem item = getLinkedNorDevItem(pos);
        if (item == null) {
            hideWaitDialog();
            return;
        }
        if (rebindCallback == null) {
            rebindCallback = new WeakPresenterCallback(this) {
                @Override
                public void onResult(Object o) {
                    hideWaitDialog();
                    showShortToast(FunSDK.TS("Modify_pwd_success"));
                    // Reads only the linked list again and shows it to the view.
                    loadLinkedNorDevList();
                }
            };
            ((WeakPresenterCallback) rebindCallback).isGetRequest = false;
        }
        String md5Pwd = FunSDK.DevMD5Encrypt(password);
        updateSendingState(requestManager.requestAddDevice(pos, item.getSN(), md5Pwd,
                LinkCenterDevAdd.MODIFY, rebindCallback));
    }

    public void deleteLinkedDev(int pos) {
        LinkedNorDevItem item = getLinkedNorDevItem(pos);
        if (item == null) {
            // A stale position shows an error toast instead of sending a request.
            showToast(String.format(FunSDK.TS("sorry"), FunSDK.TS("data_error")), 0);
            return;
        }
        if (delCallback == null) {
            delCallback = new WeakPresenterCallback(this) {
                @Override
                public void onResult(Object o) {
                    onDeleted((LinkCenterDevDel) o);
                }
            };
            ((WeakPresenterCallback) delCallback).isGetRequest = false;
        }
        updateSendingState(requestManager.requestDeleteDevice(pos, item.getSN(), delCallback));
    }

    private void onDeleted(LinkCenterDevDel result) {
        hideWaitDialog();
        int pos = result.getPos();
        if (pos < 0 || pos >= linkedList.size()) {
            return;
        }
        linkedList.remove(pos);
        showShortToast(FunSDK.TS("delete_s"));
        // Posts the deleted device's SN as a NorDevItem with type 0.
        EventBus.getDefault().post(new NorDevItem(result.getSn(), 0));
        if (view != null) {
            view.removeItem(pos);
        }
    }

    public void renameLinkedDev(int pos, String name) {
        LinkedNorDevItem item = getLinkedNorDevItem(pos);
        if (item == null) {
            showToast(String.format(FunSDK.TS("sorry"), FunSDK.TS("data_error")), 0);
            return;
        }
        if (nameCallback == null) {
            nameCallback = new WeakPresenterCallback(this) {
                @Override
                public void onResult(Object o) {
                    onRenamed((LinkCenterDevName) o);
                }
            };
            ((WeakPresenterCallback) nameCallback).isGetRequest = false;
        }
        updateSendingState(requestManager.requestSetDevName(pos, item.getSN(), name, nameCallback));
    }

    private void onRenamed(LinkCenterDevName result) {
        hideWaitDialog();
        // Looked up by the pos in the result, through the same range check as the requests.
        LinkedNorDevItem item = getLinkedNorDevItem(result.getPos());
        if (item != null) {
            item.setDevName(result.getDevName());
            showShortToast(FunSDK.TS("modify_success"));
            // Posts the renamed device's SN and type as a NorDevItem.
            EventBus.getDefault().post(new NorDevItem(item.getSN(), item.getDeviceType()));
            if (view != null) {
                view.refreshItem(result.getPos());
            }
        }
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDestroy() {
        // Unregisters from EventBus, stops the request manager and frees the FunSDK id before the
        // base cleanup runs.
        EventBus.getDefault().unregister(this);
        if (requestManager != null) {
            requestManager.onDestory();
        }
        FunSDK.UnRegUser(userId);
        super.onDestroy();
    }
}
