/*
 * Robolectric tests for the bulb control page, checked against the PowerSocket.Bulb and
 * PowerSocket.Dynamic configs held by DeviceWorld. setUp resets DeviceWorld, seeds both configs
 * and opens the device. Each test then builds the activity with the SN extra and idles the main
 * looper before it touches anything. The tests work through the colour, white, theme and dynamic
 * tabs, and after each action they read back what the page wrote.
 */
package com.smarthome.module.scenelamp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TabHost;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lib.DeviceWorld;
import com.lib.FunSDK;
import com.mobile.myeye.activity.MonitorActivitySupport;
import com.smarthome.module.linkcenter.module.linksocket.HubPages;
import com.smarthome.module.scenelamp.control.ui.LampDynamicDlgActivity;
import com.smarthome.util.PercentConverter;
import com.xm.xmsmarthome.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The Wi-Fi bulb (bulb000000000001) opened as the device list opens it (no LightBelt extra).
 */
@RunWith(RobolectricTestRunner.class)
public class SmartLightControlActivityTest {
    private static final String SN = "bulb000000000001";
    /**
     * Set again in every setUp, after the reset, so each test reads configs only from its own
     * world.
     */
    private DeviceWorld world;

    @Before
    public void setUp() {
        // The reset comes first, so no config left by an earlier test reaches this one.
        DeviceWorld.reset();
        world = DeviceWorld.get();
        // Colours travel as percentages (0..99).
        world.putConfig(SN, "PowerSocket.Bulb", JSON.parseObject("{\"Enable\":1,\"Luma\":80,\"Red\":99,\"Green\":78,\"Blue\":47}"));
        // Dynamic starts as Stage and disabled, so reading Cycle with Enable 1 later shows that
        // the page wrote it.
        world.putConfig(SN, "PowerSocket.Dynamic", JSON.parseObject("{\"Type\":\"Stage\",\"Enable\":0}"));
        // The device is opened before any activity is built, because the pages are created after
        // this call.
        MonitorActivitySupport.openDevice(SN, 2);
    }

    private static void idle() {
        // Runs only the main-looper tasks already due; work posted with a delay needs idleFor or a
        // pause first.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JSONObject config(String name) {
        return (JSONObject) world.configData(SN, name);
    }

    private static Fragment tab(SmartLightControlActivity activity, String key) {
        // Tab fragments are tagged with FunSDK.TS of their key, so a lookup must pass the same key
        // the tab used.
        return activity.getSupportFragmentManager().findFragmentByTag(FunSDK.TS(key));
    }

    private static int imageOf(ImageView view) {
        // Compares the resource id the drawable was loaded from, not its pixels.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void colourWhiteThemesAndDynamicScenesDriveTheBulb() {
        SmartLightControlActivity activity = Robolectric.buildActivity(SmartLightControlActivity.class,
                new Intent().putExtra("SN", SN)).setup().get();
        idle();
        // Colour: the switch shows the bulb's state; a tap turns it off.
        ImageView colourSwitch = tab(activity, "color").getView().findViewById(R.id.iv_switch);
        // The seeded Enable 1 is shown as the open switch image.
        assertEquals(R.drawable.wheel_switch_open, imageOf(colourSwitch));
        colourSwitch.performClick();
        idle();
        assertEquals(0, config("PowerSocket.Bulb").getIntValue("Enable"));

        // White: its own switch turns the bulb on again.
        ((android.widget.TabHost) activity.findViewById(R.id.tabhost)).setCurrentTab(1);
        idle();
        tab(activity, "white").getView().findViewById(R.id.iv_switch).performClick();
        idle();
        assertEquals(1, config("PowerSocket.Bulb").getIntValue("Enable"));

        // Themes: "Sleep mode" (luma 8, 255/157/0) is sent as a theme (Enable 2).
        ((android.widget.TabHost) activity.findViewById(R.id.tabhost)).setCurrentTab(2);
        idle();
        GridView themes = tab(activity, "Theme_of_scene").getView().findViewById(R.id.grid_theme);
        // Position 2 of the theme grid is clicked with a null view.
        themes.performItemClick(null, 2, 2);
        idle();
        assertEquals(2, config("PowerSocket.Bulb").getIntValue("Enable"));
        // Luma 8 comes from the theme and replaces the seeded 80.
        assertEquals(8, config("PowerSocket.Bulb").getIntValue("Luma"));

        // Dynamic: the colourful cycle asks for its values first; they are sent and kept.
        ((android.widget.TabHost) activity.findViewById(R.id.tabhost)).setCurrentTab(3);
        idle();
        GridView modes = tab(activity, "Dynamic_effect").getView().findViewById(R.id.grid_theme);
        // Position 0 does not write at once; it starts LampDynamicDlgActivity, and the values are
        // sent only after the dialog answers.
        modes.performItemClick(null, 0, 0);
        Intent dlgIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LampDynamicDlgActivity.class.getName(), dlgIntent.getComponent().getClassName());
        LampDynamicDlgActivity dlg = Robolectric.buildActivity(LampDynamicDlgActivity.class, dlgIntent).setup().get();
        // Moves the looper clock on by 200 ms, so tasks the dialog posted with a delay of up to
        // that much run before the seek bar is set.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ((SeekBar) dlg.findViewById(R.id.seekbar_light)).setProgress(50);
        dlg.findViewById(R.id.btn_ok).performClick();
        // The dialog hands back result code 0. receiveResult passes that same code and intent to
        // the page, because Robolectric does not deliver results by itself.
        assertEquals(0, shadowOf(dlg).getResultCode());
        shadowOf(activity).receiveResult(dlgIntent, 0, shadowOf(dlg).getResultIntent());
        idle();
        JSONObject dynamic = config("PowerSocket.Dynamic");
        assertEquals("Cycle", dynamic.getString("Type"));
        assertEquals(1, dynamic.getIntValue("Enable"));
        // VARATION carries the seek bar value, 50.
        assertEquals(50, dynamic.getIntValue("VARATION"));

        // The custom values are kept for the next time the dialog opens.
        LampDynamicDlgActivity again = Robolectric.buildActivity(LampDynamicDlgActivity.class, dlgIntent).setup().get();
        // The second dialog is built from the same intent and still shows 50, so the value is kept
        // somewhere other than the intent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(50, ((SeekBar) again.findViewById(R.id.seekbar_light)).getProgress());
    }

    /**
     * Builds the page the same way the first test does and idles, so its tabs are ready to use.
     */
    private SmartLightControlActivity open() {
        SmartLightControlActivity activity = Robolectric.buildActivity(SmartLightControlActivity.class,
                new Intent().putExtra("SN", SN)).setup().get();
        idle();
        return activity;
    }

    /** Turns the wheel a quarter turn (right edge to top) and returns the colour the page shows. */
    private static int turnQuarter(SmartLightControlActivity activity, View wheel) {
        // Both touch points sit at radius c - 10 from (c, c): the first at 3 o'clock, the second
        // at 12 o'clock. For example, with a width of 400, c is 200, the down event is at (390,
        // 200) and the move ends at (200, 10).
        float c = wheel.getWidth() / 2f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 2 * c - 10, c, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, c, 10, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, c, 10, 0));
        // The colour is read from the background of mIvLightColorBg, that is, the colour the page
        // shows.
        return ((ColorDrawable) activity.mIvLightColorBg.getBackground()).getColor();
    }

    @Test
    public void turningTheColourWheelPicksTheColourUnderThePointer() throws InterruptedException {
        SmartLightControlActivity activity = open();
        // HubPages.layout is called before the wheel is touched, so that getWidth, on which
        // turnQuarter places its points, is read after layout.
        HubPages.layout(activity);
        View wheel = tab(activity, "color").getView().findViewById(R.id.wheelMenu);
        int first = turnQuarter(activity, wheel);
        // The second quarter turn starts from the same point but from a new wheel position, so a
        // different colour shows that the colour follows where the wheel is.
        int second = turnQuarter(activity, wheel);
        assertNotEquals(first, second);
        // The page sends the colour 0.8 s after the wheel stops.
        Thread.sleep(1200);
        // The 1.2 s pause leaves 0.4 s more than the 0.8 s send delay before idle runs the pending
        // work.
        idle();
        // get255To100 turns each 0..255 channel of the shown colour into the percentage scale that
        // the config uses.
        assertEquals(PercentConverter.get255To100(Color.red(second)), config("PowerSocket.Bulb").getIntValue("Red"));
        assertEquals(PercentConverter.get255To100(Color.green(second)), config("PowerSocket.Bulb").getIntValue("Green"));
        assertEquals(PercentConverter.get255To100(Color.blue(second)), config("PowerSocket.Bulb").getIntValue("Blue"));
    }

    @Test
    public void theColourTabWorksAgainAfterAnotherTab() {
        // The test goes to the white tab and back before tapping, so the colour tab's switch is
        // checked after the tab has been selected again.
        SmartLightControlActivity activity = open();
        TabHost tabs = activity.findViewById(R.id.tabhost);
        tabs.setCurrentTab(1);
        idle();
        tabs.setCurrentTab(0);
        idle();
        tab(activity, "color").getView().findViewById(R.id.iv_switch).performClick();
        idle();
        assertEquals(0, config("PowerSocket.Bulb").getIntValue("Enable"));
    }
}
