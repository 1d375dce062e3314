/*
 * Robolectric tests of account registration. Each test starts fresh on Wi-Fi "home", and fill
 * builds the screen and types name, phone, password and confirmation. Clicking the code button
 * runs the input rules first, and these toast straight from the click. Valid input goes on to a
 * name check and then a code sent to the phone, which DeviceWorld keeps per number. The full test
 * goes from the login page through registration and back to logging in as the new user.
 */
package com.mobile.myeye.activity;

import static com.module.welcome.ScreenTexts.idle;
import static com.module.welcome.ScreenTexts.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lib.DeviceWorld;
import com.module.welcome.ScreenTexts;
import com.xm.xmsmarthome.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Before
    public void freshApp() {
        ScreenTexts.freshApp();
        ScreenTexts.onWifi("home");
    }

    private RegisterActivity fill(String name, String contact, String pwd, String pwd2) {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(a, R.id.register_username, name);
        type(a, R.id.register_mobile, contact);
        type(a, R.id.register_passwd, pwd);
        type(a, R.id.register_passwd2, pwd2);
        return a;
    }

    /** Job: from the login page, register with a phone code, come back with the name and log in. */
    @Test
    public void registerThenLogIn() {
        LoginPageActivity login = LoginPageActivityTest.open(true);
        login.findViewById(R.id.login_register_tv).performClick();
        // The login page starts registration for a result. Building the register screen from that
        // same intent lets the result be handed back to the login.
        ShadowActivity.IntentForResult req = shadowOf(login).getNextStartedActivityForResult();
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class, req.intent).setup().get();
        type(a, R.id.register_username, "newuser1");
        type(a, R.id.register_mobile, "13900000002");
        type(a, R.id.register_passwd, "abcd1234");
        type(a, R.id.register_passwd2, "abcd1234");
        a.findViewById(R.id.register_get_captcha_btn).performClick();
        // Lets both replies arrive: the free-name answer and then the code being sent.
        idle(); // name free (5046) -> code sent (5010)
        // The code typed is the one DeviceWorld last sent to this phone number.
        type(a, R.id.register_captcha_input, DeviceWorld.get().lastCode("13900000002"));
        a.findViewById(R.id.register_ok_btn).performClick();
        idle();
        assertEquals("Register_Success", ShadowToast.getTextOfLatestToast());
        // Success sets result code 101. Passing the result back to the login page fills its
        // username field with the new name.
        assertEquals(101, shadowOf(a).getResultCode());

        shadowOf(login).receiveResult(req.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        assertEquals("newuser1", login.getEditTextValue(R.id.login_username));
        Intent next = LoginPageActivityTest.logIn(login, "newuser1", "abcd1234");
        assertEquals(MyEyeMainActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The rules checked before anything is sent, each with its message. */
    @Test
    public void inputRules() {
        // Each row holds name, phone, password, confirmation and the expected toast. An all-digit
        // name, a three-letter name, a letters-only password, mismatched passwords and a malformed
        // phone each hit a different rule.
        String[][] cases = {
                {"", "13900000002", "abcd1234", "abcd1234", "noempty_username"},
                {"123456", "13900000002", "abcd1234", "abcd1234", "register_username_rule"},
                {"abc", "13900000002", "abcd1234", "abcd1234", "register_username_min_length"},
                {"newuser1", "13900000002", "abcdefgh", "abcdefgh", "edit_pwd_error5"},
                {"newuser1", "13900000002", "abcd1234", "abcd12345", "register_pass_notsame"},
                {"newuser1", "12ab", "abcd1234", "abcd1234", "moblie_error"},
        };
        for (String[] c : cases) {
            RegisterActivity a = fill(c[0], c[1], c[2], c[3]);
            a.findViewById(R.id.register_get_captcha_btn).performClick();
            // The row's name is the failure message. No idle() runs, so the toast comes from the
            // checks done on the click itself.
            assertEquals(c[0], c[4], ShadowToast.getTextOfLatestToast());
        }
    }

    /** A name already taken: the check answers an error and no code is sent. */
    @Test
    public void takenNameShowsError() {
        RegisterActivity a = fill("demo", "13900000002", "abcd1234", "abcd1234");
        a.findViewById(R.id.register_get_captcha_btn).performClick();
        idle();
        // "demo" already exists, so no code is recorded for the number and an error dialog is
        // showing.
        assertEquals(null, DeviceWorld.get().lastCode("13900000002"));
        assertEquals(true, org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }
}
