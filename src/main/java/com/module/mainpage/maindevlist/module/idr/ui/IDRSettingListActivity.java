/*
 * Settings menu for one device identified by the serial passed in the "SN" extra: it shows a push
 * notification switch and a sensor switch, and opens password, storage and about pages. onCreate
 * binds the views and, when a serial is present, takes the push state from MsgPush and requests
 * the sensor state; with no serial it finishes at once. Toggling either switch flips the checkbox
 * first and sends the new value, and a failure flips it back. A new request is refused while one
 * is in flight, and both request objects are released in onDestroy.
 */
package com.module.mainpage.maindevlist.module.idr.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.message.entity.MsgPush;
import com.mobile.myeye.setting.DevAboutActivity;
import com.mobile.myeye.setting.HardDiskInfoActivity;
import com.mobile.myeye.setting.ModifyPwdActivity;
import com.module.mainpage.maindevlist.module.idr.entity.IDRSensor;
import com.smarthome.base.BaseActivity;
import com.smarthome.request.RequestController;
import com.smarthome.util.ViewUtils;
import com.smarthome.widget.CheckedImageView;
import com.smarthome.widget.bindview.DevSetItem;
import com.xm.xmsmarthome.R;

public class IDRSettingListActivity extends BaseActivity {


    @BindView(R.id.title_btn1)
    ImageButton mTitleBtn1;
    @BindView(R.id.itemSensor)
    DevSetItem mItemSensor;
    @BindView(R.id.itemPassword)
    DevSetItem mItemPassword;
    @BindView(R.id.itemAbout)
    DevSetItem mItemAbout;
    @BindView(R.id.itemPush)
    DevSetItem mItemPush;
    @BindView(R.id.itemStorage)
    DevSetItem mItemStorage;

    /**
     * Starts the screen for the given serial; a null or empty serial makes onCreate finish it
     * immediately.
     */
    public static void launch(Context context, String sn) {
        Intent intent = new Intent(context, IDRSettingListActivity.class);
        intent.putExtra("SN", sn);
        context.startActivity(intent);
    }

    /**
     * The switch widgets inside the push and sensor items, taken from their function views in
     * initViews.
     */
    CheckedImageView pushCheck;
    CheckedImageView sensorCheck;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_idr_setting_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Binding must come before initViews, which reads mItemPush and mItemSensor.
        ButterKnife.bind(this);

        if (TextUtils.isEmpty(getIntent().getStringExtra("SN"))) {
            finish();
        } else {
            initViews();
            loadSettings();
        }
    }

    private void initViews() {
        showBackButton(true);
        setTitle(FunSDK.TS("Menu"));
        // These casts require both items to hold a CheckedImageView as their function view.
        pushCheck = (CheckedImageView) mItemPush.getFunView();
        sensorCheck = (CheckedImageView) mItemSensor.getFunView();
    }

    private void loadSettings() {
        String sn = getIntent().getStringExtra("SN");
        /*推送*/
        pushMsg = new MsgPush(sn, this);

        // The push switch is set straight from pushMsg with no request, while the sensor row waits
        // for requestSensorState to answer.
        boolean isOpenPush = pushMsg.isOn();
        pushCheck.setChecked(isOpenPush);
        sensor = new IDRSensor(sn);
        requestSensorState();
    }

    /**
     * 推送功能
     */
    private MsgPush pushMsg;
    private RequestController.ResultListener pushCallback;

    /**
     * Each listener is created on first use and reused by later requests.
     */
    private RequestController.ResultListener<IDRSensor> sensorCallback;
    private RequestController.ResultListener<IDRSensor> sensorSetCallback;
    private IDRSensor sensor;


    private void requestSensorState() {
        if (sensorCallback == null) {
            sensorCallback = new RequestController.ResultListener<IDRSensor>() {
                @Override
                public void onResult(IDRSensor sensor) {
                    applySensor(sensor);
                }


                @Override
                public void onMessage(Message msg, MsgContent ex) {
                    hideWaitDialog();

                    showShortToast(FunSDK.TS("Setup failed"));
                    onSdkMessage(msg, ex, false);
                    // When the state cannot be read, the sensor row is hidden so no unknown value
                    // can be toggled.
                    mItemSensor.setVisibility(View.GONE);
                }

                @Override
                public void onError(int errorId) {
                    hideWaitDialog();

                    showShortToast(FunSDK.TS("Setup failed"));
                    mItemSensor.setVisibility(View.GONE);
                }


                public void applySensor(IDRSensor obj) {
                    hideWaitDialog();

                    // Only a single control is shown: zero controls, two controls or a null first
                    // entry all hide the row.
                    if (obj.getControls() == null || obj.getControls().length != 1) {
                        ViewUtils.setVisibility(mItemSensor, View.GONE);
                    } else {
                        IDRSensor.Control control = obj.getControls()[0];
                        if (control == null) {
                            ViewUtils.setVisibility(mItemSensor, View.GONE);
                        } else {
                            ViewUtils.setVisibility(mItemSensor, View.VISIBLE);
                            sensorCheck.setChecked(control.isEnable());
                        }
                    }
                }
            };
        }

        // While a request on sensor is in flight no second one is sent; the user sees a wait
        // message instead.
        if (sensor.isSending()) {
            showShortToast(FunSDK.TS("sending_wait"));
        } else {
            setProgressCancelable(true);
            sensor.requestGet(sensorCallback);
        }
    }


    private void togglePush() {
        if (pushCallback == null) {
            pushCallback = new RequestController.ResultListener() {
                @Override
                public void onResult(Object obj) {
                    hideWaitDialog();
                    showShortToast(FunSDK.TS("Setup success"));
                }

                @Override
                public void onMessage(Message msg, MsgContent ex) {
                    hideWaitDialog();
                    showShortToast(FunSDK.TS("Setup failed"));
                    onSdkMessage(msg, ex, false);
                    // The switch was flipped before sending, so on failure it is flipped back to
                    // its state before the attempt.
                    pushCheck.toggle();
                }

                @Override
                public void onError(int errorId) {
                    hideWaitDialog();
                    showShortToast(FunSDK.TS("Setup failed"));
                    // 操作失败 切换显示
                    pushCheck.toggle();
                }
            };
        }

        if (pushMsg.isSending()) {
            showShortToast(FunSDK.TS("sending_wait"));
        } else {
            // Optimistic update: an off switch becomes on, setOn(true) is requested, and a failure
            // callback turns it off again.
            pushCheck.toggle();
            pushMsg.setOn(pushCheck.isChecked());
            setProgressCancelable(true);
            pushMsg.requestSet(pushCallback);
        }
    }

    private void toggleSensor() {
        if (sensorSetCallback == null) {
            sensorSetCallback = new RequestController.ResultListener<IDRSensor>() {
                @Override
                public void onResult(IDRSensor sensor) {
                    applySensor(sensor);
                }


                @Override
                public void onMessage(Message msg, MsgContent ex) {
                    hideWaitDialog();
                    showShortToast(FunSDK.TS("Setup failed"));
                    onSdkMessage(msg, ex, false);
                    // Rolls back both the switch and the stored control, so the next toggle starts
                    // from the state before the failed attempt.
                    sensorCheck.toggle();
                    sensor.getControls()[0].setEnable(sensorCheck.isChecked());
                }

                @Override
                public void onError(int errorId) {
                    hideWaitDialog();

                    showShortToast(FunSDK.TS("Setup failed"));
                    sensorCheck.toggle();
                    sensor.getControls()[0].setEnable(sensorCheck.isChecked());
                }


                // On success the reply is not applied; the switch already shows the value that was
                // sent.
                public void applySensor(IDRSensor obj) {
                    hideWaitDialog();
                    showShortToast(FunSDK.TS("Setup success"));
                }
            };
        }

        if (sensor.isSending()) {
            showShortToast(FunSDK.TS("sending_wait"));
        } else if (sensor.getControls() == null || sensor.getControls().length != 1) {
            showShortToast(FunSDK.TS("sorry_data_exception"));
            ViewUtils.setVisibility(mItemSensor, View.GONE);
        } else {
            IDRSensor.Control control = sensor.getControls()[0];
            if (control == null) {
                showShortToast(FunSDK.TS("sorry_data_exception"));
                ViewUtils.setVisibility(mItemSensor, View.GONE);
            } else {
                setProgressCancelable(true);
                // Switch and control change together before requestSet, so the object sent carries
                // the new value.
                sensorCheck.toggle();
                control.setEnable(sensorCheck.isChecked());
                sensor.requestSet(sensorSetCallback);
            }
        }
    }


    /**
     * Sensor and push toggle in place; the other three items each open another screen.
     */
    @OnClick({R.id.itemSensor, R.id.itemPassword, R.id.itemPush, R.id.itemStorage, R.id.itemAbout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.itemSensor:
                toggleSensor();
                break;
            case R.id.itemPassword:
                openPage(ModifyPwdActivity.class);
                break;
            case R.id.itemStorage:
                openPage(HardDiskInfoActivity.class);
                break;
            case R.id.itemAbout:
                openPage(DevAboutActivity.class);
                break;
            case R.id.itemPush:
                togglePush();
                break;
            default:
                break;
        }
    }

    private void openPage(Class cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
    }


    /**
     * Only title_btn1 is handled here, and it closes the screen.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_btn1:
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Both may still be null when onCreate finished early for a missing serial, hence the
        // checks.
        if (pushMsg != null) {
            pushMsg.onDestory();
        }
        if (sensor != null) {
            sensor.onDestory();
        }
    }
}
