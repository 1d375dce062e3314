/*
 * Edits one curtain timing entry. The base TimingItemController supplies the entry being edited,
 * and this class gives that entry its own copy of the curtain command, fills the command from a
 * choice posted on the event bus, and refuses to save until a command is set. Before the entry
 * goes out, sendEnableRequest stamps it with the request's model type and sub-device serial. The
 * status text shown to the user is derived from the command each time it is needed.
 */
package com.smarthome.module.linkcenter.module.curtains.timing;

import com.lib.FunSDK;
import com.smarthome.entity.PostObjWrapper;
import com.smarthome.module.linkcenter.module.common.module.timing.BaseTimingItemFragment;
import com.smarthome.module.linkcenter.module.common.module.timing.TimingEntry;
import com.smarthome.module.linkcenter.module.common.module.timing.TimingItemController;
import com.smarthome.module.linkcenter.module.common.module.timing.TimingRequestTask;
import com.smarthome.module.linkcenter.module.curtains.control.CurtainsTimingRequest;
import com.smarthome.module.linkcenter.module.curtains.entity.CurtainsControl;
import com.smarthome.module.linkcenter.module.curtains.entity.CurtainsTiming;
import com.smarthome.module.linkcenter.module.curtains.ui.ChooseCurtainControlDlgActivity;
import com.smarthome.module.linkcenter.module.curtains.ui.CurtainsTimingItemFragment;

import org.greenrobot.eventbus.Subscribe;

public class CurtainsTimingItemPresenter extends TimingItemController {

    @Override
    protected TimingEntry createTiming() {
        return newCurtainsTiming();
    }

    @Override
    protected void bindTiming(TimingEntry timing) {
        copyFrom((CurtainsTiming) timing);
    }

    public CurtainsTimingItemPresenter(CurtainsTimingItemFragment fragment, String devMac, String subSN, int modelType) {
        super(fragment, devMac, subSN, modelType);
    }

    protected CurtainsTiming newCurtainsTiming() {
        return new CurtainsTiming();
    }

    @Override
    protected TimingRequestTask createRequest(String devMac, String subSN, int modelType) {
        return new CurtainsTimingRequest(devMac, subSN, modelType);
    }

    protected void copyFrom(CurtainsTiming timing) {
        ((CurtainsTiming) editingTiming).setCurtainsControl(new CurtainsControl());
        try {
            org.apache.commons.beanutils.PropertyUtils.copyProperties(((CurtainsTiming) editingTiming).getCurtainsControl(), timing.getCurtainsControl());
        } catch (IllegalAccessException | java.lang.reflect.InvocationTargetException | NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getTimingTitle() {
        return getStatusText();
    }

    @Override
    protected String getTargetName() {
        // Returns "CurtainsTimingListPresenter", the list presenter's simple class name. The list
        // presenter returns this class's name from the same method.
        return CurtainsTimingListPresenter.class.getSimpleName();
    }

    public CurtainsControl getCurtainsControl() {
        return ((CurtainsTiming) editingTiming).getCurtainsControl();
    }

    @Subscribe
    public void getResultObj(PostObjWrapper wrapper) {
        // Posts aimed at other targets are ignored. A matching post replaces the whole command
        // object and refreshes the status text shown.
        if (wrapper.getTargetName().equals(ChooseCurtainControlDlgActivity.RESULT_KEY)) {
            ((CurtainsTiming) editingTiming).setCurtainsControl((CurtainsControl) wrapper.getPostObj());

            ((BaseTimingItemFragment) fragment).setStatusText(getStatusText());
        }
    }

    private String getStatusText() {
        // Returns "" when there is no command, the localized "On" text for OPEN, "Off" for CLOSE,
        // and null for anything else, such as PAUSE.
        String status = "";
        if (((CurtainsTiming) editingTiming).getCurtainsControl() != null
                && ((CurtainsTiming) editingTiming).getCurtainsControl().getCommand() != null) {
            String command = ((CurtainsTiming) editingTiming).getCurtainsControl().getCommand();
            if (command.equals("OPEN")) {
                status = FunSDK.TS("On");
            } else if (command.equals("CLOSE")) {
                status = FunSDK.TS("Off");
            } else {
                status = null;
            }
        }
        return status;
    }

    @Override
    public void save() {
        // Saving needs a command. Without one, only a prompt is shown.
        if (((CurtainsTiming) editingTiming).getCurtainsControl() != null
                && ((CurtainsTiming) editingTiming).getCurtainsControl().getCommand() != null) {
            super.save();
        } else {
            showToast(FunSDK.TS("set_status_prompt"));
        }
    }


    @Override
    protected void sendEnableRequest() {
        ((CurtainsTiming) editingTiming).getCurtainsControl().setModelType(request.getModelType());
        ((CurtainsTiming) editingTiming).getCurtainsControl().setSubSN(request.getSubSn());
    }
}
