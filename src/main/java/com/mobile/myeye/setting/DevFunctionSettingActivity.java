/*
 * Runs a device function-settings screen that loads several device configurations, shows them in
 * switches, spinners and a seek bar, and writes them back when saved. initialize builds the views
 * and then registers the items: two binary structs keyed by ECONFIG ids, and five JSON items keyed
 * by path with type 1. readConfigs then starts the reads. Each reply reaches onConfigResult, which
 * parses the item into its model and refreshes its controls, or drops the item from the write
 * list. The system time is read and set outside the item list through direct FunSDK calls, and its
 * replies are handled in OnFunSDKResult. On save, collectFromViews copies control state back into
 * the same model objects that the reads filled.
 */
package com.mobile.myeye.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Toast;

import com.lib.ECONFIG;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.struct.SDK_EncodeConfigAll_SIMPLIIFY;
import com.lib.sdk.struct.SDK_FbExtraStateCtrl;
import com.lib.sdk.struct.SDK_SYSTEM_TIME;
import com.mobile.myeye.data.DeviceManager;
import com.mobile.myeye.dialog.AlertDialogHelper;
import com.mobile.myeye.json.EnableDevRecordJP;
import com.mobile.myeye.json.FindDeviceJP;
import com.mobile.myeye.json.GSensorConfigJP;
import com.mobile.myeye.json.MangageTipsJP;
import com.mobile.myeye.json.SportsDeviceAutoShutdown;
import com.mobile.myeye.widget.TimeTextView;
import com.ui.dialog.ProgressHelper;
import com.utils.ByteUtils;
import com.xm.xmsmarthome.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DevFunctionSettingActivity extends ConfigActivity {

    /**
     * Handed to its ConfigItem and read directly after a successful result, so this one struct is
     * both the read target and the source that save writes from.
     */
    private SDK_FbExtraStateCtrl extraStateCtrl;
    private ConfigItem extraStateSetting;

    private ConfigItem encodeSetting;

    /**
     * Filled only by onParse from the raw reply text in shutdownSetting.obj, not by the item
     * itself.
     */
    private SportsDeviceAutoShutdown shutdownConfig;
    private ConfigItem shutdownSetting;

    private GSensorConfigJP gSensorConfig;
    private ConfigItem gSensorSetting;

    private MangageTipsJP tipsConfig;
    private ConfigItem tipsSetting;

    private FindDeviceJP findDeviceConfig;
    private ConfigItem findDeviceSetting;

    /**
     * Not a ConfigItem: it is filled from the 5107 reply and overwritten by syncTimeToDevice, so
     * after a 5108 success it holds the time that was just sent.
     */
    private SDK_SYSTEM_TIME sysTime;
    private TimeTextView systemTimeView;
    /**
     * Its changes go straight into gSensorConfig in onProgressChanged, so the threshold is not
     * collected in collectFromViews.
     */
    private SeekBar gSensorSensitivityBar;

    /**
     * Kept apart from the registered item, like the other JSON models, because the item's obj
     * holds the raw reply that onParse reads.
     */
    private EnableDevRecordJP enableDevRecordConfig;
    private ConfigItem enableVideoSetting;


    @Override
    public void initialize(Bundle savedInstanceState) {
        // The layout must be set before initViews, because every findViewById and value setter
        // there needs these views.
        setContentView(R.layout.activity_function_setting);
        // Views are prepared before initData so the spinners and seek bar exist before any config
        // reply tries to update them.
        initViews();
        initData();
    }

    private void initViews() {
        setTitleText(FunSDK.TS("Configure_Function"));
        setTitleLeftButton(true, 1);
        setTitleRightText(FunSDK.TS("save"));
        systemTimeView = (TimeTextView) findViewById(R.id.function_setting_system_time_tv);

        gSensorSensitivityBar = (SeekBar) findViewById(R.id.function_setting_gsensor_sensitivity_sb);
        // Labels pair by index with the values after them, which are seconds except -1 for the
        // no-shutdown entry; for example five minutes is 5 * 60 = 300. setIntValue and getIntValue
        // on this spinner use these values.
        setSpinnerItems(R.id.spAutoShutdown, new String[]{
                FunSDK.TS("Not_off"),
                FunSDK.TS("five_minutes"),
                FunSDK.TS("one_minutes"),
                FunSDK.TS("Thirty_seconds"),
                FunSDK.TS("Ten_seconds"),
                FunSDK.TS("five_seconds")
        }, new int[]{-1, 5 * 60, 1 * 60, 30, 10, 5});
        //gsensor链接功能
        setSpinnerItems(R.id.function_setting_gsensor_function_sp, new String[]{
                FunSDK.TS("GSensor_Func_Capture"), FunSDK.TS("GSensor_Func_Record")
        }, new int[]{1, 2});
        // Every two-state control starts in its default state until its config reply sets the real
        // value.
        setCheckImageDefault(R.id.function_setting_gsensor_switch_iv);
        setCheckImageDefault(R.id.function_setting_audio_switch_iv);
        setCheckImageDefault(R.id.function_setting_light_switch_iv);
        setCheckImageDefault(R.id.function_setting_buzz_tips_switch_iv);
        setCheckImageDefault(R.id.function_setting_photo_buzz__tips_switch_iv);
        setCheckImageDefault(R.id.function_setting_record_buzz_tips_switch_iv);
        setCheckImageDefault(R.id.function_setting_warning_buzz_tips_switch_iv);
        setCheckImageDefault(R.id.function_setting_search_switch_iv);
        setCheckImageDefault(R.id.function_setting_original_video_switch_iv);
        // The auto-shutdown row is made visible here, so it appears on this screen.
        setViewVisibility(R.id.function_setting_shutdown_ll, View.VISIBLE);
        // Only the Wi-Fi row and the search switch get this activity as their click listener here.
        findViewById(R.id.function_setting_wifi_ll).setOnClickListener(this);
        findViewById(R.id.function_setting_search_switch_iv).setOnClickListener(this);
        // The bar starts at 0 and moves to the device threshold in refreshGSensorUi.
        gSensorSensitivityBar.setProgress(0);
    }

    private void initData() {
        // 加载对话框
        ProgressHelper.setCancelable(true);
        // OnFunSDKResult dismisses this dialog on the first SDK message of any kind.
        ProgressHelper.show();

        extraStateCtrl = new SDK_FbExtraStateCtrl();
        extraStateSetting = new ConfigItem(ECONFIG.CFG_FbExtraStateCtrl,
                extraStateCtrl);
        // All items here use channel -1; the time requests below also pass -1.
        extraStateSetting.configChannel = -1;
        addItem(extraStateSetting);

        // The encode struct is shared through the DeviceManager singleton; an existing one is
        // reused, and a new one is created only when it is null.
        if (DeviceManager.getInstance().encodeConfig == null) {
            DeviceManager.getInstance().encodeConfig = new SDK_EncodeConfigAll_SIMPLIIFY();
        }
        encodeSetting = new ConfigItem(ECONFIG.SYSENCODE_SIMPLIIFY,
                DeviceManager.getInstance().encodeConfig);
        encodeSetting.configChannel = -1;
        addItem(encodeSetting);


        //获取自动关机配置
        shutdownConfig = new SportsDeviceAutoShutdown();
        // Type 1 sends this JSON item's replies to the String-key branch of onConfigResult; only
        // this item also sets size to 1024.
        shutdownSetting = new ConfigItem("System.ManageShutDown",
                shutdownConfig);
        shutdownSetting.configChannel = -1;
        shutdownSetting.size = 1024;
        shutdownSetting.type = 1;
        addItem(shutdownSetting);

        //GSensor
        gSensorConfig = new GSensorConfigJP();
        // The G-sensor, tips, find-device and video items repeat the shutdown pattern, but without
        // setting size.
        gSensorSetting = new ConfigItem("System.GSensorConfig",
                gSensorConfig);
        gSensorSetting.configChannel = -1;
        gSensorSetting.type = 1;
        addItem(gSensorSetting);

        //提示音
        tipsConfig = new MangageTipsJP();
        tipsSetting = new ConfigItem("System.MangageTips",
                tipsConfig);
        tipsSetting.configChannel = -1;
        tipsSetting.type = 1;
        addItem(tipsSetting);


        //设备搜索
        findDeviceConfig = new FindDeviceJP();
        findDeviceSetting = new ConfigItem("System.FindDevice",
                findDeviceConfig);
        findDeviceSetting.configChannel = -1;
        findDeviceSetting.type = 1;
        addItem(findDeviceSetting);


        //原始视频录制
        enableDevRecordConfig = new EnableDevRecordJP();
        enableVideoSetting = new ConfigItem("NetWork.SetEnableVideo",
                enableDevRecordConfig);
        enableVideoSetting.configChannel = -1;
        enableVideoSetting.type = 1;
        addItem(enableVideoSetting);

        //时间
        sysTime = new SDK_SYSTEM_TIME();
        // The system time is read directly; its reply arrives in OnFunSDKResult as message 5107
        // with arg3 equal to SYS_TIME.
        FunSDK.DevGetConfig(registerSdkUser(),
                getCurrentDevId(),
                ECONFIG.SYS_TIME,
                ByteUtils.structToBytes(sysTime),
                -1, 5000, 0);
        // Starts the reads of every item added above; each one answers through onConfigResult.
        readConfigs();
    }

    /**
     * G-sensor status 1 means on; the cover view is hidden only in that case and shown for any
     * other value.
     */
    private void refreshGSensorUi() {
        setBooleanValue(R.id.function_setting_gsensor_switch_iv, gSensorConfig.getGSenStatus() == 1);
        setViewVisibility(R.id.gsensor_enable_cover_view,
                gSensorConfig.getGSenStatus() == 1 ? View.GONE : View.VISIBLE);
        setIntValue(R.id.function_setting_gsensor_function_sp,
                gSensorConfig.getGSenFunction());
        setTextValue(R.id.function_setting_gsensor_sensitivity_tv,
                gSensorConfig.getGSenThreshold() + "");
        gSensorSensitivityBar.setProgress(gSensorConfig.getGSenThreshold());
    }

    /**
     * Only a tips volume of exactly 1 turns the main buzz switch on and hides its cover view.
     */
    private void refreshTipsUi() {
        setBooleanValue(R.id.function_setting_buzz_tips_switch_iv, tipsConfig.getTipsvolume() == 1);
        setBooleanValue(R.id.function_setting_photo_buzz__tips_switch_iv, tipsConfig.isPhotoTipsEnable());
        setBooleanValue(R.id.function_setting_record_buzz_tips_switch_iv, tipsConfig.isRecordTipsEnable());
        setBooleanValue(R.id.function_setting_warning_buzz_tips_switch_iv, tipsConfig.isWarningTipsEnable());
        setViewVisibility(R.id.buzz_tips_enable_cover_view, tipsConfig.getTipsvolume() == 1 ? View.GONE : View.VISIBLE);
    }

    private void refreshFindDeviceUi() {
        setBooleanValue(R.id.function_setting_search_switch_iv, findDeviceConfig.isEnable());
    }

    private void refreshVideoEnableUi() {
        setBooleanValue(R.id.function_setting_original_video_switch_iv, enableDevRecordConfig.isEnable());
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The two cover cases only flip the cover's visibility on screen; nothing reaches the device
     * until save goes through collectFromViews.
     */
    @Override
    public void onViewClicked(int viewId) {
        switch (viewId) {
            case R.id.function_setting_system_time_tv: {
                // Time sync is sent only after the user confirms; cancel passes no listener, so it
                // does nothing.
                AlertDialogHelper.showConfirmCancelDefault(this, FunSDK.TS("Time_Syn"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        syncTimeToDevice();
                    }
                }, null);
                break;
            }
            case R.id.function_setting_wifi_ll: {
                startActivity(new Intent(this, DevWifiSettingActivity.class));
                break;
            }
            case R.id.function_setting_gsensor_switch_iv: {
                boolean isCoverViewVisible = getViewVisibility(R.id.gsensor_enable_cover_view) == View.VISIBLE;
                setViewVisibility(R.id.gsensor_enable_cover_view, isCoverViewVisible ? View.GONE : View.VISIBLE);
                break;
            }
            case R.id.function_setting_buzz_tips_switch_iv: {
                boolean isCoverViewVisible = getViewVisibility(R.id.buzz_tips_enable_cover_view) == View.VISIBLE;
                setViewVisibility(R.id.buzz_tips_enable_cover_view, isCoverViewVisible ? View.GONE : View.VISIBLE);
                break;
            }
            // The save button is handled by the base class.
            case R.id.txtTitleRight: {
                super.onViewClicked(viewId);
                break;
            }
            case R.id.title_btn1: {
                finish();
                break;
            }
        }
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        // Dismissed before the switch, so any SDK message, including ones this method does not
        // handle, ends the loading dialog.
        ProgressHelper.dismiss();
        switch (msg.what) {
            case 5107: {
                if (msgContent.arg3 == ECONFIG.SYS_TIME) {
                    // If the time read failed or returned no data, the clock view counts from the
                    // phone's current time instead.
                    if (msg.arg1 < 0 || msgContent.pData == null) {
                        systemTimeView.setDevSysTime(new Date().getTime());
                        systemTimeView.startTimer();
                    } else {
                        // The reply bytes are decoded into sysTime, which is then shown and used
                        // to start the running clock.
                        ByteUtils.bytesToStruct(sysTime, msgContent.pData);
                        setTextViewValue(R.id.function_setting_system_time_tv,
                                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                                        .format(sysTime.getDate()));

                        systemTimeView.setDevSysTime(sysTime.getDate().getTime());
                        systemTimeView.startTimer();
                    }
                }
                break;
            }
            // This is the reply to syncTimeToDevice; sysTime still holds the sent values, so
            // success shows exactly the time that was written.
            case 5108: {
                if (msgContent.arg3 == ECONFIG.SYS_TIME) {
                    if (msg.arg1 < 0) {
                        Toast.makeText(this, FunSDK.TS("Time_Syn_Failure"), Toast.LENGTH_SHORT).show();
                    } else {
                        setTextViewValue(R.id.function_setting_system_time_tv,
                                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                                        .format(sysTime.getDate()));

                        systemTimeView.setDevSysTime(sysTime.getDate().getTime());
                        systemTimeView.startTimer();
                        Toast.makeText(this, FunSDK.TS("Time_Syn_Success"), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
            default:
                break;
        }
        // Forwarded in every case, so the base class still sees messages that were also handled
        // here.
        super.OnFunSDKResult(msg, msgContent);
        return 0;
    }

    private void syncTimeToDevice() {
        // Date.getYear counts from 1900 and getMonth from 0, so both are shifted to calendar
        // values. getDay is kept as is, 0 for Sunday, and DST is always sent as 0.
        Calendar cal = Calendar.getInstance(Locale.getDefault());
        Date date = cal.getTime();
        sysTime.st_0_year = date.getYear() + 1900;
        sysTime.st_1_month = date.getMonth() + 1;
        sysTime.st_2_day = date.getDate();
        sysTime.st_3_wday = date.getDay();
        sysTime.st_4_hour = date.getHours();
        sysTime.st_5_minute = date.getMinutes();
        sysTime.st_6_second = date.getSeconds();
        sysTime.st_7_isdst = 0;
        // Uses the same struct, channel and 5000 timeout as the read; the reply arrives as 5108.
        FunSDK.DevSetConfig(registerSdkUser(),
                getCurrentDevId(),
                ECONFIG.SYS_TIME,
                ByteUtils.structToBytes(sysTime),
                -1, 5000, 0);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean isFromUser) {
        super.onProgressChanged(seekBar, progress, isFromUser);
        // gSensorConfig is created only in initData, after initViews, so this guard covers any
        // progress event that fires earlier.
        if (gSensorConfig != null) {
            gSensorConfig.setGSenThreshold(progress);
            setTextValue(R.id.function_setting_gsensor_sensitivity_tv, progress + "");
        }
    }

    @Override
    public void onConfigResult(int type, Object key, boolean successful) {

        // Type 1 comes from the JSON items added with type = 1. If a reply is partial or fails
        // onParse, that item is dropped from the write list, so saving never sends back an object
        // that was not loaded.
        if (type == 1) {	// JsonConfig
            // On success the raw reply in obj is parsed into the model before the controls are
            // refreshed. A failed read or a failed parse leaves the controls at their defaults,
            // and the item is removed from the write list.
            if (((String) key) == "System.ManageShutDown") {
                if (successful) {
                    if (shutdownConfig.onParse(shutdownSetting.obj.toString())) {
                        setIntValue(R.id.spAutoShutdown, shutdownConfig.getShutDownMode());
                    } else {
                        removeWriteItem(shutdownSetting);
                    }
                } else {
                    removeWriteItem(shutdownSetting);
                }
            } else if (((String) key) == "System.GSensorConfig") {
                if (successful) {
                    if (gSensorConfig.onParse(gSensorSetting.obj.toString())) {
                        refreshGSensorUi();
                    } else {
                        removeWriteItem(gSensorSetting);
                    }
                } else {
                    removeWriteItem(gSensorSetting);
                }
            } else if (((String) key) == "System.MangageTips") {
                if (successful) {
                    if (tipsConfig.onParse(tipsSetting.obj.toString())) {
                        refreshTipsUi();
                    } else {
                        removeWriteItem(tipsSetting);
                    }
                } else {
                    removeWriteItem(tipsSetting);
                }
            } else if (((String) key) == "NetWork.SetEnableVideo") {
                if (successful) {
                    if (enableDevRecordConfig.onParse(enableVideoSetting.obj.toString())) {
                        refreshVideoEnableUi();
                    } else {
                        removeWriteItem(enableVideoSetting);
                    }
                } else {
                    removeWriteItem(enableVideoSetting);
                }
            } else if (((String) key) == "System.FindDevice") {
                if (successful) {
                    if (findDeviceConfig.onParse(findDeviceSetting.obj.toString())) {
                        refreshFindDeviceUi();
                    } else {
                        removeWriteItem(findDeviceSetting);
                    }
                } else {
                    removeWriteItem(findDeviceSetting);
                }
            }
        } else {
            // Binary items are keyed by their ECONFIG id; the struct already holds the reply, so
            // success only copies a field to the control.
            if (((Integer) key) == ECONFIG.CFG_FbExtraStateCtrl) {
                if (successful) {
                    setIntValue(R.id.function_setting_light_switch_iv, extraStateCtrl.st_0_ison);
                } else {
                    removeWriteItem(extraStateSetting);
                }
            } else if (((Integer) key) == ECONFIG.SYSENCODE_SIMPLIIFY) {
                if (successful) {
                    // The audio switch shows the main-stream flag of the first entry in the encode
                    // array.
                    setIntValue(R.id.function_setting_audio_switch_iv,
                            DeviceManager.getInstance().encodeConfig.st_0_vEncodeConfigAll[0].st_0_dstMainFmt.st_3_bAudioEnable);
                } else {
                    removeWriteItem(encodeSetting);
                }
            }
        }
    }

    @Override
    public int collectFromViews() {
        // The light switch's int value goes unchanged into st_0_ison.
        extraStateCtrl.st_0_ison = getIntValue(R.id.function_setting_light_switch_iv);
        // One audio switch sets the flag on both the main and the extra stream of entry 0, as
        // bytes.
        DeviceManager.getInstance().encodeConfig.st_0_vEncodeConfigAll[0].st_0_dstMainFmt.st_3_bAudioEnable
                = (byte) getIntValue(R.id.function_setting_audio_switch_iv);
        DeviceManager.getInstance().encodeConfig.st_0_vEncodeConfigAll[0].st_1_dstExtraFmt.st_3_bAudioEnable
                = (byte) getIntValue(R.id.function_setting_audio_switch_iv);

        // Stores the spinner's value, such as 300 or -1, not its position.
        shutdownConfig.setShutDownMode(getIntValue(R.id.spAutoShutdown));
        gSensorConfig.setGSenStatus(getIntValue(R.id.function_setting_gsensor_switch_iv));
        gSensorConfig.setGSenFunction(getIntValue(R.id.function_setting_gsensor_function_sp));

        tipsConfig.setTipsvolume(getIntValue(R.id.function_setting_buzz_tips_switch_iv));
        // These three tip flags are true only when their switch value equals 1.
        tipsConfig.setPhotoTipsEnable(getIntValue(R.id.function_setting_photo_buzz__tips_switch_iv) == 1);
        tipsConfig.setRecordTipsEnable(getIntValue(R.id.function_setting_record_buzz_tips_switch_iv) == 1);
        tipsConfig.setWarningTipsEnable(getIntValue(R.id.function_setting_warning_buzz_tips_switch_iv) == 1);
        enableDevRecordConfig.setEnable(getIntValue(R.id.function_setting_original_video_switch_iv) == 1);
        findDeviceConfig.setEnable(getIntValue(R.id.function_setting_search_switch_iv) == 1);
        return 0;
    }
}
