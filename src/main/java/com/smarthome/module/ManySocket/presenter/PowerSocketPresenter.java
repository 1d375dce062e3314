/*
 * Runs the power-outlet screen of a multi-outlet socket. It receives device status, per-outlet
 * delay records and the timing list as EventBus events and caches them in fields. User edits
 * change those cached objects first, then send the whole object through a ManySocketConfigHandler
 * bound to the current device. A status event (initStatus) fills the switch and timing toggles and
 * then requests the delay and timing data, so later handlers expect status to be set already.
 * onResult routes each reply by command name: delay replies restore saved flags, switch replies
 * start countdowns, and timing replies undo a failed add, update or remove before posting a
 * ManySocketTimingWrapper with the outcome.
 */
package com.smarthome.module.ManySocket.presenter;

import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.myeye.data.DeviceManager;
import com.mobile.myeye.json.PowerSocketDelay;
import com.smarthome.base.BaseFragmentPresenter;
import com.smarthome.base.BaseResultParser;
import com.smarthome.module.ManySocket.control.ManySocketConfigHandler;
import com.smarthome.module.ManySocket.entity.ManySocketDelay;
import com.smarthome.module.ManySocket.entity.ManySocketPowerTiming;
import com.smarthome.module.ManySocket.entity.ManySocketPowerTimingItem;
import com.smarthome.module.ManySocket.entity.ManySocketResult;
import com.smarthome.module.ManySocket.entity.ManySocketStatus;
import com.smarthome.module.ManySocket.entity.ManySocketTimingWrapper;
import com.smarthome.module.ManySocket.entity.PowerSocketTiming;
import com.smarthome.module.ManySocket.ui.ManySocketPowerFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PowerSocketPresenter extends BaseFragmentPresenter<ManySocketPowerFragment> implements BaseResultParser.ResultCallback {
    /**
     * Per-outlet delay records indexed by outlet position, set by responseGetDelay and edited in
     * place by setPowerDelay, setPowerTiming and onSwitchResult.
     */
    private ManySocketDelay delay;
    private ManySocketStatus status;
    private ManySocketConfigHandler sender;
    private ManySocketPowerTiming timing;
    /**
     * The item replaced or removed by the most recent timing update or remove, kept so the failure
     * handler can put it back; only one edit can be undone at a time.
     */
    private ManySocketPowerTimingItem pendingTimingItem;
    /**
     * Enable flags of the outlets other than the one being edited in setPowerDelay, stored in list
     * order so onDelayResult can restore them; two slots cover a three-record list minus the
     * target.
     */
    private int[] savedEnables;

    public PowerSocketPresenter(ManySocketPowerFragment fragment) {
        this.fragment = fragment;
        // The sender is bound to the device id that is current at construction, and its results
        // come back through this object's ResultCallback methods.
        sender = new ManySocketConfigHandler(DeviceManager.getInstance().currentDevId, this);
        savedEnables = new int[2];
        // Registered here and unregistered in onDestroy; the @Subscribe methods below only receive
        // events between those two calls.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {

    }

    public ManySocketPowerTimingItem getTiming(int position) {
        // Returns null until a timing object has arrived, or when that object reports isNULL.
        if (timing == null || timing.isNULL()) {
            return null;
        } else return timing.get(position);
    }

    /**
     * Reads the timing flag for outlet pos from the cached status; if the timing list or status is
     * missing, it closes the fragment and returns -1.
     */
    public int getPowerTimingState(int pos) {
        int state = -1;
        if (timing == null || status == null) {
            showToastWithDuration(FunSDK.TS("socket_state_exception"), Toast.LENGTH_LONG);
            finishFragment();
        } else {
            state = status.getPowerTimingByPos(pos);
        }
        return state;
    }

    /**
     * Flips the cached switch value locally without sending it: |0-1| = 1 and |1-1| = 0. The
     * checkbox is updated only when the old value equals that outlet's delay mode. For example,
     * switch 0 with mode 0 stores 1 and shows the switch checked.
     */
    public void togglePowerSwitch(final int pos) {
        if (status == null || delay == null) {
            showToastWithDuration(FunSDK.TS("socket_state_exception"), Toast.LENGTH_LONG);
            finishFragment();
            return;
        }
        int mode = delay.get(pos).getMode();
        int powerSwitch = status.getPowerSwitchByPos(pos);
        status.setPowerSwitchByPos(pos, Math.abs(powerSwitch - 1));
        if (powerSwitch != mode) return;
        fragment.setSwitchChecked(pos, (powerSwitch == 0));
    }

    /**
     * The status is stored before validation, so an invalid status still replaces the cached one.
     * A ret value other than 100 closes the fragment.
     */
    private void applyStatus(ManySocketStatus manySocketStatus) {
        this.status = manySocketStatus;
        if (status == null || status.getRet() != 100) {
            showToastWithDuration(FunSDK.TS("get_socket_status_f"), Toast.LENGTH_LONG);
            finishFragment();
            return;
        }
        // One row for each of three outlets: column 0 is "switch on" and column 1 is "timing on",
        // each meaning a value of exactly 1.
        boolean[][] states = new boolean[3][2];
        for (int i = 0; i < states.length; i++) {
            states[i][0] = (status.getPowerSwitchByPos(i) == 0x01);
            states[i][1] = (status.getPowerTimingByPos(i) == 0x01);
        }
        fragment.setSwitchStates(states);
    }

    @Subscribe
    public void responseGetDelay(ManySocketDelay delay) {
        dismissLoading();
        this.delay = delay; //初始化delay
        if (delay == null || !delay.checkDelayList()) {
            showToastWithDuration(FunSDK.TS("get_socket_delay_status_f"), Toast.LENGTH_LONG);
            finishFragment();
            return;
        }
        //返回有效值后重置ui
        int[][] data = new int[3][2];
        for (int i = 0; i < delay.size(); i++) {
            PowerSocketDelay rec = delay.get(i);
            data[i][0] = rec.getEnable();
            if (delay.get(i).getMode() == 0) {
                data[i][1] = rec.getPeriodOn();
            } else {
                data[i][1] = rec.getPeriodOff();
            }
        }
        fragment.setDelayCountdowns(data);
    }

    /**
     * 在第一次请求电源延时
     */
    private void requestDelaySwitch() {
        showWaitDialog();
        sender.sendRawCommand("PowerSocket.DelaySwitch");
    }

    private void requestAutoSwitch() {
        showWaitDialog();
        sender.sendCommand("PowerSocket.AutoSwitch");
    }

    /**
     * Priority 1 makes EventBus call this before default-priority ManySocketStatus subscribers
     * posted on the same thread. Status is applied first because the delay and timing handlers
     * that follow read it.
     */
    @Subscribe(priority = 1)
    public void initStatus(ManySocketStatus manySocketStatus) {
        Log.e("initStatus", "power");
        applyStatus(manySocketStatus);
        requestDelaySwitch();
        requestAutoSwitch();
    }

    /**
     * 设置插座开关
     *
     * @param data data[0] 位置, data[1] 开关状态
     */
    public void setPowerSwitch(final int... data) {
        // data[0] is the outlet position and data[1] the switch value. The outlet's timing flag is
        // cleared too, so switching by hand turns off that outlet's timing in the same status
        // send.
        if (status == null) {
            showToastWithDuration(FunSDK.TS("ManySocket_status_exception"), Toast.LENGTH_SHORT);
            finishFragment();
            return;
        }
        showWaitDialog();
        status.setPowerSwitchByPos(data[0], data[1]);
        status.setPowerTimingByPos(data[0], 0);
        sender.sendStatus(status, data[0]);
    }

    /**
     * 设置插座定时
     *
     * @param position 位置索引 (atm : 0-2)
     * @param state    开启或关闭
     */
    public void setPowerTiming(final int position, final int state) {
        // Needs cached status and at least three delay records. It disables that outlet's delay
        // locally (enable 0), then sends the whole status with the position.
        if (status == null || delay == null) {
            showToastWithDuration(FunSDK.TS("ManySocket_status_exception"), Toast.LENGTH_SHORT);
            finishFragment();
            return;
        }
        if (delay.size() < 3) {
            showToastWithDuration(FunSDK.TS("ManySocket_delay_status_exception"), Toast.LENGTH_SHORT);
            finishFragment();
            return;
        }
        showWaitDialog();
        delay.get(position).setEnable(0);
        status.setPowerTimingByPos(position, state); //设置定时状态
        sender.sendStatus(status, position);
    }

    // data[0] 启用状态, data[1] 位置
    public void setPowerDelay(final int delayCountdown, final int... data) {
        // data[0] is the enable flag and data[1] the outlet position; a negative position is
        // ignored after validation. Every other outlet has its enable saved and set to -1 before
        // sending. For example, target 1 of 3 saves outlet 0's flag in slot 0 and outlet 2's flag
        // in slot 1. The target gets both periods set to the countdown, plus its mode and enable.
        if (delay == null || !delay.checkDelayList()) {
            showToastWithDuration(FunSDK.TS("ManySocket_status_exception"), Toast.LENGTH_SHORT);
            finishFragment();
            return;
        }
        if (data[1] < 0) { //position
            return;
        }
        showWaitDialog();
        int j = 0;
        List<PowerSocketDelay> list = delay.getPowerSocketDelay();
        for (int i = 0; i < list.size(); i++) {
            if (i != data[1]) {
                savedEnables[j] = list.get(i).getEnable();
                list.get(i).setEnable(-1);
                j++;
                continue;
            }
            PowerSocketDelay delayBean = list.get(i);
            delayBean.setPeriodOff(delayCountdown);
            delayBean.setPeriodOn(delayCountdown);
            // The delay mode follows the outlet's current switch value.
            delayBean.setMode(status.getPowerSwitchByPos(i));
            delayBean.setEnable(data[0]);
        }
        // The reply reaches onDelayResult, which restores the -1 flags from savedEnables.
        sender.sendDelaySwitch(delay, data[1]);
    }

    /**
     * On failure it only shows a toast. On success it clears that outlet's delay record (enable
     * -1, both periods 0) and starts the fragment's countdown for the reported position.
     */
    private void onSwitchResult(ManySocketResult result) {
        if (!result.isSuccess()) {
            showToastWithDuration(FunSDK.TS("set_failure"), Toast.LENGTH_SHORT);
            return;
        }
        if (delay == null || !delay.checkDelayList()) {
            showToastWithDuration(FunSDK.TS("ManySocket_status_exception"), Toast.LENGTH_SHORT);
            finishFragment();
            return;
        }
        delay.get(result.getPos()).setEnable(-1);
        delay.get(result.getPos()).setPeriodOn(0);
        delay.get(result.getPos()).setPeriodOff(0);
        fragment.startDelayCountdown(result.getPos());
        dismissLoading();
    }

    /**
     * Restores the other outlets' enable flags before checking success, walking j in the same
     * order setPowerDelay used to fill savedEnables. The countdown is stopped only on success,
     * when the target's enable was sent as 0.
     */
    private void onDelayResult(ManySocketResult result) {
        //恢复所有值
        int j = 0;
        for (int i = 0; i < delay.size(); i++) {
            if (i != result.getPos()) {
                delay.get(i).setEnable(savedEnables[j]);
                j++;
            }
        }
        if (!result.isSuccess()) {
            showToastWithDuration(FunSDK.TS("set_delay_failed"), Toast.LENGTH_SHORT);
        } else {
            dismissLoading();
            if (delay.get(result.getPos()).getEnable() == 0) {
                fragment.stopDelayCountdown(result.getPos());
            }
        }
    }

    /**
     * Creates an empty timing holder when none exists, which also gives addTiming a list to append
     * to. The limit is 10 entries.
     */
    public boolean isTimingFull() {
        if (timing == null) {
            timing = new ManySocketPowerTiming();
            timing.setPowerTimingList(new ArrayList<ManySocketPowerTimingItem>());
        }
        return timing.size() >= 10;
    }

    @Subscribe
    public void timingFilter(ManySocketTimingWrapper wrapper) {
        if (wrapper == null) {
            dismissLoading();
            return;
        }
        if (wrapper.getSendObject() != 0) {
            return;
        }
        switch (wrapper.getType()) {
            case 0:
                addTiming(wrapper.getTiming());
                break;
            case 1:
                updateTiming(wrapper.getPos(), wrapper.getTiming());
                break;
            case 2:
                removeTiming(wrapper.getPos());
                break;
        }
    }

    /**
     * this.timing must already exist, from isTimingFull or responseGetTimingList. The item is cast
     * to ManySocketPowerTimingItem and appended, and the full list is sent with order type 0.
     */
    public void addTiming(PowerSocketTiming timing) {
        showWaitDialog();
        this.timing.getPowerTimingList().add((ManySocketPowerTimingItem) timing);
        sender.sendPowerTiming(this.timing, 0, 0);
    }

    /**
     * Keeps the removed item in pendingTimingItem so onTimingRemoveResult can reinsert it at pos
     * if the device rejects the change.
     */
    public void removeTiming(int pos) {
        showWaitDialog();
        pendingTimingItem = timing.getPowerTimingList().get(pos);
        timing.remove(pos);
        sender.sendPowerTiming(timing, pos, 2);
    }

    /**
     * The old item is kept before being overwritten, so a failed update can restore it at the same
     * position.
     */
    public void updateTiming(int pos, PowerSocketTiming timing) {
        showWaitDialog();
        pendingTimingItem = this.timing.getPowerTimingList().get(pos);
        this.timing.getPowerTimingList().set(pos, (ManySocketPowerTimingItem) timing);
        sender.sendPowerTiming(this.timing, pos, 1);
    }

    /**
     * A null result posts a failure wrapper right away. Otherwise the order type chosen when
     * sending (0 add, 1 update, 2 remove) picks the handler, and any other value is ignored.
     */
    private void onTimingResult(ManySocketResult result) {
        if (result == null) {
            Log.e(PowerSocketPresenter.class.getSimpleName(), "responseSetTimingFilter param null");
            EventBus.getDefault().post(new ManySocketTimingWrapper(2, -1, false));
            return;
        }
        int orderType = result.getOrderType();//0添加1更新2删除
        switch (orderType) {
            case 0:
                onTimingAddResult(result.isSuccess());
                break;
            case 1:
                onTimingUpdateResult(result.getPos(), result.isSuccess());
                break;
            case 2:
                onTimingRemoveResult(result.getPos(), result.isSuccess());
                break;
        }
    }

    public void onTimingAddResult(boolean success) {
        if (success) {
            fragment.refreshTimingList();
        } else {
            // Adds always append, so the last element is the one just added.
            timing.remove(timing.size() - 1); // 添加失败，移除上次添加的项,注意位置
        }
        EventBus.getDefault().post(new ManySocketTimingWrapper(2, 0, success));
    }

    public void onTimingRemoveResult(int pos, boolean success) {
        if (success) {
            //删除成功
            fragment.refreshTimingList();
        } else {
            //删除失败
            timing.add(pos, pendingTimingItem); //重新add回去
        }
        EventBus.getDefault().post(new ManySocketTimingWrapper(2, 2, success));
    }

    public void onTimingUpdateResult(int pos, boolean state) {
        if (state) {
            fragment.refreshTimingList();
        } else {
            timing.set(pos, pendingTimingItem);
        }
        EventBus.getDefault().post(new ManySocketTimingWrapper(2, 1, state));
    }

    //收到获取定时回调
    @Subscribe
    public void responseGetTimingList(ManySocketPowerTiming list) {
        if (list == null) {
            dismissLoading();
            showToastWithDuration(FunSDK.TS("ManySocket_status_exception"), Toast.LENGTH_SHORT);
            finishFragment();
            return;
        }
        timing = list;
        if (timing.isNULL()) {
            timing.setPowerTimingList(new ArrayList<ManySocketPowerTimingItem>());
        }
        fragment.showTimingList(timing.getPowerTimingList());
        dismissLoading();
    }

    @Override
    public void handleFailure(Object msgBody) {
        dismissLoading();
        if (msgBody == null) {
            showToastWithDuration(FunSDK.TS("data_abnormal"), Toast.LENGTH_LONG);
            finishFragment();
            return;
        }
        if (msgBody instanceof ManySocketStatus) {
            applyStatus((ManySocketStatus) msgBody);
        }
    }

    @Override
    public void onResult(Object result, String cmdName) {
        dismissLoading();
        if (!(result instanceof ManySocketResult)) {
            return;
        }
        switch (cmdName) {
            case "PowerSocket.DelaySwitch":
                onDelayResult((ManySocketResult) result);
                break;
            case "OPPowerSocketGet":
                onSwitchResult((ManySocketResult) result);
                break;
            case "PowerSocket.AutoSwitch":
                onTimingResult((ManySocketResult) result);
                break;
        }
    }

    @Override
    public void onSdkResult(int msgId, Message msg, MsgContent msgContent) {
        handleMessage(msg, msgContent, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (sender != null) {
            sender.onDestory();
            sender = null;
        }
        EventBus.getDefault().unregister(this);
    }
}
