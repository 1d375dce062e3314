/*
 * Shows the push alarm history of one device and lets the user filter it, refresh it and open an
 * alarm's pictures. The device serial comes from the launch intent or the current device and is
 * checked before the presenter is built with it; a new intent either reloads or switches device.
 * The presenter does the loading and filtering, and public methods such as showAlarmList and
 * stopRefresh put results on screen. A scroll listener slides the bottom filter bar away while
 * scrolling down and back when scrolling up or reaching either end.
 */
package com.message.ui;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lib.FunSDK;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.message.entity.AlarmInfoMain;
import com.message.entity.AlarmType;
import com.message.presenter2.AlarmListPresenter;
import com.mobile.myeye.activity.PushResultPictureActivity;
import com.mobile.myeye.data.DeviceManager;
import com.mobile.myeye.utils.StringUtils;
import com.mobile.myeye.widget.DividerItemDecoration;
import com.mobile.myeye.widget.SwipeRefreshLayout;
import com.module.mainpage.maindevlist.module.idr.ui.IDRSettingListActivity;
import com.smarthome.base.BaseActivity;
import com.smarthome.listener.OnIndexSelectedListener;
import com.smarthome.util.TimeUtils;
import com.smarthome.widget.dialog.PwdErrorDialog;
import com.ui.dialog.ProgressHelper;
import com.xm.xmsmarthome.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class PushResultListActivity extends BaseActivity<AlarmListPresenter> {

    @BindView(R.id.txtTitleRight)
    TextView mTxtTitleRight;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.checkedTxt_all)
    CheckedTextView mCheckedTxtAll;
    @BindView(R.id.checkedTxt_visitor)
    CheckedTextView mCheckedTxtVisitor;
    @BindView(R.id.checkedTxt_body)
    CheckedTextView mCheckedTxtBody;
    @BindView(R.id.relative_bottom)
    LinearLayout mLinearBottom;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private String mSn;
    private PushResultAdapter adapter;
    private boolean bottomBarHidden;
    /**
     * Created with the activity, so it posts to the main thread, and it holds the activity only
     * weakly.
     */
    private PushResultHandler handler = new PushResultHandler(this);
    /**
     * Decides in onRefresh whether a pull actually reloads; it is built with 5 * 1000 = 5000.
     */
    private TimeUtils.Throttle refreshTimer = new TimeUtils.Throttle(5 * 1000);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_push_result_recycleview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // initView needs the bound views and sets mSn, and the presenter is built only afterwards
        // because it takes mSn at construction.
        initView();

        presenter = new AlarmListPresenter(this, mSn);
        presenter.loadAlarms();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes the getIntent calls below read the new intent instead of the one that
        // started the activity.
        setIntent(intent);
        final String sn;
        // Same source order as initView: a push notice carries the serial in sn_val; otherwise
        // query_sn is used, and without it the current device's id.
        if (getIntent().getBooleanExtra("push_notice", false)) {
            sn = getIntent().getStringExtra("sn_val");
        } else {
            if (getIntent().getStringExtra("query_sn") != null) {
                sn = getIntent().getStringExtra("query_sn");
            } else {
                sn = DeviceManager.getInstance().currentDevId;
            }
        }
        // An invalid serial only shows a toast here; unlike initView, the activity stays open with
        // its current device.
        if (StringUtils.isEmpty(sn) || !StringUtils.isValidSn(sn)) {
            Toast.makeText(PushResultListActivity.this, FunSDK.TS("sn_error2"), Toast.LENGTH_SHORT).show();
            return;
        }
        // Same device: reload in place; a different device: remember it and let the presenter
        // filter for it.
        if (sn.equals(mSn)) {
            // 直接刷新通知列表
            presenter.loadAlarms();
        } else {
            mSn = sn;
            presenter.filterByDevice(mSn);
        }
    }

    private void initView() {
        setTitleLeftButton(true, 0);
        setTitle(FunSDK.TS("Push_msg_query"));

        boolean noDevice = false;
        // 获取SN
        if (getIntent().getBooleanExtra("push_notice", false)) {
            mSn = getIntent().getStringExtra("sn_val");
            // Only the push-notice path checks for a missing device list; when it is null the
            // settings button is hidden.
            noDevice = DeviceManager.getInstance().getDeviceList() == null;
        } else {
            if (getIntent().getStringExtra("query_sn") != null) {
                mSn = getIntent().getStringExtra("query_sn");
            } else {
                mSn = DeviceManager.getInstance().currentDevId;
            }
        }
        // Finishing here returns before any listener or RecyclerView setup.
        if (StringUtils.isEmpty(mSn) || !StringUtils.isValidSn(mSn)) {
            finish();
            return;
        }
        if (noDevice) {
            setTitleRightButton(false, R.drawable.activity_message_setting);
        } else {
            setTitleRightButton(true, R.drawable.activity_message_setting);
        }

        mCheckedTxtAll.setOnClickListener(this);
        mCheckedTxtBody.setOnClickListener(this);
        mCheckedTxtVisitor.setOnClickListener(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checks run only when scrolling stops: the bar comes back if the last or the
                // first item is visible.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 滑到末尾显示底部栏
                    final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
                    int lastItemPosition = layoutManager.findLastVisibleItemPosition();
                    int itemCount = layoutManager.getItemCount();
                    // itemCount > 0 keeps an empty list from matching, since
                    // findLastVisibleItemPosition then returns NO_POSITION (-1), which equals 0 -
                    // 1.
                    if (itemCount > 0 && lastItemPosition == (itemCount - 1)) {
                        if (bottomBarHidden) {
                            showBottomBar();
                        }
                    }
                    if (firstItemPosition == 0) {
                        if (bottomBarHidden) {
                            //滑到顶部时也显示底部栏
                            showBottomBar();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Deltas of 1px or less are ignored; a positive dy (content moving up) hides the
                // bar, a negative one shows it, and bottomBarHidden stops the same animation from
                // restarting on every frame.
                if (Math.abs(dy) > 1) {
                    if (dy > 0) {
                        if (!bottomBarHidden) {
                            //上滑
                            hideBottomBar();
                        }
                    } else {
                        //下滑
                        if (bottomBarHidden) {
                            showBottomBar();
                        }
                    }
                }
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refused pull just stops the spinner without loading.
                if (!refreshTimer.tryAcquire()) {
                    stopRefresh();
                } else {
                    // Removing first leaves at most one stop message queued; sent without delay,
                    // it ends the spinner on the next main-loop pass, regardless of when the load
                    // returns.
                    handler.removeMessages(1793);
                    handler.sendEmptyMessage(1793);
                    presenter.loadAlarms();
                }
            }
        });
    }

    public void stopRefresh() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    private void hideBottomBar() {
        bottomBarHidden = true;
        // Slides the bar down by its current height, below its laid-out position; showBottomBar
        // reverses this from the same height.
        int height = mLinearBottom.getHeight();
        ObjectAnimator.ofFloat(mLinearBottom, "translationY", new float[]{0, height}).start();
    }

    private void showBottomBar() {
        bottomBarHidden = false;
        int height = mLinearBottom.getHeight();
        ObjectAnimator.ofFloat(mLinearBottom, "translationY", new float[]{height, 0}).start();
    }

    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void showAlarmList(List<AlarmType> alarms) {
        // The adapter is built only on the first call and keeps that list reference; later calls
        // ignore their argument and just notify, so new data must be in the same list object.
        if (adapter == null) {
            adapter = new PushResultAdapter(this, alarms, mSn);
            mRecyclerView.setAdapter(adapter);
            adapter.setItemClickListener(new OnIndexSelectedListener() {
                @Override
                public void onIndexSelected(int position) {
                    // Only alarm-row holders have a click listener, so the item at this index in
                    // the presenter's displayed list is cast to AlarmInfoMain.
                    AlarmInfoMain alarmInfoMain = (AlarmInfoMain) presenter.getDisplayedAlarms().get(position);
                    if (alarmInfoMain.getPicSize() <= 0) {
                        Toast.makeText(PushResultListActivity.this, FunSDK.TS("No_Push_Pic"), Toast.LENGTH_SHORT).show();
                    } else {
                        Intent picturePage = new Intent(PushResultListActivity.this, PushResultPictureActivity.class);
                        // The picture page gets the alarm id and the serial under the current and
                        // current_sn keys.
                        picturePage.putExtra("current", alarmInfoMain.getId());
                        picturePage.putExtra("current_sn", mSn);
                        startActivity(picturePage);
                    }
                }
            });
        }
        handler.removeMessages(1793);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_btn1: // 返回
                finish();
                break;
            case R.id.title_btn5: // 设置
                presenter.fetchDeviceInfo(mSn);
                break;
            case R.id.checkedTxt_all: // 全部
                // Each filter reacts only if not already checked, then checks itself and unchecks
                // the other two. All regroups the presenter's data locally and redraws; the other
                // two ask the presenter for PIRAlarm or LocalAlarm events.
                if (!mCheckedTxtAll.isChecked()) {
                    mCheckedTxtAll.setChecked(true);
                    mCheckedTxtVisitor.setChecked(false);
                    mCheckedTxtBody.setChecked(false);
                    presenter.groupAllAlarms();
                    refreshAdapter();
                }
                break;
            case R.id.checkedTxt_body: // 人体感应
                if (!mCheckedTxtBody.isChecked()) {
                    mCheckedTxtAll.setChecked(false);
                    mCheckedTxtVisitor.setChecked(false);
                    mCheckedTxtBody.setChecked(true);
                    presenter.loadAlarmsByEvent("PIRAlarm");
                }
                break;
            case R.id.checkedTxt_visitor: // 门铃来访
                if (!mCheckedTxtVisitor.isChecked()) {
                    mCheckedTxtAll.setChecked(false);
                    mCheckedTxtVisitor.setChecked(true);
                    mCheckedTxtBody.setChecked(false);
                    presenter.loadAlarmsByEvent("LocalAlarm");
                }
                break;
        }
    }

    public String getSelectedType() {
        String selectedType = null;
        // Returns null while All is checked or when no filter is checked, otherwise the event name
        // that matches the checked filter.
        if (!mCheckedTxtAll.isChecked()) {
            if (mCheckedTxtVisitor.isChecked()) {
                selectedType = "LocalAlarm";
            } else if (mCheckedTxtBody.isChecked()) {
                selectedType = "PIRAlarm";
            }
        }
        return selectedType;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void openDeviceSettings(SDBDeviceInfo deviceInfo) {
        // Opens the settings screen for the serial carried by the given device info.
        IDRSettingListActivity.launch(this, deviceInfo.getSN());
    }

    public void showPwdErrorDialog() {
        PwdErrorDialog dialog = new PwdErrorDialog();
        dialog.setPasswordCallback(new PwdErrorDialog.PasswordCallback() {
            @Override
            public void onPassword(String pwd) {
                ProgressHelper.dismiss();
                // A null password becomes an empty string and surrounding whitespace is trimmed
                // before it goes to the presenter with LOGIN_DEV.
                String inputPwd = pwd == null ? "" : pwd.trim();
                presenter.modifyDevicePassword(mSn, inputPwd, "LOGIN_DEV");
            }
        });
        dialog.show(getSupportFragmentManager(), "PwdErrorDialog");
    }

    /**
     * Static, with a weak reference, so queued messages do not keep a finished activity alive;
     * 1793 is the only handled message, and it stops the refresh spinner only while the activity
     * is still reachable.
     */
    public static class PushResultHandler extends Handler {

        private WeakReference<PushResultListActivity> activityRef;

        public PushResultHandler(PushResultListActivity activity) {
            activityRef = new WeakReference<PushResultListActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef != null && activityRef.get() != null) {
                switch (msg.what) {
                    case 1793:
                        activityRef.get().stopRefresh();
                        break;
                }
            }
        }
    }
}
