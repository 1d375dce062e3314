/*
 * A Robolectric test covers a sub-device's settings page, which renames and then deletes a socket
 * on the hub and then sends the user back to the hub's device list. The hub list is built first
 * and kept as a controller, so the test can hand it the returning intent with newIntent, as a
 * single-task activity would receive it. hubTable renders the hub's sub-device table as text, so
 * name and SN checks are substring checks.
 */
package com.smarthome.module.linkcenter.module.subset.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;

import com.lib.DeviceWorld;
import com.mobile.myeye.data.DeviceManager;
import com.smarthome.module.linkcenter.activity.LinkCenterDeviceListActivity;
import com.smarthome.module.linkcenter.module.linksocket.HubPages;
import com.xm.xmsmarthome.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SubSetListActivityTest {
    private static final String HUB = "hub0000000000001";

    @Before
    public void setUp() {
        DeviceWorld.reset();
        DeviceManager.getInstance().setCurrentDevId(HUB);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String hubTable() {
        return DeviceWorld.get().device(HUB).subDevices.toString();
    }

    @Test
    public void renamesThenDeletesTheSubDeviceAndReturnsToTheHub() throws Exception {
        // Built before the sub-device page so that an open hub list exists to receive the
        // returning intent.
        ActivityController<LinkCenterDeviceListActivity> hub = Robolectric.buildActivity(LinkCenterDeviceListActivity.class).setup();
        idle();
        Intent start = new Intent().putExtra("DevName", "Hall socket").putExtra("SubSN", "hubsub0000000100")
                .putExtra("ModelType", 0x640001).putExtra("FormWhere", 1);
        SubSetListActivity a = Robolectric.buildActivity(SubSetListActivity.class, start).setup().get();

        a.findViewById(R.id.modifyDevName).performClick();
        idle();
        // The rename dialog is a DialogFragment found by its tag "device", and its input and OK
        // button live in its dialog.
        DialogFragment dlg = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("device");
        ((EditText) dlg.getDialog().findViewById(R.id.etxt_input_value)).setText("Kitchen socket");
        dlg.getDialog().findViewById(R.id.btn_ok).performClick();
        idle();
        assertEquals("modify_success", ShadowToast.getTextOfLatestToast());
        assertTrue(hubTable().contains("Kitchen socket"));

        a.findViewById(R.id.deleteDev).performClick();
        // Deleting asks for confirmation first; the positive button of the latest dialog carries
        // it out.
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_dialog_positive).performClick();
        idle();
        assertEquals("delete_s", ShadowToast.getTextOfLatestToast());
        assertFalse(hubTable().contains("hubsub0000000100"));
        // After the delete the page starts the hub list rather than just finishing.
        Intent back = shadowOf(a).getNextStartedActivity();
        assertEquals(LinkCenterDeviceListActivity.class.getName(), back.getComponent().getClassName());
        // a single task: the hub list already open takes the intent, and shows the list reloaded
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, a.getPackageManager().getActivityInfo(back.getComponent(), 0).launchMode);
        // Before the intent arrives, the open list still shows the renamed socket that has already
        // been deleted from the hub.
        HubPages.layout(hub.get());
        assertTrue(HubPages.shows(hub.get().getWindow().getDecorView(), "Kitchen socket"));
        hub.newIntent(back);
        idle();
        // After newIntent and idle, a fresh layout shows the socket gone.
        HubPages.layout(hub.get());
        assertFalse(HubPages.shows(hub.get().getWindow().getDecorView(), "Kitchen socket"));
    }
}
