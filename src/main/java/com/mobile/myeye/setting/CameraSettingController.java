/*
 * Binds the camera image settings screen to two device configuration objects, "Camera.Param" and
 * "Camera.ParamEx", using a ConfigActivity host for both view access and device transfers. The
 * constructor prepares the switch tags and spinner choices. initConfigItems then registers both
 * items with the host so they are read and later written back. onConfigResult copies each
 * successful read into the views and caches it in DeviceManager, and collectFromViews copies view
 * values back into the beans before a save. initConfigItems must run before the host starts
 * reading, or replies find no item fields set here.
 */
package com.mobile.myeye.setting;

import android.app.Activity;

import com.lib.FunSDK;
import com.lib.sdk.bean.CameraParamBean;
import com.lib.sdk.bean.CameraParamExBean;
import com.mobile.myeye.data.DeviceManager;
import com.mobile.myeye.entity.HandleConfigData;
import com.xm.xmsmarthome.R;

public class CameraSettingController {

    /**
     * The passed Activity must really be a ConfigActivity; the cast in the constructor throws
     * ClassCastException otherwise.
     */
    private ConfigActivity host;

    private CameraParamBean cameraParam;
    private CameraParamExBean cameraParamEx;

    private ConfigItem cameraParamItem;
    private ConfigItem cameraParamExItem;

    public CameraSettingController(Activity activity) {
        this.host = (ConfigActivity) activity;
        setupViews();
    }

    public void initConfigItems() {
        // Guarantees cameraParam is non-null, so collectFromViews can write into it even if the
        // Camera.Param read fails and onConfigResult never replaces it.
        if (DeviceManager.getInstance().cameraParam == null) {
            DeviceManager.getInstance().cameraParam = new CameraParamBean();
        }
        cameraParam = DeviceManager.getInstance().cameraParam;

        // addItem puts the same instance in the host's read and write lists, so the bean parsed on
        // read is the one sent on save.
        cameraParamItem = new ConfigItem("Camera.Param", CameraParamBean.class);
        cameraParamItem.type = 2;
        host.addItem(cameraParamItem);

        cameraParamExItem = new ConfigItem("Camera.ParamEx", CameraParamExBean.class);
        cameraParamExItem.type = 2;
        host.addItem(cameraParamExItem);
    }

    private void setupViews() {
        // Switches map the unchecked image to 0 and the checked image to 1; getIntValue and
        // setIntValue use these numbers.
        host.setImageViewTag(R.id.camera_setting_blcmode_iv, R.drawable.checked_no, 0, R.drawable.checked_yes, 1);
        host.setImageViewTag(R.id.camera_setting_widedynamic_iv, R.drawable.checked_no, 0, R.drawable.checked_yes, 1);

        // Spinner positions 0, 1 and 2 are the values stored; the noise-reduction level is
        // converted to and from these in onConfigResult and collectFromViews.
        host.setSpinnerItems(R.id.camera_setting_nrlevel_sp, new String[]{FunSDK.TS("Close"), FunSDK.TS("Low"), FunSDK.TS("Advanced")}, new int[]{0, 1, 2});

        host.setImageViewTag(R.id.function_setting_anti_shake_switch_iv, R.drawable.checked_no, 0, R.drawable.checked_yes, 1);
        host.setImageViewTag(R.id.function_setting_distortion_switch_iv, R.drawable.checked_no, 0, R.drawable.checked_yes, 1);

        host.setSpinnerItems(R.id.function_setting_metering_sp, new String[]{FunSDK.TS("Fun_setting_Metering_AverageMetering"), FunSDK.TS("Fun_setting_Metering_CentralMetering"), FunSDK.TS("Fun_setting_Metering_SpotMetering")}, new int[]{0, 1, 2});
    }

    public void onConfigResult(int type, Object key, boolean successful) {
        // Type 1 results are ignored; both items here are type 2, so their results pass through.
        if (type == 1)
            return;
        if (((String) key).equals("Camera.Param")) {
            if (!successful) {
                // A failed read drops the item from the write list, so saving does not send an
                // empty or stale bean for it.
                host.removeWriteItem(cameraParamItem);
            } else {
                cameraParam = (CameraParamBean) cameraParamItem.obj;
                if (cameraParam != null) {
                    DeviceManager.getInstance().cameraParam = cameraParam;
                    host.setIntValue(R.id.camera_setting_blcmode_iv, HandleConfigData.getIntFromHex(cameraParam.BLCMode));
                    // The device level is halved to get a spinner position, e.g. Day_nfLevel 4
                    // gives position 2 ("Advanced"), while 3 truncates to 1.
                    host.setIntValue(R.id.camera_setting_nrlevel_sp, cameraParam.Day_nfLevel / 2);
                }
            }
        }else if (((String) key).equals("Camera.ParamEx")) {
            if (!successful) {
                host.removeWriteItem(cameraParamExItem);
            } else {
                cameraParamEx = (CameraParamExBean) cameraParamExItem.obj;
                if (cameraParamEx != null) {
                    DeviceManager.getInstance().cameraParamEx = cameraParamEx;
                    // Without BroadTrends the wide-dynamic switch keeps whatever value it already
                    // showed.
                    if (cameraParamEx.BroadTrends != null) {
                        host.setIntValue(R.id.camera_setting_widedynamic_iv, cameraParamEx.BroadTrends.AutoGain);
                    }
                    host.setIntValue(R.id.function_setting_anti_shake_switch_iv, cameraParamEx.Dis);
                    host.setIntValue(R.id.function_setting_distortion_switch_iv, cameraParamEx.Ldc);
                    host.setIntValue(R.id.function_setting_metering_sp, cameraParamEx.AeMeansure);
                }
            }
        }
    }

    public int collectFromViews() {
        // Returning -1 makes the host's saveConfigs stop before sending anything. That happens
        // when ParamEx was never read successfully or has no BroadTrends, and it blocks the
        // Camera.Param write too.
        if (cameraParamEx == null || cameraParamEx.BroadTrends == null) {
            return -1;
        } else {
            if (cameraParamEx.BroadTrends != null) {
                cameraParamEx.BroadTrends.AutoGain = host.getIntValue(R.id.camera_setting_widedynamic_iv);
            }

            cameraParam.BLCMode = HandleConfigData.getHexFromInt(host.getIntValue(R.id.camera_setting_blcmode_iv));
            // Spinner position is doubled back, e.g. position 1 becomes level 2, and the night
            // level is forced equal to the day level.
            cameraParam.Day_nfLevel = host.getIntValue(R.id.camera_setting_nrlevel_sp) * 2;
            cameraParam.Night_nfLevel = cameraParam.Day_nfLevel;

            // cameraParamEx
            cameraParamEx.Dis = host.getIntValue(R.id.function_setting_anti_shake_switch_iv);
            cameraParamEx.Ldc = host.getIntValue(R.id.function_setting_distortion_switch_iv);
            cameraParamEx.AeMeansure = host.getIntValue(R.id.function_setting_metering_sp);
        }
        return 0;
    }
}
