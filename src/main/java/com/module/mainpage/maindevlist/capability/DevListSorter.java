/*
 * Rebuilds, reorders and persists the device list, in which rows of device type -1 are group rows
 * that hold their members in a sub list, and every other row is a device keyed by SN and an
 * optional subSN. mergeDevList rebuilds group rows from stored DevGroupSort records, moves each
 * device to its stored position and group, deletes records whose device is gone, drops empty
 * groups, and returns the highest stored group ID. groupItems takes that ID as its counter when it
 * merges two devices into a new group; moveItem, ungroupAt and removeFromGroup edit the list in
 * place, and saveDevList writes positions back to the records. Records added to a list are saved
 * in the same step, and records removed from it are deleted.
 */
package com.module.mainpage.maindevlist.capability;

import android.text.TextUtils;
import android.util.Log;

import com.lib.FunSDK;
import com.module.mainpage.maindevlist.entity.DevGroupSort;
import com.module.mainpage.maindevlist.entity.DevItem;
import com.mobile.myeye.data.DeviceManager;
import com.smarthome.util.ListUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DevListSorter {
    /**
     * Seeds one sort record per device: each item's position becomes its index and its group is
     * reset to -1 before conversion. Every new record therefore stores an ungrouped device at its
     * current index, and the records are appended to sortList and saved one by one.
     */
    public static void flattenItems(List<DevItem> devItems, List<DevGroupSort> sortList
            , String currentUser) {
        int sz = devItems.size();
        for (int i = 0; i < sz; i++) {
            DevItem devItem = devItems.get(i);
            devItem.setPos(i);
            devItem.setGroupID(-1);
            DevGroupSort groupSort = toGroupSort(devItem, currentUser);
            sortList.add(groupSort);
        }
    }

    /**
     * Copies the row's group, position, name, SN, subSN and type into a new record tagged with
     * currentUser, and saves it before returning.
     */
    public static DevGroupSort toGroupSort(DevItem devItem, String currentUser) {
        DevGroupSort sort = new DevGroupSort();
        sort.setGroupID(devItem.getGroupID());
        sort.setGroupName(devItem.getGroupName());
        sort.setPos(devItem.getPos());
        sort.setDevName(devItem.getDevName());
        sort.setSN(devItem.getSN());
        sort.setSubSN(devItem.getSubSN());
        sort.setUserName(currentUser);
        sort.setDevType(devItem.getDevType());
        sort.save();
        return sort;
    }

    /**
     * Rebuilds a group row from a group record; the sub list stays unset until attachToGroup
     * creates it for the first member.
     */
    private static DevItem toGroupItem(DevGroupSort groupSort) {
        DevItem devItem = new DevItem();
        devItem.setDevType(-1);
        devItem.setDevName(groupSort.getDevName());
        devItem.setPos(groupSort.getPos());
        devItem.setGroupID(groupSort.getGroupID());
        devItem.setGroupName(groupSort.getGroupName());
        return devItem;
    }

    /**
     * Rebuilds a device row, marked offline, straight from its record, for devices found in the
     * records but not in the incoming list.
     */
    private static DevItem toDevItem(DevGroupSort devGroupSort) {
        DevItem devItem = new DevItem();
        devItem.setOnline(false);
        devItem.setSN(devGroupSort.getSN());
        devItem.setDevType(devGroupSort.getDevType());
        devItem.setDevName(devGroupSort.getDevName());
        devItem.setSubSN(devGroupSort.getSubSN());
        devItem.setPos(devGroupSort.getPos());
        devItem.setGroupID(devGroupSort.getGroupID());
        devItem.setGroupName(devGroupSort.getGroupName());
        return devItem;
    }

    /**
     * Appends the item to the sub list of the first group row with the same group ID and creates
     * that list on first use. Returns false when no such row exists, and the item then stays a
     * top-level row.
     */
    private static boolean attachToGroup(List<DevItem> devItems, DevItem devItem) {
        int i = 0;
        int sz = devItems.size();
        while (i < sz) {
            DevItem groupRow = devItems.get(i);
            if (groupRow.getDevType() == -1 && groupRow.getGroupID() == devItem.getGroupID()) {
                if (groupRow.getSubItemList() == null) {
                    List<DevItem> groupItems = new ArrayList<DevItem>();
                    groupItems.add(devItem);
                    groupRow.setSubItemList(groupItems);
                } else {
                    groupRow.getSubItemList().add(devItem);
                }
                return true;
            }
            i++;
        }
        // no matching group: the item becomes ungrouped
        devItem.setGroupID(-1);
        return false;
    }

    /**
     * Does nothing and returns 0 when either list is empty. Group rows from the records are
     * appended first, so that devices restored in the next loop can be attached to them.
     */
    public static int mergeDevList(List<DevItem> devItems, List<DevGroupSort> groupSorts
            , String currentUser) {
        int maxCustomGroupID = 0;
        if (ListUtils.isEmpty(devItems) || ListUtils.isEmpty(groupSorts)) {
            return 0;
        }

        int hisSZ = ListUtils.size(groupSorts);
        Log.e("设备历史size", "  " + hisSZ);

        // 1.查找列表中的分组无法从设备列表中匹配
        //1.1 查找分组并从分组恢复列表中分组
        for (int i = 0; i < hisSZ; i++) {
            DevGroupSort groupSort = groupSorts.get(i);
            if (groupSort.getDevType() != -1) {
                continue;
            }

            // Keeps the highest stored group ID; with group records 3 and 7 the method returns 7,
            // and groupItems then mints 8.
            maxCustomGroupID = groupSort.getGroupID() > maxCustomGroupID ? groupSort.getGroupID()
                    : maxCustomGroupID;
            devItems.add(toGroupItem(groupSort));
        }
        // 1.2 从历史查找
        for (int i = ListUtils.size(groupSorts) - 1; i >= 0; i--) {
            // Walking from the end lets the current record be removed without shifting any record
            // still to be visited.
            DevGroupSort devGroupSort = groupSorts.get(i);
            if (devGroupSort.getDevType() == -1
                    || TextUtils.isEmpty(devGroupSort.getSN())) {
                continue;
            }

            // A record without a subSN must match an incoming top-level device with the same SN
            // and no subSN, and that device takes the stored position and group.
            if (devGroupSort.getSubSN() == null) {
                boolean found = false;
                int sz1 = ListUtils.size(devItems);
                for (int k = 0; k < sz1; k++) {
                    DevItem item = devItems.get(k);
                    if (item.getDevType() == -1
                            || !item.getSN().equals(devGroupSort.getSN())
                            || item.getSubSN() != null) {
                        continue;
                    }

                    item.setPos(devGroupSort.getPos());
                    item.setGroupID(devGroupSort.getGroupID());
                    item.setGroupName(devGroupSort.getGroupName());
                    found = true;
                    // Only a positive group ID denotes a group; once attached, the device lives in
                    // the sub list and leaves the top level at index k. If the attach fails, the
                    // device stays at top level with group -1.
                    if (item.getGroupID() > 0 && attachToGroup(devItems, item)) {
                        devItems.remove(k);
                    }
                    break;
                }
                // A main device missing from the incoming list loses its record.
                if (!found) {
                    devGroupSort.delete();
                    groupSorts.remove(devGroupSort);
                }
            } else {
                // A record with a subSN is kept only while its SN still appears in the
                // DeviceManager device list; its row is then recreated offline and placed in its
                // group or at top level.
                if (DevListUtils.indexOfMac(DeviceManager.getInstance()
                        .getDeviceList(), devGroupSort.getSN()) < 0) {
                    devGroupSort.delete();
                    groupSorts.remove(i);
                } else {
                    DevItem devItem = toDevItem(devGroupSort);
                    if (devGroupSort.getGroupID() > 0) {
                        if (!attachToGroup(devItems, devItem)) {
                            devItems.add(devItem);
                        }
                    } else {
                        devItems.add(devItem);
                    }
                }
            }
        }

        // 2. 设备列表中查找
        for (int i = ListUtils.size(devItems) - 1; i >= 0; i--) {
            // Walks backwards so that removing row i leaves the rows still to be visited in place.
            // A device without a record gets a new saved one, and a group row left without members
            // loses its record and is dropped.
            DevItem devItem = devItems.get(i);
            if (devItem.getDevType() != -1) {
                DevGroupSort devGroupSort = findMatchingSort(groupSorts, devItem);
                if (devGroupSort == null) {
                    DevGroupSort sort = toGroupSort(devItem, currentUser);
                    groupSorts.add(sort);
                }
            } else if (ListUtils.isEmpty(devItem.getSubItemList())) {
                DevGroupSort devGroupSort = findGroupSort(groupSorts, devItem);
                if (devGroupSort != null) {
                    devGroupSort.delete();
                    groupSorts.remove(devGroupSort);
                }
                devItems.remove(i);
            }
        }

        // Orders rows by stored position, ascending; Collections.sort is stable, so rows with
        // equal positions keep their current relative order.
        Collections.sort(devItems, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return comparePos((DevItem) lhs, (DevItem) rhs);
            }

            public int comparePos(DevItem devItem1, DevItem devItem2) {
                return devItem1.getPos() - devItem2.getPos();
            }
        });

        int sz = ListUtils.size(devItems);
        // Member positions count from the start of their own group (see saveDevList), so each
        // group's sub list is sorted on its own.
        for (int j = 0; j < sz; j++) {
            if (devItems.get(j).getDevType() == -1
                    && devItems.get(j).getSubItemList() != null) {
                Collections.sort(devItems.get(j).getSubItemList(), new Comparator() {
                    @Override
                    public int compare(Object lhs, Object rhs) {
                        return comparePos((DevItem) lhs, (DevItem) rhs);
                    }

                    public int comparePos(DevItem devItem1, DevItem devItem2) {
                        return devItem1.getPos() - devItem2.getPos();
                    }
                });
            }
        }
        // Returns the largest group ID among the group records, or 0 when none is above 0.
        return maxCustomGroupID;
    }

    /**
     * Returns the first matching record. A group row matches a group record by ID, a device with
     * an empty subSN matches any record with the same SN, and a sub-device needs both SN and subSN
     * equal. Returns null when nothing matches.
     */
    private static DevGroupSort findMatchingSort(List<DevGroupSort> groupSorts, DevItem item) {
        int sz1 = ListUtils.size(groupSorts);
        for (int k = 0; k < sz1; k++) {
            DevGroupSort tmpSort = groupSorts.get(k);

            if (item.getDevType() == -1) {
                if (tmpSort.getDevType() == -1 && item.getGroupID() == tmpSort.getGroupID()) {
                    return tmpSort;
                }
            } else {
                if (TextUtils.isEmpty(item.getSubSN())) {
                    if (item.getSN().equals(tmpSort.getSN())) {
                        return tmpSort;
                    }
                    continue;
                }
                if (item.getSN().equals(tmpSort.getSN())
                        && item.getSubSN().equals(tmpSort.getSubSN())) {
                    return tmpSort;
                }
            }
        }
        return null;
    }

    /**
     * Both indexes are checked against the size before removal. A destPos of size-1 still works,
     * because after the removal that index equals the new size and add appends: moving [A,B,C]
     * from 0 to 2 gives [B,C,A].
     */
    public static void moveItem(List<DevItem> devItems, int sourcePos, int destPos) {
        int sz = ListUtils.size(devItems);
        if (destPos >= sz || destPos < 0) {
            return;
        }
        if (sourcePos >= sz || sourcePos < 0) {
            return;
        }
        devItems.add(destPos, devItems.remove(sourcePos));
    }

    /**
     * Drops the source row onto the dest row and returns the group ID the caller should keep as
     * its new maximum. An out-of-range index leaves the list unchanged and returns
     * maxCustomGroupID.
     */
    public static int groupItems(List<DevItem> devItems, int sourcePos, int destPos
            , int maxCustomGroupID) {
        int groupID = maxCustomGroupID;
        int sz = ListUtils.size(devItems);
        if (destPos >= sz || destPos < 0) {
            return groupID;
        }
        if (sourcePos >= sz || sourcePos < 0) {
            return groupID;
        }

        DevItem destDevItem = devItems.get(destPos);
        DevItem sourceDevItem = devItems.get(sourcePos);
        // Dropping onto a group row joins that group, which must already have a sub list; the ID
        // counter is not advanced.
        if (destDevItem.getDevType() == -1) {
            sourceDevItem.setGroupID(destDevItem.getGroupID());
            destDevItem.getSubItemList().add(sourceDevItem);
            devItems.remove(sourcePos);
            return groupID;
        }

        // Otherwise the two devices form a new group with the next ID and a localized default
        // name, dest first and then source.
        groupID++;
        DevItem groupItem = new DevItem();
        groupItem.setDevType(-1);
        groupItem.setGroupName(FunSDK.TS("new_group"));
        groupItem.setGroupID(groupID);
        if (groupItem.getSubItemList() == null) {
            groupItem.setSubItemList(new ArrayList<DevItem>());
        }
        sourceDevItem.setGroupID(groupID);
        destDevItem.setGroupID(groupID);
        groupItem.getSubItemList().add(destDevItem);
        groupItem.getSubItemList().add(sourceDevItem);
        // Removing source first shifts every later row left by one, so dest is adjusted. With
        // source 1 and dest 3, index 1 is removed, then index 2 (the old 3), and the group is
        // inserted at 2; with source 3 and dest 1, the indexes stay as given.
        if (destPos > sourcePos) {
            destPos -= 1;
        }
        devItems.remove(sourcePos);
        devItems.remove(destPos);
        devItems.add(destPos, groupItem);
        return groupID;
    }

    /**
     * Sets the row's position and writes it into the first matching record, saving only that
     * record. Group rows match group records by ID, and devices match by SN: an empty subSN takes
     * the first record with the same SN, while a sub-device also needs an equal subSN and
     * refreshes the stored name and type.
     */
    private static void saveSortEntry(int expectedPos, DevItem item
            , List<DevGroupSort> groupSorts, String currentUser) {

        int groupSize = groupSorts.size();

        item.setPos(expectedPos);

        for (int i = 0; i < groupSize; i++) {
            DevGroupSort sort = groupSorts.get(i);

            if (item.getDevType() == -1) {
                if (sort.getDevType() == -1
                        && sort.getGroupID() == item.getGroupID()) {
                    sort.setPos(expectedPos);
                    sort.save();
                    return;
                }
            } else {
                if (!item.getSN().equals(sort.getSN())) {
                    continue;
                }
                if (TextUtils.isEmpty(item.getSubSN())) {
                    sort.setGroupID(item.getGroupID());
                    sort.setPos(expectedPos);
                    sort.save();
                    return;
                }
                if (item.getSubSN().equals(sort.getSubSN())) {
                    sort.setGroupID(item.getGroupID());
                    sort.setDevName(item.getDevName());
                    sort.setDevType(item.getDevType());
                    sort.setPos(expectedPos);
                    sort.save();
                    return;
                }
            }
        }
        // Only a group row without a record gets a new one here; a device without a record stays
        // unrecorded.
        if (item.getDevType() == -1) {
            groupSorts.add(toGroupSort(item, currentUser));
        }
    }

    /**
     * Writes positions as list indexes: top-level rows get their index in devItems and group
     * members their index inside the sub list, which matches how mergeDevList sorts them back.
     * Nothing is saved when either list is empty.
     */
    public static void saveDevList(List<DevItem> devItems, List<DevGroupSort> groupSorts
            , String currentUser) {

        if (ListUtils.isEmpty(devItems) || ListUtils.isEmpty(groupSorts)) {
            return;
        }

        int devItemSize = devItems.size();
        for (int index = 0; index < devItemSize; index++) {
            DevItem devItem = devItems.get(index);

            devItem.setPos(index);

            if (devItem.getDevType() == -1) {
                List<DevItem> sub = devItem.getSubItemList();
                int sz = ListUtils.size(sub);
                for (int j = 0; j < sz; j++) {
                    DevItem subDev = sub.get(j);
                    saveSortEntry(j, subDev, groupSorts, currentUser);
                }
            }

            saveSortEntry(index, devItem, groupSorts, currentUser);
        }
    }

    /**
     * Works like saveDevList but saves only top-level rows, and a new group record gets an empty
     * user name.
     */
    public static void saveDevListDefault(List<DevItem> devItems, List<DevGroupSort> groupSorts) {

        if (ListUtils.isEmpty(devItems) || ListUtils.isEmpty(groupSorts)) {
            return;
        }

        int devItemSize = devItems.size();
        for (int index = 0; index < devItemSize; index++) {
            DevItem devItem = devItems.get(index);

            devItem.setPos(index);
            saveSortEntry(index, devItem, groupSorts, "");
        }
    }

    /**
     * Returns the first group record whose ID equals the row's group ID, or null for a null row or
     * when nothing matches.
     */
    private static DevGroupSort findGroupSort(List<DevGroupSort> groupSorts, DevItem delItem) {
        if (delItem == null) {
            return null;
        }
        DevGroupSort sort = null;
        int sz = ListUtils.size(groupSorts);
        for (int i = 0; i < sz; i++) {
            DevGroupSort temp = groupSorts.get(i);
            if (temp.getDevType() == -1 && temp.getGroupID() == delItem.getGroupID()) {
                sort = temp;
                break;
            }
        }
        return sort;
    }

    /**
     * Reinserts item as a top-level row at itemPos; nothing happens unless the row at groupIndex
     * is a group with the item's ID. The sub list is counted as it stands and item is not removed
     * from it here, so the counts describe the members that remain.
     */
    public static void ungroupAt(List<DevItem> devItems, DevItem item, int groupIndex
            , int itemPos, List<DevGroupSort> groupSorts) {
        DevItem groupItem = ListUtils.getItem(devItems, groupIndex);
        if (groupItem.getDevType() != -1 || groupItem.getGroupID() != item.getGroupID()) {
            return;
        }

        int subCount = ListUtils.size(groupItem.getSubItemList());

        // An empty group loses its row and its record; removing the row shifts the later rows, so
        // itemPos applies to the shortened list.
        if (subCount == 0) {
            DevGroupSort sort = findGroupSort(groupSorts, groupItem);
            if (sort != null) {
                sort.delete();
                groupSorts.remove(sort);
            }
            devItems.remove(groupItem);
        } else if (subCount == 1) {
            DevGroupSort sort = findGroupSort(groupSorts, groupItem);
            DevItem remainItem = groupItem.getSubItemList().get(0);
            remainItem.setGroupID(-1);
            devItems.set(groupIndex, remainItem);
            if (sort != null) {
                sort.delete();
                groupSorts.remove(sort);
            }
        }
        item.setGroupID(-1);
        ListUtils.insertItem(devItems, itemPos, item);
    }

    /**
     * Dissolves the group row at pos when it has at most one member. An empty group is removed
     * with its record, but only when a record exists; a single member takes the group's place at
     * top level, and larger groups stay unchanged.
     */
    public static void removeFromGroup(List<DevItem> devItems, DevItem item, int pos
            , List<DevGroupSort> groupSorts) {
        int subCount = ListUtils.size(item.getSubItemList());

        if (subCount == 0) {
            DevGroupSort sort = findGroupSort(groupSorts, item);
            if (sort == null) {
                return;
            }

            sort.delete();
            groupSorts.remove(sort);
            devItems.remove(item);
        } else if (subCount == 1) {
            DevGroupSort sort = findGroupSort(groupSorts, item);
            DevItem removeItem = item.getSubItemList().get(0);
            removeItem.setGroupID(-1);
            devItems.set(pos, removeItem);
            if (sort == null) {
                return;
            }
            sort.delete();
            groupSorts.remove(sort);
        }
    }
}
