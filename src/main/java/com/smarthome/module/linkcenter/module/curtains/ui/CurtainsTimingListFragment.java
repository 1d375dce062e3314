/*
 * Curtain version of the shared timing list: it builds a CurtainsTimingListPresenter and creates
 * CurtainsTimingItemFragment pages for entries. The serial and model type travel in the fragment
 * arguments. The device id is read from DeviceManager each time a presenter or item page is built.
 */
package com.smarthome.module.linkcenter.module.curtains.ui;

import android.os.Bundle;

import com.smarthome.module.linkcenter.module.common.module.timing.BaseTimingItemFragment;
import com.smarthome.module.linkcenter.module.common.module.timing.BaseTimingListFragment;
import com.smarthome.module.linkcenter.module.common.module.timing.TimingListController;
import com.smarthome.module.linkcenter.module.curtains.timing.CurtainsTimingListPresenter;

import com.mobile.myeye.data.DeviceManager;

/**
 * 窗帘定时列表
 */
public class CurtainsTimingListFragment extends BaseTimingListFragment {


    @Override
    protected TimingListController createPresenter() {
        return createCurtainListPresenter();

    }

    /**
     * Stores the serial and model type under "SubSN" and "ModelType"; both factory methods below
     * read them back with these exact keys.
     */
    public static CurtainsTimingListFragment newInstance(String subSn, int modelType) {

        Bundle args = new Bundle();
        args.putString("SubSN", subSn);
        args.putInt("ModelType", modelType);
        CurtainsTimingListFragment fragment = new CurtainsTimingListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    protected CurtainsTimingListPresenter createCurtainListPresenter() {
        return new CurtainsTimingListPresenter(this, DeviceManager.getInstance().currentDevId,
                getArguments().getString("SubSN"), getArguments().getInt("ModelType"));
    }

    @Override
    protected BaseTimingItemFragment createItemFragment(boolean isModify) {
        // The item page gets the same serial and model type as the list, plus the isModify flag
        // from the caller.
        return CurtainsTimingItemFragment.newInstance(DeviceManager.getInstance().currentDevId,
                getArguments().getString("SubSN"), isModify, getArguments().getInt("ModelType"));
    }


}
