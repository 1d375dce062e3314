package com.smarthome.module.linkcenter.activity;

import static com.smarthome.module.linkcenter.activity.LinkCenterDeviceListActivityTest.HUB;
import static com.smarthome.module.linkcenter.activity.LinkCenterDeviceListActivityTest.idle;
import static com.smarthome.module.linkcenter.activity.LinkCenterDeviceListActivityTest.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lib.DeviceWorld;
import com.mobile.myeye.data.DeviceManager;
import com.xm.xmsmarthome.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConNorDevActivityTest {
    static final String CAMERA = "cam0000000000003";

    @Before
    public void setUp() {
        DeviceWorld.reset();
        // The activity acts on the current device, so the hub must be set before it is built.
        DeviceManager.getInstance().setCurrentDevId(HUB);
    }

    /** Opens the LAN list from the hub's "link a Wi-Fi device" screen and links CAMERA with password. */
    private void linkCamera(String password) {
        ConNorDevActivity a = Robolectric.buildActivity(ConNorDevActivity.class,
                new Intent().putExtra("handleMode", 0)).setup().get();
        idle();
        a.findViewById(R.id.lineLayoutLinkWifiDev).performClick();
        // A RecyclerView creates its row views only in a layout pass, so the rows are read after
        // it.
        layout(a);
        RecyclerView rv = a.findViewById(R.id.recyView);
        View camera = null;
        // Only laid-out rows are searched; if several rows show the camera's serial number, the
        // last one is used.
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView name = rv.getChildAt(i).findViewById(R.id.link_center_device_tv);
            if (CAMERA.equals(name.getText().toString())) {
                camera = rv.getChildAt(i);
            }
        }
        assertNotNull(camera);
        camera.performClick();
        idle();
        DialogFragment dlg = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("PwdErrorDialog");
        ((EditText) dlg.getDialog().findViewById(R.id.editInputPass)).setText(password);
        dlg.getDialog().findViewById(R.id.btnDigOk).performClick();
        idle();
    }

    private JSONObject linkedCamera() {
        JSONArray list = (JSONArray) DeviceWorld.get().configData(HUB, "LinkCenter.SubdevList");
        // A missing list skips the loop, so the method returns null both for no list and for no
        // matching entry.
        for (int i = 0; list != null && i < list.size(); i++) {
            if (CAMERA.equals(list.getJSONObject(i).getString("SN"))) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    @Test
    public void linksALanCameraToTheHubWithItsPassword() {
        // An empty password links the camera here; the other test sets a password on the camera
        // first.
        linkCamera("");

        assertEquals("Add_dev_s", ShadowToast.getTextOfLatestToast());
        assertEquals(1, linkedCamera().getIntValue("Status"));
        LinkCenterDeviceListActivity hub = Robolectric.buildActivity(LinkCenterDeviceListActivity.class).setup().get();
        idle();
        // The hub's device list, built afresh, shows the linked camera under the name New camera.
        assertNotNull(LinkCenterDeviceListActivityTest.row(hub, "New camera"));
    }

    @Test
    public void aWrongPasswordLeavesTheLinkedCameraUnusable() {
        // The password is set before linking, so the typed wrong password no longer matches and
        // the stored Status differs from the successful case.
        DeviceWorld.get().setDevicePassword(CAMERA, "secret");
        linkCamera("wrong");
        assertEquals(2, linkedCamera().getIntValue("Status"));
    }
}
