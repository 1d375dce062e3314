/*
 * Robolectric tests walk through the bulb's timer-task screens. The path runs from the settings
 * grid to the task list, then to the add page with its time pickers, day chooser and adjust
 * dialog, and back to the list to edit, enable and delete. Each screen is built by hand from the
 * intent the screen before it started, and answer hands its result back to the caller. Tasks are
 * read from the PowerSocket.Timing config in DeviceWorld. setUp seeds that config as an empty
 * array, and the later tests replace it with one-off or five-task data before the list is built.
 */
package com.smarthome.module.scenelamp.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lib.DeviceWorld;
import com.mobile.myeye.activity.MonitorActivitySupport;
import com.xm.xmsmarthome.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The Wi-Fi bulb's timer tasks ("PowerSocket.Timing"), from the bulb's settings page.
 */
@RunWith(RobolectricTestRunner.class)
public class BulbTimerTasksTest {
    private static final String SN = "bulb000000000001";
    private DeviceWorld world;

    @Before
    public void setUp() {
        DeviceWorld.reset();
        world = DeviceWorld.get();
        // An empty array makes the list start with zero rows.
        world.putConfig(SN, "PowerSocket.Timing", new JSONArray());
        MonitorActivitySupport.openDevice(SN, 2);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JSONArray tasks() {
        // Read again at each call, so every assertion sees the latest stored value.
        return (JSONArray) world.configData(SN, "PowerSocket.Timing");
    }

    /** Picks a time with the page's own picker. */
    private static void pickTime(TimingTaskAddActivity page, int rowId, int hour, int minute) {
        // Clicking the row opens the picker. Its hour and minute are then set, and tv_sure
        // confirms them.
        page.findViewById(rowId).performClick();
        ((NumberPicker) page.findViewById(R.id.numpicker_hour)).setValue(hour);
        ((NumberPicker) page.findViewById(R.id.numpicker_min)).setValue(minute);
        page.findViewById(R.id.tv_sure).performClick();
    }

    /** Returns what the started screen hands back, as the caller receives it. */
    private static void answer(Activity caller, Activity screen) {
        // getNextStartedActivity removes the intent it returns. That is why the screens are built
        // with peekNextStartedActivity, which leaves the intent in place for answer to take later.
        Intent started = shadowOf(caller).getNextStartedActivity();
        shadowOf(caller).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void tasksAreAddedEditedSwitchedAndDeleted() {
        Activity settings = Robolectric.buildActivity(SmartLightSettingsActivity.class).setup().get();
        GridView grid = settings.findViewById(R.id.img_gv);
        // Position 0 of the settings grid starts the task list.
        grid.performItemClick(null, 0, 0);
        Intent listIntent = shadowOf(settings).getNextStartedActivity();
        assertEquals(TimingTaskListActivity.class.getName(), listIntent.getComponent().getClassName());
        TimingTaskListActivity list = Robolectric.buildActivity(TimingTaskListActivity.class, listIntent).setup().get();
        idle();
        ListView rows = list.findViewById(R.id.lv_timingtask_list);
        assertEquals(0, rows.getAdapter().getCount());

        // Add: 07:30 on, 22:15 off, Monday to Friday, in colour.
        list.findViewById(R.id.btn_add_task).performClick();
        Intent addIntent = shadowOf(list).peekNextStartedActivity();
        TimingTaskAddActivity add = Robolectric.buildActivity(TimingTaskAddActivity.class, addIntent).setup().get();
        pickTime(add, R.id.time_open_rl, 7, 30);
        pickTime(add, R.id.time_close_rl, 22, 15);
        add.findViewById(R.id.date_open_rl).performClick();
        TimingTaskDateSelectActivity days = Robolectric.buildActivity(TimingTaskDateSelectActivity.class,
                shadowOf(add).peekNextStartedActivity()).setup().get();
        ListView week = days.findViewById(R.id.lv_week);
        for (int i = 0; i < 5; i++) {
            // The first five rows of the week list are clicked, one for each i from 0 to 4.
            week.performItemClick(null, i, i);
        }
        days.findViewById(R.id.tv_sure).performClick();
        answer(add, days);
        add.findViewById(R.id.adjust_rl).performClick();
        AdjustSettingsDlgActivity adjust = Robolectric.buildActivity(AdjustSettingsDlgActivity.class,
                shadowOf(add).peekNextStartedActivity()).setup().get();
        // Picking colour in the adjust dialog is what gives the task a PowerSocket.Bulb with
        // Enable 1.
        adjust.findViewById(R.id.checktv_colour).performClick();
        idle();
        adjust.findViewById(R.id.tv_ok).performClick();
        answer(add, adjust);
        add.findViewById(R.id.btn_sure_task).performClick();
        // The add page's result goes back to the list, which writes the task; the following idle
        // lets that write finish.
        answer(list, add);
        idle();
        assertEquals(1, tasks().size());
        JSONObject task = tasks().getJSONObject(0);
        assertEquals(730, task.getIntValue("TimeStart"));
        assertEquals(2215, task.getIntValue("TimeStop"));
        // 31 is binary 11111, one bit for each of the five rows clicked, in list order. TimeStart
        // 730 and TimeStop 2215 use the hour * 100 + minute form.
        assertEquals(31, task.getIntValue("DayStart"));
        assertEquals(1, task.getJSONObject("PowerSocket.Bulb").getIntValue("Enable"));
        assertEquals(1, rows.getAdapter().getCount());
        // getView with a null convertView builds a new row, and the open time shows with a leading
        // zero.
        assertEquals("07:30", ((TextView) rows.getAdapter().getView(0, null, rows)
                .findViewById(R.id.tv_open_time)).getText().toString());

        // Edit: the row opens the task; the off time moves to 23:00.
        rows.performItemClick(null, 0, 0);
        // Clicking a row opens the add page again on that task, and the test builds it from the
        // peeked intent.
        TimingTaskAddActivity edit = Robolectric.buildActivity(TimingTaskAddActivity.class,
                shadowOf(list).peekNextStartedActivity()).setup().get();
        pickTime(edit, R.id.time_close_rl, 23, 0);
        edit.findViewById(R.id.btn_sure_task).performClick();
        answer(list, edit);
        idle();
        assertEquals(2300, tasks().getJSONObject(0).getIntValue("TimeStop"));
        // Only the off time was changed, so TimeStart keeps its 730.
        assertEquals(730, tasks().getJSONObject(0).getIntValue("TimeStart"));

        // Enable: a new task starts switched off; the row's switch turns it on on the device.
        assertFalse(tasks().getJSONObject(0).getBooleanValue("Enable"));
        // A new row view is taken from the adapter, and its operate button is clicked.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.iv_operate_button).performClick();
        idle();
        assertTrue(tasks().getJSONObject(0).getBooleanValue("Enable"));

        // Delete: in edit mode a row asks, and OK removes the task.
        list.findViewById(R.id.title_btn5).performClick();
        // After title_btn5, a row click opens a confirm dialog instead of the edit page.
        rows.performItemClick(null, 0, 0);
        // The positive area of the most recent dialog is clicked to confirm the delete.
        ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.rl_dialog_positive).performClick();
        idle();
        assertEquals(0, tasks().size());
        // Both the stored array and the list adapter are empty after the delete.
        assertEquals(0, rows.getAdapter().getCount());
    }

    @Test
    public void aOneOffTaskOnEveryDayIsListed() {
        // One-off (0x80) on Monday to Sunday.
        world.putConfig(SN, "PowerSocket.Timing", JSON.parseArray(
                "[{\"Enable\":true,\"TimeStart\":800,\"TimeStop\":900,\"DayStart\":255,\"DayStop\":0}]"));
        // Built without an intent, the list reads the seeded config on its own.
        TimingTaskListActivity list = Robolectric.buildActivity(TimingTaskListActivity.class).setup().get();
        idle();
        ListView rows = list.findViewById(R.id.lv_timingtask_list);
        View row = rows.getAdapter().getView(0, null, rows);
        // DayStart 255 is 128 + 127: the seven day bits give the full-week text and the 0x80 bit
        // gives the once label.
        assertEquals("MondaytoSunday", ((TextView) row.findViewById(R.id.tv_open_date)).getText().toString());
        assertEquals("once", ((TextView) row.findViewById(R.id.tv_repeat_model)).getText().toString());
    }

    @Test
    public void fiveTasksAreTheLimit() {
        JSONArray five = new JSONArray();
        for (int i = 0; i < 5; i++) {
            // TimeStop runs from 900 to 904, so the five tasks differ, and DayStart 1 sets only
            // the first day bit.
            five.add(JSON.parseObject("{\"Enable\":true,\"TimeStart\":800,\"TimeStop\":" + (900 + i) + ",\"DayStart\":1,\"DayStop\":1}"));
        }
        world.putConfig(SN, "PowerSocket.Timing", five);
        TimingTaskListActivity list = Robolectric.buildActivity(TimingTaskListActivity.class).setup().get();
        idle();
        assertEquals(5, ((ListView) list.findViewById(R.id.lv_timingtask_list)).getAdapter().getCount());
        list.findViewById(R.id.btn_add_task).performClick();
        // With five tasks the add button shows the setting_limits toast instead of opening the add
        // page, and assertNull checks that nothing was started.
        assertEquals("setting_limits", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).getNextStartedActivity());
    }
}
