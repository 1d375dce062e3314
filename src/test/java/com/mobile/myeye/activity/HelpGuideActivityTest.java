/*
 * Opens HelpGuideActivity with a type and three screen positions, calls onWindowFocusChanged(true)
 * directly, and then checks which overlay views exist, their visibility and their Y positions. The
 * device-add type should place rl_device at deviceLoc's y and close on img_known. The socket type
 * should place rl_radiogroup at groupLoc's y and hide the sensor switch. Type 0 should finish
 * during setup.
 */
package com.mobile.myeye.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.module.welcome.ScreenTexts;
import com.xm.xmsmarthome.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelpGuideActivityTest {

    @Before
    public void freshApp() {
        ScreenTexts.freshApp();
        ScreenTexts.onWifi("home");
    }

    /**
     * Builds the launch intent; each location extra is an {x, y} pair, and the tests expect the y
     * values 300 and 500 to become view Y positions.
     */
    private static Intent guide(int type) {
        return new Intent(RuntimeEnvironment.getApplication(), HelpGuideActivity.class).putExtra("className", type)
                .putExtra("location", new int[]{900, 60}).putExtra("deviceLoc", new int[]{0, 300})
                .putExtra("groupLoc", new int[]{0, 500});
    }

    /** Job: the add-device overlay places its pictures and closes on "I know". */
    @Test
    public void deviceAddGuide() {
        HelpGuideActivity a = Robolectric.buildActivity(HelpGuideActivity.class, guide(HelpGuideActivity.TYPE_DEVICE_ADD)).setup().get();
        // Called before any position check; the asserts below depend on what the activity does
        // when its window gains focus.
        a.onWindowFocusChanged(true);
        assertEquals(View.VISIBLE, a.findViewById(R.id.img_device_bridge).getVisibility());
        assertEquals(300f, a.findViewById(R.id.rl_device).getY(), 0.1f);
        // Only the socket type inflates the radio group, so it is absent (null) on the device-add
        // overlay.
        assertNull(a.findViewById(R.id.rl_radiogroup));
        a.findViewById(R.id.img_known).performClick();
        assertTrue(a.isFinishing());
    }

    /** The socket overlay hides the monitor switch unless the socket supports it; an unknown type closes. */
    @Test
    public void socketGuideAndUnknownType() {
        HelpGuideActivity a = Robolectric.buildActivity(HelpGuideActivity.class, guide(HelpGuideActivity.TYPE_SOCKET)).setup().get();
        a.onWindowFocusChanged(true);
        assertNotNull(a.findViewById(R.id.rl_radiogroup));
        assertEquals(View.GONE, a.findViewById(R.id.socket_control_switch_sensor_rb).getVisibility());
        // 500 is groupLoc's y from guide(), expected to appear as the group's Y position.
        assertEquals(500f, a.findViewById(R.id.rl_radiogroup).getY(), 0.1f);

        assertTrue(Robolectric.buildActivity(HelpGuideActivity.class, guide(0)).setup().get().isFinishing());
    }
}
