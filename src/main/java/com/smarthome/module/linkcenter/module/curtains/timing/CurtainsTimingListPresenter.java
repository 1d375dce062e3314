/*
 * Specializes the shared timing list controller for curtains. It tells the controller how to read
 * timings out of a CurtainsTimingList, how to put them back, and where each timing's model type is
 * kept, which is inside its curtain command.
 */
package com.smarthome.module.linkcenter.module.curtains.timing;

import com.smarthome.module.linkcenter.module.common.module.timing.TimingListController;
import com.smarthome.module.linkcenter.module.common.module.timing.TimingRequestTask;
import com.smarthome.module.linkcenter.module.curtains.control.CurtainsTimingRequest;
import com.smarthome.module.linkcenter.module.curtains.entity.CurtainsTiming;
import com.smarthome.module.linkcenter.module.curtains.entity.CurtainsTimingList;
import com.smarthome.module.linkcenter.module.curtains.ui.CurtainsTimingListFragment;

import java.util.List;

public class CurtainsTimingListPresenter extends TimingListController<CurtainsTimingListFragment, CurtainsTiming, CurtainsTimingList> {

    @Override
    protected TimingRequestTask createRequest(String devMac, String subSn, int modelType) {
        return new CurtainsTimingRequest(devMac, subSn, modelType);
    }

    public CurtainsTimingListPresenter(CurtainsTimingListFragment fragment, String devMac, String subSN, int modelType) {
        super(fragment, devMac, subSN, modelType);
    }

    @Override
    protected List<CurtainsTiming> parseTimingList(CurtainsTimingList entry) {
        return entry.getTimingList();
    }

    @Override
    protected void fillTimingList(CurtainsTimingList list, List<CurtainsTiming> timingList) {
        list.setTimingList(timingList);
    }

    @Override
    protected void updateTiming(CurtainsTiming curtainsTiming, int itemId) {
        // Writes the given id into the timing's command as its model type, so each timing needs a
        // non-null curtain command.
        curtainsTiming.getCurtainsControl().setModelType(itemId);
    }

    @Override
    protected int getModelType() {
        // Reads the model type of the first timing only, so it needs a non-empty list whose first
        // entry has a command.
        return mTimingList.get(0).getCurtainsControl().getModelType();
    }

    @Override
    protected String getTargetName() {
        return CurtainsTimingItemPresenter.class.getSimpleName();
    }
}
