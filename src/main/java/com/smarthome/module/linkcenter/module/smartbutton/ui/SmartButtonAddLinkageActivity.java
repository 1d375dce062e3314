/*
 * Lets the user pick a sub-device from a hub's LinkCenter.DevTable, then opens the settings screen
 * for its model and returns the chosen linkage to the caller through setResult. The Type extra
 * sets the title and which models are filtered out, and the SN extra names the hub queried through
 * FunSDK. Results arrive in OnFunSDKResult, which rebuilds devices. A click either puts a fragment
 * in fl_add_setting, which later calls finishWithResult, or starts another activity whose result
 * onActivityResult passes back. EventBus carries the already-linked sub-serial list and the
 * environment-sensor event.
 */
package com.smarthome.module.linkcenter.module.smartbutton.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.myeye.base.BaseActivity;
import com.mobile.myeye.entity.HandleConfigData;
import com.mobile.myeye.widget.MyListView;
import com.smarthome.base.BaseFragment;
import com.smarthome.entity.PostObjWrapper;
import com.smarthome.module.linkcenter.adapter.DeviceListAdapter;
import com.smarthome.module.linkcenter.activity.ConNorDevActivity;
import com.smarthome.module.linkcenter.activity.GeneralSensorLinkageActionFragment;
import com.smarthome.module.linkcenter.activity.SmartButtonLinkageFragment;
import com.smarthome.module.linkcenter.entity.EnvironSensor;
import com.smarthome.module.linkcenter.entity.LinkCenterDevTable;
import com.smarthome.module.linkcenter.module.envirsensor.entity.EnvirEvent;
import com.smarthome.module.linkcenter.module.envirsensor.ui.LinkageEventFragment;
import com.smarthome.module.linkcenter.module.infrared.ui.InfraredRemoteActivity;
import com.smarthome.module.linkcenter.module.smartbutton.entity.AddLinkageWrapper;
import com.smarthome.module.linkcenter.device.LinkCenterDevTypes;
import com.ui.dialog.ProgressHelper;
import com.xm.xmsmarthome.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SmartButtonAddLinkageActivity extends BaseActivity {

    /**
     * Rows shown by listAdapter; this same list object is cleared and refilled in OnFunSDKResult,
     * so the adapter only needs notifyDataSetChanged.
     */
    private List<LinkCenterDevTable> devices = new ArrayList<>();
    private DeviceListAdapter listAdapter;
    /**
     * Click kind from the Type extra: 1, 2 and 3 pick the single, double and long press titles,
     * while 4 and 6 also change filtering and drop the leading extra row.
     */
    private int mType;
    /**
     * Sub-serials that already have a linkage, taken from the sticky AddLinkageWrapper of type 1;
     * null until one arrives.
     */
    private List<String> mSubSNList;
    /**
     * mDevName, mSubSN and mModelType hold the environment sensor chosen in the model 113 branch
     * until receiverEnviron builds the result from them.
     */
    private String mDevName;
    private String mSubSN;
    private int mModelType;
    private HandleConfigData<LinkCenterDevTable> devConfig;
    private AddLinkageHandler handler;
    /**
     * Fragment last placed in fl_add_setting; onBackPressed passes it to hideFragment.
     */
    private BaseFragment currentFragment;
    @BindView(R.id.device_lv)
    MyListView mListView;

    /**
     * Started through the fragment with request code 1, so the result is delivered to that
     * fragment's onActivityResult.
     */
    public static void launch(Fragment fragment, int type, String sn) {
        Intent intent = new Intent(fragment.getActivity(), SmartButtonAddLinkageActivity.class);
        intent.putExtra("Type", type);
        intent.putExtra("SN", sn);
        fragment.startActivityForResult(intent, 1);
    }

    @Override
    public void initialize(Bundle savedInstanceState) {
        setContentView(R.layout.activity_link_center_list);
        ButterKnife.bind(this);
        // Registering before the list loads lets a sticky AddLinkageWrapper reach getSNList right
        // away, as EventBus delivers sticky events on register.
        EventBus.getDefault().register(this);
        setTitleLeftButton(true, 0);
        mType = getIntent().getIntExtra("Type", 0);
        setupTitle();
        initViews();
    }

    private void setupTitle() {
        if (mType == 1) {
            setTitleText(FunSDK.TS("Add") + FunSDK.TS("Linkage_setting_single_click"));
        } else if (mType == 2) {
            setTitleText(FunSDK.TS("Add") + FunSDK.TS("Linkage_setting_double_click"));
        } else if (mType == 3) {
            setTitleText(FunSDK.TS("Add") + FunSDK.TS("Linkage_setting_long_click"));
        } else {
            setTitleText(FunSDK.TS("choose_device"));
        }
    }

    private void initViews() {
        handler = new AddLinkageHandler(this);
        devConfig = new HandleConfigData<LinkCenterDevTable>();
        listAdapter = new DeviceListAdapter(this, devices);
        mListView.setAdapter(listAdapter);
        mListView.setPullLoadEnable(false);
        mListView.setXListViewListener(listListener);
        mListView.setOnItemClickListener(new DeviceItemClickListener());
        loadDeviceList();
    }

    private void loadDeviceList() {
        ProgressHelper.attach(this);
        ProgressHelper.setText(FunSDK.TS("socket_loading"));
        ProgressHelper.show();
        // OnFunSDKResult dismisses the progress dialog shown above on any callback and parses the
        // device table from message 5128.
        FunSDK.DevGetConfigByJson(registerSdkUser(), getIntent().getStringExtra("SN"),
                "LinkCenter.DevTable", 4096, -1, 5000, 0);
    }

    private MyListView.IXListViewListener listListener = new MyListView.IXListViewListener() {

        // Time of the last pull that really reloaded; it starts at 0, so the first pull always
        // loads.
        private long lastRefreshTime = 0;

        @Override
        public void onLoadMore() {
        }

        @Override
        public void onRefresh() {
            // 5s
            long currentTime = System.currentTimeMillis();
            // Example: a pull at t=0 loads; a pull at t=3000 ms does not reload and only stops the
            // spinner at t=4500 ms; a pull at t=6000 ms loads again.
            if (currentTime - lastRefreshTime > 5 * 1000) {
                lastRefreshTime = currentTime;
                loadDeviceList();
            } else {
                // Removing any pending message 1 first keeps rapid pulls from stacking several
                // delayed stop calls.
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1, 1500);
            }
        }
    };

    @Subscribe
    public void receiverEnviron(PostObjWrapper<EnvirEvent> wrapper) {
        if (wrapper != null) {
            if ("EnvirEventChanged".equals(wrapper.getTargetName())) {
                EnvirEvent event = wrapper.getPostObj();
                EnvironSensor data = new EnvironSensor();
                data.setDevName(mDevName);
                data.setEnable(1);
                data.setSubSN(mSubSN);
                data.setModelType(mModelType);
                data.setOrdinal(0);
                data.setHumid(event.getHumid());
                data.setLight(event.getLight());
                data.setTemperat(event.getTemperat());
                data.setTrigger(event.getTrigger());
                data.setSelected(event.getSelected());
                Intent intent = new Intent();
                intent.putExtra("Data", data);
                setResult(113, intent);
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == 101) {
                Intent intent = new Intent();
                Parcelable linkageData = data.getParcelableExtra("Data");
                intent.putExtra("Data", linkageData);
                setResult(101, intent);
                finish();
            } else if (resultCode == 4) {
                Intent intent = new Intent();
                Parcelable timer = data.getParcelableExtra("Data");
                intent.putExtra("Data", timer);
                setResult(4, intent);
                finish();
            } else if (resultCode == 1) {
                Intent intent = new Intent();
                Parcelable singleClickData = data.getParcelableExtra("Data");
                intent.putExtra("Data", singleClickData);
                setResult(1, intent);
                finish();
            } else if (resultCode == 2) {
                Intent intent = new Intent();
                Parcelable doubleClickData = data.getParcelableExtra("Data");
                intent.putExtra("Data", doubleClickData);
                setResult(2, intent);
                finish();
            }
        }
    }

    /**
     * Called by the child fragments through forwardResultToActivity to pass their result on and
     * close this screen.
     */
    public void finishWithResult(int resultCode, Intent data) {
        setResult(resultCode, data);
        finish();
    }

    @Subscribe(sticky = true)
    public void getSNList(AddLinkageWrapper wrapper) {
        switch (wrapper.getType()) {
            case 1:
                mSubSNList = wrapper.getSubSNList();
                break;
            default:
                break;
        }
    }

    /**
     * Linear search of mSubSNList; false when either the sub-serial or the list is null.
     */
    private boolean containsSubSN(String subSN) {
        if (subSN == null || mSubSNList == null) {
            return false;

        }
        for (int i = 0; i < mSubSNList.size(); i++) {
            if (subSN.equals(mSubSNList.get(i))) {
                return true;
            }
        }
        return false;
    }

    class DeviceItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The list's pull-to-refresh header takes the first rows.
            position -= mListView.getHeaderViewsCount();
            // The shift keeps the sign: any model from 0xFFFF0000 to 0xFFFFFFFF, negative as an
            // int, gives -1, and 0x00690000 gives 105.
            int model = devices.get(position).getModel() >> 16;
            if (devices.get(position).getActivity() == 2) {
                Toast.makeText(SmartButtonAddLinkageActivity.this.getApplication(),
                        FunSDK.TS("wait_upgrade_no_add_linkage"), Toast.LENGTH_SHORT).show();
            } else if (containsSubSN(devices.get(position).getSubSN())) {
                Toast.makeText(SmartButtonAddLinkageActivity.this.getApplication(),
                        FunSDK.TS("linkage_added"), Toast.LENGTH_SHORT).show();
            } else {
                switch (model) {
                    case -1:
                        // Reposted as type 2 so the opened screen can see which sub-serials are
                        // already linked.
                        EventBus.getDefault().postSticky(new AddLinkageWrapper(2, mSubSNList));
                        Intent intent = new Intent(SmartButtonAddLinkageActivity.this, ConNorDevActivity.class);
                        intent.putExtra("handleMode", 3);
                        intent.putExtra("DevName", devices.get(position).getDevName());
                        startActivityForResult(intent, 1);
                        break;
                    case 105:
                        currentFragment = new SmartButtonLinkageFragment();
                        attachFragment(currentFragment, devices.get(position).getDevName(),
                                devices.get(position).getSubSN(), devices.get(position).getModel());
                        break;
                    case 101:
                        EventBus.getDefault().postSticky(new AddLinkageWrapper(3, mSubSNList));
                        InfraredRemoteActivity.start(SmartButtonAddLinkageActivity.this, devices.get(position).getDevName(),
                                devices.get(position).getSubSN(), devices.get(position).getModel(), true);
                        break;
                    case 104:
                    case 107:
                        currentFragment = new SmartButtonBeltLightFragment();
                        attachFragment(currentFragment, devices.get(position).getDevName(),
                                devices.get(position).getSubSN(), devices.get(position).getModel());
                        break;
                    case 100:
                        currentFragment = new SmartButtonSocketFragment();
                        attachFragment(currentFragment, devices.get(position).getDevName(),
                                devices.get(position).getSubSN(), devices.get(position).getModel());
                        break;
                    case 103:
                        currentFragment = new SmartButtonCurtainFragment();
                        attachFragment(currentFragment, devices.get(position).getDevName(),
                                devices.get(position).getSubSN(), devices.get(position).getModel());
                        break;
                    case 102:
                        currentFragment = new SmartButtonWallSwitchFragment();
                        attachFragment(currentFragment, devices.get(position).getDevName(),
                                devices.get(position).getSubSN(), devices.get(position).getModel());
                        break;
                    case 110:
                    case 111:
                    case 112:
                    case 114:
                    case 115:
                        currentFragment = new GeneralSensorLinkageActionFragment();
                        attachFragment(currentFragment, devices.get(position).getDevName(),
                                devices.get(position).getSubSN(), devices.get(position).getModel());
                        break;
                    case 113:
                        // A null, empty or blank name falls back to the translated environ_sensor
                        // label, so the result carries a readable name.
                        if (!TextUtils.isEmpty(devices.get(position).getDevName()) &&
                                !TextUtils.isEmpty(devices.get(position).getDevName().trim())) {
                            mDevName = devices.get(position).getDevName();
                        } else {
                            mDevName = FunSDK.TS("environ_sensor");
                        }
                        mSubSN = devices.get(position).getSubSN();
                        mModelType = devices.get(position).getModel();
                        currentFragment = new LinkageEventFragment();
                        ((LinkageEventFragment) currentFragment).setEvent(null, -1);
                        // Unlike attachFragment, no arguments bundle is set here; this branch's
                        // result is built in receiverEnviron from the fields saved above.
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.fl_add_setting, currentFragment)
                                .commit();
                        break;
                    default:
                        break;
                }
            }
        }

        /**
         * Each fragment gets the sub-serial, raw model, name and ActionType 1. Setting the
         * arguments after commit still works because commit only schedules the transaction, so the
         * bundle is in place before the fragment starts.
         */
        private void attachFragment(Fragment fragment, String devName, String devSN, int model) {
            Bundle bundle = new Bundle();
            bundle.putString("SubSN", devSN);
            bundle.putInt("ModelType", model);
            bundle.putString("DevName", devName);
            bundle.putInt("ActionType", 1);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_add_setting, fragment)
                    .commit();
            fragment.setArguments(bundle);
        }
    }

    /**
     * Applies to every type except 6. Type 4 hides only model 101, and the other types hide 105
     * plus whatever isHiddenModel reports.
     */
    private boolean shouldHideByExclusion(int model) {
        // Example: with type 4, model 105 stays visible and 101 is hidden; with type 1, 105 is
        // hidden and 101 depends on isHiddenModel.
        if (mType == 4) {
            return model == 101;
        }
        return isExcludedModel(model);
    }

    private boolean isExcludedModel(int model) {
        switch (model) {
            case 105:
                return true;
            default:
                return LinkCenterDevTypes.isHiddenModel(model);
        }
    }

    @Override
    public void onViewClicked(int id) {
        switch (id) {
            case R.id.title_btn1:
                finish();
                break;
        }
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        ProgressHelper.dismiss();
        switch (msg.what) {
            case 5128:
                if (mListView != null && mListView.isRefreshing()) {
                    mListView.stopRefresh();
                }
                // A negative arg1 is an error: the spinner is already stopped, and the list is
                // neither changed nor redrawn.
                if (msg.arg1 < 0) {
                    handleSdkMessage(msg, msgContent, false);
                    break;
                }
                if (msgContent.pData != null) {
                    byte[] bytes = msgContent.pData;
                    devConfig.getDataObj(com.utils.ByteUtils.bytesToString(bytes), "LinkCenter.DevTable", LinkCenterDevTable.class);
                    // Only return code 100 with a parsed list replaces the rows; otherwise the old
                    // rows stay and are redrawn as they were.
                    if (devConfig.get_Ret() == 100) {
                        if (devConfig.get_Obj() != null) {
                            devices.clear();
                            for (int i = 0; i < ((List<LinkCenterDevTable>) devConfig.get_Obj()).size(); i++) {
                                int model = ((List<LinkCenterDevTable>) devConfig.get_Obj()).get(i).getModel() >> 16;
                                // Model 106 is never listed, whatever the type.
                                if (model != 106) {
                                    if (!shouldHideModel(model)) {
                                        devices.add(((List<LinkCenterDevTable>) devConfig.get_Obj()).get(i));
                                    }
                                }
                            }
                            // Types 4 and 6 show only the filtered devices; every other type gets
                            // an extra LinkCenterDevTable row inserted at index 0.
                            if (mType != 6 && mType != 4) {
                                devices.add(0, new LinkCenterDevTable(-1, 1));
                            }
                        }
                    }
                }
                listAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
        return 0;
    }

    private boolean shouldHideModel(int model) {
        // Type 6 keeps only the models isSelectableModel accepts; every other type goes through
        // the exclusion rules.
        if (mType == 6) {
            return !LinkCenterDevTypes.isSelectableModel(model);
        }
        return shouldHideByExclusion(model);
    }

    private static class AddLinkageHandler extends Handler {

        /**
         * Held weakly so a delayed message cannot keep a destroyed activity alive; handleMessage
         * does nothing once the reference is cleared.
         */
        WeakReference<SmartButtonAddLinkageActivity> activityRef;

        public AddLinkageHandler(SmartButtonAddLinkageActivity context) {
            activityRef = new WeakReference<SmartButtonAddLinkageActivity>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef != null && activityRef.get() != null) {
                switch (msg.what) {
                    case 1:
                        // Message 1 comes from the throttled path in onRefresh and only ends the
                        // pull spinner.
                        if (activityRef.get().mListView != null && activityRef.get().mListView.isRefreshing()) {
                            activityRef.get().mListView.stopRefresh();
                        }
                        break;
                    default:
                        super.handleMessage(msg);
                        break;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Dropping the pending stop message keeps it from running after the activity is gone.
            handler.removeMessages(1);
        }
        // Clears every sticky event on the default bus, not only the ones this screen posted, so a
        // later launch starts without an old sub-serial list.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
        com.smarthome.util.InputMethodUtils.fixInputMethodManagerLeak(this);
    }

    @Override
    public void onBackPressed() {
        // While hideFragment(currentFragment) is true, the back press is consumed here and the
        // activity stays open.
        if (!hideFragment(currentFragment)) {
            super.onBackPressed();
        }
    }
}
