/*
 * Exercises ForgetPwdActivity after ScreenTexts.freshApp and onWifi("home") have run. The reset
 * test opens a login page through LoginPageActivityTest.open, follows the forget-password link,
 * and requests a code for a phone number. It reads that code back from DeviceWorld.get().lastCode
 * and submits it, which should reveal the second step where the new password is typed twice.
 * Finally LoginPageActivityTest.logIn must start nothing with the old password and open
 * MyEyeMainActivity with the new one. The second test covers a wrong code and a phone number that
 * has no account.
 */
package com.mobile.myeye.activity;

import static com.module.welcome.ScreenTexts.idle;
import static com.module.welcome.ScreenTexts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.lib.DeviceWorld;
import com.module.welcome.ScreenTexts;
import com.xm.xmsmarthome.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForgetPwdActivityTest {

    @Before
    public void freshApp() {
        ScreenTexts.freshApp();
        ScreenTexts.onWifi("home");
    }

    /** Job: from the login page, the code sent to the account's phone unlocks a new password to log in with. */
    @Test
    public void resetThenLogIn() {
        LoginPageActivity login = LoginPageActivityTest.open(true);
        login.findViewById(R.id.login_forget_pwd_tv).performClick();
        // The login page's next started intent is reused as the launch intent, so the reset screen
        // gets exactly what the link sent.
        ForgetPwdActivity a = Robolectric.buildActivity(ForgetPwdActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        type(a, R.id.forget_mobile, "13800000001");
        a.findViewById(R.id.forget_get_captcha_btn).performClick();
        idle();
        // The code is read from DeviceWorld rather than typed as a constant, so the test uses
        // whatever code was issued for this number by the time idle returns.
        type(a, R.id.forget_captcha_input, DeviceWorld.get().lastCode("13800000001"));
        // reset_ok_btn serves both steps: the first press checks the code, and the second press,
        // once forget_pwd_rl is visible, submits the new password.
        a.findViewById(R.id.reset_ok_btn).performClick();
        idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.forget_pwd_rl).getVisibility());
        assertEquals("forget_username_isdemo", ((TextView) a.findViewById(R.id.forget_username_tv)).getText().toString());
        type(a, R.id.forget_passwd, "newpass99");
        type(a, R.id.forget_sure_passwd, "newpass99");
        a.findViewById(R.id.reset_ok_btn).performClick();
        idle();
        assertEquals("Reset_S", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        // logIn returns null when no activity was started, so null here means the old password no
        // longer logs in.
        assertEquals(null, LoginPageActivityTest.logIn(login, "demo", "demo1234"));
        assertEquals(MyEyeMainActivity.class.getName(),
                LoginPageActivityTest.logIn(login, "demo", "newpass99").getComponent().getClassName());
    }

    /** A wrong code shows the error and keeps the first step; an unknown phone gets no code. */
    @Test
    public void wrongCodeAndUnknownPhone() {
        ForgetPwdActivity a = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        type(a, R.id.forget_mobile, "13800000001");
        a.findViewById(R.id.forget_get_captcha_btn).performClick();
        idle();
        // "000" is expected never to match the issued code, which sends the screen down its error
        // path.
        type(a, R.id.forget_captcha_input, "000");
        a.findViewById(R.id.reset_ok_btn).performClick();
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // forget_pwd_rl stays GONE, so the password step is not reached after a failed code.
        assertEquals(View.GONE, a.findViewById(R.id.forget_pwd_rl).getVisibility());

        type(a, R.id.forget_mobile, "13911112222");
        a.findViewById(R.id.forget_get_captcha_btn).performClick();
        idle();
        // No code is recorded for a number without an account, so lastCode returns null for it.
        assertEquals(null, DeviceWorld.get().lastCode("13911112222"));
    }
}
