/*
 * Curtain version of the shared timing-item screen: it supplies a CurtainsTimingItemPresenter and
 * adds one action on top of the base click handling. Tapping the adjust row opens
 * ChooseCurtainControlDlgActivity. It also posts the presenter's current CurtainsControl as a
 * sticky event, so the dialog can preselect open or close.
 */
package com.smarthome.module.linkcenter.module.curtains.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.smarthome.entity.PostObjWrapper;
import com.smarthome.module.linkcenter.module.common.module.timing.BaseTimingItemFragment;
import com.smarthome.module.linkcenter.module.common.module.timing.TimingItemController;
import com.smarthome.module.linkcenter.module.curtains.timing.CurtainsTimingItemPresenter;
import com.xm.xmsmarthome.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 窗帘定时设置页面
 */
public class CurtainsTimingItemFragment extends BaseTimingItemFragment {

    @Override
    protected TimingItemController createTimingPresenter(String mDevMac, String subSn, int modelId) {
        // Delegates to a protected factory, so a subclass can change the presenter type by
        // overriding createCurtainPresenter.
        return createCurtainPresenter(mDevMac, subSn, modelId);
    }


    /**
     * Stores the device id, sub-device serial, edit flag and model id in the arguments under
     * "devMac", "subSn", "isModify" and "modelType".
     */
    public static CurtainsTimingItemFragment newInstance(String mDevMac, String subSn, boolean isModify, int mModelId) {

        Bundle args = new Bundle();
        args.putString("devMac", mDevMac);
        args.putString("subSn", subSn);
        args.putBoolean("isModify", isModify);
        args.putInt("modelType", mModelId);
        CurtainsTimingItemFragment fragment = new CurtainsTimingItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    protected CurtainsTimingItemPresenter createCurtainPresenter(String mDevMac, String subSn, int modelId) {
        return new CurtainsTimingItemPresenter(this, mDevMac, subSn, modelId);
    }


    @Override
    public void onClick(View v) {
        // Base handling runs first for the shared rows.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.adjust_rl://选择打开或者关闭
                startActivity(new Intent(getActivity(), ChooseCurtainControlDlgActivity.class));
                // Posted sticky even though it follows startActivity, because the dialog registers
                // only in its own onCreate, and EventBus replays sticky events on registration.
                // The target name is the simple class name the dialog filters on. The cast expects
                // the presenter to be the one built by createCurtainPresenter.
                EventBus.getDefault().postSticky(new PostObjWrapper<>(((CurtainsTimingItemPresenter) presenter).getCurtainsControl(), CurtainsTimingItemFragment.class.getSimpleName()));
                break;
        }
    }


}
