/*
 * Turns position-based taps in a folder view of devices into EventBus events and refreshes the
 * fragment when matching success events come back. The folder arrives as a sticky DevItem event
 * and is kept in groupDev. Nearly every method indexes groupDev's sub-item list, so initData must
 * run before them. Outgoing requests and incoming results are PostObjWrapper objects told apart by
 * their target-name string. The constructor registers with EventBus and onDestroy unregisters.
 */
package com.module.mainpage.maindevlist.presenter;

import android.os.Message;
import android.text.TextUtils;

import com.lib.MsgContent;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.mobile.myeye.utils.StringUtils;
import com.module.mainpage.maindevlist.capability.DevListUtils;
import com.module.mainpage.maindevlist.devicecontrol.DeviceListModel;
import com.module.mainpage.maindevlist.entity.DevItem;
import com.module.mainpage.maindevlist.ui.CustomFolderFragment;
import com.smarthome.base.BaseFragmentPresenter;
import com.smarthome.base.BaseResultParser;
import com.smarthome.base.DeviceInfo;
import com.smarthome.entity.PostObjWrapper;
import com.smarthome.module.linkcenter.device.LinkCenterDevTypes;
import com.smarthome.util.ListUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Custom folder presenter
 */
public class CustomFolderPresenter extends BaseFragmentPresenter<CustomFolderFragment> implements BaseResultParser.ResultCallback {
    private int mPosition;
    /**
     * The folder item from initData; null until the sticky event has been delivered.
     */
    private DevItem groupDev;
    /**
     * Item chosen by the most recent position-based call; endGroupSelect and removeFromGroup act
     * on whatever was stored here last.
     */
    private DevItem selectedDev;
    private DeviceListModel devOperator;

    public CustomFolderPresenter(CustomFolderFragment view) {
        fragment = view;
        // Registering here is what delivers the pending sticky DevItem to initData.
        EventBus.getDefault().register(this);
    }

    @Subscribe(sticky = true)
    public void initData(DevItem folder) {
        // Clearing the sticky copy keeps a later registration from being handed the same folder
        // again.
        EventBus.getDefault().removeStickyEvent(folder);
        groupDev = folder;
        //创建适配器
        devOperator = new DeviceListModel(folder.getSubItemList(), this);

        //计算页数
        int pageCount = getPageCount(ListUtils.size(folder.getSubItemList()));
        fragment.setFolderItem(folder, pageCount);
    }

    public int getPageCount(int size) {
        // Pages hold four items, rounded up: 9 items give ceil(2.25) = 3 pages, 8 give 2, and an
        // empty list gives 0.
        return (int) Math.ceil((float) size / 4);
    }

    //结束分组
    public void endGroupSelect() {
        // Needs an earlier selectDev (or another call that sets selectedDev), or selectedDev is
        // null here.
        selectedDev.setStartGroup(false);
    }

    public void selectDev(int pos) {
        selectedDev = groupDev.getSubItemList().get(pos);
        selectedDev.setStartGroup(true);
    }

    /**
     * Removal is by object identity through selectedDev, not by index; pos is only forwarded in
     * the event for listeners.
     */
    public void removeFromGroup(int pos) {
        endGroupSelect();
        //从群组移除
        groupDev.getSubItemList().remove(selectedDev);
        EventBus.getDefault().post(new PostObjWrapper<>(
                selectedDev, "Dev_Remove_From_Group", pos));
    }

    public void loginDev(int pos) {
        // Unlike most methods this reads through ListUtils.getItem and checks for null, so a null
        // result skips the scroll and the event.
        selectedDev = ListUtils.getItem(groupDev.getSubItemList(), pos);
        if (selectedDev != null) {
            // An offline device is scrolled into view, but the login event is still posted.
            if (!selectedDev.isOnline()) {
                //设备不在线，自动跳转到其所在页数
                fragment.scrollToPage(pos);
            }
            EventBus.getDefault().post(new PostObjWrapper<>(selectedDev, "RECEIVE_LOGIN_DEV"));
        }
    }

    //支持的设备类型返回true,否则返回false
    public boolean switchDev(int pos) {
        // selectedDev is replaced even when the type turns out to be unsupported and nothing is
        // posted.
        selectedDev = groupDev.getSubItemList().get(pos);
        if (DevListUtils.isSupportedDevType(selectedDev.getDevType())) {
            //发送切换开关事件
            EventBus.getDefault().post(new PostObjWrapper<>(selectedDev, "CHANGE_GROUP_DEV_SWITCH"));
            return true;
        } else {
            return false;
        }
    }

    //是否是长连接设备类型
    public boolean isLinkCenterDev(int pos) {
        // The null check covers null entries only; get still throws for a position outside the
        // list.
        DevItem dev = groupDev.getSubItemList().get(pos);
        if (dev != null) {
            return LinkCenterDevTypes.isLinkCenterDev(dev.getDevType());
        }
        return false;
    }

    //判断是否激活
    public boolean isLinkCenterActive(int pos) {
        DevItem dev = groupDev.getSubItemList().get(pos);
        if (dev != null) {
            DeviceInfo subDev = dev.getLCenterSubDev();
            if (subDev != null) {
                // Only an activity value of exactly 2 counts as active.
                return subDev.getActivity() == 2;
            }
        }
        return false;
    }
    //List界面改变设备状态
    public void changeDevSwitch(int pos, int switchState) {
        // Same target name as switchDev, plus the requested state, and without the supported-type
        // check.
        selectedDev = groupDev.getSubItemList().get(pos);
        EventBus.getDefault().post(new PostObjWrapper<>(
                selectedDev, "CHANGE_GROUP_DEV_SWITCH", switchState));
    }

    /**
     * EventBus routes by type, so every PostObjWrapper posted, including this presenter's own
     * requests, reaches all three PostObjWrapper subscribers; each one filters on its own target
     * name.
     */
    @Subscribe
    public void resultRefreshSubDevStatus(PostObjWrapper wrapper) {
        if (wrapper.getTargetName().equals("CHANGE_GROUP_DEV_SWITCH_SUCCESS")) {
            //刷新view
            refreshAfterModify((DevItem) wrapper.getPostObj(), wrapper.getPos());
        }
    }

    private void refreshDevInfo(SDBDeviceInfo device) {
        // The null check only decides whether refreshPage runs; the page refreshed is always
        // mPosition.
        if (device != null) {
            //刷新相应设备view
            fragment.refreshPage(mPosition);
        }
    }
    //删除分组设备
    public void deleteGroupDev(int pos) {
        selectedDev = groupDev.getSubItemList().get(pos);
        EventBus.getDefault().post(new PostObjWrapper<>(selectedDev, "DELETE_GROUP_DEV"));
    }
    //修改分组名称
    public void renameGroup(int pos, String name) {
        // An empty name or one whose StringUtils.getTextLength exceeds 31 is rejected by restoring
        // the current folder name in the view; an unchanged name posts nothing.
        if (TextUtils.isEmpty(name) || StringUtils.getTextLength(name) > 31) {
            fragment.setFolderName(groupDev.getGroupName());
        } else if (!groupDev.getGroupName().equals(name)) {
            //修改名称
            if (pos == -1) {
                selectedDev = groupDev;
            } else {
                selectedDev = groupDev.getSubItemList().get(pos);
            }
            EventBus.getDefault().post(new PostObjWrapper<>(selectedDev, "MODIFY_GROUP_DEV", pos, name));
        }
    }

    @Subscribe
    public void receiveModifyDev(PostObjWrapper<DevItem> wrapper) {
        if (wrapper.getTargetName().equals("MODIFY_GROUP_DEVICE_SUCCESS")) {
            refreshAfterModify(wrapper.getPostObj(), wrapper.getPos());
        }
    }
    //将修改的设备与列表中的设备进行比较，刷新对应view
    private void refreshAfterModify(DevItem dev, int pos) {
        // Items that have device info are matched by SN and an empty subSN. Items without it are
        // matched by subSN only. A match at pos refreshes that page, and a match found by the search
        // refreshes the matching item's page.
        if (dev != null) {
            // pos must be a valid index here, because the item at pos is read before any search of
            // the list.
            if (dev.getDevInfo() != null) {
                //SN相同且当前设备无subSN时直接刷新
                if (dev.getSN().equals(groupDev.getSubItemList().get(pos).getSN())
                        && TextUtils.isEmpty(groupDev.getSubItemList().get(pos).getSubSN())
                ) {
                    fragment.refreshPage(pos);
                    //否则在列表中查找SN相同的设备
                } else {
                    // Only the first matching item is refreshed; if nothing matches, no refresh
                    // happens.
                    for (int i = 0; i < groupDev.getSubItemList().size(); i++) {
                        if (dev.getSN().equals(groupDev.getSubItemList().get(i).getSN())
                                && TextUtils.isEmpty(groupDev.getSubItemList().get(i).getSubSN())
                        ) {
                            fragment.refreshPage(i);
                            return;
                        }
                    }
                }
            } else {
                //无设备信息时，将dev的subSN与当前列表中的设备进行比较
                if (dev.getSubSN().equals(groupDev.getSubItemList().get(pos).getSubSN())) {
                    fragment.refreshPage(pos);
                } else {
                    for (int i = 0; i < groupDev.getSubItemList().size(); i++) {
                        if (dev.getSubSN().equals(groupDev.getSubItemList().get(i).getSubSN())) {
                            fragment.refreshPage(i);
                            return;
                        }
                    }
                }

            }
        }
    }

    @Subscribe
    public void receiveDeleteDev(PostObjWrapper<DevItem> wrapper) {
        if (wrapper.getTargetName().equals("DELETE_GROUP_DEVICE_SUCCESS")) {
            // With one or no items left, the folder view is hidden instead of updating single
            // entries.
            if (groupDev.getSubItemList().size() <= 1) {
                fragment.hideIfVisible();
            } else {
                DevItem dev = wrapper.getPostObj();
                // Without the deleted item, the whole list is reloaded.
                if (dev == null) {
                    fragment.notifyDataChanged();
                } else {
                    if (dev.getDevType() == 14 || dev.getDevType() == 19) {
                        //设备类型为14或19时整体刷新
                        fragment.notifyDataChanged();
                    } else {
                        // Otherwise only the row at the event's position is removed, relying on
                        // that position still matching the fragment's list.
                        fragment.onItemRemoved(wrapper.getPos());
                    }
                }
            }
        }
    }


    public String getDevNameAt(int position) {
        return groupDev.getSubItemList().get(position).getDevName();
    }


    @Override
    public void onResume() {
    }

    public List<DevItem> getDevList() {
        // Returns the folder's own list object, so changes made by callers also change groupDev.
        return groupDev.getSubItemList();
    }

    public DevItem getGroupDev() {
        return groupDev;
    }

    @Override
    public void handleFailure(Object o) {
        // Only SDBDeviceInfo failures lead to a view refresh; other objects are ignored.
        if (o instanceof SDBDeviceInfo) {
            SDBDeviceInfo device = (SDBDeviceInfo) o;
            refreshDevInfo(device);
        }
    }

    @Override
    public void onResult(Object object, String msg) {

        // Results only end the loading state; the result itself is not read.
        dismissLoading();

    }

    @Override
    public void onSdkResult(int msgID, Message msg, MsgContent ex) {
        dismissLoading();

        // Only message ID 7 is passed on to handleMessage; every other ID just ends the loading
        // state.
        switch (msgID) {
            case 7:
                handleMessage(msg, ex, false);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Dropping the view reference keeps this presenter from holding the fragment after the
        // view is destroyed.
        if (fragment != null) {
            fragment = null;
        }
        if (devOperator != null) {
            // devOperator exists only after initData; the null check covers a presenter destroyed
            // before the folder arrived.
            devOperator.onDestory();
            devOperator = null;
        }
        // Unregistering stops EventBus from delivering to this presenter after its view and
        // devOperator are released.
        EventBus.getDefault().unregister(this);
    }
}
