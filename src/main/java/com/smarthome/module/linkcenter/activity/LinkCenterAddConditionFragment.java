/*
 * Edits a device's list of linkage conditions in a fragment. The caller hands over its condition
 * list, and the fragment works on a deep copy that it writes back only when the user confirms.
 * setDeviceData fills the working copy and creates the adapter, and initViews gives the
 * RecyclerView whatever adapter exists at that moment. Tapping a row opens a detail editor whose
 * result updates that entry, results with request code 1 append entries, and the tool view deletes
 * entries. Confirming copies the working list into the caller's list, posts an EventBus event
 * tagged with this class's simple name, and hides the fragment.
 */
package com.smarthome.module.linkcenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.lib.FunSDK;
import com.mobile.myeye.widget.DividerItemDecoration;
import com.smarthome.listener.OnIndexSelectedListener;
import com.smarthome.listener.OnToggleListener;
import com.smarthome.listener.OnValueSelectedListener;
import com.smarthome.base.BaseFragment;
import com.smarthome.entity.PostObjWrapper;
import com.smarthome.module.linkcenter.adapter.BaseDeviceAdapter;
import com.smarthome.module.linkcenter.describe.DeviceStatusFormatter;
import com.smarthome.module.linkcenter.entity.EnvironSensor;
import com.smarthome.module.linkcenter.entity.GeneralSensor;
import com.smarthome.module.linkcenter.entity.SmartButton;
import com.smarthome.module.linkcenter.module.common.entity.BaseDevice;
import com.smarthome.module.linkcenter.module.smartbutton.entity.AddLinkageWrapper;
import com.smarthome.module.linkcenter.module.smartbutton.entity.ColorLightControl;
import com.smarthome.module.linkcenter.module.smartbutton.entity.CurtainsControl;
import com.smarthome.module.linkcenter.module.smartbutton.entity.IPCStatus;
import com.smarthome.module.linkcenter.module.smartbutton.entity.PowerSocketStatus;
import com.smarthome.module.linkcenter.module.smartbutton.entity.RemoteAutoSend;
import com.smarthome.module.linkcenter.module.smartbutton.entity.WallSwitchControl;
import com.smarthome.module.linkcenter.module.smartbutton.entity.WifiBulbStatus;
import com.smarthome.module.linkcenter.module.smartbutton.entity.WifiPowerSocketStatus;
import com.smarthome.module.linkcenter.module.smartbutton.ui.SmartButtonAddLinkageActivity;
import com.smarthome.module.linkcenter.module.smartbutton.ui.SmartLinkageDetailSettingActivity;
import com.smarthome.module.linkcenter.widget.LinkCenterToolView;
import com.xm.xmsmarthome.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class LinkCenterAddConditionFragment extends BaseFragment implements LinkCenterToolView.ToolClickListener {

    @BindView(R.id.recyclerView)
    RecyclerView    mRecyclerView;
    @BindView(R.id.ToolView)
    LinkCenterToolView mToolView;
    @BindView(R.id.txtTitleRight)
    TextView        mTxtTitleRight;
    /**
     * The caller's condition list. The copy step only reads it, and saveAndExit, which refills it
     * in place, is the only writer.
     */
    private List<BaseDevice> mDevices;
    /**
     * Working copy shown by the adapter and changed by every edit, toggle, add and delete. It is
     * cleared and refilled, never reassigned, so it stays the instance that was handed to the
     * adapter.
     */
    private List<BaseDevice> mDeviceList = new ArrayList<>();
    /**
     * Created on the first setDeviceData call and reused by every later call.
     */
    private BaseDeviceAdapter mAdapter;
    /**
     * Serial number passed on to the add screen.
     */
    private String mSN;

    @Override
    public View createFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayout = inflater.inflate(R.layout.activity_linkcenter_linkage, container, false);
        ButterKnife.bind(this, mLayout);
        initViews();
        return mLayout;
    }

    private void initViews() {
        setTitleLeftButton(true, 0);
        setTitle(mLayout, FunSDK.TS("add_condition"));
        mTxtTitleRight.setText(FunSDK.TS("ok"));
        mTxtTitleRight.setVisibility(View.VISIBLE);
        // The fragment itself is the click listener, and onViewClicked sends the txtTitleRight id
        // to saveAndExit.
        mTxtTitleRight.setOnClickListener(this);

        mToolView.setOnToolClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }


    /**
     * Rebuilds the working copy from the given list, and on the first call only, creates the
     * adapter and its listeners. For example, a call with three conditions followed by a call with
     * five leaves five entries, not eight, because the copy is cleared first.
     */
    public void setDeviceData(List<BaseDevice> devices, String sn) {
        mSN = sn;
        mDevices = devices;
        if (!mDeviceList.isEmpty()) mDeviceList.clear();
        loadDevices();
        if (mAdapter == null) {
            mAdapter = new BaseDeviceAdapter(mDeviceList);
            // A tap opens the detail editor on that entry with request code 2. The index travels
            // as Position so onActivityResult can write the edited value back to the same slot.
            mAdapter.setOnItemClickListener(new OnIndexSelectedListener() {
                @Override
                public void onIndexSelected(int i) {
                    Intent intent = new Intent(getActivity(), SmartLinkageDetailSettingActivity.class);
                    // The entry is sent as a Parcelable, so any device class placed in the list
                    // must implement it or this cast throws.
                    intent.putExtra("Data", (Parcelable) mDeviceList.get(i));
                    intent.putExtra("Position", i);
                    startActivityForResult(intent, 2);
                }
            });

            mAdapter.setOnItemLongClickListener(new OnValueSelectedListener() {
                @Override
                public void onValueSelected(int index) {
                    // A long press only shows the tools for that row; the removal itself happens
                    // in onDeleteClicked.
                    mToolView.showTools(index);
                }
            });

            mAdapter.setOnCheckChangeListener(new OnToggleListener() {
                @Override
                public void onToggle(int position, boolean isChecked) {
                   // Toggling writes 1 or 0 to the working copy's enable flag. Nothing reaches the
                   // caller's list until saveAndExit.
                   mDeviceList.get(position).setEnable(isChecked ? 1 : 0);
                }
            });
        }
        // Runs on every call, so a reused adapter also redraws the refilled list.
        mAdapter.notifyDataSetChanged();
    }

    //根据设备类型获取数据
    private void loadDevices() {
        // Each entry is deep-copied by serializing it to JSON and parsing it back into its
        // concrete class, which gives fresh objects that edits can change without touching the
        // caller's entries. The checks are not exclusive, so when a class extends another listed
        // one, the last matching check decides the class that is parsed.
        BaseDevice bsDevice = null;
        for (int i = 0; i < mDevices.size(); i++) {
            String json = JSON.toJSONString(mDevices.get(i));
            if (mDevices.get(i) instanceof WallSwitchControl) {
                bsDevice = JSON.parseObject(json, WallSwitchControl.class);
            }

            if (mDevices.get(i) instanceof CurtainsControl) {
                bsDevice = JSON.parseObject(json, CurtainsControl.class);
            }

            if (mDevices.get(i) instanceof ColorLightControl) {
                bsDevice = JSON.parseObject(json, ColorLightControl.class);
            }

            if (mDevices.get(i) instanceof RemoteAutoSend) {
                bsDevice = JSON.parseObject(json, RemoteAutoSend.class);
            }
            if (mDevices.get(i) instanceof PowerSocketStatus) {
                bsDevice = JSON.parseObject(json, PowerSocketStatus.class);
            }
            if (mDevices.get(i) instanceof WifiPowerSocketStatus) {
                bsDevice = JSON.parseObject(json, WifiPowerSocketStatus.class);
            }
            if (mDevices.get(i) instanceof IPCStatus) {
                bsDevice = JSON.parseObject(json, IPCStatus.class);
            }
            if (mDevices.get(i) instanceof WifiBulbStatus) {
                bsDevice = JSON.parseObject(json, WifiBulbStatus.class);
            }
            if (mDevices.get(i) instanceof SmartButton) {
                bsDevice = JSON.parseObject(json, SmartButton.class);
            }
            if (mDevices.get(i) instanceof EnvironSensor) {
                bsDevice = JSON.parseObject(json, EnvironSensor.class);
            }
            if (mDevices.get(i) instanceof GeneralSensor) {
                bsDevice = JSON.parseObject(json, GeneralSensor.class);
            }
            // One entry is appended for each source entry, so the copy keeps the caller's order
            // and size.
            mDeviceList.add(bsDevice);
        }
    }

    /**
     * Does nothing until setDeviceData has created the adapter. After that, it rebuilds the
     * working copy from the caller's list and discards any unsaved edits.
     */
    public void refreshDevices() {
        if (mAdapter != null) {
            mDeviceList.clear();
            loadDevices();
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewClicked(int id) {
        switch (id) {
            case R.id.title_btn1:
                // Leaving this way only hides the fragment. The working copy keeps its unsaved
                // edits until the next setDeviceData or refreshDevices call rebuilds it.
                hide();
                break;
            case R.id.txtTitleRight:
                saveAndExit();
                break;
        }
    }

    @Override
    public void hide() {
        // Hiding rather than removing keeps the fragment attached along with its fields.
        startTransaction().hide(this).commit();
    }

    @Override
    public void onFragmentReady() {
    }

    @Override
    public void onAddClicked() {
        // With ten or more conditions in the working copy the add is refused with a toast.
        if (mDeviceList.size() >= 10) {
            showShortToast(String.format(FunSDK.TS("add_size_max"), FunSDK.TS("condition")));
            return;
        }
        // Passes 4 and the serial number to the add screen. The serial numbers of the current
        // conditions follow as a sticky event, which EventBus keeps and delivers even to a
        // subscriber that registers after this post.
        SmartButtonAddLinkageActivity.launch(this, 4, mSN);
        EventBus.getDefault().postSticky(new AddLinkageWrapper(1, DeviceStatusFormatter.collectSerialNumbers(mDeviceList)));
    }

    @Override
    public void onDeleteClicked(int index) {
        // Removes the entry at the index the tool view reports, leaving the caller's list
        // untouched until saveAndExit.
        mDeviceList.remove(index);
        mAdapter.notifyDataSetChanged();
    }

    public void saveAndExit() {
        // Clear and addAll refill the caller's list object in place instead of replacing it, so
        // whoever holds that list sees the saved conditions.
        mDevices.clear();
        mDevices.addAll(mDeviceList);
        // The event carries no payload, only this class's simple name as its tag, so subscribers
        // have to read the list they already hold.
        EventBus.getDefault().post(new PostObjWrapper<>(null, getClass().getSimpleName()));
        hide();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 is the edit started from a row tap. The result code selects the device
        // class, and the entry at Position, which falls back to 0 when the extra is missing,
        // receives the returned value.
        if (requestCode == 2) {
            //编辑联动中condition
            switch (resultCode) {
                case 4:
                case 5:
                case 6:
                case 7:
                case 9:
                case 11:
                case 601:
                    // Fixed-type cases cast the existing entry and copy the returned values into
                    // it with cloneValue, so the entry object stays the same. The cast throws
                    // ClassCastException if the result code names a class other than that of the
                    // entry at Position.
                    IPCStatus ipcStatus = data.getParcelableExtra("Data");
                    ((IPCStatus) mDeviceList.get(data.getIntExtra("Position", 0))).cloneValue(ipcStatus);
                    break;
                case 100:
                    PowerSocketStatus powerSocketStatus = data.getParcelableExtra("Data");
                    ((PowerSocketStatus) mDeviceList.get(data.getIntExtra("Position", 0))).cloneValue(powerSocketStatus);
                    break;
                case 101:
                    RemoteAutoSend remoteAutoSend = data.getParcelableExtra("Data");
                    ((RemoteAutoSend) mDeviceList.get(data.getIntExtra("Position", 0))).cloneValue(remoteAutoSend);
                    break;
                case 102:
                    //墙壁开关
                    WallSwitchControl switchControl = data.getParcelableExtra("Data");
                    ((WallSwitchControl) mDeviceList.get(data.getIntExtra("Position", 0))).cloneValue(switchControl);
                    break;
                case 103:
                    //窗帘
                    CurtainsControl curtainsControl = data.getParcelableExtra("Data");
                    ((CurtainsControl) mDeviceList.get(data.getIntExtra("Position", 0))).cloneValue(curtainsControl);
                    break;
                case 104:
                case 107:
                    //七彩灯
                    ColorLightControl colorLightControl = data.getParcelableExtra("Data");
                    ((ColorLightControl) mDeviceList.get(data.getIntExtra("Position", 0))).cloneValue(colorLightControl);
                    break;
                case 105:
                    //小按钮
                    SmartButton smartButton = data.getParcelableExtra("Data");
                    ((SmartButton) mDeviceList.get(data.getIntExtra("Position", 0))).cloneValue(smartButton);
                    break;
                case 1:
                    //wifi插座
                    WifiPowerSocketStatus wifiPowerSocketStatus = data.getParcelableExtra("Data");
                    ((WifiPowerSocketStatus) mDeviceList.get(data.getIntExtra("Position", 0))).cloneValue(wifiPowerSocketStatus);
                    break;
                case 2:
                    //WIFI灯泡
                    WifiBulbStatus wifiBulbStatus = data.getParcelableExtra("Data");
                    ((WifiBulbStatus) mDeviceList.get(data.getIntExtra("Position", 0))).cloneValue(wifiBulbStatus);
                    break;
                case 113:
                    // Sensor results replace the entry at Position with the returned object
                    // instead of copying into it.
                    BaseDevice environSensor = data.getParcelableExtra("Data");
                    mDeviceList.set(data.getIntExtra("Position", 0), environSensor);
                    break;
                case 110:
                case 111:
                case 112:
                case 114:
                case 115:
                    BaseDevice generalSensor = data.getParcelableExtra("Data");
                    mDeviceList.set(data.getIntExtra("Position", 0), generalSensor);
                    break;
            }
        }

        // Request code 1 appends the returned condition. Result code 107 is handled only in the
        // edit branch above, so here it adds nothing.
        if (requestCode == 1) {
            switch (resultCode) {
                case 4:
                case 5:
                case 6:
                case 7:
                case 9:
                case 11:
                case 601:
                    IPCStatus ipcStatus = data.getParcelableExtra("Data");
                    mDeviceList.add(ipcStatus);
                    break;
                case 100:
                    PowerSocketStatus powerSocketStatus = data.getParcelableExtra("Data");
                    mDeviceList.add(powerSocketStatus);
                    break;
                case 101:
                    RemoteAutoSend remoteAutoSend = data.getParcelableExtra("Data");
                    mDeviceList.add(remoteAutoSend);
                    break;
                case 102:
                    //墙壁开关
                    WallSwitchControl switchControl = data.getParcelableExtra("Data");
                    switchControl.cloneValue(switchControl);
                    mDeviceList.add(switchControl);
                    break;
                case 103:
                    //窗帘
                    CurtainsControl curtainsControl = data.getParcelableExtra("Data");
                    mDeviceList.add(curtainsControl);
                    break;
                case 104:
                    //七彩灯
                    ColorLightControl colorLightControl = data.getParcelableExtra("Data");
                    mDeviceList.add(colorLightControl);
                    break;
                case 105:
                    //小按钮
                    SmartButton smartButton = data.getParcelableExtra("Data");
                    mDeviceList.add(smartButton);
                    break;
                case 1:
                    //wifi插座
                    WifiPowerSocketStatus wifiPowerSocketStatus = data.getParcelableExtra("Data");
                    mDeviceList.add(wifiPowerSocketStatus);
                    break;
                case 2:
                    //WIFI灯泡
                    WifiBulbStatus wifiBulbStatus = data.getParcelableExtra("Data");
                    mDeviceList.add(wifiBulbStatus);
                    break;
                case 113:
                    BaseDevice environSensor = data.getParcelableExtra("Data");
                    mDeviceList.add(environSensor);
                    break;
                case 110:
                case 111:
                case 112:
                case 114:
                case 115:
                    BaseDevice generalSensor = data.getParcelableExtra("Data");
                    mDeviceList.add(generalSensor);
                    break;
            }
        }
        // Runs for every result, including unhandled request or result codes, which leave the list
        // as it was.
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
    }


}
