/*
 * Loads the device's "Frequent.Wifi" config, shows its SSID, enable switch and key, and keeps the
 * editable hotspot name in the form "xmjp_spt_" followed by letters and digits. The name watcher
 * corrects typing by calling setNameText, which sets ignoreTextChange so that the callback caused
 * by the rewrite is skipped. wifiConfig is filled only when the 5128 get result arrives, and
 * saving needs it. Saving writes the trimmed name and the switch state back with
 * DevSetConfigByJson, then finishes every activity except the main one.
 */
package com.mobile.myeye.setting;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.Toast;

import com.utils.ByteUtils;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.myeye.MyEyeApplication;
import com.mobile.myeye.activity.MyEyeMainActivity;
import com.mobile.myeye.base.BaseActivity;
import com.mobile.myeye.json.WiFiAPConfigJP;
import com.ui.dialog.ProgressHelper;
import com.xm.xmsmarthome.R;

import java.util.regex.Pattern;

public class DevWifiSettingActivity extends BaseActivity {
    private EditText nameEdit;
    private EditText pwdEdit;
    /**
     * Set by setNameText just before it replaces the text, so the next watcher callback returns at
     * once instead of correcting its own output; that callback clears it again.
     */
    private boolean ignoreTextChange = false;
    /**
     * Stays null until a successful 5128 result, so saveWifiConfig does nothing if the user saves
     * before the config has loaded.
     */
    private WiFiAPConfigJP wifiConfig;

    @Override
    public void initialize(Bundle bundle) {
        setContentView(R.layout.activity_dev_wifi_setting);
        initViews();
        initDeviceState();
    }

    private void initViews() {
        setTitleLeftButton(true, 1);
        setTitleText(FunSDK.TS("Wifi_Setting"));
        setTitleRightText(FunSDK.TS("save"));
        setCheckImageDefault(R.id.dev_wifi_enable_switch_iv);
        this.nameEdit = (EditText) findViewById(R.id.txt_wifi_modify_name_value);
        this.pwdEdit = (EditText) findViewById(R.id.txt_wifi_modify_pwd_value);
        this.pwdEdit.setEnabled(false);
        this.nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Holds the name between 9 and 13 characters. Under 9, the text resets to the bare
            // prefix. Exactly 9 is left alone. Over 13, a prefixed name is cut to 13 characters,
            // and any other name loses its first character. From 10 to 13 characters, the last
            // branch rebuilds an invalid name, e.g. "xmjp_spt_ab-c" splits into "xmjp", "spt",
            // "ab-c" and becomes "xmjp_spt_abc".
            @Override
            public void afterTextChanged(Editable s) {
                // Skip the change caused by setNameText itself
                if (DevWifiSettingActivity.this.ignoreTextChange) {
                    DevWifiSettingActivity.this.ignoreTextChange = false;
                    return;
                }
                String temp = DevWifiSettingActivity.this.nameEdit.getText().toString();
                if (temp.length() < 9) {
                    DevWifiSettingActivity.this.setNameText("xmjp_spt_");
                } else if (temp.length() != 9) {
                    if (temp.length() > 13) {
                        if (temp.startsWith("xmjp_spt_")) {
                            DevWifiSettingActivity.this.setNameText(temp.substring(0, 13));
                        } else {
                            DevWifiSettingActivity.this.setNameText(temp.substring(1, temp.length()));
                        }
                    } else if (temp.length() < temp.getBytes().length) {
                        DevWifiSettingActivity.this.nameEdit.setError(FunSDK.TS("Wifi_modify_name_limit"));
                        if (temp.length() == 1) {
                            DevWifiSettingActivity.this.setNameText("");
                        } else {
                            DevWifiSettingActivity.this.setNameText(temp.replaceFirst("[^\\x00-\\x7F]", ""));
                        }
                    } else if (Pattern.compile("^xmjp_spt_[a-zA-Z0-9]+$").matcher(temp).matches()) {
                        // The text is already valid; setting it again only reapplies the prefix
                        // colour to the new text.
                        DevWifiSettingActivity.this.setNameText(temp);
                    } else {
                        DevWifiSettingActivity.this.nameEdit.setError(FunSDK.TS("Wifi_modify_name_limit"));
                        String[] parts = temp.split("_");
                        DevWifiSettingActivity.this.setNameText("xmjp_spt_" + (parts.length > 2 ? parts[2] : "").replaceAll("[^a-zA-Z0-9]", ""));
                    }
                }
            }
        });
    }

    private void initDeviceState() {
        // The reply comes back in OnFunSDKResult as code 5128, with a 5000 ms timeout.
        FunSDK.DevGetConfigByJson(registerSdkUser(), getCurrentDevId(), "Frequent.Wifi", 1024, -1, 5000, 0);
    }

    private void setNameText(String text) {
        this.ignoreTextChange = true;
        this.nameEdit.setText(highlightPrefix(text));
        // Moves the caret to the end so that typing continues after the corrected text rather than
        // at position 0.
        this.nameEdit.setSelection(this.nameEdit.getText().toString().length());
    }

    /**
     * Colours characters 0 to 9, which is the prefix, so the text must be at least 9 characters
     * long.
     */
    private SpannableString highlightPrefix(String text) {
        SpannableString spannableString = new SpannableString(text);
        // Inserting text at the end of the span extends the colour. This stays until the watcher
        // rebuilds the span through setNameText.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#60a5db")), 0, 9, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    private void showWifiConfig() {
        String wifiName = this.wifiConfig.getSSID();
        setTextValue(R.id.txt_wifi_name, wifiName);
        setBooleanValue(R.id.dev_wifi_enable_switch_iv, this.wifiConfig.isEnable());
        // Because setNameText sets ignoreTextChange, the watcher skips this text, so a device SSID
        // outside the name rules is shown unchanged.
        setNameText(wifiName);
        this.nameEdit.setSelection(this.nameEdit.getText().toString().length());
        this.pwdEdit.setText(this.wifiConfig.getKeys());
    }

    private int saveWifiConfig() {
        if (this.wifiConfig != null) {
            this.wifiConfig.setSSID(this.nameEdit.getText().toString().trim());
            // A switch value of 1 means enabled; any other value saves as disabled.
            this.wifiConfig.setEnable(getIntValue(R.id.dev_wifi_enable_switch_iv) == 1);
            FunSDK.DevSetConfigByJson(registerSdkUser(), getCurrentDevId(), "Frequent.Wifi", this.wifiConfig.getSendMsg(), -1, 5000, 0);
            Toast.makeText(this, FunSDK.TS("save_s") + "WiFi正在重启中...", Toast.LENGTH_SHORT).show();
            ((MyEyeApplication) getApplication()).finishActivitiesExcept(MyEyeMainActivity.class.getSimpleName());
        }
        return 0;
    }

    @Override
    public void onViewClicked(int viewId) {
        switch (viewId) {
            case R.id.title_btn1:
                finish();
                return;
            case R.id.txtTitleRight:
                // Saving needs more than the nine prefix characters; a name that is only the
                // prefix triggers the fixed warning toast instead.
                if (this.nameEdit.getText().toString().trim().length() > 9) {
                    saveWifiConfig();
                    return;
                } else {
                    Toast.makeText(this, "很抱歉，热点名称不能为xmjp_spt_，请在其后面添加一些字符", Toast.LENGTH_LONG).show();
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        // 5128: get config result, 5129: set config result
        if (msg.what == 5128) {
            if (msg.arg1 < 0) {
                ProgressHelper.showError(msg.what, msg.arg1, msgContent.str, true);
            } else {
                // A fresh object is parsed on each successful result, replacing any earlier
                // config.
                this.wifiConfig = new WiFiAPConfigJP();
                this.wifiConfig.onParse(ByteUtils.bytesToString(msgContent.pData));
                showWifiConfig();
            }
        } else if (msg.what == 5129) {
        }
        return 0;
    }
}
