/*
 * Builds the wall-switch timing edit screen on top of the shared timing item fragment. newInstance
 * packs the device id, sub-device serial, modify flag and model type into the arguments. The
 * createTimingPresenter override hands back a WallSwitchTimingPresenter. A click on the adjust row
 * first lets that presenter choose the control, then opens the switch chooser dialog activity.
 */
package com.smarthome.module.linkcenter.module.wallswitch.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.smarthome.module.linkcenter.module.common.module.timing.BaseTimingItemFragment;
import com.smarthome.module.linkcenter.module.common.module.timing.TimingItemController;
import com.smarthome.module.linkcenter.module.wallswitch.presenter.WallSwitchTimingPresenter;
import com.xm.xmsmarthome.R;

public class SwitchTimingItemFragment extends BaseTimingItemFragment {
    @Override
    protected TimingItemController createTimingPresenter(String devMac, String subSn, int modelType) {
        // Goes through createSwitchPresenter, so a subclass can replace the presenter by
        // overriding that one method, as long as it still returns a WallSwitchTimingPresenter.
        return createSwitchPresenter(devMac, subSn, modelType);
    }

    public static SwitchTimingItemFragment newInstance(String devId, String subSn, boolean isModify, int modelType){
        Bundle args = new Bundle();
        // The device id is stored under the key "devMac", matching the parameter name of
        // createTimingPresenter.
        args.putString("devMac",devId);
        args.putString("subSn", subSn);
        args.putBoolean("isModify",isModify);
        args.putInt("modelType",modelType);
        SwitchTimingItemFragment fragment = new SwitchTimingItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    protected WallSwitchTimingPresenter createSwitchPresenter(String devId, String subSn, int modelType){
        return new WallSwitchTimingPresenter(this, devId, subSn, modelType);
    }

    @Override
    public void onClick(View v) {
        // The base handling runs first, so rows shared with other timing screens keep working
        // before the wall-switch case is checked.
        super.onClick(v);
        switch (v.getId()){
            case R.id.adjust_rl:
                ((WallSwitchTimingPresenter)presenter).chooseControl();
                startActivity(new Intent(getActivity(), ChooseSwitchDlgActivity.class));
                break;
        }
    }
}
