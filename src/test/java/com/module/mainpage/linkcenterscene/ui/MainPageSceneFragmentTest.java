/*
 * Helpers and tests for the main page's scenes tab. The helpers open the tab through the bottom
 * bar, read the tiles' visible texts, look scenes up in the hub's stored
 * "LinkCenterSuper.Scenario" config, seed a Dinner scene, and post the event the scene editor
 * sends once it has saved. The tests run scenes; add, edit and delete one; and use the hub picker
 * when two hubs exist, including a save that arrives while the page is stopped.
 * MainPageSceneEditTest reuses these static helpers.
 */
package com.module.mainpage.linkcenterscene.ui;

import static com.module.mainpage.MainPageHost.idle;
import static com.module.mainpage.MainPageHost.later;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lib.DeviceWorld;
import com.lib.FunSDK;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.mobile.myeye.activity.MyEyeMainActivity;
import com.module.mainpage.MainPageHost;
import com.module.welcome.ScreenTexts;
import com.smarthome.entity.PostObjWrapper;
import com.smarthome.module.linkcenter.module.scene.entity.LinkCenterSuperScenario;
import com.smarthome.module.linkcenter.module.scene.ui.LinkCenterSceneItemActivity;
import com.utils.ByteUtils;
import com.xm.xmsmarthome.R;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The main page's scenes tab, hosted in MyEyeMainActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class MainPageSceneFragmentTest {

    static final String HUB = "hub0000000000001";

    @Before
    public void setUp() {
        // The scene list is sorted off the main thread; here it runs at once.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        // Restores the default schedulers so that the trampoline set in setUp does not carry over
        // into other tests.
        RxJavaPlugins.reset();
    }

    /** The main page, then the scenes tab as the user picks it in the bottom bar. */
    static MyEyeMainActivity scenes() {
        // Logs in as the demo user and opens the main page on tab position 0.
        MyEyeMainActivity a = MainPageHost.open(0);
        a.findViewById(R.id.rb_main_scene).performClick();
        later(1);
        // Takes the intent that opening the tab started off the queue, so later
        // getNextStartedActivity calls return only what a test's own taps started.
        shadowOf(a).getNextStartedActivity();
        return a;
    }

    static List<String> tiles(MyEyeMainActivity a) {
        // The texts come back in the order of the recycler's children, and tile relies on that
        // order.
        return ScreenTexts.visibleTexts(a.findViewById(R.id.recyclerView));
    }

    static View tile(MyEyeMainActivity a, String name) {
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // This assumes each tile shows exactly one visible text, so the text's index equals the
        // child's index. A missing name gives -1, and getChildAt(-1) returns null.
        return rv.getChildAt(tiles(a).indexOf(name));
    }

    /**
     * Reads the stored config fresh on each call and returns the first scene with that
     * ScenarioName, or null when none has it.
     */
    static JSONObject hubScene(String name) {
        for (Object o : (JSONArray) DeviceWorld.get().configData(HUB, "LinkCenterSuper.Scenario")) {
            if (name.equals(((JSONObject) o).getString("ScenarioName"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /**
     * Appends an ordinal 3 scene, disabled and with no actions, after the hub's two scenes.
     */
    static void seedDinner() {
        JSONArray list = (JSONArray) DeviceWorld.get().configData(HUB, "LinkCenterSuper.Scenario");
        JSONObject dinner = new JSONObject();
        dinner.put("Ordinal", 3);
        dinner.put("ScenarioName", "Dinner");
        dinner.put("Enable", 0);
        list.add(dinner);
        DeviceWorld.get().putConfig(HUB, "LinkCenterSuper.Scenario", list);
    }

    /** What the scene editor tells when it has saved (pos -2: a new scene). */
    static void editorSaved(int ordinal, String name, int pos) {
        LinkCenterSuperScenario scenario = new LinkCenterSuperScenario();
        scenario.setOrdinal(ordinal);
        scenario.setScenarioName(name);
        // The fragment receives the wrapper through the default EventBus, with the tag, the tile
        // position and the hub's serial; later(1) lets it handle the event.
        EventBus.getDefault().post(new PostObjWrapper<>(scenario, "LINKCENTER_SCENE_CHANGED", pos, HUB));
        later(1);
    }

    /** Tapping a scene's name runs it on the hub; all lights on and off are the hub's scenes 1 and 2. */
    @Test
    public void runScenesAndAllLights() {
        seedDinner();
        MyEyeMainActivity a = scenes();
        // The two built-in scenes come first, then the seeded one, with the add tile always last.
        assertEquals("[one_key_on_light, one_key_off_light, Dinner, add_scene]", tiles(a).toString());
        tile(a, "one_key_on_light").findViewById(R.id.txtName).performClick();
        later(1);
        // The toast is the scene's name followed by the "scene_open" text.
        assertEquals("one_key_on_lightscene_open", ShadowToast.getTextOfLatestToast());
        // Running a scene sets its stored Enable to 1. A tap on the name and a tap on the logo
        // both run it.
        assertEquals(1, hubScene("one_key_on_light").getIntValue("Enable"));
        tile(a, "one_key_off_light").findViewById(R.id.imgLogo).performClick();
        later(1);
        assertEquals(1, hubScene("one_key_off_light").getIntValue("Enable"));
        tile(a, "Dinner").findViewById(R.id.txtName).performClick();
        later(1);
        assertEquals(1, hubScene("Dinner").getIntValue("Enable"));
    }

    /** The add tile opens the editor for the hub's next scene; the saved scene joins the tiles. */
    @Test
    public void addEditAndDeleteAScene() {
        seedDinner();
        MyEyeMainActivity a = scenes();
        tile(a, "add_scene").performClick();
        Intent add = shadowOf(a).getNextStartedActivity();
        assertEquals(LinkCenterSceneItemActivity.class.getName(), add.getComponent().getClassName());
        // Func is 1 when adding a scene and 2 when editing one (checked below).
        assertEquals(1, add.getIntExtra("Func", 0));
        // 4 comes after ordinals 1, 2 and Dinner's 3; without Dinner, the two-hub test expects 3.
        assertEquals(4, add.getIntExtra("Ordinal", 0));
        assertEquals(HUB, add.getStringExtra("SN"));
        editorSaved(4, "Reading", -2);
        assertEquals("[one_key_on_light, one_key_off_light, Dinner, Reading, add_scene]", tiles(a).toString());

        tile(a, "Dinner").performClick();
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals(2, edit.getIntExtra("Func", 0));
        // Dinner's tile is at index 2, after the two built-in scenes at 0 and 1.
        assertEquals(2, edit.getIntExtra("Position", -1));
        editorSaved(3, "Supper", 2);
        assertTrue(tiles(a).contains("Supper"));

        tile(a, "one_key_on_light").performClick();
        // Tapping a built-in scene refuses to edit it, with a toast.
        assertEquals("sorry_cannot_edit_def_scene", ShadowToast.getTextOfLatestToast());
        // A long press enters delete mode: the bottom bar hides, and the first child of
        // bottomDelView deletes the selection.
        tile(a, "Supper").performLongClick();
        assertEquals(View.GONE, a.findViewById(R.id.rg_main_bottom).getVisibility());
        ((ViewGroup) a.findViewById(R.id.bottomDelView)).getChildAt(0).performClick();
        later(1);
        // editorSaved only posted an event, so the hub's entry is still named Dinner; its absence
        // shows the delete reached the hub.
        assertNull(hubScene("Dinner"));
        assertFalse(tiles(a).contains("Supper"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.rg_main_bottom).getVisibility());
    }

    /** With more than one hub, adding first asks which hub; the picker closes once the scene is saved. */
    @Test
    public void addWithTwoHubsAsksForTheHub() {
        MyEyeMainActivity a = pickTheFirstOfTwoHubs();
        Intent add = shadowOf(a).getNextStartedActivity();
        assertEquals(LinkCenterSceneItemActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(HUB, add.getStringExtra("SN"));
        assertEquals(3, add.getIntExtra("Ordinal", 0));
        editorSaved(3, "Reading", -2);
        // After the save, the picker fragment is no longer attached under its tag.
        assertNull(a.getSupportFragmentManager().findFragmentByTag(SelectLinkCenterFragment.class.getSimpleName()));
    }

    /** The scene is saved while the editor still covers the main page: the picker is gone when the page is back. */
    @Test
    public void thePickerClosesWhenTheSceneIsSavedBehindTheEditor() {
        MyEyeMainActivity a = pickTheFirstOfTwoHubs();
        // The page is stopped with its state saved, as when the editor covers it, before the save
        // event is posted.
        MainPageHost.controller.pause().stop().saveInstanceState(new Bundle());
        editorSaved(3, "Reading", -2);
        // Brings the page back to the foreground; the idle that follows lets pending work run
        // before the check.
        MainPageHost.controller.restart().start().resume();
        idle();
        assertNull(a.getSupportFragmentManager().findFragmentByTag(SelectLinkCenterFragment.class.getSimpleName()));
    }

    static MyEyeMainActivity pickTheFirstOfTwoHubs() {
        // The second hub is added after a first login and before scenes() opens the page again,
        // which the picker check below shows lists both hubs.
        MainPageHost.open(0);
        SDBDeviceInfo hub2 = new SDBDeviceInfo();
        // Writes the serial and the name into the fixed byte fields of the device struct.
        ByteUtils.copyStringToBytes(hub2.st_0_Devmac, "hub0000000000002");
        ByteUtils.copyStringToBytes(hub2.st_1_Devname, "Second hub");
        hub2.st_7_nType = 14;
        // The struct is serialized and added as a device of the registered user, with empty login
        // fields.
        FunSDK.SysAddDevice(FunSDK.RegUser(null), ByteUtils.structToBytes(hub2), "", "", 0);
        idle();
        MyEyeMainActivity a = scenes();
        tile(a, "add_scene").performClick();
        idle();
        SelectLinkCenterFragment picker = (SelectLinkCenterFragment) a.getSupportFragmentManager()
                .findFragmentByTag(SelectLinkCenterFragment.class.getSimpleName());
        assertNotNull(picker);
        RecyclerView hubs = picker.getView().findViewById(R.id.recyclerView);
        // The picker's title comes first, then each hub by name.
        assertEquals("[select_gateway, Smart hub, Second hub]", ScreenTexts.visibleTexts(picker.getView()).toString());
        // Picking "Smart hub" makes the add intent carry HUB as its SN.
        ScreenTexts.clickText(hubs, "Smart hub");
        return a;
    }
}
