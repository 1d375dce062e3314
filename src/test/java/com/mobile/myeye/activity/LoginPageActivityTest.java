/*
 * Tests LoginPageActivity and provides the open and logIn helpers, which ForgetPwdActivityTest
 * also calls. open builds the page, optionally with start_no_login. logIn types a name and
 * password, clicks login, runs ScreenTexts.idle and returns the next started intent, or null. The
 * tests cover a good login (main page, DeviceManager state, stored auto-login prefs and the push
 * service), empty fields and a wrong password, and the auto-login box together with three links.
 */
package com.mobile.myeye.activity;

import static com.module.welcome.ScreenTexts.clickText;
import static com.module.welcome.ScreenTexts.idle;
import static com.module.welcome.ScreenTexts.type;
import static com.module.welcome.ScreenTexts.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.mobile.myeye.data.DeviceManager;
import com.mobile.myeye.service.push.SmartHomePushService;
import com.mobile.myeye.utils.PrefsHelper;
import com.module.welcome.ScreenTexts;
import com.xm.xmsmarthome.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginPageActivityTest {

    @Before
    public void freshSession() {
        ScreenTexts.freshApp();
        ScreenTexts.onWifi("home");
    }

    /**
     * With start_no_login set, title_btn1 is expected GONE; without it, VISIBLE.
     * ForgetPwdActivityTest uses the true form.
     */
    static LoginPageActivity open(boolean startNoLogin) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginPageActivity.class);
        if (startNoLogin) {
            intent.putExtra("start_no_login", true);
        }
        return Robolectric.buildActivity(LoginPageActivity.class, intent).setup().get();
    }

    /** Logs in with name and password; returns what the login page started next. */
    static Intent logIn(LoginPageActivity a, String name, String password) {
        type(a, R.id.login_username, name);
        type(a, R.id.login_passwd, password);
        a.findViewById(R.id.login_btn).performClick();
        idle();
        // getNextStartedActivity removes the intent it returns, so each call sees only what this
        // login started, and null when nothing was started.
        return shadowOf(a).getNextStartedActivity();
    }

    /** Job: a user of the stand-in logs in and lands on the main page's first tab, auto-login kept. */
    @Test
    public void logInOpensMainPage() {
        LoginPageActivity a = open(true);
        assertEquals(View.GONE, a.findViewById(R.id.title_btn1).getVisibility());
        ((CheckBox) a.findViewById(R.id.login_auto_login_cb)).setChecked(true);
        Intent next = logIn(a, "demo", "demo1234");

        assertEquals(MyEyeMainActivity.class.getName(), next.getComponent().getClassName());
        // fragment_pos 0 selects the main page's first tab; the -1 default makes a missing extra
        // fail the check.
        assertEquals(0, next.getIntExtra("fragment_pos", -1));
        assertTrue(a.isFinishing());
        // credentials[0] must hold the user name just typed; work mode 1 and seven devices are
        // what this account is expected to load.
        assertEquals("demo", DeviceManager.getInstance().credentials[0]);
        assertEquals(1, DeviceManager.getInstance().getWorkMode());
        assertEquals(7, DeviceManager.getInstance().getDeviceList().size());
        PrefsHelper prefs = PrefsHelper.getInstance(a);
        // The auto-login box was checked, so the flag, the name and the password must all be
        // stored.
        assertTrue(prefs.getBoolean("user_is_auto_login", false));
        assertEquals("demo", prefs.getString("auto_user_username", ""));
        assertEquals("demo1234", prefs.getString("auto_user_password", ""));
        Intent push = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SmartHomePushService.class.getName(), push.getComponent().getClassName());

        // The next login page offers the name again.
        assertTrue(visibleTexts(open(false).findViewById(R.id.layoutRoot)).contains("demo"));
    }

    /** Empty fields and a wrong password give the code's messages and stay on the page. */
    @Test
    public void emptyFieldsAndWrongPassword() {
        LoginPageActivity a = open(true);
        // Empty fields are rejected before any request: logIn returns null and the toast names
        // what is missing.
        assertNull(logIn(a, "", "demo1234"));
        assertEquals("noempty_username", ShadowToast.getTextOfLatestToast());
        assertNull(logIn(a, "demo", ""));
        assertEquals("password_error2", ShadowToast.getTextOfLatestToast());

        assertNull(logIn(a, "demo", "wrong999"));
        // A wrong password shows a dialog, whose decor view holds its texts; clicking
        // "Error_detail" must then reveal the error code -10100.
        View error = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(visibleTexts(error).contains("demo Operation_Failed"));
        clickText(error, "Error_detail");
        assertTrue(visibleTexts(error).contains("Error_code-10100"));
        assertFalse(a.isFinishing());
        // A failed login must not set the auto-login flag.
        assertFalse(PrefsHelper.getInstance(a).getBoolean("user_is_auto_login", false));
    }

    /** Without the auto-login box no password is kept; register, reset and the direct link open their screens. */
    @Test
    public void noAutoLoginAndLinks() {
        // The flag is stored before the page opens, so the box must start checked from prefs, as
        // asserted below.
        PrefsHelper.getInstance(RuntimeEnvironment.getApplication()).saveBoolean("user_is_auto_login", true);
        LoginPageActivity a = open(false);
        assertEquals(View.VISIBLE, a.findViewById(R.id.title_btn1).getVisibility());
        CheckBox auto = a.findViewById(R.id.login_auto_login_cb);
        assertTrue(auto.isChecked());
        auto.setChecked(false);
        logIn(a, "demo", "demo1234");
        // A default of true makes this check fail when the key is absent, so a successful login
        // with the box unchecked must write false, and must store the password as empty.
        assertFalse(PrefsHelper.getInstance(a).getBoolean("user_is_auto_login", true));
        assertEquals("", PrefsHelper.getInstance(a).getString("auto_user_password", ""));

        Activity b = open(true);
        int[] links = {R.id.login_register_tv, R.id.login_forget_pwd_tv, R.id.login_direct_link_tv};
        Class<?>[] screens = {RegisterActivity.class, ForgetPwdActivity.class, DeviceWifiListActivity.class};
        // links and screens are parallel arrays: clicking each link must start the screen at the
        // same index.
        for (int i = 0; i < links.length; i++) {
            b.findViewById(links[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
