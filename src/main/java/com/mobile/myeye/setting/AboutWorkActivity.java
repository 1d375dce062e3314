/*
 * Shows the socket's work record. initialize asks the current device for the LinkSocketElectric
 * config as JSON under a progress dialog. OnFunSDKResult closes the dialog, parses the reply and
 * fills the text views through showRecord. A negative arg1 shows the SDK error; an unparsable or
 * empty reply shows a failure toast and leaves the fields as the layout has them.
 */
package com.mobile.myeye.setting;

import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.myeye.base.BaseActivity;
import com.mobile.myeye.data.DeviceManager;
import com.mobile.myeye.entity.HandleConfigData;
import com.smarthome.module.linkcenter.module.linksocket.entity.LinkSocketElectric;
import com.ui.dialog.ProgressHelper;
import com.utils.ByteUtils;
import com.xm.xmsmarthome.R;

import java.util.List;

/**
 * The socket's work record: the energy it has used and the time it has worked, in total, this
 * month and recently, and the power of the device plugged into it.
 */
public class AboutWorkActivity extends BaseActivity {

    @Override
    public void initialize(Bundle bundle) {
        setContentView(R.layout.activity_dev_config_about_record);
        setTitleLeftButton(true, 1);
        setTitleText(FunSDK.TS("workrecord"));
        ProgressHelper.show(FunSDK.TS("socket_loading"));
        // The reply arrives in OnFunSDKResult, where it is recognised by LinkSocketElectric.NAME
        // in msgContent.str.
        FunSDK.DevGetConfigByJson(registerSdkUser(), DeviceManager.getInstance().currentDevId,
                LinkSocketElectric.NAME, 4 * 1024, -1, 5000, 0);
    }

    @Override
    public void onViewClicked(int id) {
        if (id == R.id.title_btn1) {
            finish();
        }
    }

    @Override
    public int OnFunSDKResult(Message message, MsgContent msgContent) {
        // The dialog is dismissed on every reply, before the code checks which reply it is.
        ProgressHelper.dismiss();
        if (message.what == 5128 && LinkSocketElectric.NAME.equals(msgContent.str)) {
            if (message.arg1 < 0) {
                ProgressHelper.showError(message.what, message.arg1, msgContent.str, true);
                return 0;
            }
            HandleConfigData<List<LinkSocketElectric>> configHandler = new HandleConfigData<>();
            if (configHandler.getDataObj(ByteUtils.bytesToString(msgContent.pData), LinkSocketElectric.class) == null
                    || configHandler.get_Obj().isEmpty()) {
                Toast.makeText(this, FunSDK.TS("Get_cfg_failed"), Toast.LENGTH_SHORT).show();
                return 0;
            }
            // Only the first record of the parsed list is shown; any further entries are ignored.
            showRecord(configHandler.get_Obj().get(0));
        }
        return 0;
    }

    /**
     * Energy comes in units of 1/60000 kWh, times in seconds.
     */
    private void showRecord(LinkSocketElectric record) {
        // For example, a total of 120000 is divided to 2.0 and shows as 2.0000 followed by the
        // translated unit.
        setTextViewValue(R.id.TotalEnergy, String.format("%.4f", record.getTotalEnergy() / 60000.0) + FunSDK.TS("degree"));
        setTextViewValue(R.id.TotalTime, formatDuration(record.getTotalTime()));
        setTextViewValue(R.id.EnergyOfThisMon, String.format("%.4f", record.getEnergyOfThisMon() / 60000.0) + FunSDK.TS("degree"));
        setTextViewValue(R.id.TimeOfThisMon, formatDuration(record.getTimeOfThisMon()));
        setTextViewValue(R.id.EnergyRecently, String.format("%.4f", record.getEnergyRecently() / 60000.0) + FunSDK.TS("degree"));
        setTextViewValue(R.id.TimeRecently, formatDuration(record.getTimeRecently()));
        setTextViewValue(R.id.DeviceType, record.getDeviceType() + "");
        setTextViewValue(R.id.DevicePower, record.getDevicePower() + "W");
    }

    /**
     * Splits seconds into days, hours, minutes and seconds, each followed by its translated unit:
     * 90061 gives 1 day, 1 hour, 1 minute and 1 second, since 90061 = 86400 + 3600 + 60 + 1.
     */
    private String formatDuration(int totalSecond) {
        return totalSecond / (3600 * 24) + FunSDK.TS("day2") + totalSecond % (3600 * 24) / 3600 + FunSDK.TS("hour")
                + totalSecond % 3600 / 60 + FunSDK.TS("minute") + totalSecond % 60 + FunSDK.TS("second");
    }
}
