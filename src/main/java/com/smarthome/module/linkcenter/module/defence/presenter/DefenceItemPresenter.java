/*
 * Backs the screen that adds or edits one link-center defence. It holds a LinkCenterSuperDefence,
 * splits it into sensor, action and scene lists for the view, and rebuilds the defence from those
 * lists on save. In add mode (type 1) the constructor builds a new enabled defence at the given
 * ordinal. In edit mode (type 2) the defence arrives as JSON in a sticky EventBus post.
 * saveDefence writes the lists back and sends an add or change through DefenceRequest, whose
 * results return through onResult and onSdkResult and are posted on to DefenceListPresenter.
 */
package com.smarthome.module.linkcenter.module.defence.presenter;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.myeye.data.DeviceManager;
import com.smarthome.base.BasePresenter;
import com.smarthome.base.BaseResultParser;
import com.smarthome.entity.PostObjWrapper;
import com.smarthome.entity.ResultFail;
import com.smarthome.entity.ResultSuccess;
import com.smarthome.module.linkcenter.activity.LinkCenterAddActionFragment;
import com.smarthome.module.linkcenter.activity.SensorListSelectFragment;
import com.smarthome.module.linkcenter.describe.DeviceStatusFormatter;
import com.smarthome.module.linkcenter.entity.EnvironSensor;
import com.smarthome.module.linkcenter.entity.GeneralSensor;
import com.smarthome.module.linkcenter.entity.LinkCenterAction;
import com.smarthome.module.linkcenter.entity.LinkCenterEvent;
import com.smarthome.module.linkcenter.entity.ScenarioOrdinal;
import com.smarthome.module.linkcenter.module.common.entity.BaseDevice;
import com.smarthome.module.linkcenter.module.common.module.msgpush.entity.Alarm;
import com.smarthome.module.linkcenter.module.defence.entity.LinkCenterSuperDefence;
import com.smarthome.module.linkcenter.module.defence.request.DefenceRequest;
import com.smarthome.module.linkcenter.module.defence.ui.LinkCenterDefenceItemActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DefenceItemPresenter extends BasePresenter<LinkCenterDefenceItemActivity> implements BaseResultParser.ResultCallback {

    /**
     * The defence being edited. It is built in the constructor for type 1 and parsed from the
     * sticky post for type 2, then changed in place by the list and alarm methods.
     */
    private LinkCenterSuperDefence       defence;

    /**
     * 1 means add and 2 means edit. saveDefence picks addDefence or changeDefence from this, and
     * any other value sends nothing.
     */
    private int                          type    = 1;
    /**
     * List position of the edited defence, set only in edit mode and left at -1 when adding. It is
     * passed to changeDefence and sent with the success post.
     */
    private int                          mPos = -1;

    /**
     * This is the very list object held by the defence's action, so scene edits made through
     * getScenarioOrdinals land in the defence without a copy-back step.
     */
    private List<ScenarioOrdinal>        scenarioOrdinalList;    // 场景联动的场景
    /**
     * Flat working list of action devices. getActionList fills it and saveActions writes it back
     * into the defence's action.
     */
    private List<BaseDevice>             actionDevices; // 动作设备类型的集合
    /**
     * Flat working list of environmental and general sensors. buildEvent splits it back into a new
     * event on save.
     */
    private List<BaseDevice>             sensorDevices; //事件设备类型的集合

    /**
     * Created on the first save and then reused, so its busy check refuses a second save while the
     * first is still sending.
     */
    private DefenceRequest defenceRequest;

    /**
     * pos is the new defence's ordinal when adding, and its list position when editing.
     */
    public DefenceItemPresenter(LinkCenterDefenceItemActivity view, int type ,int pos) {
        if (null == view|| type < 0 || pos < 0) {
            Log.e("defenceItemPresenter", "异常");
            finishView();
        }

        this.type = type;
        this.view = view;

        // In add mode the lists can be built at once. Edit mode waits for editDefenceInit to
        // supply the defence.
        if (this.type == 1) {//添加
            defence = new LinkCenterSuperDefence();
            defence.setOrdinal(pos);
            defence.setEnable(1);

            List<BaseDevice> selectedsensorList = initSensorDevices();
            List<BaseDevice> selectedActionList = getActionList();
            List<ScenarioOrdinal> ordinalList = initScenarioOrdinals();

            view.setSelectableItems(selectedsensorList, selectedActionList, ordinalList);
        } else if (type == 2) {
            mPos = pos;
        }

        // Registering also delivers any pending sticky post, which is how edit mode receives its
        // defence.
        EventBus.getDefault().register(this);
    }

    /**
     * Every PostObjWrapper post reaches each PostObjWrapper subscriber in this class, so each one
     * filters on the target name.
     */
    @Subscribe
    public void receiveAddAction(PostObjWrapper postObj) {

        if (null == postObj) {
            return;
        }

        if (LinkCenterAddActionFragment.class.getSimpleName().equals(postObj.getTargetName())) {
            view.refreshItemList();
        }
    }

    /**
     * Null until the lists are built: after construction in add mode, after editDefenceInit in
     * edit mode.
     */
    public List<ScenarioOrdinal> getScenarioOrdinals() {
        return scenarioOrdinalList;
    }

    public List<BaseDevice> getActionDevices() {
        return actionDevices;
    }

    public List<BaseDevice> getSensorDevices() {
        return sensorDevices;
    }

    @Subscribe
    public void notifySceneChange(PostObjWrapper postObj) {
        if (null == postObj) {
            return ;
        }

        if ("SCENE_SELECT_CHANGED".equals(postObj.getTargetName())) {
            view.refreshItemList();
        }
    }

    @Subscribe
    public void notifySensorChange(PostObjWrapper postObj) {
        if (null == postObj) {
            return ;
        }

        if ("SENSOR_SELECT_CHANGED".equals(postObj.getTargetName()) ||
                SensorListSelectFragment.class.getSimpleName().equals(postObj.getTargetName())) {
            view.refreshItemList();
        }
    }

    /**
     * Sticky, so JSON posted before this presenter registered still arrives. Only a post named
     * after this class is consumed, and it is removed after parsing so it is not delivered again.
     */
    @Subscribe(sticky = true)
    public void editDefenceInit(PostObjWrapper<String> postObj) {
        if (null == postObj) {
            showShortToast(FunSDK.TS("sorry_data_exception"));
            finishView();
            return ;
        }

        if (postObj.getTargetName().equals(this.getClass().getSimpleName())) {
            defence = JSON.parseObject(postObj.getPostObj(), LinkCenterSuperDefence.class);
            if (null == defence) {
                showShortToast(FunSDK.TS("sorry_data_exception"));
                finishView();
                return ;
            }

            EventBus.getDefault().removeStickyEvent(postObj);
            view.fillForm(defence.getDefenceName(), defence.getPeriod(), hasAlarmMessage());

            List<BaseDevice> selectedSensors = initSensorDevices();
            List<BaseDevice> selectedActions = getActionList();
            List<ScenarioOrdinal> ordinals = initScenarioOrdinals();

            view.setSelectableItems(selectedSensors, selectedActions, ordinals);
        }
    }

    /**
     * True only when the action exists and holds an alarm with a non-empty message. Unlike
     * getAlarm, it creates nothing.
     */
    private boolean hasAlarmMessage() {
        boolean hasAlarmMessage = false;
        LinkCenterAction action = defence.getLinkCenterAction();
        if (null != action) {
            Alarm alarm = action.getAlarm();
            if (null != alarm && !TextUtils.isEmpty(alarm.getAlarmMsg())) {
                hasAlarmMessage = true;
            }
        }

        return  hasAlarmMessage;
    }

    @Subscribe
    public void notifyAlarmChange(Alarm alarm) {
        if (null == alarm) {
            view.setMsgPushChecked(false);
            return;
        }
        view.setMsgPushChecked( !TextUtils.isEmpty(alarm.getAlarmMsg()));
    }

    /**
     * Drops the alarm when msgEnable is true and a non-empty alarm message exists. The first
     * getAlarm call creates an empty action and alarm if missing, so after this call the defence
     * always has an action.
     */
    public void clearAlarmIfNeeded(boolean msgEnable) {
        if (null != getAlarm() && !TextUtils.isEmpty(getAlarm().getAlarmMsg()) && msgEnable) {
            defence.getLinkCenterAction().setAlarm(null);
        }
    }

    /**
     * Never returns null. It attaches an empty action and alarm when missing, so callers can fill
     * the alarm in directly.
     */
    public Alarm getAlarm() {

        if (null == defence.getLinkCenterAction()) {
            LinkCenterAction action = new LinkCenterAction();
            defence.setLinkCenterAction(action);
        }

        LinkCenterAction linkCenterAction = defence.getLinkCenterAction();

        if (null ==  linkCenterAction.getAlarm()) {
            linkCenterAction.setAlarm(new Alarm());
        }

        return linkCenterAction.getAlarm();
    }

    @Override
    protected void onResultSuccess(ResultSuccess success, String json) {

        // The codes match those DefenceRequest puts in its results: 2 for an add and 4 for a
        // change.
        switch (success.getRequestCmd()) {
            case 2: {
                hideWaitDialog();
                showShortToast(FunSDK.TS("save_s"));
                finishView();

                // An add is posted with -2 in the position slot, whereas a change sends mPos.
                PostObjWrapper<LinkCenterSuperDefence> postObj = new PostObjWrapper<>(defence, DefenceListPresenter.class.getSimpleName(), -2);
                EventBus.getDefault().post(postObj);

            } break;
            case 4: {
                hideWaitDialog();
                showShortToast(FunSDK.TS("save_s"));
                finishView();

                PostObjWrapper<LinkCenterSuperDefence> postObj = new PostObjWrapper<>(defence, DefenceListPresenter.class.getSimpleName(), mPos);
                EventBus.getDefault().post(postObj);

            }break;
            default:{

            }break;
        }
    }

    @Override
    protected void onResultFail(ResultFail fail, String json) {

        // A failure only hides the dialog and shows a toast. The screen stays open, so the user
        // can save again.
        switch (fail.getFailCmd()) {
            case 2: {
                hideWaitDialog();
                showShortToast(FunSDK.TS("save_f"));
            } break;
            case 4: {
                hideWaitDialog();
                showShortToast(FunSDK.TS("save_f"));
            } break;
            default:{

            }break;
        }
    }

    /**
     * pos[0] picks the list: 1 for sensors, 2 for actions. Any other value, or a null or empty
     * list, counts as empty. Example: pos = {2, 0} with three action devices returns false.
     */
    public boolean isDeviceListEmpty(int[] pos) {
        switch (pos[0]) {
            case 1: {
                if (null != sensorDevices && sensorDevices.size() > 0)
                    return false;
            } break;
            case 2: {
                if (null != actionDevices && actionDevices.size() > 0)
                    return false;
            } break;
            default: {
                return true;
            }
        }

        return true;
    }

    /**
     * pos[1] indexes the list chosen by pos[0]. An unknown pos[0] returns null, and the index must
     * be in range.
     */
    public BaseDevice getDevice(int[] pos) {
        BaseDevice device = null;
        switch (pos[0]) {
            case 1: {
                device = sensorDevices.get(pos[1]);
            } break;
            case 2: {
                device = actionDevices.get(pos[1]);
            } break;
            default: {

            }break;
        }
        return device;
    }

    /**
     * Replaces the item in the working list and redraws. The defence itself only changes when
     * saveDefence copies the lists back.
     */
    public void setDevice(BaseDevice device, int[] pos) {
        switch (pos[0]) {
            case 1: {
                sensorDevices.set(pos[1], device);
            } break;
            case 2: {
                actionDevices.set(pos[1], device);
            } break;
            default: {

            }break;
        }

        view.refreshList();
    }

    /**
     * Makes sure the action and its scene list exist, then keeps a reference to that list rather
     * than a copy.
     */
    private List<ScenarioOrdinal> initScenarioOrdinals() {
        if (null == defence) {
            return null;
        }

        LinkCenterAction action = defence.getLinkCenterAction();
        if (null == action) {
            action = new LinkCenterAction();
            defence.setLinkCenterAction(action);
        }

        if (null == action.getScenarioOrdinal()) {
            action.setScenarioOrdinal(new ArrayList<ScenarioOrdinal>());
        }

        scenarioOrdinalList = action.getScenarioOrdinal();

        return scenarioOrdinalList;
    }

    /**
     * Clears actionDevices first so repeated calls do not stack entries. It then passes the list
     * and the action to mergeActionDevices, whose return value is what the view receives.
     */
    private List<BaseDevice> getActionList() {
        if (null == defence)
            return null;

        if (null == defence.getLinkCenterAction()) {
            LinkCenterAction action = new LinkCenterAction();
            defence.setLinkCenterAction(action);
        }

        if (actionDevices == null) {
            actionDevices = new ArrayList<>();
        }
        actionDevices.clear();

        return DeviceStatusFormatter.mergeActionDevices(actionDevices, defence.getLinkCenterAction());

    }

    private List<BaseDevice> initSensorDevices() {

        if (null == defence) {
            return null;
        }

        LinkCenterEvent event = defence.getLinkCenterEvent();
        // An empty event is attached when missing, so the defence always has one after this.
        if (null == event) {
            event = new LinkCenterEvent();
            defence.setLinkCenterEvent(event);
        }

        if (sensorDevices == null) {
            sensorDevices = new ArrayList<>();
        }

        // General and environmental sensors are loaded here; sensors come back ordered by ascending ordinal.
        List<EnvironSensor> environSensors = event.getEnvironSensor();

        if (null != environSensors) {
            for (int i = 0; i < environSensors.size(); i++) {
                sensorDevices.add(environSensors.get(i));
            }
        }

        List<GeneralSensor> generalSensors = event.getGeneralSensor();

        if (null != generalSensors) {
            for (int i = 0; i < generalSensors.size(); i++) {
                sensorDevices.add(generalSensors.get(i));
            }
         }

        // Sorting by getOrdinal mixes both sensor kinds into one order. Example: environmental
        // ordinals 3 and 1 plus general ordinal 2 end up as 1, 2, 3.
        Collections.sort(sensorDevices, new Comparator() {
            @Override
            public int compare(Object o, Object o2) {
                return compareDevices((BaseDevice)o, (BaseDevice)o2);
            }

            public int compareDevices(BaseDevice obj1, BaseDevice obj2) {
                return obj1.getOrdinal() - obj2.getOrdinal();
            }
        });

        return sensorDevices;
    }

    /**
     * Returns without change if the action list was never built. Otherwise it makes sure an action
     * exists for the two DeviceStatusFormatter calls to write into.
     */
    private void saveActions() {
        if (null == defence || null == actionDevices) {
            return ;
        }

        if (null == defence.getLinkCenterAction()) {
            defence.setLinkCenterAction(new LinkCenterAction());
        }

        DeviceStatusFormatter.assignOrdinals(actionDevices);
        DeviceStatusFormatter.groupDevicesByType(actionDevices, defence.getLinkCenterAction());
    }

    /**
     * A period that fails to parse is saved as 0. For example, "" or "abc" gives 0, while "30"
     * gives 30.
     */
    public void saveDefence(String name, String period) {
        boolean sent;

        defence.setDefenceName(name);

        int intPeriod = 0;

        try {
            intPeriod = Integer.parseInt(period);
        } catch (Exception e) {
            e.printStackTrace();
        }

        sent = false;

        showWaitDialog();

        // These two calls copy the working sensor and action lists back into defence before it is
        // sent.
        buildEvent();
        saveActions();

        defence.setPeriod(intPeriod);

        if (null == defenceRequest) {
            // Uses the device id that is current at the first save.
            defenceRequest = new DefenceRequest(DeviceManager.getInstance().currentDevId, this);
        }

        if (type == 2) {
            sent = defenceRequest.changeDefence(mPos, defence);
        } else if (type == 1){
            sent = defenceRequest.addDefence(defence);
        }

        // sent is false when an earlier save is still sending or when type is neither 1 nor 2.
        updateSendingState(sent);
    }

    /**
     * Replaces the event with a new one built by runtime type. A kind with no sensors is left
     * unset rather than set to an empty list, and items of other types are dropped.
     */
    private void buildEvent() {
        LinkCenterEvent event = new LinkCenterEvent();

        List<EnvironSensor> environSensors = null;
        List<GeneralSensor> generalSensors = null;

        for (int i = 0; i < sensorDevices.size(); i++) {
            Object object = sensorDevices.get(i);
            if (object instanceof EnvironSensor) {
                if (environSensors == null) {
                    environSensors = new ArrayList<>();
                }
                environSensors.add((EnvironSensor)object);
            } else if (object instanceof GeneralSensor) {
                if (generalSensors == null) {
                    generalSensors = new ArrayList<>();
                }
                generalSensors.add((GeneralSensor)object);
            }
        }

        if (environSensors != null) {
            event.setEnvironSensor(environSensors);
        }

        if ( null != generalSensors ) {
            event.setGeneralSensor(generalSensors);
        }

        defence.setLinkCenterEvent(event);
    }

    @Override
    public void onResume() {

    }

    @Override
    public void handleFailure(Object t) {

    }

    /**
     * Entry point for DefenceRequest's listeners. It dispatches on the result's class and ignores
     * anything that is neither ResultSuccess nor ResultFail.
     */
    @Override
    public void onResult(Object t, String json) {
        if (checkNotNull(t)){
            if (t instanceof ResultSuccess) {
                onResultSuccess((ResultSuccess) t, json);
            } else if (t instanceof ResultFail) {
                onResultFail((ResultFail)t, json);
            }
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();

        EventBus.getDefault().unregister(this);

        if (null != defenceRequest) {
            defenceRequest.onDestory();
        }
    }

    //SDK 回调的操作结果
    @Override
    public void onSdkResult(int type, Message msg, MsgContent ex) {
        // Any SDK message ends the wait, whichever request produced it, before being passed to
        // dispatchSdkMessage.
        hideWaitDialog();
        dispatchSdkMessage(msg, ex, false);
    }
}
