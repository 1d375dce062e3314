/*
 * Lists devices found by a local-network search and adds the one the user taps. Showing the
 * dialog, or pulling the list down, starts a search through FunSDK on the handle registered in
 * onInitialize. Both the search result and the add result come back to OnFunSDKResult, told apart
 * by message code. A tap turns the chosen search entry into an SDBDeviceInfo kept in mDevInfo, and
 * the add-success and already-exists branches read it later, so a tap must come before those
 * results.
 */
package com.mobile.myeye.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.lib.sdk.struct.SDK_CONFIG_NET_COMMON_V2;
import com.mobile.myeye.MyEyeApplication;
import com.mobile.myeye.activity.MyEyeMainActivity;
import com.mobile.myeye.adapter.SearchDeviceAdapter;
import com.mobile.myeye.data.DeviceManager;
import com.mobile.myeye.utils.LogStub;
import com.mobile.myeye.utils.StringUtils;
import com.mobile.myeye.widget.MyListView;
import com.utils.ByteUtils;
import com.smarthome.util.DeviceTypeUtils;
import com.ui.dialog.ProgressHelper;
import com.xm.xmsmarthome.R;

import java.util.ArrayList;
import java.util.List;

public class AddDeviceDialog extends CommonDialog implements
        AdapterView.OnItemClickListener, IFunSDKResult,
        MyListView.IXListViewListener {

    /**
     * Callback handle from FunSDK.RegUser. Every SDK request here passes it so that results reach
     * OnFunSDKResult, and onDestory releases it.
     */
    private int deviceHandle;

    private Activity activity;
    /**
     * Search results gathered in arrival order. The list is handed to the adapter and indexed by
     * list position on tap.
     */
    private List<SDK_CONFIG_NET_COMMON_V2> deviceList;
    /**
     * Device built from the last tapped entry. It is read again when the add result or the exists
     * error arrives.
     */
    private SDBDeviceInfo mDevInfo;
    private SearchDeviceAdapter adapter;
    private MyListView mListView;
    private ImageView pullDownImage;

    public AddDeviceDialog(Activity context) {
        super(context);
        activity = context;
    }

    @Override
    public void initDialog(Activity context) {
        super.initDialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.device_list_layout, null);
        setTitle(FunSDK.TS("add_dev"));
        views.leftBtn.setVisibility(View.VISIBLE);
        views.rightBtn.setVisibility(View.GONE);
        views.line.setVisibility(View.GONE);
        views.promptCheck.setVisibility(View.GONE);
        views.promptBack.setVisibility(View.GONE);
        views.leftBtn.setText(FunSDK.TS("cancel"));
        views.contentFl.setVisibility(View.VISIBLE);
        views.contentScroll.setVisibility(View.GONE);
        views.contentFl.addView(view);
        pullDownImage = (ImageView) view.findViewById(R.id.pulldown_imv);
        mListView = (MyListView) view.findViewById(R.id.search_dev_list);
        adapter = new SearchDeviceAdapter(context, true);
        mListView.setOnItemClickListener(this);
        mListView.setXListViewListener(this);
        // Only pull-to-refresh is enabled, so onLoadMore is never needed and stays empty.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(true);
        // The pull-down hint image shows while the adapter has no rows.
        mListView.setEmptyView(pullDownImage);
        // Only the cancel button is visible, so any button click clears the shown rows and closes
        // the dialog.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adapter.clearData();
                onDismiss();
            }
        });

        // A search starts each time the dialog appears, so the list fills without any tap.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                searchDevices();
            }
        });
    }

    @Override
    public void onInitialize() {
        super.onInitialize();
        // Registers the callback before any search can run, because searchDevices passes this
        // handle.
        deviceHandle = FunSDK.RegUser(this);
        mListView.setAdapter(adapter);
        deviceList = new ArrayList<SDK_CONFIG_NET_COMMON_V2>();
    }

    private void searchDevices() {
        ProgressHelper.setText(FunSDK.TS("loading"));
        ProgressHelper.show();
        FunSDK.DevSearchDevice(deviceHandle, 0, 0);
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent ex) {
        // Every result ends a running pull refresh and the progress indicator, whether it
        // succeeded or not.
        if (null != mListView && mListView.isRefreshing()) {
            mListView.stopRefresh();
        }
        ProgressHelper.dismiss();
        // A negative arg1 is an error code. -200004 leads to the already-exists dialog; any other
        // error is shown with the message code and the SDK's text.
        if (msg.arg1 < 0) {
            if (msg.arg1 == -200004) {
                showDeviceExistDialog();
            } else {
                ProgressHelper.showError(msg.what, msg.arg1, ex.str, false);
            }
            return 0;
        }
        switch (msg.what) {
            case 5126: { // 局域网设备搜索
                // arg2 holds the number of devices packed in pData. For example, 3 allocates three
                // empty structs, which bytesToStruct then fills in order from the byte buffer.
                int len = msg.arg2;
                // When nothing is found, a toast is shown and the current list is left as it is.
                if (len == 0) {
                    Toast.makeText(activity, FunSDK.TS("No_device"), Toast.LENGTH_SHORT).show();
                    return 0;
                }
                SDK_CONFIG_NET_COMMON_V2[] devArray = new SDK_CONFIG_NET_COMMON_V2[len];
                for (int i = 0; i < devArray.length; i++) {
                    devArray[i] = new SDK_CONFIG_NET_COMMON_V2();
                }
                ByteUtils.bytesToStruct(devArray, ex.pData);
                for (SDK_CONFIG_NET_COMMON_V2 dev : devArray) {
                    // contains uses the struct's equals, so an entry already listed by an earlier
                    // search is skipped instead of being added twice on refresh.
                    if (deviceList.contains(dev))
                        continue;
                    LogStub.logMessage(TAG, "devType:" + dev.st_15_DeviceType);
                    deviceList.add(dev);
                }
                adapter.setDevices(deviceList);
                break;
            }
            case 5004: { // 添加设备
                {
                    // Saves the new device into the in-memory list kept by DeviceManager.
                    DeviceManager.getInstance().getDeviceList().add(mDevInfo);
                    Toast.makeText(activity, FunSDK.TS("Add_dev_s"), Toast.LENGTH_SHORT).show();
                    // Closes the hosting activity by its simple class name, then sends a broadcast
                    // keyed by the serial so listeners learn a device was added.
                    MyEyeApplication.getInstance().finishActivity(activity.getClass().getSimpleName());
                    ProgressHelper.dismiss();
                    Intent addDeviceIntent = new Intent("com.mobile.myeye.update_device");
                    addDeviceIntent.putExtra("device_sn", ByteUtils.bytesToString(mDevInfo.st_0_Devmac));
                    addDeviceIntent.putExtra("device_update_flag", 0);
                    activity.sendBroadcast(addDeviceIntent);
                    break;
                }
            }
        }
        return 0;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ProgressHelper.show();
        // position counts the list's pull header first; past it, it indexes deviceList, the list
        // handed to the adapter in setDevices.
        SDK_CONFIG_NET_COMMON_V2 device = deviceList.get(position - mListView.getHeaderViewsCount());
        // Builds the add request from the search entry: the type comes from the entry, the serial
        // is copied into st_0_Devmac, then a fixed port and login are set and a name is made from
        // serial and type.
        mDevInfo = new SDBDeviceInfo();
        mDevInfo.st_7_nType = device.st_15_DeviceType;
        if (!StringUtils.isEmpty(ByteUtils.bytesToString(device.st_00_HostName))) {
            ByteUtils.bytesToString(device.st_14_sSn);
        }
        ByteUtils.copyBytes(mDevInfo.st_0_Devmac, device.st_14_sSn);
        mDevInfo.st_6_nDMZTcpPort = 34567;
        ByteUtils.copyStringToBytes(mDevInfo.st_4_loginName, "admin");
        ByteUtils.copyStringToBytes(mDevInfo.st_5_loginPsw, "");
        ByteUtils.copyStringToBytes(mDevInfo.st_1_Devname, DeviceTypeUtils.formatTypeWithSerial(ByteUtils.bytesToString(mDevInfo.st_0_Devmac), mDevInfo.st_7_nType));
        // The struct goes to the SDK as raw bytes. The answer comes back as code 5004 or as an
        // error in OnFunSDKResult.
        FunSDK.SysAddDevice(deviceHandle, ByteUtils.structToBytes(mDevInfo), "", "", 0);
    }

    /**
     * Finds the saved device whose st_0_Devmac matches the tapped serial and offers to open it. If
     * none matches, devName stays empty in the message.
     */
    private void showDeviceExistDialog() {
        List<SDBDeviceInfo> list = DeviceManager.getInstance().getDeviceList();
        String sn = ByteUtils.bytesToString(mDevInfo.st_0_Devmac);
        String devName = "";
        for (int i = 0; i < list.size(); i++) {
            String tmpSn = ByteUtils.bytesToString(list.get(i).st_0_Devmac);
            if (sn.equals(tmpSn)) {
                devName = ByteUtils.bytesToString(list.get(i).st_1_Devname);
                break;
            }
        }
        // Cancel has no listener. Ok closes this dialog, makes the tapped serial the current
        // device, opens the main screen and finishes the host activity.
        AlertDialogHelper.showCustomButtonsDefault(activity, String.format(FunSDK.TS("connect_fast_result_exist"), devName, ByteUtils.bytesToString(mDevInfo.st_0_Devmac)), FunSDK.TS("cancel"), FunSDK.TS("ok"), null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, MyEyeMainActivity.class);
                onDismiss();
                DeviceManager.getInstance().setCurrentDevId(ByteUtils.bytesToString(mDevInfo.st_0_Devmac));
                activity.startActivity(intent);
                activity.finish();
            }
        });
    }

    @Override
    public void onRefresh() {
        searchDevices();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onDestory() {
        super.onDestory();
        // Drops the SDK handle, after which results for it no longer reach this dialog.
        FunSDK.UnRegUser(deviceHandle);
    }
}
