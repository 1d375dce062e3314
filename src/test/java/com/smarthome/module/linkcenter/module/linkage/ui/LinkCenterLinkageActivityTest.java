/*
 * Walks the hub's linkage rules through their list page and editor against the simulated hub. Each
 * test checks both the visible rows and the rules stored under LinkCenterSuper.Linkage. setUp
 * seeds one disabled door-sensor rule and one scene, then builds the list page. Tests reach the
 * editor from the list, fill it through its condition, scene and push fragments, and save. Stored
 * rules are looked up by name with linkage and rows by their shown text with row; the tests expect
 * null when either is gone.
 */
package com.smarthome.module.linkcenter.module.linkage.ui;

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
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.smarthome.module.linkcenter.activity.LinkCenterAddConditionFragment;
import com.smarthome.module.linkcenter.module.common.HubRules;
import com.smarthome.module.linkcenter.module.common.module.msgpush.LinkCenterMsgPushFragment;
import com.smarthome.module.linkcenter.module.scene.ui.SceneListSelectFragment;
import com.xm.xmsmarthome.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Linkage rules, from the hub's "linkage" entry: enable, add (condition, scene, push), edit, delete. */
@RunWith(RobolectricTestRunner.class)
public class LinkCenterLinkageActivityTest {
    /**
     * The JSON text of an array holding one disabled rule, Ordinal 1, that fires on the door
     * sensor DOOR and pushes the message Door open. The two-rule test splices this text.
     */
    static final String DOOR_ALARM = "[{\"Ordinal\":1,\"LinkageName\":\"Door alarm\",\"Enable\":0,\"AndOr\":\"OR\","
            + "\"LinkCenter.Event\":{\"General.Sensor\":[{\"SubSN\":\"" + DOOR + "\",\"ModelType\":7208961,"
            + "\"DevName\":\"Door sensor\",\"Enable\":1,\"Ordinal\":1,\"Trigger\":1}]},"
            + "\"LinkCenter.Action\":{\"Alarm\":{\"AlarmMsg\":\"Door open\"}}}]";

    /**
     * List page built in setUp, and built again when a test reseeds the rules.
     */
    private LinkCenterLinkageActivity list;
    private RecyclerView rows;

    @Before
    public void setUp() {
        HubRules.openHub();
        // Seeding comes before building the page, so its first load sees this rule and the scene
        // with Ordinal 3.
        seed("LinkCenterSuper.Linkage", DOOR_ALARM);
        seed("LinkCenterSuper.Scenario", "[{\"Ordinal\":3,\"ScenarioName\":\"Movie\",\"Image\":\"linkcenter_default_scene_1\"}]");
        list = Robolectric.buildActivity(LinkCenterLinkageActivity.class).setup().get();
        // Idle delivers the hub's replies, so the list rows exist before tests look for them.
        idle();
        rows = list.findViewById(R.id.recyclerView);
    }


    /**
     * The stored rule whose LinkageName equals value.
     */
    private JSONObject linkage(String value) {
        return rule("LinkCenterSuper.Linkage", "LinkageName", value);
    }

    @Test
    public void enablingOneOfTwoLinkagesChangesOnlyThatOneInTheHub() {
        // Drops the closing bracket and adds a comma, then appends the same array minus its
        // opening bracket with Ordinal 2 and the name Back door. The result is a two-element
        // array.
        seed("LinkCenterSuper.Linkage", DOOR_ALARM.substring(0, DOOR_ALARM.length() - 1) + ","
                + DOOR_ALARM.substring(1).replace("\"Ordinal\":1,\"LinkageName\":\"Door alarm\"", "\"Ordinal\":2,\"LinkageName\":\"Back door\""));
        // The page from setUp loaded only one rule, so a new page is built to read the reseeded
        // pair.
        list = Robolectric.buildActivity(LinkCenterLinkageActivity.class).setup().get();
        idle();
        rows = list.findViewById(R.id.recyclerView);
        // Only Door alarm's Enable goes from 0 to 1. The size check shows the other rule was
        // written back too and not dropped.
        row(list, rows, "Door alarm").findViewById(R.id.imgChecked).performClick();
        idle();

        assertEquals("save_s", ShadowToast.getTextOfLatestToast());
        assertEquals(2, rules("LinkCenterSuper.Linkage").size());
        assertEquals(1, linkage("Door alarm").getIntValue("Enable"));
        assertEquals(0, linkage("Back door").getIntValue("Enable"));
    }

    @Test
    public void addingALinkageWithAConditionASceneAndAPushSavesItInTheHub() {
        // The add button opens an empty editor; the editing test reaches the same editor from a
        // row click.
        list.findViewById(R.id.imgAdd).performClick();
        LinkCenterLinkageItemActivity edit = follow(list, LinkCenterLinkageItemActivity.class);
        ((EditText) edit.findViewById(R.id.editTxtName)).setText("Welcome home");
        RecyclerView items = edit.findViewById(R.id.recyclerView);

        // The condition section is found by its text meet_all_conditions in the editor's list.
        row(edit, items, "meet_all_conditions").findViewById(R.id.imgAdd).performClick();
        idle();
        LinkCenterAddConditionFragment conditions = fragment(edit, LinkCenterAddConditionFragment.class);
        conditions.getView().findViewById(R.id.imgAdd).performClick();
        // Door sensor is picked in the device picker, and the picker's result is handed back to
        // the editor before the condition list is closed.
        Activity picker = pick(edit, "Door sensor");
        picker.findViewById(R.id.btnOk).performClick();
        handBack(edit, picker);
        conditions.getView().findViewById(R.id.txtTitleRight).performClick();
        idle();

        row(edit, items, "scene_will").findViewById(R.id.imgAdd).performClick();
        idle();
        SceneListSelectFragment scenes = fragment(edit, SceneListSelectFragment.class);
        // Layout lets the scene list build the Movie row that row then finds.
        HubRules.layout(edit);
        row(edit, (RecyclerView) scenes.getView().findViewById(R.id.recyclerView), "Movie").performClick();
        scenes.getView().findViewById(R.id.title_btn1).performClick();
        idle();

        // The message typed in this fragment becomes the rule's Alarm AlarmMsg.
        edit.findViewById(R.id.msgLineView).performClick();
        idle();
        LinkCenterMsgPushFragment push = fragment(edit, LinkCenterMsgPushFragment.class);
        ((EditText) push.getView().findViewById(R.id.editTxtMsg)).setText("Welcome");
        push.getView().findViewById(R.id.btnOk).performClick();
        idle();
        edit.findViewById(R.id.btnOk).performClick();
        idle();

        assertEquals("save_s", ShadowToast.getTextOfLatestToast());
        JSONObject rule = linkage("Welcome home");
        assertEquals(DOOR, rule.getJSONObject("LinkCenter.Event").getJSONArray("General.Sensor")
                .getJSONObject(0).getString("SubSN"));
        JSONObject action = rule.getJSONObject("LinkCenter.Action");
        // Ordinal 3 is the Movie scene seeded in setUp; the action stores the scene by ordinal,
        // not by name.
        assertEquals(3, action.getJSONArray("ScenarioOrdinal").getJSONObject(0).getIntValue("Ordinal"));
        assertEquals("Welcome", action.getJSONObject("Alarm").getString("AlarmMsg"));
        // Found among the list page's own rows, so the list refreshed after the editor saved.
        assertNotNull(row(list, rows, "Welcome home"));
    }

    @Test
    public void editingALinkageRenamesItInTheListAndTheHub() {
        row(list, rows, "Door alarm").performClick();
        LinkCenterLinkageItemActivity edit = follow(list, LinkCenterLinkageItemActivity.class);
        EditText name = edit.findViewById(R.id.editTxtName);
        // The editor is prefilled from the stored rule.
        assertEquals("Door alarm", name.getText().toString());

        name.setText("Door watch");
        edit.findViewById(R.id.btnOk).performClick();
        idle();

        assertEquals("save_s", ShadowToast.getTextOfLatestToast());
        // Only the name changed, so the stored push text must survive the save.
        assertEquals("Door open", linkage("Door watch").getJSONObject("LinkCenter.Action")
                .getJSONObject("Alarm").getString("AlarmMsg"));
        assertNotNull(row(list, rows, "Door watch"));
    }

    @Test
    public void deletingALinkageRemovesItFromTheListAndTheHub() {
        // The long press selects the row that lineLayoutDelete then removes.
        row(list, rows, "Door alarm").performLongClick();
        list.findViewById(R.id.lineLayoutDelete).performClick();
        idle();

        assertNull(linkage("Door alarm"));
        assertNull(row(list, rows, "Door alarm"));
    }

    @Test
    public void aNewLinkageNeedsAConditionAndSomethingToDo() {
        list.findViewById(R.id.imgAdd).performClick();
        LinkCenterLinkageItemActivity edit = follow(list, LinkCenterLinkageItemActivity.class);
        ((EditText) edit.findViewById(R.id.editTxtName)).setText("Welcome home");
        // A name alone is refused with please_select_condition, and the hub still holds only the
        // seeded rule.
        edit.findViewById(R.id.btnOk).performClick();

        assertEquals("please_select_condition", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rules("LinkCenterSuper.Linkage").size());
    }
}
