/*
 * Robolectric tests of the main page and its four tab fragments. Each test starts from a fresh app
 * on Wi-Fi "home" and logs demo in through LoginPageActivityTest. It builds MyEyeMainActivity from
 * the intent that login produced, with "fragment_pos" added to choose the starting tab. Tabs are
 * looked up by class among the support fragment manager's fragments and checked for being visible,
 * hidden or not yet added.
 */
package com.mobile.myeye.activity;

import static com.module.welcome.ScreenTexts.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;

import com.message.ui.MessageFragment;
import com.mobile.myeye.data.DeviceManager;
import com.module.mainpage.linkcenterscene.ui.MainPageSceneFragment;
import com.module.mainpage.maindevlist.ui.MainDeviceListFragment;
import com.module.mainpage.personcenter.PersonalCenterFragment;
import com.module.welcome.ScreenTexts;
import com.xm.xmsmarthome.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyEyeMainActivityTest {

    @Before
    public void freshSession() {
        ScreenTexts.freshApp();
        ScreenTexts.onWifi("home");
    }

    /** Logs demo in through the login page and opens the main page it starts, on tab pos. */
    public static MyEyeMainActivity loggedInMainPage(int pos) {
        // The login's own intent is reused, so the main page starts with whatever the login put in
        // it, plus the chosen tab position.
        Intent intent = LoginPageActivityTest.logIn(LoginPageActivityTest.open(true), "demo", "demo1234");
        intent.putExtra("fragment_pos", pos);
        MyEyeMainActivity a = Robolectric.buildActivity(MyEyeMainActivity.class, intent).setup().get();
        idle();
        return a;
    }

    private static Fragment tab(MyEyeMainActivity a, Class<?> cls) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f;
            }
        }
        // Returns null when no fragment of that class has been added. Starting on tab 3 leaves the
        // device list unadded, as asserted below.
        return null;
    }

    /** The four tabs are the real fragments, picked by fragment_pos and by the bottom bar. */
    @Test
    public void tabsAndBottomBar() {
        MyEyeMainActivity a = loggedInMainPage(0);
        assertTrue(tab(a, MainDeviceListFragment.class).isVisible());
        Class<?>[] tabs = {MainPageSceneFragment.class, MessageFragment.class, PersonalCenterFragment.class};
        int[] buttons = {R.id.rb_main_scene, R.id.rb_main_message, R.id.rb_main_personal};
        // tabs and buttons are parallel arrays: index i pairs a bottom-bar button with the
        // fragment it must show, while the device list must be hidden.
        for (int i = 0; i < tabs.length; i++) {
            a.findViewById(buttons[i]).performClick();
            idle();
            // The simple class name is the failure message, so a failure names the tab that did
            // not show.
            assertTrue(tabs[i].getSimpleName(), tab(a, tabs[i]).isVisible());
            assertTrue(tab(a, MainDeviceListFragment.class).isHidden());
        }
        a.setBottomBarVisibility(View.GONE);
        assertEquals(View.GONE, a.findViewById(R.id.rg_main_bottom).getVisibility());
        a.showBottomBar();
        assertEquals(View.VISIBLE, a.findViewById(R.id.rg_main_bottom).getVisibility());

        MyEyeMainActivity personal = loggedInMainPage(3);
        assertTrue(tab(personal, PersonalCenterFragment.class).isVisible());
        assertEquals(null, tab(personal, MainDeviceListFragment.class));
    }

    /** Back first closes the personal centre's album overlay, then leaves the main page. */
    @Test
    public void backClosesOverlayFirst() {
        MyEyeMainActivity a = loggedInMainPage(3);
        a.findViewById(R.id.dlMyAlbum).performClick();
        idle();
        // The album button puts a fragment into fullLayoutReplace. The first back removes it
        // without finishing, and only the second back finishes the page.
        assertNotNull(a.getSupportFragmentManager().findFragmentById(R.id.fullLayoutReplace));
        a.onBackPressed();
        idle();
        assertFalse(a.isFinishing());
        assertEquals(null, a.getSupportFragmentManager().findFragmentById(R.id.fullLayoutReplace));
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    /** Job: the web sync login's pages load one after another in the hidden WebView. */
    @Test
    public void webSyncLoginLoadsPages() {
        MyEyeMainActivity a = loggedInMainPage(3);
        WebView web = a.findViewById(R.id.loginWebView);
        String first = shadowOf(web).getLastLoadedUrl();
        assertNotNull(first);
        // Calling onPageFinished directly acts as the first page finishing. The client must then
        // load a different URL.
        shadowOf(web).getWebViewClient().onPageFinished(web, first);
        assertFalse(first.equals(shadowOf(web).getLastLoadedUrl()));
    }
}
