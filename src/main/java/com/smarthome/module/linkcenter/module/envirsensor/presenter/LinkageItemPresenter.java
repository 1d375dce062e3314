/*
 * Drives the edit screen for a single environment linkage rule, made up of trigger events, action
 * devices and an optional alarm message. The rule list and a position arrive as a sticky EventBus
 * event from LinkageListPresenter. Position -1 means a new rule is created; any other position
 * means a JSON deep copy of that entry is edited. Event edits come back as further EventBus events
 * and change mEnvirEventList in place. saveLinkage checks the input, writes the rule into the
 * received list and sends the whole list. On failure rollbackSave undoes the list change and
 * restores the alarm. On success the list presenter is told which row to refresh.
 */
package com.smarthome.module.linkcenter.module.envirsensor.presenter;

import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.smarthome.base.BaseFragmentPresenter;
import com.smarthome.entity.PostObjWrapper;
import com.smarthome.module.linkcenter.activity.LinkCenterAddActionFragment;
import com.smarthome.module.linkcenter.describe.DeviceStatusFormatter;
import com.smarthome.module.linkcenter.module.common.entity.BaseDevice;
import com.smarthome.module.linkcenter.module.common.module.msgpush.entity.Alarm;
import com.smarthome.module.linkcenter.module.envirsensor.entity.EnvirEvent;
import com.smarthome.module.linkcenter.module.envirsensor.entity.EnvirEventList;
import com.smarthome.module.linkcenter.module.envirsensor.entity.EnvirLinkage;
import com.smarthome.module.linkcenter.module.envirsensor.entity.LinkCenterAction;
import com.smarthome.module.linkcenter.module.envirsensor.entity.LinkCenterEvent;
import com.smarthome.module.linkcenter.module.envirsensor.model.EnvirLinkageModel;
import com.smarthome.module.linkcenter.module.envirsensor.ui.LinkageItemFragment;
import com.smarthome.module.linkcenter.state.LinkCenterState;
import com.smarthome.request.RequestController;
import com.smarthome.util.ListUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LinkageItemPresenter extends BaseFragmentPresenter<LinkageItemFragment> {
    private String mDevName;
    private EnvirLinkageModel model;
    private String mSubSN;
    /**
     * Event list of the rule being edited; receiverEnvirEvent, removeEnvirEvent and saveLinkage
     * all act on it, so updateView or createLinkage must run first.
     */
    private EnvirEventList mEnvirEventList;

    /**
     * The same list object LinkageListPresenter posted, so saving and rolling back here change
     * that presenter's list directly.
     */
    private List<EnvirLinkage> linkages;
    /**
     * -1 means the rule is new and is appended on save; otherwise it is the index it replaces.
     */
    private int position;
    private List<BaseDevice> actionDevices;
    private RequestController.ResultListener saveCallback;

    private EnvirLinkage linkage;
    /**
     * Entry that the edited copy replaced, kept only until the save result so rollbackSave can put
     * it back.
     */
    private EnvirLinkage replacedLinkage;
    private Alarm savedAlarm;

    public LinkageItemPresenter(LinkageItemFragment fragment, String sn, String subSN) {
        this.fragment = fragment;
        EventBus.getDefault().register(this);

        mSubSN = subSN;
        model = new EnvirLinkageModel(sn);
    }

    @Override
    public void onResume() {

    }

    /**
     * Only wrappers addressed to this class by simple name are handled. The sticky event is
     * removed so it is not delivered again on a later registration. A null payload only clears
     * linkage and does not refresh the view.
     */
    @Subscribe(sticky = true)
    public void receiverEnvirLinkageList(PostObjWrapper<List<EnvirLinkage>> linkageData) {
        if (!linkageData.getTargetName().equals(this.getClass().getSimpleName()))
            return;
        EventBus.getDefault().removeStickyEvent(linkageData);

        if (linkageData.getPostObj() == null) {
            linkage = null;
        } else {
            linkages = linkageData.getPostObj();
            position = linkageData.getPos();

            if (position == -1) {
                createLinkage();
            } else {
                // edit a deep copy so the shared list stays untouched until saved
                String json = JSON.toJSONString(linkages.get(position));
                linkage = JSON.parseObject(json, EnvirLinkage.class);
                normalizeEvents();
            }
            updateView();
        }
    }

    /**
     * Returns one more than the highest ordinal in the list, or 1 when the list is empty or null;
     * for ordinals 1, 4 and 2 the result is 5.
     */
    public int getNextOrdinal() {
        int ordinal = 1;
        if (linkages != null && linkages.size() != 0) {
            EnvirLinkage max = Collections.<EnvirLinkage>max(linkages, new Comparator<EnvirLinkage>() {
                @Override
                public int compare(EnvirLinkage lhs, EnvirLinkage rhs) {
                    return lhs.getOrdinal() - rhs.getOrdinal();
                }
            });
            ordinal = max.getOrdinal() + 1;
        }
        return ordinal;
    }

    /**
     * Makes sure the event chain exists and sorts events by ordinal, so rows appear in saved
     * order. mEnvirEventList is not set here; updateView does that afterwards.
     */
    private void normalizeEvents() {
        if (linkage == null)
            createLinkage();

        if (linkage.getLinkCenterEvent() == null)
            linkage.setLinkCenterEvent(new LinkCenterEvent());

        if (linkage.getLinkCenterEvent().getEnvirEventList() == null)
            linkage.getLinkCenterEvent().setEnvirEventList(new EnvirEventList());

        if (linkage.getLinkCenterEvent().getEnvirEventList().getEnvirEvents() == null)
            linkage.getLinkCenterEvent().getEnvirEventList().setEnvirEvents(
                    new ArrayList<EnvirEvent>());
        else
            Collections.sort(linkage.getLinkCenterEvent().getEnvirEventList().getEnvirEvents(),
                    new Comparator<EnvirEvent>() {
                        @Override
                        public int compare(EnvirEvent lhs, EnvirEvent rhs) {
                            return lhs.getOrdinal() - rhs.getOrdinal();
                        }
                    });
    }

    /**
     * Pos -1 appends the event and any other pos replaces the entry at that index. Because
     * mEnvirEventList belongs to the edited rule, the rule changes at once.
     */
    @Subscribe
    public void receiverEnvirEvent(PostObjWrapper<EnvirEvent> envirEvent) {
        if (!"EnvirEventChanged".equals(envirEvent.getTargetName()) || envirEvent.getPostObj() == null)
            return;

        if (mEnvirEventList.getEnvirEvents() == null)
            mEnvirEventList.setEnvirEvents(new ArrayList<EnvirEvent>());

        if (envirEvent.getPos() == -1)
            mEnvirEventList.getEnvirEvents().add(envirEvent.getPostObj());
        else {
            mEnvirEventList.getEnvirEvents().set(envirEvent.getPos(), envirEvent.getPostObj());
        }

        fragment.refreshAdapter();
    }

    /**
     * Any wrapper addressed to the add-action screen only triggers a redraw; the action data
     * itself is not read here.
     */
    @Subscribe
    public void receiveAddAction(PostObjWrapper event) {
        if (event != null
                && event.getTargetName().equals(LinkCenterAddActionFragment.class.getSimpleName()))
            fragment.refreshAdapter();
    }

    @Subscribe
    public void receiveAlarm(Alarm alarm) {
        if (alarm != null)
            fragment.setMsgChecked(hasAlarm());
    }

    /**
     * New rules start enabled and take the next free ordinal. mEnvirEventList is pointed at the
     * rule's own list so events added later land in the rule.
     */
    private void createLinkage() {
        linkage = new EnvirLinkage();
        linkage.setEnable(1);
        linkage.setOrdinal(getNextOrdinal());

        linkage.setLinkCenterAction(new LinkCenterAction());
        linkage.setLinkCenterEvent(new LinkCenterEvent());
        linkage.getLinkCenterEvent().setEnvirEventList(new EnvirEventList());

        mEnvirEventList = linkage.getLinkCenterEvent().getEnvirEventList();
        linkage.getLinkCenterEvent().getEnvirEventList().setEnvirEvents(new ArrayList<EnvirEvent>());
    }

    /**
     * Fills in any missing parts of the rule, rebinds mEnvirEventList and rebuilds the action
     * device list before pushing everything to the fragment. hasMsg is true whenever an alarm
     * object exists, even one with an empty message, unlike hasAlarm.
     */
    public void updateView() {
        if (linkage == null)
            createLinkage();

        if (linkage.getLinkCenterEvent() == null)
            linkage.setLinkCenterEvent(new LinkCenterEvent());

        mEnvirEventList = linkage.getLinkCenterEvent().getEnvirEventList();
        if (mEnvirEventList == null)
            mEnvirEventList = new EnvirEventList();

        if (mEnvirEventList.getEnvirEvents() == null)
            mEnvirEventList.setEnvirEvents(new ArrayList<EnvirEvent>());

        if (linkage.getLinkCenterAction() == null)
            linkage.setLinkCenterAction(new LinkCenterAction());

        boolean hasMsg = linkage.getLinkCenterAction().getAlarm() != null;

        fragment.setData(mEnvirEventList.getEnvirEvents(), mEnvirEventList.getPeriod(), hasMsg, getActionList());
    }

    /**
     * The single actionDevices list is cleared and refilled on each call, so lists returned
     * earlier change with it. With no action present, it comes back empty.
     */
    private List<BaseDevice> getActionList() {
        if (actionDevices == null)
            actionDevices = new ArrayList<>();
        else
            actionDevices.clear();

        List<BaseDevice> list;
        if (linkage.getLinkCenterAction() == null) {
            linkage.setLinkCenterAction(new LinkCenterAction());
            list = actionDevices;
        } else {
            list = DeviceStatusFormatter.mergeActionDevices(actionDevices,
                    linkage.getLinkCenterAction());
        }

        return list;
    }

    /**
     * Writes the edited device list back into the rule's action: ordinals are assigned first, then
     * devices are grouped by type into the action.
     */
    private void syncActions() {
        DeviceStatusFormatter.assignOrdinals(actionDevices);
        DeviceStatusFormatter.groupDevicesByType(actionDevices, linkage.getLinkCenterAction());
    }

    public void saveLinkage(int period, boolean enable) {
        if (mEnvirEventList == null || mEnvirEventList.getEnvirEvents() == null
                || mEnvirEventList.getEnvirEvents().isEmpty()) {
            showToast(FunSDK.TS("please_add_condition"));
            return;
        }

        // at least one enabled trigger condition is required
        List<EnvirEvent> envirEvents = mEnvirEventList.getEnvirEvents();
        // Stops at the first enabled event. A null entry aborts the save, and reaching the last
        // index without an enabled event shows a prompt. For enables [0, 1] the loop breaks at i =
        // 1; for [0, 0] it reaches the last-index check and returns.
        for (int i = 0; i < envirEvents.size(); i++) {
            if (envirEvents.get(i) == null) {
                showToast(FunSDK.TS("data_abnormal"));
                return;
            } else if (envirEvents.get(i).getEnable() == 1) {
                break;
            }
            if (i == envirEvents.size() - 1) {
                showToast(FunSDK.TS("please_select_trigger_condition"));
                return;
            }
        }

        // A non-empty alarm alone counts as an action when it is enabled.
        if ((actionDevices == null || actionDevices.isEmpty()) && !(enable && hasAlarm())) {
            showToast(FunSDK.TS("please_select_will_exec_operation"));
            return;
        }

        showWaitDialog();
        mEnvirEventList.setPeriod(period);

        // When disabled, the alarm is left out of the saved data but kept in savedAlarm so
        // rollbackSave can put it back after a failed save.
        savedAlarm = linkage.getLinkCenterAction().getAlarm();
        if (!enable) {
            linkage.getLinkCenterAction().setAlarm(null);
        }
        syncActions();

        // A new rule gets the sub serial number, model type and device name stamped on its event
        // list and is appended. An edited rule keeps the old entry for rollback and takes its
        // place.
        if (position == -1) {
            mEnvirEventList.setSubSN(mSubSN);
            mEnvirEventList.setModelType(LinkCenterState.getInstance().getModelType());
            mEnvirEventList.setDevName(mDevName);//保存规则设备名字
            linkages.add(linkage);
        } else {
            replacedLinkage = ListUtils.getItem(linkages, position);
            linkages.set(position, linkage);
        }

        // Events are renumbered 1..n in their current order, so after removing the middle one of
        // three, the remaining two become 1 and 2.
        List<EnvirEvent> events = mEnvirEventList.getEnvirEvents();
        for (int i = 0; i < events.size(); i++) {
            events.get(i).setOrdinal(i + 1);
        }

        // The listener is created once and reused. It reads position and the rollback fields when
        // the result arrives, not when the save is issued.
        if (saveCallback == null) {
            saveCallback = new RequestController.ResultListener() {
                @Override
                public void onResult(Object obj) {
                    dismissLoading();
                    showToast(FunSDK.TS("save_s"));
                    // The null payload with position tells LinkageListPresenter which row to
                    // redraw; -1 makes it redraw the last row.
                    EventBus.getDefault()
                            .post(new PostObjWrapper<>(null, LinkageListPresenter.class.getSimpleName(),
                                    position));
                    fragment.hide();
                }

                @Override
                public void onMessage(Message msg, MsgContent msgContent) {
                    dismissLoading();
                    handleMessage(msg, msgContent, false);
                    rollbackSave();
                }

                @Override
                public void onError(int type) {
                    dismissLoading();
                    showToast(FunSDK.TS("save_f"));
                    rollbackSave();
                }
            };
        }

        showWaitDialog();
        model.saveLinkages(saveCallback, linkages);
    }

    /**
     * Restores the alarm that a disabled save removed and undoes the list change. A new rule is
     * removed again; an edited slot gets its original entry back.
     */
    private void rollbackSave() {
        linkage.getLinkCenterAction().setAlarm(savedAlarm);
        savedAlarm = null;

        if (position == -1)
            linkages.remove(linkage);
        else
            linkages.set(position, replacedLinkage);
        replacedLinkage = null;
    }

    public EnvirEvent getEnvirEvent(int pos) {
        if (mEnvirEventList == null)
            mEnvirEventList = new EnvirEventList();

        if (mEnvirEventList.getEnvirEvents() == null)
            mEnvirEventList.setEnvirEvents(new ArrayList<EnvirEvent>());
        return ListUtils.getItem(mEnvirEventList.getEnvirEvents(), pos);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * True only when an alarm with a non-empty message exists. As a side effect, an empty action
     * is created if the rule has none.
     */
    public boolean hasAlarm() {
        boolean hasAlarm = false;
        if (linkage != null) {
            if (linkage.getLinkCenterAction() == null)
                linkage.setLinkCenterAction(new LinkCenterAction());
            Alarm alarm = linkage.getLinkCenterAction().getAlarm();
            if (alarm != null && !TextUtils.isEmpty(alarm.getAlarmMsg()))
                hasAlarm = true;
        }
        return hasAlarm;
    }

    /**
     * Creates any missing rule, action or alarm so the caller can edit the returned alarm in
     * place; those edits go straight into the edited rule.
     */
    public Alarm getAlarm() {
        if (linkage == null)
            linkage = new EnvirLinkage();

        if (linkage.getLinkCenterAction() == null)
            linkage.setLinkCenterAction(new LinkCenterAction());

        LinkCenterAction linkCenterAction = linkage.getLinkCenterAction();
        if (linkCenterAction.getAlarm() == null)
            linkCenterAction.setAlarm(new Alarm());
        return linkCenterAction.getAlarm();
    }

    public List<BaseDevice> getActionDevices() {
        return actionDevices;
    }


    public void removeEnvirEvent(int position) {
        ListUtils.removeItem(mEnvirEventList.getEnvirEvents(), position);
    }

    /**
     * Returns null for a position past the end or before the action list is built.
     */
    public BaseDevice getActionDevice(int position) {
        if (actionDevices == null || position >= actionDevices.size())
            return null;
        else
            return actionDevices.get(position);
    }

    /**
     * Replaces in place with no bounds check; getActionList must have built actionDevices first.
     */
    public void setActionDevice(int position, BaseDevice device) {
        actionDevices.set(position, device);
    }

    /**
     * A rule holds at most three events. mEnvirEventList must already be set.
     */
    public boolean canAddEvent() {
        List<EnvirEvent> envirEvents = mEnvirEventList.getEnvirEvents();
        return envirEvents == null || envirEvents.size() < 3;
    }

    /**
     * The name is used only when a new rule is saved.
     */
    public void setDevName(String mDevName) {
        this.mDevName = mDevName;
    }
}
