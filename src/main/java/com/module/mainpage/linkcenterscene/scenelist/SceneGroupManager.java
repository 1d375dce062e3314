/*
 * Keeps in memory one scenario list per linkage device, keyed by a serial string read from each
 * device record, and offers lookup, local editing and remote requests over those lists. Lists come
 * from device records of type 14 or 19 through the constructor, refresh or addScenarioList, and a
 * scenario can only be added under a serial that already has a list. Scenarios are found first by
 * serial and then by ordinal, which gives a group index and an item index that the replace and
 * remove methods reuse. Remote fetches go through the lists themselves, while remote activate and
 * delete go through a requester made on first use. clearAll and onDestory release the lists.
 */
package com.module.mainpage.linkcenterscene.scenelist;

import android.text.TextUtils;

import com.lib.sdk.struct.SDBDeviceInfo;
import com.smarthome.base.BaseResultParser;
import com.smarthome.module.linkcenter.entity.DeleteItem;
import com.smarthome.module.linkcenter.module.scene.entity.DeleteScenario;
import com.smarthome.module.linkcenter.module.scene.entity.LinkCenterSuperScenario;
import com.smarthome.module.linkcenter.module.scene.entity.LinkCenterSuperScenarioList;
import com.smarthome.module.linkcenter.module.scene.presenter.SceneRequester;
import com.smarthome.request.RequestController.ResultListener;
import com.smarthome.util.ListUtils;
import com.utils.ByteUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 联动场景 数据管理类
 */
public class SceneGroupManager extends BaseResultParser {
    /**
     * Null until the first list is added; each entry's index is the group position used by
     * getListAt, findPosition and getItemCounts.
     */
    private List<LinkCenterSuperScenarioList> scenarioLists;
    /**
     * Created on the first remote activate or delete call and then shared by both; released in
     * onDestory.
     */
    private SceneRequester sceneRemote;

    public SceneGroupManager (List<SDBDeviceInfo> devices) {
        loadFromDevices(devices);
    }

    /**
     * 刷新列表数据
     * @param devices
     */
    public void refresh (List<SDBDeviceInfo> devices) {
        // This appends to the current lists and removes nothing. An already loaded serial is
        // skipped.
        loadFromDevices(devices);
    }

    /**
     * Only devices with type 14 or 19 get a list. A device with an empty or already loaded
     * serial is skipped.
     */
    private void loadFromDevices (List<SDBDeviceInfo> devices) {
        if (!ListUtils.isEmpty(devices)) {
            SDBDeviceInfo info;
            for (int i = 0, len = devices.size(); i < len; i ++) {
                info = devices.get(i);
                if (info.st_7_nType == 14 ||
                        info.st_7_nType == 19) {
                    // The serial is the device's st_0_Devmac bytes turned into a string; info and
                    // devices.get(i) are the same record here.
                    String sn = ByteUtils.bytesToString(devices.get(i).st_0_Devmac);
                    if (TextUtils.isEmpty(sn) || indexOfSn(sn) >= 0)
                        continue;
                    // The field starts null, so it is created before the first add.
                    ensureList();
                    scenarioLists.add(new LinkCenterSuperScenarioList(sn));
                }
            }
        }
    }

    /**
     * 获取每个列表的场景数量
     * @return
     */
    public int[] getItemCounts () {
        // A null field gives an empty array, not null, which differs from getSerialNumbers.
        int[] nums = new int[ListUtils.size(scenarioLists)];
        for (int i = 0, len = nums.length; i < len; i ++) {
            // 每个列表的数量减 2
            nums[i] = scenarioLists.get(i).size() - 2;
        }

        return nums;
    }

    public String[] getSerialNumbers () {
        int count = ListUtils.size(scenarioLists);
        // With no lists the caller gets null rather than an empty array.
        if (count <= 0)
            return null;

        String[] sns = new String[count];
        for (int i = 0; i < count; i++) {
            sns[i] = scenarioLists.get(i).getSN();
        }

        return sns;
    }

    /**
     * 获取最大的排序号 + 1
     * @param sn 设备序列号
     * @return sn对应的新的最大排序号，未找到时返回 -1
     */
    public int nextOrdinal (String sn) {
        if (!ListUtils.isEmpty(scenarioLists)) {
            for (int i = 0, len = scenarioLists.size(); i < len; i ++) {
                if (scenarioLists.get(i).getSN().equals(sn)) {
                    // Pre-increments and stores the new value, so each call reserves a fresh
                    // number: a stored max of 5 becomes 6 and 6 is returned. An unknown serial
                    // changes nothing and gives -1.
                    int order = scenarioLists.get(i).getMaxOrdinal();
                    scenarioLists.get(i).setMaxOrdinal(++order);
                    return order;
                }
            }
        }

        return -1;
    }

    /**
     * 根据列表内容更新最大排序号
     * @param list
     */
    public void updateMaxOrdinal (LinkCenterSuperScenarioList list) {
        // Only ever raises the max: with a stored max of 4 and ordinals 3, 7, 2 it ends at 7,
        // while ordinals 1 and 2 would leave it at 4. Calling it after a list is filled lets
        // nextOrdinal count on from the highest ordinal present.
        if (null != list) {
            for (int i = 0, len = list.size(); i < len; i ++) {
                if (list.get(i).getOrdinal() > list.getMaxOrdinal()) {
                    list.setMaxOrdinal(list.get(i).getOrdinal());
                }
            }
        }
    }

    private void ensureList () {
        if (null == scenarioLists) {
            scenarioLists = new ArrayList<>();
        }
    }

    /**
     * Only the first list whose serial matches is searched, so if the ordinal is missing there the
     * result is null even when another list holds it. An empty serial or no lists also give null.
     */
    public LinkCenterSuperScenario findScenario (String sn, int ordinal) {
        LinkCenterSuperScenario scenario = null;
        // The do/while(false) lets each guard break straight to the single return.
        do {
            if (ListUtils.isEmpty(scenarioLists))
                break;

            if (TextUtils.isEmpty(sn))
                break;

            for (int i = 0, len = scenarioLists.size(); i < len; i ++) {
                if (scenarioLists.get(i).getSN().equals(sn)) {
                    LinkCenterSuperScenarioList list = scenarioLists.get(i);
                    for (int j = 0, count = list.size(); j < count; j ++) {
                        if (list.get(j).getOrdinal() == ordinal) {
                            scenario = list.get(j);
                            break;
                        }
                    }

                    // 跳过外循环
                    break;
                }
            }
        } while (false);

        return scenario;
    }

    public LinkCenterSuperScenarioList getListAt (int pos) {
        return ListUtils.getItem(scenarioLists, pos);
    }

    public int indexOfSn (String sn) {
        int index = -1;
        do {
            if (ListUtils.isEmpty(scenarioLists))
                break;

            if (TextUtils.isEmpty(sn))
                break;

            for (int i = 0, len = scenarioLists.size(); i < len; i ++) {
                if (scenarioLists.get(i).getSN().equals(sn)) {
                    index = i;
                    break;
                }
            }
        } while (false);

        return index;
    }

    /**
     * 移除本地数据
     * @param sn
     * @param ordinal
     */
    public void removeScenario (String sn, int ordinal) {
        // findPosition gives {group index, item index}, or null when the serial or ordinal is not
        // found, and then nothing is removed.
        int[] nums = findPosition(sn, ordinal);
        if (null != nums && nums.length == 2) {
            LinkCenterSuperScenarioList list = ListUtils.getItem(scenarioLists, nums[0]);
            if (null != list) {
                ListUtils.removeItem(list.getLinkCenterSuperScenario(), nums[1]);
            }
        }
    }

    /**
     * Example: a serial matching the second list, whose fourth item has the ordinal, gives {1, 3}.
     * Like findScenario, it stops at the first list with the serial.
     */
    public int[] findPosition (String sn, int ordinal) {
        int[] pos = null;
        do {
            if (ListUtils.isEmpty(scenarioLists))
                break;

            if (TextUtils.isEmpty(sn))
                break;

            for (int i = 0, len = scenarioLists.size(); i < len; i ++) {
                if (scenarioLists.get(i).getSN().equals(sn)) {
                    LinkCenterSuperScenarioList list = scenarioLists.get(i);
                    for (int j = 0, count = list.size(); j < count; j ++) {
                        if (list.get(j).getOrdinal() == ordinal) {
                            pos = new int[] {i, j};
                            break;
                        }
                    }

                    break;
                }
            }
        } while (false);

        return pos;
    }

    public synchronized boolean replaceScenario (String sn, int ordinal, LinkCenterSuperScenario newData) {
        boolean replace = false;
        // A null position means nothing was found, so the list is left as it is and false is
        // returned.
        int[] pos = findPosition(sn, ordinal);
        if (null != pos) {
            scenarioLists.get(pos[0]).set(pos[1], newData);
            replace = true;
        }

        return replace;
    }

    /**
     * 设备类型为 14 或 19 时添加场景列表
     */
    public boolean addScenarioList (SDBDeviceInfo info, String serialNum) {
        // Unlike loadFromDevices, this takes the serial from the caller and does not check for an
        // empty or already listed serial.
        ensureList();
        boolean added = false;
        if (info.st_7_nType == 14 || info.st_7_nType == 19) {
            scenarioLists.add(new LinkCenterSuperScenarioList(serialNum));
            added = true;
        }

        return added;
    }

    public synchronized boolean addScenario (String sn, LinkCenterSuperScenario scenario) {
        boolean added = false;

        if (null != scenario) {
            ensureList();
            // A scenario for a serial with no list is not stored and false is returned; a null
            // scenario also gives false.
            int pos = indexOfSn(sn);
            if (pos >= 0) {
                scenarioLists.get(pos).add(scenario);
                added = true;
            }
        }

        return added;
    }

    public synchronized void removeList (String sn) {
        if (null != scenarioLists) {
            for (int i = 0, len = scenarioLists.size(); i < len; i ++) {
                // Only the first list with the serial is removed, and the loop stops right after
                // so it does not walk the shifted indices. The removed list is released with
                // onDestory.
                if (scenarioLists.get(i).getSN().equals(sn)) {
                    LinkCenterSuperScenarioList list = scenarioLists.remove(i);
                    list.onDestory();
                    break;
                }
            }
        }
    }

    public synchronized int requestAllLists (ResultListener listener) {
        int count = -1;
        if (!ListUtils.isEmpty(scenarioLists)) {
            LinkCenterSuperScenarioList list;
            // The returned count includes lists skipped because a request is already in flight; -1
            // means there were no lists.
            count = scenarioLists.size();
            for (int i = 0; i < count; i ++) {
                list = scenarioLists.get(i);
                // Lists that are still sending are not asked again, so repeated calls do not stack
                // requests on the same list.
                if (!list.isSending()) {
                    scenarioLists.get(i).requestGet(listener);
                }
            }
        }

        return count;
    }

    /**
     * 请求激活场景
     * @param sn
     * @param pos
     * @param ordinal
     * @param value
     * @param listener
     */
    public synchronized boolean activateRemoteScenario (String sn, int pos, int ordinal, String value, ResultListener listener) {
        if (null == sceneRemote) {
            sceneRemote = new SceneRequester();
        }

        return sceneRemote.activateScene(sn, pos, ordinal, value, listener);
    }

    /**
     * 删除
     * @param sn 设备序列号
     * @param ordinal 场景order
     * @param sceneName 场景名称
     * @param listener
     */
    public void activateScenario (String sn, int pos, int ordinal, String sceneName, ResultListener listener) {
        // Builds a one-item request whose function is ACTIVE and sends it with requestSet; the
        // listener receives the result.
        DeleteScenario deleteScenario = new DeleteScenario();
        List<DeleteItem> list = new ArrayList<>();
        DeleteItem item = new DeleteItem();
        item.setFunc("ACTIVE");
        list.add(item);
        deleteScenario.setDeleteScenario(list);
        deleteScenario.setSN(sn);
        deleteScenario.setPos(pos);
        deleteScenario.setSceneName(sceneName);
        // The ordinal is set through the request's first entry, which is where the single item was
        // placed.
        deleteScenario.getDeleteScenario().get(0).setOrdinal(ordinal);
        deleteScenario.requestSet(listener);
    }

    public synchronized boolean removeRemoteScenario (String sn, int pos, int ordinal, ResultListener listener) {
        if (null == sceneRemote) {
            sceneRemote = new SceneRequester();
        }

        return sceneRemote.deleteScene(sn, pos, ordinal, listener);
    }

    public int getListCount () {
        return ListUtils.size(scenarioLists);
    }

    public void clearAll () {
        synchronized (this) {
            // Removes from the end so no index shifts under the loop. The emptied field stays
            // non-null and the requester is kept, unlike onDestory.
            for (int i = ListUtils.size(scenarioLists) - 1; i >= 0; i --) {
                LinkCenterSuperScenarioList list = scenarioLists.remove(i);
                if (null != list)
                    list.onDestory();
            }
        }
    }

    public void onDestory () {
        // Same list teardown as clearAll but without taking the lock.
        if (!ListUtils.isEmpty(scenarioLists)) {
            for (int i = scenarioLists.size() - 1; i >= 0; i --) {
                LinkCenterSuperScenarioList list = scenarioLists.remove(i);
                if (null != list)
                    list.onDestory();
            }
        }

        // Also releases the requester, which clearAll leaves alone.
        if (null != sceneRemote) {
            sceneRemote.onDestory();
        }
    }
}
