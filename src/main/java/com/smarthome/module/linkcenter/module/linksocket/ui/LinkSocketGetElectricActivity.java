/*
 * Shows a socket's energy and work-time record and lets the user set the connected device's power.
 * start passes the sub serial number and model type as extras. initialize builds a
 * SocketWorkRecordTask with the current device id and this activity as callback, then requests the
 * record behind a progress indicator. The loaded record comes back through handleFailure as a list
 * and is written to the text views. The power save comes back through onResult as a Boolean, and a
 * failed save reloads the record. Both callbacks dismiss the shared progress indicator first.
 */
package com.smarthome.module.linkcenter.module.linksocket.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.myeye.base.BaseActivity;
import com.mobile.myeye.data.DeviceManager;
import com.mobile.myeye.dialog.ConfirmDialog;
import com.mobile.myeye.utils.StringUtils;
import com.smarthome.base.BaseResultParser;
import com.smarthome.module.linkcenter.module.linksocket.command.SocketWorkRecordTask;
import com.smarthome.module.linkcenter.module.linksocket.entity.LinkSocketElectric;
import com.smarthome.module.linkcenter.module.linksocket.entity.LinkSocketWorkRecord;
import com.ui.dialog.ProgressHelper;
import com.xm.xmsmarthome.R;

import java.util.List;

public class LinkSocketGetElectricActivity extends BaseActivity implements View.OnClickListener, BaseResultParser.ResultCallback {

    /**
     * Created in initialize and released in onDestroy; requests and saves go through it.
     */
    private SocketWorkRecordTask workRecordTask;
    /**
     * The last loaded record; showElectricData reads it, so it must be set before that call.
     */
    private LinkSocketElectric electric;
    /**
     * Read from the SubSN extra and used for the task and for each saved record.
     */
    private String mSubSn;
    /**
     * Holds the text of the power being saved so onResult can show it once the save succeeds.
     */
    String pendingPower = "";

    /**
     * The extra keys written here are the ones initialize and savePower read back. ModelType is
     * read only at save time, with 0 as the default.
     */
    public static void start(Activity activity, String subSN, int modelType) {
        Intent intent = new Intent(activity, LinkSocketGetElectricActivity.class);
        intent.putExtra("SubSN", subSN);
        intent.putExtra("ModelType", modelType);
        activity.startActivity(intent);
    }

    @Override
    public void initialize(Bundle savedInstanceState) {
        setContentView(R.layout.activity_dev_config_about_record);
        // The flag is turned off before initToolbar registers the click listener on work_set_rl.
        bindClicks = false;
        initToolbar();
        mSubSn = getIntent().getStringExtra("SubSN");

        workRecordTask = new SocketWorkRecordTask(DeviceManager.getInstance().currentDevId, mSubSn, this);
        loadElectricData();
    }


    private void initToolbar() {
        setTitleLeftButton(true, 1);
        setTextViewValue(R.id.title_name, FunSDK.TS("workrecord"));
        ProgressHelper.initViewTexts((ViewGroup) findViewById(R.id.layoutRoot), this);
        findViewById(R.id.work_set_rl).setOnClickListener(this);
        // Attaches the progress helper to this activity; the result callbacks attach it again
        // before dismissing it.
        ProgressHelper.attach(this);
        ProgressHelper.setCancelable(true);
    }

    private void loadElectricData() {
        ProgressHelper.setText(FunSDK.TS("socket_loading"));
        ProgressHelper.show();
        // The reply arrives in handleFailure or onResult, which dismiss the progress indicator.
        workRecordTask.requestWorkRecord();
    }

    private void showElectricData() {
        //设备累计用电量 累计工作时间
        setTextViewValue(R.id.TotalEnergy, String.format("%.4f", electric.getTotalEnergy() / 60000.0) + FunSDK.TS("degree"));
        setTextViewValue(R.id.TotalTime, formatDuration(electric.getTotalTime()));
        //本月累计用电量 本月累计工作时间
        setTextViewValue(R.id.EnergyOfThisMon, String.format("%.4f", electric.getEnergyOfThisMon() / 60000.0) + FunSDK.TS("degree"));
        setTextViewValue(R.id.TimeOfThisMon, formatDuration(electric.getTimeOfThisMon()));
        //设备最近运行累计用电量 设备最近累计工作时间
        setTextViewValue(R.id.EnergyRecently, String.format("%.4f", electric.getEnergyRecently() / 60000.0) + FunSDK.TS("degree"));
        setTextViewValue(R.id.TimeRecently, formatDuration(electric.getTimeRecently()));
        //设备类型
        setTextViewValue(R.id.DeviceType, electric.getDeviceType() + "");
        //设备功率
        setTextViewValue(R.id.DevicePower, electric.getDevicePower() + "W");
    }

    /**
     * Splits a count of seconds into day, hour, minute and second fields with translated labels.
     * Example: 90061 gives day 1, then 90061 % 86400 = 3661 gives hour 1, 90061 % 3600 = 61 gives
     * minute 1 and 61 % 60 gives second 1. Negative input gives negative fields.
     */
    private String formatDuration(int totalSecond) {
        StringBuilder sb = new StringBuilder();
        int day, hour, minute, second;
        day = totalSecond / (3600 * 24);
        hour = totalSecond % (3600 * 24) / 3600;
        minute = totalSecond % 3600 / 60;
        second = totalSecond % 3600 % 60;
        sb.append(day).append(FunSDK.TS("day2")).append(hour).append(FunSDK.TS("hour"));
        sb.append(minute).append(FunSDK.TS("minute")).append(second).append(FunSDK.TS("second"));
        return sb.toString();
    }

    @Override
    public void onViewClicked(int id) {
        switch (id) {
            case R.id.title_btn1:
                finish();
                break;
            case R.id.work_set_rl:
                //启动弹框
                showPowerDialog();
                break;
        }
    }

    private void showPowerDialog() {
        // Reuses a rename layout: the title is set to device power, and the IP and serial rows are
        // hidden.
        View view = LayoutInflater.from(LinkSocketGetElectricActivity.this).inflate(R.layout.modify_power, null);
        final EditText powerInput = (EditText) view.findViewById(R.id.modify_power);
        final TextView title = (TextView) view.findViewById(R.id.devname_tv);
        title.setText(FunSDK.TS("DevicePower"));
        view.findViewById(R.id.ip_rl).setVisibility(View.GONE);
        view.findViewById(R.id.sn_rl).setVisibility(View.GONE);

        powerInput.setHint(FunSDK.TS("DevicePowerUnit"));

        final ConfirmDialog dialog = new ConfirmDialog(LinkSocketGetElectricActivity.this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input only shows a toast and leaves the dialog as it is.
                String tempPower = powerInput.getText().toString();
                if (StringUtils.isEqualNullSafe(tempPower, "")) {
                    Toast.makeText(LinkSocketGetElectricActivity.this, FunSDK.TS("Power_null") + tempPower, Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    //判断功率
                    // Text that is not a number leaves power at 0, so it gets the same
                    // "power_zero" message as 0 or a negative value.
                    int power = 0;
                    try {
                        power = Integer.parseInt(tempPower);
                    } catch (Exception ex) {

                    }
                    // Only whole numbers of 1 or more are saved.
                    if (power < 1) {
                        Toast.makeText(LinkSocketGetElectricActivity.this, FunSDK.TS("power_zero"), Toast.LENGTH_SHORT).show();
                    } else {
                        //提交
                        ProgressHelper.setText(FunSDK.TS("socket_loading"));
                        ProgressHelper.show();
                        // The text is stored before the request so that onResult, which may run
                        // after the dialog closes, can display it.
                        pendingPower = tempPower;
                        savePower(power);
                    }
                }

            }
        }, new View.OnClickListener() {
            // The cancel listener has no body; any closing of the dialog is left to ConfirmDialog.
            @Override
            public void onClick(View v) {

            }
        });
        dialog.setContentView(view);
        dialog.setTitle(FunSDK.TS("DevicePowerSet"));
        // The dialog takes 90% of the screen width and 40% of its height.
        dialog.setLayout((int) (screenWidth * 0.9), (int) (0.4 * screenHeight));
        dialog.showDialog();
    }

    /**
     * Builds a work record with the sub serial number, the model type from the start extras and
     * the entered power, with device type and the default flag set to 0. The result arrives in
     * onResult as a Boolean.
     */
    private void savePower(int power) {
        LinkSocketWorkRecord workRecord = new LinkSocketWorkRecord();
        workRecord.setSubSN(mSubSn);
        workRecord.setModelType(getIntent().getIntExtra("ModelType", 0));
        workRecord.setDevicePower(power);
        workRecord.setDeviceType(0);
        workRecord.setSetDefault(0);
        workRecordTask.addWorkRecord(workRecord);
    }

    @Override
    public void handleFailure(Object failResult) {
        ProgressHelper.attach(this);
        ProgressHelper.dismiss();

        if (failResult instanceof String) {
            //请求失败
            Toast.makeText(this, String.format(FunSDK.TS("sorry"), FunSDK.TS("Failed to obtain status")), Toast.LENGTH_SHORT).show();
            finish();
        } else if (failResult == null) {
            Toast.makeText(this, String.format(FunSDK.TS("sorry"), FunSDK.TS("request_F")), Toast.LENGTH_SHORT).show();
            finish();
        } else {
            List<LinkSocketElectric> result = (List<LinkSocketElectric>) failResult;
            //已经返回正确结果
            electric = result.get(0);
            showElectricData();
        }
    }

    @Override
    public void onResult(Object o, String msg) {
        // The progress helper is attached again before dismissing it, so the dismissal acts on
        // this activity's indicator.
        ProgressHelper.attach(this);
        ProgressHelper.dismiss();

        if (o instanceof Boolean) {
            //执行修改功率结果
            if ((Boolean) o) {
                Toast.makeText(this, FunSDK.TS("Save_Success"), Toast.LENGTH_SHORT).show();
                setTextViewValue(R.id.DevicePower, Integer.parseInt(pendingPower) + "W");
            } else {
                Toast.makeText(this, FunSDK.TS("Save_Failed"), Toast.LENGTH_SHORT).show();
                //修改功率之后，再次刷新下数据
                loadElectricData();
            }
        } else if (o instanceof String) {
        }
    }

    @Override
    public void onSdkResult(int msgId, Message result, MsgContent msgContent) {
        // Dismisses progress first, then passes the SDK message to the shared handler in the base
        // activity.
        ProgressHelper.dismiss();
        handleSdkMessage(result, msgContent, true);
    }

    @Override
    public int OnFunSDKResult(Message message, MsgContent msgContent) {
        return 0;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the task once and clears the field so a later callback cannot use it.
        if (workRecordTask != null) {
            workRecordTask.onDestory();
            workRecordTask = null;
        }
        electric = null;
    }
}
