/*
 * Follows binding a phone number to an account from the main page's personal centre tab. An
 * account with no phone is registered in the simulated world, logged in through the login page
 * helper, and the main page is opened on tab 3. The binding screen is then built from the intent
 * the main page started for a result, and that result is handed back to the main page.
 */
package com.mobile.myeye.activity;

import static com.module.welcome.ScreenTexts.idle;
import static com.module.welcome.ScreenTexts.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.lib.DeviceWorld;
import com.lib.FunSDK;
import com.mobile.myeye.data.DeviceManager;
import com.module.welcome.ScreenTexts;
import com.xm.xmsmarthome.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BindngPhoneActivityTest {

    @Before
    public void setUp() {
        ScreenTexts.freshApp();
        ScreenTexts.onWifi("home");
    }

    /** Job: an account with nothing bound gets the bind row; binding a phone hides it. */
    @Test
    public void bindPhoneFromPersonalCentre() {
        // bare1 is registered with empty contact fields, so the main page offers the bind row.
        FunSDK.SysRegUserToXM(0, "bare1", "abcd1234", "", "", 0);
        idle();
        MyEyeMainActivity main = Robolectric.buildActivity(MyEyeMainActivity.class,
                LoginPageActivityTest.logIn(LoginPageActivityTest.open(true), "bare1", "abcd1234").putExtra("fragment_pos", 3))
                .setup().get();
        idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.dlBindingMobile).getVisibility());
        main.findViewById(R.id.dlBindingMobile).performClick();
        ShadowActivity.IntentForResult req = shadowOf(main).getNextStartedActivityForResult();

        BindngPhoneActivity a = Robolectric.buildActivity(BindngPhoneActivity.class, req.intent).setup().get();
        assertEquals("bare1", ((TextView) a.findViewById(R.id.binding_username)).getText().toString());
        type(a, R.id.binding_mobile, "13700000009");
        a.findViewById(R.id.binding_ok_btn).performClick();
        // With a number but no captcha typed, OK only shows the captcha hint and binds nothing.
        assertEquals("hint_captcha", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.binding_get_captcha_btn).performClick();
        idle();
        // Getting the captcha makes the simulated world record a code for that number, and this
        // step reads it back and types it.
        type(a, R.id.binding_captcha_input, DeviceWorld.get().lastCode("13700000009"));
        a.findViewById(R.id.binding_ok_btn).performClick();
        idle();
        assertEquals("bindingSuccess", ShadowToast.getTextOfLatestToast());
        // The binding screen finishes with result code 20, and passing that code back to the main
        // page is what hides the bind row below.
        assertEquals(20, shadowOf(a).getResultCode());
        assertEquals("13700000009", DeviceWorld.get().users.get("bare1").phone);

        shadowOf(main).receiveResult(req.intent, 20, null);
        assertEquals(View.GONE, main.findViewById(R.id.dlBindingMobile).getVisibility());
    }
}
