/*
 * Shows details of one sub-device attached to the current device and drives its firmware upgrade.
 * On start, initData sends a LinkCenter.DevInfo JSON command through FunSDK. The reply comes back
 * to OnFunSDKResult as message 5131, is parsed into a SystemInfo list and drawn by
 * updateDeviceInfo, which then asks the SDK to check for an upgrade. The check result (5125) sets
 * upgradeState, which decides whether tapping the update row offers a cloud upgrade or opens a
 * file picker for a local .bin file. Upgrade progress arrives as 5119 and 5120 and is shown in one
 * FirmwareUpdateDialog; factory reset replies arrive as 5108 or 5129.
 */
package com.smarthome.module.linkcenter.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.lib.ECONFIG;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.DefaultConfigBean;
import com.lib.sdk.struct.SDK_NatStatusInfo;
import com.lib.sdk.struct.SDK_SubDevInfo;
import com.mobile.myeye.DevConfig;
import com.mobile.myeye.MyEyeApplication;
import com.mobile.myeye.activity.FileManagerActivity;
import com.mobile.myeye.activity.MyEyeMainActivity;
import com.mobile.myeye.base.BaseActivity;
import com.mobile.myeye.data.DeviceManager;
import com.mobile.myeye.dialog.AlertDialogHelper;
import com.mobile.myeye.dialog.FirmwareUpdateDialog;
import com.mobile.myeye.dialog.OperationPromptDialog;
import com.mobile.myeye.entity.HandleConfigData;
import com.mobile.myeye.entity.SystemInfo;
import com.mobile.myeye.setting.SocketDebugSetting;
import com.mobile.myeye.utils.Define;
import com.mobile.myeye.utils.LogStub;
import com.mobile.myeye.utils.StringUtils;
import com.qrcode.util.QrCodeUtils;
import com.mobile.myeye.view.circular.CircularProgressView;
import com.smarthome.module.linkcenter.device.LinkCenterDevTypes;
import com.smarthome.util.InputMethodUtils;
import com.ui.dialog.ProgressHelper;
import com.utils.ByteUtils;
import com.xm.xmsmarthome.R;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class DeviceAboutActivity extends BaseActivity implements View.OnLongClickListener, View.OnTouchListener {
    /**
     * Labels looked up through FunSDK.TS once, when the class is initialized, so they hold the
     * text returned at that moment.
     */
    public static final String[] natStatusTexts = {
            FunSDK.TS("Nat_Status_Disenable"),
            FunSDK.TS("Nat_Status_Probing"),
            FunSDK.TS("Nat_Status_Connecting"),
            FunSDK.TS("Nat_Status_Connected"),
    };

    // Intent extras
    private String mSubSn;
    /**
     * Flag form of DeviceManager's devIdNum, set in initData; onViewClicked checks it to decide
     * whether taps on the QR image count toward the debug gesture.
     */
    private int    mDevType;

    // Dev config
    private DevConfig devConfig;

    private TextView snText;
    /**
     * Shows a QR code of the serial number from the DevInfo reply; it is hidden when the reply has
     * no serial number or the request failed.
     */
    private ImageView snQrView;
    private TextView hardwareText;
    private TextView hardwareVersionText;
    private TextView lastUpdateText;
    private TextView runningTimeText;
    private TextView videoTypeText;
    private TextView softwareVersionText;

    /**
     * Update row: its text follows upgradeState, clicks go to onUpdate, and touches only tint its
     * background.
     */
    private RelativeLayout videoUpdateLayout;
    private TextView videoUpdateText;
    /**
     * Hidden as soon as any upgrade-check result (5125) arrives, whether it succeeded or not.
     */
    private CircularProgressView progressView;	//自定义圆形进度条
    /**
     * Set from the file picker result in onActivityResult; used for the local upgrade whenever
     * upgradeState is not positive.
     */
    private String upgradeFilePath;
    /**
     * Created once in initData and reused for every upgrade run; its buttons start, retry or close
     * the upgrade.
     */
    private FirmwareUpdateDialog upgradeDialog;

    private SDK_NatStatusInfo natStatusInfo;

    /**
     * Decoded once in initViews and drawn into the middle of the serial-number QR code.
     */
    private Bitmap qrLogo;

    /**
     * -1 until the upgrade check answers, so onUpdate ignores taps. 0 means the local-file path. A
     * positive value is the check result, passed as-is to DevStartUpgradeEx for a cloud upgrade.
     */
    private int upgradeState = -1;
    /**
     * Filled in updateDeviceInfo with the sub-device SN, build time and software version, then
     * serialized for both the upgrade check and the cloud upgrade call.
     */
    private SDK_SubDevInfo subDevInfo = new SDK_SubDevInfo();

    /**
     * Last successful DevInfo reply; the factory reset confirm only sends its request when this
     * and its object are non-null.
     */
    private HandleConfigData<List<SystemInfo>> configData;

    /**
     * Highest uploading percentage shown so far; reset to -1 before each upgrade start so a new
     * run can show low values again.
     */
    private int lastProgress = -1;
    /**
     * True from a successful 5119 until progress goes out of range or the upgrade finishes.
     */
    private boolean upgrading = false;

    /**
     * Passed as the last argument of both DevCmdGeneral calls.
     */
    private int sessionId = 101;

    /**
     * Sent as the OPDefaultConfig payload after setAllConfig(1) when the user confirms a factory
     * reset.
     */
    private DefaultConfigBean defaultConfig;

    /**
     * Number of taps on the QR image in the current window; cleared by a timer or after reaching
     * five.
     */
    private int secretTapCount = 0;

    /**
     * Without an "Active" extra, showUpdateDialog reads 0, so special sub-device types go through
     * the Ready_Upgrade command before upgrading.
     */
    public static void launch(Context ctx, String subSn, int subDevType) {
        Intent intent = new Intent(ctx, DeviceAboutActivity.class);
        intent.putExtra("SubSN", subSn);
        intent.putExtra("SubDevType", subDevType);

        ctx.startActivity(intent);
    }

    /**
     * Passing active 2 lets special sub-device types skip the Ready_Upgrade command and open the
     * upgrade dialog directly.
     */
    public static void launchWithActive(Context ctx, String subSn, int subDevType, int active) {
        Intent intent = new Intent(ctx, DeviceAboutActivity.class);
        intent.putExtra("SubSN", subSn);
        intent.putExtra("SubDevType", subDevType);
        intent.putExtra("Active", active);

        ctx.startActivity(intent);
    }


    /**
     * Views are found before initData runs, because the DevInfo request and the upgrade dialog's
     * listener update those views from callbacks.
     */
    @Override
    public void initialize(Bundle paramBundle) {
        setContentView(R.layout.activity_childdev_about);

        // The screen stays on for as long as this window is shown, including during a long
        // upgrade.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        bindClicks = false;

        initViews();
        initData();
        initListeners();
    }

    private void initViews() {
        // Finds all views, sets the title and decides whether the factory reset entry is shown.
        setTitleLeftButton(true, 1);
        setTitleText(FunSDK.TS("about_dev"));

        qrLogo = BitmapFactory.decodeResource(getResources(), R.drawable.ico);

        //SN
        snText = (TextView) findViewById(R.id.tv_dev_about_sn);

        snQrView = (ImageView)findViewById(R.id.iv_dev_about_sn_core);
        // Clicks are routed to onViewClicked through the activity's own listener.
        snQrView.setOnClickListener(this);

        //Hardware
        hardwareText = (TextView) findViewById(R.id.tv_dev_about_hardware);
        hardwareVersionText = (TextView) findViewById(R.id.tv_dev_about_hardware_version);

        //Software
        softwareVersionText = (TextView) findViewById(R.id.tv_dev_about_software_version);

        //Last Update
        lastUpdateText = (TextView) findViewById(R.id.tv_dev_about_last_update);

        //Running Time
        runningTimeText = (TextView) findViewById(R.id.tv_dev_about_running_time);

        //Video Type
        videoTypeText = (TextView) findViewById(R.id.tv_dev_about_video_type);

        //video update
        videoUpdateLayout = (RelativeLayout) findViewById(R.id.rl_dev_about_video_update);
        videoUpdateText = (TextView) findViewById(R.id.tv_dev_about_video_update);
        progressView = (CircularProgressView) findViewById(R.id.progress_view);

        // The touch listener only changes the background and returns false, so the click listener
        // on the same row still fires.
        videoUpdateLayout.setOnTouchListener(this);

        // For devIdNum 8, the factory reset entry is shown and the hidden configuration block is
        // hidden; for any other value only that block is shown.
        if(DeviceManager.getInstance().devIdNum == 8) {
            setViewVisibility(R.id.tv_dev_about_factory_reset, View.VISIBLE);
            findViewById(R.id.tv_dev_about_factory_reset).setOnClickListener(this);
            setViewVisibility(R.id.hidden_configuration_ll, View.GONE);
        } else {
            setViewVisibility(R.id.hidden_configuration_ll, View.VISIBLE);
        }
    }

    /**
     * Sends the DevInfo request and prepares the upgrade dialog; the request's result drives the
     * rest of the screen through OnFunSDKResult.
     */
    private void initData() {
        defaultConfig = new DefaultConfigBean();
        mDevType = Define.toBinaryFlag(DeviceManager.getInstance().devIdNum);
        devConfig = DeviceManager.getInstance().getCurrentDevice();
        mSubSn = getIntent().getStringExtra("SubSN");

        // With no current device, no request is sent and the activity finishes.
        if (devConfig != null) {
            // The progress indicator stays up until the first SDK result, since OnFunSDKResult
            // dismisses it before anything else.
            ProgressHelper.show();
            // The body names the command, gives a session id string and lists one sub-device SN;
            // the reply is recognized by the same Name, "LinkCenter.DevInfo".
            JSONObject json = new JSONObject();
            JSONArray list = new JSONArray();
            list.add(mSubSn);
            json.put("Name", "LinkCenter.DevInfo");
            json.put("SessionID", "0x1234");
            json.put("LinkCenter.SubSN", list);

            // Command 1042 with a reply buffer of 1024 * 4 = 4096 bytes and a wait of 5000.
            FunSDK.DevCmdGeneral(registerSdkUser(), getCurrentDevId()
                    , 1042 , "LinkCenter.DevInfo"
                    , 1024 * 4, 5000, json.toJSONString().getBytes()
                    , -1, sessionId);
        } else {
            finish();
        }

        upgradeDialog = new FirmwareUpdateDialog(this);
        // Buttons inside the upgrade dialog: left closes it, right ends the flow, and the progress
        // view starts or retries an upgrade.
        upgradeDialog.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.left_btn:
                        upgradeDialog.onDismiss();
                        break;
                    case R.id.right_btn:
                        // After success, the row is marked up to date, every activity except the
                        // main one is closed and this one finishes; otherwise the device is logged
                        // out and the same activities are closed.
                        if (upgradeDialog.isUpgradeSucceeded()) {
                            upgradeDialog.onDismiss();

                            videoUpdateText.setText(FunSDK.TS("already_latest"));
                            upgradeState = 0;
                            myEyeApp.finishActivitiesExcept(MyEyeMainActivity.class.getSimpleName());
                            finish();
                        } else {
                            lastProgress = -1;
                            upgradeDialog.onDismiss();
                            // logout from device
                            FunSDK.DevLogout(registerSdkUser(), getCurrentDevId(), 0);
                            myEyeApp.finishActivitiesExcept(MyEyeMainActivity.class.getSimpleName());
                        }
                        break;
                    // Starts an upgrade the same way as the Ready_Upgrade reply in OnFunSDKResult:
                    // cloud when upgradeState is positive, otherwise from the chosen local file.
                    case R.id.progress_view:
                        lastProgress = -1;
                        upgradeDialog.start();

                        if (upgradeState > 0) { // Request update from cloud
                            FunSDK.DevStartUpgradeEx(registerSdkUser(), getCurrentDevId()
                                    , ByteUtils.structToBytes(subDevInfo)
                                    , upgradeState , 0);
                        } else { // Update from local
                            FunSDK.DevStartUpgradeByFileEx(registerSdkUser(), getCurrentDevId()
                                    , mSubSn, upgradeFilePath, 0);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        // 80% of the screen width by 60% of its height; on a 1080 x 1920 screen that is 864 x
        // 1152.
        upgradeDialog.setLayout((int) (screenWidth * 0.8), (int) (screenHeight * 0.6));

        // Do not dismiss upgrade dialog by clicking.
        upgradeDialog.setCancelable(false);
        upgradeDialog.setCanceledOnTouchOutside(false);

        // Shown and at once dismissed, so the dialog starts hidden; later showDialog calls reopen
        // it.
        upgradeDialog.showDialog();
        upgradeDialog.onDismiss();
    }

    /**
     * With true, reads the first SystemInfo of the stored reply, fills every field and then starts
     * the upgrade check. With false, every field shows the Get_F text and the QR image is hidden.
     */
    private void updateDeviceInfo(boolean isSuccessful) {
        if (isSuccessful) {
            List<SystemInfo> systemInfoList = configData.get_Obj();

            // An empty list leaves the views as they are and sends no upgrade check, so
            // upgradeState stays -1 and the update row ignores taps.
            if (systemInfoList.size() == 0) {
                return;
            }

            SystemInfo systemInfo = systemInfoList.get(0);

            //SN
            snText.setText(systemInfo.getSubSN());

            //Hardware
            String device = systemInfo.get_HardWare();
            String hardwareVersion = systemInfo.get_HardWareVersion();

            hardwareText.setText(device);
            // The literal "Unknown" from the device is replaced by the translated label; any other
            // value is shown as sent.
            if (hardwareVersion.equals("Unknown")) {
                hardwareVersionText.setText(FunSDK.TS("Unknown_Version"));
            } else {
                hardwareVersionText.setText(hardwareVersion);
            }

            //Software
            String version = systemInfo.get_SoftWareVersion();
            softwareVersionText.setText(version);

            //Last Update
            String buildTime = systemInfo.get_BuildTime();
            lastUpdateText.setText(buildTime);

            //Running Time
            String runTime = systemInfo.get_DeviceRunTime();
            // A null or non-numeric run time throws inside the try and leaves seconds at -1, which
            // is shown as Get_F; a device value of exactly "-1" is shown the same way.
            int seconds = -1;
            try {
                seconds = Integer.valueOf(runTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (seconds == -1) {
                runningTimeText.setText(FunSDK.TS("Get_F"));
            } else {

                // Entries 0, 1 and 2 are joined with the day, hour and minute labels, so {2, 5,
                // 30} reads 2 + day label + 5 + hour label + 30 + minute label.
                int[] ints = StringUtils.splitDuration(seconds);
                String runTimeText = ints[0] + FunSDK.TS("day2") + ints[1] + FunSDK.TS("hour") + ints[2] + FunSDK.TS("minute");

                runningTimeText.setText(runTimeText);
            }

            //Video Type
            if (devConfig.value == 0) {
                videoTypeText.setText(FunSDK.TS("P2P_Mode"));
            } else if (devConfig.value == 1) {
                videoTypeText.setText(FunSDK.TS("Transmit_Mode"));
            } else {
                videoTypeText.setText("IP");
            }

            // The QR is 600 pixels with the logo; if encoding throws a WriterException, the image
            // view is left unchanged and stays visible.
            if (StringUtils.isNotEmpty(systemInfo.get_SerialNo())) {
                try {
                    snQrView.setImageBitmap(QrCodeUtils.createQrBitmap(systemInfo.get_SerialNo(), qrLogo
                            , BarcodeFormat.QR_CODE, 600));
                } catch (WriterException e) {
                    e.printStackTrace();
                }
            } else {
                snQrView.setVisibility(View.GONE);
            }

            // The SN comes from the launch intent, not from the reply; build time and version come
            // from the reply. The check result arrives as message 5125.
            ByteUtils.copyBytes(subDevInfo.st_0_SubDevSN, mSubSn.getBytes());
            ByteUtils.copyBytes(subDevInfo.st_1_BuildTime, systemInfo.get_BuildTime().getBytes());
            ByteUtils.copyBytes(subDevInfo.st_2_SoftWareVer, systemInfo.get_SoftWareVersion().getBytes());

            FunSDK.DevCheckUpgradeEx(registerSdkUser(), getCurrentDevId()
                    , ByteUtils.structToBytes(subDevInfo), 0);
        } else {
            snText.setText(FunSDK.TS("Get_F"));
            hardwareText.setText(FunSDK.TS("Get_F"));
            hardwareVersionText.setText(FunSDK.TS("Get_F"));
            softwareVersionText.setText(FunSDK.TS("Get_F"));
            lastUpdateText.setText(FunSDK.TS("Get_F"));
            runningTimeText.setText(FunSDK.TS("Get_F"));
            videoTypeText.setText(FunSDK.TS("Get_F"));
            snQrView.setVisibility(View.GONE);
        }
    }

    /**
     * Connects the title back button and the update row to onViewClicked.
     */
    private void initListeners() {
        findViewById(R.id.title_btn1).setOnClickListener(this);
        videoUpdateLayout.setOnClickListener(this);
    }

    @Override
    public void onViewClicked(int viewId) {
        switch (viewId) {
            case R.id.title_btn1:
                finish();
                break;
            case R.id.iv_dev_about_sn_core:
                // The hidden debug gesture is counted only for the device types this check
                // accepts; for others, taps on the QR do nothing.
                if(Define.isTypeOneTwoThreeOrSixteen(mDevType))
                    countSecretTap();
                break;
            case R.id.rl_dev_about_video_update:
                onUpdate();
                break;
            case R.id.tv_dev_about_factory_reset:
                // After confirmation the reset is sent only once a DevInfo reply has been stored;
                // it waits up to 20000, and its outcome is handled under message 5108 or 5129.
                AlertDialogHelper.showConfirmCancelDefault(DeviceAboutActivity.this, FunSDK.TS("factory_settings_prompt"), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (configData != null && configData.get_Obj() != null) {
                            defaultConfig.setAllConfig(1);
                            FunSDK.DevSetConfigByJson(registerSdkUser(), getCurrentDevId(),
                                    "OPDefaultConfig", HandleConfigData.getSendData("OPDefaultConfig", "0x1", defaultConfig),
                                    -1, 20000, 0);
                        }
                    }
                }, null);
                break;
        }
    }

    /**
     * Sends the Ready_Upgrade command (1040) for the SN from the launch intent. A Ret 100 reply
     * whose Name is not LinkCenter.DevInfo reaches the branch in OnFunSDKResult that starts the
     * upgrade.
     */
    private void requestUpgradeReady() {
        JSONObject json = new JSONObject();
        JSONArray list = new JSONArray();
        Intent intent = getIntent();
        list.add(intent.getStringExtra("SubSN"));
        json.put("Name", "Ready_Upgrade");
        json.put("SessionID", "0x0000000002");
        json.put("LinkCenter.SubSN", list);

        FunSDK.DevCmdGeneral(registerSdkUser(), getCurrentDevId()
                , 1040, "Ready_Upgrade"
                , 1024 * 4, 5000, json.toJSONString().getBytes()
                , -1 , sessionId);
    }

    /**
     * Single entry point for SDK results, dispatched on msg.what; it always returns 0.
     */
    @Override
    public int OnFunSDKResult(Message msg, MsgContent message) {
        ProgressHelper.dismiss();
        switch (msg.what) {
            // Factory reset result when arg3 equals ECONFIG.DEFAULT: non-negative arg1 shows
            // success and, on confirmation, logs out and returns to the main screen.
            case 5108:
                ProgressHelper.dismiss();
                if (message.arg3 == ECONFIG.DEFAULT) {
                    if (msg.arg1 >= 0) {
                        AlertDialogHelper.showAlert(DeviceAboutActivity.this, FunSDK.TS("factory_settings_success"), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                FunSDK.DevLogout(registerSdkUser(), getCurrentDevId(), 0);
                                ((MyEyeApplication) getApplication()).finishActivitiesExcept(MyEyeMainActivity.class.getSimpleName());
                            }
                        });
                    } else {
                        Toast.makeText(this, FunSDK.TS("factory_settings_failed"), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            // A negative start result marks the dialog failed and returns at once; otherwise the
            // upgrade is flagged as running.
            case 5119:
                if (msg.arg1 < 0) {
                    upgradeDialog.setUpgradeFailed();
                    return 0;
                } else {
                    this.upgrading = true;
                }
                break;
            // arg1 is the stage and arg2 the percentage; any arg2 outside 0..100 counts as
            // failure. A positive percentage reopens the dialog if it was hidden.
            case 5120:
                System.out.println("DEV_ON_UPGRADE_PROGRESS1:"+msg.arg1 + "fff:" + msg.arg2 );
                if (msg.arg2 < 0 || msg.arg2 > 100) {
                    this.upgrading = false;
                }
                if (msg.arg2 > 0 && !upgradeDialog.isShowing()) {
                    upgradeDialog.showDialog();
                }

                switch (msg.arg1) {
                    case 1: // downloading
                        if (upgradeDialog.isShowing()) {
                            if (msg.arg2 < 0 || msg.arg2 > 100) {
                                upgradeDialog.setUpgradeFailed();
                            } else {
                                upgradeDialog.updateProgress(FunSDK.TS("downloading"), msg.arg2);
                            }
                        }
                        break;
                    case 2: // uploading
                        if (upgradeDialog.isShowing()) {
                            if (msg.arg2 < 0 || msg.arg2 > 100) {
                                upgradeDialog.setUpgradeFailed();
                            } else {
                                // Uploading progress only moves forward and never shows 100:
                                // reports of 30, 25, 40 and 100 display 30 and 40, leaving
                                // lastProgress at 40.
                                if (msg.arg2 != 100 && msg.arg2 > lastProgress) {
                                    lastProgress = msg.arg2;
                                    // Only report increasing progress below 100
                                    upgradeDialog.updateProgress(FunSDK.TS("uploading"), msg.arg2);
                                }
                            }
                        }
                        break;
                    case 3: // upgrading
                        if (upgradeDialog.isShowing()) {
                            if (msg.arg2 < 0 || msg.arg2 > 100) {
                                upgradeDialog.setUpgradeFailed();
                            } else {
                                upgradeDialog.updateProgress(FunSDK.TS("upgrading"), msg.arg2);
                            }
                        }
                        break;
                    // Success is applied only while the dialog is showing: the row is reset to up
                    // to date, upgradeState becomes 0 and the device is logged out.
                    case 10: // finished
                        if (msg.arg2 < 0) {
                            this.upgrading = false;
                            upgradeDialog.setUpgradeFailed();
                        } else {
                            if (upgradeDialog.isShowing()) {
                                videoUpdateText.setText(FunSDK.TS("already_latest"));
                                upgradeState = 0;
                                this.upgrading = false;
                                upgradeDialog.setUpgradeSucceeded();

                                // Shall log-out from dev
                                FunSDK.DevLogout(registerSdkUser(), getCurrentDevId(), 0);
                            }
                        }
                        break;
                    default:
                        break;
                }

                break;
            // Upgrade check result: negative or 0 goes to updateUpgradeState; a positive value is
            // stored in upgradeState and the row offers a click to update with a download icon.
            case 5125:
                progressView.setVisibility(View.GONE);
                if (msg.arg1 < 0) {
                    updateUpgradeState(msg.arg1);
                    return 0;
                } else {
                    LogStub.logMessage(TAG, "json:" + message.str);
                    upgradeState = msg.arg1;
                    if (upgradeState == 0) {
                        updateUpgradeState(msg.arg1);
                    } else {
                        videoUpdateText.setText(FunSDK.TS("click_update"));
                        videoUpdateText.setCompoundDrawables(getScaledDrawable(R.drawable.down2_normal), null, null, null);
                    }
                }
                break;
            // Factory reset by JSON fails when arg1 is negative or the returned data's ret check
            // is false; otherwise success is shown as in 5108.
            case 5129:
                ProgressHelper.dismiss();
                if ("OPDefaultConfig".equals(message.str)) {
                    if (msg.arg1 < 0 || !HandleConfigData.getDataRet(ByteUtils.bytesToString(message.pData))) {
                        Toast.makeText(this, FunSDK.TS("factory_settings_failed"), Toast.LENGTH_SHORT).show();
                    } else {
                        AlertDialogHelper.showAlert(DeviceAboutActivity.this, FunSDK.TS("factory_settings_success"), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                FunSDK.DevLogout(registerSdkUser(), getCurrentDevId(), 0);
                                ((MyEyeApplication) getApplication()).finishActivitiesExcept(MyEyeMainActivity.class.getSimpleName());
                            }
                        });
                    }
                }
                break;
            // Reply to either DevCmdGeneral call. Only Ret 100 is accepted; the name then tells a
            // DevInfo reply from an upgrade-ready reply.
            case 5131:
                ProgressHelper.dismiss();
                if (msg.arg1 >= 0) {
                    if (message.pData != null) {
                        String json = ByteUtils.bytesToString(message.pData);
                        HandleConfigData<List<SystemInfo>> configData = new HandleConfigData<List<SystemInfo>>();
                        JSONObject jsBuilder = configData.getDataObj(json, null);
                        if (configData.get_Ret() == 100) {
                            if (configData.get_Name().equals("LinkCenter.DevInfo")) {
                                configData.getTObj(jsBuilder, SystemInfo.class);

                                // The local reply object shadows the field; only a parsed DevInfo
                                // reply is stored in the field.
                                this.configData = configData;

                                // Update device info
                                updateDeviceInfo(true);
                            } else { // should be start upgrade
                                if (upgradeState > 0) { // Request update from cloud
                                    FunSDK.DevStartUpgradeEx(registerSdkUser(), getCurrentDevId()
                                            , ByteUtils.structToBytes(subDevInfo)
                                            , upgradeState , 0 );
                                } else { // Update from local
                                    FunSDK.DevStartUpgradeByFileEx(registerSdkUser(), getCurrentDevId()
                                            , mSubSn, upgradeFilePath, 0);
                                }

                                lastProgress = -1;
                                upgradeDialog.start();
                                upgradeDialog.showDialog();
                            }
                        } else {
                            handleSysInfoError(message.seq);
                        }
                    }
                } else {
                    handleSysInfoError(message.seq);
                }
                break;
            default:
                break;
        }

        return 0;
    }

    /**
     * Only a seq equal to ECONFIG.SYSINFO switches the screen to failure text; errors with any
     * other seq leave the views untouched.
     */
    private void handleSysInfoError(int seq) {
        if (seq == ECONFIG.SYSINFO) {
            updateDeviceInfo(false);
        }
    }

    /**
     * Positive upgradeState opens the cloud-upgrade prompt; 0 opens a file manager filtered to
     * .bin with request code 4; -1 (check pending or never sent) does nothing.
     */
    public void onUpdate() {
        if (upgradeState > 0) {
            showUpdateDialog();
        } else if (upgradeState == 0) {
            Intent intent = new Intent(this, FileManagerActivity.class);
            intent.putExtra("file_suffix", ".bin");

            startActivityForResult(intent, 4);
        }
    }

    /**
     * Both extras default to 0 when absent, which sends special types through Ready_Upgrade.
     */
    private void showUpdateDialog() {
        final int subDevType = getIntent().getIntExtra("SubDevType", 0);
        final int active = getIntent().getIntExtra("Active", 0);

        final OperationPromptDialog dialog = new OperationPromptDialog(this);

        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.right_btn) {
                    if (upgradeDialog == null) {
                        return;
                    }
                    // Special types and type 105 with active other than 2 send Ready_Upgrade
                    // first, and the dialog opens from its reply; all others open the upgrade
                    // dialog directly, where the progress view starts the run.
                    if (LinkCenterDevTypes.isSpecialType(subDevType) || subDevType == 105) {
                        if (active == 2) {
                            upgradeDialog.showDialog();
                        } else {
                            requestUpgradeReady();
                        }
                    } else {
                        upgradeDialog.showDialog();
                    }
                }
                dialog.onDismiss();
            }
        });
        dialog.setRightButtonText(FunSDK.TS("OK"));
        dialog.setLeftButtonText(FunSDK.TS("cancel"));
        dialog.setPromptVisible(false);
        dialog.showBothButtons();
        dialog.setSecondButtonVisible(true);

        // The same condition as the OK handler picks the highlighted prompt, so the text matches
        // the path the OK button will take.
        boolean needsReadyUpgrade = false;
        if (LinkCenterDevTypes.isSpecialType(subDevType) || subDevType == 105) {
            if (active != 2) {
                needsReadyUpgrade = true;
            }
        }

        CharSequence content = FunSDK.TS("firmware_update_prompt");
        if (needsReadyUpgrade) {
            content = buildUpgradePrompt();
        }
        dialog.setContent(content);
        dialog.setTitle(FunSDK.TS("Important_Hints"));
        // 80% of the screen width by 50% of its height.
        dialog.setLayout((int) (screenWidth * 0.8), (int) (screenHeight * 0.5));
        dialog.showDialog();
    }

    /**
     * Colors a fixed prefix of the prompt red: characters 0 to 16 for Chinese, 0 to 56 otherwise.
     * setSpan throws if the translated text is shorter than that end.
     */
    private SpannableString buildUpgradePrompt() {
        SpannableString content = new SpannableString(FunSDK.TS("firmware_update_prompt_smartbutton"));
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
        Locale currentLocal = getResources().getConfiguration().locale;
        // 简体中文和繁体中文的language都是"zh"
        // 如果本地语言位中文，设置要出现高亮显示的文字范围
        if (currentLocal.getLanguage().endsWith("zh")) {
            content.setSpan(redSpan, 0, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            content.setSpan(redSpan, 0, 57, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return content;
    }

    /**
     * When local update is allowed for this device and mode, upgradeState becomes 0, so the row
     * opens the file picker whatever the check returned. Otherwise the row is disabled and shows
     * "latest" for state >= 0 or "failure" for a negative state.
     */
    private void updateUpgradeState(int state) {
        if (Define.isEnabledForMode(DeviceManager.getInstance().devIdNum, this.devConfig.value)) {
            upgradeState = 0;
            videoUpdateText.setText(FunSDK.TS("already_latest_local_update"));
            videoUpdateText.setCompoundDrawables(getScaledDrawable(R.drawable.xm_ui_lib_folder), null, null, null);
        } else {
            findViewById(R.id.rl_dev_about_video_update).setEnabled(false);
            videoUpdateText.setEnabled(false);
            if (state >= 0) {
                videoUpdateText.setText(FunSDK.TS("already_latest"));
            } else {
                videoUpdateText.setText(FunSDK.TS("get_update_failure"));
            }
        }
    }

    /**
     * Returns false, so the long press is not consumed.
     */
    @Override
    public boolean onLongClick(View v) {
        if (v.getId() == R.id.tv_dev_about_cloud_state) {
            AlertDialogHelper.showAlert(this, ByteUtils.bytesToString(natStatusInfo.st_1_NatInfoCode, "UTF-8"), null);
        } else if (v.getId() == R.id.iv_dev_about_sn_core) {
        }
        return false;
    }

    /**
     * Grey while pressed and white on release or cancel; returning false lets the click listener
     * still receive the gesture.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setBackgroundColor(getResources().getColor(R.color.little_grey));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.setBackgroundColor(getResources().getColor(android.R.color.white));
                break;
        }

        return false;
    }

    /**
     * Handles the file picker result for request code 4 only when the user confirmed a choice.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            upgradeFilePath = data.getStringExtra("save_path");
            File file = new File(upgradeFilePath);
            // A directory whose name does not end in .bin is ignored. Any other path opens the
            // upgrade prompt after 1000 ms, where upgradeState 0 selects the local-file path.
            if (!upgradeFilePath.endsWith(".bin") && file.isDirectory()) {

            } else {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showUpdateDialog();
                    }
                }, 1000);
            }
        }
    }

    // Five taps within three seconds open the socket debug settings
    private void countSecretTap() {
        // Only the first tap of a burst schedules the reset, so the window runs from that tap.
        // Taps at 0, 1, 2, 2.5 and 2.9 s reach five and open the screen; a fifth tap at 3.1 s
        // comes after the count is cleared and counts as one.
        if (secretTapCount == 0)
            new Timer().schedule(new TimerTask() {

                @Override
                public void run() {
                    secretTapCount = 0;
                }
            }, 3 * 1000);
        secretTapCount++;
        if (secretTapCount >= 5) {
            startActivity(new Intent(this, SocketDebugSetting.class));
            secretTapCount = 0;
        }
    }

    /**
     * The input method leak fix runs after the base class has finished its own teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        InputMethodUtils.fixInputMethodManagerLeak(this);
    }
}
