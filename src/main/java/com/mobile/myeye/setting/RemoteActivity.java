/*
 * Lets the user manage the remote devices paired to the current device: it reads and writes two
 * on/off settings, lists the added devices, and renames, deletes or pairs them. Every FunSDK
 * request is asynchronous and comes back through OnFunSDKResult, which dispatches on msg.what and
 * on the config name in msgContent.str. Startup reads Consumer.CommDevCfg, and only a successful
 * parse of that reply triggers the first Consumer.AddedAlarmDev read that fills the list. Commands
 * go through sendCommand on the shared consumerCmd object, and each successful command reply
 * re-reads the list. The pull-to-refresh listener and OnFunSDKResult share the refreshing flag.
 */
package com.mobile.myeye.setting;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.myeye.adapter.RemoteDeviceAdapter;
import com.mobile.myeye.base.BaseActivity;
import com.mobile.myeye.data.DeviceInfoHolder;
import com.mobile.myeye.data.DeviceManager;
import com.mobile.myeye.dialog.AlertDialogHelper;
import com.mobile.myeye.dialog.ConfirmDialog;
import com.mobile.myeye.dialog.RemotePairDialog;
import com.mobile.myeye.json.CommDevCfg;
import com.mobile.myeye.json.ManageRemoteJP;
import com.mobile.myeye.json.OPConsumerProCmd;
import com.mobile.myeye.json.RemoteDeviceParse;
import com.mobile.myeye.utils.LogStub;
import com.mobile.myeye.utils.StringUtils;
import com.mobile.myeye.utils.ViewTranslator;
import com.mobile.myeye.widget.MyListView;
import com.utils.ByteUtils;
import com.smarthome.util.ListUtils;
import com.ui.dialog.ProgressHelper;
import com.xm.xmsmarthome.R;

import java.util.ArrayList;
import java.util.List;

public class RemoteActivity extends BaseActivity
        implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    private MyListView mListView;
    private RemoteDeviceAdapter deviceAdapter;
    /**
     * One command object reused by every sendCommand call; the 5131 branch of OnFunSDKResult
     * parses replies into this same object and branches on its command name.
     */
    private OPConsumerProCmd consumerCmd;
    /**
     * loadConfig names its items CheckX1Remote then KeyAudioTip, and the code reads result index 0
     * for the remote switch and index 1 for the audio switch.
     */
    private CommDevCfg devCfg;
    /**
     * Created only when a System.ManageRemote reply arrives, so the remote-enable toggle does
     * nothing until then.
     */
    private ManageRemoteJP remoteManage;
    /**
     * Created on the first press of title_btn5 and reused after that; the StartAddDev reply
     * handling dismisses it.
     */
    private RemotePairDialog addDeviceDialog;

    /**
     * Rows shown by the adapter. A Consumer.AddedAlarmDev reply replaces the whole list, and the
     * click handlers index into it after subtracting the header count.
     */
    private List<DeviceInfoHolder> devices = new ArrayList<>();
    private boolean refreshing = false; // 过滤快速刷新

    /**
     * Limits pull-to-refresh to one device-list request per 10 seconds, and never starts a second
     * one while a request is pending.
     */
    private MyListView.IXListViewListener refreshListener = new MyListView.IXListViewListener() {
        private long lastRefreshTime = 0L;

        @Override
        public void onLoadMore() {
        }

        @Override
        public void onRefresh() {
            long currentTime = System.currentTimeMillis();
            // lastRefreshTime starts at 0, so the first pull always passes. With a request sent at
            // t=0, a pull at t=4000 ms fails both tests and only stops the spinner, while a pull
            // at t=12000 ms sends a new request. While refreshing is set, a pull does nothing and
            // the spinner stays until the next reply.
            if (currentTime - lastRefreshTime > 10000 || refreshing) {
                if (refreshing == false) {
                    lastRefreshTime = currentTime;
                    refreshing = true;
                    ProgressHelper.show();
                    FunSDK.DevGetConfigByJson(registerSdkUser(), getCurrentDevId(),
                            "Consumer.AddedAlarmDev",
                            4 * 1024, -1, 5000, 0);
                }
            } else {
                mListView.stopRefresh();
            }
        }
    };


    @Override
    public void initialize(Bundle bundle) {
        setContentView(R.layout.activity_dev_remote_setting);
        ProgressHelper.initViewTexts((ViewGroup) findViewById(
                R.id.layoutRoot), this);
        // Each of these four image views is a two-state toggle read and written through
        // getIntValue and setIntValue, and the code treats the value 1 as on.
        setImageSwitch(R.id.remote_switch_iv, R.drawable.checked_no, R.drawable.checked_yes);
        setImageSwitch(R.id.remote_audio_iv, R.drawable.checked_no, R.drawable.checked_yes);
        setImageSwitch(R.id.switch_remote_enable_iv, R.drawable.checked_no,
                R.drawable.checked_yes);
        setImageSwitch(R.id.switch_lowpower_enable_iv, R.drawable.checked_no,
                R.drawable.checked_yes);
        findViewById(R.id.remote_switch_iv).setOnClickListener(this);
        findViewById(R.id.remote_audio_iv).setOnClickListener(this);
        setTitleLeftButton(true, 1);
        setTitleText(FunSDK.TS("Remote_Set"));
        initAll();
    }

    private void initAll() {
        // 初始化listview的相关
        initListView();
        // 加载配置
        loadConfig();
    }

    private void initListView() {
        mListView = (MyListView) findViewById(R.id.remote_listview);
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(true);
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);
        mListView.setXListViewListener(refreshListener);

        // The remote-enable row stays hidden unless devIdNum is 8, and loadConfig uses the same
        // test to decide whether to read System.ManageRemote.
        if (DeviceManager.getInstance().devIdNum == 8) {
            setViewVisibility(R.id.switch_remote_enable_ll, View.VISIBLE);
        }
    }

    /**
     * The config objects and the adapter are created before any request goes out, because the
     * reply handlers use devCfg, consumerCmd and deviceAdapter.
     */
    private void loadConfig() {
        consumerCmd = new OPConsumerProCmd();
        devCfg = new CommDevCfg();
        devCfg.setItemName(new String[]{"CheckX1Remote", "KeyAudioTip"});
        // The adapter starts with no data; the Consumer.AddedAlarmDev reply supplies the rows
        // through setData.
        deviceAdapter = new RemoteDeviceAdapter(this, null);
        mListView.setAdapter(deviceAdapter);
        ProgressHelper.show();
        // The device list is not requested here; the 5128 handler fetches it only after this read
        // parses successfully.
        FunSDK.DevGetConfigByJson(registerSdkUser(), getCurrentDevId()
                , "Consumer.CommDevCfg", 4 * 1024, -1, 5000, 0);

        if (DeviceManager.getInstance().devIdNum == 8) {
            FunSDK.DevGetConfigByJson(registerSdkUser(), getCurrentDevId(), "System.ManageRemote",
                    1024, -1, 5000, 0);
        }
    }

    @Override
    public void onViewClicked(int id) {
        switch (id) {
            case R.id.remote_switch_iv:
                ProgressHelper.show();
                // Both toggles are always sent together in item-name order, so changing one also
                // resends the current state of the other.
                devCfg.setResult(new boolean[]{getIntValue(R.id.remote_switch_iv) == 1, getIntValue(R.id.remote_audio_iv) == 1});
                FunSDK.DevSetConfigByJson(registerSdkUser(), getCurrentDevId(), "Consumer.CommDevCfg", devCfg.getSendMsg().toString(), -1, 5000, R.id.remote_switch_iv);
                // The cover is updated from the new value right away, before the device has
                // replied.
                setViewVisibility(R.id.remote_enable_cover_view2, devCfg.getResult()[0] ? View.GONE : View.VISIBLE);
                break;
            case R.id.remote_audio_iv:
                ProgressHelper.show();
                devCfg.setResult(new boolean[]{getIntValue(R.id.remote_switch_iv) == 1, getIntValue(R.id.remote_audio_iv) == 1});
                FunSDK.DevSetConfigByJson(registerSdkUser(), getCurrentDevId(), "Consumer.CommDevCfg", devCfg.getSendMsg().toString(), -1, 5000, R.id.remote_audio_iv);
                break;
            case R.id.switch_remote_enable_iv:
                // Skipped until a System.ManageRemote reply has created remoteManage, and that
                // read is only made when devIdNum is 8.
                if (remoteManage != null) {
                    ProgressHelper.show();
                    remoteManage.setRemoteEnable(getIntValue(R.id.switch_remote_enable_iv) == 1);
                    FunSDK.DevSetConfigByJson(registerSdkUser(), getCurrentDevId(), "System.ManageRemote",
                            remoteManage.getSendMsg(), -1, 5000, 0);

                    setViewVisibility(R.id.remote_enable_cover_view, remoteManage.isRemoteEnable() ? View.GONE : View.VISIBLE);
                }
                break;
            case R.id.title_btn1:
                finish();
                break;
            case R.id.title_btn5:
                if (addDeviceDialog == null) {
                    addDeviceDialog = new RemotePairDialog(this);
                }

                addDeviceDialog.showDialog();

                break;
        }
    }

    /**
     * Fills the shared consumerCmd and sends it as a general command. Callers pass the list
     * position as seq, and the DeleteDev reply reads it back from msgContent.seq to find the row
     * to drop.
     */
    public void sendCommand(String cmd, String arg1, String arg2, int timeout, int seq) {
        consumerCmd.setCmdName(cmd);
        consumerCmd.setArg1(arg1);
        consumerCmd.setArg2(arg2);
        FunSDK.DevCmdGeneral(registerSdkUser(), getCurrentDevId(),
                2012, OPConsumerProCmd.CALSSNAME, 4 * 1024, timeout,
                consumerCmd.getSendMsg().getBytes(), -1, seq);
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        // Every reply of any kind hides the progress indicator and ends a pending pull-to-refresh.
        // The refreshing flag is therefore cleared by the first reply after the pull, which is not
        // necessarily the list reply.
        ProgressHelper.dismiss();
        if (refreshing == true) {
            refreshing = false;
            mListView.stopRefresh();
        }

        // Failed requests stop here without any message to the user.
        if (msg.arg1 < 0) {
            return 0;
        }
        switch (msg.what) {
            case 5131:
                if (null != msgContent.pData) {
                    LogStub.logError(TAG, "json:" + ByteUtils.bytesToString(msgContent.pData));
                    // Replies without data, or that fail to parse, are ignored.
                    if (consumerCmd.onParse(ByteUtils.bytesToString(msgContent.pData))) {
                        // On success each command adds only its own step; every successful command
                        // then falls through to the device-list re-read below.
                        if (consumerCmd.getRet() >= 0) {
                            if (StringUtils.isEqualNullSafe(consumerCmd.getCmdName(), "StopAddDev")) {
                            } else if (StringUtils.isEqualNullSafe(consumerCmd.getCmdName(), "DeleteDev")) {
                                // Drops the row locally for immediate feedback, although the
                                // re-read below replaces the list anyway.
                                ListUtils.removeItem(devices, msgContent.seq);
                                if (deviceAdapter != null) {
                                    deviceAdapter.notifyDataSetChanged();
                                }
                                Toast.makeText(this, FunSDK.TS("delete_s"), Toast.LENGTH_SHORT).show();
                            } else if (StringUtils.isEqualNullSafe(consumerCmd.getCmdName(), "ChangeDevName")) {

                            } else if (StringUtils.isEqualNullSafe(consumerCmd.getCmdName(), "StartAddDev")) {
                                if (addDeviceDialog != null) {
                                    addDeviceDialog.onDismiss();
                                }
                                Toast.makeText(this, FunSDK.TS("Add_dev_s"), Toast.LENGTH_SHORT).show();
                            }

                            FunSDK.DevGetConfigByJson(registerSdkUser(), getCurrentDevId(),
                                    "Consumer.AddedAlarmDev",
                                    4 * 1024, -1, 5000, 0);

                        } else {
                            // Errors are only reported for StartAddDev while the pair dialog is
                            // showing. Codes -12, -8 and -40 each get their own message, any other
                            // negative code just closes the dialog, and errors from other commands
                            // produce nothing.
                            if (StringUtils.isEqualNullSafe(consumerCmd.getCmdName(), "StartAddDev")
                                    && addDeviceDialog != null && addDeviceDialog.isShowing()) {
                                if (consumerCmd.getRet() == -12) {
                                    Toast.makeText(this, FunSDK.TS("EE_USER_NO_DEV"), Toast.LENGTH_LONG).show();
                                } else if (consumerCmd.getRet() == -8) {
                                    Toast.makeText(this, FunSDK.TS("Pair_Timeout"), Toast.LENGTH_LONG).show();
                                } else if (consumerCmd.getRet() == -40) {
                                    Toast.makeText(this, FunSDK.TS("Pair_Error"), Toast.LENGTH_LONG).show();
                                }
                                addDeviceDialog.onDismiss();
                            }
                        }
                    }
                }
                break;
            case 5128:
                if (StringUtils.isEqualNullSafe("Consumer.CommDevCfg", msgContent.str)) {
                    if (null != msgContent.pData) {
                        String json = ByteUtils.bytesToString(msgContent.pData);
                        LogStub.logError(TAG, "json:" + json);
                        int result = devCfg.onParse(json);
                        // onParse returns a code here rather than a boolean. A non-negative code
                        // applies the values, -607 shows No_Support_Remote and disables both
                        // toggles and the add button, -2 shows a parse-failure message, and any
                        // other negative code does nothing.
                        if (result >= 0) {
                            setIntValue(R.id.remote_switch_iv, devCfg.getResult()[0] ? 1 : 0);
                            setIntValue(R.id.remote_audio_iv, devCfg.getResult()[1] ? 1 : 0);
                            // The indicator is shown again because this handler dismissed it on
                            // entry and the list read is still pending.
                            ProgressHelper.show();
                            FunSDK.DevGetConfigByJson(registerSdkUser(), getCurrentDevId(),
                                    "Consumer.AddedAlarmDev",
                                    4 * 1024, -1, 5000, 0);
                            // The cover is shown while the remote switch is off and removed when
                            // it is on; onViewClicked keeps it in step when the user toggles.
                            setViewVisibility(R.id.remote_enable_cover_view2, devCfg.getResult()[0] ? View.GONE : View.VISIBLE);
                        } else if (result == -607) {
                            Toast.makeText(this, FunSDK.TS("No_Support_Remote"), Toast.LENGTH_SHORT).show();
                            findViewById(R.id.remote_switch_iv).setEnabled(false);
                            findViewById(R.id.remote_audio_iv).setEnabled(false);
                            findViewById(R.id.title_btn5).setEnabled(false);
                        } else if (result == -2) {
                            Toast.makeText(this, FunSDK.TS("Json_Parse_F"), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (StringUtils.isEqualNullSafe("Consumer.AddedAlarmDev", msgContent.str)) {
                    ProgressHelper.show();
                    // The list is cleared first, so a reply without data leaves the adapter with
                    // an empty list. A reply with data replaces the field with the parsed list.
                    synchronized (devices) {
                        devices.clear();
                        if (null != msgContent.pData) {
                            String json = ByteUtils.bytesToString(msgContent.pData);
                            devices = RemoteDeviceParse.getRemoteDeviceInfo(json);
                        }
                        deviceAdapter.setData(devices);
                    }
                    ProgressHelper.dismiss();
                } else if (StringUtils.isEqualNullSafe("System.ManageRemote", msgContent.str)) {
                    // Created on the first reply, then reused so that later replies and the toggle
                    // handler work on the same object.
                    if (remoteManage == null) {
                        remoteManage = new ManageRemoteJP();
                    }
                    // A failed parse leaves the toggle and the cover as they were.
                    if (remoteManage.onParse(ByteUtils.bytesToString(msgContent.pData))) {
                        setIntValue(R.id.switch_remote_enable_iv, remoteManage.isRemoteEnable() ? 1 : 0);
                        setViewVisibility(R.id.remote_enable_cover_view, remoteManage.isRemoteEnable() ? View.GONE : View.VISIBLE);
                    }
                }
                break;
            case 5129:
                if (StringUtils.isEqualNullSafe("Consumer.CommDevCfg", msgContent.str)) {
                }
                break;
        }
        return 0;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list's pull-refresh header takes the first position.
        position -= mListView.getHeaderViewsCount();
        synchronized (devices) {
            // The header and positions past the end of the current list are ignored.
            if (position >= 0 && position < devices.size()) {
                // Passed as the rename command's seq; unlike delete, the ChangeDevName reply does
                // not read it back.
                final int remotePosition = position;
                final String devId = devices.get(position).getDevId();
                View dialogView = LayoutInflater.from(this).inflate(R.layout.modify_devname, null);
                ViewTranslator.translateViewGroup((ViewGroup) dialogView);
                final EditText nameEt = (EditText) dialogView.findViewById(R.id.modify_devname);
                nameEt.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // The watcher only flags a name longer than 20 by
                        // StringUtils.getTextLength. The confirm handler below is what refuses
                        // to send it.
                        if (StringUtils.getTextLength(nameEt.getText().toString()) > 20) {
                            nameEt.setError(FunSDK.TS("device_input_too_long"));
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                // Setting the current name runs the watcher once, so a stored name over the limit
                // shows the error as soon as the dialog opens.
                nameEt.setText(devices.get(position).getDevName());
                final ConfirmDialog dialog = new ConfirmDialog(RemoteActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String devName = nameEt.getText().toString();
                        if (StringUtils.getTextLength(devName) > 20) {
                            Toast.makeText(RemoteActivity.this, FunSDK.TS("device_input_too_long_failure"), Toast.LENGTH_LONG).show();
                        } else if (StringUtils.isEqualNullSafe(devName, "")) {
                            Toast.makeText(RemoteActivity.this,
                                    FunSDK.TS("devname_null") + devName, Toast.LENGTH_SHORT).show();
                        } else {
                            ProgressHelper.show();
                            sendCommand("ChangeDevName", devId, devName, 5000, remotePosition);
                        }
                    }
                }, null);
                dialog.setContentView(dialogView);
                dialog.setTitle(FunSDK.TS("modify_dev_n"));
                // The dialog size follows the screen; for example, a 1080 x 1920 screen gives 972
                // x 768.
                dialog.setLayout((int) (screenWidth * 0.9), (int) (0.4 * screenHeight));
                dialog.showDialog();
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Same header offset as onItemClick, so position becomes an index into devices.
        position -= mListView.getHeaderViewsCount();
        synchronized (devices) {
            if (position >= 0 && position < devices.size()) {
                final int finalPosition = position;
                AlertDialogHelper.showConfirmCancelDefault(this, FunSDK.TS("Delete_Dev"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checked again at click time because a list reply may have shortened
                        // devices while the confirm dialog was open. The device id is also read at
                        // click time, so it comes from whichever list is current then.
                        if (finalPosition < devices.size()) {
                            ProgressHelper.show();
                            sendCommand("DeleteDev", devices.get(finalPosition).getDevId(), "", 5000, finalPosition);
                        }
                    }
                }, null);
            }
        }
        // Returning true consumes the long press so the item click handler does not also open the
        // rename dialog.
        return true;
    }
}
