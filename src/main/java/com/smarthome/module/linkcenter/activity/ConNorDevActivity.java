/*
 * Hosts the linked-device flow for the current device on one screen whose layout and click
 * behaviour depend on handleMode. The launch mode, read from the "handleMode" extra, shows either
 * the type selection rows or the linked-device list. Taps then move between the LAN list, the
 * linked list and a detail fragment. ConNorDevPresenter receives this activity and does the
 * loading, binding, renaming and deleting, while the public methods showDeviceList,
 * updateDeviceCount, refreshItem and removeItem update the views with data passed to them. Back
 * presses and the title button go through handleBack, which steps back one mode before letting the
 * activity finish.
 */
package com.smarthome.module.linkcenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lib.FunSDK;
import com.mobile.myeye.adapter.ClipImageAdapter;
import com.mobile.myeye.data.DeviceManager;
import com.mobile.myeye.dialog.ModifyDlg;
import com.mobile.myeye.widget.DividerItemDecoration;
import com.module.mainpage.maindevlist.widget.DimmingPopupWindow;
import com.smarthome.base.BaseActivity;
import com.smarthome.module.linkcenter.adapter.NorDevAdapter;
import com.smarthome.module.linkcenter.devicelist.ConNorDevPresenter;
import com.smarthome.module.linkcenter.entity.LinkedNorDevItem;
import com.smarthome.module.linkcenter.module.smartbutton.ui.LinkageSetDetailsBaseFragment;
import com.smarthome.module.linkcenter.module.smartbutton.ui.SmartButtonMonitorFragment;
import com.smarthome.module.linkcenter.module.smartbutton.ui.SmartButtonSmartSocketFragment;
import com.smarthome.module.linkcenter.module.smartbutton.ui.SmartButtonWifiBulbFragment;
import com.smarthome.util.InputMethodUtils;
import com.smarthome.widget.dialog.PwdErrorDialog;
import com.ui.dialog.ProgressHelper;
import com.xm.xmsmarthome.R;

import java.util.List;

public class ConNorDevActivity extends BaseActivity<ConNorDevPresenter> {

    @BindView(R.id.lineLayoutLinkDev)
    LinearLayout mLineLayoutLinkDev;
    @BindView(R.id.lineLayoutLinkWifiDev)
    LinearLayout mLineLayoutLinkWifiDev;
    @BindView(R.id.recyView)
    RecyclerView mRecyclerView;
    @BindView(R.id.frame_linkage)
    FrameLayout mFrameLayoutLinkage;
    @BindView(R.id.txtNorDevNum)
    TextView mTxtNorDevNum;
    /**
     * 0 : 显示选择设备类型
     * 1 : 显示局域网设备
     * 2 : 显示已连接设备,长按可删除、改名、改密码
     * 3 : 显示已连接设备,点击进入联动设置
     * 4 : 显示设备详情
     */
    private int handleMode = 0;
    /**
     * Created lazily by whichever of showDeviceList or showLanDevices runs first, then reused. The
     * listeners it gets depend on the mode at the moment of creation and stay for its whole life.
     */
    private NorDevAdapter norDevAdapter;

    /**
     * Detail fragments are created on first use by showDeviceDetail and reused while the detail
     * frame is open. hideLinkageFragments removes a visible one and sets its field to null, so the
     * next detail starts with a new instance.
     */
    private SmartButtonMonitorFragment monitorFragment;
    private SmartButtonSmartSocketFragment smartSocketFragment;
    private SmartButtonWifiBulbFragment wifiBulbFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_linkcenter_con_nor_dev;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initData();

    }

    /**
     * The mode travels in the "handleMode" extra that initData reads with a default of 0. Only 0,
     * 2 and 3 get a starting layout there; other values leave the views as the layout file defines
     * them.
     */
    public static void start(Activity activity, int mode) {
        Intent intent = new Intent(activity, ConNorDevActivity.class);
        intent.putExtra("handleMode", mode);
        activity.startActivity(intent);
    }

    private void initData() {
        handleMode = getIntent().getIntExtra("handleMode", 0);
        // Created before the mode branches, since each mode's loading call and every later handler
        // goes through it.
        presenter = new ConNorDevPresenter(this, DeviceManager.getInstance().currentDevId);
        setTitleLeftButton(true, 0);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(this, layoutManager.getOrientation());
        mRecyclerView.addItemDecoration(itemDecoration);
        // Mode 0 keeps the selection rows and asks for the LAN list; modes 2 and 3 hide the rows
        // and show the recycler for the linked list. In both cases the wait dialog stays up until
        // updateDeviceCount or showDeviceList hides it.
        if (handleMode == 0) {
            setTitle(FunSDK.TS("Select_device"));
            showWaitDialog();
            presenter.loadNorDevList();
        } else if (handleMode == 2 || handleMode == 3) {
            showWaitDialog();
            mLineLayoutLinkDev.setVisibility(View.GONE);
            mLineLayoutLinkWifiDev.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            presenter.loadLinkedNorDevList();
            setTitle(FunSDK.TS("linkcenter_linked_dev_title"));
        }
    }

    /**
     * The first call builds the adapter on the given list and attaches a long-press menu in mode 2
     * or detail-on-tap in mode 3. Later calls only notify that adapter, so it keeps the list
     * object from the first call and a list passed later is not installed.
     */
    public void showDeviceList(List<LinkedNorDevItem> list) {
        if (norDevAdapter == null) {
            norDevAdapter = new NorDevAdapter(mRecyclerView, list);
            mRecyclerView.setAdapter(norDevAdapter);
            if (handleMode == 2) {
                norDevAdapter.setOnItemLongClickListener(new ClipImageAdapter.OnItemLongClickListener() {
                    @Override
                    public void onItemLongClick(View view, int position) {
                        showLongClickMenu(position);
                    }
                });
            }
            if (handleMode == 3) {
                norDevAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        LinkedNorDevItem item = presenter.getLinkedNorDevItem(position);
                        // Details open only for a non-null item whose SN isSubSN rejects.
                        // Otherwise the linkage_added toast shows and the list stays.
                        if (item != null && !presenter.isSubSN(item.getSN())) {
                            showDeviceDetail(item);
                        } else {
                            Toast.makeText(ConNorDevActivity.this, FunSDK.TS("linkage_added"), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        } else {
            norDevAdapter.notifyDataSetChanged();
        }
        hideWaitDialog();
    }

    /**
     * Arguments shared by every detail fragment. ActionType is always 1 here, and the smart socket
     * case adds "Camera" on top.
     */
    private Bundle buildArgs(LinkedNorDevItem item) {
        Bundle args = new Bundle();
        //传递设备信息给具体的Fragment处理
        args.putString("SN", item.getSN());
        args.putString("DevName", item.getDevName());
        args.putInt("DeviceType", item.getDeviceType());
        args.putInt("ActionType", 1);
        return args;
    }

    /**
     * Picks the detail fragment by device type: eight type codes share the monitor fragment, 1
     * uses the smart socket fragment and 2 the Wi-Fi bulb fragment. Any other type leaves
     * currentFragment null, so nothing is shown and the mode stays unchanged.
     */
    private void showDeviceDetail(LinkedNorDevItem item) {
        LinkageSetDetailsBaseFragment currentFragment = null;
        String defaultTitle = null;
        switch (item.getDeviceType()) {
            case 0:
            case 4:
            case 5:
            case 6:
            case 7:
            case 9:
            case 11:
            case 601:
                // On first use the fragment is added to frame_linkage and given its arguments. On
                // reuse, onTextSubmit is called with the new SN, and the arguments are replaced
                // through onRestoreArguments only when it returns false.
                if (monitorFragment == null) {
                    monitorFragment = new SmartButtonMonitorFragment();
                    getSupportFragmentManager().beginTransaction().add(R.id.frame_linkage, monitorFragment).commit();
                    Bundle monitorArgs = buildArgs(item);
                    monitorFragment.setArguments(monitorArgs);
                } else {
                    if (!monitorFragment.onTextSubmit(item.getSN()))
                        monitorFragment.onRestoreArguments(buildArgs(item));
                }
                currentFragment = monitorFragment;
                defaultTitle = FunSDK.TS("monitor_dev");
                break;
            case 1:
                if (smartSocketFragment == null) {
                    smartSocketFragment = new SmartButtonSmartSocketFragment();
                    getSupportFragmentManager().beginTransaction().add(R.id.frame_linkage, smartSocketFragment).commit();
                    Bundle smartSocketArgs = buildArgs(item);
                    // The socket fragment also gets the item's Camera value, both on creation and
                    // on restore.
                    smartSocketArgs.putInt("Camera", item.getCamera());
                    smartSocketFragment.setArguments(smartSocketArgs);
                } else {
                    if (!smartSocketFragment.onTextSubmit(item.getSN())) {
                        Bundle smartSocketArgs = buildArgs(item);
                        smartSocketArgs.putInt("Camera", item.getCamera());
                        smartSocketFragment.onRestoreArguments(smartSocketArgs);
                    }
                }
                currentFragment = smartSocketFragment;
                defaultTitle = FunSDK.TS("smart_socket");
                break;
            case 2:
                if (wifiBulbFragment == null) {
                    wifiBulbFragment = new SmartButtonWifiBulbFragment();
                    getSupportFragmentManager().beginTransaction().add(R.id.frame_linkage, wifiBulbFragment).commit();
                    Bundle argumentsBulbs = buildArgs(item);
                    wifiBulbFragment.setArguments(argumentsBulbs);
                } else {
                    if (!wifiBulbFragment.onTextSubmit(item.getSN()))
                        wifiBulbFragment.onRestoreArguments(buildArgs(item));
                }
                currentFragment = wifiBulbFragment;
                defaultTitle = FunSDK.TS("smart_bulb");
                break;
            default:
                break;
        }

        if (currentFragment != null) {
            // Blank or whitespace-only names fall back to the type's title. For example, a name of
            // "  " trims to empty, so a type 0 device gets the monitor_dev text as its title.
            if (TextUtils.isEmpty(item.getDevName()) || TextUtils.isEmpty(item.getDevName().trim())) {
                setTitle(defaultTitle);
            } else {
                setTitle(item.getDevName());
            }
            // show() is committed even for a freshly added fragment. showLinkageFrame then
            // switches to mode 4, so back navigation knows to close the detail.
            getSupportFragmentManager().beginTransaction().show(currentFragment).commit();
            showLinkageFrame();
        }
    }

    private void showLinkageFrame() {
        handleMode = 4;
        mFrameLayoutLinkage.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }

    /**
     * Maps bulb mode codes 0 to 4 to titles; any other code leaves the current title.
     */
    public void setBulbMode(int modeType) {
        switch (modeType) {
            case 0:
                setTitle(FunSDK.TS("smart_bulb"));
                break;
            case 1:
                setTitle(FunSDK.TS("Scintillation mode"));
                break;
            case 2:
                setTitle(FunSDK.TS("cycle_model"));
                break;
            case 3:
                setTitle(FunSDK.TS("Flame mode"));
                break;
            case 4:
                setTitle(FunSDK.TS("normal_model"));
                break;
        }
    }

    public void finishWithResult(int resCode, Intent data) {
        // The result is set before finish so the calling activity receives it.
        setResult(resCode, data);
        finish();
    }

    public void updateDeviceCount(int itemCount) {
        // Also ends the wait dialog shown while loading. The can_add_num text is used as a format
        // string, so a count of 3 fills its placeholder with 3.
        hideWaitDialog();
        mTxtNorDevNum.setText(String.format(FunSDK.TS("can_add_num"), itemCount));
    }

    @Override
    @OnClick({R.id.lineLayoutLinkDev, R.id.lineLayoutLinkWifiDev})
    public void onClick(View v) {
        // The title button case goes through handleBack. It steps back a level in modes 1 and 4
        // and finishes in any other mode.
        switch (v.getId()) {
            case R.id.lineLayoutLinkWifiDev:
                showLanDevices();
                break;
            case R.id.title_btn1:
                if (handleBack()) {
                    finish();
                }
                break;

        }
    }

    /**
     * Switches to mode 1, and does the layout work only while the recycler is hidden, so a second
     * tap while the list shows changes just the mode. An adapter made here wraps the presenter's
     * LAN list and opens the password dialog on tap; if showDeviceList built the adapter first,
     * that adapter and its listeners are kept.
     */
    private void showLanDevices() {
        handleMode = 1;
        if (mRecyclerView.getVisibility() != View.VISIBLE) {
            setTitle(FunSDK.TS("linkcenter_lan_dev_title"));
            if (norDevAdapter == null) {
                norDevAdapter = new NorDevAdapter(mRecyclerView, presenter.getNorDevList());
                mRecyclerView.setAdapter(norDevAdapter);
                norDevAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        showModifyPwdDialog(position);
                    }
                });
            }
            mLineLayoutLinkDev.setVisibility(View.GONE);
            mLineLayoutLinkWifiDev.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            norDevAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Restores the mode 0 layout, hides the detail frame and refreshes the count label from the
     * presenter's LAN count.
     */
    private void showSelectDevice() {
        setTitle(FunSDK.TS("Select_device"));
        handleMode = 0;
        mRecyclerView.setVisibility(View.GONE);
        mLineLayoutLinkDev.setVisibility(View.VISIBLE);
        mLineLayoutLinkWifiDev.setVisibility(View.VISIBLE);
        mFrameLayoutLinkage.setVisibility(View.GONE);
        updateDeviceCount(presenter.getNorDevCount());
    }

    /**
     * Both item helpers do nothing until showDeviceList or showLanDevices has created the adapter.
     */
    public void refreshItem(int position) {
        if (norDevAdapter != null)
            norDevAdapter.refreshItem(position);
    }

    public void removeItem(int position) {
        if (norDevAdapter != null)
            norDevAdapter.removeItem(position);
    }

    /**
     * Shows a bottom popup 95% of the screen width, for example 1026 px on a 1080 px wide display,
     * with the int cast dropping any fraction. Its buttons act on the same position: rename,
     * change password, or delete through the presenter.
     */
    private void showLongClickMenu(final int devIndex) {
        View view = LayoutInflater.from(this).inflate(R.layout.dlg_linkcenter_linkeddev_longclick, null, false);
        DimmingPopupWindow window = new DimmingPopupWindow(this, view, (int) (Resources.getSystem().getDisplayMetrics().widthPixels * 0.95), ViewGroup.LayoutParams.WRAP_CONTENT, false);
        window.showAtLocation(mRecyclerView, Gravity.BOTTOM, 0, 0);

        window.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btnModifyName:
                        showModifyNameDialog(devIndex);
                        break;
                    case R.id.btnModifyPwd:
                        showModifyPwdDialog(devIndex);
                        break;
                    case R.id.btnDelete:
                        presenter.deleteLinkedDev(devIndex);
                        break;
                }
            }
        });
    }

    /**
     * Opens the rename dialog prefilled, under "deviceName", with the presenter's current name.
     * Confirmed input goes to renameLinkedDev for the same position.
     */
    private void showModifyNameDialog(final int devIndex) {
        ModifyDlg dlg = new ModifyDlg();
        dlg.setInputListener(new ModifyDlg.InputListener() {
            @Override
            public void onInputConfirmed(String input) {
                presenter.renameLinkedDev(devIndex, input);
            }
        });
        Bundle args = new Bundle();
        args.putString("deviceName", presenter.getLinkedDevName(devIndex));
        dlg.setArguments(args);
        dlg.show(getSupportFragmentManager(), "device");
    }

    /**
     * A null password becomes empty and any other is trimmed, so " abc " is sent as "abc". Mode 2
     * rebinds a linked device and mode 1 binds a LAN device at the given position.
     */
    public void showModifyPwdDialog(final int position) {
        PwdErrorDialog dialog = new PwdErrorDialog();
        dialog.setPasswordCallback(new PwdErrorDialog.PasswordCallback() {
            @Override
            public void onPassword(String password) {
                ProgressHelper.show();
                final String devPass = password == null ? "" : password.trim();
                if (handleMode == 2) {
                    presenter.rebindNorDev(position, devPass);
                } else if (handleMode == 1) {
                    presenter.bindNorDev(position, devPass);
                }
            }
        });
        dialog.show(getSupportFragmentManager(), "PwdErrorDialog");
    }

    /**
     * Returns whether the activity may finish. Mode 1 goes back to type selection, mode 4 closes
     * the detail view, and every other mode lets it finish.
     */
    private boolean handleBack() {
        boolean needFinish = true;
        if (handleMode == 1) {//从局域网设备返回
            if (handleMode != 3) {
                showSelectDevice();
                needFinish = false;
            }
        } else if (handleMode == 4) {//从智能联动设置页返回
            hideLinkageFragments();
            needFinish = false;
        }
        return needFinish;
    }

    /**
     * A visible bulb fragment with a non-zero getModelType only refreshes its views and the detail
     * stays open; otherwise each visible detail fragment is removed. showLanDevices is reused to
     * redisplay the recycler, which was hidden in mode 4, and the mode and title are then set back
     * to the linked list.
     */
    private void hideLinkageFragments() {
        if (wifiBulbFragment != null && wifiBulbFragment.isVisible()) {
            if (wifiBulbFragment.getModelType() != 0) {
                wifiBulbFragment.refreshViews();
                return;
            } else {
                getSupportFragmentManager().beginTransaction().remove(wifiBulbFragment).commit();
                wifiBulbFragment = null;
            }
        }
        showLanDevices();
        handleMode = 3;
        setTitle(FunSDK.TS("linkcenter_linked_dev_title"));
        if (monitorFragment != null && monitorFragment.isVisible()) {
            getSupportFragmentManager().beginTransaction().remove(monitorFragment).commit();
            monitorFragment = null;
        }
        if (smartSocketFragment != null && smartSocketFragment.isVisible()) {
            getSupportFragmentManager().beginTransaction().remove(smartSocketFragment).commit();
            smartSocketFragment = null;
        }
        mFrameLayoutLinkage.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back uses the same step logic as the title button and only defers to the default
        // behaviour when handleBack allows finishing.
        if (handleBack()) super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        InputMethodUtils.fixInputMethodManagerLeak(this);
    }
}
