/*
 * Shows and saves the sensitivity level of the current power socket as a high, middle or low
 * choice. loadSensitivity reads the PowerSocket.Sensitive config, and the 5128 reply either sets
 * the spinner from it or closes the screen if it cannot be parsed. Pressing the title's right text
 * writes the spinner value back through the same config object, and the 5129 reply closes the
 * screen only when the save succeeded.
 */
package com.mobile.myeye.setting;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.myeye.base.BaseActivity;
import com.mobile.myeye.data.DeviceManager;
import com.mobile.myeye.json.PowerSocketSensitive;
import com.utils.ByteUtils;
import com.ui.dialog.ProgressHelper;
import com.xm.xmsmarthome.R;

public class SocketSensitiveSettingActivity extends BaseActivity {

    /**
     * Created before the read and reused for the save, so its name is the config key in both
     * requests.
     */
    private PowerSocketSensitive sensitiveConfig;

    @Override
    public void initialize(Bundle bundle) {
        setContentView(R.layout.activity_setting_socket_sensitive);

        initViews();
        loadSensitivity();
    }

    private void initViews() {
        setTitleLeftButton(true, 1);
        setTitleText(FunSDK.TS("Socket_Setting_Sensitive_setting"));
        setTitleRightText(FunSDK.TS("save"));
        // Spinner values 0, 1 and 2 stand for high, middle and low. The parsed level is shown by
        // value, and the saved level is read back the same way.
        setSpinnerItems(R.id.sensitive_level_sp
                , new String[]{FunSDK.TS("high"), FunSDK.TS("middle"), FunSDK.TS("low")}
                , new int[]{0, 1, 2});
    }

    private void loadSensitivity() {
        sensitiveConfig = new PowerSocketSensitive();
        sensitiveConfig.setName("PowerSocket.Sensitive");
        ProgressHelper.show();
        ProgressHelper.setCancelable(true);
        // The same device id, currentDevId, is used for both the read and the save.
        FunSDK.DevGetConfigByJson(registerSdkUser()
                , DeviceManager.getInstance().currentDevId
                , sensitiveConfig.getName(), 4 * 1024, -1, 5000, 0);
    }

    @Override
    public void onViewClicked(int id) {
        // not implement
    }

    @Override
    public int OnFunSDKResult(Message message, MsgContent msgContent) {
        ProgressHelper.dismiss();
        switch (message.what) {
            case 5128:
                // A failed read shows the SDK error through ProgressHelper but keeps the screen
                // open.
                if (message.arg1 < 0) {
                    ProgressHelper.showError(message.what, message.arg1, msgContent.str, true);
                    break;
                }
                String json = ByteUtils.bytesToString(msgContent.pData);
                // Only a reply for this config name is applied. A missing or unparseable body
                // shows a toast and closes the screen.
                if (msgContent.str.equals(sensitiveConfig.getName())) {
                    if (json == null || !sensitiveConfig.onParse(json)) {
                        Toast.makeText(SocketSensitiveSettingActivity.this,
                                FunSDK.TS("Failed to obtain sensitivity"), Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        setIntValue(R.id.sensitive_level_sp, sensitiveConfig.getSensitive());;
                    }
                }
                break;
            case 5129:
                // A failed save keeps the screen open so the user can try again.
                if (message.arg1 < 0) {
                    Toast.makeText(SocketSensitiveSettingActivity.this, FunSDK.TS("save_f"), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(SocketSensitiveSettingActivity.this, FunSDK.TS("save_s"), Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
        }
        return 0;
    }

    /**
     * Title buttons are handled here rather than in onViewClicked, and super.onClick runs first so
     * the base class still gets the click.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.title_btn1:
                finish();
                break;
            case R.id.txtTitleRight:
                sensitiveConfig.setSensitive(getIntValue(R.id.sensitive_level_sp));
                ProgressHelper.show();
                FunSDK.DevSetConfigByJson(registerSdkUser()
                        , DeviceManager.getInstance().currentDevId
                        , sensitiveConfig.getName(), sensitiveConfig.parseToJsonString(), -1, 5000, 0);
                break;
        }
    }
}
