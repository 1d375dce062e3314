/*
 * Drives the hub socket's pages against the simulated hub: power and USB switches, the countdown
 * ring, weekly and one-time timers, the ten-timer limit, and the energy record with its rated
 * power. Each action is idled so its request reaches the hub. The test then checks the socket's
 * record, the stored LinkCenter.Timing list, or a newly opened page that reloads from the hub.
 */
package com.smarthome.module.linkcenter.module.linksocket.ui;

import static com.smarthome.module.linkcenter.module.linksocket.HubPages.idle;
import static com.smarthome.module.linkcenter.module.linksocket.HubPages.open;
import static com.smarthome.module.linkcenter.module.linksocket.HubPages.stored;
import static com.smarthome.module.linkcenter.module.linksocket.HubPages.sub;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lib.DeviceWorld;
import com.smarthome.module.linkcenter.module.linksocket.HubPages;
import com.xm.xmsmarthome.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The hub socket (hubsub0000000100) opened from the hub list.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkSocketSlideActivityTest {
    /**
     * SubSN of the socket record that sub and stored look up.
     */
    private static final String SOCKET = "hubsub0000000100";

    @Before
    public void setUp() {
        HubPages.openHub();
    }

    @Test
    public void powerAndUsbOnOffAndCountdown() {
        LinkSocketSlideActivity page = open(LinkSocketSlideActivity.class, SOCKET);
        // The socket starts switched off.
        assertTrue(page.powerFragment.mOffRB.isChecked());

        page.powerFragment.mOnRB.performClick();
        idle();
        // Power writes Switch and the USB buttons write UsbPower in the same record, each checked
        // after its own idle.
        assertEquals(1, sub(SOCKET).getIntValue("Switch"));
        page.usbFragment.mOnRB.performClick();
        idle();
        assertEquals(1, sub(SOCKET).getIntValue("UsbPower"));
        page.usbFragment.mOffRB.performClick();
        idle();
        assertEquals(0, sub(SOCKET).getIntValue("UsbPower"));

        // the ring released at 30 minutes: the hub turns the power off then, and the page counts down
        page.powerFragment.mSlideRingView.setCountTimes(30);
        page.powerFragment.onSlideEnd(page.powerFragment.mSlideRingView, 30);
        idle();
        assertTrue(page.powerFragment.mSlideRingView.isCountingDown());
        // A second page reads the state back from the hub: on, counting down, with 30 minutes
        // left.
        LinkSocketSlideActivity again = open(LinkSocketSlideActivity.class, SOCKET);
        assertTrue(again.powerFragment.mOnRB.isChecked());
        assertTrue(again.powerFragment.mSlideRingView.isCountingDown());
        assertEquals(30, again.powerFragment.mSlideRingView.getCountTimes());
    }

    /** The socket page with a power timer added: Mondays, 08:30 on, 17:30 off. */
    private static LinkSocketSlideActivity pageWithMondayTimer() {
        LinkSocketSlideActivity page = open(LinkSocketSlideActivity.class, SOCKET);
        // The add icon opens the timer editor; day1 adds Monday and the other fields are left as
        // the editor offers them.
        page.powerFragment.mAddIV.performClick();
        idle();
        page.findViewById(R.id.day1).performClick();
        page.findViewById(R.id.timerset_ok).performClick();
        idle();
        return page;
    }

    @Test
    public void addTimerTask() {
        LinkSocketSlideActivity page = pageWithMondayTimer();

        assertEquals("save_s", ShadowToast.getTextOfLatestToast());
        JSONObject task = ((JSONArray) stored("LinkCenter.Timing", SOCKET)).getJSONObject(0);
        // Monday alone is bit 0, so DayStart is 1. 08:30 is stored as TimeStart 830.
        assertEquals(1, task.getIntValue("DayStart"));
        assertEquals(830, task.getIntValue("TimeStart"));
        assertEquals(SOCKET, task.getJSONObject("PowerSocket.Switch").getString("SubSN"));
        assertEquals(1, page.powerFragment.mTaskLV.getAdapter().getCount());
        // A newly opened page also shows the one task, so the list came from the hub rather than
        // from the first page's memory.
        assertEquals(1, open(LinkSocketSlideActivity.class, SOCKET).powerFragment.mTaskLV.getAdapter().getCount());
    }

    @Test
    public void oneTimeTimerKeepsOneDay() {
        LinkSocketSlideActivity page = open(LinkSocketSlideActivity.class, SOCKET);
        page.powerFragment.mAddIV.performClick();
        idle();
        ((android.widget.RadioButton) page.findViewById(R.id.repeat_one)).setChecked(true);
        page.findViewById(R.id.day3_rb).performClick();
        page.findViewById(R.id.day5_rb).performClick();
        // The expected DayStart is 0x80 | 1 << 4 = 128 + 16 = 144: bit 4 for day5_rb plus 0x80 for
        // the one-time choice.
        page.findViewById(R.id.timerset_ok).performClick();
        idle();
        // once, on Friday only (the later pick replaces the earlier)
        assertEquals(0x80 | 1 << 4, ((JSONArray) stored("LinkCenter.Timing", SOCKET)).getJSONObject(0).getIntValue("DayStart"));
    }

    @Test
    public void deletingTheOnlyTimerEmptiesTheList() {
        LinkSocketSlideActivity page = pageWithMondayTimer();
        // long press, confirm: the page sends the list with the socket marked ModelType -1
        HubPages.layout(page);
        // After layout the list has a child row to pass to the long-click listener, which is
        // called directly.
        android.widget.ListView tasks = page.powerFragment.mTaskLV;
        tasks.getOnItemLongClickListener().onItemLongClick(tasks, tasks.getChildAt(0), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_dialog_positive).performClick();
        idle();
        // The stored list is empty rather than absent, and a reopened page shows no rows.
        assertEquals(0, ((JSONArray) stored("LinkCenter.Timing", SOCKET)).size());
        assertEquals(0, open(LinkSocketSlideActivity.class, SOCKET).powerFragment.mTaskLV.getAdapter().getCount());
    }

    @Test
    public void tenTimersAtMost() {
        JSONArray ten = new JSONArray();
        for (int i = 0; i < 10; i++) {
            // Ten tasks at 08:00 to 08:09 fill the limit before the page opens.
            ten.add(JSON.parseObject("{\"DayStart\":1,\"TimeStart\":" + (800 + i) + ",\"Enable\":1,"
                    + "\"PowerSocket.Switch\":{\"SubSN\":\"" + SOCKET + "\",\"ModelType\":6553601,\"Switch\":1}}"));
        }
        // Written straight into the hub under LinkCenter.Timing before the page opens.
        DeviceWorld.get().putConfig(HubPages.HUB, "LinkCenter.Timing", ten);
        LinkSocketSlideActivity page = open(LinkSocketSlideActivity.class, SOCKET);
        assertEquals(10, page.powerFragment.mTaskLV.getAdapter().getCount());
        page.powerFragment.mAddIV.performClick();
        idle();
        assertEquals("Task_Too_Many", ShadowToast.getTextOfLatestToast());
        // The limit toast is shown instead of the editor, so timerset_ok is absent from the page.
        assertEquals(null, page.findViewById(R.id.timerset_ok));
    }

    @Test
    public void energyRecordAndRatedPower() {
        JSONObject record = JSON.parseObject("{\"TotalEnergy\":120000,\"TotalTime\":90061,\"EnergyOfThisMon\":60000,"
                + "\"TimeOfThisMon\":3600,\"EnergyRecently\":6000,\"TimeRecently\":600,\"DeviceType\":0,\"DevicePower\":0}");
        // Merged into the socket record so the settings and energy pages read these values.
        sub(SOCKET).putAll(record);

        LinkSocketSetListActivity settings = open(LinkSocketSetListActivity.class,
                HubPages.intent(LinkSocketSetListActivity.class, SOCKET));
        // The workrecord entry is found by its text among clickable views, and the activity it
        // starts is opened with the same intent.
        HubPages.clickable(settings.getWindow().getDecorView(), "workrecord").performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        LinkSocketGetElectricActivity electric = open(LinkSocketGetElectricActivity.class, next);
        // The expected texts match raw energy divided by 60000: 120000 shows as 2.0000 and 6000 as
        // 0.1000.
        assertEquals("2.0000degree", text(electric, R.id.TotalEnergy));
        assertEquals("1day21hour1minute1second", text(electric, R.id.TotalTime));
        assertEquals("0.1000degree", text(electric, R.id.EnergyRecently));

        electric.findViewById(R.id.work_set_rl).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.modify_power)).setText("1500");
        // Saving a rated power of 1500 shows Save_Success and 1500W. A page opened again with the
        // same intent also shows 1500W, read back from the hub.
        ShadowDialog.getLatestDialog().findViewById(R.id.right_btn).performClick();
        idle();
        assertEquals("Save_Success", ShadowToast.getTextOfLatestToast());
        assertEquals("1500W", text(electric, R.id.DevicePower));
        assertEquals("1500W", text(open(LinkSocketGetElectricActivity.class, next), R.id.DevicePower));
    }

    private static String text(android.app.Activity a, int id) {
        return ((android.widget.TextView) a.findViewById(id)).getText().toString();
    }
}
