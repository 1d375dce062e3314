/*
 * Keeps a user's device list in memory as top-level DevItem entries, where type -1 entries are
 * groups holding member items, alongside a list of saved DevGroupSort records for order and
 * grouping. reload builds one item per SDBDeviceInfo, gives it a status RequestController chosen
 * by device type, and then merges it with the saved records through DevListSorter. Lookups return
 * index arrays: {i} for a top-level item or {i, j} for member j of group i, which removeDev and
 * removeDevAndClean consume. Link-center sub devices are synced from a reported list, which adds
 * new ones and deletes stale items together with their saved records. Structural changes save
 * through DevListSorter, and a status controller is ended with onDestory before its item is
 * dropped.
 */
package com.module.mainpage.maindevlist.devicecontrol;

import android.text.TextUtils;
import android.util.Log;

import com.utils.ByteUtils;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.module.mainpage.maindevlist.capability.DevListSorter;
import com.module.mainpage.maindevlist.entity.DevGroupSort;
import com.module.mainpage.maindevlist.entity.DevItem;
import com.module.mainpage.maindevlist.entity.linkcentersubdev.LinkCenterDevStatusList;
import com.mobile.myeye.data.DeviceManager;
import com.smarthome.base.BaseResultParser;
import com.smarthome.base.DeviceInfo;
import com.smarthome.module.ManySocket.entity.ManySocketStatus;
import com.smarthome.module.linkcenter.module.subset.control.SubSetController;
import com.smarthome.module.linkcenter.module.subset.entity.ModifySubSn;
import com.smarthome.module.scenelamp.entity.SceneLampControl;
import com.smarthome.request.RequestController;
import com.smarthome.util.ListUtils;
import com.socket.entity.OPPowerSocketGet;

import java.util.ArrayList;
import java.util.List;

public class DevListManager extends BaseResultParser {
    /**
     * Top-level list shown to the user; group entries (type -1) keep their members in
     * getSubItemList, so every search here walks both levels.
     */
    private List<DevItem> devItems = new ArrayList<>();
    /**
     * Saved ordering records; stays null until loadGroups or addGroupSort assigns it, and loops
     * read its size through ListUtils.size.
     */
    private List<DevGroupSort> groupSorts;
    private String mUserName;
    /**
     * Created on the first sub-device change and re-pointed at the given sn on every call, so one
     * instance serves every hub.
     */
    private SubSetController subSetController;
    /**
     * Value returned by DevListSorter.mergeDevList or groupItems and passed back into groupItems
     * on the next group move.
     */
    private int groupIndex = 0;

    /**
     * Construction and later refreshes share the same reload path.
     */
    public DevListManager(String userName, List<SDBDeviceInfo> lstDevInfos) {
        reload(userName, lstDevInfos);
    }

    public void requestAllStatus(RequestController.ResultListener listenerPowerSocket, RequestController.ResultListener listenerSceneLamp
            , RequestController.ResultListener listenerManySocket, RequestController.ResultListener linkCenterDev) {
        // Walks the top level once and goes one level into groups, so each non-group item is
        // visited once and routed by its type to one of the four listeners.
        int len = ListUtils.size(devItems);
        DevItem devItem;
        for (int i = 0; i < len; i++) {
            devItem = devItems.get(i);
            // 类型 -1 表示设备组
            if (devItem.getDevType() == -1) {
                for (int j = 0, l = ListUtils.size(devItem.getSubItemList()); j < l; j++) {
                    requestItemStatus(devItem.getSubItemList().get(j), listenerPowerSocket, listenerSceneLamp, listenerManySocket, linkCenterDev);
                }
            } else {
                requestItemStatus(devItem, listenerPowerSocket, listenerSceneLamp, listenerManySocket, linkCenterDev);
            }
        }
    }

    private void requestItemStatus(DevItem devItem, RequestController.ResultListener listenerPowerSocket, RequestController.ResultListener listenerSceneLamp
            , RequestController.ResultListener listenerManySocket, RequestController.ResultListener linkCenterDev) {
        // Items without an SN or without SDB info are skipped; link-center sub items made by
        // addSubDev have no SDB info, so they never get a request here.
        if (TextUtils.isEmpty(devItem.getSN()) || devItem.getDevInfo() == null) {
            return;
        }
        // The flag is set before the type switch, so it is also set for types that send nothing.
        devItem.setRequestGetAll(true);

        // Same type codes as createStatus: 1 and 3 use the power-socket listener, 2 the scene-lamp
        // one, 16 the many-socket one, 14 and 19 the link-center one; other types send nothing.
        switch (devItem.getDevType()) {
            case 1:
            case 3:
                devItem.getStatusObj().requestGet(listenerPowerSocket);
                break;
            case 2:
                devItem.getStatusObj().requestGet(listenerSceneLamp);
                break;
            case 16:
                devItem.getStatusObj().requestGet(listenerManySocket);
                break;
            case 14:
            case 19:
                devItem.getStatusObj().requestGet(linkCenterDev);
            default:
                break;
        }
    }

    public void setGroupName(DevItem devItem, String groupName) {
        if (devItem == null || TextUtils.isEmpty(groupName)) {
            return;
        }
        // The item's name changes first; then only the first group-type sort record with the same
        // group ID is renamed and saved.
        devItem.setGroupName(groupName);
        int length = ListUtils.size(groupSorts);
        DevGroupSort muaGroupSort;
        for (int i = 0; i < length; i++) {
            muaGroupSort = groupSorts.get(i);
            if (muaGroupSort.getDevType() == -1) {
                if (muaGroupSort.getGroupID() == devItem.getGroupID()) {
                    muaGroupSort.setGroupName(groupName);
                    muaGroupSort.save();
                    break;
                }
            }
        }
    }

    /**
     * 发送获取设备当前状态
     */
    public boolean requestStatus(DevItem devItem, RequestController.ResultListener listener) {
        // Returns true only when the item had a status controller and the get request was sent; a
        // missing controller is logged with SN and subSN.
        boolean isSendRequest = false;
        if (devItem != null) {
            if (devItem.getStatusObj() == null) {
                Log.e("请求开关状态", "位置 " + devItem.getSN() + "  " + devItem.getSubSN());
            } else {
                devItem.getStatusObj().requestGet(listener);
                isSendRequest = true;
            }
        }
        return isSendRequest;
    }

    /**
     * 根据sn查找并发送获取设备当前状态
     */
    public void requestStatusBySn(DevItem devItem, RequestController.ResultListener listener) {
        if (devItem != null) {
            // The stored item is found again by SN, so the request uses the controller held in
            // this list, including that of a group member with an empty subSN.
            DevItem storedItem = findItemBySn(devItem.getSN());
            if (storedItem != null && storedItem.getStatusObj() != null) {
                storedItem.getStatusObj().requestGet(listener);
            }
        }
    }

    public boolean isItemInited(DevItem devItem) {
        return devItem == null ? false : devItem.isInited();
    }

    /**
     * 子设备发送设置请求
     */
    public boolean requestSubStatus(DevItem devItem, RequestController.ResultListener listener) {
        // Only an item carrying link-center sub-device info with a non-empty subSN is sent on to
        // requestSetStatus.
        if (devItem.getLCenterSubDev() != null && !TextUtils.isEmpty(devItem.getLCenterSubDev().getSubSN())) {
            return requestSetStatus(devItem, listener);
        }
        return false;
    }

    public boolean requestSetStatus(DevItem devItem, RequestController.ResultListener listener) {
        // Needs both an SN and a status controller; otherwise nothing is sent and false is
        // returned.
        if (!TextUtils.isEmpty(devItem.getSN()) && devItem.getStatusObj() != null) {
            devItem.getStatusObj().requestSet(listener);
            return true;
        }
        return false;
    }

    public int indexOfGroupSort(String sn, String subSn) {
        // An empty sn or subSn returns 0. Otherwise the result is the position of the first record
        // whose SN and subSN both match, or -1.
        if (TextUtils.isEmpty(sn) || TextUtils.isEmpty(subSn)) {
            return 0;
        }
        DevGroupSort groupSort;
        for (int i = 0, l = ListUtils.size(groupSorts); i < l; i++) {
            groupSort = groupSorts.get(i);
            if (sn.equals(groupSort.getSN()) && subSn.equals(groupSort.getSubSN())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 重新加在设备列表
     */
    public void reload(String userName, List<SDBDeviceInfo> lstDevInfo) {
        // Controllers of the old items, group members included, are ended before the list is
        // cleared, so no old controller stays active after a refresh.
        mUserName = userName;
        int len = ListUtils.size(lstDevInfo);
        if (!devItems.isEmpty()) {
            for (int i = 0; i < devItems.size(); i++) {
                destroyStatus(devItems.get(i));
            }
            devItems.clear();
        }
        // With an empty device list nothing is built and the saved sort records are not reloaded.
        if (len > 0) {
            // 创建所有设备对象
            for (int i = 0; i < len; i++) {
                addDev(lstDevInfo.get(i));
            }
            loadGroups(userName);
        }
    }

    private void destroyStatus(DevItem item) {
        // Groups recurse into their members first, then the item's own controller is ended and
        // cleared.
        if (item.getDevType() == -1) {
            for (int j = 0, l = ListUtils.size(item.getSubItemList()); j < l; j++) {
                destroyStatus(item.getSubItemList().get(j));
            }
        }
        if (item.getStatusObj() != null) {
            item.getStatusObj().onDestory();
            item.setStatusObj(null);
        }
    }

    /**
     * 依据设备类型创建对应接口类
     */
    private RequestController createStatus(DevItem devItem) {
        // Unknown types give null, which is why callers check getStatusObj before use.
        RequestController controller = null;
        switch (devItem.getDevType()) {
            case 1:
            case 3:
                controller = new OPPowerSocketGet(devItem.getSN());
                break;
            case 2:
                controller = new SceneLampControl(devItem.getSN());
                break;
            case 16:
                controller = new ManySocketStatus(devItem.getSN());
                break;
            case 14:
            case 19:
                controller = new LinkCenterDevStatusList(devItem.getSN());
                break;
        }
        return controller;
    }

    private void loadGroups(String userName) {
        // A null user loads no records, so groupSorts keeps its previous value.
        if (userName == null) {
            return;
        }
        groupSorts = DevGroupSort.getAll(userName);
        if (groupSorts == null) {
            groupSorts = new ArrayList<>();
        }
        // With no saved records, flattenItems builds them from the current items; otherwise
        // mergeDevList applies the saved order and grouping and returns the value kept in
        // groupIndex.
        if (groupSorts.isEmpty()) {
            DevListSorter.flattenItems(devItems, groupSorts, userName);
        } else {
            groupIndex = DevListSorter.mergeDevList(devItems, groupSorts, userName);
        }
    }

    public DevItem findDevBySn(String sn) {
        if (TextUtils.isEmpty(sn)) {
            return null;
        }
        // Searches top-level non-group items only; group members are not found here, unlike
        // findItemBySn.
        DevItem item;
        for (int i = 0, len = ListUtils.size(devItems); i < len; i++) {
            item = devItems.get(i);
            if (item.getDevType() != -1) {
                if (sn.equals(item.getSN())) {
                    if (TextUtils.isEmpty(item.getSubSN())) {
                        return item;
                    }
                }
            }
        }
        return null;
    }

    public DevItem findItemBySn(String sn) {
        if (TextUtils.isEmpty(sn)) {
            return null;
        }
        // Members of a group are checked before the group entry itself; either match needs an
        // empty subSN, so sub devices are never returned.
        DevItem item;
        for (int i = 0, len = ListUtils.size(devItems); i < len; i++) {
            item = devItems.get(i);
            if (item.getDevType() == -1) {
                for (int j = 0; j < item.getSubItemList().size(); j++) {
                    if (sn.equals(item.getSubItemList().get(j).getSN())) {
                        if (TextUtils.isEmpty(item.getSubItemList().get(j).getSubSN())) {
                            return item.getSubItemList().get(j);
                        }
                    }
                }
            }
            if (sn.equals(item.getSN())) {
                if (TextUtils.isEmpty(item.getSubSN())) {
                    return item;
                }
            }
        }
        return null;
    }

    public DevItem getDevItem(int pos) {
        return ListUtils.getItem(devItems, pos);
    }

    public int[] findIndexBySn(String sn) {
        if (TextUtils.isEmpty(sn)) {
            return null;
        }
        // For SN "A" as member 1 of the group at position 3 the result is {3, 1}; as a plain item
        // at position 2 it is {2}. A plain top-level item needs a null subSN, while group members
        // go through indexOfSn's empty check.
        DevItem item;
        for (int i = 0, len = ListUtils.size(devItems); i < len; i++) {
            item = devItems.get(i);
            if (item.getDevType() == -1) {
                int j = indexOfSn(item.getSubItemList(), sn);
                if (j >= 0) {
                    return new int[]{i, j};
                }
            } else {
                if (sn.equals(item.getSN()) && item.getSubSN() == null) {
                    return new int[]{i};
                }
            }
        }
        return null;
    }

    public int indexOfSn(List<DevItem> items, String sn) {
        // sn must not be null; items whose subSN is non-empty (sub devices) are passed over.
        DevItem item;
        for (int i = 0, len = ListUtils.size(items); i < len; i++) {
            item = items.get(i);
            if (sn.equals(item.getSN())) {
                if (TextUtils.isEmpty(item.getSubSN())) {
                    return i;
                }
            }
        }
        return -1;
    }

    public int[] findIndexBySubSn(String sn, String szSubSN) {
        // -1 turns off the position hint, so the whole list is scanned.
        return findIndexBySnSubSn(sn, szSubSN, -1);
    }

    /**
     * 根据SN 和 SubSN查找设备
     *
     * @param groupIndex 设备的位置，该参数是为了可以更快的找到设备。>=0时有效
     */
    public int[] findIndexBySnSubSn(String sn, String szSubSN, int groupIndex) {
        if (TextUtils.isEmpty(sn) || TextUtils.isEmpty(szSubSN)) {
            return null;
        }
        DevItem item;
        // The hint checks only one top-level slot; for example, with groupIndex 5 and devItems[5]
        // matching both SN and subSN, {5} is returned without a scan. Otherwise every position is
        // scanned as usual.
        if (groupIndex >= 0) {
            item = ListUtils.getItem(devItems, groupIndex);
            if (item != null) {
                if (sn.equals(item.getSN()) && szSubSN.equals(item.getSubSN())) {
                    return new int[]{groupIndex};
                }
            }
        }

        for (int i = 0, len = ListUtils.size(devItems); i < len; i++) {
            item = devItems.get(i);
            // Groups are searched one level deep; a match inside the group at i returns {i, j}.
            if (item.getDevType() == -1) {
                int j = indexOfSubSn(item.getSubItemList(), sn, szSubSN);
                if (j >= 0) {
                    return new int[]{i, j};
                }
            } else {
                if (sn.equals(item.getSN()) && szSubSN.equals(item.getSubSN())) {
                    return new int[]{i};
                }
            }
        }
        return null;

    }

    public int indexOfSubSn(List<DevItem> items, String sn, String szSubSN) {
        DevItem item;
        // Both SN and subSN must match exactly; sn and szSubSN must not be null.
        for (int i = 0, len = ListUtils.size(items); i < len; i++) {
            item = items.get(i);
            if (sn.equals(item.getSN()) && szSubSN.equals(item.getSubSN())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 根据位置删除设备
     */
    public DevItem removeDev(int[] index) {
        DevItem removeItem = null;
        if (index == null) {
            return null;
        }
        DevItem item = ListUtils.getItem(devItems, index[0]);
        if (item == null) {
            return null;
        }
        removeItem = item;
        // {i} removes the top-level entry; {i, j} removes member j of group i, and an out-of-range
        // j leaves nothing removed and returns null.
        if (index.length == 1) {
            devItems.remove(item);
            removeItem(removeItem);
        } else if (index.length == 2) {
            removeItem = ListUtils.removeItem(item.getSubItemList(), index[1]);
            if (removeItem != null) {
                removeItem(removeItem);
            }
        }
        // 保存设备列表
        DevListSorter.saveDevList(getDevList(), groupSorts, mUserName);
        return removeItem;
    }

    private void removeItem(DevItem item) {
        // With an empty subSN, removeGroupSorts drops every record for the SN; with a subSN, it
        // drops only the one matching record.
        removeGroupSorts(item.getSN(), item.getSubSN());
        if (item.getStatusObj() != null) {
            item.getStatusObj().onDestory();
            item.setStatusObj(null);
        }
        item.setDevInfo(null);
    }

    public SDBDeviceInfo getDevInfo(int index) {
        DevItem item = ListUtils.getItem(devItems, index);
        return item == null ? null : item.getDevInfo();
    }

    public DeviceInfo getLCenterSubDev(int index) {
        DevItem item = ListUtils.getItem(devItems, index);
        return item == null ? null : item.getLCenterSubDev();
    }

    /**
     * 更改子设备名称和修改新的SN、SubSN
     */
    public boolean modifySubSn(String sn, ModifySubSn modifySubSn, RequestController.ResultListener listener, int userId) {
        // Link-center sub-device rename and SN change go through the shared controller; its result
        // is returned as given.
        if (subSetController == null) {
            subSetController = new SubSetController(sn);
        }
        subSetController.setDevSn(sn);
        return subSetController.modifySubNameAndSn(listener, modifySubSn, sn, userId);
    }

    public boolean modifySubDev(String sn, String subSn, RequestController.ResultListener listener, int userId) {
        // Deletes the sub device on the hub through the shared controller; local items are not
        // changed here.
        if (subSetController == null) {
            subSetController = new SubSetController(sn);
        }
        subSetController.setDevSn(sn);
        return subSetController.deleteSubDevWithSn(listener, sn, subSn, userId);
    }

    public void syncSubDevs(String sn, List<DeviceInfo> lstSubDev) {
        if (TextUtils.isEmpty(sn)) {
            return;
        }

        // Phase one adds or updates each reported entry with a non-negative type; phase two
        // deletes local items of this hub that are no longer reported.
        int len = ListUtils.size(lstSubDev);
        for (int i = 0; i < len; i++) {
            if (lstSubDev.get(i).getDevType() >= 0) {

                updateSubDev(sn, lstSubDev.get(i));
            }
        }
        // 更新刷新后的子设备列表，并删除多余的子设备
        DevItem item;
        // Walks backwards so removing at i or j does not shift positions that have not been
        // visited yet.
        for (int i = devItems.size() - 1; i >= 0; i--) {
            item = devItems.get(i);
            if (item.getDevType() == -1) {
                List<DevItem> subItems = item.getSubItemList();
                for (int j = ListUtils.size(subItems) - 1; j >= 0; j--) {
                    // Group members of this hub are checked in their own list.
                    if (subItems.get(j).getSN().equals(sn)) {
                        removeStaleSub(subItems, lstSubDev, j, sn);
                    }
                }
            } else if (item.getSN().equals(sn)) {
                // Top-level items of this hub are checked in the main list.
                removeStaleSub(devItems, lstSubDev, i, sn);
            }
        }
        DevListSorter.saveDevList(getDevList(), groupSorts, mUserName);
    }

    /**
     * 删除不存在的子设备
     */
    public void removeStaleSub(List<DevItem> items, List<DeviceInfo> lstSubDev, int i, String sn) {
        // The hub's own item has an empty subSN and is always kept; only a sub item whose subSN is
        // missing from the report is removed.
        DevItem item = items.get(i);
        String subSn = item.getSubSN();
        if (!TextUtils.isEmpty(subSn) && !containsSubSn(lstSubDev, subSn)) {
            // 删除该配置信息
            items.remove(i);
            // The matching saved record is removed from the list and deleted from storage.
            int sortIndex = indexOfGroupSort(sn, subSn);
            if (sortIndex >= 0) {
                DevGroupSort groupSort = groupSorts.remove(sortIndex);
                // A record without an id was never stored, so there is nothing to delete and the
                // case is only logged.
                if (groupSort.getId() != null) {
                    groupSort.delete();
                } else {
                    Log.e("删除数据错误", "  " + groupSort.getDevName() + "  " + groupSort.getSN() + "  " + groupSort.getSubSN());
                }
            }
        }
    }

    private boolean containsSubSn(List<DeviceInfo> lstSubDev, String subSn) {
        boolean contains = false;
        for (int i = 0; i < lstSubDev.size(); i++) {

            if (lstSubDev.get(i).getSubSN().equals(subSn)) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    private void updateSubDev(String sn, DeviceInfo subDevInfo) {
        // Entries whose model type, shifted right by 16 bits, equals 106 are neither added nor
        // updated.
        if ((subDevInfo.getModelType() >> 16) == 106) {
            return;
        }
        // A null index means the sub device is new; {i} updates a top-level item; {i, j} updates a
        // group member.
        int[] index = findIndexBySubSn(sn, subDevInfo.getSubSN());
        if (index == null) {// 不存在该子设备
            addSubDev(sn, subDevInfo);
        } else {// 更新已存在的子设备信息
            DevItem item = devItems.get(index[0]);
            if (item.getDevType() == -1) {
                item = ListUtils.getItem(item.getSubItemList(), index[1]);
                if (item != null) {
                    item.setLCenterSubDev(subDevInfo);
                } else {
                    // A stale member index falls back to adding the sub device as a new top-level
                    // item.
                    addSubDev(sn, subDevInfo);
                }
            } else {
                item.setLCenterSubDev(subDevInfo);
            }
        }
    }

    /**
     * 增加新的子设备
     */
    private void addSubDev(String sn, DeviceInfo subDevInfo) {
        // The new item has no SDB info and no controller; it is appended at the end, and its sort
        // position is the current record count (e.g. 7 records give pos 7).
        DevItem item = new DevItem();
        item.setSN(sn);
        item.setLCenterSubDev(subDevInfo);
        item.setInited(true);

        DevGroupSort groupSort = new DevGroupSort();
        groupSort.setSN(sn);
        groupSort.setDevName(item.getDevName());
        groupSort.setDevType(item.getDevType());
        groupSort.setSubSN(subDevInfo.getSubSN());
        groupSort.setPos(ListUtils.size(groupSorts));
        groupSort.setUserName(mUserName);
        groupSorts.add(groupSort);
        devItems.add(item);
    }

    /***************************************************************************************************
     * 增加新设备、删除设备，同时更新设备列表的方法
     **************************************************************************************************/
    /**
     * 增加新设备
     */
    public DevItem addDev(SDBDeviceInfo devInfo) {
        DevItem item = new DevItem();
        item.setDevInfo(devInfo);
        // SN is the MAC bytes read as a string; the controller comes from the type DevItem derives
        // from its info.
        item.setSN(ByteUtils.bytesToString(devInfo.st_0_Devmac));
        item.setStatusObj(createStatus(item));
        // Position is the list size before adding, so the first item gets 0. No sort record is
        // made here; addGroupSort does that separately.
        item.setPos(devItems.size());
        devItems.add(item);
        return item;
    }

    /**
     * 增加新设备时，增加排序信息
     */
    public void addGroupSort(DevItem devItem) {
        if (groupSorts == null) {
            groupSorts = new ArrayList<>();
        }
        // DevListSorter builds the record from the item and the current user.
        groupSorts.add(DevListSorter.toGroupSort(devItem, mUserName));
    }

    /**
     * 删除设备
     */
    public DevItem removeDevAndClean(int[] index) {
        // Same index rules as removeDev, but releaseItem also takes the device off DeviceManager's
        // list and, for hubs, removes their sub items.
        DevItem item = null;
        if (index == null) {
            return null;
        }

        // For {i, j}, item becomes the removed member, or null when j is out of range.
        item = ListUtils.getItem(devItems, index[0]);
        if (item == null) {
            return null;
        }

        if (index.length == 1) {
            devItems.remove(item);
            releaseItem(item);
        } else if (index.length == 2) {
            item = ListUtils.removeItem(item.getSubItemList(), index[1]);
            releaseItem(item);
        }
        // 保存设备列表
        DevListSorter.saveDevList(getDevList(), groupSorts, mUserName);
        return item;
    }

    /**
     * 删除设备对象
     */
    private void releaseItem(DevItem item) {
        if (item != null) {
            // Link-center hubs (types 14 and 19) first lose every local sub-device item with their
            // SN.
            if (item.getDevType() == 14
                    || item.getDevType() == 19) {
                removeSubDevsBySn(item.getSN());
            }
            DeviceManager.getInstance().getDeviceList().remove(item.getDevInfo());
            if (item.getStatusObj() != null) {
                item.getStatusObj().onDestory();
                item.setStatusObj(null);
            }
            // A null subSn makes removeGroupSorts delete every record for this SN, those of the
            // hub's sub devices included.
            removeGroupSorts(item.getSN(), null);
            item.setDevType(item.getDevType());
            item.setDevInfo(null);
        }
    }

    private void removeSubDevsBySn(String sn) {
        // Walks both levels backwards so each removal leaves the positions still to be visited
        // unchanged.
        int i = ListUtils.size(devItems) - 1;
        DevItem item;
        for (; i >= 0; i--) {
            item = devItems.get(i);
            if (item.getDevType() == -1) {
                int j = ListUtils.size(item.getSubItemList()) - 1;
                for (; j >= 0; j--) {
                    // Group members are removed only when they carry a subSN, so a plain device
                    // sharing the SN stays in the group.
                    if (sn.equals(item.getSubItemList().get(j).getSN()) && !TextUtils.isEmpty(item.getSubItemList().get(j).getSubSN())) {
                        DevItem subItem = item.getSubItemList().remove(j);
                        if (subItem.getStatusObj() != null) {
                            subItem.getStatusObj().onDestory();
                            subItem.setStatusObj(null);
                        }
                        subItem.setLCenterSubDev(null);
                    }
                    // A group left with no members is taken out of the top-level list.
                    if (item.getSubItemList().size() == 0) {
                        devItems.remove(i);
                    }
                }
            } else {
                // Top-level items match on SN alone; when called from removeDevAndClean, the hub
                // itself has already been taken out of devItems, so it is not seen here.
                if (sn.equals(devItems.get(i).getSN())) {
                    DevItem subItem = devItems.remove(i);
                    if (subItem.getStatusObj() != null) {
                        subItem.getStatusObj().onDestory();
                        subItem.setStatusObj(null);
                    }
                    subItem.setDevInfo(null);
                }
            }
        }
    }

    /**
     * 删除sn的保存的排列信息
     */
    private void removeGroupSorts(String sn, String subSn) {
        // An empty sn removes nothing. With a subSn, only the last matching record (searching from
        // the end) is removed; without one, every record with the SN is removed.
        int i = ListUtils.size(groupSorts);
        if (!TextUtils.isEmpty(sn)) {
            if (!TextUtils.isEmpty(subSn)) {
                i--;
                for (; i >= 0; i--) {
                    if (sn.equals(groupSorts.get(i).getSN()) && subSn.equals(groupSorts.get(i).getSubSN())) {
                        DevGroupSort groupSort = groupSorts.remove(i);
                        if (groupSort.getId() != null) {
                            groupSort.delete();
                        } else {
                            Log.e("删除数据错误", "  " + groupSort.getDevName() + "  " + groupSort.getSN() + "  " + groupSort.getSubSN());
                        }
                        break;
                    }
                }
            } else {
                i--;
                for (; i >= 0; i--) {
                    if (sn.equals(groupSorts.get(i).getSN())) {
                        DevGroupSort groupSort = groupSorts.remove(i);
                        if (groupSort.getId() != null) {
                            groupSort.delete();
                        } else {
                            Log.e("删除数据错误", "  " + groupSort.getDevName() + "  " + groupSort.getSN() + "  " + groupSort.getSubSN());
                        }
                    }
                }
            }
        }
    }

    /**
     * 移动设备
     */
    public void moveDev(int fromPos, int toPos) {
        // Reorders only in memory; saveDevList or saveDevListWithUser must be called to keep the
        // order.
        DevListSorter.moveItem(devItems, fromPos, toPos);
    }

    public void moveDevGroup(int fromPos, int toPos) {
        // Stores DevListSorter's returned group value for the next grouping move.
        groupIndex = DevListSorter.groupItems(devItems, fromPos, toPos, groupIndex);
    }

    /**
     * 保存设备的排列
     */
    public void saveDevList() {
        // Saves without a user name, unlike saveDevListWithUser.
        DevListSorter.saveDevListDefault(devItems, groupSorts);
    }

    /**
     * 保存设备的排列
     */
    public void saveDevListWithUser() {
        DevListSorter.saveDevList(devItems, groupSorts, mUserName);
    }

    /**
     * 获取设备列表
     */
    public List<DevItem> getDevList() {
        return devItems;
    }

    /**
     * 将设备移出组外
     */
    public void moveItem(DevItem devItem, int fromPos, int toPos) {
        // toPos is passed before fromPos, in the order ungroupAt expects; the result is saved
        // under the current user.
        DevListSorter.ungroupAt(getDevList(), devItem, toPos, fromPos, groupSorts);
        DevListSorter.saveDevList(getDevList(), groupSorts, mUserName);
    }

    /**
     * 将设备拖入组内
     */
    public void moveItemToGroup(DevItem devItem, int toPos) {
        if (devItem != null) {
            // A null item changes nothing and saves nothing.
            DevListSorter.removeFromGroup(getDevList(), devItem, toPos, groupSorts);
            DevListSorter.saveDevList(getDevList(), groupSorts, mUserName);
        }
    }

    /**
     * 查找组位置
     */
    public int findGroupIndex(int groupID) {
        DevItem item;
        for (int i = 0, len = ListUtils.size(devItems); i < len; i++) {
            item = devItems.get(i);
            // Only group entries are compared, and only at the top level; -1 means no group has
            // the ID.
            if (item.getDevType() == -1) {
                if (groupID == item.getGroupID()) {
                    return i;
                }
            }
        }
        return -1;
    }

    /********************************************************************************************************************
     *********************************************** 系统回调 *************************************************************
     ******************************************************************************************************************/

    public void onDestory() {
        int len = ListUtils.size(devItems);
        if (len > 0) {
            for (int i = 0; i < len; i++) {
                // Releases status controllers of top-level items and group members, then drops all
                // items and sorts.
                destroyStatus(devItems.get(i));
                // SDB info is also cleared, so items still held elsewhere keep no device info.
                devItems.get(i).setDevInfo(null);
            }
            devItems.clear();
        }
        ListUtils.clearList(groupSorts);
    }
}
