/*
 * Screen for one link-center sub-device that shows a power logo over a timing list fragment. On
 * start it sends a LinkCenter.Status command (1042) and shows a progress dialog. A 5131 result
 * with ColorLight.Control data sets controlBean, powerOn and the logo image. Tapping the logo
 * sends that bean back with Active 0 or 3 through DevSetConfigByJson, and a 5129 result with data
 * flips powerOn. Name changes arrive over EventBus, and leaving posts a PostObjWrapper tagged with
 * this class's simple name.
 */
package com.smarthome.module.linkcenter.module.lightbelt.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.myeye.base.BaseActivity;
import com.mobile.myeye.entity.HandleConfigData;
import com.smarthome.entity.PostObjWrapper;
import com.smarthome.module.linkcenter.module.lightbelt.entity.LightBeltControlBean;
import com.smarthome.module.linkcenter.module.subset.entity.ModifySubNameNotify;
import com.smarthome.module.linkcenter.module.subset.ui.SubSetListActivity;
import com.smarthome.module.linkcenter.state.LinkCenterState;
import com.smarthome.util.StatusBarUtils;
import com.utils.ByteUtils;
import com.ui.dialog.ProgressHelper;
import com.xm.xmsmarthome.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LightBeltSettingActivity extends BaseActivity {

    /**
     * Bound by ButterKnife and used as the power toggle; taps go to onViewClicked.
     */
    @BindView(R.id.bigLogoImg)
    public ImageView mBigLogoImg;

    /**
     * onBackPressed first asks this fragment to hide an open item.
     */
    private LightBeltTimingListFragment timingListFragment;

    private String mDevName = null;

    /**
     * Starts true until a status reply says otherwise; it decides whether a tap sends Active 0 or
     * 3.
     */
    private boolean powerOn = true;

    /**
     * Starts as an empty bean and is replaced by the first entry of a status reply, so a tap
     * before the reply sends the empty bean.
     */
    private LightBeltControlBean controlBean = new LightBeltControlBean();
    private List<LightBeltControlBean> controlBeans = new ArrayList<>();
    private HandleConfigData configData = new HandleConfigData();
    /**
     * Defaults to 104; updateLogo has images only for 104 and 107.
     */
    private int subDevType;

    @Override
    public void initialize(Bundle savedInstanceState) {
        setContentView(R.layout.activity_lightbelt_settings);
        // Binding has to happen before initViews touches mBigLogoImg.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        // Reads mDevName before initViews puts it in the title.
        readIntentExtras();
        initViews();

        // The timing list gets the SubSN and ModelType extras and replaces the content of
        // comReplaceFrameLayout.
        timingListFragment = LightBeltTimingListFragment.newInstance(getIntent().getStringExtra
                        ("SubSN"),
                getIntent().getIntExtra("ModelType", 0));
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.comReplaceFrameLayout, timingListFragment)
                .commit();
    }

    /**
     * Stores the extras that this screen reads later; FormWhere is only passed on to
     * SubSetListActivity.
     */
    public static void start(Context context, String deviceId, int subDevType, String devName, int
            modelType, int FormWhere) {
        Intent intent = new Intent();
        intent.setClass(context, LightBeltSettingActivity.class);
        intent.putExtra("DevName", devName);
        intent.putExtra("SubDevType", subDevType);
        intent.putExtra("SubSN", deviceId);
        intent.putExtra("ModelType", modelType);
        intent.putExtra("FormWhere", FormWhere);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The status query names the serial held by LinkCenterState, not the SubSN extra, and is sent
     * with command 1042 and a 5000 ms timeout.
     */
    private void readIntentExtras() {
        mDevName = getIntent().getStringExtra("DevName");
        subDevType = getIntent().getIntExtra("SubDevType", 104);

        JSONObject json = new JSONObject();
        JSONArray list = new JSONArray();
        list.add(LinkCenterState.getInstance().getSn());
        json.put("name", "LinkCenter.Status");
        json.put("SessionID", "0x1234");
        json.put("LinkCenter.SubSN", list);
        showDialog();
        FunSDK.DevCmdGeneral(registerSdkUser(),
                getCurrentDevId(), 1042, "LinkCenter.Status", 4096, 5000, json.toString().getBytes(),
                -1, 0);
    }

    private void showDialog() {
        ProgressHelper.attach(this);
        ProgressHelper.setText(FunSDK.TS("socket_loading"));
        ProgressHelper.show();
    }

    private void initViews() {
        setTitleLeftButton(true, 0);
        setTitleText(mDevName);
        setTitleRightButton(true, R.drawable.setting_white_sel);

        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R
                .color.theme_blue));

        // The off image shows until a status reply sets the real state.
        updateLogo(false);
        mBigLogoImg.setOnClickListener(this);
    }

    /**
     * title_btn1 notifies listeners before finishing. title_btn5 opens SubSetListActivity with the
     * name and the SubSN, ModelType and FormWhere extras.
     */
    @Override
    public void onViewClicked(int id) {
        switch (id) {
            case R.id.title_btn1:
                notifyClosed();
                finish();
                break;
            case R.id.title_btn5:
                SubSetListActivity.start(this, mDevName, getIntent().getStringExtra("SubSN"),
                        getIntent().getIntExtra("ModelType", 0), getIntent().getIntExtra
                                ("FormWhere", 0));
                break;
            case R.id.bigLogoImg:
                // On sends Active 0 and off sends Active 3; powerOn changes only when the 5129
                // result arrives.
                if (powerOn) {
                    setLightState(0);
                } else {
                    setLightState(3);
                }
                break;
            default:
                break;
        }
    }

    private void notifyClosed() {
        // The payload is null, and the class simple name identifies the sender.
        EventBus.getDefault().post(new PostObjWrapper(null, getClass().getSimpleName()));
    }

    /**
     * Sends the loaded control bean with Active set to active. When controlBean is null, nothing is
     * sent and no dialog appears.
     */
    private void setLightState(int active) {
        JSONArray list = new JSONArray();
        JSONObject json = new JSONObject();
        json.put("name", "LinkCenter.Status");
        json.put("SessionID", "0x1234");
        // The array is put into the object before the bean is added; since the object keeps that
        // same array, the bean is still part of the sent JSON.
        json.put("ColorLight.Control", list);
        if (controlBean != null) {
            controlBean.Active = active;
            list.add(controlBean);
            showDialog();
            FunSDK.DevSetConfigByJson(registerSdkUser(), getCurrentDevId(),
                    "LinkCenter.Status", json.toString(), -1, 5000, 0);
        }
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent ex) {
        // The progress dialog is dismissed for every result before any branch runs.
        ProgressHelper.dismiss();
        switch (msg.what) {
            case 5129:
                // A negative arg1 shows a failure toast, while the power state below still flips
                // whenever the result carries data.
                if (msg.arg1 < 0) {
                    Toast.makeText(this, FunSDK.TS("set_failure"), Toast.LENGTH_SHORT).show();
                }
                if (msg.what > 0) {
                    if (ex.pData != null) {
                        // The flag flips and the logo shows the new state: on becomes the off
                        // image, off becomes the on image.
                        if (powerOn) {
                            powerOn = !powerOn;
                            updateLogo(false);
                        } else {
                            powerOn = !powerOn;
                            updateLogo(true);
                        }
                    }
                }
                break;

            case 5131:
                if (msg.arg1 < 0) {
                    Toast.makeText(this, FunSDK.TS("Get_F"), Toast.LENGTH_SHORT).show();
                }
                // Only a Ret of 100 is used, and only the first ColorLight.Control entry is kept.
                if (msg.what > 0) {
                    if (ex.pData != null) {
                        String json = ByteUtils.bytesToString(ex.pData);
                        configData.getDataObj(json, "ColorLight" +
                                ".Control", LightBeltControlBean.class);
                        if (configData.get_Ret() == 100) {
                            controlBeans = (List<LightBeltControlBean>) configData.get_Obj();
                            // A successful reply with no entries closes the screen after a toast.
                            if (controlBeans == null || controlBeans.size() == 0) {
                                Toast.makeText(this, FunSDK.TS("Get_F"), Toast.LENGTH_SHORT).show();
                                finish();
                                break;
                            }
                            controlBean = controlBeans.get(0);
                            if (controlBean.isOpen()) {
                                powerOn = true;
                                updateLogo(true);
                            } else {
                                powerOn = false;
                                updateLogo(false);
                            }
                        }
                    }
                }
                break;
        }
        return 0;
    }

    /**
     * Any other subDevType leaves the current image unchanged.
     */
    private void updateLogo(boolean isPowerOn) {
        switch (subDevType) {
            case 104:
                if (isPowerOn) {
                    mBigLogoImg.setImageResource(R.drawable.activity_lightbelt_control);
                } else {
                    mBigLogoImg.setImageResource(R.drawable.activity_lightbeltoff_control);
                }
                break;
            case 107:
                if (isPowerOn) {
                    mBigLogoImg.setImageResource(R.drawable.activity_linkcenter_lamp_control);
                } else {
                    mBigLogoImg.setImageResource(R.drawable.activity_linkcenter_lamp_control_off);
                }
                break;
        }
    }

    @Subscribe
    public void refreshName(ModifySubNameNotify name) {
        // Only a rename of this screen's SubSN updates the title.
        if (name.getSubSn().equals(getIntent().getStringExtra("SubSN"))) {
            mDevName = name.getSubName();
            setTitleText(mDevName);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is consumed when the timing fragment hides something; otherwise listeners are
        // notified and the screen closes.
        if (timingListFragment == null || !timingListFragment.hideIfVisible()) {
            notifyClosed();
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // Balances the register call in initialize.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
