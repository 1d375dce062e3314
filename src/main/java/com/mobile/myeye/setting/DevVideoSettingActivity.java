/*
 * Runs a video settings screen that loads the simplified encode, Record, ExtRecord and cloud
 * storage configurations as type 2 items bound to bean classes, shows them, and writes them back
 * on save. The device id number decides which items exist: 8 adds ExtRecord and hides cloud
 * storage, any other number adds the cloud item, and 601 also hides one layout. onConfigResult
 * keeps the parsed beans in fields and fills the controls. collectFromViews later turns control
 * values back into those beans through readRecordParam and saveCloudConfig. The record-mode
 * spinner encodes two things, the RecordMode string and the schedule mask value, so
 * showRecordParam and readRecordParam must stay inverses of each other.
 */
package com.mobile.myeye.setting;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.SeekBar;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.CloudStorageBean;
import com.lib.sdk.bean.RecordParamBean;
import com.lib.sdk.bean.SimplifyEncodeBean;
import com.mobile.myeye.MyEyeApplication;
import com.mobile.myeye.data.DeviceManager;
import com.mobile.myeye.entity.HandleConfigData;
import com.xm.xmsmarthome.R;

import java.util.ArrayList;
import java.util.List;

public class DevVideoSettingActivity extends ConfigActivity {

    /**
     * Both stay null until a successful reply; collectFromViews skips a bean that is null or has
     * no Mask.
     */
    private RecordParamBean recordParam;
    private RecordParamBean extRecordParam;
    /**
     * Starts as an empty bean, so the null check in collectFromViews passes before any reply; a
     * successful encode reply replaces it with the first list entry.
     */
    private SimplifyEncodeBean encodeBean = new SimplifyEncodeBean();
    private List<SimplifyEncodeBean> encodeBeanList = new ArrayList<SimplifyEncodeBean>();
    private ConfigItem recordSetting;
    private ConfigItem extRecordSetting;
    private ConfigItem encodeSetting;

    /**
     * Null unless the cloud reply succeeded, so refreshCloudUi and saveCloudConfig do nothing
     * without it.
     */
    private CloudStorageBean cloudStorage;
    private ConfigItem cloudStorageSetting;

    @Override
    public void initialize(Bundle bundle) {
        setContentView(R.layout.activity_dev_video_setting);
        setTitleText(FunSDK.TS("Configure_Video"));
        setTitleLeftButton(true, 1);
        bindClickListeners(getRootLayout(), this);
        setTitleRightText(FunSDK.TS("save"));

        // Registered with a bean class instead of an instance; after a reply obj holds the parsed
        // result, which for this key is cast to a list.
        encodeSetting = new ConfigItem("Simplify.Encode",
                SimplifyEncodeBean.class);
        encodeSetting.configChannel = -1;
        encodeSetting.type = 2;
        addItem(encodeSetting);

        // Record and ExtRecord keep the item's default channel, unlike the other items here, which
        // set it explicitly.
        recordSetting = new ConfigItem("Record", RecordParamBean.class);
        recordSetting.type = 2;

        extRecordSetting = new ConfigItem("ExtRecord", RecordParamBean.class);
        extRecordSetting.type = 2;
        addItem(recordSetting);
        // ExtRecord is read and saved only when the device id number is 8.
        if (DeviceManager.getInstance().getDevIdNum() == 8) {
            addItem(extRecordSetting);
        }

        // 设置Checkimage
        setImageViewTag(R.id.record_audio, R.drawable.checked_no, 0,
                R.drawable.checked_yes, 1);

        // 设置录像模式

        setSpinnerItems(R.id.sp_record_mode,
                new String[]{FunSDK.TS("Func_Record_Always"),
                        FunSDK.TS("Func_Record_Never"),
                        FunSDK.TS("Func_Record_Link")}, new int[]{1, 0, 2});

        if(DeviceManager.getInstance().getDevIdNum() != 8) {
            cloudStorageSetting = new ConfigItem("NetWork.CloudStorage", CloudStorageBean.class);
            // The cloud item takes its channel from DeviceManager.spareField.
            cloudStorageSetting.configChannel = DeviceManager.getInstance().spareField;
            cloudStorageSetting.type = 2;
            addItem(cloudStorageSetting);
            setSpinnerItems(R.id.sp_dev_video_setting_clouding,//0--关闭 1--主流报警 2--辅流报警 3--主流定时 4--辅流定时
                    new String[]{FunSDK.TS("Not_save"), FunSDK.TS("Alarm_time_main"), FunSDK.TS("Alarm_time_sub"),
                            FunSDK.TS("Main_stream"), FunSDK.TS("Sub_stream"),}, new int[]{0, 1, 2, 3, 4});
        }else{
            findViewById(R.id.rl_dev_video_setting_clouding).setVisibility(View.GONE);
        }


        // Id number 601 hides this layout; its items are still registered and read.
        if(DeviceManager.getInstance().getDevIdNum() == 601) {
            findViewById(R.id.ll_dev_video_setting).setVisibility(View.GONE);
        }


        readConfigs();
        MyEyeApplication.getInstance().registerActivity(this);
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {

        switch (seekBar.getId()) {
            // The pre-record label is the value plus the translated "s" suffix.
            case R.id.st_0_iPreRecord: {
                setTextValue(R.id.st_0_iPreRecord_tv, progress + FunSDK.TS("s"));
                break;
            }
            case R.id.st_4_iPacketLength: {
                // Packet length is kept at 1 or more: a move to 0 resets the bar to 1. The label
                // is plural only above 1, so 1 gives Minute and 5 gives Minutes.
                if(progress <=0) {
                    progress = 1;
                    seekBar.setProgress(progress);
                }
                if(progress > 1) {
                    setTextValue(R.id.st_4_iPacketLength_tv, progress+FunSDK.TS("Minutes"));
                }else{
                    setTextValue(R.id.st_4_iPacketLength_tv, progress+FunSDK.TS("Minute"));
                }
                break;
            }
            default: {
                break;
            }
        }

    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        return super.OnFunSDKResult(msg, msgContent);
    }

    @Override
    public void onConfigResult(int type, Object key, boolean successful) {

        // encodeSetting.obj is cast to a list on every callback, before the key is checked,
        // because the type 2 encode item holds one bean per entry.
        encodeBeanList = (List<SimplifyEncodeBean>) (encodeSetting.obj);

        if (type == 2) {
            if (((String) key).equals("Simplify.Encode")) {

                if (successful) {
                    // Only the first encode entry is used; its main-format audio flag drives the
                    // audio check image.
                    encodeBean = encodeBeanList.get(0);
                    setBooleanValue(R.id.record_audio,
                            encodeBean.MainFormat.AudioEnable);
                } else {
                    removeWriteItem(encodeSetting);
                }

            } else if (((String) key).equals("Record")) {
                if (successful) {
                    recordParam = (RecordParamBean) (recordSetting.obj);
                    showRecordParam(recordParam);
                } else {
                    removeWriteItem(recordSetting);
                }
            } else if (((String) key).equals("ExtRecord")) {
                if (successful) {
                    // ExtRecord is stored but never shown; on save readRecordParam overwrites it
                    // with the same controls used for Record.
                    extRecordParam = (RecordParamBean) (extRecordSetting.obj);
                } else {
                    removeWriteItem(extRecordSetting);
                }
            }else if(((String) key).equals("NetWork.CloudStorage")){
                if(successful){
                    cloudStorage = (CloudStorageBean) (cloudStorageSetting.obj);
                    refreshCloudUi();
                }else{
                    // A failed cloud read hides the cloud row and removes the item from the write
                    // list, so save never sends it.
                    findViewById(R.id.rl_dev_video_setting_clouding).setVisibility(View.GONE);
                    removeWriteItem(cloudStorageSetting);
                }
            }
        }
    }


    /**
     * Maps EnableMsk (0 off, 1 timed, 2 alarm) and StreamType (0 main, anything else sub) to
     * spinner values 0 to 4; for example EnableMsk 2 with StreamType 1 gives 2. Any other
     * EnableMsk leaves the spinner unchanged.
     */
    private void refreshCloudUi(){
        if(cloudStorage != null){
            if (cloudStorage.getEnableMsk() == 0){//关闭
                setIntValue(R.id.sp_dev_video_setting_clouding, 0);
            }else if(cloudStorage.getEnableMsk() == 1){//定时
                if(cloudStorage.getStreamType() == 0){
                    setIntValue(R.id.sp_dev_video_setting_clouding, 3);
                }else{
                    setIntValue(R.id.sp_dev_video_setting_clouding, 4);
                }
            }else if(cloudStorage.getEnableMsk() == 2){//报警
                if(cloudStorage.getStreamType() == 0){
                    setIntValue(R.id.sp_dev_video_setting_clouding, 1);
                }else{
                    setIntValue(R.id.sp_dev_video_setting_clouding, 2);
                }
            }
        }
    }
    /**
     * The inverse of refreshCloudUi; for example spinner 3 gives EnableMsk 1 and StreamType 0,
     * which refresh shows as 3 again. Off changes only EnableMsk, and only the alarm choices set
     * AlarmRecTypeMsk to 3.
     */
    private void saveCloudConfig(){
        if(cloudStorage != null ){
            switch (getIntValue(R.id.sp_dev_video_setting_clouding)){
                case 0://关闭
                    cloudStorage.setEnableMsk(0);
                    break;
                case 1://主流报警
                    cloudStorage.setEnableMsk(2);
                    cloudStorage.setStreamType(0);
                    cloudStorage.setAlarmRecTypeMsk(3);
                    break;
                case 2://辅流报警
                    cloudStorage.setEnableMsk(2);
                    cloudStorage.setStreamType(1);
                    cloudStorage.setAlarmRecTypeMsk(3);
                    break;
                case 3://主流定时
                    cloudStorage.setEnableMsk(1);
                    cloudStorage.setStreamType(0);
                    break;
                case 4://辅流定时
                    cloudStorage.setEnableMsk(1);
                    cloudStorage.setStreamType(1);
                    break;
            }
        }
    }
    /**
     * 0 and 1 map to their own names; every other value becomes ConfigRecord.
     */
    private String modeToString(int mode) {
        return (mode == 0 ? "ClosedRecord"
                : (mode == 1 ? "ManualRecord" : "ConfigRecord"));
    }

    /**
     * Any string other than the two known names counts as 2, the ConfigRecord value.
     */
    private int modeFromString(String str) {
        return (str.equals("ClosedRecord") ? 0
                : (str.equals("ManualRecord") ? 1 : 2));
    }

    private void showRecordParam(RecordParamBean param) {
        setIntValue(R.id.st_0_iPreRecord, param.PreRecord);
        setIntValue(R.id.st_4_iPacketLength, param.PacketLength);

        setTextValue(R.id.st_0_iPreRecord_tv, param.PreRecord+FunSDK.TS("s"));
        if(param.PacketLength > 1) {
            setTextValue(R.id.st_4_iPacketLength_tv, param.PacketLength+FunSDK.TS("Minutes"));
        }else{
            setTextValue(R.id.st_4_iPacketLength_tv, param.PacketLength + FunSDK.TS("Minute"));
        }
        // ConfigRecord shows as always (1) when the first mask slot of day 0 reads 7, and as
        // linked (2) otherwise. ClosedRecord shows 0, and ManualRecord shows 1, the always entry.
        if (modeFromString(param.RecordMode) == 2) {
            boolean config = HandleConfigData.getIntFromHex(param.Mask[0][0]) == 7;
            setIntValue(R.id.sp_record_mode, config ? 1 : 2);

        } else {
            setIntValue(R.id.sp_record_mode, modeFromString(param.RecordMode));
        }
    }

    private void readRecordParam(RecordParamBean param) {
        int mode = getIntValue(R.id.sp_record_mode);
        // Always (1) is stored as ConfigRecord, so the mask alone tells always from linked; never
        // (0) stays ClosedRecord.
        param.RecordMode = modeToString((mode == 1 ? 2 : mode));
        param.PreRecord = getIntValue(R.id.st_0_iPreRecord);
        param.PacketLength = getIntValue(R.id.st_4_iPacketLength);
        // Covers all seven days, but only the first slot of each: the mask becomes 6 for linked
        // and 7 otherwise, over the full-day section "1 00:00:00-24:00:00".
        for (int i = 0; i < 7; i++) {
            param.Mask[i][0] = HandleConfigData.getHexFromInt(mode == 2 ? 6
                    : 7);
            param.TimeSection[i][0] = "1 00:00:00-24:00:00";
        }
    }

    @Override
    public int collectFromViews() {
        if (recordParam != null && recordParam.Mask != null) {
            readRecordParam(recordParam);
        }
        if (extRecordParam != null && extRecordParam.Mask != null) {
            readRecordParam(extRecordParam);
        }
        if (encodeBean != null && encodeBean.MainFormat != null) {
            // The check image's int value becomes a boolean: any non-zero value turns audio on.
            encodeBean.MainFormat.AudioEnable = (byte) getIntValue(R.id.record_audio) != 0;
        }
        // Runs on every save; it does nothing when the cloud bean was never loaded.
        saveCloudConfig();
        return 0;
    }

}
