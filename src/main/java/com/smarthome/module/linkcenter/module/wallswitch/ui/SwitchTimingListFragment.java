/*
 * Shows the timing list for one wall-switch sub-device. newInstance stores the sub-device serial
 * under "SubSN" and the model type under "ModelType". The list presenter and every item fragment
 * read those values back and pair them with DeviceManager's current device id, read at the moment
 * each is created.
 */
package com.smarthome.module.linkcenter.module.wallswitch.ui;

import android.os.Bundle;

import com.mobile.myeye.data.DeviceManager;
import com.smarthome.module.linkcenter.module.common.module.timing.BaseTimingItemFragment;
import com.smarthome.module.linkcenter.module.common.module.timing.BaseTimingListFragment;
import com.smarthome.module.linkcenter.module.common.module.timing.TimingListController;
import com.smarthome.module.linkcenter.module.wallswitch.presenter.WallSwitchTimingListPresenter;

public class SwitchTimingListFragment extends BaseTimingListFragment {
    @Override
    protected TimingListController createPresenter() {
        return createSwitchListPresenter();
    }

    public static SwitchTimingListFragment newInstance(String subSn, int modelType){
        Bundle bundle = new Bundle();
        bundle.putString("SubSN", subSn);
        bundle.putInt("ModelType", modelType);
        SwitchTimingListFragment fragment = new SwitchTimingListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    protected WallSwitchTimingListPresenter createSwitchListPresenter(){
        // getArguments is only filled when the fragment comes from newInstance. A missing
        // "ModelType" falls back to 0, while a missing "SubSN" gives null.
        return new WallSwitchTimingListPresenter(this, DeviceManager.getInstance().currentDevId,
                getArguments().getString("SubSN"), getArguments().getInt("ModelType", 0));
    }

    @Override
    protected BaseTimingItemFragment createItemFragment(boolean isModify) {
        // The item fragment gets the same device id, serial and model type as the list presenter,
        // so both address the same sub-device. The item fragment stores them under its own keys.
        return SwitchTimingItemFragment.newInstance(DeviceManager.getInstance().currentDevId, getArguments().getString("SubSN"), isModify, getArguments().getInt("ModelType", 0));
    }
}
