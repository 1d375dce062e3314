/*
 * Robolectric tests of the personal centre tab, reached as page 3 of a logged-in
 * MyEyeMainActivity. setUp prepares the app through ScreenTexts and swaps the RxJava io scheduler
 * for the trampoline, so the logout chain runs inside the click; tearDown resets RxJavaPlugins so
 * other tests get the normal schedulers back. One test checks the account header and the screen
 * each row starts. The other logs out and checks the login intent, the stored auto-login flag, the
 * DeviceWorld account and DeviceManager state, and then that a newly built main page offers login.
 */
package com.module.mainpage.personcenter;

import static com.module.welcome.ScreenTexts.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mobile.myeye.activity.AboutAppActivity;
import com.mobile.myeye.activity.DownloadFirmwareActivity;
import com.mobile.myeye.activity.HelpExplainActivity;
import com.mobile.myeye.activity.LoginPageActivity;
import com.mobile.myeye.activity.ModifyUserPwdActivity;
import com.mobile.myeye.activity.MyEyeMainActivity;
import com.mobile.myeye.activity.MyEyeMainActivityTest;
import com.mobile.myeye.activity.PersonalCenterSettingActivity;
import com.mobile.myeye.activity.ShortVideoActivity;
import com.mobile.myeye.activity.SquareMediaActivity;
import com.mobile.myeye.data.DeviceManager;
import com.mobile.myeye.utils.PrefsHelper;
import com.lib.DeviceWorld;
import com.module.welcome.ScreenTexts;
import com.smarthome.widget.bindview.DevSetItem;
import com.xm.xmsmarthome.R;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PersonalCenterFragmentTest {

    @Before
    public void setUp() {
        ScreenTexts.freshApp();
        ScreenTexts.onWifi("home");
        // The logout chain runs at once.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private static String started(MyEyeMainActivity a) {
        // Pops the next started intent; throws NullPointerException when the last click started
        // nothing.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /** Job: the account header shows the user, and each row opens its screen. */
    @Test
    public void headerAndRows() {
        MyEyeMainActivity a = MyEyeMainActivityTest.loggedInMainPage(3);
        assertEquals("demo", ((TextView) a.findViewById(R.id.tv_login_name)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.txt_exitlogin).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.llNoLogin).getVisibility());
        // demo has a phone and an e-mail: nothing to bind
        assertEquals(View.GONE, a.findViewById(R.id.dlBindingMobile).getVisibility());
        // a row with only a title keeps it as its title, not as a function view on the right
        assertEquals(R.id.txtName, ((DevSetItem) a.findViewById(R.id.dlSetting)).titleView.getId());

        // Rows and screens are paired by index, so both arrays must stay the same length and in
        // the same order.
        int[] rows = {R.id.dlSetting, R.id.dlFirmwareDownload, R.id.dlMyUpload, R.id.dlAbout, R.id.tv_modify_pwd};
        Class<?>[] screens = {PersonalCenterSettingActivity.class, DownloadFirmwareActivity.class,
                SquareMediaActivity.class, AboutAppActivity.class, ModifyUserPwdActivity.class};
        for (int i = 0; i < rows.length; i++) {
            a.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), started(a));
        }
        a.findViewById(R.id.dlHelp).performClick();
        // Help must also carry clickNext true, and the shopping row opens ShortVideoActivity with
        // its address in the url extra.
        Intent help = shadowOf(a).getNextStartedActivity();
        assertEquals(HelpExplainActivity.class.getName(), help.getComponent().getClassName());
        assertTrue(help.getBooleanExtra("clickNext", false));
        a.findViewById(R.id.dlShoppingMall).performClick();
        Intent mall = shadowOf(a).getNextStartedActivity();
        assertEquals(ShortVideoActivity.class.getName(), mall.getComponent().getClassName());
        assertEquals("http://www.mall.example", mall.getStringExtra("url"));
    }

    /** Job: log out goes back to the login page with auto-login off; the centre then offers login. */
    @Test
    public void logOut() {
        // The flag is stored true first and read back with default true, so logout must actually
        // write false; a missing key would fail too.
        PrefsHelper.getInstance(RuntimeEnvironment.getApplication()).saveBoolean("user_is_auto_login", true);
        MyEyeMainActivity a = MyEyeMainActivityTest.loggedInMainPage(3);
        a.findViewById(R.id.txt_exitlogin).performClick();
        idle();
        Intent login = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginPageActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("start_no_login", false));
        assertFalse(PrefsHelper.getInstance(a).getBoolean("user_is_auto_login", true));
        assertEquals(null, DeviceWorld.get().account);
        // After logout DeviceManager is expected in work mode 2 with its first credential cleared.
        assertEquals(2, DeviceManager.getInstance().getWorkMode());
        assertEquals(null, DeviceManager.getInstance().credentials[0]);

        // A second read returns null, so logout started the login page exactly once.
        assertEquals(null, shadowOf(a).getNextStartedActivity()); // one login page only

        // Back on the main page without an account: the centre shows the login button.
        MyEyeMainActivity local = org.robolectric.Robolectric.buildActivity(MyEyeMainActivity.class,
                new Intent().putExtra("fragment_pos", 3)).setup().get();
        idle();
        assertEquals(View.VISIBLE, local.findViewById(R.id.llNoLogin).getVisibility());
        assertEquals(View.GONE, local.findViewById(R.id.txt_exitlogin).getVisibility());
        local.findViewById(R.id.btnNoLogin).performClick();
        assertEquals(LoginPageActivity.class.getName(), started(local));
    }
}
