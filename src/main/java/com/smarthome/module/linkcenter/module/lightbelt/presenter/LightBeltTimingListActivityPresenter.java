/*
 * Binds the generic timing-list activity controller to light-belt types: it supplies the
 * light-belt request, unpacks and repacks LightBeltTimingList, and reads or writes the model type
 * on each item's control.
 */
package com.smarthome.module.linkcenter.module.lightbelt.presenter;

import com.smarthome.module.linkcenter.module.common.module.timing.TimingActivityController;
import com.smarthome.module.linkcenter.module.common.module.timing.TimingRequestTask;
import com.smarthome.module.linkcenter.module.lightbelt.entity.LightBeltTimingItem;
import com.smarthome.module.linkcenter.module.lightbelt.entity.LightBeltTimingList;
import com.smarthome.module.linkcenter.module.lightbelt.request.LightBeltTimingRequest;
import com.smarthome.module.linkcenter.module.lightbelt.ui.LightBeltTimingListActivity;

import java.util.List;

public class LightBeltTimingListActivityPresenter extends TimingActivityController<LightBeltTimingListActivity, LightBeltTimingItem, LightBeltTimingList> {

    public LightBeltTimingListActivityPresenter(LightBeltTimingListActivity activity,
                                                String loginSN, String deviceId, int msg_id) {
        super(activity, loginSN, deviceId, msg_id);
    }

    @Override
    protected TimingRequestTask createRequest(String loginSN, String deviceId, int msg_id) {
        return new LightBeltTimingRequest(loginSN, deviceId, msg_id);
    }

    /**
     * Together with fillTimingList, this maps between the wire list object and the item list the
     * base controller works on.
     */
    @Override
    protected List<LightBeltTimingItem> parseTimingList(LightBeltTimingList list) {
        return list.getLightBeltTimingItems();
    }

    @Override
    protected void fillTimingList(LightBeltTimingList list, List<LightBeltTimingItem> items) {
        list.setLightBeltTimingItems(items);
    }

    /**
     * Assumes the item already has a control, because a null control throws NullPointerException.
     */
    @Override
    protected void updateTiming(LightBeltTimingItem item, int modelType) {
        item.getControl().setModelType(modelType);
    }

    /**
     * Takes the model type from the first entry only, so mTimingList must be non-empty and its
     * first control non-null when this is called.
     */
    @Override
    protected int getModelType() {
        return mTimingList.get(0).getControl().getModelType();
    }

    /**
     * Returns the item presenter's simple class name as the target name.
     */
    @Override
    protected String getTargetName() {
        return LightBeltTimingItemPresenter.class.getSimpleName();
    }
}
