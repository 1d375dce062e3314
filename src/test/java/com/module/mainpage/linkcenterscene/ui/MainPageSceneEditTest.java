/*
 * Adds a Dinner scene with one curtain action to the hub's stored scenario list, opens the scenes
 * tab, taps the tile and builds the editor from the intent that the tap started. After a rename
 * and Save, it checks that the hub's stored scene keeps its ordinal and action and that the tile
 * list shows the new name. The helpers come from MainPageSceneFragmentTest, and the io scheduler
 * runs at once for this test.
 */
package com.module.mainpage.linkcenterscene.ui;

import static com.module.mainpage.MainPageHost.later;
import static com.module.mainpage.linkcenterscene.ui.MainPageSceneFragmentTest.HUB;
import static com.module.mainpage.linkcenterscene.ui.MainPageSceneFragmentTest.hubScene;
import static com.module.mainpage.linkcenterscene.ui.MainPageSceneFragmentTest.scenes;
import static com.module.mainpage.linkcenterscene.ui.MainPageSceneFragmentTest.tile;
import static com.module.mainpage.linkcenterscene.ui.MainPageSceneFragmentTest.tiles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.lib.DeviceWorld;
import com.mobile.myeye.activity.MyEyeMainActivity;
import com.smarthome.module.linkcenter.module.scene.ui.LinkCenterSceneItemActivity;
import com.xm.xmsmarthome.R;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A scene tapped on the scenes tab opens in the editor, and Save changes it on the hub. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class MainPageSceneEditTest {

    @After
    public void tearDown() {
        // Restores the default RxJava schedulers so that this test's handler does not carry over
        // into other tests in the same JVM.
        RxJavaPlugins.reset();
    }

    @Test
    public void aTappedSceneOpensInTheEditorAndSaves() {
        // With trampoline, io work runs on the calling thread, so the scene list is ready before
        // the asserts.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // The list read from the hub's config is changed and then written back, so the page loads
        // the extra scene.
        JSONArray list = (JSONArray) DeviceWorld.get().configData(HUB, "LinkCenterSuper.Scenario");
        list.add(JSON.parseObject("{\"Ordinal\":3,\"ScenarioName\":\"Dinner\",\"Image\":\"linkcenter_default_scene_1\",\"Enable\":0,"
                + "\"Curtains.Control\":[{\"SubSN\":\"hubsub0000000103\",\"ModelType\":6750209,\"DevName\":\"Curtain\","
                + "\"Enable\":1,\"Ordinal\":1,\"Command\":\"CLOSE\"}]}"));
        DeviceWorld.get().putConfig(HUB, "LinkCenterSuper.Scenario", list);
        MyEyeMainActivity a = scenes();

        tile(a, "Dinner").performClick();
        // The tap only records the intent; the editor is built from that intent here.
        LinkCenterSceneItemActivity edit = Robolectric.buildActivity(LinkCenterSceneItemActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        // Lets the editor's delayed loading of the scene run before its name is read.
        later(1);
        EditText name = edit.findViewById(R.id.editTxtSceneName);
        assertEquals("Dinner", name.getText().toString());
        name.setText("Supper");
        edit.findViewById(R.id.btnOk).performClick();
        later(1);

        assertEquals("save_s", ShadowToast.getTextOfLatestToast());
        // Ordinal 3 is unchanged, so the save replaced the existing scene in place instead of
        // adding another.
        assertEquals(3, hubScene("Supper").getIntValue("Ordinal"));
        // The curtain's CLOSE command survives a save that changed only the name.
        assertEquals("CLOSE", hubScene("Supper").getJSONArray("Curtains.Control").getJSONObject(0).getString("Command"));
        // The main page shows the new name without being reopened.
        assertTrue(tiles(a).contains("Supper"));
    }
}
