/*
 * Backs the screen that creates or edits one scheduled timing for the current device. In mode 1 a
 * new timing is built in the constructor. In mode 2 the timing arrives as a JSON string on a
 * sticky EventBus wrapper and is parsed in editTimingInit, so the accessors return null or
 * defaults until then. Form edits write straight into the timing: weekdays and the enabled flag
 * share the dayStart bitmask, and the start time is stored as hour*100+minute. saveTiming regroups
 * the flat, ordinal-sorted action list into the timing's per-type lists and sends it through
 * TimingRequester, whose results come back through the ResultCallback methods, post the saved
 * timing to LinkCenterTimingPresenter and close the view.
 */
package com.smarthome.module.linkcenter.module.timing.presenter;

import android.os.Message;
import android.text.TextUtils;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.myeye.data.DeviceManager;
import com.mobile.myeye.utils.DateTimeUtils;
import com.mobile.myeye.utils.TimeFormatUtils;
import com.smarthome.base.BasePresenter;
import com.smarthome.base.BaseResultParser;
import com.smarthome.entity.PostObjWrapper;
import com.smarthome.entity.ResultFail;
import com.smarthome.entity.ResultSuccess;
import com.smarthome.module.linkcenter.activity.LinkCenterAddActionFragment;
import com.smarthome.module.linkcenter.entity.DefenceOrdinal;
import com.smarthome.module.linkcenter.entity.LinkageOrdinal;
import com.smarthome.module.linkcenter.entity.ScenarioOrdinal;
import com.smarthome.module.linkcenter.entity.SmartButton;
import com.smarthome.module.linkcenter.describe.DeviceStatusFormatter;
import com.smarthome.module.linkcenter.module.common.entity.BaseDevice;
import com.smarthome.module.linkcenter.module.smartbutton.entity.ColorLightControl;
import com.smarthome.module.linkcenter.module.smartbutton.entity.CurtainsControl;
import com.smarthome.module.linkcenter.module.smartbutton.entity.IPCStatus;
import com.smarthome.module.linkcenter.module.smartbutton.entity.PowerSocketStatus;
import com.smarthome.module.linkcenter.module.smartbutton.entity.RemoteAutoSend;
import com.smarthome.module.linkcenter.module.smartbutton.entity.WallSwitchControl;
import com.smarthome.module.linkcenter.module.smartbutton.entity.WifiBulbStatus;
import com.smarthome.module.linkcenter.module.smartbutton.entity.WifiPowerSocketStatus;
import com.smarthome.module.linkcenter.module.timing.entity.LinkCenterSuperTiming;
import com.smarthome.module.linkcenter.module.timing.sender.TimingRequester;
import com.smarthome.module.linkcenter.module.timing.ui.LinkCenterTimingItemActivity;
import com.smarthome.util.TimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TimingItemPresenter extends BasePresenter<LinkCenterTimingItemActivity> implements BaseResultParser.ResultCallback {
    /**
     * Timing being edited; in mode 2 it is null until editTimingInit parses it, which is why the
     * accessors below check for null.
     */
    private LinkCenterSuperTiming timing;
    private TimingRequester timingRequester;
    /**
     * 1 creates a new timing; 2 edits the timing at position.
     */
    private int mode = 1;
    /**
     * List position of the edited timing, stored only in mode 2 and passed to changeTiming and
     * back with the save result.
     */
    private int position = -1;

    /**
     * Flat view of all device actions, rebuilt by getActionList and split back into the timing by
     * splitActionsByType before saving.
     */
    private List<BaseDevice> actionItems;
    private List<ScenarioOrdinal> scenarioOrdinals;
    private List<DefenceOrdinal> defenceOrdinals;
    private List<LinkageOrdinal> linkageOrdinals;

    /**
     * Seven weekday flags, created by the first getDayFlags call and overwritten in place on later
     * calls.
     */
    private List<Boolean> dayFlags;

    /**
     * In mode 1 the position argument becomes the new timing's ordinal and the view is filled at
     * once with empty lists. In mode 2 the position is only stored, and the view is filled when
     * the sticky wrapper arrives.
     */
    public TimingItemPresenter(LinkCenterTimingItemActivity view, int mode, int position) {
        this.view = view;
        this.mode = mode;
        if (this.mode == 1) {
            timing = new LinkCenterSuperTiming();
            timing.setOrdinal(position);
            timing.setEnable(1);
            this.view.setData(getActionList(),
                    loadScenarioOrdinals(), loadDefenceOrdinals(), loadLinkageOrdinals());
        } else if (this.mode == 2) {
            this.position = position;
        }

        // Registering last means that, in mode 2, a sticky wrapper already posted is delivered to
        // editTimingInit during this call, after position has been stored.
        EventBus.getDefault().register(this);
    }

    /**
     * Rebuilds the flat action list from the timing's eight per-type lists, skipping null or empty
     * ones, and sorts it by ascending ordinal. The same list object is cleared and refilled on
     * every call, so whoever holds the earlier reference sees the new contents. Returns null while
     * there is no timing.
     */
    public List<BaseDevice> getActionList() {
        if (timing == null)
            return null;
        if (actionItems == null) {
            actionItems = new ArrayList<>();
        }
        actionItems.clear();
        if (timing.getCurtainsControl() != null && !timing.getCurtainsControl().isEmpty())
            actionItems.addAll(timing.getCurtainsControl());
        if (timing.getWallSwitchControl() != null && !timing.getWallSwitchControl().isEmpty())
            actionItems.addAll(timing.getWallSwitchControl());
        if (timing.getColorLightControl() != null && !timing.getColorLightControl().isEmpty())
            actionItems.addAll(timing.getColorLightControl());
        if (timing.getRemoteAutoSend() != null && !timing.getRemoteAutoSend().isEmpty())
            actionItems.addAll(timing.getRemoteAutoSend());
        if (timing.getPowerSocketStatus() != null && !timing.getPowerSocketStatus().isEmpty())
            actionItems.addAll(timing.getPowerSocketStatus());
        if (timing.getWifiPowerSocketStatus() != null && !timing.getWifiPowerSocketStatus().isEmpty())
            actionItems.addAll(timing.getWifiPowerSocketStatus());
        if (timing.getiPCStatus() != null && !timing.getiPCStatus().isEmpty())
            actionItems.addAll(timing.getiPCStatus());
        if (timing.getWifiBulbStatus() != null && !timing.getWifiBulbStatus().isEmpty())
            actionItems.addAll(timing.getWifiBulbStatus());
        // Example: items with ordinals 3, 1, 2 end up as 1, 2, 3; equal ordinals keep their
        // insertion order because Collections.sort is stable.
        Collections.sort(actionItems, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareByOrdinal((BaseDevice) o1, (BaseDevice) o2);
            }

            public int compareByOrdinal(BaseDevice bd1, BaseDevice bd2) {
                return bd1.getOrdinal() - bd2.getOrdinal();
            }
        });
        return actionItems;
    }

    public List<BaseDevice> getActionItems() {
        return actionItems;
    }

    public List<ScenarioOrdinal> getScenarioOrdinals() {
        return scenarioOrdinals;
    }

    public List<DefenceOrdinal> getDefenceOrdinals() {
        return defenceOrdinals;
    }

    public List<LinkageOrdinal> getLinkageOrdinals() {
        return linkageOrdinals;
    }

    /**
     * Makes sure the timing has a non-null scenario list, then caches what getScenarioOrdinal
     * returns and hands it to the view. The defence and linkage loaders below follow the same
     * pattern.
     */
    private List<ScenarioOrdinal> loadScenarioOrdinals() {
        if (timing == null)
            return null;
        if (timing.getScenarioOrdinal() == null)
            timing.setScenarioOrdinal(new ArrayList<>());
        scenarioOrdinals = timing.getScenarioOrdinal();
        return scenarioOrdinals;
    }

    private List<DefenceOrdinal> loadDefenceOrdinals() {
        if (timing == null)
            return null;
        if (timing.getDefenceOrdinal() == null)
            timing.setDefenceOrdinal(new ArrayList<>());
        defenceOrdinals = timing.getDefenceOrdinal();
        return defenceOrdinals;
    }

    private List<LinkageOrdinal> loadLinkageOrdinals() {
        if (timing == null)
            return null;
        if (timing.getLinkageOrdinal() == null)
            timing.setLinkageOrdinal(new ArrayList<>());
        linkageOrdinals = timing.getLinkageOrdinal();
        return linkageOrdinals;
    }

    /**
     * indexs[0] picks the group and indexs[1] the index within it. Only group 0, the execution
     * devices in actionItems, is handled, so any other group yields null; actionItems must already
     * be built.
     */
    public BaseDevice getActionItem(int[] indexs) {
        BaseDevice item = null;

        switch (indexs[0]) {
            // 执行设备
            case 0:
                item = actionItems.get(indexs[1]);
                break;
        }
        return item;
    }

    /**
     * Replaces an action in place for group 0 and asks the view to redraw even when the group was
     * not handled.
     */
    public void setActionItem(BaseDevice item, int[] indexs) {

        switch (indexs[0]) {
            // 执行设备
            case 0:
                actionItems.set(indexs[1], item);
                break;
        }

        view.refreshAdapter();
    }

    /**
     * 各种分类数据进行展开，并进行配置
     */
    private void splitActionsByType() {
        // Runs inside saveTiming just before sending; with no timing or no action list built yet,
        // the timing's lists are left as they are.
        if (timing == null || actionItems == null)
            return;

        // Ordinals are assigned to the flat list before grouping, so each per-type list follows
        // the order shown on screen.
        DeviceStatusFormatter.assignOrdinals(actionItems);

        // A list stays null for a type with no item, so the timing receives null rather than an
        // empty list for that type.
        List<ColorLightControl> lights = null;
        List<CurtainsControl> curtains = null;
        List<PowerSocketStatus> sockets = null;
        List<WallSwitchControl> switches = null;
        List<RemoteAutoSend> autoSends = null;
        List<WifiPowerSocketStatus> wifiPowerSockets = null;
        List<IPCStatus> ipcs = null;
        List<WifiBulbStatus> bulbs = null;
        List<SmartButton> smartButtons = null;

        // Each item goes to the first type it matches in this else-if chain; an item matching none
        // of them is not added to any list.
        for (int i = 0; i < actionItems.size(); i++) {
            if (actionItems.get(i) instanceof ColorLightControl) {
                if (lights == null)
                    lights = new ArrayList<>();
                lights.add((ColorLightControl) actionItems.get(i));
            } else if (actionItems.get(i) instanceof CurtainsControl) {
                if (curtains == null)
                    curtains = new ArrayList<>();
                curtains.add((CurtainsControl) actionItems.get(i));
            } else if (actionItems.get(i) instanceof PowerSocketStatus) {
                if (sockets == null)
                    sockets = new ArrayList<>();
                sockets.add((PowerSocketStatus) actionItems.get(i));
            } else if (actionItems.get(i) instanceof WallSwitchControl) {
                if (switches == null)
                    switches = new ArrayList<>();
                switches.add((WallSwitchControl) actionItems.get(i));
            } else if (actionItems.get(i) instanceof RemoteAutoSend) {
                if (autoSends == null)
                    autoSends = new ArrayList<>();
                autoSends.add((RemoteAutoSend) actionItems.get(i));
            } else if (actionItems.get(i) instanceof WifiPowerSocketStatus) {
                if (wifiPowerSockets == null)
                    wifiPowerSockets = new ArrayList<>();
                wifiPowerSockets.add((WifiPowerSocketStatus) actionItems.get(i));
            } else if (actionItems.get(i) instanceof IPCStatus) {
                if (ipcs == null)
                    ipcs = new ArrayList<>();
                ipcs.add((IPCStatus) actionItems.get(i));
            } else if (actionItems.get(i) instanceof WifiBulbStatus) {
                if (bulbs == null)
                    bulbs = new ArrayList<>();
                bulbs.add((WifiBulbStatus) actionItems.get(i));
            } else if (actionItems.get(i) instanceof SmartButton) {
                if (smartButtons == null)
                    smartButtons = new ArrayList<>();
                smartButtons.add((SmartButton) actionItems.get(i));
            }
        }

        // Each of these eight lists on the timing is replaced, so removed actions disappear and
        // types with no item become null.
        timing.setColorLightControl(lights);
        timing.setCurtainsControl(curtains);
        timing.setPowerSocketStatus(sockets);
        timing.setWallSwitchControl(switches);
        timing.setRemoteAutoSend(autoSends);
        timing.setWifiPowerSocketStatus(wifiPowerSockets);
        timing.setiPCStatus(ipcs);
        timing.setWifiBulbStatus(bulbs);


    }

    /**
     * Redraws the view when an action, scene, defence or linkage selection has changed, recognised
     * by the wrapper's target name; other wrappers are ignored.
     */
    @Subscribe
    public void notifyActionSceneDefenceLinkage(PostObjWrapper postObj) {
        if (postObj == null)
            return;

        if (postObj.getTargetName().equals(LinkCenterAddActionFragment.class.getSimpleName())
                || postObj.getTargetName().equals("SCENE_SELECT_CHANGED")
                || postObj.getTargetName().equals("DEFENCE_SELECT_CHANGED")
                || postObj.getTargetName().equals("LINKAGE_SELECT_CHANGED")) {
            view.refreshAdapter();
        }
    }

    /**
     * Sticky, so a wrapper posted before this presenter registered still arrives. Only wrappers
     * addressed to this class are parsed. A null wrapper or an unparsable payload shows an error
     * and calls finishView.
     */
    @Subscribe(sticky = true)
    public void editTimingInit(PostObjWrapper<String> objWrapper) {
        if (objWrapper == null) {
            showShortToast(FunSDK.TS("sorry_data_exception"));
            finishView();
            return;
        }
        if (objWrapper.getTargetName().equals(getClass().getSimpleName())) {
            // The payload is a JSON string holding a whole timing, parsed with fastjson.
            timing = com.alibaba.fastjson.JSON.parseObject(objWrapper.getPostObj(), LinkCenterSuperTiming.class);
            if (timing == null) {
                showShortToast(FunSDK.TS("sorry_data_exception"));
                finishView();
                return;
            }
            // Removed once consumed, so a later registration does not receive the same sticky
            // wrapper again.
            EventBus.getDefault().removeStickyEvent(objWrapper);

            String name = timing.getTimingName();
            if (TextUtils.isEmpty(name))
                name = "";
            boolean enable = isEnabled();
            String time = TimeFormatUtils.formatHhmm(timing.getTimeStart());
            String repeat = DateTimeUtils.formatWeekRepeat(timing.getDayStart());

            // The form gets the name, the start time formatted by formatHhmm, the enabled bit and
            // the repeat text. The lists are then loaded as in mode 1.
            view.setFormData(name, time, enable, repeat);
            view.setData(getActionList(),
                    loadScenarioOrdinals(), loadDefenceOrdinals(), loadLinkageOrdinals());
        }
    }

    /**
     * Bit i of dayStart becomes flag i for i from 0 to 6; bit 7 is the disabled flag and is left
     * out. Example: dayStart 133 (0x85) gives true, false, true, false, false, false, false.
     */
    public List<Boolean> getDayFlags() {
        if (timing == null)
            return null;
        if (dayFlags == null) {
            dayFlags = new ArrayList<>();
            for (int i = 0; i < 7; i++) {
                dayFlags.add((1 & (timing.getDayStart() >> i)) == 1);
            }
        } else {
            for (int i = 0; i < 7; i++) {
                dayFlags.set(i, (1 & (timing.getDayStart() >> i)) == 1);
            }
        }

        return dayFlags;
    }

    /**
     * Packs flag i into bit i and keeps the existing disabled bit. Example: flags true, false,
     * true give 5, and with the disabled bit set dayStart becomes 128 + 5 = 133. A null array or a
     * missing timing changes nothing. At most seven flags are expected, since an eighth would
     * reach bit 7.
     */
    public void setDayFlags(boolean[] flags) {
        if (timing == null)
            return;

        if (flags != null) {
            int dayStart = 0;
            for (int i = 0; i < flags.length; i++) {
                dayStart += (flags[i] ? 1 : 0) << i;
            }

            int disabledBit = timing.getDayStart() & 0x80;
            timing.setDayStart(disabledBit + dayStart);

            view.setWeekText(DateTimeUtils.formatWeekRepeat(timing.getDayStart()));
        }
    }

    public boolean isEnabled() {
        // Enabled means bit 7 of dayStart is clear; with no timing the result is false.
        return timing != null && ((timing.getDayStart() >> 7) & 1) == 0;
    }

    /**
     * Keeps the seven day bits and sets bit 7 only when disabling. Example: dayStart 5 with false
     * becomes 133, and 133 with true becomes 5.
     */
    public void setEnabled(boolean isEnabled) {
        if (timing != null) {
            int dayStart = timing.getDayStart() & 0x7f;
            timing.setDayStart(dayStart + (isEnabled ? 0 : 0x80));
        }
    }

    /**
     * In mode 1 each call overwrites the timing's start with TimeUtils.getCurrentHourMinute()
     * before returning it. In mode 2 the stored value is returned unchanged.
     */
    public int getTimeStart() {
        if (timing == null)
            return TimeUtils.getCurrentHourMinute();
        else {
            if (mode == 1)
                timing.setTimeStart(TimeUtils.getCurrentHourMinute());
            return timing.getTimeStart();
        }
    }

    /**
     * Example: 14:05 is stored as 1405. Does nothing while timing is null.
     */
    public void setTimeStart(int hour, int minute) {
        if (timing != null)
            timing.setTimeStart(hour * 100 + minute);
    }

    /**
     * Needs a timing to be present. The requester is created on the first save for the device that
     * is current at that moment, then reused.
     */
    public void saveTiming(String name) {
        if (timingRequester == null) {
            timingRequester = new TimingRequester(DeviceManager.getInstance().currentDevId, this);
        }

        timing.setTimingName(name);
        // The flat action list must be split back into the timing before it is sent, or edits to
        // the actions would not reach the request.
        splitActionsByType();

        // The boolean from the requester is ignored, so a save made while a previous add or change
        // is still sending sends nothing.
        if (mode == 2) {
            timingRequester.changeTiming(position, timing);
        } else if (mode == 1) {
            timingRequester.addTiming(timing);
        }
    }

    /**
     * Posts the saved timing to LinkCenterTimingPresenter with the position (-2 for an add), then
     * closes the screen.
     */
    public void onSaveSuccess(ResultSuccess result, int position) {
        showShortToast(FunSDK.TS("save_s"));
        EventBus.getDefault().post(new PostObjWrapper<>(timing, LinkCenterTimingPresenter.class.getSimpleName(), position));
        finishView();
    }

    /**
     * Shows the failure message and leaves the screen open with its edits.
     */
    public void onSaveFail(ResultFail fail) {
        showShortToast(FunSDK.TS("save_f"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops further event deliveries to this presenter. The requester then drops
        // its callback and tears down its requests.
        EventBus.getDefault().unregister(this);

        if (timingRequester != null)
            timingRequester.onDestory();
    }

    @Override
    public void onResume() {

    }


    @Override
    protected void onResultSuccess(ResultSuccess result, String action) {
        hideWaitDialog();

        // 2 is the command code TimingRequester attaches to add results and 4 the code for change
        // results; any other code only hides the dialog.
        switch (result.getRequestCmd()) {
            case 2:
                onSaveSuccess(result, -2);
                break;
            case 4:
                onSaveSuccess(result, position);
                break;
        }
    }

    @Override
    protected void onResultFail(ResultFail resultFail, String action) {
        hideWaitDialog();

        // Only add and change failures show a message.
        switch (resultFail.getFailCmd()) {
            case 2:
            case 4:
                onSaveFail(resultFail);
                break;
        }
    }

    @Override
    public void handleFailure(Object result) {
    }

    @Override
    public void onResult(Object result, String action) {
        super.onResult(result, action);
    }

    @Override
    public void onSdkResult(int cmd, Message msg, MsgContent ex) {
        hideWaitDialog();
        // SDK messages for any command go to dispatchSdkMessage after the wait dialog is hidden.
        dispatchSdkMessage(msg, ex, false);
    }
}
