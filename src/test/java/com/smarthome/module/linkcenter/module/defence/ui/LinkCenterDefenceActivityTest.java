/*
 * Tests of the defence-mode list and its editor, driven through the HubRules helpers. setUp resets
 * the hub, seeds two modes under "LinkCenterSuper.Defence" and opens the list. Tests tap check
 * boxes, rows or the add entry, follow the started editor with follow(), pick sensors through
 * pick() and handBack(), and fill in fragments the editor adds. Each result is checked in the
 * toast, the list rows and the hub's stored modes, which defence() looks up by Ordinal.
 */
package com.smarthome.module.linkcenter.module.defence.ui;

import static com.smarthome.module.linkcenter.module.common.HubRules.DOOR;
import static com.smarthome.module.linkcenter.module.common.HubRules.follow;
import static com.smarthome.module.linkcenter.module.common.HubRules.fragment;
import static com.smarthome.module.linkcenter.module.common.HubRules.handBack;
import static com.smarthome.module.linkcenter.module.common.HubRules.idle;
import static com.smarthome.module.linkcenter.module.common.HubRules.pick;
import static com.smarthome.module.linkcenter.module.common.HubRules.row;
import static com.smarthome.module.linkcenter.module.common.HubRules.rule;
import static com.smarthome.module.linkcenter.module.common.HubRules.rules;
import static com.smarthome.module.linkcenter.module.common.HubRules.seed;
import static com.smarthome.module.linkcenter.module.common.HubRules.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.smarthome.module.linkcenter.activity.SensorListSelectFragment;
import com.smarthome.module.linkcenter.module.common.HubRules;
import com.smarthome.module.linkcenter.module.common.module.msgpush.LinkCenterMsgPushFragment;
import com.xm.xmsmarthome.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Defence modes, from the hub's "defence" entry: enable, add, edit, delete. */
@RunWith(RobolectricTestRunner.class)
public class LinkCenterDefenceActivityTest {
    /**
     * Two modes, both disabled: ordinal 1 "all_defence" with nothing else, and ordinal 2 "Night"
     * with period 5, the door sensor as trigger and an alarm message. The sensor's ModelType
     * 7208961 is 110 << 16 plus 1, and 110 ends the door's serial.
     */
    static final String NIGHT = "[{\"Ordinal\":1,\"DefenceName\":\"all_defence\",\"Enable\":0},"
            + "{\"Ordinal\":2,\"DefenceName\":\"Night\",\"Enable\":0,\"Period\":5,"
            + "\"LinkCenter.Event\":{\"General.Sensor\":[{\"SubSN\":\"" + DOOR + "\",\"ModelType\":7208961,"
            + "\"DevName\":\"Door sensor\",\"Enable\":1,\"Ordinal\":1,\"Trigger\":1}]},"
            + "\"LinkCenter.Action\":{\"Alarm\":{\"AlarmMsg\":\"Door open\"}}}]";

    private LinkCenterDefenceActivity list;
    private RecyclerView rows;

    @Before
    public void setUp() {
        HubRules.openHub();
        // Seeded before the list is built, so the list opens with both modes.
        seed("LinkCenterSuper.Defence", NIGHT);
        list = Robolectric.buildActivity(LinkCenterDefenceActivity.class).setup().get();
        idle();
        rows = list.findViewById(R.id.recyclerView);
    }


    private JSONObject defence(int value) {
        // Looks a mode up by Ordinal rather than position, so an addition or deletion does not
        // shift what a test reads; returns null when no mode has that ordinal.
        return rule("LinkCenterSuper.Defence", "Ordinal", value);
    }

    @Test
    public void enablingADefenceModeAndAllDefenceTurnsThemOnInTheHub() {
        CheckedTextView night = row(list, rows, "Night").findViewById(R.id.checkedTxt);
        // Checking Night's box saves at once: the box stays checked, the save toast shows and the
        // stored Enable becomes 1; all_defence is then switched on the same way.
        night.performClick();
        idle();
        assertTrue(night.isChecked());
        assertEquals("save_s", ShadowToast.getTextOfLatestToast());
        assertEquals(1, defence(2).getIntValue("Enable"));

        row(list, rows, "all_defence").findViewById(R.id.checkedTxt).performClick();
        idle();
        assertEquals(1, defence(1).getIntValue("Enable"));
    }

    @Test
    public void addingADefenceModeWithADoorSensorAndAPushSavesItInTheHub() {
        list.findViewById(R.id.lineViewAdd).performClick();
        // The add entry starts an empty editor; follow() fails if any other screen was started.
        LinkCenterDefenceItemActivity edit = follow(list, LinkCenterDefenceItemActivity.class);
        ((EditText) edit.findViewById(R.id.editDefenceName)).setText("Away");

        // The sensor section adds SensorListSelectFragment; its add button asks the picker for a
        // result, the door sensor is chosen and confirmed, handBack() delivers the result, and the
        // title's right button closes the list.
        tap(edit, "sensor");
        SensorListSelectFragment sensors = fragment(edit, SensorListSelectFragment.class);
        sensors.getView().findViewById(R.id.imgAdd).performClick();
        Activity picker = pick(edit, "Door sensor");
        picker.findViewById(R.id.btnOk).performClick();
        handBack(edit, picker);
        sensors.getView().findViewById(R.id.txtTitleRight).performClick();
        idle();

        // The message push fragment's text is saved as the mode's Alarm AlarmMsg.
        edit.findViewById(R.id.lineViewMsgPush).performClick();
        idle();
        LinkCenterMsgPushFragment push = fragment(edit, LinkCenterMsgPushFragment.class);
        ((EditText) push.getView().findViewById(R.id.editTxtMsg)).setText("Someone is home");
        push.getView().findViewById(R.id.btnOk).performClick();
        idle();
        edit.findViewById(R.id.btnOk).performClick();
        idle();

        assertEquals("save_s", ShadowToast.getTextOfLatestToast());
        // The new mode is expected under Ordinal 3, after the seeded 1 and 2.
        JSONObject away = defence(3);
        assertEquals("Away", away.getString("DefenceName"));
        assertEquals(DOOR, away.getJSONObject("LinkCenter.Event").getJSONArray("General.Sensor")
                .getJSONObject(0).getString("SubSN"));
        assertEquals("Someone is home", away.getJSONObject("LinkCenter.Action").getJSONObject("Alarm").getString("AlarmMsg"));
        assertNotNull(row(list, rows, "Away"));
    }

    @Test
    public void editingADefenceModeRenamesItInTheListAndTheHub() {
        // Tapping a row opens the editor filled in from that mode.
        row(list, rows, "Night").performClick();
        LinkCenterDefenceItemActivity edit = follow(list, LinkCenterDefenceItemActivity.class);
        EditText name = edit.findViewById(R.id.editDefenceName);
        assertEquals("Night", name.getText().toString());

        name.setText("Holiday");
        edit.findViewById(R.id.btnOk).performClick();
        idle();

        assertEquals("save_s", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());
        assertEquals("Holiday", defence(2).getString("DefenceName"));
        // Saving a rename must keep the door sensor, finish the editor and show the new name in
        // the list.
        assertEquals(DOOR, defence(2).getJSONObject("LinkCenter.Event")
                .getJSONArray("General.Sensor").getJSONObject(0).getString("SubSN"));
        assertNotNull(row(list, rows, "Holiday"));
    }

    @Test
    public void editingADefenceModeKeepsItsEnvironmentSensor() {
        // Inserts an Environ.Sensor array in front of General.Sensor inside Night's event; setUp's
        // list was built from the old seed, so a new one is opened, and saving unchanged must keep
        // the environment sensor.
        seed("LinkCenterSuper.Defence", NIGHT.replace("{\"General.Sensor\":", "{\"Environ.Sensor\":[{\"SubSN\":"
                + "\"hubsub0000000113\",\"ModelType\":7405569,\"DevName\":\"Air\",\"Enable\":1,\"Ordinal\":2}],\"General.Sensor\":"));
        list = Robolectric.buildActivity(LinkCenterDefenceActivity.class).setup().get();
        idle();
        row(list, list.findViewById(R.id.recyclerView), "Night").performClick();
        follow(list, LinkCenterDefenceItemActivity.class).findViewById(R.id.btnOk).performClick();
        idle();
        assertEquals("hubsub0000000113", defence(2).getJSONObject("LinkCenter.Event")
                .getJSONArray("Environ.Sensor").getJSONObject(0).getString("SubSN"));
    }

    @Test
    public void deletingADefenceModeRemovesItFromTheListAndTheHub() {
        // A long press shows the bottom delete bar; its first child deletes the mode, and the test
        // taps no confirmation before checking.
        row(list, rows, "Night").performLongClick();
        ViewGroup delete = list.findViewById(R.id.bottomDelView);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.getChildAt(0).performClick();
        idle();

        assertEquals("delete_s", ShadowToast.getTextOfLatestToast());
        assertNull(defence(2));
        assertNull(row(list, rows, "Night"));
    }

    @Test
    public void aNewDefenceModeNeedsANameAndASensor() {
        list.findViewById(R.id.lineViewAdd).performClick();
        LinkCenterDefenceItemActivity edit = follow(list, LinkCenterDefenceItemActivity.class);
        // An empty editor is refused first for its name and then, once named, for its sensor; the
        // hub must still hold only the two seeded modes.
        edit.findViewById(R.id.btnOk).performClick();
        idle();
        assertEquals("please_input_name", ShadowToast.getTextOfLatestToast());

        ((EditText) edit.findViewById(R.id.editDefenceName)).setText("Away");
        edit.findViewById(R.id.btnOk).performClick();
        idle();
        assertEquals("please_select_sensor", ShadowToast.getTextOfLatestToast());
        assertEquals(2, rules("LinkCenterSuper.Defence").size());
    }
}
