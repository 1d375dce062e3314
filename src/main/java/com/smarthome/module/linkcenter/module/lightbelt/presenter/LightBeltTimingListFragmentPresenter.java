/*
 * Supplies the light-belt request, list unpacking and model-type access for the generic
 * timing-list fragment controller, with behaviour the same as the activity presenter.
 */
package com.smarthome.module.linkcenter.module.lightbelt.presenter;

import com.smarthome.module.linkcenter.module.common.module.timing.TimingListController;
import com.smarthome.module.linkcenter.module.common.module.timing.TimingRequestTask;
import com.smarthome.module.linkcenter.module.lightbelt.entity.LightBeltTimingItem;
import com.smarthome.module.linkcenter.module.lightbelt.entity.LightBeltTimingList;
import com.smarthome.module.linkcenter.module.lightbelt.request.LightBeltTimingRequest;
import com.smarthome.module.linkcenter.module.lightbelt.ui.LightBeltTimingListFragment;

import java.util.List;

public class LightBeltTimingListFragmentPresenter extends TimingListController<LightBeltTimingListFragment, LightBeltTimingItem, LightBeltTimingList> {

    public LightBeltTimingListFragmentPresenter(LightBeltTimingListFragment fragment, String loginSN,
                                                String deviceId, int msg_id) {
        super(fragment, loginSN, deviceId, msg_id);
    }

    @Override
    protected TimingRequestTask createRequest(String loginSN, String deviceId, int msg_id) {
        return new LightBeltTimingRequest(loginSN, deviceId, msg_id);
    }

    /**
     * Returns the item list stored inside the LightBeltTimingList; fillTimingList writes a list
     * back into the same object.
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
     * Sets the model type on the item's existing control, so every item passed here needs a
     * non-null control.
     */
    @Override
    protected void updateTiming(LightBeltTimingItem item, int modelType) {
        item.getControl().setModelType(modelType);
    }

    /**
     * Reads the first entry's control, so an empty mTimingList throws IndexOutOfBoundsException.
     */
    @Override
    protected int getModelType() {
        return mTimingList.get(0).getControl().getModelType();
    }

    /**
     * Uses the item presenter's simple class name as the target string.
     */
    @Override
    protected String getTargetName() {
        return LightBeltTimingItemPresenter.class.getSimpleName();
    }

}
