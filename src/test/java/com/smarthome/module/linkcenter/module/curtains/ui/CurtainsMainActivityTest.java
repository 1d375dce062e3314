/*
 * Tests the curtain's control page and its schedule editor. Each test resets the hub through
 * HubPages.openHub(), opens the page for the curtain with HubPages.open, then taps buttons and
 * drains the looper. Results are read as the command last sent to the sub-device through sub(...),
 * the stored timing list through stored(...), or the drawable resource Robolectric records a
 * button's image was created from.
 */
package com.smarthome.module.linkcenter.module.curtains.ui;

import static com.smarthome.module.linkcenter.module.linksocket.HubPages.idle;
import static com.smarthome.module.linkcenter.module.linksocket.HubPages.open;
import static com.smarthome.module.linkcenter.module.linksocket.HubPages.stored;
import static com.smarthome.module.linkcenter.module.linksocket.HubPages.sub;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.smarthome.module.linkcenter.module.common.module.timing.BaseTimingItemFragment;
import com.lib.DeviceWorld;
import com.smarthome.module.linkcenter.module.linksocket.HubPages;
import org.robolectric.shadows.ShadowDialog;
import com.xm.xmsmarthome.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The curtain (hubsub0000000103, closed) opened from the hub list.
 */
@RunWith(RobolectricTestRunner.class)
public class CurtainsMainActivityTest {
    private static final String CURTAIN = "hubsub0000000103";

    @Before
    public void setUp() {
        HubPages.openHub();
    }

    @Test
    public void openPauseClose() {
        CurtainsMainActivity page = open(CurtainsMainActivity.class, CURTAIN);
        ImageView close = page.findViewById(R.id.iv_curtain_close);
        // The seeded curtain is closed, so the close button starts in its pressed image.
        assertEquals(R.drawable.curtain_close_touch, shadowOf(close.getDrawable()).getCreatedFromResId());

        // Parallel arrays read by the same index: button i must send commands[i] and then show
        // shown[i].
        int[] buttons = {R.id.iv_curtain_open, R.id.iv_curtain_pause, R.id.iv_curtain_close};
        int[] shown = {R.drawable.curtain_open_touch, R.drawable.curtain_pause_touch, R.drawable.curtain_close_touch};
        String[] commands = {"OPEN", "PAUSE", "CLOSE"};
        for (int i = 0; i < 3; i++) {
            ImageView button = page.findViewById(buttons[i]);
            button.performClick();
            // Idle before the assertions so the command's answer arrives and the image is updated.
            idle();
            assertEquals(commands[i], sub(CURTAIN).getString("Command"));
            assertEquals(shown[i], shadowOf(button.getDrawable()).getCreatedFromResId());
        }
    }

    /** A button tapped while a command is on its way is not sent, so it is not shown and can be tapped again. */
    @Test
    public void aTapWhileACommandIsSentIsNotShown() {
        CurtainsMainActivity page = open(CurtainsMainActivity.class, CURTAIN);
        ImageView open = page.findViewById(R.id.iv_curtain_open);
        ImageView pause = page.findViewById(R.id.iv_curtain_pause);
        open.performClick();
        // Tapped before idle, while the open command is still on its way, so the pause tap is
        // dropped: only OPEN is recorded and open keeps its pressed image.
        pause.performClick();
        idle();
        assertEquals("OPEN", sub(CURTAIN).getString("Command"));
        assertEquals(R.drawable.curtain_open_touch, shadowOf(open.getDrawable()).getCreatedFromResId());
        // Once idle has let the open command finish, the same pause tap goes through.
        pause.performClick();
        idle();
        assertEquals("PAUSE", sub(CURTAIN).getString("Command"));
    }

    @Test
    public void hubOfflineShowsTheErrorDialog() {
        // With the hub offline, opening the page must show an error dialog whose view tree holds
        // the text -10005.
        DeviceWorld.get().device(HubPages.HUB).online = false;
        open(CurtainsMainActivity.class, CURTAIN);
        android.app.Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        assertTrue(HubPages.shows(error.getWindow().getDecorView(), "-10005"));
    }

    @Test
    public void addScheduleWithChooseCurtainControlDlg() {
        CurtainsMainActivity page = open(CurtainsMainActivity.class, CURTAIN);
        page.findViewById(R.id.titleAddTxt).performClick();
        idle();
        BaseTimingItemFragment item = (BaseTimingItemFragment) page.getSupportFragmentManager()
                .findFragmentById(R.id.subReplaceFrameLayout);
        // 20:00 on all seven days; it is saved as TimeStart 2000, that is 20 * 100 + 0.
        item.onTimeSelected(20, 0);
        item.onWeekSelected(new boolean[]{true, true, true, true, true, true, true});
        item.getView().findViewById(R.id.adjust_rl).performClick();
        // The adjust row starts the choice dialog as an activity; it is opened here with the very
        // intent the page asked for.
        Intent chooser = shadowOf(page).getNextStartedActivity();
        ChooseCurtainControlDlgActivity dlg = open(ChooseCurtainControlDlgActivity.class, chooser);
        dlg.findViewById(R.id.rl_close).performClick();
        // Choosing close and then OK finishes the dialog, and the timing item then shows "Off".
        dlg.findViewById(R.id.tv_ok).performClick();
        idle();
        assertTrue(dlg.isFinishing());
        assertEquals("Off", ((TextView) item.getView().findViewById(R.id.txt_choose_status)).getText().toString());
        item.getView().findViewById(R.id.btnOk).performClick();
        idle();

        // The first stored timing entry for the curtain must hold the start time and a
        // Curtains.Control with CLOSE and the curtain's serial.
        JSONObject saved = ((JSONArray) stored("LinkCenter.Timing", CURTAIN)).getJSONObject(0);
        assertEquals(2000, saved.getIntValue("TimeStart"));
        JSONObject control = saved.getJSONObject("Curtains.Control");
        assertEquals("CLOSE", control.getString("Command"));
        assertEquals(CURTAIN, control.getString("SubSN"));
    }
}
