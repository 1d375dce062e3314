/*
 * Builds the main page's scene list by merging the scenario lists of every link center into
 * SceneItem entries, with an add entry (ordinal -1) kept at the end. requestSceneList asks
 * SceneGroupManager for all lists, and each result is sorted and merged into sceneItems before the
 * fragment is told to redraw. Items with ordinal 1 or 2 collect the serial numbers of every center
 * that has that ordinal; any other ordinal gets its own item per serial number. Execute, delete
 * and edit work on positions in sceneItems, send requests through the model, and report back
 * through lazily created callbacks. EventBus events keep the list in step with scene edits made
 * elsewhere and with login changes; the presenter registers in the constructor and unregisters in
 * onDestroy.
 */
package com.module.mainpage.linkcenterscene.presenter;

import io.reactivex.functions.Consumer;

import android.os.Message;
import android.text.TextUtils;

import com.utils.ByteUtils;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.mobile.myeye.data.DeviceManager;
import com.module.mainpage.linkcenterscene.entity.SceneItem;
import com.module.mainpage.linkcenterscene.scenelist.SceneGroupManager;
import com.module.mainpage.linkcenterscene.ui.MainPageSceneFragment;
import com.module.mainpage.maindevlist.entity.UserLoginChange;
import com.smarthome.base.BaseFragmentPresenter;
import com.smarthome.base.PagedCallback;
import com.smarthome.base.WeakFragmentCallback;
import com.smarthome.entity.PostObjWrapper;
import com.smarthome.module.linkcenter.entity.DeleteItem;
import com.smarthome.module.linkcenter.module.scene.entity.DeleteScenario;
import com.smarthome.module.linkcenter.module.scene.entity.LinkCenterSuperScenario;
import com.smarthome.module.linkcenter.module.scene.entity.LinkCenterSuperScenarioList;
import com.smarthome.module.linkcenter.module.scene.presenter2.SceneItemPresenter;
import com.smarthome.module.linkcenter.module.scene.resources.DefaultSceneResources;
import com.smarthome.request.RequestController;
import com.smarthome.util.ListUtils;
import com.smarthome.util.TimeUtils;
import com.xm.xmsmarthome.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LinkCenterScenePresenter extends BaseFragmentPresenter<MainPageSceneFragment> {
    /**
     * Positions used by the fragment are indices into this list; it is created lazily by
     * ensureAddItem, and the entry with ordinal -1 is the add button and is kept last.
     */
    private List<SceneItem> sceneItems;
    /**
     * Holds the raw per-center scenario lists that sceneItems is built from; the add, edit, delete
     * and execute requests all go through it.
     */
    private SceneGroupManager model;
    private RequestController.ResultListener<LinkCenterSuperScenarioList> sceneListCallback;
    private WeakFragmentCallback<DeleteScenario> singleSceneCallback;
    private PagedCallback<DeleteScenario> batchOnCallback;
    private PagedCallback<DeleteScenario> batchOffCallback;
    private WeakFragmentCallback<DeleteScenario> deleteCallback;
    /**
     * Gates list refreshes through tryAcquire; it is built with 20000L.
     */
    private TimeUtils.Throttle refreshTimer;
    /**
     * Set on login change so that the next requestSceneList rebuilds the model from the device
     * list and skips the throttle.
     */
    private boolean pendingReload;

    public LinkCenterScenePresenter(MainPageSceneFragment fragment) {
        super.fragment = fragment;
        // The model starts from the device list as it is at construction; a later login change
        // rebuilds it through pendingReload.
        model = new SceneGroupManager(DeviceManager.getInstance().getDeviceList());
        refreshTimer = new TimeUtils.Throttle(20000L);
        // Paired with the unregister in onDestroy; without it receiverSceneChanged and
        // receiverLoginChanged never fire.
        EventBus.getDefault().register(this);//register eventbus
    }

    @Override
    public void onResume() {
    }

    /**
     * @return true 有业务请求
     */
    public boolean requestSceneList() {
        // A pending reload does not call canRefresh, so the request after a login change is always
        // sent and does not consume the throttle.
        if (pendingReload) {
            model.refresh(DeviceManager.getInstance().getDeviceList());
            pendingReload = false;
        } else {
            // Returning false tells the caller no request was started.
            if (!canRefresh()) {
                return false;
            }
        }

        // 初始化请求获取场景列表的回调
        if (sceneListCallback == null) {
            // Created once and reused, so every later request hands the same listener to
            // requestAllLists.
            sceneListCallback = new RequestController.ResultListener<LinkCenterSuperScenarioList>() {
                @Override
                public void onResult(LinkCenterSuperScenarioList list) {
                    onSceneListLoaded(list);
                }

                @Override
                public void onError(int errorCode) {
                    // On failure sceneItems is left as it was; only the loading and refresh
                    // indicators are stopped.
                    dismissLoading();
                    fragment.setRefreshing(false);
                }

                @Override
                public void onMessage(Message msg, MsgContent ex) {
                    dismissLoading();
                    fragment.setRefreshing(false);
                }

                public void onSceneListLoaded(final LinkCenterSuperScenarioList list) {
                    dismissLoading();
                    // Data adapter at thread
                    io.reactivex.Observable.just(0).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<io.reactivex.disposables.Disposable>() {
                        @Override
                        public void accept(io.reactivex.disposables.Disposable disposable) {
                            model.updateMaxOrdinal(list);
                            applySceneList(list);
                        }
                    }).subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer integer) {
                            updateSceneUi(integer);
                        }

                        public void updateSceneUi(Integer num) {
                            // Update UI
                            if (fragment != null) {
                                // The fragment gets the presenter's own list, not a copy, so later
                                // changes here are what the fragment reads.
                                fragment.updateSceneList(sceneItems);
                            }
                        }
                    });
                }
            };
        }
        model.requestAllLists(sceneListCallback);
        return true;
    }

    /**
     * Adds the add entry only when the list is empty, so repeated calls never create a second one;
     * ordinal -1 is the mark that isAddItem and the move loop in applySceneList look for.
     */
    private void ensureAddItem() {
        if (this.sceneItems == null) {
            this.sceneItems = new ArrayList();
        }
        if (this.sceneItems.isEmpty()) {
            SceneItem addItem = new SceneItem();
            addItem.setSceneName(FunSDK.TS("add_scene"));
            addItem.setOrdinal(-1);
            addItem.setImgSrc(R.drawable.icon_add_b_white);
            this.sceneItems.add(addItem);
        }
    }

    /**
     * Merges one center's list, whose serial number is list.getSN(), into sceneItems. Example:
     * ordinals [5, 1, 2] sort to [1, 2, 5]; 1 and 2 go to addSerialToItem, and 5 updates the item
     * with ordinal 5 for this serial or creates one. A null or empty list leaves sceneItems
     * untouched, which may still be null.
     */
    private synchronized void applySceneList(LinkCenterSuperScenarioList list) {
        if (list != null) {
            List<LinkCenterSuperScenario> scenarioList = list.getLinkCenterSuperScenario();
            if (!ListUtils.isEmpty(scenarioList)) {
                // 获得的场景需要进行排: 升序, 1号开灯, 2号关灯
                Collections.sort(scenarioList, new Comparator<LinkCenterSuperScenario>() {
                    @Override
                    public int compare(LinkCenterSuperScenario o1, LinkCenterSuperScenario o2) {
                        return compareScenarios(o1, o2);
                    }

                    public int compareScenarios(LinkCenterSuperScenario item1, LinkCenterSuperScenario item2) {
                        // Subtraction gives ascending ordinal order.
                        return item1.getOrdinal() - item2.getOrdinal();
                    }
                });

                // Must come before the loop, because createSceneItem and addSerialToItem append to
                // sceneItems.
                ensureAddItem();

                // 对排序完成的场景进行加工
                LinkCenterSuperScenario scenarioItem;
                int scenarioCount = scenarioList.size();
                for (int i = 0; i < scenarioCount; i++) {
                    scenarioItem = scenarioList.get(i);
                    // Ordinals 1 and 2 are the default light on and light off scenes, shared by
                    // all centers; every other ordinal belongs to one center.
                    if (scenarioItem.getOrdinal() != 1 && scenarioItem.getOrdinal() != 2) {
                        // 更新列表内的其他场景
                        int index = updateSceneItem(list.getSN(), scenarioItem.getOrdinal(),
                                scenarioItem.getScenarioName(), scenarioItem.getImage());
                        // A negative index means no item has both this ordinal and this serial, so
                        // a new item is appended and then given its name and image.
                        if (index < 0) {
                            SceneItem sceneItem = createSceneItem(scenarioList.get(i), list.getSN());
                            sceneItem.setImgSrc(DefaultSceneResources.getImageResId(scenarioItem.getImage()));
                            sceneItem.setSceneName(scenarioItem.getScenarioName());
                        }
                    } else {
                        addSerialToItem(scenarioItem, list.getSN());
                    }
                }

                // 对场景列表中 add 按钮进行移动
                int size = sceneItems.size();
                for (int i = 0; i < size; i++) {
                    SceneItem item = sceneItems.get(i);
                    if (item.getOrdinal() == -1) {
                        sceneItems.remove(i);
                        sceneItems.add(item);
                    }
                }
            }
        }
    }

    /**
     * @return 更新成功返回该项的位置(0~)，否则返回 -1
     */
    private int updateSceneItem(String serialNumber, int ordinal, String sceneName, String sceneImage) {
        for (int i = 0, size = sceneItems.size(); i < size; i++) {
            SceneItem item = sceneItems.get(i);
            if (ordinal == item.getOrdinal()) {
                for(int k = 0;k < item.getSNList().size();k ++) {
                    if(item.getSNList().get(k).equals(serialNumber)) {
                        item.setImgSrc(DefaultSceneResources.getImageResId(sceneImage));
                        item.setSceneName(sceneName);
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Appends the new item to sceneItems, which must already exist; the caller sets the name and
     * image.
     */
    private SceneItem createSceneItem(LinkCenterSuperScenario scenario, String serialNumber) {
        SceneItem item = new SceneItem();
        List<String> list = new ArrayList();
        list.add(serialNumber);
        item.setSNList(list);
        item.setOrdinal(scenario.getOrdinal());
        this.sceneItems.add(item);
        return item;
    }

    /**
     * 将序列号加入同序号的场景项，不存在时新建默认的开灯/关灯场景
     */
    private void addSerialToItem(LinkCenterSuperScenario scenarioItem, String serialNumber) {
        for (int i = 0, size = sceneItems.size(); i < size; i++) {
            if (sceneItems.get(i).getOrdinal() == scenarioItem.getOrdinal()) {
                List<String> stringList = sceneItems.get(i).getSNList();
                for (int j = 0; j < stringList.size(); j++) {
                    if (stringList.get(j).equals(serialNumber))
                        return;
                }
                stringList.add(serialNumber);
                return;
            }
        }

        SceneItem item = createSceneItem(scenarioItem, serialNumber);
        if (scenarioItem.getOrdinal() == 1) {
            item.setSceneName(FunSDK.TS("one_key_on_light"));
            item.setImgSrc(DefaultSceneResources.sceneImageIds[8]);
        } else if (scenarioItem.getOrdinal() == 2) {
            item.setSceneName(FunSDK.TS("one_key_off_light"));
            item.setImgSrc(DefaultSceneResources.sceneImageIds[9]);
        }
    }

    /**
     * A click on the add entry opens center selection instead. An item whose trigger flag is set
     * is waiting for its reply and is skipped. One serial sends a single request, more than one
     * sends a batch, and none sends nothing; the position is passed on as the order.
     */
    public synchronized void executeScene(int position) {
        if (handleAddItemClick(position)) return;
        SceneItem sceneItem = sceneItems.get(position);
        if (sceneItem.isTrigger()) return;
        List<String> serialList = sceneItem.getSNList();
        int length = serialList.size();
        if (length == 1) {
            sendSingleCommand(serialList, sceneItem, position);
        } else if (length > 1) {
            sendBatchCommand(serialList, sceneItem, position);
        }
    }

    /**
     * Toasts the scene name, or just the localized message when the name is null, and starts the
     * fragment's trigger timeout with the position, serial and ordinal of the first DeleteItem;
     * findTriggeredIndex later clears the trigger.
     */
    private void onSceneExecuted(DeleteScenario result) {
        dismissLoading();
        showToast(result.getSceneName() == null ? FunSDK.TS("scene_open") : result.getSceneName() + FunSDK.TS("scene_open"));
        fragment.startTriggerTimeout(result.getPos(), result.getSN(), ((DeleteItem) result.getDeleteScenario().get(0)).getOrdinal());
    }

    private void ensureBatchOnCallback() {
        if (batchOnCallback == null) {
            // pageIndex holds the number of replies expected, pageSize counts replies and
            // totalCount counts successes. Example: three serials give pageIndex 3; replies
            // success, message, success reach pageSize 3 with totalCount 2, so the last reply
            // shows the toast and isLoading is cleared.
            batchOnCallback = new PagedCallback<DeleteScenario>(this) {
                @Override
                public void onResult(DeleteScenario order) {
                    onActivated(order);
                }

                @Override
                public void onMessage(Message msg, MsgContent ex) {
                    // A message still counts as a reply, so the batch can finish, but not as a
                    // success.
                    this.pageSize++;
                    ((DeleteScenario) msg.obj).onDestory();
                    if (this.pageSize >= this.pageIndex) {
                        // With no success at all only the loading dialog is closed, and no toast
                        // or timeout is started.
                        if (this.totalCount > 0) {
                            onSceneExecuted((DeleteScenario) msg.obj);
                        } else {
                            LinkCenterScenePresenter.this.dismissLoading();
                        }
                        this.isLoading = false;
                    }
                }

                public void onActivated(DeleteScenario result) {
                    this.pageSize++;
                    this.totalCount++;
                    result.onDestory();
                    if (this.pageSize >= this.pageIndex) {
                        onSceneExecuted(result);
                        this.isLoading = false;
                    }
                }
            };
            batchOnCallback.showError = false;
            batchOnCallback.isGetRequest = false;
        }
    }

    /**
     * 开启关闭场景的回调
     */
    private void ensureBatchOffCallback() {
        if (batchOffCallback == null) {
            // Same counting as batchOnCallback; it is kept as a separate object so the two default
            // scenes each have their own isLoading flag.
            batchOffCallback = new PagedCallback<DeleteScenario>(this) {
                @Override
                public void onResult(DeleteScenario order) {
                    onActivated(order);
                }

                @Override
                public void onMessage(Message msg, MsgContent ex) {
                    this.pageSize++;
                    ((DeleteScenario) msg.obj).onDestory();
                    if (this.pageSize >= this.pageIndex) {
                        if (this.totalCount > 0) {
                            onSceneExecuted((DeleteScenario) msg.obj);
                        } else {
                            LinkCenterScenePresenter.this.dismissLoading();
                        }
                        this.isLoading = false;
                    }
                }

                public void onActivated(DeleteScenario result) {
                    this.pageSize++;
                    this.totalCount++;
                    result.onDestory();
                    if (this.pageSize >= this.pageIndex) {
                        onSceneExecuted(result);
                        this.isLoading = false;
                    }
                }
            };
            batchOffCallback.showError = false;
            batchOffCallback.isGetRequest = false;
        }
    }

    /**
     * 向场景所属的多个联动中心批量发送场景启动指令
     */
    private void sendBatchCommand(List<String> serialList, SceneItem sceneItem, int order) {
        PagedCallback<DeleteScenario> multiCallback = null;
        int length = serialList.size();
        if (order == 0) {
            // 开灯场景开启回调
            ensureBatchOnCallback();
            multiCallback = batchOnCallback;
        } else if (order == 1) {
            // 关灯场景开启回调
            ensureBatchOffCallback();
            multiCallback = batchOffCallback;
        }
        if (multiCallback != null) {
            // Stops a second batch on the same callback while the counters of the first are still
            // in use.
            if (multiCallback.isLoading) {
                showToast(FunSDK.TS("sending_wait"));
            } else {
                // 发送多个场景启动指令
                multiCallback.isLoading = true;
                multiCallback.pageSize = 0;
                multiCallback.totalCount = 0;
                // The expected reply count is the full list length.
                multiCallback.pageIndex = length;
                this.showWaitDialog();
                // 向每个序列号发送启动指令
                boolean startedAny = false;
                for (int i = 0; i < length; i++) {
                    String serialNumber = serialList.get(i);
                    if (!TextUtils.isEmpty(serialNumber)) {
                        model.activateScenario(serialNumber, order, sceneItem.getOrdinal(), sceneItem.getSceneName(), multiCallback);
                        startedAny = true;
                    }
                }
                // When every serial was empty no reply will come, so the loading state is reset
                // here so later taps still work.
                if (!startedAny) {
                    dismissLoading();
                    multiCallback.isLoading = false;
                }
            }
        }
    }

    /**
     * Only the first serial is used, and an empty serial sends nothing.
     */
    private void sendSingleCommand(List<String> serialList, SceneItem sceneItem, int order) {
        String serialNumber = serialList.get(0);
        /**
         * 联动中心单个场景启动请求
         */
        if (!TextUtils.isEmpty(serialNumber)) {
            if (this.singleSceneCallback == null) {
                // Created once and reused for every single-center execution.
                this.singleSceneCallback = new WeakFragmentCallback<DeleteScenario>(this) {
                    @Override
                    public void onResult(DeleteScenario result) {
                        onSingle(result);
                    }

                    public void onSingle(DeleteScenario result) {
                        onSceneExecuted(result);
                    }
                };
                this.singleSceneCallback.showError = false;
                this.singleSceneCallback.isGetRequest = false;
            }
            boolean executed = model.activateRemoteScenario(serialNumber, order, sceneItem.getOrdinal(), sceneItem.getSceneName(), this.singleSceneCallback);
            // The wait dialog is shown only when the model reports that the request went out.
            this.showWaitDialogIfSent(executed);
        }
    }

    /**
     * Linear search with equals; returns -1 when the serial is absent.
     */
    private int indexOfSerial(List<String> list, String serialNumber) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).equals(serialNumber)) return i;
        }
        return -1;
    }

    /**
     * Locks on the list itself. It first checks the item at the original position; if the list has
     * shifted since the request, it scans for the first item with the same ordinal and serial.
     * Example: an item sent from position 3 that is now at 2 fails the first check and is found at
     * 2. A match clears its trigger flag.
     */
    public int findTriggeredIndex(String serialNumber, int order, int replyOrdinal) {
        synchronized (this.sceneItems) {
            SceneItem item = order < this.sceneItems.size() ? this.sceneItems.get(order) : null;
            if (item != null && replyOrdinal == item.getOrdinal() && indexOfSerial(item.getSNList(), serialNumber) >= 0) {
                item.setTrigger(false);
                return order;
            }
            int length = this.sceneItems.size();
            for (int i = 0; i < length; i++) {
                item = this.sceneItems.get(i);
                if (replyOrdinal == item.getOrdinal() && indexOfSerial(item.getSNList(), serialNumber) >= 0) {
                    item.setTrigger(false);
                    return i;
                }
            }
            return -1;
        }
    }

    public void deleteScene(int position) {
        SceneItem sceneItem = this.sceneItems.get(position);
        /**
         * 两个默认场景不能删除
         */
        if (sceneItem.getOrdinal() == 1 || sceneItem.getOrdinal() == 2) return;
        if (deleteCallback == null) {
            deleteCallback = new WeakFragmentCallback<DeleteScenario>(this) {
                @Override
                public void onResult(DeleteScenario result) {
                    onDeleteResult(result);
                }

                public void onDeleteResult(DeleteScenario result) {
                    LinkCenterScenePresenter.this.dismissLoading();
                    // The reply carries the position, serial and ordinal, so the item is found
                    // again even if the list moved while the request was pending.
                    int index = findTriggeredIndex(result.getSN(), result.getPos(), ((DeleteItem) result.getDeleteScenario().get(0)).getOrdinal());
                    if (index < 0) return;
                    SceneItem sceneItem = sceneItems.remove(index);
                    if (sceneItem != null) {
                        List<String> list = sceneItem.getSNList();
                        int length = ListUtils.size(list);
                        // The scenario is removed from the model for every serial on the item, not
                        // just the one the request went to.
                        for (int i = 0; i < length; i++) {
                            String serialNumber = list.get(i);
                            model.removeScenario(serialNumber, sceneItem.getOrdinal());
                        }
                        LinkCenterScenePresenter.this.fragment.removeItem(index);
                    }
                }
            };
            deleteCallback.showError = false;
            deleteCallback.isGetRequest = false;
        }
        // The delete request is sent only to the item's first serial.
        boolean executed = model.removeRemoteScenario(sceneItem.getSNList().get(0), position, sceneItem.getOrdinal(), deleteCallback);
        this.showWaitDialogIfSent(executed);
    }

    public String getSerialAt(int position) {
        // Returns the item's first serial.
        return this.sceneItems.get(position).getSNList().get(0);
    }

    /**
     * 编辑跳转之前，寻找场景项，对场景项进行发送
     */
    private void postSceneForEdit(int position) {
        SceneItem item = sceneItems.get(position);
        // Looks up the full scenario in the model by the item's first serial and its ordinal, and
        // sends it as JSON targeted at SceneItemPresenter.
        LinkCenterSuperScenario scenario = model.findScenario(item.getSNList().get(0), item.getOrdinal());
        PostObjWrapper<?> wrapper = new PostObjWrapper<>(
                com.alibaba.fastjson.JSON.toJSONString(scenario),
                SceneItemPresenter.class.getSimpleName()
        );
        // Posted sticky, so an editor that registers after this call still receives it.
        EventBus.getDefault().postSticky(wrapper);
    }

    /**
     * 接收其他模块修改场景后发出的事件，同步更新本地内存中的场景
     * <br>
     * pos 为 -2 时为新增场景，否则为修改场景 <br>
     */
    @Subscribe
    public void receiverSceneChanged(PostObjWrapper<LinkCenterSuperScenario> wrapper) {
        if ("LINKCENTER_SCENE_CHANGED".equals(wrapper.getTargetName())) {
            if (wrapper.getPos() == -2) {
                onSceneAdded(wrapper);
            } else {
                onSceneUpdated(wrapper);
            }
        }
    }

    private void onSceneAdded(PostObjWrapper<LinkCenterSuperScenario> wrapper) {
        // Goes through the same tryAcquire as canRefresh and ignores its result.
        refreshTimer.tryAcquire();
        String serialNumber = (String) wrapper.getExtObj();
        LinkCenterSuperScenario scenario = wrapper.getPostObj();
        // The item is added only if the model accepted the scenario. Example: [A, B, C, add] gets
        // the new item at index 3 and becomes [A, B, C, N, add], and the refresh targets 5 - 2 =
        // 3. sceneItems must hold at least the add entry.
        if (this.model.addScenario(serialNumber, scenario)) {
            SceneItem item = new SceneItem();
            List<String> list = new ArrayList<>();
            list.add(serialNumber);
            item.setSNList(list);
            item.setOrdinal(scenario.getOrdinal());
            item.setSceneName(scenario.getScenarioName());
            item.setImgSrc(DefaultSceneResources.getImageResId(scenario.getImage()));
            // 该场景应该插入倒数第二位
            this.sceneItems.add(this.sceneItems.size() - 1, item);
            // 刷新UI
            fragment.refreshItemDelayed(this.sceneItems.size() - 2);
        }
    }

    /**
     * 场景编辑保存成功后由 {@link #receiverSceneChanged(PostObjWrapper)} 调用，更新对应的场景项
     */
    private void onSceneUpdated(PostObjWrapper<LinkCenterSuperScenario> wrapper) {
        String serialNumber = (String) wrapper.getExtObj();
        LinkCenterSuperScenario scenario = wrapper.getPostObj();
        // Nothing changes unless the model replaced its stored scenario.
        if (this.model.replaceScenario(serialNumber, scenario.getOrdinal(), scenario)) {
            SceneItem item = this.sceneItems.get(wrapper.getPos());
            // The posted position is trusted only if the item there still has the same first
            // serial and ordinal; otherwise updateSceneItem searches by ordinal and serial.
            if (item.getSNList().get(0).equals(serialNumber) && item.getOrdinal() == scenario.getOrdinal()) {
                item.setTrigger(false);
                item.setImgSrc(DefaultSceneResources.getImageResId(scenario.getImage()));
                item.setSceneName(scenario.getScenarioName());
                this.fragment.notifyItemInserted(wrapper.getPos());
            } else {
                int index = updateSceneItem(serialNumber, scenario.getOrdinal(),
                        scenario.getScenarioName(), scenario.getImage());
                if (index >= 0) {
                    this.fragment.notifyItemInserted(index);
                }
            }
        }
    }

    private boolean isAddItem(int order) {
        SceneItem item = this.sceneItems.get(order);
        return item.getOrdinal() == -1;
    }

    /**
     * 弹出相应的联动设备，根据当前独立联动中心数据源包含独立联动中心的数量来判断
     * 如果当前独立联动中心数量为零，则会提示“没有独立联动中心”
     * 如果当前独立联动中心数量为一，则直接通过判断该联动器的场景进行下一步动作
     * 如果当前独立联动中心数量为多，则提示选择联动中心
     */
    private void chooseLinkCenterDevice() {
        // Zero centers shows a toast, one goes straight to the editor checks, and more than one
        // opens a chooser with each center's next ordinal and item count.
        int count = this.model.getListCount();
        if (count == 0) {
            showToast(FunSDK.TS("sorry_no_lcenter_refresh"));
            return;
        }

        if (count == 1) {
            this.handleSingleLinkCenter();
        } else {
            String[] serialNumbers = this.model.getSerialNumbers();
            // A null serial array is treated like having no centers.
            if (serialNumbers == null) {
                showToast(FunSDK.TS("sorry_no_lcenter_refresh"));
            } else {
                int[] ordinals = new int[serialNumbers.length];
                for (int i = 0; i < serialNumbers.length; i++) {
                    ordinals[i] = this.model.nextOrdinal(serialNumbers[i]);
                }
                int[] counts = this.model.getItemCounts();
                fragment.showSelectFragment(serialNumbers, ordinals, counts);
            }
        }
    }

    /**
     * 根据联动器上的场景的 size 进行判断，一个联动器只能拥有 12 个联动场景
     * 如果size不小于12，则提示当前联动器场景列表项已满
     * 如果size小于12，则启动添加场景
     */
    private void handleSingleLinkCenter() {
        // A center may hold at most 12 scenes; at 12 or more a toast is shown and the editor is
        // not opened.
        LinkCenterSuperScenarioList scenarioList = this.model.getListAt(0);
        if (scenarioList == null) return;
        if (scenarioList.size() >= 12) {
            showToast(FunSDK.TS("sorry_one_lcenter_10_scene"));
        } else {
            String serialNumber = scenarioList.getSN();
            if (!TextUtils.isEmpty(serialNumber)) {
                // isDeviceOnline shows its own toast, so nothing more is needed here when it
                // returns false.
                if (isDeviceOnline(serialNumber)) {
                    fragment.openSceneEditor(serialNumber, this.model.nextOrdinal(serialNumber));
                }
            }
        }
    }

    /**
     * Clears the model, the scene items and the fragment's own data, then redraws.
     */
    public void clearAll() {
        if (model != null) {
            model.clearAll();
        }
        ListUtils.clearList(sceneItems);
        fragment.clearAll();
        fragment.notifyDataSetChanged();
    }

    public boolean canRefresh() {
        return refreshTimer.tryAcquire();
    }

    /**
     * Ordinals 1 and 2 are the default scenes, which cannot be edited or deleted.
     */
    private boolean isEditableItem(int order) {
        SceneItem item = sceneItems.get(order);
        return item.getOrdinal() != 1 && item.getOrdinal() != 2;
    }

    /**
     * 判断当前联动设备是否在线
     */
    private boolean isDeviceOnline(String serialNumber) {
        List<SDBDeviceInfo> infoList = DeviceManager.getInstance().getDeviceList();
        int length = infoList.size();
        for (int i = 0; i < length; i++) {
            SDBDeviceInfo deviceInfo = infoList.get(i);
            String devmac = ByteUtils.bytesToString(deviceInfo.st_0_Devmac);
            if (serialNumber.equals(devmac)) {
                /**
                 * 设备不在线时进行提示
                 */
                if (!deviceInfo.isOnline) {
                    showToast(FunSDK.TS("Device_not_online"));
                    return false;
                }
                return true;
            }
        }
        // 联动设备尚未初始化或者联动中心已经被删除
        showToast(FunSDK.TS("Device_not_online"));
        return false;
    }

    /**
     * Returns true when the position is the add entry, after starting center selection, so callers
     * stop there.
     */
    private boolean handleAddItemClick(int order) {
        if (this.isAddItem(order)) {
            chooseLinkCenterDevice();
            return true;
        } else {
            return false;
        }
    }

    public void editScene(int position) {
        if (handleAddItemClick(position)) return;
        if (!isEditableItem(position)) {
            showToast(FunSDK.TS("sorry_cannot_edit_def_scene"));
            return;
        }
        // The scenario is posted before the editor opens so that the sticky event is there when
        // the editor registers.
        if (!TextUtils.isEmpty(getSerialAt(position))) {
            postSceneForEdit(position);// 发送出去以便于其他地方接受
            fragment.openSceneEditorById(position, getSerialAt(position));
        }
    }

    public void confirmDelete(int position) {
        if (isAddItem(position)) return;
        if (!isEditableItem(position)) {
            showToast(FunSDK.TS("sorry_cannot_edit_def_scene"));
            return;
        }
        fragment.showDeleteBar(position);
    }

    /**
     * Only a device with the same serial and st_7_nType 14 or 19 is used; the loop stops at the
     * first serial match whatever its type.
     */
    public void onLinkDeviceFound(String serialNumber) {
        if (TextUtils.isEmpty(serialNumber)) return;
        List<SDBDeviceInfo> list = DeviceManager.getInstance().getDeviceList();
        if (ListUtils.isEmpty(list)) return;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            SDBDeviceInfo info = list.get(i);
            String localSerialNumber = ByteUtils.bytesToString(info.st_0_Devmac);
            if (localSerialNumber.equals(serialNumber)
                    && (info.st_7_nType == 14 || info.st_7_nType == 19)) {
                if (this.model.addScenarioList(info, serialNumber)) {
                    // Zeroes the throttle's last time only when the model added a new list.
                    refreshTimer.setLastTime(0L);
                }
                return;
            }
        }
    }

    /**
     * Removes the center from the model, then walks sceneItems backwards from the item before the
     * last, so the add entry is skipped and removals do not shift items not yet visited. An item
     * whose only serial is this one is removed; a shared item only loses the serial. Example:
     * [on(S1, S2), X(S2), add] with S2 becomes [on(S1), add].
     */
    public void removeSceneBySerial(String serialNumber) {
        if (TextUtils.isEmpty(serialNumber)) return;
        model.removeList(serialNumber);
        if (ListUtils.isEmpty(sceneItems)) return;
        int size = sceneItems.size();
        if (size == 1) return;
        for (int i = size - 2; i >= 0; i--) {
            List<String> snList = sceneItems.get(i).getSNList();
            for (int j = snList.size() - 1; j >= 0; j--) {
                if (snList.get(j).equals(serialNumber)) {
                    if (snList.size() == 1) {
                        sceneItems.remove(i);
                    } else {
                        snList.remove(j);
                    }
                    break;
                }
            }
        }
        // If only the add entry is left it is removed too, leaving an empty list so ensureAddItem
        // recreates it on the next load.
        if (ListUtils.size(sceneItems) == 1 && sceneItems.get(0).getOrdinal() == -1) {
            ListUtils.removeItem(sceneItems, 0);
        }
        fragment.notifyDataSetChanged();
    }

    /**
     * 释放场景数据并注销事件
     */
    @Override
    public void onDestroy() {
        // The model is released and the EventBus registration from the constructor is undone.
        super.onDestroy();
        if (model != null) {
            model.onDestory();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * 用户登录状态变化时清空场景，下次请求时重新加载设备列表
     */
    @Subscribe
    public void receiverLoginChanged(UserLoginChange userLoginChange) {
        // Clears everything at once; pendingReload makes the next requestSceneList rebuild the
        // model from the new device list without waiting for the throttle.
        clearAll();// 清空
        // 该操作需要重新刷新 Fragment 内的设备数据
        fragment.setNeedsRefresh(true);
        pendingReload = true;
    }
}
