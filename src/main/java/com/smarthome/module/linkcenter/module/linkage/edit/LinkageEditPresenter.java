/*
 * Drives the screen that creates or edits one linkage rule. Mode 1 builds a fresh rule from the
 * given ordinal, enabled and set to "AND". Mode 2 keeps the given list position and takes the rule
 * from a sticky event-bus message carrying JSON. The rule's event and action parts are flattened
 * into three working lists that the view shows and edits through getDevice and setDevice, and
 * saveLinkage folds those lists back into the rule before the model sends an add or change
 * request. Results return through onResult and are routed by command 2 or 4; a success posts the
 * saved rule onward and closes the screen.
 */
package com.smarthome.module.linkcenter.module.linkage.edit;

import android.os.Message;
import android.text.TextUtils;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.common.json.JsonUtils;
import com.smarthome.base.BasePresenter;
import com.smarthome.base.BaseResultParser;
import com.smarthome.entity.PostObjWrapper;
import com.smarthome.entity.ResultFail;
import com.smarthome.entity.ResultSuccess;
import com.smarthome.module.linkcenter.activity.LinkCenterAddActionFragment;
import com.smarthome.module.linkcenter.activity.LinkCenterAddConditionFragment;
import com.smarthome.module.linkcenter.describe.DeviceStatusFormatter;
import com.smarthome.module.linkcenter.entity.LinkCenterAction;
import com.smarthome.module.linkcenter.entity.LinkCenterEvent;
import com.smarthome.module.linkcenter.entity.ScenarioOrdinal;
import com.smarthome.module.linkcenter.module.common.entity.BaseDevice;
import com.smarthome.module.linkcenter.module.common.module.msgpush.entity.Alarm;
import com.smarthome.module.linkcenter.module.linkage.entity.LinkCenterSuperLinkage;
import com.smarthome.module.linkcenter.module.linkage.model.LinkageModel;
import com.smarthome.module.linkcenter.module.linkage.ui.LinkCenterLinkageItemActivity;
import com.smarthome.util.ListUtils;
import com.mobile.myeye.data.DeviceManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LinkageEditPresenter extends BasePresenter<LinkCenterLinkageItemActivity> implements BaseResultParser.ResultCallback {
    /**
     * Created on the first save with the current device id, and reused after that so the model's
     * in-flight check can refuse a second save.
     */
    private LinkageModel linkageRequest;
    /**
     * 1 means add and 2 means edit; any other value makes saveLinkage send nothing.
     */
    private int mode = 1;
    /**
     * Bound to the rule's own scenario list by collectScenarioOrdinals, so edits made through this
     * list change the rule directly.
     */
    private List<ScenarioOrdinal> scenarioOrdinals;
    private LinkCenterSuperLinkage linkage;
    /**
     * Working copy of the rule's trigger devices; it is rebuilt in place from the rule and written
     * back by applyEventDevices at save time.
     */
    private List<BaseDevice> eventDevices;
    private List<BaseDevice> actionDevices;
    /**
     * List index of the rule being edited, or -1 in add mode; it is sent with the update and
     * passed back in the success post.
     */
    private int position = -1;

    public LinkageEditPresenter(LinkCenterLinkageItemActivity view, int mode, int desc) {
        this.view = view;
        this.mode = mode;
        // Java evaluates the arguments left to right. getActionList therefore creates the empty
        // action before collectScenarioOrdinals runs, so the view gets an empty scenario list
        // rather than null.
        if (this.mode == 1) {
            linkage = new LinkCenterSuperLinkage();
            linkage.setOrdinal(desc);
            linkage.setEnable(1);
            linkage.setAndOr("AND");
            view.setDeviceData(collectEventDevices(), getActionList(), collectScenarioOrdinals());
        } else if (this.mode == 2) {
            position = desc;
        }
        // EventBus delivers pending sticky events during register, so editLinkageInit may run here
        // at once; the fields above are already set by then.
        EventBus.getDefault().register(this);
    }


    @Subscribe(sticky = true)
    public void editLinkageInit(PostObjWrapper<String> wrapper) {
        if (wrapper == null) {
            showShortToast(FunSDK.TS("sorry_data_exception"));
            finishView();
            return;
        }
        if (wrapper.getTargetName().equals(this.getClass().getSimpleName())) {
            linkage = JsonUtils.fromJson(wrapper.getPostObj(), LinkCenterSuperLinkage.class);
            if (linkage == null) {
                showShortToast(FunSDK.TS("sorry_data_exception"));
                finishView();
                return;
            }
            // The sticky event is removed only after the JSON parses. A parse failure closes the
            // screen and leaves the event in place.
            EventBus.getDefault().removeStickyEvent(wrapper);

            String name = linkage.getLinkageName();
            if (TextUtils.isEmpty(name)) {
                name = "";
            }
            int period = linkage.getPeriod();
            boolean isMsgPush = hasAlarmMessage();
            view.setBaseInfo(name, period, isMsgPush);
            // The argument order matters here as in the constructor, because getActionList may
            // create the action that the scenario list is read from.
            view.setDeviceData(collectEventDevices(), getActionList(), collectScenarioOrdinals());
            view.showOption(getAndOrIndex());
        }

    }

    /**
     * Only reads the rule, unlike getAlarm, so checking for a message never adds an empty action
     * or alarm to it.
     */
    private boolean hasAlarmMessage() {
        LinkCenterAction action = linkage.getLinkCenterAction();
        boolean isMsgPush = false;
        if (action != null) {
            Alarm alarm = action.getAlarm();
            if (alarm != null && !TextUtils.isEmpty(alarm.getAlarmMsg())) {
                isMsgPush = true;
            }
        }
        return isMsgPush;
    }

    @Subscribe
    public void receiveAddCondition(PostObjWrapper wrapper) {
        if (wrapper == null) {
            return;
        }
        // Replies from the add-condition and add-action screens, or a scene change, re-push the
        // current working lists without rebuilding them from the rule. Edits not yet saved are
        // therefore kept.
        if (LinkCenterAddActionFragment.class.getSimpleName().equals(wrapper.getTargetName())
                || LinkCenterAddConditionFragment.class.getSimpleName().equals(wrapper.getTargetName())
                || wrapper.getTargetName().equals("SCENE_SELECT_CHANGED")
            ) {
            view.setDeviceData(eventDevices, actionDevices, scenarioOrdinals);
        }

    }

    /**
     * Numbers the action devices, then lets the formatter sort them into the action's typed lists.
     * It does nothing when the list was never built.
     */
    private void applyActionDevices() {
        if (linkage == null || actionDevices == null) {
            return;
        }
        if (linkage.getLinkCenterAction() == null) {
            linkage.setLinkCenterAction(new LinkCenterAction());
        }
        DeviceStatusFormatter.assignOrdinals(actionDevices);
        DeviceStatusFormatter.groupDevicesByType(actionDevices,
                linkage.getLinkCenterAction());
    }

    /**
     * Same folding as for actions, plus a pass that splits sensor devices into the event's sensor
     * fields.
     */
    private void applyEventDevices() {
        if (linkage == null || eventDevices == null) {
            return;
        }
        if (linkage.getLinkCenterEvent() == null) {
            linkage.setLinkCenterEvent(new LinkCenterEvent());
        }
        DeviceStatusFormatter.assignOrdinals(eventDevices);
        DeviceStatusFormatter.groupDevicesByType(eventDevices,
                linkage.getLinkCenterEvent());
        DeviceStatusFormatter.splitSensorEvents(eventDevices, linkage.getLinkCenterEvent());
    }

    private void applyScenarioOrdinals() {
        if (linkage == null) {
            return;
        }
        if (linkage.getLinkCenterAction() == null) {
            linkage.setLinkCenterAction(new LinkCenterAction());
        }
        // A null or empty selection is stored as null on the action, not as an empty list.
        if (ListUtils.isEmpty(scenarioOrdinals)) {
            linkage.getLinkCenterAction().setScenarioOrdinal(null);
        } else {
            linkage.getLinkCenterAction().setScenarioOrdinal(scenarioOrdinals);
        }
    }

    /**
     * Refills the same list instance, so the view's reference stays current. Devices merged by the
     * formatter come first, then environment sensors, then general sensors.
     */
    private List<BaseDevice> collectEventDevices() {
        if (linkage == null)
            return null;
        if (eventDevices == null) {
            eventDevices = new ArrayList<BaseDevice>();
        }
        eventDevices.clear();
        if (linkage.getLinkCenterEvent() == null) {
            return eventDevices;
        }
        DeviceStatusFormatter.mergeActionDevices(eventDevices,
                linkage.getLinkCenterEvent());

        if (linkage.getLinkCenterEvent().getEnvironSensor() != null && !linkage.getLinkCenterEvent().getEnvironSensor().isEmpty()) {
            eventDevices.addAll(linkage.getLinkCenterEvent().getEnvironSensor());
        }
        if (linkage.getLinkCenterEvent().getGeneralSensor() != null && !linkage.getLinkCenterEvent().getGeneralSensor().isEmpty()) {
            eventDevices.addAll(linkage.getLinkCenterEvent().getGeneralSensor());
        }

        return eventDevices;
    }

    /**
     * Unlike the event path, this returns what the formatter's merge returns. A missing action is
     * created empty so that later steps can write into it.
     */
    private List<BaseDevice> getActionList() {
        if (linkage == null)
            return null;
        if (actionDevices == null) {
            actionDevices = new ArrayList<BaseDevice>();
        }
        actionDevices.clear();
        if (linkage.getLinkCenterAction() == null) {
            linkage.setLinkCenterAction(new LinkCenterAction());
            return actionDevices;
        }
        return DeviceStatusFormatter.mergeActionDevices(actionDevices,
                linkage.getLinkCenterAction());
    }

    /**
     * The old working list is cleared and then replaced by the rule's own list. The result is null
     * only when the rule has no action part.
     */
    private List<ScenarioOrdinal> collectScenarioOrdinals() {

        if (linkage == null)
            return null;
        if (scenarioOrdinals == null) {
            scenarioOrdinals = new ArrayList<ScenarioOrdinal>();
        }
        scenarioOrdinals.clear();
        if (linkage.getLinkCenterAction() == null) {
            return null;
        }
        if (linkage.getLinkCenterAction().getScenarioOrdinal() == null) {
            linkage.getLinkCenterAction().setScenarioOrdinal(new ArrayList<ScenarioOrdinal>());
        }
        scenarioOrdinals = linkage.getLinkCenterAction().getScenarioOrdinal();
        return scenarioOrdinals;
    }

    public List<BaseDevice> getEventDevices() {
        return eventDevices;
    }

    public List<BaseDevice> getActionDevices() {
        return actionDevices;
    }

    public List<ScenarioOrdinal> getScenarioOrdinals() {
        return scenarioOrdinals;
    }

    /**
     * Ticks the message checkbox when the posted alarm carries a non-empty message.
     */
    @Subscribe
    public void notifyAlarmChange(Alarm alarm) {
        if (alarm == null) {
            view.setMsgChecked(false);
        }
        boolean isMsgPush = !TextUtils.isEmpty(alarm.getAlarmMsg());
        view.setMsgChecked(isMsgPush);
    }

    /**
     * Removes the alarm from the action when it has a message and {@code isMsgPush} is set.
     */
    public void clearAlarmIfNeeded(boolean isMsgPush) {
        if (getAlarm() == null) {
            return;
        }
        if (!TextUtils.isEmpty(getAlarm().getAlarmMsg()) && isMsgPush) {
            linkage.getLinkCenterAction().setAlarm(null);
        }

    }

    /**
     * Creates any missing action and alarm, so callers can write straight into the returned
     * object. linkage must already be set.
     */
    public Alarm getAlarm() {
        if (linkage.getLinkCenterAction() == null) {
            linkage.setLinkCenterAction(new LinkCenterAction());
        }
        LinkCenterAction linkCenterAction = linkage.getLinkCenterAction();
        if (linkCenterAction.getAlarm() == null) {
            linkCenterAction.setAlarm(new Alarm());
        }
        return linkCenterAction.getAlarm();
    }

    /**
     * pos[0] picks the list (0 for events, 1 for actions) and pos[1] is the index in it. Any other
     * selector returns null; for example, {1, 2} returns the third action device.
     */
    public BaseDevice getDevice(int[] pos) {
        BaseDevice device = null;
        switch (pos[0]) {
            case 0:
                device = eventDevices.get(pos[1]);
                break;
            case 1:
                device = actionDevices.get(pos[1]);
                break;
        }
        return device;
    }

    /**
     * An unknown selector changes nothing but still refreshes the adapter.
     */
    public void setDevice(BaseDevice device, int[] pos) {
        switch (pos[0]) {
            case 0:
                eventDevices.set(pos[1], device);
                break;
            case 1:
                actionDevices.set(pos[1], device);
                break;
            default:
                break;
        }
        view.refreshAdapter();
    }

    /**
     * An unknown selector counts as empty, as does a list not yet built.
     */
    public boolean isDeviceSlotEmpty(int[] pos) {
        boolean isEmpty = true;
        switch (pos[0]) {
            case 0:
                isEmpty = eventDevices == null || eventDevices.size() == 0;
                break;
            case 1:
                isEmpty = actionDevices == null || actionDevices.size() == 0;
                break;
        }
        return isEmpty;
    }

    /**
     * period is stored on the linkage. The three apply steps must run before the send,
     * because the request carries linkage as it stands now. A false from the model means a save is
     * already in flight.
     */
    public void saveLinkage(String name, int period) {
        if (linkageRequest == null) {
            linkageRequest = new LinkageModel(DeviceManager.getInstance().currentDevId, this);
        }
        linkage.setLinkageName(name);
        linkage.setPeriod(period);
        // A rule with no AND/OR setting is saved as "AND".
        if (TextUtils.isEmpty(linkage.getAndOr())) {
            linkage.setAndOr("AND");
        }
        // The wait dialog is hidden again in onResultSuccess and onResultFail.
        showWaitDialog();
        applyEventDevices();
        applyActionDevices();
        applyScenarioOrdinals();
        // Edit mode sends the rule with its position and func "CHANGE"; add mode sends func "ADD"
        // and no position.
        if (mode == 2) {
            linkage.setFunc("CHANGE");
            updateSendingState(linkageRequest.updateLinkage(position, linkage));
        } else if (mode == 1) {
            linkage.setFunc("ADD");
            updateSendingState(linkageRequest.addLinkage(linkage));
        }

    }

    /**
     * The third argument tells the receiver what was saved: -2 for an add, or the list position
     * for an update.
     */
    private void onSaveSuccess(ResultSuccess success, int requestCmd) {
        showShortToast(FunSDK.TS("save_s"));
        finishView();
        EventBus.getDefault().post(new PostObjWrapper<LinkCenterSuperLinkage>(linkage, LinkagePresenter.class.getSimpleName(), requestCmd));

    }

    private void onSaveFail(ResultFail fail) {
        showShortToast(FunSDK.TS("save_f"));
    }


    @Override
    public void onResume() {

    }

    /**
     * Maps "AND" to 0 and "OR" to 1. An empty, null or unknown value also gives 0.
     */
    public int getAndOrIndex() {
        int index = 0;
        if (linkage != null && !TextUtils.isEmpty(linkage.getAndOr())) {
            switch (linkage.getAndOr()) {

                case "AND":
                    index = 0;
                    break;
                case "OR":
                    index = 1;
                    break;
                default:
                    break;
            }
        }
        return index;
    }

    /**
     * Indexes other than 0 and 1 leave the setting unchanged.
     */
    public void setAndOrIndex(int index) {
        switch (index) {

            case 0:
                linkage.setAndOr("AND");
                break;
            case 1:
                linkage.setAndOr("OR");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResultSuccess(ResultSuccess success, String tag) {
        super.onResultSuccess(success, tag);
        hideWaitDialog();
        // The numbers match the commands that the model's listeners attach: 2 for add and 4 for
        // update.
        switch (success.getRequestCmd()) {
            case 2:
                //add
                onSaveSuccess(success, -2);
                break;
            case 4:
                //update
                onSaveSuccess(success, position);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResultFail(ResultFail fail, String tag) {
        super.onResultFail(fail, tag);
        hideWaitDialog();
        switch (fail.getFailCmd()) {
            // Case 2 falls through, so add and update failures show the same toast.
            case 2:
                //add
            case 4:
                //update
                onSaveFail(fail);
                break;
            default:
                break;
        }
    }

    @Override
    public void handleFailure(Object result) {

    }

    @Override
    public void onResult(Object result, String tag) {
        // Null results are ignored; other objects that are neither success nor failure are
        // dropped.
        if (checkNotNull(result)) {
            if (result instanceof ResultSuccess) {
                onResultSuccess((ResultSuccess) result, tag);
            } else if (result instanceof ResultFail) {
                onResultFail((ResultFail) result, tag);
            }
        }
    }

    @Override
    public void onSdkResult(int what, Message msg, MsgContent ex) {
        dispatchSdkMessage(msg, ex, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


}
