/*
 * Light-belt timing list embedded in LightBeltSettingActivity: it supplies a light-belt presenter
 * and item fragment to BaseTimingListFragment. Both take DeviceManager's current device id and the
 * SubSN and ModelType arguments.
 */
package com.smarthome.module.linkcenter.module.lightbelt.ui;

import android.os.Bundle;

import com.mobile.myeye.data.DeviceManager;
import com.smarthome.module.linkcenter.module.common.module.timing.BaseTimingItemFragment;
import com.smarthome.module.linkcenter.module.common.module.timing.BaseTimingListFragment;
import com.smarthome.module.linkcenter.module.common.module.timing.TimingListController;
import com.smarthome.module.linkcenter.module.lightbelt.presenter.LightBeltTimingListFragmentPresenter;

public class LightBeltTimingListFragment extends BaseTimingListFragment {
    @Override
    protected TimingListController createPresenter() {
        return createBeltPresenter();
    }

    /**
     * Create instances through this method, because createBeltPresenter and createItemFragment
     * read the SubSN and ModelType arguments it sets.
     */
    public static LightBeltTimingListFragment newInstance(String subDevId,
                                                              int modelType) {
        Bundle bundle = new Bundle();
        bundle.putString("SubSN", subDevId);
        bundle.putInt("ModelType", modelType);
        LightBeltTimingListFragment fragment = new LightBeltTimingListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    protected LightBeltTimingListFragmentPresenter createBeltPresenter() {
        int ModelType = getArguments().getInt("ModelType", 0);
        return new LightBeltTimingListFragmentPresenter(this, DeviceManager.getInstance()
                .currentDevId, getArguments().getString("SubSN"), ModelType);
    }

    @Override
    protected BaseTimingItemFragment createItemFragment(boolean hideDelete) {
        return LightBeltTimingItemFragment.newInstance(DeviceManager.getInstance()
                .currentDevId, getArguments().getString("SubSN"), hideDelete,
                getArguments().getInt("ModelType", 0));
    }
}
