/*
 * Reuses the color fragment's controls, state and sending logic, but shows the white wheel image
 * instead of the color wheel.
 */
package com.smarthome.module.scenelamp;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.smarthome.entity.PostObjWrapper;
import com.smarthome.module.linkcenter.module.lightbelt.ui.LightBeltSettingActivity;
import com.xm.xmsmarthome.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LightWhiteFragment extends LightColorFragment {

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View createFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the same layout as the color fragment without ButterKnife binding, and
        // registers with EventBus before running the parent's three init steps in the same order.
        mLayout = inflater.inflate(R.layout.fragment_light_color, container, false);
        EventBus.getDefault().register(this);
        // Creates a separate bean and presenter for this tab and starts its own refresh.
        this.initControl();
        this.initViews();
        this.setupListeners();

        return mLayout;
    }

    @Override
    @Subscribe
    public void reFreshStatus(PostObjWrapper wrapper) {
        if (wrapper != null && LightBeltSettingActivity.class.getSimpleName().equals(wrapper.getTargetName())&&isVisible()) {
            presenter.refresh();
        }
    }

    @Override
    protected void initViews() {
        wheelMenu = mLayout.findViewById(R.id.wheelMenu);
        // Only the wheel image differs from the parent's initViews.
        wheelMenu.setWheelImage(R.drawable.bg_wheel_white);
        colorTriangle = mLayout.findViewById(R.id.iv_color);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
