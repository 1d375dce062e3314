package com.module.welcome;

import static com.module.welcome.ScreenTexts.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mobile.myeye.activity.LoginPageActivity;
import com.mobile.myeye.activity.MyEyeMainActivity;
import com.mobile.myeye.data.DeviceManager;
import com.mobile.myeye.service.LoggingService;
import com.mobile.myeye.utils.PrefsHelper;
import com.xm.xmsmarthome.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    /**
     * The four runtime permissions the screen needs; asksForPermissions grants none of them, and
     * the other tests grant all four.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    private Application app;

    @Before
    public void setUp() {
        // Clearing the static singletons first makes PrefsHelper.getInstance in autoLogin build a
        // new instance on this test's application, not on one left over from an earlier test.
        ScreenTexts.freshApp();
        ScreenTexts.onWifi("home");
        app = RuntimeEnvironment.getApplication();
    }

    private void autoLogin(String name, String password) {
        // Each test calls this before building the activity, so the three stored values are there
        // when the welcome screen starts.
        PrefsHelper prefs = PrefsHelper.getInstance(app);
        prefs.saveBoolean("user_is_auto_login", true);
        prefs.saveString("auto_user_username", name);
        prefs.saveString("auto_user_password", password);
    }

    /** Without the storage permissions the screen asks for them and does not count down. */
    @Test
    public void asksForPermissions() {
        WelcomeActivity a = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Five seconds is longer than the three-second countdown, so the skip button still being
        // gone shows that no countdown ran.
        shadowOf(a.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent ask = shadowOf(a).getNextStartedActivityForResult().intent;
        // Android turns a runtime permission request into a started-for-result intent with this
        // action, and the asked names travel in the extra read below.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", ask.getAction());
        assertTrue(Arrays.asList(ask.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"))
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        assertEquals(View.GONE, a.findViewById(R.id.skip_tv).getVisibility());
    }

    /** With the permissions the screen counts down three seconds and opens the login page. */
    @Test
    public void countsDownToLoginPage() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        WelcomeActivity a = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        TextView skip = a.findViewById(R.id.skip_tv);
        assertEquals(View.VISIBLE, skip.getVisibility());
        // The logging service is started as soon as the permissions are there, before any time has
        // passed.
        assertEquals(LoggingService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        shadowOf(a.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One second into the three-second countdown, the label reads 3 − 1 = 2 seconds.
        assertEquals("Skip 2s", skip.getText().toString());
        assertNull(shadowOf(a).getNextStartedActivity());
        // Two more seconds make three in all, and the countdown then starts the login page and
        // finishes the welcome screen.
        shadowOf(a.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginPageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("start_no_login", false));
        assertTrue(a.isFinishing());
    }

    /** With auto-login on and the kept account, the countdown ends on the main page. */
    @Test
    public void autoLoginOpensMainPage() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        autoLogin("demo", "demo1234");
        WelcomeActivity a = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        idle();
        assertNull(shadowOf(a).getNextStartedActivity()); // logged in, still counting down
        shadowOf(a.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MyEyeMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("fragment_pos", -1));
        assertEquals("demo", DeviceManager.getInstance().credentials[0]);
        assertEquals(7, DeviceManager.getInstance().getDeviceList().size());
    }

    /** Skip ends the countdown at once; a kept account whose password changed goes to the login page. */
    @Test
    public void skipWithFailedAutoLogin() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        autoLogin("demo", "oldpass11");
        WelcomeActivity a = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        idle();
        // The click starts the next page without any idling, so skipping does not wait for the
        // rest of the countdown.
        a.findViewById(R.id.skip_tv).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginPageActivity.class.getName(), next.getComponent().getClassName());
    }
}
