/*
 * Base presenter for one output of a linked socket, shared by the power-outlet and USB subclasses,
 * which fill in its empty hook methods. It keeps the last loaded status, timing list and delay,
 * sends every request through one SocketConfigTask bound to the current device and sn, and takes
 * the replies back as its result callback. Loaded data arrives in handleFailure as a NamedValue
 * keyed by tag, while write results arrive in onResult keyed by the same tags. Status must be
 * loaded before the build methods, sendPowerState or setSwitchValue run, since all of them read
 * it.
 */
package com.smarthome.module.linkcenter.module.linksocket.presenter;

import android.os.Message;
import android.widget.Toast;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.myeye.data.DeviceManager;
import com.smarthome.base.BaseFragmentPresenter;
import com.smarthome.base.BaseResultParser;
import com.smarthome.base.NamedValue;
import com.smarthome.module.linkcenter.module.linksocket.command.SocketConfigTask;
import com.smarthome.module.linkcenter.module.linksocket.entity.LinkSocketDelay;
import com.smarthome.module.linkcenter.module.linksocket.entity.LinkSocketStatus;
import com.smarthome.module.linkcenter.module.linksocket.entity.LinkSocketTiming;
import com.smarthome.module.linkcenter.module.linksocket.entity.TimingResultWrapper;
import com.smarthome.module.linkcenter.module.linksocket.ui.LinkSocketBaseFragment;
import com.smarthome.module.linkcenter.state.LinkCenterState;

import java.util.ArrayList;
import java.util.List;

public class SocketPresenter extends BaseFragmentPresenter<LinkSocketBaseFragment> implements BaseResultParser.ResultCallback {
    /**
     * Last status loaded or passed to updateStatus; null until then and again after onDestroy.
     */
    protected LinkSocketStatus status;
    /**
     * Replaced as a whole by each loaded list and by each timing write result, including failed
     * ones.
     */
    protected List<LinkSocketTiming> timings = new ArrayList<>();
    /**
     * Created on demand by applyDelay or taken from the first loaded delay entry; a subclass's
     * sendPowerState reads it, so it must be set first.
     */
    protected LinkSocketDelay delay;
    /**
     * Set only by buildSingleTimingStatus: true when the one remaining timing is deleted;
     * subclasses pass it to deleteTiming.
     */
    protected boolean singleTiming;
    /** The timing being deleted and its statuses before the delete marked them, put back if it fails. */
    private LinkSocketTiming deletedTiming;
    private LinkSocketStatus deletedPowerStatus, deletedUsbStatus;
    protected SocketConfigTask commander;

    public SocketPresenter(LinkSocketBaseFragment fragment) {
        this.fragment = fragment;
        // The device id and sn are read once here, so a later change of current device is not
        // seen; passing this makes the task report back to onResult and handleFailure.
        commander = new SocketConfigTask(DeviceManager.getInstance().currentDevId, LinkCenterState.getInstance().getSn(), this);
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {
        // Drops the task and the loaded status and delay, so this presenter cannot send anything
        // afterwards.
        super.onDestroy();
        if (commander != null) {
            commander.onDestory();
            commander = null;
        }
        commander = null;
        status = null;
        delay = null;

    }

    public void setPowerState(boolean open) {
        // The loading message is shown even when no status is loaded yet, in which case nothing is
        // sent.
        showLoadingMessage(FunSDK.TS("socket_loading"));
        if (status != null) {
            // Maps the flag to the device's 0/1 value, e.g. true gives setSwitchValue(1).
            setSwitchValue(open ? 1 : 0);
        }
    }

    public void setSwitchState(boolean open) {
        // A plain switch change is sent as a delay of 0, which sets enable to 0 and goes out
        // through sendPowerState.
        applyDelay(open, 0);
    }

    public void refreshState() {
        queryState();
    }

    public void applyDelay(boolean open, int time) {
        showLoadingMessage(FunSDK.TS("socket_loading"));
        if (delay == null) {
            delay = new LinkSocketDelay();
        }
        // Enable is 1 only when opening with a positive time, e.g. (true, 30) gives enable 1 and
        // period 30, while (false, 30) gives enable 0 but still stores period 30.
        if (open && time > 0) {
            delay.setEnable(1);
        } else {
            delay.setEnable(0);
        }
        delay.setPeriod(time);

        sendPowerState(open);
    }

    public void sendPowerState(boolean open) {}

    @Override
    public void onSdkResult(int msgId, Message msg, MsgContent msgContent) {
        // Any SDK reply first clears the loading message, then the inherited handleMessage
        // processes the raw message.
        dismissLoading();
        handleMessage(msg, msgContent, true);
    }

    public void queryState() {}

    /**
     * Base answer is false; subclasses compare the flag against their own field.
     */
    public boolean isStateOn(boolean value) {
        return false;
    }

    public void reloadStatus() {
        // Used after a failed status write, so the shown state is reloaded from the device.
        commander.requestStatus();
    }

    public boolean isPowerOn(boolean isOn) {
        return isStateOn(isOn);
    }

    public void updateStatus(LinkSocketStatus state, List<LinkSocketStatus> resetList) {
        status = state;
        updateView();
        // The reset list goes to the task, not to this presenter.
        commander.setStatusList(resetList);
    }

    public void setSwitchValue(int value){}

    public void updateView() {}

    /**
     * Used for deleting a timing: it records the item and its current power and USB statuses
     * before the subclass overwrites them, so a failed delete can put them back in onResult. E.g.
     * position 0 with one timing gives model type -1, while position 0 with three timings copies
     * the loaded status's model type.
     */
    public LinkSocketStatus buildSingleTimingStatus(int position, LinkSocketTiming item) {
        LinkSocketStatus timingStatus = new LinkSocketStatus();
        deletedTiming = item;
        deletedPowerStatus = item.getPowerSocketStatus();
        deletedUsbStatus = item.getUSBStatus();
        if(position == 0 && timings.size() == 1) {
            singleTiming = true;
            timingStatus.setModelType(-1);
        } else {
            timingStatus.setModelType(status.getModelType());
            singleTiming = false;
        }
        timingStatus.setSubSN(status.getSubSN());
        return timingStatus;
    }

    public LinkSocketStatus buildTimingStatus(LinkSocketTiming item) {
        LinkSocketStatus timingStatus = new LinkSocketStatus();
        timingStatus.setModelType(status.getModelType());
        timingStatus.setSubSN(status.getSubSN());
        return timingStatus;
    }

    /**
     * Same result as the one-argument form; position is not used here and only matters to subclass
     * overrides.
     */
    public LinkSocketStatus buildTimingStatus(int position, LinkSocketTiming item) {
        LinkSocketStatus timingStatus = new LinkSocketStatus();
        timingStatus.setModelType(status.getModelType());
        timingStatus.setSubSN(status.getSubSN());
        return timingStatus;
    }


    public void requestSwitchSet() {}

    @Override
    public void handleFailure(Object failure) {
        if (failure instanceof NamedValue) {
            NamedValue value = (NamedValue) failure;
            if (value.getName().equals("LinkCenter.Status")) {
                if (value.getObject() == null) {
                    showToastWithDuration(FunSDK.TS("get_socket_status_f"), Toast.LENGTH_SHORT);
                    finishFragment();
                } else {
                    // Takes the first element, so the loaded list must not be empty.
                    status = ((List<LinkSocketStatus>) value.getObject()).get(0);
                    updateView();
                }


            } else if (value.getName().equals("LinkCenter.Timing")) {
                if (value.getObject() == null) {
                    showToastWithDuration(FunSDK.TS("get_socket_status_f"), Toast.LENGTH_SHORT);
                    finishFragment();
                } else {
                    timings = (List<LinkSocketTiming>) value.getObject();
                    refreshTimingList();
                }
            } else if (value.getName().equals("PowerSocket.Delay")) {
                if (value.getObject() == null) {
                    showToastWithDuration(FunSDK.TS("get_socket_status_f"), Toast.LENGTH_SHORT);
                    finishFragment();
                } else {
                    // An empty delay list keeps the current delay, which may still be null, and
                    // onDelayLoaded still runs.
                    if (((List<LinkSocketDelay>) value.getObject()).size() > 0) {
                        delay = ((List<LinkSocketDelay>) value.getObject()).get(0);
                    }
                    onDelayLoaded();
                }
            }
        } else if (failure instanceof String) {
            showToastWithDuration(FunSDK.TS("get_socket_status_f"), Toast.LENGTH_SHORT);
            finishFragment();
        }


    }

    public void refreshTimingList() {}

    public void onDelayLoaded() {}

    public void toggleSwitch() {}

    @Override
    public void onResult(Object success, String tag) {
        // Boolean results come from status and delay writes, wrapper results from timing writes,
        // and Strings carry a failure for the given tag.
        dismissLoading();
        if (success instanceof Boolean) {
            if (!(Boolean) success && tag.equals("LinkCenter.Status")) {
                reloadStatus();
            } else if (!(Boolean) success && tag.equals("PowerSocket.Delay")) {
                fragment.stopCountdown();
                showToastWithDuration(FunSDK.TS("set_socket_delay_f"), Toast.LENGTH_SHORT);
            } else if ((Boolean) success && tag.equals("PowerSocket.Delay")) {
                // The delay checked here is the one set by applyDelay; enable 0 means the change
                // was immediate, so no countdown runs.
                if (delay.getEnable() == 0)
                    fragment.stopCountdown();
                else
                    fragment.startCountdown();
            }
        } else if (success instanceof TimingResultWrapper) {
            TimingResultWrapper wrapper = (TimingResultWrapper) success;
            if (tag.equals("LinkCenter.Timing")) {
                // The list is taken even when the write failed, so the view gets the task's list
                // either way.
                timings = wrapper.getmLinkCenterTiming();
                if (wrapper.isSuccess()) {
                    if (wrapper.isDelete())
                        fragment.onTimingsSaved(wrapper.getmLinkCenterTiming(), true, true);
                    else
                        fragment.onTimingsSaved(wrapper.getmLinkCenterTiming(), true, false);
                } else {
                    if (wrapper.isDelete()) {
                        // Restores the statuses captured by buildSingleTimingStatus, undoing the
                        // marking the subclass made before sending the delete.
                        deletedTiming.setPowerSocketStatus(deletedPowerStatus);
                        deletedTiming.setUSBStatus(deletedUsbStatus);
                        fragment.onTimingsSaved(wrapper.getmLinkCenterTiming(), false, true);
                    } else
                        fragment.onTimingsSaved(wrapper.getmLinkCenterTiming(), false, false);
                }
            }
        } else if (success instanceof String) {
            if (tag.equals("LinkCenter.Status")) {
                reloadStatus();
            } else if (tag.equals("PowerSocket.Delay")) {
                fragment.stopCountdown();
                showToastWithDuration(FunSDK.TS("set_socket_delay_f"), Toast.LENGTH_SHORT);
            } else if (tag.equals("LinkCenter.Timing")) {
                showToastWithDuration(FunSDK.TS("set_socket_time_f"), Toast.LENGTH_SHORT);
            }

        }

    }

}
