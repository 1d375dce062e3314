/*
 * Three screen checks. helpPagesTurnOnTap starts HelpExplainActivity with extras naming
 * PersonalCenterFragment, tap-to-advance on and full show off. It finds each page by the drawable
 * it was built from and clicks through them: the indicator's index follows the pager, and the
 * third click finishes the activity. The other two tests check the texts on AboutAppActivity, and
 * that ShortVideoActivity with opentype 2 loads the given URL into its WebView.
 */
package com.mobile.myeye.activity;

import static com.module.welcome.ScreenTexts.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.webkit.WebView;

import com.mobile.myeye.widget.ImgViewPager;
import com.mobile.myeye.widget.IndicatorView;
import com.module.welcome.ScreenTexts;
import com.xm.xmsmarthome.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelpExplainActivityTest {

    @Before
    public void freshApp() {
        ScreenTexts.freshApp();
        ScreenTexts.onWifi("home");
    }

    /**
     * Finds the pager child that shows a given drawable by asking Robolectric's shadow drawable
     * which resource it was created from. Pages are matched by picture rather than by child index,
     * because a ViewPager's child order need not follow page order. If no child matches, it throws
     * with the resource id.
     */
    private static View page(ImgViewPager pager, int resId) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The cast assumes every pager child is an ImageView; any other child would throw
            // ClassCastException here.
            ImageView v = (ImageView) pager.getChildAt(i);
            if (shadowOf(v.getDrawable()).getCreatedFromResId() == resId) {
                return v;
            }
        }
        throw new AssertionError("page not made: " + resId);
    }

    /** Job: the help pages turn on a tap, the dots follow, and the last tap closes them. */
    @Test
    public void helpPagesTurnOnTap() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HelpExplainActivity.class)
                .putExtra("ActivityName", "PersonalCenterFragment").putExtra("clickNext", true).putExtra("fullShow", false);
        // visible() attaches and lays out the window, which the pager needs before its page
        // children exist to be looked up.
        HelpExplainActivity a = Robolectric.buildActivity(HelpExplainActivity.class, intent).setup().visible().get();
        ImgViewPager pager = a.findViewById(R.id.help_view_pager);
        IndicatorView dots = a.findViewById(R.id.indicatorView);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getTotalNum());
        // Drains the main looper so work posted during setup runs before the first click.
        shadowOf(a.getMainLooper()).idle();
        page(pager, R.drawable.help_explain_1).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, dots.getCurrentIndex());
        page(pager, R.drawable.help_explain_2).performClick();
        // The second click should move to the last page without closing the screen; only a click
        // on the last page ends it.
        assertFalse(a.isFinishing());
        page(pager, R.drawable.help_explain_3).performClick();
        assertTrue(a.isFinishing());
    }

    /** Job: the about page shows the app's name and its version. */
    @Test
    public void aboutShowsAppName() {
        AboutAppActivity a = Robolectric.buildActivity(AboutAppActivity.class).setup().get();
        assertTrue(visibleTexts(a.findViewById(R.id.layoutRoot)).contains(a.getString(R.string.app_name)));
        assertTrue(visibleTexts(a.findViewById(R.id.layoutRoot)).contains("About"));
        // The literal texts "About" and "Version 1.0" must appear alongside the app name taken
        // from R.string.app_name.
        assertTrue(visibleTexts(a.findViewById(R.id.layoutRoot)).contains("Version 1.0"));
    }

    /** The mall row's page opens inside the app. */
    @Test
    public void webPageOpensUrl() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShortVideoActivity.class)
                .putExtra("opentype", 2).putExtra("url", "http://www.mall.example");
        ShortVideoActivity a = Robolectric.buildActivity(ShortVideoActivity.class, intent).setup().get();
        // The shadow WebView's getLastLoadedUrl reports the URL last passed to loadUrl, so this
        // shows the "url" extra was loaded unchanged.
        assertEquals("http://www.mall.example", shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl());
        assertFalse(a.isFinishing());
    }
}
