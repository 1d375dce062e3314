/*
 * Lets the user rename one channel's on-screen title and drag it over a snapshot of that channel,
 * then writes the result back to the device. On start it takes the video widget config from the
 * DeviceManager cache, or asks the device for it, to place the draggable layout, and it requests
 * the channel title list with command 1048. SDK replies arrive in OnFunSDKResult, which fills in
 * the title text and its position. Saving is a chain of requests: saveConfig writes
 * AVEnc.VideoWidget, the 5129 reply sends the edited title list, the next ChannelTitle reply under
 * 5131 sends the rendered title bitmap as TitleDot, and the TitleDot reply closes the screen. The
 * firstLoad flag tells the first ChannelTitle reply, which is the load, apart from later ones,
 * which belong to the save.
 */
package com.mobile.myeye.setting;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.VideoWidgetBean;
import com.lib.sdk.struct.SDK_TitleDot;
import com.mobile.myeye.ItemListener;
import com.mobile.myeye.MyEyeApplication;
import com.mobile.myeye.base.BaseActivity;
import com.mobile.myeye.data.DeviceManager;
import com.mobile.myeye.dialog.ConfirmDialog;
import com.mobile.myeye.entity.HandleConfigData;
import com.mobile.myeye.utils.LogStub;
import com.mobile.myeye.utils.StringUtils;
import com.mobile.myeye.widget.MoveRelativeLayout;
import com.ui.dialog.ProgressHelper;
import com.utils.ByteUtils;
import com.xm.xmsmarthome.R;

import java.io.File;
import java.util.List;

public class OSDConfigActivity extends BaseActivity implements ItemListener {

    /**
     * Widget config being edited, shared with DeviceManager.videoWidget, so a bean parsed on one
     * visit is reused by loadConfig on the next.
     */
    private VideoWidgetBean videoWidget = null;
    /**
     * Parses JSON replies and builds outgoing JSON; after getDataObj returns non-null, get_Obj
     * gives the parsed object.
     */
    private HandleConfigData<Object> configHandler = null;

    private RelativeLayout saveLayout;
    private TextView titleText, visibleTitleText;
    private MoveRelativeLayout moveLayout = null;// 移动通道名称控件
    private Button saveButton, cancelButton;

    /**
     * Titles of all channels as returned for ChannelTitle; the entry at DeviceManager spareField
     * is the one shown and edited, and the whole list is sent back on save.
     */
    private List<String> titleList;
    /**
     * Created on the first bitmap send, sized by the title view at that moment, and reused for
     * later sends.
     */
    private SDK_TitleDot titleDot = null;
    private String deviceId;

    private VideoWidgetBean.Color titleAttribute = null;// 水印属性
    /**
     * Shared buffer returned by getTitlePosition, so each call overwrites the previous result.
     */
    private byte[] positionBytes = new byte[2];
    private float density;
    private int screenWidth;
    private int screenHeight;// 屏幕分辨率


    // 通道标题是否为首次加载
    private boolean firstLoad = true;

    /**
     * Screen size is stored first because the rename dialog is sized from it; views must exist
     * before loadConfig, which may position moveLayout at once from a cached config.
     */
    @Override
    public void initialize(Bundle bundle) {

        setContentView(R.layout.activity_config_osd);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        density = dm.density;
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        initViews();
        loadConfig();
    }

    private void initViews() {

        moveLayout = (MoveRelativeLayout) findViewById(R.id.move_layout);
        moveLayout.setOnClickListener(devNameClickListener);

        titleText = (TextView) findViewById(R.id.move_tv);
        visibleTitleText = (TextView) findViewById(R.id.move_visible_tv);
        // Returning true consumes every touch event delivered to the visible title copy.
        visibleTitleText.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });// 可见标题

        saveButton = (Button) findViewById(R.id.ok);//save
        saveButton.setText(FunSDK.TS("save"));
        saveButton.setOnClickListener(this);

        cancelButton = (Button) findViewById(R.id.cancel);
        cancelButton.setOnClickListener(this);

        saveLayout = (RelativeLayout) findViewById(R.id.save_layout);
        saveLayout.setVisibility(View.VISIBLE);
        showMessage(FunSDK.TS("saving"));
    }

    private void loadConfig() {

        deviceId = DeviceManager.getInstance().currentDevId;
        configHandler = new HandleConfigData<>();
        showMessage(FunSDK.TS("setting_info"));

        showLoading();
        // The widget config is fetched only when no cached bean exists, and its 5128 reply caches
        // it; with a cache the title is placed at once from its relative position. The
        // ChannelTitle request that follows is sent in both cases.
        if (DeviceManager.getInstance().videoWidget == null) {
            FunSDK.DevGetConfigByJson(registerSdkUser(), deviceId, "AVEnc.VideoWidget", 1024, DeviceManager.getInstance().spareField, 5000, 0);
        } else {
            videoWidget = DeviceManager.getInstance().videoWidget;
            titleAttribute = videoWidget.getChannelTitleAttribute();
            moveLayout.setLayoutPosition(titleAttribute.getRelativePos()[0], titleAttribute.getRelativePos()[1], 5);
        }
        // 当前选择的ip通道 通道名称
        FunSDK.DevCmdGeneral(registerSdkUser(), deviceId, 1048, "ChannelTitle", -1, 5000, null, -1, 0);

        // Background is the file deviceId_channel.jpg in the temp image directory, where channel
        // is DeviceManager spareField, so the title is placed over that channel's picture.
        findViewById(R.id.layoutRoot).setBackgroundDrawable(new BitmapDrawable(MyEyeApplication.tempImageDir + File.separator + DeviceManager.getInstance().currentDevId + '_' + DeviceManager.getInstance().spareField + ".jpg"));

    }

    /**
     * Opens a rename dialog prefilled with the current title; confirming passes the text to
     * showTitle.
     */
    OnClickListener devNameClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            View layout = LayoutInflater.from(OSDConfigActivity.this).inflate(R.layout.modify_devname, null);
            final EditText nameEdit = (EditText) layout.findViewById(R.id.modify_devname);
            TextView tips = (TextView) layout.findViewById(R.id.devname_tv);
            tips.setVisibility(View.GONE);
            nameEdit.setText(visibleTitleText.getText().toString());

            final ConfirmDialog dialog = new ConfirmDialog(OSDConfigActivity.this, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTitle(nameEdit.getText().toString());
                }
            }, null);
            dialog.setContentView(layout);
            nameEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String devLocalName = nameEdit.getText().toString();
                    int stringLen = StringUtils.getTextLength(devLocalName);

                    // Length is counted by StringUtils.getTextLength and the same limit of 31 is
                    // checked again in showTitle; blank means whitespace only, e.g. "   " trims to
                    // length 0 and disables the confirm button.
                    if (stringLen > 31) {
                        nameEdit.setError(FunSDK.TS("device_input_too_long"));
                        dialog.setViewEnabled(R.id.right_btn, false);
                    } else if (devLocalName.trim().length() == 0) {
                        nameEdit.setError(FunSDK.TS("device_input_isempty"));
                        dialog.setViewEnabled(R.id.right_btn, false);
                    } else {
                        dialog.setViewEnabled(R.id.right_btn, true);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            dialog.setTitle(FunSDK.TS("modify_show_info"));
            // Dialog takes half the screen in each direction, e.g. 540 by 960 on a 1080 by 1920
            // screen.
            dialog.setLayout((int) (0.5f * screenWidth), (int) (0.5f * screenHeight));
            dialog.showDialog();
        }
    };

    /**
     * 显示标题并按8位对齐调整标题控件宽度
     *
     * @param title 要显示的标题
     */
    private void showTitle(String title) {
        // A rejected title leaves both text views unchanged.
        int stringLen = StringUtils.getTextLength(title);

        if (stringLen > 31) {
            Toast.makeText(OSDConfigActivity.this, FunSDK.TS("device_input_too_long_failure"), Toast.LENGTH_LONG).show();
            return;
        }


        titleText.setText(title);
        visibleTitleText.setText(title);
        // Width is measured in pixels with titleText's paint; padding rounds the truncated width
        // up to a multiple of 8, e.g. 45.6 gives 45 % 8 = 5 and a width of (int)(45.6 + 3) = 48,
        // while 40.0 stays 40.
        float titleWidth = titleText.getPaint().measureText(title);
        //八位对齐
        int leftValue = (int) titleWidth % 8;
        LogStub.logMessage(TAG, "onSave--->>" + titleWidth);
        if (leftValue != 0) {
            titleText.setWidth((int) (titleWidth + (8 - leftValue)));
        } else {
            titleText.setWidth((int) titleWidth);
        }
        titleText.requestLayout();
        // moveLayout receives the unpadded measured width, not the padded one.
        moveLayout.updateWidth(titleWidth, 5);
    }

    /**
     * Screen coordinates of the title view, each cast to a byte so only the low 8 bits remain,
     * e.g. x = 300 is stored as 44.
     */
    private byte[] getTitlePosition() {
        int[] location = new int[2];
        titleText.getLocationOnScreen(location);
        positionBytes[0] = (byte) location[0];
        positionBytes[1] = (byte) location[1];
        return positionBytes;
    }

    /**
     * Save starts the request chain; the screen closes only once TitleDot is acknowledged or on a
     * data error.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.ok:
                showLoading();
                saveConfig();
                break;
            default:
                break;
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * A dragged position is copied into the channel title attribute before sending, so an unmoved
     * title keeps its loaded position; without a loaded attribute or widget config the screen
     * reports a data error and closes.
     */
    private void saveConfig() {
        showMessage(FunSDK.TS("saving"));
        showLoading();
        byte[] TitlePosition = getTitlePosition();
        if (moveLayout.isMoved()) {
            int[] iPoint = moveLayout.getLayoutPosition();
            int x = iPoint[0];
            int y = iPoint[1];

            if (titleAttribute == null || titleAttribute.getRelativePos() == null) {
                Toast.makeText(this, FunSDK.TS("sorry_data_exception"), Toast.LENGTH_SHORT).show();
                finish();
                return;
            }

            // Writes go into the array returned by getRelativePos, index 0 for x and 1 for y.
            titleAttribute.getRelativePos()[0] = x;
            titleAttribute.getRelativePos()[1] = y;
        }

        // 更新所有的叠加坐标信息
        if (videoWidget != null && videoWidget.getChannelTitle() != null) {
            videoWidget.getChannelTitle().setName(titleText.getText().toString());

            // Preview and encode blending are switched on for both the channel title and the time
            // title, whatever they were before.
            videoWidget.getChannelTitleAttribute().setPreviewBlend(true);
            videoWidget.getChannelTitleAttribute().setEncodeBlend(true);
            videoWidget.getTimeTitleAttribute().setPreviewBlend(true);
            videoWidget.getTimeTitleAttribute().setEncodeBlend(true);
            // The reply arrives under 5129 for AVEnc.VideoWidget, which continues the save with
            // the title list.
            FunSDK.DevSetConfigByJson(registerSdkUser(), deviceId, "AVEnc.VideoWidget",
                    configHandler.getSendData(HandleConfigData.getFullName("AVEnc.VideoWidget"), videoWidget),
                    DeviceManager.getInstance().spareField, 5000, 0);
        } else {
            Toast.makeText(OSDConfigActivity.this, FunSDK.TS("sorry_data_exception"), Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    @Override
    public void onDestroy() {

        // The 5131 branch of OnFunSDKResult creates a new handler if this one is null.
        configHandler = null;
        super.onDestroy();
    }

    @Override
    public void onItemClicked(View view, int position) {
    }

    @Override
    public void onSelectChanged(Object tag, boolean isChecked) {
    }

    @Override
    public void onViewClicked(int viewId) {
    }

    @Override
    public void onCheckChanged(Object tag, boolean isChecked) {
    }

    /**
     * Loading is hidden on every reply, including the in-between steps of the save chain, which do
     * not show it again.
     */
    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {

        hideLoading();
        switch (msg.what) {
            // Config read replies, told apart by str: AVEnc.VideoWidget is parsed, cached in
            // DeviceManager and used to place the title; ChannelTitle is parsed into titleList and
            // this channel's entry is shown.
            case 5128: {
                if (msgContent.pData == null) {
                    LogStub.logMessage(TAG, FunSDK.TS("Getting_Configration_Fail") + msgContent.str);
                } else {
                    if ("AVEnc.VideoWidget".equals(msgContent.str)) {

                        if (null != configHandler.getDataObj(ByteUtils.bytesToString(msgContent.pData), VideoWidgetBean.class)) {
                            DeviceManager.getInstance().videoWidget = (VideoWidgetBean) configHandler.get_Obj();
                            videoWidget = DeviceManager.getInstance().videoWidget;
                            titleAttribute = videoWidget.getChannelTitleAttribute();
                            int title_x = titleAttribute.getRelativePos()[0];
                            int title_y = titleAttribute.getRelativePos()[1];
                            moveLayout.setLayoutPosition(title_x, title_y, 5);
                        }

                    } else if ("ChannelTitle".equals(msgContent.str)) {
                        if (null !=
                                configHandler.getDataObj(ByteUtils.bytesToString(msgContent.pData), String.class)) {
                            titleList = (List<String>) configHandler.get_Obj();
                            if (titleList != null)
                                showTitle(titleList.get(DeviceManager.getInstance().spareField));
                        }
                    }

                }
                break;
            }
            // Second step of saving, reached after the widget config write; the ChannelTitle
            // branch under 5131 carries the chain on.
            case 5129: {
                if ("AVEnc.VideoWidget".equals(msgContent.str)) {
                    // Without a loaded title list there is nothing to send. The edited text replaces this
                    // channel's entry and the whole list is sent with command 1048.
                    if (titleList == null) {
                        Toast.makeText(OSDConfigActivity.this, FunSDK.TS("sorry_data_exception"), Toast.LENGTH_SHORT).show();
                        break;
                    }
                    titleList.set(DeviceManager.getInstance().spareField, titleText.getText().toString());
                    FunSDK.DevCmdGeneral(registerSdkUser(),
                            deviceId, 1048,
                            "ChannelTitle", -1, 5000,
                            configHandler.getSendData("ChannelTitle", titleList).getBytes(),
                            -1, 0);
                }

                break;
            }
            // Command results; an arg1 of zero or less is shown as an error and stops the chain.
            case 5131: {
                if (msg.arg1 <= 0) {
                    ProgressHelper.showError(msg.what, msg.arg1, msgContent.str, true);

                } else {

                    if (configHandler == null) {
                        configHandler = new HandleConfigData<>();
                    }


                    if ("ChannelTitle".equals(msgContent.str)) {

                        // The first ChannelTitle reply is the load from loadConfig; firstLoad is
                        // cleared only when that reply parses, so after an empty or unparsable one
                        // the next reply is also treated as a load.
                        if (firstLoad) {
                            if (msgContent.pData != null &&
                                    null !=
                                            configHandler.getDataObj(ByteUtils.bytesToString(msgContent.pData), String.class)) {
                                titleList = (List<String>) configHandler.get_Obj();
                                if (titleList != null) {
                                    showTitle(titleList.get(DeviceManager.getInstance().spareField));
                                }
                                firstLoad = false;
                            }

                            break;
                        }

                        System.out.println("TTT------save->" + titleList.get(DeviceManager.getInstance().spareField));
                        // Later ChannelTitle replies mean the title list was saved, so the title
                        // view is rendered to bytes and sent as TitleDot with command 1050.
                        byte[] bytes = StringUtils.viewToBytes(titleText);
                        if (null != bytes) {
                            if (null == titleDot) {
                                titleDot = new SDK_TitleDot(titleText.getWidth(), titleText.getHeight());
                            }
                            ByteUtils.copyBytes(titleDot.st_3_pDotBuf, bytes);
                            // Width and height are stored as shorts and taken from the view at
                            // send time, while the dot buffer keeps the size it was created with.
                            titleDot.st_0_width = (short) titleText.getWidth();
                            titleDot.st_1_height = (short) titleText.getHeight();
                            LogStub.logMessage(TAG, "width:" + titleDot.st_0_width + " height:" + titleDot.st_1_height);
                            FunSDK.DevCmdGeneral(registerSdkUser(),
                                    deviceId, 1050,
                                    "TitleDot", 1024, 0,
                                    ByteUtils.structToBytes(titleDot),
                                    -1, 0);
                        }
                        break;
                    }
                    // The TitleDot acknowledgement ends the save and closes the screen.
                    if (msgContent.str.equals("TitleDot")) {
                        finish();
                    }
                }
                break;
            }
        }
        return 0;
    }
}
