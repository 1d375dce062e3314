package com.mobile.myeye.setting;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lib.DeviceWorld;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.mobile.myeye.data.DeviceManager;
import com.utils.ByteUtils;
import com.xm.xmsmarthome.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Opens the device settings the way the device list and live view do, and works their views.
 */
final class SettingTestSupport {
    private SettingTestSupport() {
    }

    /** What the device list does before opening a device: its SN, type and list entry. */
    static void openDevice(String sn, int type) {
        DeviceManager dm = DeviceManager.getInstance();
        dm.spareField = 0;
        dm.devIdNum = type;
        dm.currentDevId2 = sn;
        SDBDeviceInfo info = new SDBDeviceInfo();
        ByteUtils.copyStringToBytes(info.st_0_Devmac, sn);
        ByteUtils.copyStringToBytes(info.st_4_loginName, "admin");
        dm.setDevInfo(info);
        dm.setSystemInfo(sn, new com.mobile.myeye.entity.SystemInfo(), 0);
        dm.cameraParam = null;
        dm.videoWidget = null;
        dm.simplifyEncodes = null;
        dm.workMode = 1;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent());
    }

    /** Starts what the activity started last, as Android would. */
    static Activity next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return start(cls, intent);
    }

    static DeviceWorld world() {
        return DeviceWorld.get();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** The settings-menu row with this label, or -1. */
    static int rowOf(ListView list, String label) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (label.equals(((TextView) row(list, i).findViewById(R.id.item)).getText().toString())) {
                return i;
            }
        }
        return -1;
    }

    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** The state image (checked_yes / checked_no / arrow) the row shows. */
    static int rowImage(ListView list, String label) {
        ImageView prompt = row(list, rowOf(list, label)).findViewById(R.id.prompt);
        return shadowOf(prompt.getDrawable()).getCreatedFromResId();
    }

    static void clickRow(ListView list, String label) {
        int row = rowOf(list, label);
        if (row < 0) {
            throw new AssertionError("no row " + label);
        }
        list.performItemClick(row(list, row), row, row);
        idle();
    }

    /** Taps the right (OK) button of the dialog on top. */
    static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View ok = dialog.findViewById(R.id.right_btn);
        ok.performClick();
        idle();
    }
}
