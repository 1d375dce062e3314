/*
 * Tests the air-conditioner remote page of the IR blaster, using the shared IR serial and the
 * seedRemotes, grid and next helpers from InfraredRemoteActivityTest. Each test seeds one remote
 * whose id is AC0001, opens it from the remote list, clicks the controls, and checks both the text
 * shown and the Command string written to the blaster's sub record. Rx io and computation work
 * runs in place for the length of each test. The handlers are reset afterwards, so the swap does
 * not leak into other tests. Further tests cover a schedule saved under LinkCenter.Timing and the
 * remote returned as a RemoteAutoSend when it is picked as a rule's action.
 */
package com.smarthome.module.linkcenter.module.infrared.ui;

import static com.smarthome.module.linkcenter.module.infrared.ui.InfraredRemoteActivityTest.IR;
import static com.smarthome.module.linkcenter.module.infrared.ui.InfraredRemoteActivityTest.grid;
import static com.smarthome.module.linkcenter.module.infrared.ui.InfraredRemoteActivityTest.next;
import static com.smarthome.module.linkcenter.module.infrared.ui.InfraredRemoteActivityTest.seedRemotes;
import static com.smarthome.module.linkcenter.module.linksocket.HubPages.idle;
import static com.smarthome.module.linkcenter.module.linksocket.HubPages.open;
import static com.smarthome.module.linkcenter.module.linksocket.HubPages.stored;
import static com.smarthome.module.linkcenter.module.linksocket.HubPages.sub;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.smarthome.module.linkcenter.module.linksocket.HubPages;
import com.smarthome.module.linkcenter.module.smartbutton.entity.RemoteAutoSend;
import com.smarthome.widget.NumberPicker;
import com.xm.xmsmarthome.R;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A saved air-conditioner remote of the IR blaster (power, mode, temperature, fan),
 * its schedules, and the same remote picked as a rule's action.
 */
@RunWith(RobolectricTestRunner.class)
public class AirConditionerRemoteActivityTest {

    @Before
    public void setUp() {
        HubPages.openHub();
        // trampoline makes scheduled Rx work run on the calling thread, so commands and results
        // are in place when the click returns or after idle().
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(s -> Schedulers.trampoline());
        // The text before the colon is shown as the remote's name, and the part after it (AC0001)
        // starts the commands the page sends.
        seedRemotes("Bedroom AC:AC0001");
    }

    @After
    public void tearDown() {
        // Puts Rx's default schedulers back so that the next test class does not inherit the
        // in-place handlers.
        RxJavaPlugins.reset();
    }

    /**
     * Opens a fresh remote list each time, lays out its grid, and clicks cell 0, the first seeded
     * remote. It returns the air-conditioner activity that this click starts, or fails if another
     * activity was started.
     */
    private AirConditionerRemoteActivity openRemote() {
        InfraredRemoteActivity list = open(InfraredRemoteActivity.class, IR);
        GridView grid = grid(list);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        return next(list, AirConditionerRemoteActivity.class);
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void powerModeTemperatureFan() {
        AirConditionerRemoteActivity ac = openRemote();
        assertEquals("26", text(ac, R.id.tem_tv));
        assertEquals("Auto", text(ac, R.id.tv_wind));

        ac.findViewById(R.id.on_off_iv).performClick();
        idle();
        // The power click writes this Command to the blaster record; its last fields show 26 and
        // 0, matching the "26" shown and the Auto fan.
        assertEquals("AC0001:800:1:0:26:0", sub(IR).getString("Command"));
        ac.findViewById(R.id.temp_plus_iv).performClick();
        idle();
        assertEquals("27", text(ac, R.id.tem_tv));
        ac.findViewById(R.id.cool_model_iv).performClick();
        idle();
        assertEquals("Cool", text(ac, R.id.mode_tv));
        ac.findViewById(R.id.wind_speed).performClick();
        idle();
        assertEquals("1", text(ac, R.id.tv_wind));
        // After plus, cool and fan, the same command ends in 27 and 1, matching the temperature
        // and fan speed now shown.
        assertEquals("AC0001:833:1:1:27:1", sub(IR).getString("Command"));

        // the state is kept for this remote: opened again it shows the same
        AirConditionerRemoteActivity again = openRemote();
        assertEquals("27", text(again, R.id.tem_tv));
        assertEquals("Cool", text(again, R.id.mode_tv));
    }

    @Test
    public void unknownRemoteIdShowsError() {
        // Replaces the seeded remote with one whose id is not known, so loading the remote is
        // expected to fail with a toast.
        seedRemotes("Bedroom AC:ZZ9999");
        openRemote();
        assertEquals("get_remote_f", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void temperatureStaysWithin16To30() {
        AirConditionerRemoteActivity ac = openRemote();
        // Four presses from the starting 26 give 26 + 4 = 30, the top of the range.
        for (int i = 0; i < 4; i++) {
            ac.findViewById(R.id.temp_plus_iv).performClick();
            idle();
        }
        assertEquals("30", text(ac, R.id.tem_tv));
        // The last command sent is captured here, so the test can show that the refused press
        // sends nothing new.
        String sent = sub(IR).getString("Command");
        ac.findViewById(R.id.temp_plus_iv).performClick();
        idle();
        assertEquals("adjust_temp_prompt", ShadowToast.getTextOfLatestToast());
        assertEquals("30", text(ac, R.id.tem_tv));
        assertEquals(sent, sub(IR).getString("Command"));
    }

    @Test
    public void addSchedule() {
        AirConditionerRemoteActivity ac = openRemote();
        ac.findViewById(R.id.set_tv).performClick();
        InfRemTimingListActivity timings = next(ac, InfRemTimingListActivity.class);
        // With no schedules yet, the empty-list text is visible.
        assertEquals(android.view.View.VISIBLE, timings.findViewById(R.id.tv_notask).getVisibility());

        timings.findViewById(R.id.btn_add_task).performClick();
        InfRemTimingSetActivity task = next(timings, InfRemTimingSetActivity.class);
        task.findViewById(R.id.time_open_rl).performClick();
        ((NumberPicker) task.findViewById(R.id.numpicker_hour)).setValue(7);
        ((NumberPicker) task.findViewById(R.id.numpicker_min)).setValue(30);
        task.findViewById(R.id.tv_sure).performClick();
        // the week screen answers Monday to Friday
        task.findViewById(R.id.date_open_rl).performClick();
        // The week screen is never run; its result is handed straight back with result code 2 and
        // a Date extra, which is saved as DayStart.
        shadowOf(task).receiveResult(shadowOf(task).getNextStartedActivity(), 2, new Intent().putExtra("Date", 0x1F));
        // the action: the remote's panel, power on, done
        task.findViewById(R.id.adjust_rl).performClick();
        Intent actionIntent = shadowOf(task).getNextStartedActivity();
        // The action screen is opened from the queued intent, and its result is then fed back to
        // the schedule screen as if it had returned.
        InfRemTimingSetActionActivity action = open(InfRemTimingSetActionActivity.class, actionIntent);
        action.findViewById(R.id.on_off_iv).performClick();
        action.findViewById(R.id.set_tv).performClick();
        idle();
        shadowOf(task).receiveResult(actionIntent, shadowOf(action).getResultCode(), shadowOf(action).getResultIntent());
        assertEquals("On Auto 26\u2103 Wind_speedAuto", text(task, R.id.action_tv));
        task.findViewById(R.id.btn_sure_task).performClick();
        idle();

        JSONObject saved = ((JSONArray) stored("LinkCenter.Timing", IR)).getJSONObject(0);
        assertEquals(730, saved.getIntValue("TimeStart"));
        assertEquals(0x1F, saved.getIntValue("DayStart"));
        JSONObject send = saved.getJSONObject("Remote.AutoSend");
        assertEquals("Bedroom AC:AC0001", send.getString("RemoteName"));
        // The saved command equals the one sent by a single power click at the defaults (26,
        // Auto).
        assertEquals("AC0001:800:1:0:26:0", send.getString("Command"));
        assertEquals(1, ((ListView) timings.findViewById(R.id.lv_timingtask_list)).getAdapter().getCount());
    }

    @Test
    public void pickedAsRuleAction() {
        // With isLinkage set, the list opens in picker mode and the add cell is dropped, leaving
        // only the one seeded remote.
        InfraredRemoteActivity list = open(InfraredRemoteActivity.class,
                HubPages.intent(InfraredRemoteActivity.class, IR).putExtra("isLinkage", true));
        GridView grid = grid(list);
        assertEquals(1, grid.getAdapter().getCount());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent actionIntent = shadowOf(list).getNextStartedActivity();
        InfRemTimingSetActionActivity action = open(InfRemTimingSetActionActivity.class, actionIntent);
        action.findViewById(R.id.on_off_iv).performClick();
        // One minus press from the default 26 gives the 25 found in the picked command and its
        // detail text.
        action.findViewById(R.id.temp_minus_iv).performClick();
        action.findViewById(R.id.set_tv).performClick();
        idle();
        assertEquals(101, shadowOf(action).getResultCode());

        // Passing back result code 101 makes the list finish and return the chosen remote as a
        // RemoteAutoSend under "Data".
        shadowOf(list).receiveResult(actionIntent, 101, shadowOf(action).getResultIntent());
        assertTrue(list.isFinishing());
        RemoteAutoSend picked = shadowOf(list).getResultIntent().getParcelableExtra("Data");
        assertEquals(IR, picked.getSubSN());
        assertEquals("Bedroom AC:AC0001", picked.getRemoteName());
        assertEquals("On;Auto;25;Auto", picked.getCmdDetail());
        assertEquals("AC0001:812:1:0:25:0", picked.getCommand());
    }
}
