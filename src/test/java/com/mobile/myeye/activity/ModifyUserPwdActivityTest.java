/*
 * Robolectric tests of the change-password screen. Each test starts from a fresh app on a Wi-Fi
 * network named "home" and stores "demo" as the saved username. It then types into the old, new
 * and confirm fields and clicks OK. Results are read from the latest toast or dialog and from the
 * password DeviceWorld keeps for the "demo" user, which starts as "demo1234".
 */
package com.mobile.myeye.activity;

import static com.module.welcome.ScreenTexts.idle;
import static com.module.welcome.ScreenTexts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.lib.DeviceWorld;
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
public class ModifyUserPwdActivityTest {

    @Before
    public void freshApp() {
        ScreenTexts.freshApp();
        ScreenTexts.onWifi("home");
    }

    private ModifyUserPwdActivity open() {
        // The saved username is written before the activity is built, because the first test
        // expects the username field to be filled with "demo" right after setup.
        PrefsHelper.getInstance(RuntimeEnvironment.getApplication()).saveString("user_username", "demo");
        return Robolectric.buildActivity(ModifyUserPwdActivity.class).setup().get();
    }

    /** Job: the logged-in name is filled in; old and new password change the account's password. */
    @Test
    public void changePassword() {
        ModifyUserPwdActivity a = open();
        assertEquals("demo", ((EditText) a.findViewById(R.id.modify_username)).getText().toString());
        type(a, R.id.modify_old_pwd, "demo1234");
        type(a, R.id.modify_new_pwd, "second77");
        type(a, R.id.modify_sure_pwd, "second77");
        a.findViewById(R.id.modify_ok_btn).performClick();
        // The checks in refusedChanges toast straight from the click, but the success toast and
        // the new stored password are read only after idle(), once the reply has been handled.
        idle();
        assertEquals("Modify_pwd_success", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        assertEquals("second77", DeviceWorld.get().users.get("demo").password);
    }

    /** A wrong old password shows the error; a weak or unconfirmed new one is refused before sending. */
    @Test
    public void refusedChanges() {
        ModifyUserPwdActivity a = open();
        type(a, R.id.modify_old_pwd, "wrong999");
        type(a, R.id.modify_new_pwd, "second77");
        type(a, R.id.modify_sure_pwd, "second77");
        a.findViewById(R.id.modify_ok_btn).performClick();
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The stored password keeps its starting value after a wrong old password, so the change
        // was not applied.
        assertEquals("demo1234", DeviceWorld.get().users.get("demo").password);

        // Only the new field is retyped; the old and confirm fields still hold "wrong999" and
        // "second77". No idle() runs before the toast is read, so the short password is refused on
        // the click itself.
        type(a, R.id.modify_new_pwd, "short");
        a.findViewById(R.id.modify_ok_btn).performClick();
        assertEquals("edit_pwd_error3", ShadowToast.getTextOfLatestToast());
        // Here "second77" and "second78" differ, so the mismatch message is shown instead of a
        // length error.
        type(a, R.id.modify_new_pwd, "second77");
        type(a, R.id.modify_sure_pwd, "second78");
        a.findViewById(R.id.modify_ok_btn).performClick();
        assertEquals("register_pass_notsame", ShadowToast.getTextOfLatestToast());
    }
}
