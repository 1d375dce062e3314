/*
 * Shows the sub-devices of the current link-center device and its linked devices in one
 * two-section RecyclerView, with section 0 holding device tables and section 1 holding linked
 * devices. DeviceListPresenter loads both lists and performs the deletes, renames and password
 * changes, and this activity shows the menus and dialogs that collect the user's choices. The
 * presenter is also handed back to adapter updates through the public show and notify methods.
 * Taps on section 0 open a screen picked from the upper 16 bits of the row's model value.
 * Pull-to-refresh is throttled, and a Handler stops the spinner when a pull is ignored.
 */
package com.smarthome.module.linkcenter.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lib.FunSDK;
import com.mobile.myeye.dialog.AlertDialogHelper;
import com.mobile.myeye.dialog.ModifyDlg;
import com.mobile.myeye.data.DeviceManager;
import com.mobile.myeye.widget.ListDividerDecoration;
import com.mobile.myeye.widget.SwipeRefreshLayout;
import com.module.mainpage.maindevlist.widget.DimmingPopupWindow;
import com.smarthome.base.BaseActivity;
import com.smarthome.listener.IntPairFilter;
import com.smarthome.listener.OnIndexSelectedListener;
import com.smarthome.listener.OnIntPairListener;
import com.smarthome.base.BaseFragment;
import com.smarthome.module.linkcenter.adapter.LinkCenterAdapter;
import com.smarthome.module.linkcenter.devicelist.DeviceListPresenter;
import com.smarthome.module.linkcenter.entity.LinkCenterDevTable;
import com.smarthome.module.linkcenter.entity.LinkedNorDevItem;
import com.smarthome.module.linkcenter.state.LinkCenterState;
import com.smarthome.module.linkcenter.module.addsubdev.ui.AddSubDevFragment;
import com.smarthome.module.linkcenter.module.curtains.ui.CurtainsMainActivity;
import com.smarthome.module.linkcenter.module.defence.ui.LinkCenterDefenceActivity;
import com.smarthome.module.linkcenter.module.envirsensor.ui.EnvirSensorMainActivity;
import com.smarthome.module.linkcenter.module.generalsensor.ui.BodySensorMainActivity;
import com.smarthome.module.linkcenter.module.generalsensor.ui.GasSensorActivity;
import com.smarthome.module.linkcenter.module.generalsensor.ui.MagnetometerSensorActivity;
import com.smarthome.module.linkcenter.module.generalsensor.ui.SmokeSensorMainActivity;
import com.smarthome.module.linkcenter.module.infrared.ui.InfraredRemoteActivity;
import com.smarthome.module.linkcenter.module.linkage.ui.LinkCenterLinkageActivity;
import com.smarthome.module.linkcenter.module.linksocket.ui.LinkSocketSlideActivity;
import com.smarthome.module.linkcenter.module.scene.ui.LinkCenterSceneActivity;
import com.smarthome.module.linkcenter.module.smartbutton.ui.SmartButtonMainActivity;
import com.smarthome.module.linkcenter.module.timing.ui.LinkCenterTimingActivity;
import com.smarthome.module.linkcenter.module.wallswitch.ui.SwitchControlActivity;
import com.smarthome.module.linkcenter.device.LinkCenterDevTypes;
import com.smarthome.module.scenelamp.SmartLightControlActivity;
import com.smarthome.util.InputMethodUtils;
import com.smarthome.widget.dialog.PwdErrorDialog;
import com.utils.ByteUtils;
import com.xm.xmsmarthome.R;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 联动中心设备列表页
 *
 */
public class LinkCenterDeviceListActivity extends BaseActivity<DeviceListPresenter> {
    /**
     * Keeps the activity through a WeakReference, so a delayed message does not hold a destroyed
     * activity in memory. Messages that arrive after the activity is collected are dropped.
     */
    private static class DeviceListHandler extends Handler {
        WeakReference<LinkCenterDeviceListActivity> activityRef;

        public DeviceListHandler(LinkCenterDeviceListActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            switch (msg.what) {
                // What 1 is the stop-spinner message queued by the refresh listener when a pull
                // comes too soon after the last reload.
                case 1:
                    //强制停止刷新
                    if (activityRef.get().mPullRefreshLayout != null && activityRef.get().mPullRefreshLayout.isRefreshing()) {
                        activityRef.get().mPullRefreshLayout.setRefreshing(false);
                    }
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }

    @BindView(R.id.swipeRefreshLayout)
    public SwipeRefreshLayout mPullRefreshLayout;
    @BindView(R.id.recyclerView)
    public RecyclerView mRecyclerView;
    private LinkCenterState linkCenterState;
    private LinkCenterAdapter adapter;
    private DeviceListHandler handler;
    /**
     * Keys are the sub-device type, which is the model value shifted right by 16 bits. Values are
     * the screen to launch for that type. A key with no entry yields null.
     */
    private SparseArray<Class> deviceClassMap;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_linkcenter_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before initPresenters, because refreshData can lead to showDevices,
        // and that reads mPullRefreshLayout and the adapter. The handler is created in
        // initPresenters before any pull can use it.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initViews();
        initPresenters();
        initDeviceClasses();
    }

    private void initViews() {
        // The title is set only when both the device info and its name bytes exist. Otherwise the
        // layout's default title stays.
        if (DeviceManager.getInstance().getDevInfo() != null) {
            byte[] devName = DeviceManager.getInstance().getDevInfo().st_1_Devname;
            if (devName != null) {
                setTitle(ByteUtils.bytesToString(devName));
            }
        }
        setTitleLeftButton(true, 0);
        setTitleRightButton(true, R.drawable.setting_white_sel);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new ListDividerDecoration(this, 1));
        // Sets an empty adapter at once, so the list and its click listeners exist before any data
        // arrives.
        initAdapter(null, null);

        mPullRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            // Starts at 0, so the first pull is always far more than 5000 ms later and reloads.
            private long lastRefreshTime = 0;

            @Override
            public void onRefresh() {
                long curTime = System.currentTimeMillis();
                // A pull within 5000 ms of the last accepted one does not reload. For example, an
                // accepted pull at t=0 and another at t=3000 leave the spinner running until the
                // queued message stops it at t=4500.
                if (curTime - lastRefreshTime > 5000) {
                    lastRefreshTime = curTime;
                    refreshData();
                } else {
                    // Removing pending messages first leaves one stop message queued, so repeated
                    // early pulls only push the stop time back.
                    handler.removeMessages(1);
                    handler.sendEmptyMessageDelayed(1, 1500);
                }
            }
        });
    }

    /**
     * Reloads both sections: the sub-device tables and the linked devices.
     */
    private void refreshData() {
        presenter.loadDeviceList();
        presenter.loadLinkedDevices();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Bringing the existing activity back with a new intent reloads both lists instead of
        // creating a new instance.
        super.onNewIntent(intent);
        refreshData();
    }

    private void initPresenters() {
        linkCenterState = LinkCenterState.getInstance();
        handler = new DeviceListHandler(this);
        presenter = new DeviceListPresenter(this);
        refreshData();
    }

    private void initDeviceClasses() {
        // Types 104 and 107 both open SmartLightControlActivity, and openDevice adds a LightBelt
        // extra for them. Any type not put here maps to null.
        deviceClassMap = new SparseArray<>();
        //插座
        deviceClassMap.put(100, LinkSocketSlideActivity.class);
        //红外转发器
        deviceClassMap.put(101, InfraredRemoteActivity.class);
        //墙壁开关
        deviceClassMap.put(102, SwitchControlActivity.class);
        //窗帘
        deviceClassMap.put(103, CurtainsMainActivity.class);
        //灯带 设置跳转特定类
        deviceClassMap.put(104, SmartLightControlActivity.class);
        //智能按钮
        deviceClassMap.put(105, SmartButtonMainActivity.class);
        //灯带
        deviceClassMap.put(107, SmartLightControlActivity.class);
        //门磁传感器
        deviceClassMap.put(110, MagnetometerSensorActivity.class);
        //人体传感器
        deviceClassMap.put(111, BodySensorMainActivity.class);
        //环境传感器
        deviceClassMap.put(113, EnvirSensorMainActivity.class);
        //燃气传感器
        deviceClassMap.put(114, GasSensorActivity.class);
        //烟感传感器
        deviceClassMap.put(115, SmokeSensorMainActivity.class);
    }

    private void initAdapter(List devTables, List linkedDevItems) {
        // Child clicks and child long clicks carry a section type and a position. Item clicks
        // carry a menu index that menuListener handles.
        adapter = new LinkCenterAdapter(devTables, linkedDevItems);
        adapter.setOnChildClickListener(itemClickListener);
        adapter.setOnItemClickListener(menuListener);
        adapter.setOnChildLongClickListener(longClickListener);
        mRecyclerView.setAdapter(adapter);
    }

    //===============================================DEVICE_TABLE===================================
    private void showDeviceLongClickMenu(final int position) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View contentView = inflater.inflate(R.layout.devicelist_linkcenter_longclick, null, false);
        // The width comes from the system display metrics, that is the whole screen, not the
        // activity window. The popup takes 96% of it.
        int width = (int) (Resources.getSystem().getDisplayMetrics().widthPixels * 0.96);
        DimmingPopupWindow window = new DimmingPopupWindow(this, contentView, width, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        window.showAtLocation(mRecyclerView, Gravity.BOTTOM, 0, 0);
        window.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.modify:
                        modifyDeviceName(position);
                        break;
                    case R.id.delete:
                        deleteDevice(position);
                        break;
                }
            }
        });
    }

    private void deleteDevice(final int position) {
        // A row that isActivityTwo cannot be deleted and only gets a toast. Other rows are deleted
        // by the presenter only after the user confirms.
        if (presenter.isActivityTwo(position)) {
            Toast.makeText(this, FunSDK.TS("wait_upgrade_not_del"), Toast.LENGTH_SHORT).show();
        } else {
            AlertDialogHelper.showConfirmCancelDefault(this, FunSDK.TS("sure_delete_device"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.deleteSubDev(position);
                }
            }, null);
        }
    }

    public void removeDeviceItem(int position) {
        // Tells the adapter that row position in section 0 is gone, without rebuilding the whole
        // list.
        adapter.notifySectionItemRemoved(0, position);
    }

    public void updateDeviceStatus(int position) {
        adapter.notifySectionItemChanged(0, position);
    }

    private void modifyDeviceName(final int position) {
        ModifyDlg modifyDlg = new ModifyDlg();
        modifyDlg.setInputListener(new ModifyDlg.InputListener() {
            @Override
            public void onInputConfirmed(String edit) {
                presenter.modifySubDevName(edit, position);
            }
        });
        Bundle args = new Bundle();
        // Prefills the dialog with the current name, and the confirmed text goes to the presenter
        // for the same position.
        args.putString("deviceName", presenter.getDevName(position));
        modifyDlg.setArguments(args);
        modifyDlg.show(getSupportFragmentManager(), "device");
    }

    @Override
    @OnClick({R.id.txtScene, R.id.txtDefence, R.id.txtTiming, R.id.txtLinkage})
    public void onClick(View v) {
        // The four section buttons reach here through the bindings. The switch also handles
        // title_btn1, which closes the activity, and title_btn5, which opens the settings screen.
        switch (v.getId()) {
            case R.id.title_btn1:
                finish();
                break;
            case R.id.title_btn5:
                startActivity(new Intent(this, LinkCenterSetActivity.class));
                break;
            case R.id.txtDefence:
                startActivity(new Intent(this, LinkCenterDefenceActivity.class));
                break;
            case R.id.txtScene:
                startActivity(new Intent(this, LinkCenterSceneActivity.class));
                break;
            case R.id.txtTiming:
                startActivity(new Intent(this, LinkCenterTimingActivity.class));
                break;
            case R.id.txtLinkage:
                startActivity(new Intent(this, LinkCenterLinkageActivity.class));
                break;
        }
    }

    public void showDevices(List<LinkCenterDevTable> devTables) {
        // The adapter already exists after initViews, so the setter branch is the normal path.
        // Either way the list is fully redrawn and any running spinner stops.
        if (adapter == null) {
            initAdapter(devTables, null);
        } else {
            adapter.setDevTables(devTables);
        }
        adapter.notifyDataSetChanged();
        if (mPullRefreshLayout.isRefreshing()) {
            mPullRefreshLayout.setRefreshing(false);
        }
    }

    private void openDevice(int position) {
        // Offline rows only show a toast. Rows that isActivityTwo go to DeviceAboutActivity, and
        // all other rows are routed by sub-device type.
        if (!presenter.hasActivity(position)) {
            Toast.makeText(this, FunSDK.TS("Device_not_online"), Toast.LENGTH_SHORT).show();
        } else {
            LinkCenterDevTable devTable = presenter.getDevTable(position);
            if (presenter.isActivityTwo(position)) {
                DeviceAboutActivity.launchWithActive(this, devTable.getSubSN(), devTable.getDevType(), devTable.getActivity());
            } else {
                // Arithmetic shift keeps the sign. For example, model 6553601 (0x00640001) gives
                // 100, which opens the socket screen. A model whose top 16 bits are all set gives
                // -1, which takes the ConNorDevActivity default.
                int subDevType = devTable.getModel() >> 16;
                Class deviceClass = deviceClassMap.get(subDevType, subDevType == -1 ? ConNorDevActivity.class : null);
                // Types missing from the map, other than -1, do nothing on tap.
                if (deviceClass != null) {
                    Intent intent = new Intent();
                    intent.setClass(this, deviceClass);
                    // For -1, the intent is replaced with a new one for ConNorDevActivity with
                    // handleMode 2. Types 104 and 107 get the LightBelt extra, and other types
                    // keep the mapped class.
                    switch (subDevType) {
                        case -1:
                            intent = new Intent(this, ConNorDevActivity.class);
                            intent.putExtra("handleMode", 2);
                            break;
                        case 104:
                        case 107:
                            intent.putExtra("LightBelt", "LightBelt");
                            break;
                        default:
                            break;
                    }
                    // The chosen serial and model are stored in the shared LinkCenterState as well
                    // as in the intent extras.
                    linkCenterState.setSn(devTable.getSubSN());
                    linkCenterState.setModelType(devTable.getModel());
                    intent.putExtra("SubSN", devTable.getSubSN());
                    intent.putExtra("DevName", devTable.getDevName());
                    intent.putExtra("ModelType", devTable.getModel());
                    intent.putExtra("SubDevType", subDevType);
                    intent.putExtra("FormWhere", 1);
                    // The shared-element animation runs only on API 23 and later and for types
                    // LinkCenterDevTypes allows. It uses the adapter's view at position + 1 and
                    // the transition name from lCenter_sub_start_anim_view.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                            && LinkCenterDevTypes.supportsSceneTransition(subDevType)) {
                        startActivity(intent,
                                ActivityOptionsCompat.makeSceneTransitionAnimation(this,
                                        Pair.create(adapter.getItemView(mRecyclerView, position + 1),
                                                getString(R.string.lCenter_sub_start_anim_view))).toBundle());
                        // Zero animations suppress the default activity transition, so only the
                        // shared-element transition plays.
                        overridePendingTransition(0, 0);
                    } else {
                        startActivity(intent);
                    }
                }
            }
        }
    }
    //===============================================DEVICE_LINKED===================================

    public void showLinkedDevices(List<LinkedNorDevItem> linkedServer) {
        // Mirrors showDevices for section 1: it sets the linked-device list, redraws everything
        // and stops the spinner.
        if (adapter == null) {
            initAdapter(null, linkedServer);
        } else {
            adapter.setDevItems(linkedServer);
        }
        adapter.notifyDataSetChanged();
        if (mPullRefreshLayout.isRefreshing()) {
            mPullRefreshLayout.setRefreshing(false);
        }
    }

    private void showLinkedDeviceMenu(final int position) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View contentView = inflater.inflate(R.layout.dlg_linkcenter_linkeddev_longclick, null, false);
        // The width is 95% of the full screen width from the system display metrics.
        int itemWidth = (int) (Resources.getSystem().getDisplayMetrics().widthPixels * 0.95);
        DimmingPopupWindow window = new DimmingPopupWindow(this, contentView, itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        window.showAtLocation(mRecyclerView, Gravity.BOTTOM, 0, 0);
        window.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // Delete runs at once with no confirmation, unlike the device-table delete.
                    // Rename and password change open dialogs first.
                    case R.id.btnDelete:
                        presenter.deleteLinkedDev(position);
                        break;
                    case R.id.btnModifyName:
                        modifyLinkedDeviceName(position);
                        break;
                    case R.id.btnModifyPwd:
                        showPasswordErrorDialog(position);
                        break;
                }
            }
        });
    }

    private void showPasswordErrorDialog(final int position) {
        PwdErrorDialog passwordError = new PwdErrorDialog();
        passwordError.setPasswordCallback(new PwdErrorDialog.PasswordCallback() {
            @Override
            public void onPassword(String password) {
                // The password typed in the dialog is sent to the presenter for the linked device
                // at position.
                presenter.setLinkedDevPassword(position, password);
            }
        });
        passwordError.show(getSupportFragmentManager(), "passError");
    }


    private void modifyLinkedDeviceName(final int position) {
        ModifyDlg modifyDlg = new ModifyDlg();
        modifyDlg.setInputListener(new ModifyDlg.InputListener() {
            @Override
            public void onInputConfirmed(String edit) {
                presenter.renameLinkedDev(position, edit);
            }
        });
        Bundle args = new Bundle();
        args.putString("deviceName", presenter.getLinkedDevName(position));
        modifyDlg.setArguments(args);
        modifyDlg.show(getSupportFragmentManager(), "device");
    }

    public void removeLinkedDeviceItem(int position) {
        // Section 1 holds the linked devices. Only the one row is notified as removed.
        adapter.notifySectionItemRemoved(1, position);
    }

    public void updateLinkedDeviceStatus(int position) {
        adapter.notifySectionItemChanged(1, position);
    }

    @Override
    public void onBackPressed() {
        // If the add-sub-device fragment exists and hideIfVisible reports that it hid itself, back
        // is consumed. Otherwise the activity handles back normally.
        BaseFragment baseFragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag("AddSubDevFragment");
        boolean hasBack = false;
        if (baseFragment != null) {
            hasBack = baseFragment.hideIfVisible();
        }
        if (!hasBack) {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops a stop-spinner message still pending, so nothing runs for this activity after
            // destruction.
            handler.removeMessages(1);
        }
        InputMethodUtils.fixInputMethodManagerLeak(this);
    }

    //===============================================Listener===================================
    private OnIndexSelectedListener menuListener = new OnIndexSelectedListener() {

        @Override
        public void onIndexSelected(int position) {
            // Index 0 shows the add-sub-device fragment, index 1 starts ConNorDevActivity with 0,
            // and index -1 shows a loading toast. Other indexes do nothing.
            if (position == 0) {
                Fragment oldFragment = getSupportFragmentManager().findFragmentByTag("AddSubDevFragment");
                // A fragment already added under the tag is shown again instead of adding a second
                // one to frameLayoutReplace.
                if (oldFragment != null) {
                    startTransaction().show(oldFragment).commit();
                    return;
                }
                AddSubDevFragment fragment = AddSubDevFragment.newInstance(DeviceManager.getInstance().currentDevId);
                startTransaction().add(R.id.frameLayoutReplace, fragment, "AddSubDevFragment").commit();
            } else if (position == 1) {
                ConNorDevActivity.start(LinkCenterDeviceListActivity.this, 0);
            } else if (position == -1) {
                showShortToast(FunSDK.TS("Loading_Wait"));
            }

        }
    };
    private IntPairFilter longClickListener = new IntPairFilter() {
        @Override
        public boolean accept(int type, int position) {
            // Type 0 opens the device-table menu and type 1 opens the linked-device menu. True is
            // returned for every type, including types with no menu.
            if (type == 0) {
                showDeviceLongClickMenu(position);
            } else if (type == 1) {
                showLinkedDeviceMenu(position);
            }
            return true;
        }
    };
    private OnIntPairListener itemClickListener = new OnIntPairListener() {
        @Override
        public void onValuesChanged(int type, int position) {
            if (type == 0) {
                openDevice(position);
            } else if (type == 1) {
                // A plain tap on a linked device opens the same menu as a long press.
                longClickListener.accept(1, position);
            }
        }
    };
}
