/*
 * Drives a smoke sensor status screen. Work info from the base class reaches updateStatus, which
 * starts or cancels the smoke animation, sets the smoke text and shows the battery level as the
 * subtitle. The animation view is revealed once, 1100 ms after the first layout. onStop cancels
 * the animation and onRestart restarts it from the workInfoList field. Back handling swaps the
 * animation back to the static image before the activity leaves.
 */
package com.smarthome.module.linkcenter.module.generalsensor.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.lib.FunSDK;
import com.smarthome.module.linkcenter.device.LinkCenterUtils;
import com.smarthome.module.linkcenter.module.generalsensor.entity.GeneralWorkInfoList;
import com.smarthome.module.linkcenter.widget.SmokeSensorSignalingView;
import com.smarthome.util.ListUtils;
import com.smarthome.util.ViewUtils;
import com.xm.xmsmarthome.R;

public class SmokeSensorMainActivity extends GeneralSensorBaseActivity {

    @BindView(R.id.signalingView)
    SmokeSensorSignalingView mSignalingView;
    @BindView(R.id.txtInfo)
    TextView mTxtInfo;
    @BindView(R.id.imgInvisible)
    ImageView mImgInvisible;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_smokesensor_main;
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        // Initial text shown before any work info arrives: no smoke and high battery. updateStatus
        // later replaces it with the smoke state alone.
        mTxtInfo.setText(FunSDK.TS("smokeless_induction") + " " + FunSDK.TS("Electricity")
                + ":" + FunSDK.TS("high"));

        // 首次布局完成后延时切换显示
        mCommonMainLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Removing the listener first makes the delayed swap run only once, on the first
                // layout pass, and not again on later relayouts.
                mCommonMainLayout.removeOnLayoutChangeListener(this);
                // 延时1100毫秒后展示烟雾动画并隐藏静态图片
                mImgInvisible.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.setVisibility(mSignalingView, View.VISIBLE);
                        ViewUtils.setVisibility(mImgInvisible, View.INVISIBLE);
                    }
                }, 1100);
            }
        });
    }

    @Override
    protected void onWorkInfoReceived(GeneralWorkInfoList workInfoList) {
        updateStatus(workInfoList);
    }

    /**
     * Reads only the first entry of the list; when ListUtils reports the list empty, nothing on
     * screen changes. Bit 0 of the status decides smoke: status 3 gives 3 & 1 = 1, so the
     * animation starts and the smoke text shows; status 2 gives 2 & 1 = 0, so the animation is
     * cancelled and the smokeless text shows.
     */
    private void updateStatus(GeneralWorkInfoList workInfoList) {
        if (!ListUtils.isEmpty(workInfoList.getmGeneralWorkInfoList())) {
            // 最低位为1表示有烟，为0表示无烟
            int smoke = workInfoList.getmGeneralWorkInfoList().get(0).getStatus() & 0x01;

            // 有烟则播放烟雾动画
            if(smoke == 1) {
                mSignalingView.start();
            } else {
                mSignalingView.cancel();
            }
            String text = (smoke == 1) ? FunSDK.TS("smoke_induction") : FunSDK.TS("smokeless_induction");

            // The battery value is turned into text by LinkCenterUtils.getElectricityText and
            // shown as the subtitle, so the main text line no longer carries the battery wording.
            int battery = workInfoList.getmGeneralWorkInfoList().get(0).getBatt();
            mTxtInfo.setText(text);
            setSubTitle(LinkCenterUtils.getElectricityText(battery));
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Restarts the animation that onStop cancelled, using the same bit 0 test as updateStatus.
        // Text and subtitle are left as they were. The null check covers a restart before the
        // workInfoList field is set.
        if(workInfoList != null && !ListUtils.isEmpty(workInfoList.getmGeneralWorkInfoList())) {
            // 最低位为1表示有烟，为0表示无烟
            int smoke = workInfoList.getmGeneralWorkInfoList().get(0).getStatus() & 0x01;

            // 有烟则播放烟雾动画
            if(smoke == 1) {
                mSignalingView.start();
            } else {
                mSignalingView.cancel();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Guards against the view field being unset when the activity stops.
        if (mSignalingView != null) {
            mSignalingView.cancel();
        }
    }

    @Override
    public void onDestroy() {
        // Releases workRequester's requests before the base class tears down.
        if (workRequester != null) {
            workRequester.onDestory();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The title button is routed through onBackPressed so it gets the same fragment and
            // view handling as the system back key.
            case R.id.title_btn1:
                onBackPressed();
                break;
            default:
                super.onClick(v);
        }
    }

    @Override
    public void onBackPressed() {
        // When mainFragment exists and hideIfVisible returns true, that consumes the press and the
        // activity stays open. Otherwise the animation is hidden and the static image shown before
        // the normal back handling runs.
        if (mainFragment == null || !mainFragment.hideIfVisible()) {
            // 隐藏烟雾动画并显示静态图片
            ViewUtils.setVisibility(mSignalingView, View.INVISIBLE);
            ViewUtils.setVisibility(mImgInvisible, View.VISIBLE);
            super.onBackPressed();
        }
    }

}
