package com.module.welcome;

import static com.module.welcome.ScreenTexts.idle;
import static com.module.welcome.ScreenTexts.type;
import static com.module.welcome.ScreenTexts.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.xm.xmsmarthome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The start as a new user sees it, printed: the manifest's launcher activity is started under
 * Robolectric with the device-SDK stand-in, and each screen it reaches is shown with its texts
 * (welcome, then the login page after the countdown, then the main page after logging in as the
 * stand-in's user demo / demo1234).
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {

    private static Activity show(Intent intent) {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls;
        try {
            cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        Activity a = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        System.out.println("== " + cls.getName());
        for (String text : visibleTexts(a.getWindow().getDecorView())) {
            System.out.println("   " + text);
        }
        return a;
    }

    @Test
    public void showStartScreens() {
        ScreenTexts.freshApp();
        ScreenTexts.onWifi("home");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity welcome = show(launch);
        shadowOf(welcome.getMainLooper()).idleFor(Duration.ofSeconds(3));

        Activity login = show(shadowOf(welcome).getNextStartedActivity());
        type(login, R.id.login_username, "demo");
        type(login, R.id.login_passwd, "demo1234");
        System.out.println("   (logging in as demo / demo1234)");
        login.findViewById(R.id.login_btn).performClick();
        idle();

        Activity main = show(shadowOf(login).getNextStartedActivity());
        assertEquals("MyEyeMainActivity", main.getClass().getSimpleName());
    }
}
