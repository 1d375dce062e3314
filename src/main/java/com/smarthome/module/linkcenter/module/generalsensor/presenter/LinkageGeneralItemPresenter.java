/*
 * Edits one sensor linkage, chosen by trigger role, and saves the whole linkage list back to the
 * current device. In mode 1 the constructor builds a new linkage stamped with the role and with
 * the serial and model type from LinkCenterState. In other modes the linkage arrives as a sticky
 * EventBus JSON list from LinkageMainPresenter. Action devices are expanded into one reused list
 * that the view edits through getActionDevice and setActionDevice, and savePeriod writes that list
 * back into the action before saving. On success the saved list is posted back to
 * LinkageMainPresenter and the view closes.
 */
package com.smarthome.module.linkcenter.module.generalsensor.presenter;

import android.os.Message;
import android.text.TextUtils;

import com.common.json.JsonUtils;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.myeye.data.DeviceManager;
import com.smarthome.base.BasePresenter;
import com.smarthome.base.BaseResultParser;
import com.smarthome.entity.PostObjWrapper;
import com.smarthome.module.linkcenter.describe.DeviceStatusFormatter;
import com.smarthome.module.linkcenter.activity.LinkCenterAddActionFragment;
import com.smarthome.module.linkcenter.entity.LinkCenterAction;
import com.smarthome.module.linkcenter.module.common.entity.BaseDevice;
import com.smarthome.module.linkcenter.module.common.module.msgpush.entity.Alarm;
import com.smarthome.module.linkcenter.module.generalsensor.entity.GeneralEvent;
import com.smarthome.module.linkcenter.module.generalsensor.entity.GeneralLinkage;
import com.smarthome.module.linkcenter.module.generalsensor.entity.GeneralLinkageList;
import com.smarthome.module.linkcenter.module.generalsensor.entity.GeneralSensor;
import com.smarthome.module.linkcenter.module.generalsensor.requester.GeneralLinkageRequester;
import com.smarthome.module.linkcenter.module.generalsensor.ui.LinkageGeneralItemActivity;
import com.smarthome.module.linkcenter.state.LinkCenterState;
import com.smarthome.request.RequestController;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LinkageGeneralItemPresenter extends BasePresenter<LinkageGeneralItemActivity> implements BaseResultParser.ResultCallback {

    /**
     * Full list sent on save. It stays null in mode 1 until savePeriod builds a one-entry list.
     */
    private GeneralLinkageList mList;
    /**
     * A single instance that getActionList clears and refills, so the view and the add-action
     * screen always share the same list.
     */
    private List<BaseDevice> mActionDevices;
    private GeneralLinkageRequester mLinkageRequester;
    private RequestController.ResultListener<GeneralLinkageList> mSaveSensorCallback;
    /**
     * 1 creates a new linkage in the constructor. 2 makes the sticky handler also push the period
     * and alarm state to the view.
     */
    private int mode;
    /**
     * When loaded, this is an element of mList itself, so edits to it change the list that gets
     * saved.
     */
    private GeneralLinkage linkage;

    public LinkageGeneralItemPresenter(LinkageGeneralItemActivity view, String name, int mode, int role) {
        super();
        this.view = view;
        this.mode = mode;
        if (this.mode == 1) {
            linkage = new GeneralLinkage();
            //为新添加联动对象赋名字，类型,SN
            GeneralEvent event = new GeneralEvent();
            event.setEnable(1);
            event.setGeneralSensor(new GeneralSensor());
            linkage.setGeneralEvent(event);

            linkage.getGeneralEvent().getGeneralSensor().setTrigger(role);
            linkage.getGeneralEvent().getGeneralSensor().setSubSN(LinkCenterState.getInstance().getSn());
            linkage.getGeneralEvent().getGeneralSensor().setModelType(LinkCenterState.getInstance().getModelType());

            // A null, empty or whitespace-only name falls back to the localized default name.
            if (name == null || TextUtils.isEmpty(name.trim())) {
                linkage.getGeneralEvent().getGeneralSensor().setDevName(FunSDK.TS("Door_Magnet"));
            } else {
                linkage.getGeneralEvent().getGeneralSensor().setDevName(name);
            }
            // Only mode 1 fills the view here; other modes wait for the sticky event to supply the
            // linkage.
            this.view.setDeviceList(getActionList());
        }

        // EventBus delivers an already posted sticky event during register, so registration must
        // come after mode and view are set.
        EventBus.getDefault().register(this);
    }

    @Subscribe(sticky = true)
    public void receiveEditGeneralItem(PostObjWrapper<String> wrapper) {
        if (wrapper == null) {
            showShortToast(FunSDK.TS("sorry_data_exception"));
            finishView();
        } else if (wrapper.getTargetName().equals(LinkageGeneralItemPresenter.class.getSimpleName())) {
            mList = JsonUtils.fromJson(wrapper.getPostObj(), GeneralLinkageList.class);

            int role = wrapper.getPos();

            // The last entry with a matching trigger wins. For example, role 1 over triggers [1,
            // 0, 1] selects index 2.
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).getGeneralEvent().getGeneralSensor().getTrigger() == role) {
                    linkage = mList.get(i);
                }
            }
            if (mode == 2) {
                view.updateTimeState(linkage.getGeneralEvent().getGeneralSensor().getPeriod(), hasAlarmMessage());
            }
            this.view.setDeviceList(getActionList());
            // Removing the sticky event stops it from being replayed to the next presenter that
            // registers.
            EventBus.getDefault().removeStickyEvent(wrapper);
        }
    }

    /**
     * Reads without side effects, unlike getAlarm. It returns true only when an alarm exists and
     * has a non-empty message.
     */
    public boolean hasAlarmMessage() {
        boolean ret = false;
        LinkCenterAction action = linkage.getLinkCenterAction();
        if (action != null) {
            Alarm alarm = action.getAlarm();
            if (alarm != null && !TextUtils.isEmpty(alarm.getAlarmMsg()))
                ret = true;
        }
        return ret;
    }


    @Subscribe
    public void receiveAddAction(PostObjWrapper wrapper) {
        if (wrapper != null) {
            if (LinkCenterAddActionFragment.class.getSimpleName().equals(wrapper.getTargetName())) {
                this.view.setDeviceList(mActionDevices);
            }
        }
    }

    /**
     * Empties the reused list. If there is no action, it attaches an empty one and returns the
     * empty list; otherwise it returns whatever DeviceStatusFormatter.mergeActionDevices builds
     * from the action.
     */
    private List<BaseDevice> getActionList() {
        if (mActionDevices == null) {
            mActionDevices = new ArrayList<>();
        }
        mActionDevices.clear();

        List<BaseDevice> list;
        if (linkage.getLinkCenterAction() == null) {
            linkage.setLinkCenterAction(new LinkCenterAction());
            list = mActionDevices;
        } else {
            list = DeviceStatusFormatter.mergeActionDevices(mActionDevices, linkage.getLinkCenterAction());
        }
        return list;
    }

    /**
     * Writes the view's edits back into the linkage action by numbering the devices and then
     * grouping them by type.
     */
    private void syncActionList() {
        if (linkage.getLinkCenterAction() != null && mActionDevices != null) {
            DeviceStatusFormatter.assignOrdinals(mActionDevices);
            DeviceStatusFormatter.groupDevicesByType(mActionDevices, linkage.getLinkCenterAction());
        }
    }

    public void savePeriod(int period) {
        if (linkage == null) {
            showShortToast(FunSDK.TS("sorry_data_exception"));
        } else {
            showWaitDialog();
            syncActionList();
            linkage.getGeneralEvent().getGeneralSensor().setPeriod(period);
            if (mList == null) {
                mList = new GeneralLinkageList();
                List<GeneralLinkage> list = new ArrayList<GeneralLinkage>();
                mList.setGeneralLinkageList(list);
            }

            // Adds the new linkage only once, so pressing save again after a failed save does not
            // duplicate it.
            if (mode == 1 && !mList.getGeneralLinkageList().contains(linkage)) {
                mList.getGeneralLinkageList().add(linkage);
            }
            saveLinkage();
        }
    }

    private void saveLinkage() {
        // The requester and the callback are created on first save and reused afterwards.
        if (mLinkageRequester == null) {
            mLinkageRequester = new GeneralLinkageRequester(DeviceManager.getInstance().currentDevId);
        }
        if (mSaveSensorCallback == null) {
            mSaveSensorCallback = new RequestController.ResultListener<GeneralLinkageList>() {
                @Override
                public void onResult(GeneralLinkageList generalLinkageList) {
                    onSaveSuccess(generalLinkageList);
                }

                @Override
                public void onError(int errType) {
                    hideWaitDialog();
                    showShortToast(FunSDK.TS("save_f"));
                }

                @Override
                public void onMessage(Message msg, MsgContent msgContent) {
                    onSdkResult(msg, msgContent, false);
                }

                public void onSaveSuccess(GeneralLinkageList generalLinkageList) {
                    hideWaitDialog();
                    showShortToast(FunSDK.TS("save_s"));
                    // Posts mList itself rather than the server response, so the main screen sees
                    // the edited linkage.
                    EventBus.getDefault().post(new PostObjWrapper(mList, LinkageMainPresenter.class.getSimpleName()));
                    view.finish();
                }
            };
        }
        mLinkageRequester.saveLinkage(mSaveSensorCallback, mList);
    }

    public List<BaseDevice> getActionDevices() {
        return mActionDevices;
    }

    public BaseDevice getActionDevice(int pos) {
        return mActionDevices.get(pos);
    }

    /**
     * Replaces the entry in place in the shared list, then redraws the view.
     */
    public void setActionDevice(BaseDevice device, int pos) {
        this.mActionDevices.set(pos, device);
        view.refreshList();
    }

    @Subscribe
    public void notifyAlarmChange(Alarm alarm) {
        boolean check = false;
        if (alarm == null) {
            view.setCheckedMsg(false);
        }
        // The message switch is checked only when the alarm carries a non-empty message.
        if (!TextUtils.isEmpty(alarm.getAlarmMsg()))
            check = true;
        view.setCheckedMsg(check);
    }

    public void clearAlarm(boolean clear) {
        // Drops the alarm only when clear is true and a message exists. Calling getAlarm here may
        // create an empty alarm as a side effect.
        if (getAlarm() != null && !TextUtils.isEmpty(getAlarm().getAlarmMsg()) && clear) {
            linkage.getLinkCenterAction().setAlarm(null);
        }
    }

    /**
     * Creates the action and the alarm on demand, so the result is never null and any edits to it
     * land in the linkage.
     */
    public Alarm getAlarm() {
        if (linkage.getLinkCenterAction() == null) {
            linkage.setLinkCenterAction(new LinkCenterAction());
        }

        LinkCenterAction action = linkage.getLinkCenterAction();
        if (action.getAlarm() == null) {
            action.setAlarm(new Alarm());
        }

        return action.getAlarm();
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLinkageRequester != null) {
            mLinkageRequester.onDestory();
        }
        EventBus.getDefault().unregister(this);
    }
}
