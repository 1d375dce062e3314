package com.module.mainpage;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.mobile.myeye.activity.LoginPageActivity;
import com.mobile.myeye.activity.MyEyeMainActivity;
import com.module.welcome.ScreenTexts;
import com.xm.xmsmarthome.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The main page as the app opens it: logged in as the stand-in's demo user, on tab pos. */
public final class MainPageHost {

    /** The main page last opened, to take it through the lifecycle as another screen comes and goes. */
    public static ActivityController<MyEyeMainActivity> controller;

    private MainPageHost() {
    }

    public static MyEyeMainActivity open(int pos) {
        return open(pos, "demo", "demo1234");
    }

    public static MyEyeMainActivity open(int pos, String user, String password) {
        ScreenTexts.freshApp();
        ScreenTexts.onWifi("home");
        // A phone has been up for a while: the screens' throttles count from boot.
        later(60);
        Intent login = new Intent(RuntimeEnvironment.getApplication(), LoginPageActivity.class);
        login.putExtra("start_no_login", true);
        LoginPageActivity page = Robolectric.buildActivity(LoginPageActivity.class, login).setup().get();
        ((EditText) page.findViewById(R.id.login_username)).setText(user);
        ((EditText) page.findViewById(R.id.login_passwd)).setText(password);
        page.findViewById(R.id.login_btn).performClick();
        idle();
        Intent main = shadowOf(page).getNextStartedActivity();
        main.putExtra("fragment_pos", pos);
        controller = Robolectric.buildActivity(MyEyeMainActivity.class, main).setup();
        MyEyeMainActivity a = controller.get();
        idle();
        return a;
    }

    public static <T extends Fragment> T tab(MyEyeMainActivity a, Class<T> cls) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        return null;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets delayed work of the screen (and the stand-in's answers to it) run. */
    public static void later(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
