/*
 * Builds the device settings menu and keeps its toggle rows in step with configs read from and
 * written to the device through FunSDK. initialize fills a fixed table of menu rules, then
 * initViews either reads the indicator config (device type 0) or starts a chain of power-socket
 * config reads. In that chain each reply in OnFunSDKResult issues the next read, and the last
 * reply rebuilds the list. Tapping a row either opens that row's activity or, for rows without
 * one, flips a local config bean and writes it back; the set-config reply reverts the bean when
 * the write fails. The device-code row reads an account config and renders a QR bitmap, which
 * reaches the dialog through mHandler.
 */
package com.mobile.myeye.setting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.utils.ByteUtils;
import com.lib.FunSDK;
import com.lib.Mps.MpsClient;
import com.lib.MsgContent;
import com.lib.sdk.bean.FbExtraStateCtrlBean;
import com.lib.sdk.bean.SocketWechatAccountBean;
import com.mobile.myeye.adapter.SettingListAdapter;
import com.mobile.myeye.base.BaseActivity;
import com.mobile.myeye.data.DeviceFeatureRule;
import com.mobile.myeye.data.DeviceManager;
import com.mobile.myeye.dialog.ImageZoomDialog;
import com.mobile.myeye.dialog.AlertDialogHelper;
import com.mobile.myeye.entity.HandleConfigData;
import com.mobile.myeye.json.PowerSocketArm;
import com.mobile.myeye.json.PowerSocketBanLed;
import com.mobile.myeye.json.PowerSocketImage;
import com.mobile.myeye.json.PowerSocketSensitive;
import com.mobile.myeye.utils.Define;
import com.mobile.myeye.utils.PrefsHelper;
import com.qrcode.util.QrCodeUtils;
import com.ui.dialog.ProgressHelper;
import com.xm.xmsmarthome.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.reactivex.functions.Consumer;

public class DevSettingActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    public final String wechatAppId = "YOUR_WECHAT_APP_ID";
    public final String wechatAppSecret = "YOUR_WECHAT_APP_SECRET";
    private final int valueZero = 0;
    private final int valueOne = 1;
    /**
     * What-codes that the QR flow posts to mHandler: 3 ends the flow with a failure toast, and 4
     * shows qrBitmap in the dialog.
     */
    private final int msgQrFailed = 3;
    private final int msgQrReady = 4;
    private ListView menuListView;
    private SettingListAdapter menuAdapter;
    /**
     * Rows handed to SettingListAdapter, keyed "ico", "item", "class", "image", "explain" and
     * "split"; onItemClick looks rows up by list position and reads back "class" and "item".
     */
    private ArrayList<HashMap<String, Object>> menuData = null;
    /**
     * Rule table built once in initMenuItems; the config replies later change promptImage and type
     * in place, and refreshMenuList re-reads it.
     */
    private DeviceFeatureRule[] menuItems;
    /**
     * Created only in loadPushConfig; both the FbExtraStateCtrl read reply and toggleIndicator
     * depend on it.
     */
    private HandleConfigData<FbExtraStateCtrlBean> configHandler;
    private String devId;
    /**
     * 0 selects the indicator/push path in initViews; any other value selects the power-socket
     * config chain.
     */
    private int deviceType;
    /**
     * Read from the intent only when deviceType is 1, otherwise stays true; decides whether the
     * chain starts at Image or BanLed, whether Sensitive is read, and whether the message_push row
     * starts hidden.
     */
    private boolean supportMonitor = true;
    /**
     * Stays null until a FbExtraStateCtrl reply parses; toggleIndicator refuses to toggle while it
     * is null.
     */
    private FbExtraStateCtrlBean indicatorState;
    private ExecutorService threadPool;
    private ImageZoomDialog qrDialog;
    /**
     * Written by the QR callback, shown by mHandler and recycled in onDestroy.
     */
    private Bitmap qrBitmap;
    private PrefsHelper mSPUtil;
    /**
     * Each bean stays null when its read fails or does not parse, and the matching row click then
     * does nothing.
     */
    private PowerSocketImage imageConfig;
    private PowerSocketSensitive sensitiveConfig;
    private PowerSocketArm armConfig;
    private PowerSocketBanLed banLedConfig;
    /**
     * Created with the activity on the main thread, so the dialog and toast work posted from the
     * QR callbacks runs on the main looper; both branches re-enable the dialog's save button and
     * close the progress view.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case msgQrFailed:
                    Toast.makeText(DevSettingActivity.this, FunSDK.TS("Generate_code_failed"),
                            Toast.LENGTH_SHORT).show();
                    qrDialog.setSaveEnabled(true);
                    if (ProgressHelper.isShowing()) {
                        ProgressHelper.dismiss();
                    }
                    break;
                case msgQrReady:
                    qrDialog.setSaveEnabled(true);
                    // A ready message with no bitmap is still reported as a failure.
                    if (qrBitmap != null) {
                        qrDialog.setBitmap(qrBitmap);
                    } else {
                        Toast.makeText(DevSettingActivity.this, FunSDK.TS("Generate_code_failed"),
                                Toast.LENGTH_SHORT).show();
                    }
                    if (ProgressHelper.isShowing()) {
                        ProgressHelper.dismiss();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void initialize(Bundle bundle) {
        setContentView(R.layout.dev_setting);
        // Must run before initViews, because refreshMenuList loops over menuItems.
        initMenuItems();
        setTitleText(FunSDK.TS("Menu"));
        setTitleLeftButton(true, 0);
        menuListView = (ListView) findViewById(R.id.DevSet_List);
        menuListView.setOnItemClickListener(this);
        setTitleText(FunSDK.TS("title_dev_setting"));
        initViews();
    }

    /**
     * 菜单项数据
     */
    private void initMenuItems() {
        // The code treats 0 as the indicator/push device family and every other value as a power
        // socket; only type 1 reads the supportMonitor extra.
        deviceType = Define.toBinaryFlag(DeviceManager.getInstance().devIdNum);
        if (deviceType == 1) {
            supportMonitor = getIntent().getBooleanExtra("supportMonit", true);
        }
        // The first number of each rule is the feature number that the config replies search for
        // (1 flip, 2 arm, 3 indicator, 7 sensitive, 18 push). Rules whose type is -2 stay out of
        // the list until a reply sets their type to 1. For example, the message_push rule is
        // tagged -1 (every type) when supportMonitor is true, and -2 otherwise.
        menuItems = new DeviceFeatureRule[]{
                new DeviceFeatureRule(1, -2, R.drawable.dev_setting_image_flip,
                        FunSDK.TS("Socket_Setting_Image_Flip"), R.drawable.checked_no, null, FunSDK.TS("Socket_Setting_Image_Flip_Prompt"), false),
                new DeviceFeatureRule(2, -2, R.drawable.dev_setting_alarm_config, FunSDK.TS("move_monitor"), R.drawable.checked_no, null,
                        FunSDK.TS("Socket_Alarm_Prompt"), false),

                new DeviceFeatureRule(3, -2, R.drawable.dev_setting_pilot_light, FunSDK.TS("Socket_Setting_Status_indicator"),
                        R.drawable.checked_no, null, FunSDK.TS("Socket_Setting_Status_indicator_Prompt"), false),
                new DeviceFeatureRule(16, 0, R.drawable.dev_setting_pilot_light, FunSDK.TS("pilot_light"), R.drawable.checked_no, null,
                        FunSDK.TS("pilot_light_config_alarm"), false),
                new DeviceFeatureRule(2, 0, R.drawable.dev_setting_alarm_config, FunSDK.TS(
                        "Configure_Alarm"), -1, DevAlarmSettingActivity.class, FunSDK.TS("alarm_config_alarm"), false),
                new DeviceFeatureRule(4, 0, R.drawable.dev_setting_record_config, FunSDK.TS(
                        "Configure_Video"), -1, DevVideoSettingActivity.class, FunSDK.TS("record_config_alarm"), false),
                new DeviceFeatureRule(5, 0, R.drawable.dev_setting_encode_config,
                        FunSDK.TS("Configure_Encoding"), -1, DevEncodeCameraSettingActivity.class, FunSDK.TS("picture_config_alarm"), false),

                new DeviceFeatureRule(15, 0, R.drawable.dev_setting_function,
                        FunSDK.TS("Configure_Function"), -1, DevFunctionSettingActivity.class, FunSDK.TS("function_config_prompt"), false),
                new DeviceFeatureRule(14, 0, R.drawable.dev_setting_expert, FunSDK.TS("Configure_Expert"), -1,
                        DevExpertSettingActivity.class, FunSDK.TS("expert_config_prompt"), false),
                new DeviceFeatureRule(7, -2, R.drawable.dev_setting_socket_sensitive,
                        FunSDK.TS("Socket_Setting_Sensitive"), -1, SocketSensitiveSettingActivity.class,
                        FunSDK.TS("Socket_Setting_Sensitive_Prompt"), false),
                new DeviceFeatureRule(9, 1, R.drawable.dev_setting_power_count,
                        FunSDK.TS("workrecord"), -1, AboutWorkActivity.class, FunSDK.TS("workrecord_alarm"), false),
                new DeviceFeatureRule(17, 1, R.drawable.dev_setting_device_code, FunSDK.TS("device_code"), -1,
                        null, null, false),
                new DeviceFeatureRule(10, 0, R.drawable.dev_setting_harddisk_info, FunSDK.TS("harddisk_info"), -1,
                        HardDiskInfoActivity.class, FunSDK.TS("harddisk_config_alarm"), false),

                new DeviceFeatureRule(8, -1, R.drawable.dev_setting_pwd_modify, FunSDK.TS("modify_pwd"), -1,
                        ModifyPwdActivity.class, FunSDK.TS("pwd_modify_alarm"), false),
                new DeviceFeatureRule(11, 0, R.drawable.dev_setting_remote_control, FunSDK.TS("Func_Remote"), -1,
                        RemoteActivity.class, FunSDK.TS("remote_control_prompt"), false),
                new DeviceFeatureRule(12, -1, R.drawable.dev_setting_about_dev, FunSDK.TS("about_dev"), -1,
                        DevAboutActivity.class, FunSDK.TS("about_dev_alarm"), false),
                new DeviceFeatureRule(18, supportMonitor ? -1 : -2, R.drawable.icon_message, FunSDK.TS("message_push"),
                        R.drawable.checked_no, null, FunSDK.TS("message_push_prompt"), false),
        };
    }

    private void initViews() {
        mSPUtil = PrefsHelper.getInstance(this);
        // Shut down in onDestroy.
        threadPool = Executors.newCachedThreadPool();
        devId = DeviceManager.getInstance().currentDevId;
        // Fills the progress view's texts and click handling under layoutRoot, which is why this
        // activity receives the dialog button ids in onViewClicked.
        ProgressHelper.initViewTexts((ViewGroup) findViewById(R.id.layoutRoot), this);
        ProgressHelper.bindClickListeners((ViewGroup) findViewById(R.id.layoutRoot), this);
        menuData = new ArrayList<>();
        menuAdapter = new SettingListAdapter(this, menuData, menuListView);
        // The first build shows only the always-visible rows; the socket chain rebuilds the list
        // once its last reply arrives.
        refreshMenuList();

        if (deviceType == 0) {
            loadPushConfig();
        } else {
            loadPowerSocketConfig();
        }
    }

    // 刷新菜单列表
    private void refreshMenuList() {
        if (menuData == null) {
            menuData = new ArrayList<>();
        }
        // Removing the list from itself empties it in place, so the adapter, which holds this same
        // list, sees the new rows.
        menuData.removeAll(menuData);
        for (int i = 0; i < menuItems.length; i++) {
            // Keeps rows tagged with the current device type or -1. With deviceType 1, the
            // Configure_Alarm rule (type 0) is dropped, and -2 rules stay hidden until promoted.
            if (menuItems[i].type == deviceType || menuItems[i].type == -1) {
                if (menuItems[i].type == -2) {
                    continue;
                }
                // Each rule may exclude further device numbers through its own matches check.
                if (!menuItems[i].matches(DeviceManager.getInstance().devIdNum)) {
                    continue;
                }
                HashMap<String, Object> map = new HashMap<String, Object>();
                // Icons and toggle images are added only when positive, so a -1 prompt image means
                // the row shows no switch.
                if (menuItems[i].icon > 0) {
                    map.put("ico", menuItems[i].icon);
                }
                if (menuItems[i].label != null) {
                    map.put("item", menuItems[i].label);
                }
                map.put("class", menuItems[i].targetClass);
                if (menuItems[i].promptImage > 0) {
                    map.put("image", menuItems[i].promptImage);
                }
                // For device number 8 the encoding row (feature 5) shows a different explanation
                // text.
                if (DeviceManager.getInstance().devIdNum == 8 && menuItems[i].featureKind == 5) {
                    map.put("explain", FunSDK.TS("picture_config_sport_alarm"));
                } else {
                    map.put("explain", menuItems[i].explain);
                }
                map.put("split", menuItems[i].showSplit);
                menuData.add(map);
            }
        }
        // Re-setting the adapter makes the list redraw with the rebuilt rows.
        menuListView.setAdapter(menuAdapter);
    }

    // 获取指示灯配置并刷新消息推送开关
    private void loadPushConfig() {
        // Device number 8 skips the indicator read, so indicatorState stays null and the
        // pilot-light row reports no support.
        if (DeviceManager.getInstance().devIdNum != 8) {
            ProgressHelper.show();
            configHandler = new HandleConfigData<>();
            // The reply comes back to OnFunSDKResult under 5128 with the name FbExtraStateCtrl.
            FunSDK.DevGetConfigByJson(registerSdkUser(), getCurrentDevId(), "FbExtraStateCtrl", 1024, -1, 5000, 0);
            // The push switch is drawn from the stored preference at once, keyed "device_push_"
            // plus the device id.
            menuAdapter.setItemImage(R.drawable.icon_message, mSPUtil.getBoolean("device_push_" + devId, false)
                    ? R.drawable.checked_yes : R.drawable.checked_no);
        }
    }

    // 获取排插配置
    private void loadPowerSocketConfig() {
        ProgressHelper.show();
        // The QR dialog is created only on this path, so the device-code and reset actions depend
        // on the socket chain having started.
        qrDialog = new ImageZoomDialog(this);
        qrDialog.setTitle(FunSDK.TS("device_code"));
        qrDialog.setOnClickListener(this);
        qrDialog.setLeftButtonText(FunSDK.TS("reset"));
        // With a monitor the chain runs Image, Arm, BanLed, Sensitive; without one it starts at
        // BanLed with a 4096-byte buffer and ends there.
        if (supportMonitor) {
            FunSDK.DevGetConfigByJson(registerSdkUser(), getCurrentDevId(), "PowerSocket.Image", 1024, -1, 5000, 0);
        } else {
            FunSDK.DevGetConfigByJson(registerSdkUser(), DeviceManager.getInstance().currentDevId,
                    "PowerSocket.BanLed", 1024 * 4, -1, 5000, 0);
        }
    }

    @Override
    public void onViewClicked(int resId) {
        switch (resId) {
            case R.id.title_btn1: //标题栏返回
                finish();
                break;
            case R.id.left_btn:
                // On confirmation this asks the device for a renewed account, which then yields a
                // fresh QR code through the same reply path.
                AlertDialogHelper.showConfirmCancelDefault(this, FunSDK.TS("reset_alarm"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestWechatAccount(1);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                break;
            case R.id.right_btn:
            case R.id.prompt_close:
                // Both the dialog's right button and its close icon only dismiss the QR dialog.
                qrDialog.onDismiss();
                break;
        }
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        switch (msg.what) {
            case 5128:
                // Every read reply, good or bad, closes the progress view first.
                ProgressHelper.dismiss();
                // A failed read shows the error but still issues the next read of the chain, so
                // one failing config does not leave the remaining rows unloaded.
                if (msg.arg1 < 0) {
                    ProgressHelper.showError(msg.what, msg.arg1, msgContent.str, false);
                    if ("PowerSocket.WechatAccount".equals(msgContent.str) || "PowerSocket.WechatRenew".equals(msgContent.str)) {
                        mHandler.sendEmptyMessage(msgQrFailed);
                    } else if ("PowerSocket.Image".equals(msgContent.str)) {
                        FunSDK.DevGetConfigByJson(registerSdkUser(), getCurrentDevId(), "PowerSocket.Arm", 1024, -1, 5000, 0);
                    } else if ("PowerSocket.Arm".equals(msgContent.str)) {
                        FunSDK.DevGetConfigByJson(registerSdkUser(), getCurrentDevId(), "PowerSocket.BanLed", 1024, -1, 5000, 0);
                    } else if ("PowerSocket.BanLed".equals(msgContent.str)) {
                        if (supportMonitor) {
                            sensitiveConfig = new PowerSocketSensitive();
                            sensitiveConfig.setName("PowerSocket.Sensitive");
                            FunSDK.DevGetConfigByJson(registerSdkUser(), DeviceManager.getInstance().currentDevId,
                                    sensitiveConfig.getName(), 1024 * 4, -1, 5000, 0);
                        } else {
                            refreshMenuList();
                        }
                    } else if (sensitiveConfig != null && sensitiveConfig.getName().equals(msgContent.str)) {
                        refreshMenuList();
                        sensitiveConfig = null;
                    }
                    break;
                }
                if ("PowerSocket.WechatAccount".equals(msgContent.str) || "PowerSocket.WechatRenew".equals(msgContent.str)) {
                    // Progress stays up while the QR bitmap is built; mHandler closes it.
                    ProgressHelper.show();
                    showWechatQrCode(ByteUtils.bytesToString(msgContent.pData));
                    break;
                }
                if ("PowerSocket.Image".equals(msgContent.str)) {
                    imageConfig = new PowerSocketImage();
                    // Example: a parsed flip of 1 gives the flip row checked_yes and type 1, so it
                    // appears on the next rebuild.
                    if (imageConfig.onParse(ByteUtils.bytesToString(msgContent.pData))) {
                        for (DeviceFeatureRule rule : menuItems) {
                            if (rule.featureKind == 1) {
                                rule.promptImage = imageConfig.getFlip() == valueOne ? R.drawable.checked_yes : R.drawable.checked_no;
                                rule.type = 1;
                                break;
                            }
                        }
                    } else {
                        imageConfig = null;
                    }
                    // Arm is read next even when Image did not parse.
                    FunSDK.DevGetConfigByJson(registerSdkUser(), getCurrentDevId(), "PowerSocket.Arm", 1024, -1, 5000, 0);
                    break;
                }
                if ("PowerSocket.Arm".equals(msgContent.str)) {
                    armConfig = new PowerSocketArm();
                    if (!armConfig.onParse(ByteUtils.bytesToString(msgContent.pData))) {
                        armConfig = null;
                    } else {
                        // The arm and push rows are promoted only in work mode 1. Two rules share
                        // feature number 2; isFirst limits the change to the first one, the arm
                        // toggle, and leaves the Configure_Alarm rule untouched.
                        if (DeviceManager.getInstance().getWorkMode() == 1) {
                            boolean isFirst = true;
                            for (DeviceFeatureRule rule : menuItems) {
                                if (rule.featureKind == 2 && isFirst) {
                                    rule.promptImage = armConfig.getGuard() == valueOne ? R.drawable.checked_yes : R.drawable.checked_no;
                                    rule.type = 1;
                                    isFirst = false;
                                } else if (rule.featureKind == 18) {
                                    rule.promptImage = mSPUtil.getBoolean("device_push_" + devId, false) ?
                                            R.drawable.checked_yes : R.drawable.checked_no;
                                    rule.type = 1;
                                }
                            }
                        }
                    }
                    // BanLed is read next whether or not Arm parsed.
                    FunSDK.DevGetConfigByJson(registerSdkUser(), getCurrentDevId(), "PowerSocket.BanLed", 1024, -1, 5000, 0);
                    break;
                }
                if ("PowerSocket.BanLed".equals(msgContent.str)) {
                    banLedConfig = new PowerSocketBanLed();
                    if (banLedConfig.onParse(ByteUtils.bytesToString(msgContent.pData))) {
                        for (DeviceFeatureRule rule : menuItems) {
                            if (rule.featureKind == 3) {
                                rule.promptImage = banLedConfig.getBanstatus() == valueOne
                                        ? R.drawable.checked_yes : R.drawable.checked_no;
                                rule.type = 1;
                                break;
                            }
                        }
                    } else {
                        banLedConfig = null;
                    }

                    // Sensitive is the last step when a monitor exists; its name is kept in
                    // sensitiveConfig so its reply can be recognized below.
                    if (supportMonitor) {//有监测器
                        sensitiveConfig = new PowerSocketSensitive();
                        sensitiveConfig.setName("PowerSocket.Sensitive");
                        FunSDK.DevGetConfigByJson(registerSdkUser(), DeviceManager.getInstance().currentDevId,
                                sensitiveConfig.getName(), 1024 * 4, -1, 5000, 0);
                    } else {//不带监测器
                        refreshMenuList();
                    }
                    break;
                }
                if (sensitiveConfig != null && sensitiveConfig.getName().equals(msgContent.str)) {
                    // The sensitivity row is shown only if its config parses, but the list is
                    // rebuilt either way.
                    if (sensitiveConfig.onParse(ByteUtils.bytesToString(msgContent.pData))) {
                        for (DeviceFeatureRule rule : menuItems) {
                            if (rule.featureKind == 7) {
                                rule.type = 1;
                                break;
                            }
                        }
                    }
                    refreshMenuList();
                    // Clearing the bean stops a later reply with the same name from being matched
                    // again.
                    sensitiveConfig = null;
                }
                if ("FbExtraStateCtrl".equals(msgContent.str)) {//工作指示灯
                    // A payload that does not parse leaves indicatorState null, so the row keeps
                    // its default image.
                    if (configHandler.getDataObj(ByteUtils.bytesToString(msgContent.pData),
                            FbExtraStateCtrlBean.class) == null) {
                        return 0;
                    }
                    indicatorState = configHandler.get_Obj();
                    if (indicatorState == null) {
                        return 0;
                    }
                    if (indicatorState.getIson() == 1) {
                        // The row's icon resource is the key setItemImage uses to find the
                        // pilot-light row.
                        menuAdapter.setItemImage(R.drawable.dev_setting_pilot_light, R.drawable.checked_yes);
                    } else {
                        menuAdapter.setItemImage(R.drawable.dev_setting_pilot_light, R.drawable.checked_no);
                    }
                    return 0;
                }
                break;

            case 5129:
                // Set-config replies: the row was already flipped before sending, so the reply
                // only confirms the new state or undoes it.
                ProgressHelper.dismiss();
                if ("PowerSocket.Image".equals(msgContent.str)) {
                    if (msg.arg1 < 0) {
                        // Example: flip was 0, the click set it to 1 and the write failed, so it
                        // goes back to 0 and the row redraws checked_no.
                        imageConfig.setFlip(imageConfig.getFlip() == valueOne ? 0 : valueOne);
                        ProgressHelper.showError(msg.what, msg.arg1, msgContent.str, false);
                    }
                    menuAdapter.setItemImage(R.drawable.dev_setting_image_flip, imageConfig.getFlip() == valueOne
                            ? R.drawable.checked_yes : R.drawable.checked_no);
                    return 0;
                }
                if ("PowerSocket.Arm".equals(msgContent.str)) {
                    if (msg.arg1 < 0) {
                        armConfig.setGuard(armConfig.getGuard() == valueOne ? 0 : valueOne);
                        ProgressHelper.showError(msg.what, msg.arg1, msgContent.str, false);
                    }
                    menuAdapter.setItemImage(R.drawable.dev_setting_alarm_config, armConfig.getGuard() == valueOne
                            ? R.drawable.checked_yes : R.drawable.checked_no);
                    return 0;
                }

                if ("PowerSocket.BanLed".equals(msgContent.str)) {
                    if (msg.arg1 < 0) {
                        ProgressHelper.showError(msg.what, msg.arg1, msgContent.str, false);
                        banLedConfig.setBanstatus(banLedConfig.getBanstatus() == valueOne ? 0 : 1);
                    }
                    menuAdapter.setItemImage(R.drawable.dev_setting_pilot_light, banLedConfig.getBanstatus() == valueOne
                            ? R.drawable.checked_yes : R.drawable.checked_no);
                    return 0;
                }
                if ("FbExtraStateCtrl".equals(msgContent.str)) {
                    // A save counts as done only if arg1 is non-negative and the returned payload
                    // reports success.
                    if (msg.arg1 >= 0 && HandleConfigData.getDataRet(ByteUtils.bytesToString(msgContent.pData))) {//保存成功
                        if (indicatorState.getIson() == 1) {
                            menuAdapter.setItemImage(R.drawable.dev_setting_pilot_light, R.drawable.checked_yes);
                        } else {
                            menuAdapter.setItemImage(R.drawable.dev_setting_pilot_light, R.drawable.checked_no);
                        }
                        Toast.makeText(this, FunSDK.TS("Save_Success"), Toast.LENGTH_LONG).show();
                    } else {//保存失败
                        // The failed write is undone on the bean, so the next tap retries from the
                        // device's real state.
                        if (indicatorState.getIson() == 1) {
                            indicatorState.setIson(0);
                        } else {
                            indicatorState.setIson(1);
                        }
                        ProgressHelper.showError(msg.what, msg.arg1, msgContent.str, false);
                    }
                    return 0;
                }
                // 其他配置名继续按推送绑定结果处理

            case 6000:
            case 6001:
                // Link or unlink failed: onItemClick had already saved the new preference, so it
                // is flipped back and redrawn. Example: stored true after the tap becomes false
                // again.
                if (msg.arg1 < 0) {
                    Log.e(TAG, TAG + ".MC_LinkDev error:" + msg.arg1);
                    boolean push = !mSPUtil.getBoolean("device_push_" + devId, false);
                    mSPUtil.saveBoolean("device_push_" + devId, push);
                    menuAdapter.setItemImage(R.drawable.icon_message, push ? R.drawable.checked_yes : R.drawable.checked_no);
                    Toast.makeText(this, FunSDK.TS("Save_Failed"), Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                break;
        }
        return 0;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // The position indexes menuData, which holds rows in the same order the adapter shows
        // them.
        HashMap<String, Object> item = menuData.get(position);
        if (item != null) {
            Class<?> targetClass = (Class<?>) item.get("class");
            // Rows without an activity are told apart by comparing their label with the translated
            // strings, so those labels must stay distinct.
            if (targetClass == null) {
                if (item.get("item").equals(FunSDK.TS("pilot_light"))) {
                    toggleIndicator();
                } else if (item.get("item").equals(FunSDK.TS("move_monitor"))) {
                    if (armConfig != null) {
                        ProgressHelper.show();
                        // The guard is flipped before the write; the 5129 reply reverts it if the
                        // device rejects it.
                        armConfig.setGuard(armConfig.getGuard() == valueOne ? 0 : 1);
                        FunSDK.DevSetConfigByJson(registerSdkUser(), getCurrentDevId(), "PowerSocket.Arm",
                                armConfig.getSendMsg(), 0, 5000, 0);
                    }
                } else if (item.get("item").equals(FunSDK.TS("Func_Remote"))) {
                    AlertDialogHelper.showAlert(this, FunSDK.TS("come_soon"), null);
                } else if (item.get("item").equals(FunSDK.TS("device_code"))) {
                    // The device code is offered only in work modes 1 and 2.
                    if (DeviceManager.getInstance().getWorkMode() == 1 || DeviceManager.getInstance().getWorkMode() == 2) {
                        requestWechatAccount(0);
                    } else {
                        Toast.makeText(this, FunSDK.TS("ap_no_surport"), Toast.LENGTH_SHORT).show();
                    }
                } else if (item.get("item").equals(FunSDK.TS("Socket_Setting_Image_Flip"))) {
                    if (imageConfig != null) {
                        ProgressHelper.show();
                        imageConfig.setFlip(imageConfig.getFlip() == valueOne ? 0 : valueOne);
                        FunSDK.DevSetConfigByJson(registerSdkUser(), getCurrentDevId(), "PowerSocket.Image",
                                imageConfig.getSendMsg(), 0, 5000, 0);
                    }
                } else if (item.get("item").equals(FunSDK.TS("Socket_Setting_Status_indicator"))) {
                    if (banLedConfig != null) {
                        ProgressHelper.show();
                        banLedConfig.setBanstatus(banLedConfig.getBanstatus() == valueOne ? 0 : valueOne);
                        FunSDK.DevSetConfigByJson(registerSdkUser(), getCurrentDevId(), "PowerSocket.BanLed",
                                banLedConfig.parseToJsonString(), 0, 5000, 0);
                    }
                } else if (item.get("item").equals(FunSDK.TS("Configure_Expert"))) {
                    AlertDialogHelper.showAlert(this, FunSDK.TS("feature_launch"), null);
                } else if (item.get("item").equals(FunSDK.TS("message_push"))) {
                    // The preference is flipped and drawn before the link call; a failed 6000/6001
                    // reply flips it back.
                    boolean push = !mSPUtil.getBoolean("device_push_" + devId, false);
                    mSPUtil.saveBoolean("device_push_" + devId, push);
                    menuAdapter.setItemImage(R.drawable.icon_message, push ? R.drawable.checked_yes : R.drawable.checked_no);
                    if (push) {
                        // Linking uses the device's stored login name and password, converted from
                        // byte arrays.
                        MpsClient.LinkDev(registerSdkUser(), getCurrentDevId(),
                                ByteUtils.bytesToString(DeviceManager.getInstance().getDevInfo().st_4_loginName),
                                ByteUtils.bytesToString(DeviceManager.getInstance().getDevInfo().st_5_loginPsw), 0);
                    } else {
                        MpsClient.UnlinkDev(registerSdkUser(), getCurrentDevId(), 0);
                    }
                }
            } else {
                intent.setClass(DevSettingActivity.this, targetClass);
                startActivity(intent);
            }
        }
    }

    /**
     * 点击状态指示灯
     */
    private void toggleIndicator() {
        // No indicator config was read, so the device is treated as not supporting it.
        if (indicatorState == null) {
            Toast.makeText(this, FunSDK.TS("no_surport"), Toast.LENGTH_LONG).show();
            return;
        }
        if (indicatorState.getIson() == 1) {
            indicatorState.setIson(0);
        } else {
            indicatorState.setIson(1);
        }
        // Sends the whole toggled bean; the 5129 FbExtraStateCtrl reply keeps the new state on
        // success and reverts it on failure.
        FunSDK.DevSetConfigByJson(registerSdkUser(), devId, "FbExtraStateCtrl",
                configHandler.getSendData("FbExtraStateCtrl", indicatorState), -1, 5000, 0);
    }

    /**
     * 请求设备二维码
     */
    private void requestWechatAccount(int requestType) {
        qrDialog.setSaveEnabled(false);
        if (qrDialog == null) {
            return;
        }
        qrDialog.showDialog();
        ProgressHelper.show();
        // Type 0 reads the current account and type 1 requests a renewed one; both replies lead to
        // showWechatQrCode.
        if (requestType == 0) {
            FunSDK.DevGetConfigByJson(registerSdkUser(), devId, "PowerSocket.WechatAccount", 1024 * 4, -1, 5000, 0);
        } else if (requestType == 1) {
            FunSDK.DevGetConfigByJson(registerSdkUser(), devId, "PowerSocket.WechatRenew", 1024 * 4, -1, 5000, 0);
        }
    }

    private void showWechatQrCode(final String jsonData) {
        // Each rejection below (no account list, empty list, empty device id, null first account,
        // empty phone) posts the failure message, which also closes the progress view.
        final SocketWechatAccountBean base = HandleConfigData.jsonToObj(jsonData, SocketWechatAccountBean.class);
        if (base.getWechatAccountList() == null) {
            mHandler.sendEmptyMessage(msgQrFailed);
            return;
        }
        if (base.getWechatAccountList().size() <= 0 || TextUtils.isEmpty(devId)) {
            mHandler.sendEmptyMessage(msgQrFailed);
            return;
        }
        // Only the first account in the list is used.
        SocketWechatAccountBean.WechatAccountBean account = base.getWechatAccountList().get(0);
        if (account == null || TextUtils.isEmpty(account.getPhone())) {
            mHandler.sendEmptyMessage(msgQrFailed);
            return;
        }
        // The bitmap and any error go through mHandler, so the dialog and toasts are updated on
        // its looper whichever thread emits the result.
        QrCodeUtils.createQrCode(devId, account.getPhone())
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap) {
                        qrBitmap = bitmap;
                        Message message = Message.obtain();
                        message.what = msgQrReady;
                        mHandler.sendMessage(message);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // 生成二维码失败
                        mHandler.sendEmptyMessage(msgQrFailed);
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Frees the QR bitmap's pixels before the activity goes away.
        if (qrBitmap != null) {
            qrBitmap.recycle();
            qrBitmap = null;
        }
        // shutdownNow also interrupts any task still running in the pool.
        if (threadPool != null && !threadPool.isShutdown()) {
            threadPool.shutdownNow();
        }
        super.onDestroy();
    }
}
