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

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Opens the device settings the way the device list and live view do, and works their views.
 */
public abstract class SettingTestSupport {
    /** A dialog left open would keep the app's one-dialog-at-a-time flag set for the next test. */
    @After
    public void closeDialogs() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
        idle();
    }

    /** What the device list does before opening a device: its SN, type and list entry. */
    static void openDevice(String sn, int type) {
        DeviceManager dm = DeviceManager.getInstance();
        dm.spareField = 0;
        dm.devIdNum = type;
        dm.currentDevId = sn;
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

    /** Live view's settings button: the menu for the device opened from the list. */
    static DevSettingActivity openSettings(String sn, int type) {
        openDevice(sn, type);
        return start(DevSettingActivity.class);
    }

    /** Taps a menu row and opens the screen it starts. */
    static Activity openRow(DevSettingActivity menu, String label) throws ClassNotFoundException {
        clickRow(menu(menu), label);
        return next(menu);
    }

    static ListView menu(Activity menu) {
        return menu.findViewById(R.id.DevSet_List);
    }

    static void select(Activity a, int spinner, int position) {
        ((android.widget.Spinner) a.findViewById(spinner)).setSelection(position);
    }

    /** Saves with the title's right button; the screen closes once the device took it. */
    static void save(Activity a) {
        click(a, R.id.txtTitleRight);
        if (!a.isFinishing()) {
            throw new AssertionError("not saved");
        }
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

    /** The showing dialog that holds this view (the wait dialog may be on top of it). */
    static Dialog dialogWith(int id) {
        java.util.List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(id) != null) {
                return dialogs.get(i);
            }
        }
        throw new AssertionError("no dialog shows " + id);
    }

    /** Taps OK on the dialog on top: a tip dialog's positive button or a common dialog's right one. */
    static void confirm() {
        Dialog top = ShadowDialog.getLatestDialog();
        int ok = top != null && top.isShowing() && top.findViewById(R.id.rl_dialog_positive) != null
                ? R.id.rl_dialog_positive : R.id.right_btn;
        dialogWith(ok).findViewById(ok).performClick();
        idle();
    }
}
