/*
 * Drives the power-outlet side of the socket, where the status switch field is 1 for on and 0 for
 * off. Each timing build stamps a status with switch 1 into the item's power slot and sends the
 * add, update or delete through the task, returning null. Delay and timing queries use the
 * "PowerSocket.Switch" tag.
 */
package com.smarthome.module.linkcenter.module.linksocket.presenter;

import com.smarthome.module.linkcenter.module.linksocket.entity.LinkSocketDelay;
import com.smarthome.module.linkcenter.module.linksocket.entity.LinkSocketStatus;
import com.smarthome.module.linkcenter.module.linksocket.entity.LinkSocketTiming;
import com.smarthome.module.linkcenter.module.linksocket.ui.LinkSocketBaseFragment;

public class SwitchPresenter extends SocketPresenter {
    public SwitchPresenter(LinkSocketBaseFragment fragment) {
        super(fragment);
    }

    @Override
    public boolean isStateOn(boolean value) {
        // Compares the flag as 0/1 with the loaded switch, e.g. true with switch 1 gives true.
        return (value ? 1 : 0) == status.getSwitch();
    }

    @Override
    public LinkSocketStatus buildTimingStatus(LinkSocketTiming item) {
        // The base supplies sub sn and model type; the result is never returned, since the task
        // carries the request.
        LinkSocketStatus timingStatus = super.buildTimingStatus(item);
        timingStatus.setSwitch(1);
        item.setPowerSocketStatus(timingStatus);
        commander.addTiming(item);
        return null;
    }

    @Override
    public LinkSocketStatus buildTimingStatus(int position, LinkSocketTiming item) {
        LinkSocketStatus timingStatus = super.buildTimingStatus(position, item);
        timingStatus.setSwitch(1);
        item.setPowerSocketStatus(timingStatus);
        commander.updateTiming(position, item);
        return null;
    }

    @Override
    public LinkSocketStatus buildSingleTimingStatus(int position, LinkSocketTiming item) {

        // The base call must come first so it captures the item's old power status before this
        // line replaces it.
        LinkSocketStatus timingStatus = super.buildSingleTimingStatus(position, item);
        timingStatus.setSwitch(1);
        item.setPowerSocketStatus(timingStatus);
        commander.deleteTiming(position, item, singleTiming);
        return null;
    }

    @Override
    public void setSwitchValue(int value) {
        // Sends only on a change, e.g. switch 1 and value 1 sends nothing.
        if (status.getSwitch() != value) {
            status.setSwitch(value);
            commander.sendStatus();
        }
    }

    @Override
    public void updateView() {
        fragment.setSwitchState(status.getSwitch() == 1);
    }

    @Override
    public void requestSwitchSet() {
        commander.requestTiming("PowerSocket.Switch");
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
        // Opening flips the current switch, e.g. 0 becomes 1; closing sends the current value
        // unchanged, and a value other than 0 or 1 leaves the switch unset.
        if (open) {
            if (status.getSwitch() == 0) {
                sockeState.setSwitch(1);
            } else if (status.getSwitch() == 1) {
                sockeState.setSwitch(0);
            }
        } else {
            sockeState.setSwitch(status.getSwitch());
        }
        delay.setPowerStatus(sockeState);
        commander.setDelay(delay);

    }

    @Override
    public void queryState() {
        commander.requestDelay("PowerSocket.Switch");
    }

    @Override
    public void onDelayLoaded() {
        // With no delay loaded a default one is used, so later delay writes have an object to
        // fill.
        if (delay == null) {
            delay = new LinkSocketDelay();
        }
        fragment.openSiblingPage();
        // A countdown is restored only when enabled with a positive period.
        if (delay.getEnable() != 0) {
            int time = delay.getPeriod();
            if (time > 0) {
                fragment.onRingValueChanged(time);
            }
        }
    }

    @Override
    public void toggleSwitch() {
        // Flips the local switch only while a delay is enabled; a value other than 0 or 1 stays as
        // it is and is shown as off.
        if (delay.getEnable() != 0) {
            boolean switchOn = false;
            if (status.getSwitch() == 0) {
                status.setSwitch(1);
                switchOn = true;
            } else if (status.getSwitch() == 1) {
                status.setSwitch(0);
            }
            fragment.setSwitchState(switchOn);
        }
    }
}
