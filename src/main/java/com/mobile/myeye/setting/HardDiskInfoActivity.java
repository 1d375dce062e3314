/*
 * Shows how much storage on the current device is used and free, lets the user choose whether
 * recording overwrites or stops when the disk is full, and formats the disk. queryConfigs sends
 * several get-config requests. Each 5128 reply is parsed into the DeviceManager singleton, and the
 * Simplify.Encode reply triggers refreshStorageView, which reads those shared values back to fill
 * the ring and the size labels. Formatting runs as a chain: each successful OPStorageManager set
 * result (5129) sends the request for the next partition. When every partition is done, the chain
 * re-queries the configs.
 */
package com.mobile.myeye.setting;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.utils.ByteUtils;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.SDKCONST;
import com.lib.sdk.bean.GeneralInfoBean;
import com.lib.sdk.bean.GeneralLocationBean;
import com.lib.sdk.bean.OPStorageManagerBean;
import com.lib.sdk.bean.SimplifyEncodeBean;
import com.lib.sdk.bean.StorageInfoBean;
import com.mobile.myeye.base.BaseActivity;
import com.mobile.myeye.data.DeviceManager;
import com.mobile.myeye.dialog.AlertDialogHelper;
import com.mobile.myeye.entity.HandleConfigData;
import com.mobile.myeye.json.EnableDevRecordJP;
import com.mobile.myeye.utils.FileUtils;
import com.mobile.myeye.utils.JsonConstantUtils;
import com.mobile.myeye.widget.RoundProgressBar;
import com.smarthome.util.ListUtils;
import com.ui.dialog.ProgressHelper;
import com.xm.xmsmarthome.R;

import java.util.HashMap;
import java.util.List;

public class HardDiskInfoActivity extends BaseActivity {
    /**
     * Static, so it is shared by all instances; onDestroy removes the cacheKey entry while holding
     * the map's lock.
     */
    private static HashMap<Object, Boolean> busyMap = new HashMap<>();
    private static long cacheKey;
    private static long defaultSize = 307200L;
    private HandleConfigData<Object> configHandler;
    private SimplifyEncodeBean encodeBean;
    /**
     * Number of the next partition to clear. It is reset to 0 when the format chain ends or fails,
     * so a later format starts again at partition 0.
     */
    private int formatPartIndex;
    private GeneralInfoBean generalInfo;
    private EnableDevRecordJP recordConfig;
    private String devSn;
    private List<SimplifyEncodeBean> encodeList;
    private ProgressHolder progressHolder;
    private OPStorageManagerBean storageOp;
    private List<StorageInfoBean> storageList;
    private StorageInfoBean storageInfo;
    /**
     * Running sums that refreshStorageView adds to with +=. queryConfigs resets them so that a
     * refresh after formatting does not double the totals.
     */
    private long surplusSpace = 0;
    private long totalSpace = 0;
    private long partTotal = 0;
    private long partRemain = 0;
    /**
     * Free percentage of partition 0. It stays -1 until computed, and the General.General set
     * result also reads it to decide whether to reword the disk-full text.
     */
    private int percentFree = -1;
    private long tempTotal;
    private long tempRemain;

    @Override
    public void initialize(Bundle bundle) {
        setContentView(R.layout.harddisk_info);
        setTitleLeftButton(true, R.drawable.back_white_sel);
        ((TextView) findViewById(R.id.title_name)).setTextColor(getResources().getColor(R.color.white));
        ProgressHelper.bindClickListeners((ViewGroup) findViewById(R.id.layoutRoot), this);
        ProgressHelper.initViewTexts((ViewGroup) findViewById(R.id.layoutRoot), this);
        ((RadioButton) findViewById(R.id.stop_write_rb)).setOnClickListener(this);
        ((RadioButton) findViewById(R.id.over_write_rb)).setOnClickListener(this);
        setTitleText(FunSDK.TS("harddisk_info"));
        initProgressBar();
        showMessage(FunSDK.TS("setting_info"));
        showWaitDialog();
        initDeviceState();
    }

    private void initDeviceState() {
        this.devSn = DeviceManager.getInstance().currentDevId;
        this.configHandler = new HandleConfigData<>();
        queryConfigs();
    }

    private void initProgressBar() {
        this.progressHolder = new ProgressHolder();
        this.progressHolder.progressBar = (RoundProgressBar) findViewById(R.id.round_scale);
    }

    private void queryConfigs() {
        tempTotal = 0;
        tempRemain = 0;
        this.totalSpace = 0;
        this.surplusSpace = 0;
        this.partTotal = 0;
        this.partRemain = 0;
        // Timeouts are 10000 ms here and 5000 ms for the later requests. Every reply arrives in
        // OnFunSDKResult as 5128.
        FunSDK.DevGetConfigByJson(registerSdkUser(), this.devSn, "General.General", 1024, -1, 10000, 0);
        FunSDK.DevGetConfigByJson(registerSdkUser(), this.devSn, "StorageInfo", 1024, -1, 10000, 0);
        // Only when devIdNum is 8, and this request is addressed with getCurrentDevId() rather than
        // devSn.
        if (DeviceManager.getInstance().devIdNum == 8) {
            FunSDK.DevGetConfigByJson(registerSdkUser(), getCurrentDevId(), "NetWork.SetEnableVideo", 1024, -1, 5000, 0);
        }
        // The reply to this request is the one that calls refreshStorageView.
        FunSDK.DevGetConfigByJson(registerSdkUser(), this.devSn, "Simplify.Encode", 1024, -1, 5000, 0);
    }

    private void formatNextPartition() {
        // Built once with action Clear, serial 0 and type Data, then reused. Only the partition
        // number changes between requests.
        if (this.storageOp == null) {
            this.storageOp = new OPStorageManagerBean();
            this.storageOp.setAction("Clear");
            this.storageOp.setSerialNo(0);
            this.storageOp.setType("Data");
        }
        // Sends the current index, then advances it. With PartNumber 2, partition 0 is sent and
        // the index becomes 1. Its success result finds 1 < 2 and sends partition 1. The next
        // result finds 2 < 2 false and ends the chain.
        this.storageOp.setPartNo(this.formatPartIndex++);
        FunSDK.DevSetConfigByJson(registerSdkUser(), this.devSn, "OPStorageManager", HandleConfigData.getSendData("OPStorageManager", "0xbc2", this.storageOp), -1, 30000, 0);
    }

    private void saveGeneralConfig() {
        // The reply comes as a 5129 result named "General.General", which may update the disk-full
        // message.
        FunSDK.DevSetConfigByJson(registerSdkUser(), this.devSn, "General.General", this.configHandler.getSendData("General.General", this.generalInfo), -1, 5000, 0);
    }

    private void confirmFormat() {
        // Formatting starts only after the user confirms both dialogs; cancelling either one does
        // nothing.
        AlertDialogHelper.showConfirmCancelDefault(this, FunSDK.TS("format_alarm_1"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialogHelper.showConfirmCancelDefault(HardDiskInfoActivity.this, FunSDK.TS("format_alarm_2"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HardDiskInfoActivity.this.showMessage(FunSDK.TS("formatting"));
                        HardDiskInfoActivity.this.showWaitDialog();
                        HardDiskInfoActivity.this.formatNextPartition();
                    }
                }, null);
            }
        }, null);
    }

    @Override
    public void onDestroy() {
        synchronized (busyMap) {
            if (busyMap.containsKey(Long.valueOf(cacheKey)))
                busyMap.remove(Long.valueOf(cacheKey));
        }
        super.onDestroy();
    }

    @Override
    public void onViewClicked(int viewId) {
        switch (viewId) {
            case R.id.format_txt:
                // refreshStorageView sets progress to -1 when no storage is found, so formatting
                // is refused with a toast.
                if (this.progressHolder.progressBar.getProgress() < 0) {
                    Toast.makeText(this, FunSDK.TS("have_no_memory_dev"), Toast.LENGTH_SHORT).show();
                    return;
                }
                confirmFormat();
                return;
            case R.id.over_write_rb:
                if (this.generalInfo != null) {
                    // Sends only when the stored value differs from the name for OverWrite value
                    // 1. generalInfo is the same object held in DeviceManager, so the change is
                    // visible there too.
                    if (this.generalInfo.OverWrite == null || !this.generalInfo.OverWrite.equals(JsonConstantUtils.getJsonName(SDKCONST.OverWrite.class, 1))) {
                        this.generalInfo.OverWrite = JsonConstantUtils.getJsonName(SDKCONST.OverWrite.class, 1);
                        saveGeneralConfig();
                    }
                }
                return;
            case R.id.stop_write_rb:
                if (this.generalInfo != null) {
                    // Same check for OverWrite value 0, which means stop writing when full.
                    if (this.generalInfo.OverWrite == null || !this.generalInfo.OverWrite.equals(JsonConstantUtils.getJsonName(SDKCONST.OverWrite.class, 0))) {
                        this.generalInfo.OverWrite = JsonConstantUtils.getJsonName(SDKCONST.OverWrite.class, 0);
                        saveGeneralConfig();
                    }
                }
                return;
            case R.id.title_btn1:
                finish();
                return;
            default:
                return;
        }
    }

    private void refreshStorageView() {
        // Closes the wait dialog that initialize opened, whether or not storage is found.
        hideWaitDialog();
        this.storageList = DeviceManager.getInstance().storageInfos;
        if (ListUtils.isEmpty(this.storageList)) {
            // -1 marks "no storage"; the format click checks for this value.
            this.progressHolder.progressBar.setProgress(-1);
            setTextViewValue(R.id.round_content, FunSDK.TS("have_no_memory_dev"));
            return;
        }
        this.storageInfo = this.storageList.get(0);
        this.encodeList = DeviceManager.getInstance().simplifyEncodes;
        // The encode entry is chosen by the DeviceManager spareField index.
        this.encodeBean = this.encodeList.get(DeviceManager.getInstance().spareField);
        this.generalInfo = DeviceManager.getInstance().generalInfo;
        // Reads at most the first two partitions and skips any with a negative DirverType.
        // Negative sizes are clamped to 0 before they are added to the totals.
        for (int i = 0; i < this.storageInfo.PartNumber && i < 2; i++) {
            int type = this.storageInfo.Partition.get(i).DirverType;
            if (type >= 0) {
                this.partTotal = HandleConfigData.getIntFromHex(this.storageInfo.Partition.get(i).TotalSpace);
                if (this.partTotal < 0) {
                    this.partTotal = 0;
                }
                this.totalSpace += this.partTotal;

                this.partRemain = HandleConfigData.getIntFromHex(this.storageInfo.Partition.get(i).RemainSpace);
                if (this.partRemain < 0) {
                    this.partRemain = 0;
                }
                this.surplusSpace += this.partRemain;
                // Per-partition labels appear only with two or more partitions and when devIdNum
                // is not 8. Type 0 fills the video size and type 4 the picture size.
                if (this.storageInfo.PartNumber >= 2) {
                    String strTotalSpace = FileUtils.formatFileSize(this.partTotal, 2);
                    if (DeviceManager.getInstance().devIdNum != 8) {
                        if (type == 0) {
                            setTextViewValue(R.id.video_size, strTotalSpace);
                            findViewById(R.id.video_size_ll).setVisibility(View.VISIBLE);
                            findViewById(R.id.video_size_line).setVisibility(View.VISIBLE);
                        } else if (type == 4) {
                            setTextViewValue(R.id.picture_size, strTotalSpace);
                            findViewById(R.id.picture_size_ll).setVisibility(View.VISIBLE);
                            findViewById(R.id.picture_size_line).setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
        setTextViewValue(R.id.total_size, FileUtils.formatFileSize(this.totalSpace, 2));
        setTextViewValue(R.id.surplus_size, FileUtils.formatFileSize(this.surplusSpace, 2));
        // The percentage uses partition 0 only and integer division. Remaining 50 of total 200
        // gives 5000 / 200 = 25, while remaining 1 of 200 gives 100 / 200 = 0, which shows the
        // disk-full text.
        if (HandleConfigData.getIntFromHex(this.storageInfo.Partition.get(0).TotalSpace) > 0) {
            this.percentFree = (HandleConfigData.getIntFromHex(this.storageInfo.Partition.get(0).RemainSpace) * 100) / HandleConfigData.getIntFromHex(this.storageInfo.Partition.get(0).TotalSpace);
            if (this.percentFree == 0) {
                // At 0% free, the message depends on the mode: OverWrite value 0 says writing
                // stops, and any other value says old data is overwritten.
                if (JsonConstantUtils.getJsonValue(SDKCONST.OverWrite.class, this.generalInfo.OverWrite) == 0) {
                    setTextViewValue(R.id.round_content, FunSDK.TS("memory_full") + "\n" + FunSDK.TS("stop_write_full"));
                } else {
                    setTextViewValue(R.id.round_content, FunSDK.TS("memory_full") + "\n" + FunSDK.TS("over_write_full"));
                }
            } else if (this.percentFree == 100) {
                setTextViewValue(R.id.round_content, FunSDK.TS("very_idle"));
            } else {
                setTextViewValue(R.id.round_content, FunSDK.TS("video_memory_scale"));
            }
            this.progressHolder.progressBar.setProgress(this.percentFree);
        } else {
            this.progressHolder.progressBar.setProgress(-1);
            setTextViewValue(R.id.round_content, FunSDK.TS("have_no_memory_dev"));
        }
        updateOverWriteRadio();
    }

    /**
     * Checks the stop radio for OverWrite value 0 and the overwrite radio for anything else; it
     * does nothing before General.General is loaded.
     */
    private void updateOverWriteRadio() {
        if (this.generalInfo != null) {
            if (JsonConstantUtils.getJsonValue(SDKCONST.OverWrite.class, this.generalInfo.OverWrite) == 0) {
                ((RadioGroup) findViewById(R.id.hdd_rg)).check(R.id.stop_write_rb);
            } else {
                ((RadioGroup) findViewById(R.id.hdd_rg)).check(R.id.over_write_rb);
            }
        }
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        switch (msg.what) {
            // set config result
            case 5129:
                if (msgContent.str.equals("OPStorageManager")) {
                    // A failed partition clear stops the chain at once and resets the index, so
                    // the remaining partitions are not cleared.
                    if (msg.arg1 < 0) {
                        Toast.makeText(this, FunSDK.TS("format_f"), Toast.LENGTH_SHORT).show();
                        hideWaitDialog();
                        this.formatPartIndex = 0;
                        return 0;
                    } else if (this.formatPartIndex < this.storageInfo.PartNumber) {
                        formatNextPartition();
                    } else {
                        queryConfigs();
                        Toast.makeText(this, FunSDK.TS("format_s"), Toast.LENGTH_SHORT).show();
                        hideWaitDialog();
                        this.formatPartIndex = 0;
                    }
                } else if (msgContent.str.equals("General.General") && msg.arg1 >= 0 && HandleConfigData.getIntFromHex(this.storageInfo.Partition.get(0).TotalSpace) > 0 && this.percentFree == 0) {
                    if (JsonConstantUtils.getJsonValue(SDKCONST.OverWrite.class, this.generalInfo.OverWrite) == 0) {
                        setTextViewValue(R.id.round_content, FunSDK.TS("memory_full") + "\n" + FunSDK.TS("stop_write_full"));
                        break;
                    } else {
                        setTextViewValue(R.id.round_content, FunSDK.TS("memory_full") + "\n" + FunSDK.TS("over_write_full"));
                        break;
                    }
                }
                break;
            // get config result
            case 5128:
                // A failure for any one config closes the whole screen.
                if (msg.arg1 < 0) {
                    hideWaitDialog();
                    Toast.makeText(this, FunSDK.TS("get_config_f"), Toast.LENGTH_SHORT).show();
                    finish();
                    return 0;
                } else if ("NetWork.SetEnableVideo".equals(msgContent.str)) {
                    this.recordConfig = new EnableDevRecordJP();
                    // A missing or unparsable reply clears recordConfig rather than keeping a
                    // half-filled object.
                    if (msgContent.pData == null || !this.recordConfig.onParse(ByteUtils.bytesToString(msgContent.pData))) {
                        Toast.makeText(this, FunSDK.TS("Get_cfg_failed"), Toast.LENGTH_SHORT).show();
                        this.recordConfig = null;
                        break;
                    }
                } else if ("StorageInfo".equals(msgContent.str)) {
                    // A successful parse replaces the shared list; on failure the earlier
                    // DeviceManager value stays and is used by the refresh.
                    if (!(msgContent.pData == null || this.configHandler.getDataObj(ByteUtils.bytesToString(msgContent.pData), StorageInfoBean.class) == null)) {
                        DeviceManager.getInstance().storageInfos = (List) this.configHandler.get_Obj();
                    }
                } else if ("General.General".equals(msgContent.str)) {
                    if (!(msgContent.pData == null || this.configHandler.getDataObj(ByteUtils.bytesToString(msgContent.pData), GeneralInfoBean.class) == null)) {
                        DeviceManager.getInstance().generalInfo = (GeneralInfoBean) this.configHandler.get_Obj();
                    }
                } else if ("General.Location".equals(msgContent.str)) {
                    if (!(msgContent.pData == null || this.configHandler.getDataObj(ByteUtils.bytesToString(msgContent.pData), GeneralLocationBean.class) == null)) {
                        DeviceManager.getInstance().generalLocation = (GeneralLocationBean) this.configHandler.get_Obj();
                    }
                } else if ("Simplify.Encode".equals(msgContent.str)) {
                    if (!(msgContent.pData == null || this.configHandler.getDataObj(ByteUtils.bytesToString(msgContent.pData), SimplifyEncodeBean.class) == null)) {
                        DeviceManager.getInstance().simplifyEncodes = (List) this.configHandler.get_Obj();
                    }
                    // Runs even when this parse fails, using whatever encode list DeviceManager
                    // already holds.
                    refreshStorageView();
                    break;
                }
                break;
            default:
                break;
        }
        return 0;
    }

    /**
     * Holds the ring progress bar, whose progress value also records whether any storage was
     * found.
     */
    static class ProgressHolder {
        RoundProgressBar progressBar;
    }

}
