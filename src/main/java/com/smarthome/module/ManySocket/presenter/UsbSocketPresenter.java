/*
 * Runs the USB-port screen of a multi-outlet socket, working like the power presenter but for a
 * single USB output. A status event sets three toggles (USB switch, auto mode, sensor power) and
 * then requests the USB delay and the USB timing list. The delay record arrives through
 * handleFailure as a PowerSocketDelay body, and the timing list through an EventBus subscriber.
 * User edits change the cached status, delay or timing objects and send them whole through a
 * ManySocketConfigHandler. onResult routes replies by command name, and failed timing edits
 * restore the cached list before a ManySocketTimingWrapper with the outcome is posted.
 */
package com.smarthome.module.ManySocket.presenter;

import android.os.Message;
import android.widget.Toast;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.myeye.data.DeviceManager;
import com.mobile.myeye.json.PowerSocketDelay;
import com.smarthome.base.BaseFragmentPresenter;
import com.smarthome.base.BaseResultParser;
import com.smarthome.module.ManySocket.control.ManySocketConfigHandler;
import com.smarthome.module.ManySocket.entity.ManySocketResult;
import com.smarthome.module.ManySocket.entity.ManySocketStatus;
import com.smarthome.module.ManySocket.entity.ManySocketTimingWrapper;
import com.smarthome.module.ManySocket.entity.ManySocketUSBTiming;
import com.smarthome.module.ManySocket.entity.PowerSocketTiming;
import com.smarthome.module.ManySocket.ui.ManySocketUSBFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UsbSocketPresenter extends BaseFragmentPresenter<ManySocketUSBFragment> implements BaseResultParser.ResultCallback {
    private PowerSocketDelay usbDelay;
    private ManySocketStatus status;
    private ManySocketConfigHandler sender;
    private ManySocketUSBTiming usbTiming;
    /**
     * The timing item removed or replaced by the most recent edit, kept so a failed remove or
     * update can put it back.
     */
    private PowerSocketTiming pendingUsbTimingItem;

    public UsbSocketPresenter(ManySocketUSBFragment fragment) {
        this.fragment = fragment;
        // Bound to the device id that is current at construction; replies come back through this
        // object's ResultCallback methods.
        sender = new ManySocketConfigHandler(DeviceManager.getInstance().currentDevId, this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {

    }

    public PowerSocketTiming getUsbTiming(int position) {
        // Returns null until a timing object has arrived, or when it reports isNULL.
        if (usbTiming == null || usbTiming.isNULL()) {
            return null;
        } else {
            return usbTiming.get(position);
        }
    }

    //请求状态叠加同步
    public void requestUsbDelaySwitch() {
        showWaitDialog();
        sender.sendRawCommand("PowerSocket.DelayUsbPower");
    }

    public void requestAutoUsb() {
        showWaitDialog();
        sender.sendCommand("PowerSocket.AutoUsb");
    }

    @Subscribe
    public void initStatus(ManySocketStatus manySocketStatus) {
        applyUsbStatus(manySocketStatus);//usb开关，传感器在这边
        requestUsbDelaySwitch();
        requestAutoUsb();
    }

    /**
     * Stores the record and shows a countdown only while enable is nonzero: periodOn when mode is
     * 0, periodOff otherwise.
     */
    public void onUsbDelay(PowerSocketDelay powerSocketDelay) {
        this.usbDelay = powerSocketDelay;
        if (usbDelay.getEnable() != 0) {
            if (usbDelay.getMode() == 0) {
                fragment.showCountdown(usbDelay.getPeriodOn());
            } else {
                fragment.showCountdown(usbDelay.getPeriodOff());
            }
        }
    }

    //初始化usb的ui状态
    public void applyUsbStatus(ManySocketStatus status) {
        this.status = status;
        // Each toggle is checked only when its field equals exactly 1.
        fragment.updateCheckedState(status.getSwitchUSB() == 1, status.getAutoUSB() == 1, status.getSensorUsbPower() == 1);
    }

    /**
     * data[0] is the switch, data[1] auto and data[2] sensor, and only one field is written per
     * call, tested in that reverse order. For example, {0,1,0} sets auto to 1 and {0,0,0} writes 0
     * to the switch. An empty status is created if none is cached yet.
     */
    public void setUsbStatus(int... data) {
        showWaitDialog();
        if (status == null) status = new ManySocketStatus();
        if (data[2] == 1) {
            status.setSensorUsbPower(data[2]);
        } else if (data[1] == 1) {
            status.setAutoUSB(data[1]);
        } else {
            status.setSwitchUSB(data[0]);
        }
        sender.sendStatus(status, 0);
    }

    /**
     * A countdown of 0 clears both periods and leaves mode unchanged. Otherwise the direction
     * comes from the cached switch state, so status must be set. For example, with the switch on
     * and countdown 300, periodOff becomes 300 and mode 1. The record is tagged with the USB delay
     * command name and enabled from data[0].
     */
    public void setUsbDelay(int delayCountdown, int... data) {
        showWaitDialog();
        if (usbDelay == null) {
            usbDelay = new PowerSocketDelay();
        }
        if (delayCountdown == 0) {
            usbDelay.setPeriodOn(0);
            usbDelay.setPeriodOff(0);
        } else {
            //先获取当前开关状态
            if (status.getSwitchUSB() == 0) {
                usbDelay.setPeriodOn(delayCountdown);
                usbDelay.setPeriodOff(0);
                usbDelay.setMode(0);
            } else {
                usbDelay.setPeriodOn(0);
                usbDelay.setPeriodOff(delayCountdown);
                usbDelay.setMode(1);
            }
        }
        usbDelay.setType("PowerSocket.DelayUsbPower");
        usbDelay.setEnable(data[0]);
        sender.sendDelay(usbDelay, 0);
    }

    @Subscribe
    public void timingFilter(ManySocketTimingWrapper wrapper) {
        if (wrapper == null) {
            dismissLoading();
            return;
        }
        if (wrapper.getSendObject() != 1) {
            return;
        }
        switch (wrapper.getType()) {
            case 0:
                addUsbTiming(wrapper.getTiming());
                break;
            case 1:
                updateUsbTiming(wrapper.getPos(), wrapper.getTiming());
                break;
            case 2:
                removeUsbTiming(wrapper.getPos());
                break;
        }
    }

    /**
     * Creates the timing holder if it is missing, appends the item and sends the full list with
     * order type 0.
     */
    public void addUsbTiming(PowerSocketTiming timing) {
        showWaitDialog();
        if (usbTiming == null) {
            usbTiming = new ManySocketUSBTiming();
        }
        usbTiming.getUsbSocketsTiming().add(timing);
        sender.sendUsbTiming(usbTiming, 0, 0);
    }

    /**
     * Keeps the removed item so onUsbTimingRemoveResult can reinsert it at pos on failure.
     */
    public void removeUsbTiming(int pos) {
        showWaitDialog();
        pendingUsbTimingItem = usbTiming.getUsbSocketsTiming().get(pos);
        usbTiming.remove(pos);
        sender.sendUsbTiming(usbTiming, pos, 2);
    }

    /**
     * The previous item is kept so a failed update can be put back at pos.
     */
    public void updateUsbTiming(int pos, PowerSocketTiming timing) {
        showWaitDialog();
        pendingUsbTimingItem = usbTiming.getUsbSocketsTiming().get(pos);
        usbTiming.getUsbSocketsTiming().set(pos, timing);
        sender.sendUsbTiming(usbTiming, pos, 1);
    }

    /**
     * Only failure is reported; on success the toggles are already set.
     */
    public void onUsbSwitchResult(ManySocketResult result) {
        if (!result.isSuccess()) {
            showToastWithDuration(FunSDK.TS("set_failure"), Toast.LENGTH_SHORT);
        }
    }

    /**
     * On success, the ring animation starts only if the delay that was sent is enabled.
     */
    public void onUsbDelayResult(ManySocketResult result) {
        if (!result.isSuccess()) {
            showToastWithDuration(FunSDK.TS("set_delay_task_f"), Toast.LENGTH_SHORT);
        } else {
            if (usbDelay.getEnable() != 0) {
                fragment.startRingAnimation();
            }
        }
    }

    //设置定时回调
    private void onUsbTimingResult(ManySocketResult result) {
        // The order type picks the handler: 0 add, 1 update, 2 remove. Any other value is ignored.
        int orderType = result.getOrderType();//0添加1修改2删除
        switch (orderType) {
            case 0:
                onUsbTimingAddResult(result.isSuccess());
                break;
            case 1:
                onUsbTimingUpdateResult(result.getPos(), result.isSuccess());
                break;
            case 2:
                onUsbTimingRemoveResult(result.getPos(), result.isSuccess());
                break;
        }
    }

    public void onUsbTimingAddResult(boolean success) {
        if (success) {
            fragment.refreshTimingList();
        } else {
            // Adds always append, so the last element is the one just added.
            usbTiming.remove(usbTiming.size() - 1);
        }
        EventBus.getDefault().post(new ManySocketTimingWrapper(2, 0, success));
    }

    public void onUsbTimingRemoveResult(int pos, boolean success) {
        if (success) {
            fragment.refreshTimingList();
        } else {//删除失败将删除的item还回去
            usbTiming.add(pos, pendingUsbTimingItem);
        }
        EventBus.getDefault().post(new ManySocketTimingWrapper(2, 2, success));
    }

    public void onUsbTimingUpdateResult(int pos, boolean state) {
        if (state) {
            fragment.refreshTimingList();
        } else {
            usbTiming.set(pos, pendingUsbTimingItem);
        }
        EventBus.getDefault().post(new ManySocketTimingWrapper(2, 1, state));
    }

    public int getUsbStatus(int which) {//0:开关, 1:自动模式, 其他:传感器
        return getUsbStatusValue(which);
    }

    /**
     * 0 returns the switch, 1 auto mode, and any other value the sensor flag. Status must already
     * be loaded.
     */
    public int getUsbStatusValue(int which) {
        return which == 0 ?
                status.getSwitchUSB() : (which == 1 ?
                status.getAutoUSB() : status.getSensorUsbPower());
    }

    @Subscribe
    public void responseGetTimingList(ManySocketUSBTiming list) {
        dismissLoading();
        if (list == null) {
            showToastWithDuration(FunSDK.TS("ManySocket_status_exception"), Toast.LENGTH_SHORT);
            finishFragment();
            return;
        }
        usbTiming = list;
        if (usbTiming.isNULL()) {
            usbTiming.setUsbSocketsTiming(new ArrayList<PowerSocketTiming>());
        }
        fragment.showTimingList(usbTiming.getUsbSocketsTiming());
    }

    /**
     * Updates only the cached switch state, without sending. A mode 0 delay leaves the switch on
     * and checked, mode 1 leaves it off, and other modes leave status untouched. Auto and sensor
     * are always shown unchecked.
     */
    public void syncUsbSwitch() {
        boolean checked = false, auto = false, sensor = false;
        if (usbDelay.getMode() == 0) {
            status.setSwitchUSB(1);
            checked = true;
        } else if (usbDelay.getMode() == 1) {
            status.setSwitchUSB(0);
        }
        fragment.updateCheckedState(checked, auto, sensor);
    }

    /**
     * Sends a disabled, zeroed delay and resets the ring only when the cached delay is enabled;
     * otherwise it does nothing.
     */
    public void clearUsbDelay() {
        if (usbDelay == null) {
            usbDelay = new PowerSocketDelay();
        }
        if (usbDelay.getEnable() != 0) {
            fragment.resetRingView();
            usbDelay.setPeriodOn(0);
            usbDelay.setPeriodOff(0);
            usbDelay.setEnable(0);
            usbDelay.setType("PowerSocket.DelayUsbPower");
            sender.sendDelay(usbDelay, 0);
        }
    }

    /**
     * Creates an empty holder when none exists, so later adds have a list to append to. The limit
     * is 10 entries.
     */
    public boolean isUsbTimingFull() {
        if (usbTiming == null) {
            usbTiming = new ManySocketUSBTiming();
            usbTiming.setUsbSocketsTiming(new ArrayList<PowerSocketTiming>());
        }
        return usbTiming.size() >= 10;
    }

    @Override
    public void handleFailure(Object msgBody) {
        dismissLoading();
        if (msgBody instanceof String) {
            showToastWithDuration(FunSDK.TS("I'm sorry to get the data failed"), Toast.LENGTH_SHORT);
            finishFragment();
            return;
        }
        if (msgBody instanceof PowerSocketDelay) {
            PowerSocketDelay delay = (PowerSocketDelay) msgBody;
            onUsbDelay(delay);
        }
    }

    @Override
    public void onResult(Object result, String cmdName) {
        dismissLoading();
        if (!(result instanceof ManySocketResult)) {
            return;
        }
        switch (cmdName) {
            case "PowerSocket.DelayUsbPower":
                onUsbDelayResult((ManySocketResult) result);
                break;
            case "OPPowerSocketGet":
                onUsbSwitchResult((ManySocketResult) result);
                break;
            case "PowerSocket.AutoUsb":
                onUsbTimingResult((ManySocketResult) result);
                break;
        }
    }

    @Override
    public void onSdkResult(int msgId, Message msg, MsgContent msgContent) {
        dismissLoading();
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
