/*
 * Robolectric tests drive the hub's scene list and its scene editor against a simulated hub, then
 * check both the toast shown and the scenario rules the hub stores. Each test starts from setUp,
 * which opens the hub, seeds the "LinkCenterSuper.Scenario" rules with MOVIE and builds the list
 * activity. The HubRules helpers find rows by text, build the activity a tap started, move results
 * back and run the main looper so hub replies arrive. Assertions read the stored rules through
 * scene, so they check what the hub kept and not only what the screen shows.
 */
package com.smarthome.module.linkcenter.module.scene.ui;

import static com.smarthome.module.linkcenter.module.common.HubRules.CURTAIN;
import static com.smarthome.module.linkcenter.module.common.HubRules.chooseCurtain;
import static com.smarthome.module.linkcenter.module.common.HubRules.follow;
import static com.smarthome.module.linkcenter.module.common.HubRules.fragment;
import static com.smarthome.module.linkcenter.module.common.HubRules.handBack;
import static com.smarthome.module.linkcenter.module.common.HubRules.idle;
import static com.smarthome.module.linkcenter.module.common.HubRules.row;
import static com.smarthome.module.linkcenter.module.common.HubRules.rule;
import static com.smarthome.module.linkcenter.module.common.HubRules.rules;
import static com.smarthome.module.linkcenter.module.common.HubRules.seed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.lib.FunSDK;
import com.smarthome.module.linkcenter.activity.LinkCenterAddActionFragment;
import com.smarthome.module.linkcenter.module.common.HubRules;
import com.xm.xmsmarthome.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Scenes, from the hub's "scene" entry: run one, all lights on/off, add, edit, delete. */
@RunWith(RobolectricTestRunner.class)
public class LinkCenterSceneActivityTest {
    /**
     * Three scenes are seeded: the two built-in light scenes at ordinals 1 and 2, and a user scene
     * "Movie" at ordinal 3 with one curtain action set to CLOSE. All start with Enable 0 so that a
     * run can be seen to flip it to 1, and the total of three is what the last test expects to
     * remain after a rejected add.
     */
    static final String MOVIE = "[{\"Ordinal\":1,\"ScenarioName\":\"one_key_on_light\",\"Enable\":0},"
            + "{\"Ordinal\":2,\"ScenarioName\":\"one_key_off_light\",\"Enable\":0},"
            + "{\"Ordinal\":3,\"ScenarioName\":\"Movie\",\"Image\":\"linkcenter_default_scene_1\",\"Enable\":0,"
            + "\"Curtains.Control\":[{\"SubSN\":\"" + CURTAIN + "\",\"ModelType\":6750209,\"DevName\":\"Curtain\","
            + "\"Enable\":1,\"Ordinal\":1,\"Command\":\"CLOSE\"}]}]";

    /**
     * Built fresh in every setUp, so no screen state carries over between tests.
     */
    private LinkCenterSceneActivity list;
    /**
     * Fetched only after idle, once the hub's scene list has reached the adapter.
     */
    private RecyclerView rows;

    @Before
    public void setUp() {
        // The hub is opened and seeded before the activity is built, so the activity's first load
        // already returns MOVIE.
        HubRules.openHub();
        seed("LinkCenterSuper.Scenario", MOVIE);
        list = Robolectric.buildActivity(LinkCenterSceneActivity.class).setup().get();
        // Lets the hub's reply to the list request run on the main thread; without it the list
        // would have no rows yet.
        idle();
        rows = list.findViewById(R.id.recyclerView);
    }


    /**
     * Returns the stored rule whose ScenarioName equals value, or null when no rule has that name,
     * which the delete test relies on.
     */
    private JSONObject scene(String value) {
        return rule("LinkCenterSuper.Scenario", "ScenarioName", value);
    }

    @Test
    public void runningASceneActivatesItInTheHub() {
        // Tapping the row's checked text runs the scene, while tapping the row itself opens the
        // editor, as the edit test shows.
        row(list, rows, "Movie").findViewById(R.id.checkedTxt).performClick();
        idle();

        assertEquals("Moviescene_open", ShadowToast.getTextOfLatestToast());
        assertEquals(1, scene("Movie").getIntValue("Enable"));
    }

    @Test
    public void allLightsOnAndOffRunTheHubsBuiltInScenes() {
        CheckedTextView on = list.findViewById(R.id.checkedTxtOn);
        on.performClick();
        idle();
        assertEquals("one_key_on_light scene_open", ShadowToast.getTextOfLatestToast());
        assertEquals(1, scene("one_key_on_light").getIntValue("Enable"));
        assertTrue(on.isChecked());
        // The On button is checked right after the tap and unchecked again once three seconds of
        // looper time have passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(on.isChecked());

        list.findViewById(R.id.checkedTxtOff).performClick();
        idle();
        assertEquals("one_key_off_light scene_open", ShadowToast.getTextOfLatestToast());
        assertEquals(1, scene("one_key_off_light").getIntValue("Enable"));
    }

    @Test
    public void addingASceneWithAnImageAndACurtainSavesItInTheHub() {
        list.findViewById(R.id.lineViewAdd).performClick();
        // The add button starts the editor with no scene, so its name field starts empty.
        LinkCenterSceneItemActivity edit = follow(list, LinkCenterSceneItemActivity.class);
        ((EditText) edit.findViewById(R.id.editTxtSceneName)).setText("Dinner");

        edit.findViewById(R.id.imgAdd).performClick();
        // The image picker is started for a result, so it is built from that pending intent rather
        // than followed like a plain start.
        SceneImgSelectActivity images = Robolectric.buildActivity(SceneImgSelectActivity.class,
                shadowOf(edit).peekNextStartedActivityForResult().intent).setup().get();
        // Lays the picker out so the RecyclerView has child views; child index 2 is the third
        // image, which is saved as "linkcenter_default_scene_3".
        HubRules.layout(images);
        ((RecyclerView) images.findViewById(R.id.recyclerView)).getChildAt(2).performClick();
        images.findViewById(R.id.btnOk).performClick();
        // Delivers the picker's result to the editor; without it the scene would have no image and
        // saving would stop at "please_select_img".
        handBack(edit, images);

        edit.findViewById(R.id.imgAddAction).performClick();
        idle();
        // The action picker is a fragment inside the editor: its imgAdd leads to a curtain choice
        // set to rb_open, and its txtTitleRight closes it with that action.
        LinkCenterAddActionFragment actions = fragment(edit, LinkCenterAddActionFragment.class);
        actions.getView().findViewById(R.id.imgAdd).performClick();
        chooseCurtain(edit, R.id.rb_open);
        actions.getView().findViewById(R.id.txtTitleRight).performClick();
        idle();
        edit.findViewById(R.id.btnOk).performClick();
        idle();

        assertEquals("save_s", ShadowToast.getTextOfLatestToast());
        JSONObject dinner = scene("Dinner");
        assertEquals("linkcenter_default_scene_3", dinner.getString("Image"));
        JSONObject curtain = dinner.getJSONArray("Curtains.Control").getJSONObject(0);
        assertEquals(CURTAIN, curtain.getString("SubSN"));
        assertEquals("OPEN", curtain.getString("Command"));
        // A row for the new scene shows that the list reloads from the hub after the editor saves.
        assertNotNull(row(list, rows, "Dinner"));
    }

    @Test
    public void editingASceneRenamesItInTheListAndTheHub() {
        row(list, rows, "Movie").performClick();
        LinkCenterSceneItemActivity edit = follow(list, LinkCenterSceneItemActivity.class);
        EditText name = edit.findViewById(R.id.editTxtSceneName);
        assertEquals("Movie", name.getText().toString());

        name.setText("Cinema");
        edit.findViewById(R.id.btnOk).performClick();
        idle();

        assertEquals("save_s", ShadowToast.getTextOfLatestToast());
        // Ordinal 3 under the new name shows that the rename updates the existing rule instead of
        // adding a second one.
        assertEquals(3, scene("Cinema").getIntValue("Ordinal"));
        assertNotNull(row(list, rows, "Cinema"));
    }

    @Test
    public void editingASceneWithoutAnImageShowsItsName() {
        // This scene has no Image key, so the editor must still fill the name field from
        // ScenarioName.
        seed("LinkCenterSuper.Scenario", "[{\"Ordinal\":3,\"ScenarioName\":\"Bare\",\"Enable\":0}]");
        list = Robolectric.buildActivity(LinkCenterSceneActivity.class).setup().get();
        idle();
        row(list, (RecyclerView) list.findViewById(R.id.recyclerView), "Bare").performClick();
        LinkCenterSceneItemActivity edit = follow(list, LinkCenterSceneItemActivity.class);

        assertEquals("Bare", ((EditText) edit.findViewById(R.id.editTxtSceneName)).getText().toString());
    }

    @Test
    public void aSceneWithTenActionsTakesAnImageButNoMoreActions() {
        StringBuilder curtains = new StringBuilder();
        for (int i = 1; i <= 10; i++) {
            // Builds ten curtain actions with ordinals 1 to 10, putting a comma before each one
            // but the first.
            curtains.append(i > 1 ? "," : "").append("{\"SubSN\":\"" + CURTAIN + "\",\"ModelType\":6750209,"
                    + "\"DevName\":\"Curtain\",\"Enable\":1,\"Ordinal\":" + i + ",\"Command\":\"CLOSE\"}");
        }
        seed("LinkCenterSuper.Scenario", "[{\"Ordinal\":3,\"ScenarioName\":\"Full\",\"Enable\":0,"
                + "\"Curtains.Control\":[" + curtains + "]}]");
        list = Robolectric.buildActivity(LinkCenterSceneActivity.class).setup().get();
        idle();
        row(list, (RecyclerView) list.findViewById(R.id.recyclerView), "Full").performClick();
        LinkCenterSceneItemActivity edit = follow(list, LinkCenterSceneItemActivity.class);

        edit.findViewById(R.id.imgAdd).performClick();
        assertEquals(SceneImgSelectActivity.class.getName(),
                shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        edit.findViewById(R.id.imgAddAction).performClick();
        idle();
        // With ten actions the add-action tap only shows the formatted "add_size_max" toast, and
        // the loop below checks that no action fragment opened.
        assertEquals(String.format(FunSDK.TS("add_size_max"), FunSDK.TS("Action")), ShadowToast.getTextOfLatestToast());
        for (android.support.v4.app.Fragment shown : edit.getSupportFragmentManager().getFragments()) {
            assertFalse(shown instanceof LinkCenterAddActionFragment);
        }
    }

    @Test
    public void deletingASceneRemovesItFromTheListAndTheHub() {
        // A long press puts the list in delete mode and shows bottomDelView, whose first child is
        // the delete control.
        row(list, rows, "Movie").performLongClick();
        ((ViewGroup) list.findViewById(R.id.bottomDelView)).getChildAt(0).performClick();
        idle();

        assertEquals("delete_s", ShadowToast.getTextOfLatestToast());
        assertNull(scene("Movie"));
        assertNull(row(list, rows, "Movie"));
    }

    @Test
    public void aNewSceneNeedsANameAnImageAndAnAction() {
        list.findViewById(R.id.lineViewAdd).performClick();
        LinkCenterSceneItemActivity edit = follow(list, LinkCenterSceneItemActivity.class);
        // A new scene is checked in this order: the name first, and only once a name is present,
        // the image.
        edit.findViewById(R.id.btnOk).performClick();
        idle();
        assertEquals("please_input_name", ShadowToast.getTextOfLatestToast());

        ((EditText) edit.findViewById(R.id.editTxtSceneName)).setText("Dinner");
        edit.findViewById(R.id.btnOk).performClick();
        assertEquals("please_select_img", ShadowToast.getTextOfLatestToast());
        assertEquals(SceneImgSelectActivity.class.getName(),
                shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        // The rule count is still the three seeded scenes, so neither rejected save reached the
        // hub.
        assertEquals(3, rules("LinkCenterSuper.Scenario").size());
    }
}
