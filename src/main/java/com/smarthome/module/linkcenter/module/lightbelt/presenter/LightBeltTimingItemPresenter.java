/*
 * Edits a single light-belt timing entry held in the inherited editingTiming field. It makes a
 * fresh entry or takes a copy of an existing entry's control, builds a status title from that
 * control, and saves through the base controller. Light settings go to and from the belt-light
 * selector screen over EventBus: openBeltLightSelector posts the current control out, and
 * receiverControlChange writes the returned values back into the control and refreshes the status
 * text. Most methods cast editingTiming to LightBeltTimingItem, so it must hold that type before
 * any of them run.
 */
package com.smarthome.module.linkcenter.module.lightbelt.presenter;


import com.lib.FunSDK;
import com.smarthome.entity.PostObjWrapper;
import com.smarthome.module.linkcenter.module.common.module.timing.BaseTimingItemFragment;
import com.smarthome.module.linkcenter.module.common.module.timing.TimingEntry;
import com.smarthome.module.linkcenter.module.common.module.timing.TimingItemController;
import com.smarthome.module.linkcenter.module.common.module.timing.TimingRequestTask;
import com.smarthome.module.linkcenter.module.lightbelt.entity.LightBeltControl;
import com.smarthome.module.linkcenter.module.lightbelt.entity.LightBeltTimingItem;
import com.smarthome.module.linkcenter.module.lightbelt.request.LightBeltTimingRequest;
import com.smarthome.module.linkcenter.module.lightbelt.ui.LightBeltTimingItemFragment;
import com.smarthome.module.linkcenter.module.smartbutton.entity.ColorLightControl;
import com.smarthome.module.linkcenter.module.smartbutton.ui.SmartButtonBeltLightFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LightBeltTimingItemPresenter extends TimingItemController {

    /**
     * Factory hook for a brand-new entry; it goes through newTimingItem so a subclass can swap in
     * a different item type.
     */
    @Override
    protected TimingEntry createTiming() {
        return newTimingItem();
    }

    /**
     * Loads an existing entry for editing by copying its control into editingTiming rather than
     * sharing the same control object.
     */
    @Override
    protected void bindTiming(TimingEntry item) {
        copyControl((LightBeltTimingItem) item);
    }

    public LightBeltTimingItemPresenter(LightBeltTimingItemFragment fragment, String loginSN, String deviceId, int msg_id) {
        super(fragment, loginSN, deviceId, msg_id);
    }

    protected LightBeltTimingItem newTimingItem() {
        return new LightBeltTimingItem();
    }

    @Override
    protected TimingRequestTask createRequest(String loginSN, String deviceId, int msg_id) {
        return new LightBeltTimingRequest(loginSN, deviceId, msg_id);
    }

    /**
     * editingTiming gets a new LightBeltControl whose readable and writable properties are copied
     * by reflection from the item's control. Reflection errors only print a stack trace and leave
     * the new control partly filled. A null control on the source item makes PropertyUtils throw
     * IllegalArgumentException, which is not caught here.
     */
    protected void copyControl(LightBeltTimingItem item) {
        ((LightBeltTimingItem) editingTiming).setControl(new LightBeltControl());
        try {
            org.apache.commons.beanutils.PropertyUtils.copyProperties(((LightBeltTimingItem) editingTiming).getControl(), item.getControl());
        } catch (IllegalAccessException | java.lang.reflect.InvocationTargetException | NoSuchMethodException e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns the simple class name of the list fragment presenter as this item's target name.
     */
    @Override
    protected String getTargetName() {
        return LightBeltTimingListFragmentPresenter.class.getSimpleName();
    }

    /**
     * Needs a non-null control. Active 0 gives the "Off" text. Otherwise the function is mapped to
     * a mode label followed by " " and the "On" text, so "CYCLE" gives TS("cycle_model") + " " +
     * TS("On"). A null or blank function gives only the "not_choose" text, and an unlisted
     * non-empty function gives just " " plus the "On" text.
     */
    @Override
    public String getTimingTitle() {
        String _title;
        if (((LightBeltTimingItem) editingTiming).getControl().getActive() == 0) {
            _title = FunSDK.TS("Off");
        } else {
            StringBuffer _buffer = new StringBuffer();
            String mode = ((LightBeltTimingItem) editingTiming).getControl().getFunction();
            if (mode == null || mode.trim().equals("")) {
                _buffer.append(FunSDK.TS("not_choose"));
            } else {
                if (mode.equals("STAGE")) {
                    _buffer.append(FunSDK.TS("Stage_mode"));
                } else if (mode.equals("FLICKER")) {
                    _buffer.append(FunSDK.TS("Scintillation mode"));
                } else if (mode.equals("CYCLE")) {
                    _buffer.append(FunSDK.TS("cycle_model"));
                } else if (mode.equals("SPOOKY")) {
                    _buffer.append(FunSDK.TS("Flame mode"));
                } else if (mode.equals("NORMAL")) {
                    _buffer.append(FunSDK.TS("normal_model"));
                }
                _buffer.append(" ").append(FunSDK.TS("On"));
            }
            _title = _buffer.toString();
        }
        return _title;
    }

    /**
     * Asks the user to set a status and skips saving until a control exists; once one does, the
     * base class performs the save.
     */
    @Override
    public void save() {
        if (((LightBeltTimingItem) editingTiming).getControl() == null ) {
            showToast(FunSDK.TS("set_status_prompt"));
        } else {
            if (((LightBeltTimingItem) editingTiming).getControl() == null) {
                ((LightBeltTimingItem) editingTiming).setControl(new LightBeltControl());
            }
            super.save();
        }
    }

    /**
     * Stamps the control with the sub serial number and model type held by the request before the
     * base class continues.
     */
    @Override
    protected void sendEnableRequest() {
        ((LightBeltTimingItem) editingTiming).getControl().setSubSN(request.getSubSn());
        ((LightBeltTimingItem) editingTiming).getControl().setModelType(request.getModelType());
    }

    /**
     * EventBus matches only the raw PostObjWrapper type, so the target-name check is what filters
     * for selector results. A missing control is created first, then every light field is copied
     * across and the status text is rebuilt from the updated control.
     */
    @Subscribe
    public void receiverControlChange(PostObjWrapper<ColorLightControl> wrapper) {
        if ("SmartButtonBeltLightFragment.result".equals(wrapper.getTargetName())) {
            ColorLightControl result = wrapper.getPostObj();
            if (((LightBeltTimingItem) editingTiming).getControl() == null) {
                ((LightBeltTimingItem) editingTiming).setControl(new LightBeltControl());
            }
            ((LightBeltTimingItem) editingTiming).getControl().setModelType(result.getModelType());
            ((LightBeltTimingItem) editingTiming).getControl().setSubSN(result.getSubSN());
            ((LightBeltTimingItem) editingTiming).getControl().setFunction(result.getFunction());
            ((LightBeltTimingItem) editingTiming).getControl().setActive(result.getActive());
            ((LightBeltTimingItem) editingTiming).getControl().setLuma(result.getLuma());
            ((LightBeltTimingItem) editingTiming).getControl().setRed(result.getRed());
            ((LightBeltTimingItem) editingTiming).getControl().setGreen(result.getGreen());
            ((LightBeltTimingItem) editingTiming).getControl().setBlue(result.getBlue());
            ((LightBeltTimingItem) editingTiming).getControl().setMode(result.getMode());
            ((LightBeltTimingItem) editingTiming).getControl().setVaration(result.getVaration());
            ((LightBeltTimingItem) editingTiming).getControl().setSpeed(result.getSpeed());
            ((LightBeltTimingItem) editingTiming).getControl().setSpacing(result.getSpacing());
            ((LightBeltTimingItem) editingTiming).getControl().setInterval(result.getInterval());
            ((LightBeltTimingItem) editingTiming).getControl().setSpooky_Speed(result.getSpooky_Speed());
            ((BaseTimingItemFragment) fragment).setStatusText(getTimingTitle());
        }
    }

    /**
     * Opens the selector with an empty ColorLightControl and flag -1 when nothing is set yet, or
     * with flag 1 and a field-by-field copy of the current settings.
     */
    public void openBeltLightSelector() {
        if(((LightBeltTimingItem) editingTiming).getControl() == null) {
            EventBus.getDefault().post(new PostObjWrapper<ColorLightControl>(new ColorLightControl(), SmartButtonBeltLightFragment.class.getSimpleName(), -1));
        }else{
            // A new object is filled here, so changes made inside the selector do not reach
            // editingTiming until its result event comes back.
            ColorLightControl filter = new ColorLightControl();
            filter.setModelType(((LightBeltTimingItem) editingTiming).getControl().getModelType());
            filter.setSubSN(((LightBeltTimingItem) editingTiming).getControl().getSubSN());
            filter.setFunction(((LightBeltTimingItem) editingTiming).getControl().getFunction());
            filter.setActive(((LightBeltTimingItem) editingTiming).getControl().getActive());
            filter.setLuma(((LightBeltTimingItem) editingTiming).getControl().getLuma());
            filter.setRed(((LightBeltTimingItem) editingTiming).getControl().getRed());
            filter.setGreen(((LightBeltTimingItem) editingTiming).getControl().getGreen());
            filter.setBlue(((LightBeltTimingItem) editingTiming).getControl().getBlue());
            filter.setMode(((LightBeltTimingItem) editingTiming).getControl().getMode());
            filter.setVaration((((LightBeltTimingItem) editingTiming).getControl().getVaration()));
            filter.setSpeed(((LightBeltTimingItem) editingTiming).getControl().getSpeed());
            filter.setSpacing(((LightBeltTimingItem) editingTiming).getControl().getSpacing());
            filter.setInterval(((LightBeltTimingItem) editingTiming).getControl().getInterval());
            filter.setSpooky_Speed(((LightBeltTimingItem) editingTiming).getControl().getSpooky_Speed());

            EventBus.getDefault().post(new PostObjWrapper<ColorLightControl>(filter, SmartButtonBeltLightFragment.class.getSimpleName(), 1));
        }
    }
}
