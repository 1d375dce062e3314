/*
 * Robolectric tests of the hub's device list, plus static helpers (HUB, idle(), row()) that other
 * test classes in the package import. Each test resets DeviceWorld and makes HUB the current
 * device. open() builds the list, drops its item animator and drains the looper. Rows are found by
 * their name text through row(), which lays the screen out first so each row has a child view.
 * Tests tap or long-press rows, then read the next started Intent, the latest Toast, PopupWindow
 * or rename DialogFragment, and check both the list and the hub's records in DeviceWorld.
 */
package com.smarthome.module.linkcenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lib.DeviceWorld;
import com.mobile.myeye.data.DeviceManager;
import com.smarthome.module.linkcenter.module.linksocket.ui.LinkSocketSlideActivity;
import com.smarthome.module.linkcenter.state.LinkCenterState;
import com.xm.xmsmarthome.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LinkCenterDeviceListActivityTest {
    /**
     * Serial of the seeded hub; other test classes import it statically so they all address the
     * same device.
     */
    static final String HUB = "hub0000000000001";

    @Before
    public void setUp() {
        DeviceWorld.reset();
        DeviceManager.getInstance().setCurrentDevId(HUB);
    }

    static void idle() {
        // Runs every task queued on the main looper, so callbacks the screens posted are handled
        // before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the screen out tall enough for every row to have a view. */
    static void layout(Activity a) {
        View root = a.getWindow().getDecorView();
        // Exact measure specs of 1080 by 5000 px: a RecyclerView only binds child views for rows
        // inside its bounds, and row() searches only existing children, so the tall height lets
        // every row be found.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 5000);
    }

    static View row(Activity a, String namePrefix) {
        layout(a);
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // Matches by prefix because a name can carry a suffix such as " (Online)"; the first child
        // that matches wins, and null means no bound row shows it, which tests use to prove a row
        // is gone.
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView name = rv.getChildAt(i).findViewById(R.id.txtDevName);
            if (name != null && name.getText().toString().startsWith(namePrefix)) {
                return rv.getChildAt(i);
            }
        }
        return null;
    }

    private LinkCenterDeviceListActivity open() {
        LinkCenterDeviceListActivity a = Robolectric.buildActivity(LinkCenterDeviceListActivity.class).setup().get();
        ((RecyclerView) a.findViewById(R.id.recyclerView)).setItemAnimator(null);
        idle();
        return a;
    }

    private void linkCamera(String name) {
        JSONObject cam = new JSONObject();
        cam.put("SN", "cam0000000000001");
        cam.put("DeviceType", 0);
        cam.put("DevName", name);
        cam.put("Status", 1);
        JSONArray list = new JSONArray();
        list.add(cam);
        // The hub's list then holds only this camera, stored under the config name the list shows
        // linked Wi-Fi devices from.
        DeviceWorld.get().putConfig(HUB, "LinkCenter.SubdevList", list);
    }

    @Test
    public void listsTheHubsDevicesAndOpensTheTappedOne() {
        linkCamera("Living room");
        LinkCenterDeviceListActivity a = open();

        assertNotNull(row(a, "Hall socket"));
        assertNotNull(row(a, "Smoke sensor"));
        assertNotNull(row(a, "Living room"));
        // The hub itself must not appear as a row of its own list.
        assertNull(row(a, "Smart hub"));

        row(a, "Hall socket").performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LinkSocketSlideActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("hubsub0000000100", next.getStringExtra("SubSN"));
        assertEquals(1, next.getIntExtra("FormWhere", -1));
        assertEquals("hubsub0000000100", LinkCenterState.getInstance().getSn());
        // The upper 16 bits of the model type must hold 100, the same number that ends the
        // socket's serial hubsub0000000100.
        assertEquals(100, LinkCenterState.getInstance().getModelType() >> 16);
    }

    @Test
    public void anOfflineSubDeviceIsNotOpened() {
        LinkCenterDeviceListActivity a = open();
        row(a, "Gas sensor").performClick();
        // The gas sensor is expected to be offline in the seed, so tapping it starts no screen and
        // only shows the not-online toast.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("Device_not_online", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSubDeviceWaitingForItsUpgradeOpensItsAboutPageAndIsNotDeleted() {
        // Index 4 depends on DeviceWorld's seed; the next assertion makes sure it still holds the
        // curtain before its Activity is set to 2.
        JSONObject curtain = (JSONObject) DeviceWorld.get().device(HUB).subDevices.get(4);
        assertEquals("hubsub0000000103", curtain.getString("SubSN"));
        curtain.put("Activity", 2);
        LinkCenterDeviceListActivity a = open();

        row(a, "Curtain").performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(DeviceAboutActivity.class.getName(), next.getComponent().getClassName());
        // The record's Activity 2 is passed on as the Active extra, and while it holds, delete
        // from the long-press menu is refused with a toast.
        assertEquals(2, next.getIntExtra("Active", 0));

        row(a, "Curtain").performLongClick();
        popup().getContentView().findViewById(R.id.delete).performClick();
        assertEquals("wait_upgrade_not_del", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void renamesAndDeletesASubDeviceFromItsLongPressMenu() {
        LinkCenterDeviceListActivity a = open();
        row(a, "Hall socket").performLongClick();
        popup().getContentView().findViewById(R.id.modify).performClick();
        // The rename goes through the dialog fragment; the toast, the list row and the hub's
        // records must all carry the new name.
        confirmName(a, "Kitchen socket");
        assertEquals("modify_success", ShadowToast.getTextOfLatestToast());
        assertNotNull(row(a, "Kitchen socket"));
        assertTrue(DeviceWorld.get().device(HUB).subDevices.toString().contains("Kitchen socket"));

        row(a, "Kitchen socket").performLongClick();
        popup().getContentView().findViewById(R.id.delete).performClick();
        // Delete asks for confirmation first; after its positive button and idle, the row is gone
        // and the socket's serial is no longer in the hub's records.
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_dialog_positive).performClick();
        idle();
        assertEquals("delete_s", ShadowToast.getTextOfLatestToast());
        assertNull(row(a, "Kitchen socket"));
        assertFalse(DeviceWorld.get().device(HUB).subDevices.toString().contains("hubsub0000000100"));
    }

    @Test
    public void renamesAndUnlinksALinkedWifiDevice() {
        linkCamera("Living room");
        LinkCenterDeviceListActivity a = open();

        // A linked Wi-Fi device answers a plain tap with a popup holding rename and delete
        // buttons; its edits land in the hub's config list, not in subDevices.
        row(a, "Living room").performClick();
        popup().getContentView().findViewById(R.id.btnModifyName).performClick();
        confirmName(a, "Porch camera");
        assertNotNull(row(a, "Porch camera"));
        assertTrue(DeviceWorld.get().config(HUB, "LinkCenter.SubdevList").toString().contains("Porch camera"));

        row(a, "Porch camera").performClick();
        popup().getContentView().findViewById(R.id.btnDelete).performClick();
        idle();
        assertNull(row(a, "Porch camera"));
        assertFalse(DeviceWorld.get().config(HUB, "LinkCenter.SubdevList").toString().contains("cam0000000000001"));
    }

    static PopupWindow popup() {
        // Robolectric records popup windows on the application shadow; this returns the most
        // recent one, so call it right after the tap that opens the popup.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Types a name into the open rename dialog and confirms it. */
    static void confirmName(Activity a, String name) {
        // The rename dialog is added by a fragment transaction that only commits when the looper
        // runs, so without this idle findFragmentByTag would return null.
        idle();
        DialogFragment dlg = (DialogFragment) ((android.support.v4.app.FragmentActivity) a)
                .getSupportFragmentManager().findFragmentByTag("device");
        EditText input = dlg.getDialog().findViewById(R.id.etxt_input_value);
        input.setText(name);
        dlg.getDialog().findViewById(R.id.btn_ok).performClick();
        // Lets the rename request and its answer finish before the caller checks the toast or the
        // list.
        idle();
    }
}
