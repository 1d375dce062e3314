/*
 * Edits the action list of a linkage on separate copies, so the caller's list changes only when
 * the user confirms. setData keeps the caller's list as sourceDevices, fills devices with JSON
 * copies of it, and creates the adapter once. Item clicks open a detail screen with request code
 * 2, and onActivityResult copies the returned values into the entry at "Position". Results with
 * request code 1 append a new entry. confirmAndClose replaces the caller's list contents with the
 * working list and posts an event carrying this class's simple name. setData must run before any
 * of the list operations.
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

import com.lib.FunSDK;
import com.mobile.myeye.widget.DividerItemDecoration;
import com.smarthome.base.BaseFragment;
import com.smarthome.entity.PostObjWrapper;
import com.smarthome.listener.OnIndexSelectedListener;
import com.smarthome.listener.OnToggleListener;
import com.smarthome.listener.OnValueSelectedListener;
import com.smarthome.module.linkcenter.adapter.BaseDeviceAdapter;
import com.smarthome.module.linkcenter.describe.DeviceStatusFormatter;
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
import com.alibaba.fastjson.JSON;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class LinkCenterAddActionFragment extends BaseFragment implements LinkCenterToolView.ToolClickListener {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.ToolView)
    LinkCenterToolView mToolView;
    @BindView(R.id.txtTitleRight)
    TextView mTxtTitleRight;
    /**
     * Created by the first setData call and bound to devices, not to sourceDevices.
     */
    private BaseDeviceAdapter adapter;

    /**
     * The caller's list. It is only read, until confirmAndClose overwrites its contents.
     */
    private List<BaseDevice> sourceDevices;
    /**
     * Working copies shown on screen. The adapter holds this same list object, so it is only
     * cleared and refilled, never reassigned.
     */
    private List<BaseDevice> devices = new ArrayList<>();
    /**
     * Serial number passed to the add-linkage picker.
     */
    private String mSN;

    @Override
    public View createFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated against the container for layout params, but not attached to it.
        mLayout = inflater.inflate(R.layout.activity_linkcenter_linkage, container, false);
        ButterKnife.bind(this, mLayout);
        initViews();
        return mLayout;
    }
    private void initViews() {
        setTitleLeftButton(true, 0);
        setTitle(mLayout, FunSDK.TS("add_action"));
        mTxtTitleRight.setText(FunSDK.TS("ok"));
        mTxtTitleRight.setVisibility(View.VISIBLE);
        // Taps on the right title text reach onViewClicked as txtTitleRight.
        mTxtTitleRight.setOnClickListener(this);
        mToolView.setOnToolClickListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        mRecyclerView.setLayoutManager(manager);
        // The list appears only if setData has already created the adapter, because setData itself
        // never attaches it to the RecyclerView.
        mRecyclerView.setAdapter(adapter);

    }

    public void setData(List<BaseDevice> deviceList, String sn) {
        mSN=sn;
        sourceDevices = deviceList;
        // Clearing first keeps repeated setData calls from appending duplicate copies.
        if(!this.devices.isEmpty()){
            this.devices.clear();
        }
        fillDevices();
        // Listeners are attached only when the adapter is first created; later calls just refresh
        // it.
        if (adapter == null) {
            adapter = new BaseDeviceAdapter(this.devices);
            adapter.setOnItemClickListener(new OnIndexSelectedListener() {
                @Override
                public void onIndexSelected(int index) {
                    Intent intent=new Intent(getActivity(),SmartLinkageDetailSettingActivity.class);
                    // The cast requires every entry to implement Parcelable. The index is sent so
                    // that the result can be matched back to this entry.
                    intent.putExtra("Data",(Parcelable) devices.get(index));
                    intent.putExtra("Position",index);
                    // Request code 2 routes the reply to the update branch of onActivityResult.
                    startActivityForResult(intent,2);
                }
            });

            adapter.setOnItemLongClickListener(new OnValueSelectedListener() {
                @Override
                public void onValueSelected(int index) {
                    // A long press shows the tools for that row; a delete then arrives in
                    // onDeleteClicked with the same index.
                    mToolView.showTools(index);
                }
            });

            adapter.setOnCheckChangeListener(new OnToggleListener() {
                @Override
                public void onToggle(int index, boolean isChecked) {
                    // Toggling changes only the working copy, and the source sees the change only
                    // after confirmAndClose.
                    devices.get(index).setEnable(isChecked ? 1 : 0);
                }
            });
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 通过JSON复制源列表中的设备，类型不匹配时沿用上一个设备
     */
    private void fillDevices() {
        // Declared outside the loop. An entry that matches none of the checks therefore adds
        // whatever the previous entry produced, or null when it is the first entry.
        BaseDevice device = null;
        for (int i = 0; i < sourceDevices.size(); i++) {
            // Serializing and then parsing into the concrete class yields a new object, so edits
            // to devices do not reach sourceDevices.
            String json = JSON.toJSONString(sourceDevices.get(i));
            // The checks are independent ifs rather than else-if. An entry that is an instance of
            // several listed classes takes the type of the last check it passes.
            if (sourceDevices.get(i) instanceof WallSwitchControl) {
                device = JSON.parseObject(json, WallSwitchControl.class);
            }
            if (sourceDevices.get(i) instanceof CurtainsControl) {
                device = JSON.parseObject(json, CurtainsControl.class);
            }
            if (sourceDevices.get(i) instanceof ColorLightControl) {
                device = JSON.parseObject(json, ColorLightControl.class);
            }
            if (sourceDevices.get(i) instanceof RemoteAutoSend) {
                device = JSON.parseObject(json, RemoteAutoSend.class);
            }
            if (sourceDevices.get(i) instanceof PowerSocketStatus) {
                device = JSON.parseObject(json, PowerSocketStatus.class);
            }
            if (sourceDevices.get(i) instanceof WifiPowerSocketStatus) {
                device = JSON.parseObject(json, WifiPowerSocketStatus.class);
            }
            if (sourceDevices.get(i) instanceof IPCStatus) {
                device = JSON.parseObject(json, IPCStatus.class);
            }
            if (sourceDevices.get(i) instanceof WifiBulbStatus) {
                device = JSON.parseObject(json, WifiBulbStatus.class);
            }
            if (sourceDevices.get(i) instanceof SmartButton) {
                device = JSON.parseObject(json, SmartButton.class);
            }
            devices.add(device);
        }
    }

    /**
     * Does nothing before setData has created the adapter. Otherwise it recopies the source list,
     * which discards any edits that were not confirmed.
     */
    public void refreshDevices() {
        if (adapter != null) {
            devices.clear();
            fillDevices();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFragmentReady() {

    }

    @Override
    public void onViewClicked(int resId) {
        switch (resId) {
            case R.id.title_btn1:
                // Back hides the fragment without copying, so unconfirmed edits stay in devices
                // and never reach the source.
                hide();
                break;
            case R.id.txtTitleRight:
                confirmAndClose();
                break;
        }
    }

    @Override
    public void onAddClicked() {
        // At 10 or more entries in the working devices list, a toast is shown
        // instead of opening the picker.
        int size = devices.size();
        if (size >= 10) {
            showShortToast(String.format(FunSDK.TS("add_size_max"), FunSDK.TS("Action")));
        } else {
            SmartButtonAddLinkageActivity.launch(this, 5, mSN);
            // Posted as sticky after the launch, so a subscriber that registers later still
            // receives the serial numbers of the current actions.
            EventBus.getDefault().postSticky(new AddLinkageWrapper(1, DeviceStatusFormatter.collectSerialNumbers(devices)));
        }
    }

    @Override
    public void onDeleteClicked(int position) {
        // Removes the entry only from the working list; the source changes on confirm.
        devices.remove(position);
        adapter.notifyDataSetChanged();
    }

    /**
     * 确定并退出
     */
    public void confirmAndClose() {
        // Clearing and refilling keeps the same list object the caller holds, so the caller sees
        // the new contents without being handed a new reference.
        sourceDevices.clear();
        sourceDevices.addAll(devices);
        // The event carries a null payload and this class's simple name,
        // "LinkCenterAddActionFragment".
        EventBus.getDefault().post(new PostObjWrapper(null, this.getClass().getSimpleName()));
        hide();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
          // Request code 2 updates an entry in place. The result code selects the concrete type,
          // and cloneValue copies the returned values into the entry at "Position" (default 0),
          // which keeps the same instance in the list. The entry there must be of that type for
          // the cast to succeed.
          if(requestCode==2) {
              // Result codes with no case, such as RESULT_CANCELED (0) or RESULT_OK (-1), skip the
              // switch, so data is never read.
              switch (resultCode) {
                  case 1:
                      WifiPowerSocketStatus status = data.getParcelableExtra("Data");
                      ((WifiPowerSocketStatus) devices.get(data.getIntExtra("Position", 0))).cloneValue(status);
                      break;
                  case 2:
                      WifiBulbStatus bulb = data.getParcelableExtra("Data");
                      ((WifiBulbStatus) devices.get(data.getIntExtra("Position", 0))).cloneValue(bulb);
                      break;
                  case 6:
                  case 7:
                  case 11:
                  case 4:
                  case 9:
                  case 5:
                  case 601:
                      IPCStatus ipcStatus = data.getParcelableExtra("Data");
                      ((IPCStatus) devices.get(data.getIntExtra("Position", 0))).cloneValue(ipcStatus);
                      break;
                  case 100:
                      PowerSocketStatus powerSocketStatus = data.getParcelableExtra("Data");
                      ((PowerSocketStatus) devices.get(data.getIntExtra("Position", 0))).cloneValue(powerSocketStatus);
                      break;
                  case 101:
                      RemoteAutoSend remoteAutoSend = data.getParcelableExtra("Data");
                      ((RemoteAutoSend) devices.get(data.getIntExtra("Position", 0))).cloneValue(remoteAutoSend);
                      break;
                  case 102:
                      WallSwitchControl switchControl = data.getParcelableExtra("Data");
                      ((WallSwitchControl) devices.get(data.getIntExtra("Position", 0))).cloneValue(switchControl);
                      break;
                  case 103:
                      CurtainsControl curtainsControl = data.getParcelableExtra("Data");
                      ((CurtainsControl) devices.get(data.getIntExtra("Position", 0))).cloneValue(curtainsControl);
                      break;
                  case 104:
                  case 107:
                      ColorLightControl colorLightControl = data.getParcelableExtra("Data");
                      ((ColorLightControl) devices.get(data.getIntExtra("Position", 0))).cloneValue(colorLightControl);
                      break;
                  case 105:
                      SmartButton smartButton = data.getParcelableExtra("Data");
                      ((SmartButton) devices.get(data.getIntExtra("Position", 0))).cloneValue(smartButton);
                      break;
              }
          }else if(requestCode==1){
              // Request code 1 appends the returned object itself to the working list; nothing is
              // copied into an existing entry.
              switch (resultCode) {
                  case 1:
                      WifiPowerSocketStatus status = data.getParcelableExtra("Data");
                      devices.add(status);
                      break;
                  case 2:
                      WifiBulbStatus bulb = data.getParcelableExtra("Data");
                      devices.add(bulb);
                      break;
                  case 6:
                  case 7:
                  case 11:
                  case 4:
                  case 9:
                  case 5:
                  case 601:
                      IPCStatus ipcStatus = data.getParcelableExtra("Data");
                      devices.add(ipcStatus);
                      break;
                  case 100:
                      PowerSocketStatus powerSocketStatus = data.getParcelableExtra("Data");
                      devices.add(powerSocketStatus);
                      break;
                  case 101:
                      RemoteAutoSend remoteAutoSend = data.getParcelableExtra("Data");
                      devices.add(remoteAutoSend);
                      break;
                  case 102:
                      WallSwitchControl switchControl = data.getParcelableExtra("Data");
                      switchControl.cloneValue(switchControl);
                      devices.add(switchControl);
                      break;
                  case 103:
                      CurtainsControl curtainsControl = data.getParcelableExtra("Data");
                      devices.add(curtainsControl);
                      break;
                  case 104:
                  case 107:
                      ColorLightControl colorLightControl = data.getParcelableExtra("Data");
                      devices.add(colorLightControl);
                      break;
                  case 105:
                      SmartButton smartButton = data.getParcelableExtra("Data");
                      devices.add(smartButton);
                      break;
              }
          }
          // The adapter can still be null if setData has never run.
          if (adapter != null) {
              adapter.notifyDataSetChanged();
          }
    }

    @Override
     public boolean hideIfVisible() {
         hide();
         return true;
     }
}
