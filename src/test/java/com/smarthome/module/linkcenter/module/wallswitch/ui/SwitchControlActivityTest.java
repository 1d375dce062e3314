/*
 * Robolectric tests drive the wall switch page for one hub sub-device. They tap its channel images
 * and check two things: the ControlMask the hub reports through sub, and the drawable each image
 * shows. setUp calls HubPages.openHub before every test, so that open, idle, sub and stored have a
 * hub to act on. The second test adds a schedule through the timing fragment and the channel
 * chooser dialog, then reads the saved timing entry back with stored.
 */
package com.smarthome.module.linkcenter.module.wallswitch.ui;

import static com.smarthome.module.linkcenter.module.linksocket.HubPages.idle;
import static com.smarthome.module.linkcenter.module.linksocket.HubPages.open;
import static com.smarthome.module.linkcenter.module.linksocket.HubPages.stored;
import static com.smarthome.module.linkcenter.module.linksocket.HubPages.sub;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.smarthome.module.linkcenter.module.common.module.timing.BaseTimingItemFragment;
import com.smarthome.module.linkcenter.module.linksocket.HubPages;
import com.xm.xmsmarthome.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The wall switch (hubsub0000000102, three channels) opened from the hub list.
 */
@RunWith(RobolectricTestRunner.class)
public class SwitchControlActivityTest {
    private static final String SWITCH = "hubsub0000000102";

    @Before
    public void setUp() {
        HubPages.openHub();
    }

    @Test
    public void toggleEachChannel() {
        SwitchControlActivity page = open(SwitchControlActivity.class, SWITCH);
        // The order is left, middle, right, and index i matches bit i of ControlMask, as the mask
        // assertions below show.
        int[] ids = {R.id.iv_switch_closeLeft, R.id.iv_switch_closeMiddle, R.id.iv_switch_closeRight};
        // After tap i the mask is expected to be (2 << i) - 1, which gives 1, 3 and 7, so each tap
        // sets one more low bit and keeps the earlier ones.
        for (int i = 0; i < 3; i++) {
            ImageView channel = page.findViewById(ids[i]);
            channel.performClick();
            // idle is called after each tap, so the state is read only after the page has handled
            // the click.
            idle();
            // the channel the user tapped is switched on, the others are left as they are
            assertEquals((2 << i) - 1, sub(SWITCH).getIntValue("ControlMask"));
            assertEquals(R.drawable.switch_open, shadowOf(channel.getDrawable()).getCreatedFromResId());
        }
        ImageView left = page.findViewById(R.id.iv_switch_closeLeft);
        left.performClick();
        idle();
        // A second tap on the left channel clears bit 0: 7 - 1 = 6, and the middle and right
        // channels stay on.
        assertEquals(6, sub(SWITCH).getIntValue("ControlMask"));
        assertEquals(R.drawable.switch_close, shadowOf(left.getDrawable()).getCreatedFromResId());
        // opened again, the page shows what the hub reports
        SwitchControlActivity again = open(SwitchControlActivity.class, SWITCH);
        // A new page for the same device shows the right channel open, because bit 2 is still set
        // in the mask 6 that the hub holds.
        ImageView right = again.findViewById(R.id.iv_switch_closeRight);
        assertEquals(R.drawable.switch_open, shadowOf(right.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void addScheduleWithChooseSwitchDlg() {
        SwitchControlActivity page = open(SwitchControlActivity.class, SWITCH);
        // The add button puts a BaseTimingItemFragment into subReplaceFrameLayout, and the test
        // then reaches it through the fragment manager.
        page.findViewById(R.id.titleAddTxt).performClick();
        idle();
        BaseTimingItemFragment item = (BaseTimingItemFragment) page.getSupportFragmentManager()
                .findFragmentById(R.id.subReplaceFrameLayout);
        // The time 7:30 is stored later as TimeStart 730, that is hour * 100 + minute.
        item.onTimeSelected(7, 30);
        item.onWeekSelected(new boolean[]{true, true, true, true, true, false, false});
        item.getView().findViewById(R.id.adjust_rl).performClick();
        // The chooser is not run by the framework; the test takes its intent and builds the dialog
        // itself from it.
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(ChooseSwitchDlgActivity.class.getName(), chooser.getComponent().getClassName());

        // middle on, the others left alone
        ChooseSwitchDlgActivity dlg = open(ChooseSwitchDlgActivity.class, chooser);
        // The middle label, then the middle image, then OK are clicked in that order, with idle
        // after each click.
        for (int id : new int[]{R.id.checkedTxtMiddle, R.id.checkedImgMiddle, R.id.tv_ok}) {
            dlg.findViewById(id).performClick();
            idle();
        }
        assertTrue(dlg.isFinishing());
        // Clicking btnOk on the fragment is what writes the timing entry.
        item.getView().findViewById(R.id.btnOk).performClick();
        idle();

        JSONObject saved = ((JSONArray) stored("LinkCenter.Timing", SWITCH)).getJSONObject(0);
        assertEquals(730, saved.getIntValue("TimeStart"));
        JSONObject control = saved.getJSONObject("WallSwitch.Control");
        assertEquals(SWITCH, control.getString("SubSN"));
        assertEquals(2, control.getIntValue("ControlMask"));
        // IgnoreMask 5 is 1 + 4, so bits 0 and 2 (left and right) are ignored. ControlMask 2 sets
        // only bit 1, so only the middle channel is driven.
        assertEquals(5, control.getIntValue("IgnoreMask"));
    }
}
