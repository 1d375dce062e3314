/*
 * Declares a BaseActivity subclass whose layout id is 0 and whose click handler does nothing.
 */
package com.smarthome.module.linkcenter.module.infrared.ui;

import android.view.View;

import com.smarthome.base.BaseActivity;

public class InfraredMatchActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public void onClick(View v) {

    }




}
