/*
 * Opens the door, motion, gas and smoke sensor pages and checks the status text, the big icon
 * resource and the battery label that each page builds from its sub-device record. The record is
 * edited through sub(...).put before a page is reopened, so the page renders from the changed
 * values. The door test creates an open linkage and a close linkage through
 * LinkageGeneralItemActivity. It then checks their stored JSON and turns the open linkage off from
 * the sensor page's check box.
 */
package com.smarthome.module.linkcenter.module.generalsensor.ui;

import static com.smarthome.module.linkcenter.module.linksocket.HubPages.idle;
import static com.smarthome.module.linkcenter.module.linksocket.HubPages.open;
import static com.smarthome.module.linkcenter.module.linksocket.HubPages.shows;
import static com.smarthome.module.linkcenter.module.linksocket.HubPages.stored;
import static com.smarthome.module.linkcenter.module.linksocket.HubPages.sub;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.smarthome.module.linkcenter.module.common.module.msgpush.LinkCenterMsgPushFragment;
import com.smarthome.module.linkcenter.module.linksocket.HubPages;
import com.xm.xmsmarthome.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The door (110), motion (111), gas (114) and smoke (115) sensors opened from the
 * hub list: state and battery, and the door sensor's open/close linkages.
 */
@RunWith(RobolectricTestRunner.class)
public class GeneralSensorsTest {
    /**
     * Sub-device serials, one per sensor page, handed to open and sub.
     */
    private static final String DOOR = "hubsub0000000110";
    private static final String MOTION = "hubsub0000000111";
    private static final String GAS = "hubsub0000000114";
    private static final String SMOKE = "hubsub0000000115";

    @Before
    public void setUp() {
        HubPages.openHub();
    }

    /**
     * Reads a TextView's current text; fails with a cast or null-pointer error if the id is not a
     * TextView on that page.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns the resource id that the ImageView's drawable was built from, using Robolectric's
     * drawable shadow. This lets the tests compare the icon with an R.drawable constant.
     */
    private static int image(Activity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void stateAndBattery() {
        MagnetometerSensorActivity door = open(MagnetometerSensorActivity.class, DOOR);
        assertEquals("Door_Magnet_close", text(door, R.id.statusTxt));
        assertEquals(R.drawable.door_magnet_close, image(door, R.id.bigLogoImg));
        assertTrue(shows(door.getWindow().getDecorView(), "Electricity:high"));
        // Changes the door record's Status to 1; only a newly opened page is expected to show
        // "open", which is why open is called again.
        sub(DOOR).put("Status", 1);
        assertEquals("Door_Magnet_open", text(open(MagnetometerSensorActivity.class, DOOR), R.id.statusTxt));

        sub(MOTION).put("Status", 1);
        BodySensorMainActivity motion = open(BodySensorMainActivity.class, MOTION);
        assertEquals("human_induction open1", text(motion, R.id.txtInfo));
        assertEquals(R.drawable.activity_human_main_on, image(motion, R.id.imgBigLogo));

        GasSensorActivity gas = open(GasSensorActivity.class, GAS);
        assertEquals(R.drawable.activity_gas_main_off, image(gas, R.id.imgBigLogo));

        // Battery value 20 is expected to render as "Electricity:low", while the unchanged door
        // record shows "high".
        sub(SMOKE).put("Batt", 20);
        SmokeSensorMainActivity smoke = open(SmokeSensorMainActivity.class, SMOKE);
        assertEquals("smokeless_induction", text(smoke, R.id.txtInfo));
        assertTrue(shows(smoke.getWindow().getDecorView(), "Electricity:low"));
    }

    @Test
    public void backLeavesTheSensorPage() {
        SmokeSensorMainActivity smoke = open(SmokeSensorMainActivity.class, SMOKE);
        smoke.onBackPressed();
        idle();
        // The back press only takes effect after idle() runs the pending work, so isDestroyed is
        // checked afterwards.
        assertTrue(smoke.isDestroyed());
    }

    @Test
    public void doorOpenAndCloseLinkages() {
        MagnetometerSensorActivity door = open(MagnetometerSensorActivity.class, DOOR);
        // role counts down from 1 to 0, so the open linkage is saved first (index 0, Trigger 1)
        // and the close linkage second (index 1).
        for (int role = 1; role >= 0; role--) {
            door.findViewById(role == 1 ? R.id.relaLayout_open : R.id.relaLayout_close).performClick();
            // getNextStartedActivity takes the intent that the click queued; the item activity is
            // then opened from that same intent, so it sees the extras the sensor page set.
            Intent next = shadowOf(door).getNextStartedActivity();
            assertEquals(LinkageGeneralItemActivity.class.getName(), next.getComponent().getClassName());
            LinkageGeneralItemActivity item = open(LinkageGeneralItemActivity.class, next);
            item.findViewById(R.id.btnOk).performClick();
            // Pressing OK before any action is chosen is refused with this toast, and nothing is
            // saved yet.
            assertEquals("please_select_will_exec_operation", ShadowToast.getTextOfLatestToast());

            HubPages.layout(item);
            item.findViewById(R.id.msgLineView).performClick();
            idle();
            // Unlike the fragment helper in the environment test, this loop keeps the last
            // matching fragment rather than the first one.
            LinkCenterMsgPushFragment push = null;
            for (Fragment f : item.getSupportFragmentManager().getFragments()) {
                if (f instanceof LinkCenterMsgPushFragment) {
                    push = (LinkCenterMsgPushFragment) f;
                }
            }
            ((EditText) push.getView().findViewById(R.id.editTxtMsg)).setText(role == 1 ? "Door opened" : "Door closed");
            push.getView().findViewById(R.id.btnOk).performClick();
            idle();
            item.findViewById(R.id.btnOk).performClick();
            idle();
            assertEquals("save_s", ShadowToast.getTextOfLatestToast());
        }

        JSONArray saved = (JSONArray) stored("LinkCenter.Linkage", DOOR);
        assertEquals(2, saved.size());
        JSONObject sensor = saved.getJSONObject(0).getJSONObject("LinkCenter.Event").getJSONObject("General.Sensor");
        assertEquals(DOOR, sensor.getString("SubSN"));
        assertEquals(1, sensor.getIntValue("Trigger"));
        // Index 1 holds the close linkage, since it was saved on the second pass, with role 0.
        assertEquals("Door closed", saved.getJSONObject(1).getJSONObject("LinkCenter.Action").getJSONObject("Alarm").getString("AlarmMsg"));

        CheckedTextView opened = door.findViewById(R.id.general_open);
        assertTrue(opened.isChecked());
        // the open linkage switched off, kept on the hub
        opened.performClick();
        idle();
        assertFalse(opened.isChecked());
        assertEquals(0, ((JSONArray) stored("LinkCenter.Linkage", DOOR)).getJSONObject(0).getJSONObject("LinkCenter.Event").getIntValue("Enable"));
        // The close linkage, untouched, is still shown checked when the page is reopened.
        assertTrue(((CheckedTextView) open(MagnetometerSensorActivity.class, DOOR).findViewById(R.id.general_close)).isChecked());
    }
}
