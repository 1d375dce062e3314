/*
 * Tests cover the device picker and the per-device setting screen that all rule editors share.
 * listed builds the picker for one step type and returns the device names it shows. The other
 * tests reach the setting screen through a scene: they seed a scenario, open the scene list and
 * its editor, and tap an action row. They then build the setting activity from the intent the
 * editor started for a result, move the result back with handBack, save with btnOk and read the
 * stored rule. savedUnchanged wraps that path for actions saved without change.
 */
package com.smarthome.module.linkcenter.module.smartbutton.ui;

import static com.smarthome.module.linkcenter.module.common.HubRules.HUB;
import static com.smarthome.module.linkcenter.module.common.HubRules.follow;
import static com.smarthome.module.linkcenter.module.common.HubRules.handBack;
import static com.smarthome.module.linkcenter.module.common.HubRules.idle;
import static com.smarthome.module.linkcenter.module.common.HubRules.row;
import static com.smarthome.module.linkcenter.module.common.HubRules.rules;
import static com.smarthome.module.linkcenter.module.common.HubRules.seed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import com.smarthome.module.linkcenter.module.common.HubRules;
import com.smarthome.module.linkcenter.module.infrared.ui.InfRemTimingSetActionActivity;
import com.smarthome.module.linkcenter.module.scene.ui.LinkCenterSceneActivity;
import com.smarthome.module.linkcenter.module.scene.ui.LinkCenterSceneItemActivity;
import com.xm.xmsmarthome.R;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The step every rule editor shares: the device picker (SmartButtonAddLinkageActivity) and the
 * setting screen of a chosen device (SmartLinkageDetailSettingActivity), whose result goes back
 * into the rule.
 */
@RunWith(RobolectricTestRunner.class)
public class RuleStepTest {

    @Before
    public void setUp() {
        HubRules.openHub();
    }

    /**
     * Builds the picker with the step type and the hub's SN, then lays it out so the ListView
     * creates its rows. It joins every row's device name followed by ';', for example
     * "Curtain;Light belt;", skipping rows that have no name view.
     */
    private String listed(int type) {
        SmartButtonAddLinkageActivity picker = Robolectric.buildActivity(SmartButtonAddLinkageActivity.class,
                new Intent().putExtra("Type", type).putExtra("SN", HUB)).setup().get();
        idle();
        ListView devices = picker.findViewById(R.id.device_lv);
        HubRules.layout(picker);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < devices.getChildCount(); i++) {
            View name = devices.getChildAt(i).findViewById(R.id.link_center_device_tv);
            if (name != null) {
                names.append(((android.widget.TextView) name).getText()).append(';');
            }
        }
        return names.toString();
    }

    @Test
    public void thePickerOffersEachStepOnlyTheDevicesItCanUse() {
        // Type 5 must list curtains and light belts but no buttons or door sensors, and type 6
        // must list door sensors but no curtains; the trailing ';' makes each contains match a
        // whole name.
        String actions = listed(5);
        assertTrue(actions, actions.contains("Curtain;") && actions.contains("Light belt;"));
        assertFalse(actions, actions.contains("Smart button") || actions.contains("Door sensor"));

        String defenceSensors = listed(6);
        assertTrue(defenceSensors, defenceSensors.contains("Door sensor;"));
        assertFalse(defenceSensors, defenceSensors.contains("Curtain"));
    }

    @Test
    public void anActionChangedInItsSettingScreenGoesBackIntoTheRule() {
        seed("LinkCenterSuper.Scenario", "[{\"Ordinal\":3,\"ScenarioName\":\"Movie\",\"Image\":\"linkcenter_default_scene_1\","
                + "\"Curtains.Control\":[{\"SubSN\":\"" + HubRules.CURTAIN + "\",\"ModelType\":6750209,"
                + "\"DevName\":\"Curtain\",\"Enable\":1,\"Ordinal\":1,\"Command\":\"CLOSE\"}]}]");
        LinkCenterSceneActivity scenes = Robolectric.buildActivity(LinkCenterSceneActivity.class).setup().get();
        idle();
        row(scenes, (RecyclerView) scenes.findViewById(R.id.recyclerView), "Movie").performClick();
        LinkCenterSceneItemActivity scene = follow(scenes, LinkCenterSceneItemActivity.class);

        // The action row opens the setting screen for a result, which is why it is built from the
        // pending intent below.
        row(scene, (RecyclerView) scene.findViewById(R.id.recyclerView), "Curtain").performClick();
        SmartLinkageDetailSettingActivity setting = Robolectric.buildActivity(SmartLinkageDetailSettingActivity.class,
                shadowOf(scene).peekNextStartedActivityForResult().intent).setup().get();
        idle();
        // The seeded CLOSE command appears as rb_close checked; switching to rb_open and
        // confirming must finish the screen with its result.
        assertTrue(((RadioButton) setting.findViewById(R.id.rb_close)).isChecked());
        setting.findViewById(R.id.rb_open).performClick();
        setting.findViewById(R.id.btn_confirm).performClick();
        assertTrue(setting.isFinishing());
        // Hands the finished screen's result to the editor; without it the scene would be saved
        // with the old CLOSE command.
        handBack(scene, setting);
        scene.findViewById(R.id.btnOk).performClick();
        idle();

        // Reads the first scene's first curtain action, the only one seeded.
        assertEquals("OPEN", rules("LinkCenterSuper.Scenario").getJSONObject(0)
                .getJSONArray("Curtains.Control").getJSONObject(0).getString("Command"));
    }

    /** Opens the scene Movie holding that action, taps its row and saves its setting screen unchanged. */
    private JSONObject savedUnchanged(String key, String action, String name) {
        // Builds one scene at ordinal 3 whose rule list under key holds just the given action
        // JSON.
        seed("LinkCenterSuper.Scenario", "[{\"Ordinal\":3,\"ScenarioName\":\"Movie\",\"Image\":\"linkcenter_default_scene_1\","
                + "\"" + key + "\":[" + action + "]}]");
        LinkCenterSceneActivity scenes = Robolectric.buildActivity(LinkCenterSceneActivity.class).setup().get();
        idle();
        row(scenes, (RecyclerView) scenes.findViewById(R.id.recyclerView), "Movie").performClick();
        LinkCenterSceneItemActivity scene = follow(scenes, LinkCenterSceneItemActivity.class);

        row(scene, (RecyclerView) scene.findViewById(R.id.recyclerView), name).performClick();
        SmartLinkageDetailSettingActivity setting = Robolectric.buildActivity(SmartLinkageDetailSettingActivity.class,
                shadowOf(scene).peekNextStartedActivityForResult().intent).setup().get();
        idle();
        // Confirms through btn_confirm2 without touching any control.
        setting.findViewById(R.id.btn_confirm2).performClick();
        handBack(scene, setting);
        scene.findViewById(R.id.btnOk).performClick();
        idle();
        return rules("LinkCenterSuper.Scenario").getJSONObject(0).getJSONArray(key).getJSONObject(0);
    }

    @Test
    public void aWhiteLightBeltActionStaysWhiteWhenSavedUnchanged() {
        // The belt is seeded with Active 2 and Luma 80, and its Active must still be 2 after the
        // round trip.
        JSONObject belt = savedUnchanged("ColorLight.Control", "{\"SubSN\":\"hubsub0000000104\",\"ModelType\":6815745,"
                + "\"DevName\":\"Light belt\",\"Enable\":1,\"Ordinal\":1,\"Active\":2,\"Function\":\"NORMAL\",\"Luma\":80}", "Light belt");

        assertEquals(2, belt.getIntValue("Active"));
    }

    @Test
    public void aWhiteBulbActionStaysWhiteWhenSavedUnchanged() {
        // The bulb's white state sits in LinkCmd under PowerSocket.Bulb as Enable 2, and it must
        // survive the round trip.
        JSONObject bulb = savedUnchanged("WifiBulb.Status", "{\"SN\":\"bulb000000000001\",\"DeviceType\":2,\"DevName\":\"Bedroom bulb\",\"Enable\":1,"
                + "\"Ordinal\":1,\"LinkCmd\":{\"PowerSocket.Bulb\":{\"Enable\":2,\"Luma\":80},"
                + "\"PowerSocket.Dynamic\":{\"Type\":\"Normal\",\"Enable\":1}}}", "Bedroom bulb");

        assertEquals(2, bulb.getJSONObject("LinkCmd").getJSONObject("PowerSocket.Bulb").getIntValue("Enable"));
    }

    @Test
    public void anIrRemoteActionOpensWithItsStateAndSavesTheChange() {
        // Work scheduled on Schedulers.io() now runs at once on the calling thread, so the remote
        // screen's loading is finished when idle returns; reset restores the default at the end.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        seed("LinkCenterSuper.Scenario", "[{\"Ordinal\":3,\"ScenarioName\":\"Movie\",\"Image\":\"linkcenter_default_scene_1\","
                + "\"Remote.AutoSend\":[{\"SubSN\":\"hubsub0000000101\",\"ModelType\":6619137,\"DevName\":\"TV remote\",\"Enable\":1,"
                + "\"Ordinal\":1,\"RemoteName\":\"Bedroom AC:AC0001\",\"CmdDetail\":\"On;Cool;24;2\",\"Command\":\"AC0001:800:1:1:24:2\"}]}]");
        LinkCenterSceneActivity scenes = Robolectric.buildActivity(LinkCenterSceneActivity.class).setup().get();
        idle();
        row(scenes, (RecyclerView) scenes.findViewById(R.id.recyclerView), "Movie").performClick();
        LinkCenterSceneItemActivity scene = follow(scenes, LinkCenterSceneItemActivity.class);

        row(scene, (RecyclerView) scene.findViewById(R.id.recyclerView), "TV remote").performClick();
        SmartLinkageDetailSettingActivity setting = Robolectric.buildActivity(SmartLinkageDetailSettingActivity.class,
                shadowOf(scene).peekNextStartedActivityForResult().intent).setup().get();
        // Building the setting screen for a remote action starts the remote screen for a result,
        // so results travel back in two steps: remote to setting, then setting to scene.
        InfRemTimingSetActionActivity remote = Robolectric.buildActivity(InfRemTimingSetActionActivity.class,
                shadowOf(setting).peekNextStartedActivityForResult().intent).setup().get();
        idle();
        // The shown temperature 24 matches the seeded CmdDetail, and one tap on plus makes it 25.
        assertEquals("24", ((TextView) remote.findViewById(R.id.tem_tv)).getText().toString());
        remote.findViewById(R.id.temp_plus_iv).performClick();
        remote.findViewById(R.id.set_tv).performClick();
        idle();
        handBack(setting, remote);
        handBack(scene, setting);
        scene.findViewById(R.id.btnOk).performClick();
        idle();

        JSONObject send = rules("LinkCenterSuper.Scenario").getJSONObject(0).getJSONArray("Remote.AutoSend").getJSONObject(0);
        assertEquals("On;Cool;25;2", send.getString("CmdDetail"));
        assertEquals("AC0001:811:1:1:25:2", send.getString("Command"));
        RxJavaPlugins.reset();
    }
}
