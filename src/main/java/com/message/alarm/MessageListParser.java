/*
 * Keeps one MessageSave summary row per device of the current account, plus a list of
 * AlarmInfoMain fetchers, and merges fetched alarms into those rows. updateDevices rebuilds the
 * rows from stored saves and the given device list, adds rows for new devices, deletes rows for
 * devices that are gone, and then sorts. requestAll starts a fetch for each row and reuses a
 * matching fetcher when one exists. Results come back through setAlarmMain, which records the
 * object, refreshes each row's content and last date, and sorts again. removeDevice, release and
 * onDestory drop rows or fetchers.
 */
package com.message.alarm;

import android.text.TextUtils;

import com.lib.sdk.struct.SDBDeviceInfo;
import com.message.entity.AlarmInfoMain;
import com.message.entity.MessageSave;
import com.mobile.myeye.data.DeviceManager;
import com.smarthome.base.BaseResultParser;
import com.smarthome.base.WeakFragmentCallback;
import com.smarthome.request.RequestController;
import com.smarthome.util.ListUtils;
import com.utils.ByteUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MessageListParser extends BaseResultParser {
    /**
     * Rows handed out by getMessageSaves; sort reorders this same list in place, so callers see
     * the new order without fetching it again.
     */
    private List<MessageSave> messageSaves;
    /**
     * Null until the first setAlarmMain call; refreshLastDates pairs it with messageSaves by index
     * and falls back to a serial search when the pairs don't match.
     */
    private List<AlarmInfoMain> alarmMainList;

    public MessageListParser(List<SDBDeviceInfo> devs) {
        updateDevices(devs);
    }

    public List<MessageSave> getMessageSaves() {
        return messageSaves;
    }

    /**
     * Serials are compared after trimming the stored value, and only the first match in each list
     * is removed.
     */
    public void removeDevice(String sn) {
        if (TextUtils.isEmpty(sn)) {
            return;
        }
        if (alarmMainList != null) {
            for (int i = 0; i < alarmMainList.size(); i++) {
                if (sn.equals(alarmMainList.get(i).getSN().trim())) {
                    alarmMainList.remove(i).onDestory();
                    break;
                }
            }
        }
        if (null != messageSaves) {
            for (int i = 0; i < messageSaves.size(); i++) {
                if (sn.equals(messageSaves.get(i).getDevID().trim())) {
                    MessageSave messageSave = messageSaves.remove(i);
                    // A row without an id is dropped only from memory; delete is called only for
                    // rows that have one.
                    if (messageSave.getId() != null)
                        messageSave.delete();
                    break;
                }
            }
        }
    }

    /**
     * Each fetcher is destroyed before the list is cleared; setting the field to null makes the
     * next setAlarmMain create a new list.
     */
    public void release() {
        if (ListUtils.size(messageSaves) > 0) {
            messageSaves.clear();
        }
        int mainLength = ListUtils.size(alarmMainList);
        if (alarmMainList != null) {
            for (int i = 0; i < alarmMainList.size(); i++) {
                alarmMainList.get(i).onDestory();
            }
        }
        if (mainLength > 0) {
            alarmMainList.clear();
        }
        this.alarmMainList = null;
    }

    /**
     * Both lists are emptied first. An empty device list or an empty account name returns before
     * storage is read, leaving messageSaves empty.
     */
    public void updateDevices(List<SDBDeviceInfo> list) {
        if (messageSaves == null)
            messageSaves = new ArrayList<MessageSave>();
        if (!ListUtils.isEmpty(messageSaves))
            messageSaves.clear();
        if (!ListUtils.isEmpty(alarmMainList))
            alarmMainList.clear();
        if (list.isEmpty()) {
            return;
        }
        String accountName = DeviceManager.getInstance().credentials[0];
        if (TextUtils.isEmpty(accountName)) {
            return;
        }
        // Stored rows are loaded only for the account in credentials[0].
        messageSaves.addAll(MessageSave.getAll(accountName));
        boolean foundLogo;
        // With nothing stored yet, every device becomes a new row marked clicked (seen) and is not
        // saved here.
        if (messageSaves.isEmpty()) {
            for (SDBDeviceInfo info : list) {
                String uuid = ByteUtils.bytesToString(info.st_0_Devmac).trim();
                MessageSave messageSave = new MessageSave();
                messageSave.setUserName(accountName);
                messageSave.setDevID(uuid);
                messageSave.setDevName(ByteUtils.bytesToString(info.st_1_Devname));
                messageSave.setLogo(info.st_7_nType);
                messageSave.setClicked(true);
                messageSaves.add(messageSave);
            }
        } else {
            // Otherwise a device that already has a row only gets its logo refreshed, and a device
            // without one gets a new clicked row.
            for (SDBDeviceInfo info : list) {
                String uuid = ByteUtils.bytesToString(info.st_0_Devmac).trim();
                foundLogo = findAndSetLogo(uuid, info.st_7_nType);
                if (!foundLogo) {
                    MessageSave messageSave = new MessageSave();
                    messageSave.setUserName(accountName);
                    messageSave.setDevID(uuid);
                    messageSave.setDevName(ByteUtils.bytesToString(info.st_1_Devname));
                    messageSave.setLogo(info.st_7_nType);
                    messageSave.setClicked(true);
                    messageSaves.add(messageSave);
                }
            }
        }
        // Rows are pruned after new ones are added, so the result holds exactly one row per listed
        // device that was found or created.
        removeStaleDevices(list);
        sort();
    }

    /**
     * Updates only the first row whose trimmed DevID equals uuid; returns false when no row
     * matches.
     */
    private boolean findAndSetLogo(String uuid, int logo) {
        boolean foundLogo = false;
        for (MessageSave save : messageSaves) {
            if (save.getDevID().trim().equals(uuid)) {
                save.setLogo(logo);
                foundLogo = true;
                break;
            }
        }
        return foundLogo;
    }

    /**
     * Walks backwards so that remove(j) never shifts a row that has not been checked yet. Example:
     * rows A, B, C with devices A, C leaves B unmatched, so B is deleted from storage and from the
     * list.
     */
    private void removeStaleDevices(List<SDBDeviceInfo> list) {
        if (messageSaves != null) {
            for (int j = messageSaves.size() - 1; j >= 0; --j) {

                MessageSave save = messageSaves.get(j);
                boolean foundInList = false;

                for (int i = 0; i < list.size(); ++i) {
                    if (save.getDevID().trim().equals(
                            ByteUtils.bytesToString(list.get(i).st_0_Devmac).trim())) {
                        foundInList = true;
                        break;
                    }
                }

                if (!foundInList) {
                    save.delete();
                    messageSaves.remove(j);
                }
            }
        }
    }

    /**
     * The inner loop keeps the last fetcher whose SN equals the row's trimmed DevID. A fetcher
     * created here is given the row index through setPos and is not added to alarmMainList. The
     * method returns true if at least one request started.
     */
    public boolean requestAll(WeakFragmentCallback callback) {
        boolean send = false;
        if (messageSaves != null && !messageSaves.isEmpty()) {
            for (int j = 0; j < messageSaves.size(); j++) {
                AlarmInfoMain main = null;
                if (alarmMainList != null) {
                    for (int i = 0; i < alarmMainList.size(); i++) {
                        main = alarmMainList.get(i) != null
                                && messageSaves.get(j).getDevID().trim()
                                .equals(alarmMainList.get(i).getSN()) ? alarmMainList
                                .get(i) : main;
                    }
                }
                if (main == null) {
                    main = new AlarmInfoMain(messageSaves.get(j).getDevID()
                            .trim());
                    main.setPos(j);
                }
                if (requestMain(callback, main)) {
                    send = true;
                }
            }
        }
        return send;
    }

    /**
     * While main is still sending, no new request starts and false is returned.
     */
    public boolean requestMain(RequestController.ResultListener callback, AlarmInfoMain main) {
        boolean send = false;
        if (main.isSending()) {
            send = false;
        } else {
            main.requestGet(callback);
            send = true;
        }
        return send;
    }

    /**
     * object must be an AlarmInfoMain. It replaces the entry with the same SN, or is appended when
     * none matches. The list is created on first use.
     */
    public void setAlarmMain(Object object) {
        boolean found = false;
        if (alarmMainList != null) {
            for (int i = 0; i < alarmMainList.size(); i++) {
                if (alarmMainList.get(i) != null
                        && ((AlarmInfoMain) object).getSN().equals(
                        alarmMainList.get(i).getSN())) {
                    found = true;
                    alarmMainList.set(i, (AlarmInfoMain) object);
                    break;
                }
            }
        } else {
            alarmMainList = new ArrayList<AlarmInfoMain>();
        }
        if (!found)
            alarmMainList.add((AlarmInfoMain) object);

        refreshLastDates();
    }

    /**
     * It reads messageSaves at every index of alarmMainList, so it relies on messageSaves having
     * at least as many rows.
     */
    private synchronized void refreshLastDates() {
        if (ListUtils.isEmpty(messageSaves)) {
            return;
        }

        for (int j = 0; j < alarmMainList.size(); j++) {
            MessageSave msg = messageSaves.get(j);
            AlarmInfoMain mainInfo = alarmMainList.get(j);
            // A null fetcher slot marks its row clicked only when that row has no content yet.
            if (mainInfo == null) {
                if (msg.getContent() == null)
                    msg.setClicked(true);
            } else if (msg.getDevID().trim().equals(mainInfo.getSN().trim())) {
                if (msg.getLastDate() == null) {
                    updateSave(msg, mainInfo, false);
                } else if (mainInfo.getAlarmInfo().getStartTime()
                        .compareTo(msg.getLastDate()) > 0) {
                    updateSave(msg, mainInfo, false);
                }
            } else {
                for (int i = 0; i < messageSaves.size(); i++) {
                    MessageSave temp = messageSaves.get(i);
                    if (temp.getDevID().trim()
                            .equals(mainInfo.getSN().trim())) {
                        if (temp.getLastDate() == null) {
                            updateSave(temp, mainInfo, false);
                        } else if (mainInfo.getAlarmInfo().getStartTime()
                                .compareTo(temp.getLastDate()) > 0) {
                            updateSave(temp, mainInfo, false);
                        }
                    }
                }
            }
        }
        sort();
    }

    /**
     * For LinkCenter events, content is the LinkCenterExt message when that message is non-empty,
     * and the event name otherwise. The clicked flag and last date are set, and the row is saved.
     */
    private void updateSave(MessageSave saved, AlarmInfoMain main,
                            boolean clicked) {
        if (main.getAlarmInfo().getEvent().startsWith("LinkCenter")) {
            if (main.getAlarmInfo().getLinkCenterExt() != null
                    && !TextUtils.isEmpty(main.getAlarmInfo()
                    .getLinkCenterExt().getMsg())) {
                saved.setContent(main.getAlarmInfo().getLinkCenterExt()
                        .getMsg());
            } else {
                saved.setContent(main.getAlarmInfo().getEvent());
            }
        } else {
            saved.setContent(main.getAlarmInfo().getEvent());
        }
        // Every call in this class passes false, so an updated row becomes unseen and sort moves
        // it to the top.
        saved.setClicked(clicked);
        saved.setLastDate(main.getAlarmInfo().getStartTime());
        saved.save();
    }

    /**
     * Unclicked rows come before clicked ones. Within each group the newest last date comes first,
     * and rows without a date go last. Example: unclicked 10:00, unclicked without date, clicked
     * 12:00 sort in exactly that order.
     */
    private void sort() {
        Collections.sort(messageSaves, new Comparator<Object>() {
            @Override
            public int compare(Object o1, Object o2) {
                int result = 0;
                MessageSave s1 = (MessageSave) o1;
                MessageSave s2 = (MessageSave) o2;
                if (!s1.isClicked() && s2.isClicked()) {
                    result = -1;
                } else if (!s1.isClicked() && !s2.isClicked()) {
                    if (s1.getLastDate() == null) {
                        result = s2.getLastDate() == null ? 0 : 1;
                    } else if (s2.getLastDate() == null) {
                        result = -1;
                    } else {
                        result = s2.getLastDate().compareTo(s1.getLastDate());
                    }
                } else if (s1.isClicked() && s2.isClicked()) {
                    if (s1.getLastDate() == null) {
                        if (s2.getLastDate() == null) {
                            result = 0;
                        } else {
                            result = 1;
                        }
                    } else if (s2.getLastDate() == null) {
                        result = -1;
                    } else {
                        result = s2.getLastDate().compareTo(s1.getLastDate());
                    }
                } else {
                    // Reached only when s1 is clicked and s2 is not.
                    result = 1;
                }
                return result;
            }
        });
    }

    /**
     * Unlike release, this keeps messageSaves and destroys only the fetchers.
     */
    public void onDestory() {
        if (alarmMainList != null) {
            for (int i = 0; i < alarmMainList.size(); i++) {
                alarmMainList.get(i).onDestory();
            }
            alarmMainList = null;
        }
    }
}
