/*
 * Tests the camera's settings screens through SettingTestSupport. open() goes from the device
 * settings menu to the screen behind a labelled row. Each test changes controls with click and
 * select, save writes to DeviceWorld, and the screen is opened again to read the stored values
 * back. getIntValue reads a control's stored value, which for spinners differs from the selected
 * position. Some tests reach the expert screen from live view instead, or check toasts and the
 * device's password directly.
 */
package com.mobile.myeye.setting;

import static com.mobile.myeye.setting.SettingTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lib.FunSDK;
import com.mobile.myeye.base.BaseActivity;
import com.lib.SDKCONST;
import com.mobile.myeye.activity.MonitorActivity;
import com.mobile.myeye.activity.MonitorActivitySupport;
import com.mobile.myeye.utils.FileUtils;
import com.mobile.myeye.utils.JsonConstantUtils;
import com.xm.xmsmarthome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The camera's settings screens, each opened from the settings menu; saved values come back. */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingsTest extends SettingTestSupport {
    static final String CAM = "cam0000000000001";

    /** The screen behind a menu row of the camera's settings. */
    private static BaseActivity open(String row) throws Exception {
        // openSettings(CAM, 0) opens the settings menu, and openRow starts the screen behind the
        // row with the given label.
        return (BaseActivity) openRow(openSettings(CAM, 0), row);
    }

    @Test
    public void alarmSettingsAreSavedAndShownAgain() throws Exception {
        BaseActivity a = open("Configure_Alarm");
        // Motion detection starts enabled with its level reading 2.
        assertEquals(1, a.getIntValue(R.id.motion_st_0_bEnable));
        assertEquals(2, a.getIntValue(R.id.motion_level_sp));
        click(a, R.id.motion_st_0_bEnable);
        select(a, R.id.motion_level_sp, 2);
        save(a);
        // A missing config gives -1 instead of a cast failure, so the assertion reports a number;
        // selecting position 2 is expected to store Level 6.
        assertEquals(6, world().configData(CAM, "Detect.MotionDetect.[0]") == null ? -1
                : ((JSONObject) world().configData(CAM, "Detect.MotionDetect.[0]")).getIntValue("Level"));
        BaseActivity again = open("Configure_Alarm");
        assertEquals(0, again.getIntValue(R.id.motion_st_0_bEnable));
        // Reopened, the toggled switch reads 0 and the level control reads 3.
        assertEquals(3, again.getIntValue(R.id.motion_level_sp));
    }

    @Test
    public void blindDetectRecordsAndSnapshotsOnTheChannel() throws Exception {
        BaseActivity a = open("Configure_Alarm");
        click(a, R.id.blind_image_bEnable);
        save(a);
        // Enabling blind detection alone is enough to fill both the record and snapshot masks of
        // its EventHandler.
        JSONObject handler = ((JSONObject) world().configData(CAM, "Detect.BlindDetect.[0]")).getJSONObject("EventHandler");
        assertEquals("0x00000001", handler.getString("RecordMask"));
        assertEquals("0x00000001", handler.getString("SnapShotMask"));
        assertEquals(1, open("Configure_Alarm").getIntValue(R.id.blind_image_bEnable));
    }

    @Test
    public void blindDetectRecordOffClearsTheChannel() throws Exception {
        BaseActivity a = open("Configure_Alarm");
        click(a, R.id.blind_record_bEnable);
        save(a);
        JSONObject handler = ((JSONObject) world().configData(CAM, "Detect.BlindDetect.[0]")).getJSONObject("EventHandler");
        // Turning blind-detect recording off alone leaves the RecordMask all zero.
        assertEquals("0x00000000", handler.getString("RecordMask"));
    }

    /** The expert screen of the camera opened in live view: WDR, or low light where the camera has it. */
    private static BaseActivity expertFromLiveView(ActivityController<MonitorActivity> live) throws Exception {
        // Lets live view finish its device reads before the settings button is pressed.
        idle();
        click(live.get(), R.id.title_btn5);
        // next() returns the activity that live view started, here the settings menu.
        return (BaseActivity) openRow((DevSettingActivity) next(live.get()), "Configure_Expert");
    }

    @Test
    public void liveViewReadsTheFunctionsTheExpertScreenShows() throws Exception {
        // The device is opened before live view is built, so MonitorActivity finds it.
        MonitorActivitySupport.openDevice(CAM, 0);
        ActivityController<MonitorActivity> live = Robolectric.buildActivity(MonitorActivity.class, new Intent().putExtra("SN", CAM)).setup();
        BaseActivity a = expertFromLiveView(live);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_dev_setting_expert_wdr).getVisibility());
        // The WDR toggle is saved as WdrConfig with Enable true.
        click(a, R.id.iv_dev_setting_expert_wdr);
        save(a);
        assertTrue(((JSONObject) world().configData(CAM, "WdrConfig")).getBooleanValue("Enable"));
        assertEquals(1, expertFromLiveView(live).getIntValue(R.id.iv_dev_setting_expert_wdr));
        // The first live view is shut down, the changed SystemFunction is put, and a new live view
        // is built to read it.
        live.pause().stop().destroy();

        // SupportLowLuxMode true makes the expert screen show the low-light row.
        world().putConfig(CAM, "SystemFunction", JSONObject.parseObject("{\"OtherFunction\":{\"SupportLowLuxMode\":true}}"));
        live = Robolectric.buildActivity(MonitorActivity.class, new Intent().putExtra("SN", CAM)).setup();
        a = expertFromLiveView(live);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_dev_setting_expert_lowluxmode).getVisibility());
        click(a, R.id.iv_dev_setting_expert_lowluxmode);
        save(a);
        // Low light is stored as LowLuxMode 1 in the camera's ParamEx.
        assertEquals(1, ((JSONObject) world().configData(CAM, "Camera.ParamEx.[0]")).getIntValue("LowLuxMode"));
        assertEquals(1, expertFromLiveView(live).getIntValue(R.id.iv_dev_setting_expert_lowluxmode));
        live.pause().stop().destroy();
    }

    @Test
    public void recordModeAndCloudStorageAreSaved() throws Exception {
        BaseActivity a = open("Configure_Video");
        // Record mode reads 1 at first; selecting position 1 makes it read back 0.
        assertEquals(1, a.getIntValue(R.id.sp_record_mode));
        select(a, R.id.sp_record_mode, 1);
        select(a, R.id.sp_dev_video_setting_clouding, 1);
        save(a);
        BaseActivity again = open("Configure_Video");
        assertEquals(0, again.getIntValue(R.id.sp_record_mode));
        assertEquals(1, again.getIntValue(R.id.sp_dev_video_setting_clouding));
        // Cloud storage at position 1 is stored as EnableMsk 2.
        assertEquals(2, ((JSONObject) world().configData(CAM, "NetWork.CloudStorage.[0]")).getIntValue("EnableMsk"));
    }

    @Test
    public void encodingAndImageParametersAreSaved() throws Exception {
        BaseActivity a = open("Configure_Encoding");
        // Main definition reads 4 at first, and voice reads 1.
        assertEquals(4, a.getIntValue(R.id.sp_main_definition));
        assertEquals(1, a.getIntValue(R.id.ck_main_voice));
        select(a, R.id.sp_main_definition, 0);
        click(a, R.id.ck_main_voice);
        click(a, R.id.camera_setting_blcmode_iv);
        save(a);
        BaseActivity again = open("Configure_Encoding");
        // Position 0 of the definition spinner reads back as 6; voice was toggled off and
        // back-light compensation on.
        assertEquals(6, again.getIntValue(R.id.sp_main_definition));
        assertEquals(0, again.getIntValue(R.id.ck_main_voice));
        assertEquals(1, again.getIntValue(R.id.camera_setting_blcmode_iv));
    }

    @Test
    public void expertDayNightAndClearFogAreSaved() throws Exception {
        BaseActivity a = open("Configure_Expert");
        // Clear fog reads 50; choosing position 3 stores 80.
        assertEquals(50, a.getIntValue(R.id.sp_dev_setting_clear_fog));
        select(a, R.id.sp_dev_setting_clear_fog, 3);
        select(a, R.id.sp_dev_setting_expert_color, 2);
        save(a);
        BaseActivity again = open("Configure_Expert");
        assertEquals(80, again.getIntValue(R.id.sp_dev_setting_clear_fog));
        assertEquals(2, again.getIntValue(R.id.sp_dev_setting_expert_color));
    }

    @Test
    public void channelTitleIsRenamedFromTheEncodingScreen() throws Exception {
        BaseActivity encode = open("Configure_Encoding");
        click(encode, R.id.iamge_osd_ll);
        OSDConfigActivity osd = (OSDConfigActivity) next(encode);
        assertEquals("CAM01", ((TextView) osd.findViewById(R.id.move_visible_tv)).getText().toString());
        click(osd, R.id.move_layout);
        // The rename dialog's text field; confirm() accepts the dialog before ok saves the screen.
        EditText name = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.modify_devname);
        name.setText("GATE");
        confirm();
        click(osd, R.id.ok);
        // ChannelTitle comes back as a JSON array, and stripping brackets and quotes turns
        // ["GATE"] into GATE.
        assertEquals("GATE", world().configData(CAM, "ChannelTitle").toString().replaceAll("[\\[\\]\"]", ""));
        assertTrue(osd.isFinishing());
    }

    @Test
    public void storageShowsCapacitySwitchesOverwriteAndFormats() throws Exception {
        BaseActivity a = open("harddisk_info");
        // The expected text comes from the same formatter the screen uses, so the check does not
        // depend on its rounding.
        assertEquals(FileUtils.formatFileSize(0x7530 + 0x1000, 2), a.getTextViewValue(R.id.total_size));
        assertEquals("video_memory_scale", a.getTextViewValue(R.id.round_content));
        assertEquals(R.id.over_write_rb, ((RadioGroup) a.findViewById(R.id.hdd_rg)).getCheckedRadioButtonId());
        // The radio button saves at once; no save call is needed for OverWrite to change.
        click(a, R.id.stop_write_rb);
        // The stored OverWrite is the JSON name of constant 0 of SDKCONST.OverWrite.
        assertEquals(JsonConstantUtils.getJsonName(SDKCONST.OverWrite.class, 0),
                ((JSONObject) world().configData(CAM, "General.General")).getString("OverWrite"));
        click(a, R.id.format_txt);
        // Formatting asks twice, and both confirmations are needed before the success toast.
        confirm();
        confirm();
        assertEquals("format_s", ShadowToast.getTextOfLatestToast());
        JSONObject part = ((JSONObject) ((com.alibaba.fastjson.JSONArray) world().configData(CAM, "StorageInfo")).get(0))
                .getJSONArray("Partition").getJSONObject(0);
        // After formatting, the first partition's remaining space equals its total.
        assertEquals(part.getString("TotalSpace"), part.getString("RemainSpace"));
        BaseActivity again = open("harddisk_info");
        // Reopened, the stop-write choice is still checked.
        assertEquals(R.id.stop_write_rb, ((RadioGroup) again.findViewById(R.id.hdd_rg)).getCheckedRadioButtonId());
    }

    @Test
    public void passwordChangesOnlyWithAMatchingConfirmation() throws Exception {
        BaseActivity a = open("modify_pwd");
        ((EditText) a.findViewById(R.id.new_passwd)).setText("abc12345");
        ((EditText) a.findViewById(R.id.sure_passwd)).setText("abc12346");
        click(a, R.id.txtTitleRight);
        assertEquals(View.VISIBLE, a.findViewById(R.id.sure_pwd_prompt).getVisibility());
        assertEquals("Password_not_same", ShadowToast.getTextOfLatestToast());
        // The device password stays the MD5 of the empty string, the value it started with.
        assertEquals(FunSDK.DevMD5Encrypt(""), world().device(CAM).passwordMd5);

        ((EditText) a.findViewById(R.id.sure_passwd)).setText("abc12345");
        click(a, R.id.txtTitleRight);
        assertEquals(FunSDK.DevMD5Encrypt("abc12345"), world().device(CAM).passwordMd5);
    }

    @Test
    public void aWrongOldPasswordIsReported() throws Exception {
        BaseActivity a = open("modify_pwd");
        ((EditText) a.findViewById(R.id.old_passwd)).setText("nope");
        ((EditText) a.findViewById(R.id.new_passwd)).setText("abc12345");
        ((EditText) a.findViewById(R.id.sure_passwd)).setText("abc12345");
        click(a, R.id.txtTitleRight);
        // A wrong old password shows this prompt text and leaves the password unchanged.
        assertEquals("old_pwd_error", a.getTextViewValue(R.id.old_pwd_prompt));
        assertEquals(FunSDK.DevMD5Encrypt(""), world().device(CAM).passwordMd5);
    }

    @Test
    public void storageWithoutDiskRefusesToFormat() throws Exception {
        // The empty StorageInfo is put after openDevice, so the screen opened next reads a device
        // with no disk.
        openDevice(CAM, 0);
        world().putConfig(CAM, "StorageInfo", new com.alibaba.fastjson.JSONArray());
        BaseActivity a = open("harddisk_info");
        assertEquals("have_no_memory_dev", a.getTextViewValue(R.id.round_content));
        // Format is refused, and the same message appears as a toast.
        click(a, R.id.format_txt);
        assertEquals("have_no_memory_dev", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutShowsTheDeviceAndSyncsItsClock() throws Exception {
        BaseActivity a = open("about_dev");
        // The about screen shows the device's number as given to open().
        assertEquals(CAM, a.getTextViewValue(R.id.tv_dev_about_sn));
        // Clock sync asks for confirmation before it reports success.
        click(a, R.id.rlSynTimeItem);
        confirm();
        assertEquals("Time_Syn_Success", ShadowToast.getTextOfLatestToast());
    }
}
