/*
 * Shows one environment sensor's latest readings and hosts a linkage list fragment below them.
 * onCreate reads the sub-device serial and name from the intent, builds a status model for that
 * serial and installs the list fragment. Each onResume then asks the model for status, unless the
 * list's item fragment is showing, and the shared callback routes the reply through showStatus to
 * showSensor. EventBus delivers rename notices to refreshName between the register in onCreate and
 * the unregister in onDestroy. Back presses go to the list fragment first.
 */
package com.smarthome.module.linkcenter.module.envirsensor.ui;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.smarthome.base.BaseActivity;
import com.smarthome.module.linkcenter.device.LinkCenterUtils;
import com.smarthome.module.linkcenter.message.ModifyResultDialog;
import com.smarthome.module.linkcenter.module.envirsensor.model.EnvirStatusModel;
import com.smarthome.module.linkcenter.module.envirsensor.entity.EnvirSensor;
import com.smarthome.module.linkcenter.module.envirsensor.entity.EnvirStatusList;
import com.smarthome.module.linkcenter.module.subset.entity.ModifySubNameNotify;
import com.smarthome.module.linkcenter.module.subset.ui.SubSetListActivity;
import com.smarthome.request.RequestController.ResultListener;
import com.smarthome.util.TimeUtils;
import com.smarthome.widget.CommonMainLayout;
import com.xm.xmsmarthome.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EnvirSensorMainActivity extends BaseActivity {
    @BindView(R.id.layoutRoot)
    CommonMainLayout mCommonMainLayout;
    @BindView(R.id.txtDegree)
    TextView mTxtDegree;
    @BindView(R.id.txtHumidity)
    TextView mTxtHumidity;
    @BindView(R.id.txtWater)
    TextView mTxtWater;
    @BindView(R.id.txtBright)
    TextView mTxtBright;
    /**
     * Built in initData from the SubSN extra and released in onDestroy.
     */
    private EnvirStatusModel statusModel;
    private String mSubSn;
    private String mDevName;
    /**
     * Created on the first requestData and reused by every later request, so all replies arrive at
     * the same listener object.
     */
    private ResultListener<EnvirStatusList> callback;
    /**
     * Created lazily. When tryAcquire refuses, requestData returns without asking the model for
     * status.
     */
    private TimeUtils.Throttle throttle;

    private LinkageListFragment listFragment;

    @Override
    protected int getLayoutId() {

        return R.layout.activity_envirsensor_main;
    }

    /**
     * initData must run before initTitleBar and LinkageListFragment.newInstance, because both read
     * mDevName and mSubSn, which initData fills in.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initData();
        initTitleBar();
        listFragment = LinkageListFragment.newInstance(mSubSn, mDevName);
        getSupportFragmentManager().beginTransaction().replace(R.id.comReplaceFrameLayout, listFragment).commit();
    }

    private void initTitleBar() {
        setTitleLeftButton(true, 3);
        setTitle(mDevName);
        setTitleRightButton(true, R.drawable.setting_white_sel);
    }

    private void initData() {
        // The wait dialog opens before any request is made; each callback path in requestData
        // closes it with hideWaitDialog.
        showWaitDialog();
        mDevName = getIntent().getStringExtra("DevName");
        mSubSn = getIntent().getStringExtra("SubSN");
        statusModel = new EnvirStatusModel(mSubSn);
    }

    private void requestData() {
        if (throttle == null) {
            throttle = new TimeUtils.Throttle();
        }
        if (!throttle.tryAcquire()) {
            return;
        }

        if (callback == null) {
            callback = new ResultListener() {
                @Override
                public void onResult(Object result) {
                    onStatus((EnvirStatusList) result);
                }

                @Override
                public void onMessage(Message msg, MsgContent msgContent) {
                    hideWaitDialog();
                    ModifyResultDialog.showResult(EnvirSensorMainActivity.this, msg, msgContent, true,
                            getIntent().getStringExtra("LinkCenterName"));
                }

                @Override
                public void onError(int errorId) {
                    // An error ends the activity after the toast, so the screen is not left open
                    // without readings.
                    hideWaitDialog();
                    showShortToast(String.format(FunSDK.TS("sorry"), FunSDK.TS("request_F")));
                    finish();
                }

                public void onStatus(EnvirStatusList status) {
                    hideWaitDialog();
                    showStatus(status);
                }
            };
        }
        // showWaitDialog runs only when loadStatus returns true. Otherwise the progress state is
        // left to the callback paths.
        if (statusModel.loadStatus(callback))
            showWaitDialog();
    }

    /**
     * Only the first EnvirSensor in the list is displayed. A null or empty list, or a null first
     * entry, gets the same failure toast and leaves the previous values on screen.
     */
    public void showStatus(EnvirStatusList params) {
        List<EnvirSensor> envirStatusLists = params.getEnvirStatusLists();
        if (envirStatusLists == null || envirStatusLists.isEmpty()) {
            Toast.makeText(EnvirSensorMainActivity.this, String.format(FunSDK.TS("sorry"), FunSDK.TS("request_F")), Toast.LENGTH_SHORT).show();
        } else {
            EnvirSensor sensor = envirStatusLists.get(0);
            if (sensor == null) {
                Toast.makeText(EnvirSensorMainActivity.this, String.format(FunSDK.TS("sorry"), FunSDK.TS("request_F")), Toast.LENGTH_SHORT).show();
            } else {
                showSensor(sensor);
            }
        }
    }

    private void showSensor(EnvirSensor sensor) {
        mTxtBright.setText(sensor.getLight() + "");
        mTxtDegree.setText(sensor.getTemterat() + "℃");
        mTxtHumidity.setText(sensor.getHumid() + "%");
        mCommonMainLayout.setSubTitle(LinkCenterUtils.getElectricityText(sensor.getBatt()));
        int status = sensor.getStatus();
        // Example: for status 65 (binary 1000001), 65 >> 6 is 1 and 1 & 1 is 1, so the removed
        // text shows. For 63, the shift gives 0, and isWithWater picks in_water or no_water.
        int shiftedStatus = status >> 6;
        // bit 6 of the status is set when the water line has been removed
        int waterLineRemoved = shiftedStatus & 0x01;
        if (waterLineRemoved == 1) {
            // The smaller size of 10 is used for the removed message; the other branch sets the
            // size back to 15.
            mTxtWater.setTextSize(10);
            mTxtWater.setText(FunSDK.TS("water_line_removed"));
            mTxtWater.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_envirsencor_water_disable, 0, 0, 0);
        } else {
            mTxtWater.setTextSize(15);
            if (sensor.isWithWater()) {
                mTxtWater.setText(FunSDK.TS("in_water"));
            } else {
                mTxtWater.setText(FunSDK.TS("no_water"));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // title_btn5 opens the settings list for this sub-device and forwards the ModelType and
        // FormWhere extras, using 0 when either is absent. title_btn1 closes the screen.
        switch (v.getId()) {
            case R.id.title_btn5:
                SubSetListActivity.start(this, mDevName, mSubSn, getIntent().getIntExtra("ModelType", 0), getIntent().getIntExtra("FormWhere", 0));
                break;
            case R.id.title_btn1:
                this.finish();
                break;
        }
    }


    @Subscribe
    public void refreshName(ModifySubNameNotify nameNotify) {
        // Notices for other sub-devices are ignored; a match updates both the stored name and the
        // title.
        if (nameNotify.getSubSn().equals(mSubSn)) {
            mDevName = nameNotify.getSubName();
            setTitle(mDevName);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While the list fragment shows an item, resuming skips the refresh. listFragment is set
        // here because onCreate assigns it before any resume.
        if (!listFragment.isItemFragmentVisible()) {
            requestData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the model built in initData, then drops the EventBus registration so rename
        // notices stop reaching this activity.
        if (statusModel != null)
            statusModel.onDestory();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // A true result from hideIfVisible means the list fragment handled the back press itself,
        // so the activity stays open.
        if (listFragment == null || !listFragment.hideIfVisible()) {
            super.onBackPressed();
        }
    }
}
