/*
 * Shows a smart button's screen: its name as the title, its battery level read from the latest
 * work record, and an embedded linkage selection fragment. onCreate binds views, reads the DevName
 * and SubSN extras, creates the record loader, adds the fragment and registers for name-change
 * events. Each onResume then requests records, and the loader's callback fills the battery text or
 * reports the failure. The name subscription keeps the title in step with renames, and onDestroy
 * releases the loader and unregisters.
 */
package com.smarthome.module.linkcenter.module.smartbutton.ui;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.smarthome.base.BaseActivity;
import com.smarthome.module.linkcenter.message.ModifyResultDialog;
import com.smarthome.module.linkcenter.module.smartbutton.config.PowerSocketWorkRecordLoader;
import com.smarthome.module.linkcenter.module.smartbutton.entity.PowerSocketWorkRecord;
import com.smarthome.module.linkcenter.module.smartbutton.entity.PowerSocketWorkRecordList;
import com.smarthome.module.linkcenter.module.subset.entity.ModifySubNameNotify;
import com.smarthome.module.linkcenter.module.subset.ui.SubSetListActivity;
import com.smarthome.request.RequestController;
import com.smarthome.util.ListUtils;
import com.smarthome.util.StatusBarUtils;
import com.smarthome.util.TimeUtils;
import com.smarthome.widget.CommonMainLayout;
import com.xm.xmsmarthome.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 智能按钮的操作界面
 */
public class SmartButtonMainActivity extends BaseActivity {

    @BindView(R.id.layoutRoot)
    CommonMainLayout mLayoutRoot;
    @BindView(R.id.iv_show)
    ImageView mIvShow;
    @BindView(R.id.tv_state)
    TextView mTvState;

    private String mDevName;
    private String mSubSN;
    /**
     * Created on first use; when tryAcquire returns false, requestRecords returns without starting
     * a request.
     */
    private TimeUtils.Throttle requestThrottle;
    private PowerSocketWorkRecordLoader recordLoader;
    private RequestController.ResultListener<PowerSocketWorkRecordList> recordCallback;
    private SmartLinkageSelectFragment linkageSelectFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_smartbutton_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // initData must run before initView, since initView passes mSubSN to the fragment and
        // mDevName to the title.
        initData();
        initView();
        // Pairs with the unregister in onDestroy; refreshName receives events only while the
        // activity is registered.
        EventBus.getDefault().register(this);

    }

    private void initView() {
        setTitleLeftButton(true,3);
        setTitleRightButton(true,R.drawable.setting_white_sel);
        setTitle(mDevName);
        mIvShow.setOnClickListener(this);

        // The fragment gets the sub-device serial and the ModelType extra, which is 0 when absent;
        // replace drops any fragment already in comReplaceFrameLayout.
        linkageSelectFragment = SmartLinkageSelectFragment.newInstance(mSubSN
                , getIntent().getIntExtra("ModelType", 0));
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.comReplaceFrameLayout, linkageSelectFragment)
                .commit();
    }

    private void initData() {
        // A wait dialog is shown before the first request and is hidden by whichever callback
        // answers.
        showWaitDialog();
        mDevName = getIntent().getStringExtra("DevName");
        mSubSN = getIntent().getStringExtra("SubSN");
        StatusBarUtils.setStatusBarColor(this,getResources().getColor(R.color.theme_blue));
        recordLoader = new PowerSocketWorkRecordLoader(mSubSN);
    }

    private void requestRecords() {
        if (requestThrottle == null) {
            requestThrottle = new TimeUtils.Throttle();
        }
        if (!requestThrottle.tryAcquire()) {
            return;
        }
        if (recordCallback == null) {
            recordCallback = new RequestController.ResultListener<PowerSocketWorkRecordList>() {
                @Override
                public void onResult(PowerSocketWorkRecordList data) {
                    onRecordsLoaded(data);
                }

                @Override
                public void onMessage(Message msg, MsgContent msgContent) {
                    hideWaitDialog();
                    ModifyResultDialog.showResult(SmartButtonMainActivity.this
                            , msg, msgContent, true
                            , getIntent().getStringExtra("LinkCenterName"));
                }

                @Override
                public void onError(int errorId) {
                    hideWaitDialog();
                    showShortToast(String.format(FunSDK.TS("sorry")
                            , FunSDK.TS("request_F")));
                    finish();
                }

                public void onRecordsLoaded(PowerSocketWorkRecordList data) {
                    hideWaitDialog();
                    showBatteryState(data);
                }
            };
        }


        // requestWorkRecords reports whether a request was started; only then is the wait dialog
        // shown again, because the callback is what hides it.
        if (recordLoader.requestWorkRecords(recordCallback)) {
            showWaitDialog();
        }
    }

    private void showBatteryState(PowerSocketWorkRecordList data) {
        // Only the first record of the list is used. A null list, an empty list or a null first
        // record all give the same get_data_fail toast and leave the state text unchanged.
        if (data == null || ListUtils.isEmpty(data.getPowerSocketWorkRecordList())) {
            showShortToast(FunSDK.TS("get_data_fail"));
        } else {
            PowerSocketWorkRecord workRecord = data.getPowerSocketWorkRecordList().get(0);
            if (workRecord == null) {
                showShortToast(FunSDK.TS("get_data_fail"));
            } else {
                showBatteryLevel(workRecord.getBatt());
            }
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_btn1:
                android.support.v4.app.ActivityCompat.finishAfterTransition(this);
                break;
            case R.id.title_btn5:
                // The ModelType and FormWhere extras default to 0 when the intent lacks them.
                SubSetListActivity.start(this,mDevName,mSubSN,getIntent().getIntExtra("ModelType", 0)
                        ,getIntent().getIntExtra("FormWhere", 0));
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        requestRecords();
    }

    private void showBatteryLevel(int level) {
        String stateStr = null;
        // Levels map to three bands: 0-33 low, 34-66 middle, 67-100 high, so 50 shows
        // Electricity:middle. A level outside 0-100, such as -1 or 120, leaves stateStr null, and
        // only the label with its colon is shown.
        if (level >= 0 && level <= 33) {
            stateStr = FunSDK.TS("Electricity") + ":" + FunSDK.TS("low");
        } else if (level >= 34 && level <= 66) {
            stateStr = FunSDK.TS("Electricity") + ":" + FunSDK.TS("middle");
        } else if (level >= 67 && level <= 100) {
            stateStr = FunSDK.TS("Electricity") + ":" + FunSDK.TS("high");
        }
        if (stateStr == null) {
            stateStr = FunSDK.TS("Electricity") + ":";
        }
        mTvState.setText(stateStr);
    }

    @Subscribe
    public void refreshName(ModifySubNameNotify event) {
        // Events for other sub-devices are ignored. A match updates the stored name, which later
        // goes to SubSetListActivity, as well as the title.
        if (event.getSubSn().equals(mSubSN)) {
            mDevName = event.getSubName();
            setTitle(mDevName);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // recordLoader is set in initData, so it is null only if creation stopped before that.
        if (recordLoader!= null) {
            recordLoader.onDestory();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the Back press first: if hideIfVisible returns true it used the press;
        // otherwise the activity handles Back as usual.
        if (linkageSelectFragment == null || !linkageSelectFragment.hideIfVisible()) {
            super.onBackPressed();
        }
    }

}
