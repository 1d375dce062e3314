/*
 * Manages two lists for the current link-center device: its sub-device rows (devTable) and its
 * linked normal devices (linkedDevList). Both are loaded through request controllers bound to
 * DeviceManager's current device id. Each public action builds its callback once, sends a request,
 * and on reply hides the wait dialog. It then patches the cached list at the position carried in
 * the result and tells the activity to redraw or remove that row. EventBus events from other
 * screens can trigger a sub-device reload, patch a sub-device name, or set a flag that makes the
 * next onResume reload the linked devices.
 */
package com.smarthome.module.linkcenter.devicelist;

import android.text.TextUtils;

import com.lib.FunSDK;
import com.mobile.myeye.data.DeviceManager;
import com.smarthome.base.BasePresenter;
import com.smarthome.base.WeakPresenterCallback;
import com.smarthome.entity.PostObjWrapper;
import com.smarthome.module.linkcenter.entity.LinkCenterDevAdd;
import com.smarthome.module.linkcenter.entity.LinkCenterDevDel;
import com.smarthome.module.linkcenter.entity.LinkCenterDevName;
import com.smarthome.module.linkcenter.entity.LinkCenterDevTable;
import com.smarthome.module.linkcenter.entity.LinkCenterDeviceList;
import com.smarthome.module.linkcenter.entity.LinkedNorDevItem;
import com.smarthome.module.linkcenter.entity.LinkedNorDevList;
import com.smarthome.module.linkcenter.entity.NorDevItem;
import com.smarthome.module.linkcenter.module.subset.control.SubSetController;
import com.smarthome.module.linkcenter.module.subset.entity.DeleteSubDev;
import com.smarthome.module.linkcenter.module.subset.entity.ModifySubName;
import com.smarthome.module.linkcenter.module.subset.entity.ModifySubNameNotify;
import com.smarthome.module.linkcenter.module.subset.entity.ModifySubSn;
import com.smarthome.module.linkcenter.activity.LinkCenterDeviceListActivity;
import com.smarthome.module.linkcenter.request.DeviceListController;
import com.smarthome.module.linkcenter.request.DeviceRequestManager;
import com.smarthome.request.RequestController;
import com.smarthome.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DeviceListPresenter extends BasePresenter<LinkCenterDeviceListActivity> {
    /**
     * All three controllers are created once here in the constructor and released through
     * onDestory in onDestroy.
     */
    private SubSetController subDevRequest;
    private DeviceRequestManager linkedDevRequest;
    private DeviceListController deviceListRequest;

    /**
     * Rows from the last device list load, indexed by the same position the activity displays;
     * callbacks edit it in place so it stays aligned with the shown list.
     */
    private List<LinkCenterDevTable> devTable;
    /**
     * Set only by a successful linked-list load; the linked-device methods call get on it
     * directly, so loadLinkedDevices must have succeeded before they are used.
     */
    private LinkedNorDevList linkedDevList;

    /**
     * Set by a bind event and consumed by onResume, which clears it before reloading so that one
     * bind causes one reload.
     */
    private boolean devBound;
    private boolean refreshPending;

    /**
     * Callbacks are built lazily on first use and reused for every later request of the same kind.
     */
    private WeakPresenterCallback<LinkedNorDevList> linkedListCallback;
    private WeakPresenterCallback<LinkCenterDevAdd> linkedAddCallback;
    private RequestController.ResultListener<LinkCenterDevDel> linkedDelCallback;
    private RequestController.ResultListener<LinkCenterDevName> linkedNameCallback;

    private RequestController.ResultListener deviceListCallback;
    private RequestController.ResultListener subNameCallback;
    private RequestController.ResultListener subDelCallback;

    public DeviceListPresenter(LinkCenterDeviceListActivity view) {
        this.view = view;
        deviceListRequest = new DeviceListController();
        subDevRequest = new SubSetController(DeviceManager.getInstance().currentDevId);
        linkedDevRequest = new DeviceRequestManager(DeviceManager.getInstance().currentDevId, null);

        EventBus.getDefault().register(this);
    }

    /**
     * Yields "" when there is no row at pos or its name is empty, so callers get a non-null
     * string.
     */
    public String getDevName(int pos) {
        LinkCenterDevTable dev = ListUtils.getItem(devTable, pos);
        return dev == null ? "" : TextUtils.isEmpty(dev.getDevName()) ? "" : dev.getDevName();
    }

    /**
     * Any nonzero activity value counts as active, while isActivityTwo matches only the value 2.
     */
    public boolean hasActivity(int pos) {
        LinkCenterDevTable dev = ListUtils.getItem(devTable, pos);
        return dev == null ? false : dev.getActivity() != 0;
    }

    public boolean isActivityTwo(int pos) {
        LinkCenterDevTable dev = ListUtils.getItem(devTable, pos);
        return dev == null ? false : dev.getActivity() == 2;
    }

    public LinkCenterDevTable getDevTable(int pos) {
        return ListUtils.getItem(devTable, pos);
    }

    /**
     * A null reply is dropped here and leaves devTable untouched; a non-null one goes to
     * onDeviceListLoaded.
     */
    public void loadDeviceList() {
        if (deviceListCallback == null) {
            deviceListCallback = new WeakPresenterCallback(this) {
                @Override
                public void onResult(Object o) {
                    if (o != null) {
                        DeviceListPresenter.this.onDeviceListLoaded((LinkCenterDeviceList) o);
                    }
                }
            };
        }
        showWaitDialogIfSent(deviceListRequest.startDeviceListRequest(deviceListCallback, DeviceManager.getInstance().currentDevId));
    }

    private void onDeviceListLoaded(LinkCenterDeviceList result) {
        hideWaitDialog();
        // Replacing a null list with an empty one keeps devTable non-null after every load; the
        // loop below then runs zero times.
        if (result.getDevList() == null) {
            result.setDevList(new ArrayList<LinkCenterDevTable>());
        }
        devTable = result.getDevList();

        /* drop the first entry whose model type is 106 */
        int N = devTable.size();
        // Breaking right after remove stops i from indexing the shortened list. Example: a model
        // of 106*65536+5 = 6946821 shifts right by 16 to 106, so that row is dropped.
        for (int i = 0; i < N; i++) {
            if ((devTable.get(i).getModel() >> 16) == 106) {
                devTable.remove(i);
                break;
            }
        }
        view.showDevices(devTable);
    }

    /**
     * pos must index devTable. A name equal to the row's current one sends nothing.
     */
    public void modifySubDevName(String name, int pos) {
        if (subNameCallback == null) {
            subNameCallback = new WeakPresenterCallback(this) {
                @Override
                public void onResult(Object o) {
                    DeviceListPresenter.this.onSubNameModified((ModifySubName) o);
                }
            };
        }
        if (!name.equals(devTable.get(pos).getDevName())) {
            ModifySubSn dev = new ModifySubSn();
            dev.setSubSn(devTable.get(pos).getSubSN());
            dev.setDevName(name);
            updateSendingState(subDevRequest.modifySubName(subNameCallback, dev, pos));
        }
    }

    /**
     * A reply without entries changes nothing; otherwise the first entry's name is written into
     * the row at the result's position, so the list matches without a reload.
     */
    private void onSubNameModified(ModifySubName result) {
        hideWaitDialog();
        if (result == null || ListUtils.isEmpty(result.getModifySubSn())) {
            return;
        }
        ModifySubSn item = result.getModifySubSn().get(0);
        showShortToast(FunSDK.TS("modify_success"));
        devTable.get(result.getPos()).setDevName(item.getDevName());
        view.updateDeviceStatus(result.getPos());
    }

    /**
     * The row's subSN identifies the device, and pos travels with the request so the reply handler
     * knows which row to drop.
     */
    public void deleteSubDev(int pos) {
        if (subDelCallback == null) {
            subDelCallback = new WeakPresenterCallback(this) {
                @Override
                public void onResult(Object o) {
                    DeviceListPresenter.this.onSubDevDeleted((DeleteSubDev) o);
                }
            };
        }
        updateSendingState(subDevRequest.deleteSubDev(subDelCallback, devTable.get(pos).getSubSN(), pos));
    }

    private void onSubDevDeleted(DeleteSubDev result) {
        hideWaitDialog();
        if (result == null) {
            return;
        }
        showShortToast(FunSDK.TS("delete_s"));
        // The row leaves devTable before the view removes it, keeping both aligned by index.
        devTable.remove(result.getPos());
        view.removeDeviceItem(result.getPos());
    }

    /**
     * On a null reply the handler shows a fetch-failure toast and keeps the previous
     * linkedDevList; otherwise it replaces the whole list and hands it to the view.
     */
    public void loadLinkedDevices() {
        if (linkedListCallback == null) {
            linkedListCallback = new WeakPresenterCallback(this) {
                @Override
                public void onResult(Object o) {
                    onLinkedListLoaded((LinkedNorDevList) o);
                }

                public void onLinkedListLoaded(LinkedNorDevList result) {
                    DeviceListPresenter.this.hideWaitDialog();
                    if (result == null) {
                        DeviceListPresenter.this.showShortToast(FunSDK.TS("I'm sorry to get the data failed"));
                    } else {
                        DeviceListPresenter.this.linkedDevList = result;
                        DeviceListPresenter.this.view.showLinkedDevices(result.getLinkedNorDevItemList());
                    }
                }
            };
            // Set once while the callback is built; this callback shows its own toast on a null
            // reply.
            linkedListCallback.showError = false;
        }
        showWaitDialogIfSent(linkedDevRequest.requestLinkedNorDevList(linkedListCallback));
    }

    /**
     * Falls back from the display name to the serial number, then to ""; an item with an empty
     * name and SN "ABC" gives "ABC".
     */
    public String getLinkedDevName(int pos) {
        LinkedNorDevItem item = linkedDevList.get(pos);
        return item == null ? "" : !TextUtils.isEmpty(item.getDevName()) ?
                item.getDevName() : !TextUtils.isEmpty(item.getSN()) ? item.getSN() : "";
    }

    /**
     * Re-adds the linked device by its SN with a hashed password. onLinkedAdded shows the success
     * toast without inspecting the reply.
     */
    public void setLinkedDevPassword(int pos, String password) {
        NorDevItem ambientDev = linkedDevList.get(pos);
        if (ambientDev == null) {
            showToast(String.format(FunSDK.TS("sorry"), FunSDK.TS("data_error")), 0);
            return;
        }
        if (linkedAddCallback == null) {
            linkedAddCallback = new WeakPresenterCallback(this) {
                @Override
                public void onResult(Object o) {
                    onLinkedAdded((LinkCenterDevAdd) o);
                }

                public void onLinkedAdded(LinkCenterDevAdd result) {
                    DeviceListPresenter.this.hideWaitDialog();
                    DeviceListPresenter.this.showShortToast(FunSDK.TS("Modify_pwd_success"));
                }
            };
            linkedAddCallback.showError = false;
        }
        // The password is passed through FunSDK.DevMD5Encrypt before sending; the plain text never
        // goes into the request.
        String md5Pwd = FunSDK.DevMD5Encrypt(password);
        updateSendingState(linkedDevRequest.requestAddDevice(pos, ambientDev.getSN(), md5Pwd, 1, linkedAddCallback));
    }

    /**
     * A missing item shows a data-error toast and sends nothing. A non-null reply removes the item
     * at the returned position from both linkedDevList and the view.
     */
    public void deleteLinkedDev(int pos) {
        LinkedNorDevItem item = linkedDevList.get(pos);
        if (item == null) {
            showToast(String.format(FunSDK.TS("sorry"), FunSDK.TS("data_error")), 0);
            return;
        }
        if (linkedDelCallback == null) {
            linkedDelCallback = new WeakPresenterCallback(this) {
                @Override
                public void onResult(Object o) {
                    onLinkedDeleted((LinkCenterDevDel) o);
                }

                public void onLinkedDeleted(LinkCenterDevDel result) {
                    DeviceListPresenter.this.hideWaitDialog();
                    if (result == null)
                        return;
                    DeviceListPresenter.this.linkedDevList.remove(result.getPos());
                    DeviceListPresenter.this.view.removeLinkedDeviceItem(result.getPos());
                }
            };
        }
        updateSendingState(linkedDevRequest.requestDeleteDevice(pos, item.getSN(), linkedDelCallback));
    }

    /**
     * The cached item is renamed only after the reply, and only if an item still exists at the
     * returned position.
     */
    public void renameLinkedDev(int pos, String name) {
        LinkedNorDevItem item = linkedDevList.get(pos);
        if (item == null) {
            showToast(String.format(FunSDK.TS("sorry"), FunSDK.TS("data_error")), 0);
            return;
        }
        if (linkedNameCallback == null) {
            linkedNameCallback = new WeakPresenterCallback(this) {
                @Override
                public void onResult(Object o) {
                    onLinkedNameChanged((LinkCenterDevName) o);
                }
                public void onLinkedNameChanged(LinkCenterDevName result) {
                    DeviceListPresenter.this.hideWaitDialog();
                    if (result != null) {
                        LinkedNorDevItem item = DeviceListPresenter.this.linkedDevList.get(result.getPos());
                        if (item != null) {
                            item.setDevName(result.getDevName());
                            DeviceListPresenter.this.view.updateLinkedDeviceStatus(result.getPos());
                        }
                    }
                }
            };
        }
        updateSendingState(linkedDevRequest.requestSetDevName(pos, item.getSN(), name, linkedNameCallback));
    }

    /**
     * Only the add-sub-device target name triggers a full sub-device reload; other PostObjWrapper
     * targets are ignored.
     */
    @Subscribe
    public void receiverAddSubDev(PostObjWrapper post) {
        if ("LCENTER_ADD_SUB_DEV_S".equals(post.getTargetName())) {
            loadDeviceList();
        }
    }

    /**
     * Only records the bind; the linked-list reload waits for onResume, so it runs when this
     * screen is visible again.
     */
    @Subscribe
    public void receiverBindDev(NorDevItem item) {
        devBound = true;
    }

    /**
     * Rows are matched by subSN and only the first match is updated; an empty subSn or an empty
     * table returns at once.
     */
    @Subscribe
    public void receiverModifySubDevName(ModifySubNameNotify item) {
        if (TextUtils.isEmpty(item.getSubSn()) || ListUtils.isEmpty(devTable)) {
            return;
        }
        for (int i = 0; i < devTable.size(); i++) {
            if (devTable.get(i).getSubSN().equals(item.getSubSn())) {
                devTable.get(i).setDevName(item.getSubName());
                view.updateDeviceStatus(i);
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering first keeps events from reaching the presenter while its callbacks and
        // controllers are being released.
        EventBus.getDefault().unregister(this);

        if (deviceListCallback != null) {
            deviceListCallback = null;
        }

        if (subNameCallback != null) {
            subNameCallback = null;
        }

        if (subDelCallback != null) {
            subDelCallback = null;
        }

        // Each controller is released before super.onDestroy runs.
        if (subDevRequest != null) {
            subDevRequest.onDestory();
        }
        if (deviceListRequest != null) {
            deviceListRequest.onDestory();
        }
        if (linkedDevRequest != null) {
            linkedDevRequest.onDestory();
        }
        super.onDestroy();
    }


    /**
     * Each flag is cleared before its reload, so a second resume does not repeat the request.
     */
    @Override
    public void onResume() {
        if (devBound) {
            devBound = false;
            loadLinkedDevices();
        }
        if (refreshPending) {
            refreshPending = false;
            loadDeviceList();
        }
    }
}
