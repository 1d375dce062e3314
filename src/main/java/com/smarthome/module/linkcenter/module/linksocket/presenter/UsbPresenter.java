/*
 * Drives the USB side of the socket, where the status usbPower field is 1 for on and 0 for off. It
 * mirrors the power-outlet presenter but writes the USB slots of timings and delay, uses the
 * "PowerSocket.Usb" tag and opens the timing list once the delay loads. Each timing build stamps a
 * status with usbPower 1 into the item and sends it through the task, returning null.
 */
package com.smarthome.module.linkcenter.module.linksocket.presenter;

import com.lib.FunSDK;
import com.smarthome.module.linkcenter.module.linksocket.entity.LinkSocketDelay;
import com.smarthome.module.linkcenter.module.linksocket.entity.LinkSocketStatus;
import com.smarthome.module.linkcenter.module.linksocket.entity.LinkSocketTiming;
import com.smarthome.module.linkcenter.module.linksocket.ui.LinkSocketBaseFragment;

public class UsbPresenter extends SocketPresenter {
    public UsbPresenter(LinkSocketBaseFragment fragment) {
        super(fragment);
    }


    @Override
    public boolean isStateOn(boolean value) {
        // Compares the flag as 0/1 with the loaded usbPower, e.g. false with usbPower 0 gives
        // true.
        return (value ? 1 : 0) == status.getUsbPower();
    }

    @Override
    public LinkSocketStatus buildTimingStatus(LinkSocketTiming item) {
        // The base supplies sub sn and model type; the built status goes into the item's USB slot
        // and the method returns null.
        LinkSocketStatus timingStatus = super.buildTimingStatus(item);
        timingStatus.setUsbPower(1);
        item.setUSBStatus(timingStatus);
        commander.addTiming(item);
        return null;
    }

    @Override
    public LinkSocketStatus buildTimingStatus(int position, LinkSocketTiming item) {
        LinkSocketStatus timingStatus = super.buildTimingStatus(position, item);
        timingStatus.setUsbPower(1);
        item.setUSBStatus(timingStatus);
        commander.updateTiming(position, item);
        return null;
    }

    @Override
    public LinkSocketStatus buildSingleTimingStatus(int position, LinkSocketTiming item) {
        // The base call must come first so it captures the item's old USB status before this line
        // replaces it.
        LinkSocketStatus timingStatus = super.buildSingleTimingStatus(position, item);
        timingStatus.setUsbPower(1);
        item.setUSBStatus(timingStatus);
        commander.deleteTiming(position, item, singleTiming);
        return null;
    }

    @Override
    public void setSwitchValue(int value) {

        // Sends only on a change and shows its own loading message, so a caller that already
        // showed one shows it again.
        if (status.getUsbPower() != value) {
            status.setUsbPower(value);
            showLoadingMessage(FunSDK.TS("socket_loading"));
            commander.sendStatus();
        }
    }

    @Override
    public void updateView() {
        fragment.setSwitchState(status.getUsbPower() == 1);
    }

    @Override
    public void requestSwitchSet() {
        commander.requestTiming("PowerSocket.Usb");
    }

    @Override
    public void refreshTimingList() {
        fragment.onTimingsLoaded(timings);
    }

    @Override
    public void sendPowerState(boolean open) {
        LinkSocketStatus sockeState = new LinkSocketStatus();
        sockeState.setSubSN(status.getSubSN());
        sockeState.setModelType(status.getModelType());
        // Opening flips the current USB power, e.g. 1 becomes 0; closing sends the current value
        // unchanged, and a value other than 0 or 1 leaves it unset.
        if (open) {
            if (status.getUsbPower() == 0) {
                sockeState.setUsbPower(1);
            } else if (status.getUsbPower() == 1) {
                sockeState.setUsbPower(0);
            }
        } else {
            sockeState.setUsbPower(status.getUsbPower());
        }
        // Requires delay to be set, which applyDelay does before calling here.
        delay.setUsbStatus(sockeState);
        commander.setDelay(delay);

    }

    @Override
    public void queryState() {
        commander.requestDelay("PowerSocket.Usb");
    }

    @Override
    public void onDelayLoaded() {
        // With no delay loaded a default one is used before the timing list opens.
        if (delay == null) {
            delay = new LinkSocketDelay();
        }
        fragment.openTimingList();
        // A countdown is restored only when enabled with a positive period, e.g. period 45 passes
        // 45 to the fragment.
        if (delay.getEnable() != 0) {
            int time = delay.getPeriod();
            if (time > 0) {
                fragment.onRingValueChanged(time);
            }
        }
    }

    @Override
    public void toggleSwitch() {
        // Flips the local USB power only while a delay is enabled; a value other than 0 or 1 stays
        // as it is and is shown as off.
        if (delay.getEnable() != 0) {
            boolean switchOn = false;
            if (status.getUsbPower() == 0) {
                status.setUsbPower(1);
                switchOn = true;
            } else if (status.getUsbPower() == 1) {
                status.setUsbPower(0);
            }
            fragment.setSwitchState(switchOn);
        }
    }
}
