/*
 * Shows the current device's system information and its clock. initialize sends two requests, one
 * for the SystemInfo JSON config and one for the SYS_TIME struct config. OnFunSDKResult fills the
 * text rows from the first and starts the ticking clock view from the second. Tapping the time row
 * asks for confirmation, then writes the phone's current time into the shared sysTime struct and
 * sends it; on success that same struct is shown as the device time. sysTime therefore serves as
 * both the read buffer and the write buffer.
 */
package com.mobile.myeye.setting;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lib.ECONFIG;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.struct.SDK_SYSTEM_TIME;
import com.mobile.myeye.base.BaseActivity;
import com.mobile.myeye.data.DeviceManager;
import com.mobile.myeye.dialog.AlertDialogHelper;
import com.mobile.myeye.entity.HandleConfigData;
import com.mobile.myeye.entity.SystemInfo;
import com.mobile.myeye.widget.TimeTextView;
import com.ui.dialog.ProgressHelper;
import com.utils.ByteUtils;
import com.xm.xmsmarthome.R;

import java.util.Calendar;
import java.util.Date;

import butterknife.ButterKnife;

/**
 * About the current device: its serial number, hardware, software version and build time, and its
 * clock, which a tap on the time row sets to the phone's time.
 */
public class DevAboutActivity extends BaseActivity {
    RelativeLayout mRlSynTimeTitle;
    TimeTextView mTxtShowLocalTime;
    RelativeLayout mRlSynTimeItem;

    private String devId;
    /**
     * Holds the device time that is read back and the phone time that is written out. Its size
     * sets the byte count asked for in the SYS_TIME request.
     */
    private SDK_SYSTEM_TIME sysTime = new SDK_SYSTEM_TIME();

    @Override
    public void initialize(Bundle bundle) {
        setContentView(R.layout.activity_dev_about);
        bindClicks = false;
        ButterKnife.bind(this);
        setTitleLeftButton(true, 1);
        setTitleText(FunSDK.TS("about_dev"));
        mRlSynTimeItem.setOnClickListener(this);

        devId = DeviceManager.getInstance().currentDevId;
        ProgressHelper.show();
        FunSDK.DevGetConfigByJson(registerSdkUser(), devId, SystemInfo.CLASSNAME, 4 * 1024, -1, 5000, 0);
        // ByteUtils.sizeOf(sysTime) asks for exactly as many bytes as the struct takes, so the
        // reply can be copied straight back into it.
        FunSDK.DevGetConfig(registerSdkUser(), devId, ECONFIG.SYS_TIME,
                ByteUtils.sizeOf(sysTime), -1, 5000, 0);
    }

    @Override
    public void onViewClicked(int viewId) {
        switch (viewId) {
            case R.id.title_btn1:
                finish();
                break;
            case R.id.rlSynTimeItem:
                // The time is only sent after the user confirms; cancelling does nothing.
                AlertDialogHelper.showConfirmCancelDefault(this, FunSDK.TS("Time_Syn"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        syncTimeToDevice();
                    }
                }, null);
                break;
        }
    }

    private void syncTimeToDevice() {
        Calendar cal = Calendar.getInstance();
        sysTime.st_0_year = cal.get(Calendar.YEAR);
        // Calendar months run 0..11 and its days of the week 1..7 starting on Sunday, so both are
        // shifted: March becomes 3 and Sunday becomes 0.
        sysTime.st_1_month = cal.get(Calendar.MONTH) + 1;
        sysTime.st_2_day = cal.get(Calendar.DAY_OF_MONTH);
        sysTime.st_3_wday = cal.get(Calendar.DAY_OF_WEEK) - 1;
        sysTime.st_4_hour = cal.get(Calendar.HOUR_OF_DAY);
        sysTime.st_5_minute = cal.get(Calendar.MINUTE);
        sysTime.st_6_second = cal.get(Calendar.SECOND);
        // Daylight saving is always sent as off.
        sysTime.st_7_isdst = 0;
        FunSDK.DevSetConfig(registerSdkUser(), devId, ECONFIG.SYS_TIME,
                ByteUtils.structToBytes(sysTime), -1, 5000, 0);
    }

    /**
     * Hands the time in milliseconds to the clock view and starts its timer from there.
     */
    private void showDevTime(long time) {
        mTxtShowLocalTime.setDevSysTime(time);
        mTxtShowLocalTime.startTimer();
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        switch (msg.what) {
            case 5128:
                // This dismiss pairs with the show in initialize. It runs for every reply of this
                // kind, even one carrying another config name.
                ProgressHelper.dismiss();
                if (SystemInfo.CLASSNAME.equals(msgContent.str)) {
                    HandleConfigData<SystemInfo> configHandler = new HandleConfigData<>();
                    // A failed request and an unparsable reply are reported the same way, and the
                    // rows keep their layout values.
                    if (msg.arg1 < 0 || configHandler.getDataObj(ByteUtils.bytesToString(msgContent.pData), SystemInfo.class) == null) {
                        ProgressHelper.showError(msg.what, msg.arg1, msgContent.str, false);
                        break;
                    }
                    SystemInfo info = configHandler.get_Obj();
                    setTextViewValue(R.id.tv_dev_about_sn, info.get_SerialNo());
                    setTextViewValue(R.id.tv_dev_about_hardware, info.get_HardWare());
                    setTextViewValue(R.id.tv_dev_about_software_version, info.get_SoftWareVersion());
                    setTextViewValue(R.id.tv_dev_about_last_update, info.get_BuildTime());
                }
                break;
            case 5107:
                if (msgContent.arg3 == ECONFIG.SYS_TIME) {
                    // Without the device's time the phone's clock is shown.
                    if (msg.arg1 < 0 || msgContent.pData == null) {
                        showDevTime(new Date().getTime());
                    } else {
                        // The reply bytes are copied into sysTime, overwriting whatever it held.
                        ByteUtils.bytesToStruct(sysTime, msgContent.pData);
                        showDevTime(sysTime.getDate().getTime());
                    }
                }
                break;
            case 5108:
                if (msgContent.arg3 == ECONFIG.SYS_TIME) {
                    if (msg.arg1 < 0) {
                        Toast.makeText(this, FunSDK.TS("Time_Syn_Failure"), Toast.LENGTH_SHORT).show();
                    } else {
                        // sysTime still holds the phone time that syncTimeToDevice sent, so the
                        // clock shows that value, not a fresh read from the device.
                        showDevTime(sysTime.getDate().getTime());
                        Toast.makeText(this, FunSDK.TS("Time_Syn_Success"), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
        return 0;
    }
}
