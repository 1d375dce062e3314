/*
 * Robolectric tests cover the hub's schedule list and its editor against a simulated hub, checking
 * the toasts and the "LinkCenterSuper.Timing" rules the hub stores. setUp seeds one schedule,
 * MORNING, and one scene, Movie, for a schedule to run, then builds the list. timing reads a
 * stored schedule by TimingName and returns null once it is gone. The week tests lay out the day
 * popup by hand before clicking its rows, and the picked days are read back as a DayStart bit mask
 * in which list position i sets bit i.
 */
package com.smarthome.module.linkcenter.module.timing.ui;

import static com.smarthome.module.linkcenter.module.common.HubRules.CURTAIN;
import static com.smarthome.module.linkcenter.module.common.HubRules.follow;
import static com.smarthome.module.linkcenter.module.common.HubRules.fragment;
import static com.smarthome.module.linkcenter.module.common.HubRules.idle;
import static com.smarthome.module.linkcenter.module.common.HubRules.row;
import static com.smarthome.module.linkcenter.module.common.HubRules.rule;
import static com.smarthome.module.linkcenter.module.common.HubRules.seed;
import static com.smarthome.module.linkcenter.module.common.HubRules.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.smarthome.module.linkcenter.module.common.HubRules;
import com.smarthome.module.linkcenter.module.scene.ui.SceneListSelectFragment;
import com.xm.xmsmarthome.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The hub's schedules, from its "timing" entry: enable, add, edit, delete. */
@RunWith(RobolectricTestRunner.class)
public class LinkCenterTimingActivityTest {
    /**
     * TimeStart 730 is shown as "07:30" in the editor, and DayStart 31 is 0x1f, the five days the
     * week test keeps; Enable 0 lets the enable test see the change to 1.
     */
    static final String MORNING = "[{\"Ordinal\":1,\"TimingName\":\"Morning\",\"Enable\":0,\"TimeStart\":730,"
            + "\"DayStart\":31,\"Curtains.Control\":[{\"SubSN\":\"" + CURTAIN + "\",\"ModelType\":6750209,"
            + "\"DevName\":\"Curtain\",\"Enable\":1,\"Ordinal\":1,\"Command\":\"OPEN\"}]}]";

    private LinkCenterTimingActivity list;
    private RecyclerView rows;

    @Before
    public void setUp() {
        HubRules.openHub();
        seed("LinkCenterSuper.Timing", MORNING);
        // Movie's ordinal 3 is what a new schedule stores when it runs this scene.
        seed("LinkCenterSuper.Scenario", "[{\"Ordinal\":3,\"ScenarioName\":\"Movie\",\"Image\":\"linkcenter_default_scene_1\"}]");
        list = Robolectric.buildActivity(LinkCenterTimingActivity.class).setup().get();
        idle();
        rows = list.findViewById(R.id.recyclerView);
    }


    private JSONObject timing(String value) {
        return rule("LinkCenterSuper.Timing", "TimingName", value);
    }

    @Test
    public void enablingAScheduleTurnsItOnInTheHub() {
        // The row's imgChecked turns the schedule on without opening the editor.
        row(list, rows, "Morning").findViewById(R.id.imgChecked).performClick();
        idle();

        assertEquals("save_s", ShadowToast.getTextOfLatestToast());
        assertEquals(1, timing("Morning").getIntValue("Enable"));
    }

    @Test
    public void addingAScheduleThatRunsASceneSavesItInTheHub() {
        list.findViewById(R.id.imgAdd).performClick();
        LinkCenterTimingItemActivity edit = follow(list, LinkCenterTimingItemActivity.class);
        ((EditText) edit.findViewById(R.id.editTxtName)).setText("Evening");

        edit.findViewById(R.id.txtExeTime).performClick();
        // txtExeTime opens the time picker, and tv_sure accepts the time it opens with.
        edit.findViewById(R.id.tv_sure).performClick();
        edit.findViewById(R.id.txtWeek).performClick();
        PopupWindow week = org.robolectric.Shadows.shadowOf(edit.getApplication()).getLatestPopupWindow();
        android.view.View content = week.getContentView();
        // The popup is never laid out on its own, so it is measured at 1080 by 3000 pixels, tall
        // enough for all seven day rows.
        content.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(3000, android.view.View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 1080, 3000);
        ListView days = content.findViewById(R.id.listView);
        days.performItemClick(null, 5, 0);
        // Positions 5 and 6 set bits 5 and 6: 0x20 plus 0x40 gives the 0x60 checked after saving.
        days.performItemClick(null, 6, 0);
        week.getContentView().findViewById(R.id.tv_sure).performClick();
        assertTrue(((TextView) edit.findViewById(R.id.txtWeek)).getText().length() > 0);

        // Tapping the "scene_will" entry brings up the scene picker fragment inside the editor.
        tap(edit, "scene_will");
        SceneListSelectFragment scenes = fragment(edit, SceneListSelectFragment.class);
        HubRules.layout(edit);
        row(edit, (RecyclerView) scenes.getView().findViewById(R.id.recyclerView), "Movie").performClick();
        scenes.getView().findViewById(R.id.title_btn1).performClick();
        idle();
        edit.findViewById(R.id.btnOk).performClick();
        idle();

        assertEquals("save_s", ShadowToast.getTextOfLatestToast());
        JSONObject evening = timing("Evening");
        // The schedule refers to the scene by ordinal through ScenarioOrdinal, 3 for Movie.
        assertEquals(3, evening.getJSONArray("ScenarioOrdinal").getJSONObject(0).getIntValue("Ordinal"));
        assertEquals(0x60, evening.getIntValue("DayStart"));
        assertNotNull(row(list, rows, "Evening"));
    }

    @Test
    public void daysBelowTheRowsOnScreenStayCheckedWhenTheWeekIsConfirmed() {
        row(list, rows, "Morning").performClick();
        LinkCenterTimingItemActivity edit = follow(list, LinkCenterTimingItemActivity.class);
        edit.findViewById(R.id.txtWeek).performClick();
        PopupWindow week = org.robolectric.Shadows.shadowOf(edit.getApplication()).getLatestPopupWindow();
        android.view.View content = week.getContentView();
        // Here the popup keeps its own size, so fewer than seven rows are created, and the days
        // already kept must not be lost when the week is confirmed.
        content.measure(android.view.View.MeasureSpec.makeMeasureSpec(week.getWidth(), android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(week.getHeight(), android.view.View.MeasureSpec.EXACTLY));
        content.layout(0, 0, week.getWidth(), week.getHeight());
        ListView days = content.findViewById(R.id.listView);
        assertTrue(days.getChildCount() < 7);
        // Position 5 adds bit 0x20 to the seeded 0x1f, giving 0x3f.
        days.performItemClick(null, 5, 0);
        content.findViewById(R.id.tv_sure).performClick();
        edit.findViewById(R.id.btnOk).performClick();
        idle();

        // Monday to Friday as kept, plus Saturday
        assertEquals(0x3f, timing("Morning").getIntValue("DayStart"));
    }

    @Test
    public void editingAScheduleRenamesItInTheListAndTheHub() {
        row(list, rows, "Morning").performClick();
        LinkCenterTimingItemActivity edit = follow(list, LinkCenterTimingItemActivity.class);
        EditText name = edit.findViewById(R.id.editTxtName);
        assertEquals("Morning", name.getText().toString());
        // The stored TimeStart 730 is shown as hours and minutes, "07:30".
        assertEquals("07:30", ((TextView) edit.findViewById(R.id.txtExeTime)).getText().toString());

        name.setText("Sunrise");
        edit.findViewById(R.id.btnOk).performClick();
        idle();

        assertEquals("save_s", ShadowToast.getTextOfLatestToast());
        // TimeStart is unchanged by a rename, so only the name was rewritten.
        assertEquals(730, timing("Sunrise").getIntValue("TimeStart"));
        assertNotNull(row(list, rows, "Sunrise"));
    }

    @Test
    public void deletingAScheduleRemovesItFromTheListAndTheHub() {
        // A long press shows the delete bar, and lineLayoutDelete deletes the selected schedule.
        row(list, rows, "Morning").performLongClick();
        list.findViewById(R.id.lineLayoutDelete).performClick();
        idle();

        assertNull(timing("Morning"));
        assertNull(row(list, rows, "Morning"));
    }

    @Test
    public void aFullScheduleListTakesNoMore() {
        StringBuilder ten = new StringBuilder("[");
        for (int i = 1; i <= 10; i++) {
            // Builds ten schedules, T1 to T10, with ordinals 1 to 10, a comma before each one but
            // the first.
            ten.append(i > 1 ? "," : "").append("{\"Ordinal\":").append(i).append(",\"TimingName\":\"T").append(i).append("\"}");
        }
        seed("LinkCenterSuper.Timing", ten.append("]").toString());
        LinkCenterTimingActivity full = Robolectric.buildActivity(LinkCenterTimingActivity.class).setup().get();
        idle();
        full.findViewById(R.id.imgAdd).performClick();

        // With ten schedules the add tap only shows the full-list toast, and no editor activity is
        // started.
        assertEquals("The timer_task list is full.", ShadowToast.getTextOfLatestToast());
        assertNull(org.robolectric.Shadows.shadowOf(full).getNextStartedActivity());
    }
}
