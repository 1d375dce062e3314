/*
 * Wall-switch form of the shared timing-list controller. It supplies the request that loads the
 * schedules and converts between the list entity and its timing entries. It also reads and writes
 * each entry's model type through the entry's WallSwitchControl, and names the item presenter as
 * its target.
 */
package com.smarthome.module.linkcenter.module.wallswitch.presenter;

import com.smarthome.module.linkcenter.module.common.module.timing.TimingListController;
import com.smarthome.module.linkcenter.module.common.module.timing.TimingRequestTask;
import com.smarthome.module.linkcenter.module.wallswitch.entity.WallSwitchTiming;
import com.smarthome.module.linkcenter.module.wallswitch.entity.WallSwitchTimingList;
import com.smarthome.module.linkcenter.module.wallswitch.request.WallSwitchTimingRequest;
import com.smarthome.module.linkcenter.module.wallswitch.ui.SwitchTimingListFragment;

import java.util.List;

/**
 * 墙壁开关定时列表
 *
 *
 */
public class WallSwitchTimingListPresenter extends TimingListController<SwitchTimingListFragment, WallSwitchTiming, WallSwitchTimingList>{

    public WallSwitchTimingListPresenter(SwitchTimingListFragment view, String sn, String subSn, int channel) {
        super(view, sn, subSn, channel);
    }

    @Override
    protected TimingRequestTask createRequest(String sn, String subSn, int channel) {
        return new WallSwitchTimingRequest(sn, subSn, channel);
    }

    @Override
    protected List<WallSwitchTiming> parseTimingList(WallSwitchTimingList list) {
        return list.getWallSwitchTimingList();
    }

    @Override
    protected void fillTimingList(WallSwitchTimingList timingRequest, List<WallSwitchTiming> list) {
        timingRequest.setWallSwitchTimingList(list);
    }

    @Override
    protected void updateTiming(WallSwitchTiming timingItem, int type) {
        // The type is written on the entry's embedded control, so every timing needs a non-null
        // WallSwitchControl.
        timingItem.getWallSwitchControl().setModelType(type);
    }

    @Override
    protected int getModelType() {
        // The type comes only from the first timing, so mTimingList must be non-empty here.
        return mTimingList.get(0).getWallSwitchControl().getModelType();
    }

    @Override
    protected String getTargetName() {
        // The target is the simple name of the item-editing presenter.
        return WallSwitchTimingPresenter.class.getSimpleName();
    }
}
