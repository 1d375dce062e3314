/*
 * Drives one device's per-day alarm list, opened with a serial number and device type 0 in its
 * intent. open builds the activity and drains the main looper so the day's query has answered
 * before any assertion, and pickDay goes through the real date picker dialog. The tests compare
 * today's alarms with a picked day's, open the settings from the title button, check that a new
 * intent changes which device the settings open for, and check a day with no alarms.
 */
package com.message.ui;

import static com.message.ui.Session.idle;
import static com.message.ui.Session.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.lib.DeviceWorld;
import com.mobile.myeye.setting.DevSettingActivity;
import com.smarthome.module.linkcenter.activity.LinkCenterSetActivity;
import com.xm.xmsmarthome.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushResultActivityTest {
    @Before
    public void logIn() {
        Session.logIn();
    }

    static PushResultActivity open(String sn) {
        // devType 0 differs from the 21 that the fragment test shows is used for the doorbell's
        // grouped list.
        Intent intent = new Intent().putExtra("query_sn", sn).putExtra("devType", 0);
        PushResultActivity a = Robolectric.buildActivity(PushResultActivity.class, intent).setup().get();
        idle();
        return a;
    }

    static void pickDay(PushResultActivity a, int year, int month, int day) {
        a.findViewById(R.id.rl_push_result_check_val).performClick();
        // Tapping the check-date row shows a DatePickerDialog, so the newest dialog is taken as
        // that picker.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based as in DatePickerDialog, so (2024, 4, 1) picks 1 May 2024, which
        // the label shows as 2024/05/01.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Today's alarms (two in the seed), then another day picked with the date picker. */
    @Test
    public void alarmsOfTheDayAndOfAPickedDay() {
        // Dated on a past day, this alarm is not among today's two seeded ones and shows only once
        // that day is picked.
        DeviceWorld.get().addAlarm(Session.CAM, "VideoMotion", "2024-05-01 08:00:00", "");
        PushResultActivity a = open(Session.CAM);
        ListView list = (ListView) a.findViewById(R.id.lv_push_result);
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(texts(list).toString(), texts(list).containsAll(Arrays.asList("10:15:20", "09:30:00")));

        pickDay(a, 2024, 4, 1);
        assertEquals("2024/05/01", ((TextView) a.findViewById(R.id.tv_push_result_check_date)).getText().toString());
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(texts(list).toString(), texts(list).contains("08:00:00"));
    }

    /** The settings open from a camera's alarm list though the device list never opened it. */
    @Test
    public void settingsOpenFromTheAlarmList() {
        PushResultActivity a = open(Session.CAM);
        a.findViewById(R.id.title_btn5).performClick();
        idle();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(DevSettingActivity.class.getName(), next.getComponent().getClassName());
        ListView menu = Robolectric.buildActivity(DevSettingActivity.class, next).setup().get().findViewById(R.id.DevSet_List);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            rows.addAll(texts(menu.getAdapter().getView(i, null, menu)));
        }
        // A row reading "harddisk_info" shows the settings screen built its camera menu, although
        // the device list was never opened.
        assertTrue(rows.toString(), rows.contains("harddisk_info"));
    }

    /** After a new intent names the hub, the settings open for the hub, not the camera before. */
    @Test
    public void settingsFollowANewIntent() {
        PushResultActivity a = open(Session.CAM);
        a.findViewById(R.id.title_btn5).performClick();
        idle();
        // Draining the camera's settings intent here means the read after the new intent sees only
        // the intent started for the hub.
        shadowOf(a).getNextStartedActivity();
        a.onNewIntent(new Intent().putExtra("query_sn", "hub0000000000001").putExtra("devType", 0));
        idle();
        a.findViewById(R.id.title_btn5).performClick();
        idle();
        assertEquals(LinkCenterSetActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** A day without alarms gives the code's message; the day shown and its alarms stay. */
    @Test
    public void aDayWithoutAlarms() {
        PushResultActivity a = open(Session.CAM);
        // Month 0 makes this 2 January 2023, a day with no alarms in the seed.
        pickDay(a, 2023, 0, 2);
        assertEquals("EE_NOT_FOUND_ALARM_INFO", ShadowToast.getTextOfLatestToast());
        // today("") gives "yyyy-MM-dd " with a trailing space, so trimming and swapping dashes for
        // slashes yields the label's form, e.g. 2024/05/01.
        assertEquals(Session.today("").trim().replace("-", "/"),
                ((TextView) a.findViewById(R.id.tv_push_result_check_date)).getText().toString());
    }
}
