/*
 * Timing-item editor for a light belt that adds a SmartButtonBeltLightFragment selector on top of
 * the base timing screen. The selector is created hidden when the view is built. A click on
 * adjust_rl shows it and asks the presenter to open the belt light selector, and back handling
 * hides the selector before the base fragment's own hiding. newInstance keeps devMac, subSn,
 * isModify and modelType as arguments, and modelType also goes to the selector.
 */
package com.smarthome.module.linkcenter.module.lightbelt.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.smarthome.module.linkcenter.module.common.module.timing.BaseTimingItemFragment;
import com.smarthome.module.linkcenter.module.common.module.timing.TimingItemController;
import com.smarthome.module.linkcenter.module.lightbelt.presenter.LightBeltTimingItemPresenter;
import com.smarthome.module.linkcenter.module.smartbutton.ui.SmartButtonBeltLightFragment;
import com.xm.xmsmarthome.R;

public class LightBeltTimingItemFragment extends BaseTimingItemFragment {

    /**
     * Null until the first showSmartButtonFragment call.
     */
    private SmartButtonBeltLightFragment smartButtonFragment;

    @Override
    protected TimingItemController createTimingPresenter(String deviceId, String subDevId, int
            ModelType) {
        // The onClick cast to LightBeltTimingItemPresenter depends on the presenter coming from
        // here.
        return createBeltPresenter(deviceId, subDevId, ModelType);
    }

    public static BaseTimingItemFragment newInstance(String deviceId, String devId, boolean
            isModify, int modelType) {
        Bundle args = new Bundle();
        args.putString("devMac", deviceId);
        args.putString("subSn", devId);
        args.putBoolean("isModify", isModify);
        args.putInt("modelType", modelType);

        LightBeltTimingItemFragment fragment = new LightBeltTimingItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View createFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Creating the selector here means the first adjust_rl click only has to show it.
        showSmartButtonFragment();
        return super.createFragmentView(inflater, container, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.adjust_rl:
                showSmartButtonFragment();
                ((LightBeltTimingItemPresenter) presenter).openBeltLightSelector();
                break;
            default:
                break;
        }
        // The base handler runs for every click, including adjust_rl.
        super.onClick(v);
    }

    // The first call adds the selector hidden; later calls show it.
    private void showSmartButtonFragment() {
        if (smartButtonFragment == null) {
            Bundle bundle = new Bundle();
            // ActionType -1 and this fragment's modelType are the selector's arguments.
            bundle.putInt("ActionType", -1);
            bundle.putInt("ModelType", getArguments().getInt("modelType"));
            smartButtonFragment = new SmartButtonBeltLightFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.subReplaceFrameLayout, smartButtonFragment)
                    .hide(smartButtonFragment).commit();
            smartButtonFragment.setArguments(bundle);
        } else {
            getSupportFragmentManager().beginTransaction().show(smartButtonFragment).commit();
        }
    }

    protected LightBeltTimingItemPresenter createBeltPresenter(String deviceId, String subDevId,
                                                                       int modelType) {
        return new LightBeltTimingItemPresenter(this, deviceId, subDevId, modelType);
    }


    @Override
    public boolean hideIfVisible() {
        if (smartButtonFragment != null && smartButtonFragment.hideIfVisible()) {
            timeEnabled = false;
        } else {
            timeEnabled = true;
            return super.hideIfVisible();
        }
        return true;
    }
}
