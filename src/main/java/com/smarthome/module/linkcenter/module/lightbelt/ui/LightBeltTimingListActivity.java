/*
 * Light-belt timing list screen: it supplies a light-belt presenter and item fragment to
 * BaseTimingActivity. Both are built from DeviceManager's current device id, the serial held by
 * LinkCenterState and the modelType extra, which defaults to 0.
 */
package com.smarthome.module.linkcenter.module.lightbelt.ui;

import com.mobile.myeye.data.DeviceManager;
import com.smarthome.module.linkcenter.module.common.module.timing.BaseTimingActivity;
import com.smarthome.module.linkcenter.module.common.module.timing.BaseTimingItemFragment;
import com.smarthome.module.linkcenter.module.common.module.timing.TimingActivityController;
import com.smarthome.module.linkcenter.module.lightbelt.presenter.LightBeltTimingListActivityPresenter;
import com.smarthome.module.linkcenter.state.LinkCenterState;

public class LightBeltTimingListActivity extends BaseTimingActivity {
    @Override
    protected TimingActivityController createPresenter() {
        return createBeltPresenter();
    }

    protected LightBeltTimingListActivityPresenter createBeltPresenter() {
        return new LightBeltTimingListActivityPresenter(this, DeviceManager
                .getInstance().currentDevId, LinkCenterState.getInstance().getSn(),
                getIntent().getIntExtra("modelType", 0));
    }


    @Override
    protected BaseTimingItemFragment createItemFragment(boolean hideDelete) {
        return LightBeltTimingItemFragment.newInstance(DeviceManager.getInstance()
                .currentDevId, LinkCenterState.getInstance().getSn(), hideDelete,
                getIntent().getIntExtra("modelType", 0));
    }
}
