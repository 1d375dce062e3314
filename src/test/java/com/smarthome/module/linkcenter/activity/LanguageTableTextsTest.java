/*
 * Checks two texts the screens build rather than show whole: a linked Wi-Fi device's row name with
 * its status added, and the smart button's upgrade prompt with its first sentence coloured. Both
 * tests start from a reset DeviceWorld with the hub as the current device, set the hub state the
 * screen reads, open the screen with Robolectric and drain the main looper before reading views.
 */
package com.smarthome.module.linkcenter.activity;

import static com.smarthome.module.linkcenter.activity.LinkCenterDeviceListActivityTest.HUB;
import static com.smarthome.module.linkcenter.activity.LinkCenterDeviceListActivityTest.idle;
import static com.smarthome.module.linkcenter.activity.LinkCenterDeviceListActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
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
import org.robolectric.shadows.ShadowDialog;

/** Texts the code formats or highlights come from the app's language table. */
@RunWith(RobolectricTestRunner.class)
public class LanguageTableTextsTest {
    private static final String BUTTON = "hubsub0000000105";

    @Before
    public void setUp() {
        DeviceWorld.reset();
        DeviceManager.getInstance().setCurrentDevId(HUB);
        // Resets the singleton value, which DeviceAboutActivityTest sets to 8, so no earlier test
        // changes what the about page offers.
        DeviceManager.getInstance().devIdNum = 0;
    }

    @Test
    public void aLinkedWifiDeviceRowShowsItsStatus() {
        JSONObject cam = new JSONObject();
        cam.put("SN", "cam0000000000001");
        cam.put("DeviceType", 0);
        cam.put("DevName", "Living room");
        cam.put("Status", 1);
        JSONArray list = new JSONArray();
        list.add(cam);
        // Replaces the hub's linked-device list with one camera whose Status is 1; its row is
        // expected to read the name followed by " (Online)".
        DeviceWorld.get().putConfig(HUB, "LinkCenter.SubdevList", list);

        LinkCenterDeviceListActivity a = Robolectric.buildActivity(LinkCenterDeviceListActivity.class).setup().get();
        ((RecyclerView) a.findViewById(R.id.recyclerView)).setItemAnimator(null);
        idle();

        TextView name = row(a, "Living room").findViewById(R.id.txtDevName);
        assertEquals("Living room (Online)", name.getText().toString());
    }

    @Test
    public void theSmartButtonsUpgradePromptHighlightsItsFirstSentenceAndStartsTheUpgrade() {
        // The button is put in the hub's set of sub-devices waiting for an upgrade before the page
        // opens; confirming the prompt later must take it out again.
        DeviceWorld.get().device(HUB).subUpgrades.add(BUTTON);
        Intent start = new Intent().putExtra("SubSN", BUTTON).putExtra("SubDevType", 105).putExtra("Active", 1);
        DeviceAboutActivity a = Robolectric.buildActivity(DeviceAboutActivity.class, start).setup().get();
        idle();

        a.findViewById(R.id.rl_dev_about_video_update).performClick();
        TextView prompt = ShadowDialog.getLatestDialog().findViewById(R.id.content_tv);
        Spanned text = (Spanned) prompt.getText();
        // Takes the first ForegroundColorSpan of the prompt; its start and end must cover exactly
        // the wake-up sentence, so a span placed anywhere else fails the comparison below.
        ForegroundColorSpan red = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        assertEquals("Press the smart button once to wake it up, then tap \"OK\".",
                text.subSequence(text.getSpanStart(red), text.getSpanEnd(red)).toString());

        ShadowDialog.getLatestDialog().findViewById(R.id.right_btn).performClick();
        idle();
        assertFalse(DeviceWorld.get().device(HUB).subUpgrades.contains(BUTTON));
    }
}
