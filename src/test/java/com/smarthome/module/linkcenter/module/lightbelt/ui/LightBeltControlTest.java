/*
 * Drives the light belt's control page against the simulated hub and checks what each gesture
 * writes into the belt's record, read back through sub. Each test opens the page, lays it out so
 * views have sizes and grid rows exist, acts, then idles the main looper so the request reaches
 * the hub before asserting. Tests that seed the record before opening check that values read from
 * the hub are sent back unchanged.
 */
package com.smarthome.module.linkcenter.module.lightbelt.ui;

import static com.smarthome.module.linkcenter.module.linksocket.HubPages.idle;
import static com.smarthome.module.linkcenter.module.linksocket.HubPages.open;
import static com.smarthome.module.linkcenter.module.linksocket.HubPages.sub;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lib.FunSDK;
import com.smarthome.module.linkcenter.module.linksocket.HubPages;
import com.smarthome.module.scenelamp.SmartLightControlActivity;
import com.smarthome.widget.ScaleView;
import com.xm.xmsmarthome.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The light belt (hubsub0000000104, off) opened from the hub list: the belt's own
 * presenters behind the light control page (power, brightness, themes, dynamic modes).
 */
@RunWith(RobolectricTestRunner.class)
public class LightBeltControlTest {
    /**
     * SubSN of the belt record in the hub, which sub looks up.
     */
    private static final String BELT = "hubsub0000000104";

    @Before
    public void setUp() {
        // Resets the hub world and moves the clock past the request throttle, so the first request
        // in each test goes out.
        HubPages.openHub();
    }

    /** Opens the tab and answers its grid of choices. */
    private static GridView tab(SmartLightControlActivity page, String tag) {
        ((TabHost) page.findViewById(R.id.tabhost)).setCurrentTabByTag(FunSDK.TS(tag));
        // Idling lets the newly chosen tab's fragment attach. Layout then makes the grid build its
        // child rows, which the tests reach through getChildAt and findViewWithTag.
        idle();
        HubPages.layout(page);
        // The fragment is found under the same translated tag that the tab was selected by.
        return page.getSupportFragmentManager().findFragmentByTag(FunSDK.TS(tag)).getView().findViewById(R.id.grid_theme);
    }

    @Test
    public void powerBrightnessThemeAndMode() {
        SmartLightControlActivity page = open(SmartLightControlActivity.class, BELT);
        HubPages.layout(page);
        // The belt starts off, so one click on the switch turns it on and the hub records Active
        // 1.
        page.findViewById(R.id.iv_switch).performClick();
        idle();
        assertEquals(1, sub(BELT).getIntValue("Active"));

        ScaleView brightness = page.findViewById(R.id.pickGroup_rgb);
        // The test expects index 39 to arrive as Luma 40, so each scale position is one below the
        // brightness it sends.
        brightness.setSelection(39);
        HubPages.layout(page);
        // Reporting the idle scroll state by hand is what makes the page send the selected
        // brightness.
        brightness.onScrollStateChanged(brightness, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        idle();
        assertEquals(40, sub(BELT).getIntValue("Luma"));

        // The orange theme (255, 108, 0) goes to the belt in its 0..99 channels.
        GridView themes = tab(page, "Theme_of_scene");
        // Item 3 is the orange theme. Scaling 255, 108 and 0 by 99/255 gives 99, 41.9 rounded to
        // 42, and 0. Choosing a theme sets Active to 4.
        themes.performItemClick(themes.getChildAt(3), 3, 3);
        idle();
        assertEquals(4, sub(BELT).getIntValue("Active"));
        assertEquals(99, sub(BELT).getIntValue("Red"));
        assertEquals(42, sub(BELT).getIntValue("Green"));

        GridView modes = tab(page, "Dynamic_effect");
        // stage mode is sent at once
        modes.performItemClick(modes.getChildAt(2), 2, 2);
        idle();
        assertEquals("STAGE", sub(BELT).getString("Function"));
        assertEquals(1, sub(BELT).getIntValue("Active"));
        // the others ask their parameters first: cycle with variation 3, speed 50, spacing 20
        modes.performItemClick(modes.getChildAt(0), 0, 0);
        // Cycle mode starts a parameter page instead of sending at once. Its result carries
        // dataArray as variation, speed and spacing, and only speed and spacing are checked.
        Intent ask = shadowOf(page).getNextStartedActivity();
        shadowOf(page).receiveResult(ask, 0, new Intent().putExtra("dataArray", new int[]{3, 50, 20}));
        idle();
        JSONObject belt = sub(BELT);
        assertEquals("CYCLE", belt.getString("Function"));
        assertEquals(50, belt.getIntValue("Speed"));
        assertEquals(20, belt.getIntValue("Spacing"));
    }

    @Test
    public void theBrightnessReadBackIsSentAgainUnchanged() {
        // The hub already holds Luma 50 before the page opens, so the scale starts at that value.
        sub(BELT).put("Luma", 50);
        SmartLightControlActivity page = open(SmartLightControlActivity.class, BELT);
        HubPages.layout(page);
        ScaleView brightness = page.findViewById(R.id.pickGroup_rgb);
        // Settling the scale without moving it must send back the same 50, so reading and sending
        // must use the same mapping.
        brightness.onScrollStateChanged(brightness, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        idle();
        assertEquals(50, sub(BELT).getIntValue("Luma"));
    }

    /** The hub keeps the colour in 0..99 per channel (255/108/0 as the page shows it). */
    private static JSONObject orangeBelt() {
        // Changes the belt record in place, so a test that ignores the return value still gets the
        // colour.
        JSONObject belt = sub(BELT);
        belt.put("Red", 99);
        belt.put("Green", 42);
        belt.put("Blue", 0);
        return belt;
    }

    @Test
    public void theBeltsThemeIsShownChosen() {
        JSONObject belt = orangeBelt();
        // Active 4 with the orange channels is how the first test's theme choice is stored.
        belt.put("Active", 4);
        belt.put("Luma", 50);
        SmartLightControlActivity page = open(SmartLightControlActivity.class, BELT);
        HubPages.layout(page);
        GridView themes = tab(page, "Theme_of_scene");
        // The chosen theme is marked by its label turning theme_blue; TextView_3 is the label of
        // item 3.
        assertEquals(page.getResources().getColor(R.color.theme_blue),
                ((TextView) themes.findViewWithTag("TextView_3")).getCurrentTextColor());
    }

    @Test
    public void theColourReadBackIsSentAgainUnchanged() {
        orangeBelt();
        SmartLightControlActivity page = open(SmartLightControlActivity.class, BELT);
        HubPages.layout(page);
        // Turning the belt on must keep the seeded channels at 99 and 42 rather than rescaling
        // them a second time.
        page.findViewById(R.id.iv_switch).performClick();
        idle();
        assertEquals(1, sub(BELT).getIntValue("Active"));
        assertEquals(99, sub(BELT).getIntValue("Red"));
        assertEquals(42, sub(BELT).getIntValue("Green"));
    }
}
