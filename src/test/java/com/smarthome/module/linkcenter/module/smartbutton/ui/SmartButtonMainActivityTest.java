/*
 * Robolectric tests cover the smart button's page: the battery text, saving an action for a single
 * press, switching that press on, and refusing to switch on a press that has no actions. open
 * builds the page with the extras the hub list passes (SubSN BUTTON, name, ModelType, FormWhere 1)
 * and idles so hub replies arrive. Each call builds a new activity, so opening again reads state
 * back from the hub rather than from the first page.
 */
package com.smarthome.module.linkcenter.module.smartbutton.ui;

import static com.smarthome.module.linkcenter.module.common.HubRules.BUTTON;
import static com.smarthome.module.linkcenter.module.common.HubRules.CURTAIN;
import static com.smarthome.module.linkcenter.module.common.HubRules.chooseCurtain;
import static com.smarthome.module.linkcenter.module.common.HubRules.fragment;
import static com.smarthome.module.linkcenter.module.common.HubRules.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.smarthome.module.linkcenter.module.common.HubRules;
import com.xm.xmsmarthome.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The smart button's page, opened from the hub's list: battery, and the actions of each press. */
@RunWith(RobolectricTestRunner.class)
public class SmartButtonMainActivityTest {

    @Before
    public void setUp() {
        HubRules.openHub();
    }

    private SmartButtonMainActivity open() {
        Intent intent = new Intent().putExtra("SubSN", BUTTON).putExtra("DevName", "Smart button")
                .putExtra("ModelType", 6881281).putExtra("FormWhere", 1);
        SmartButtonMainActivity page = Robolectric.buildActivity(SmartButtonMainActivity.class, intent).setup().get();
        idle();
        return page;
    }

    @Test
    public void showsTheButtonsBattery() {
        // The page asks at most once per 8 s of uptime, and a test's clock starts near 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        // Opened only after the clock has been advanced, so the battery request is allowed to go
        // out.
        SmartButtonMainActivity page = open();

        assertEquals("Electricity:high", ((TextView) page.findViewById(R.id.tv_state)).getText().toString());
    }

    @Test
    public void aSingleClickActionIsSavedSwitchedOnAndKept() {
        SmartButtonMainActivity page = open();
        page.findViewById(R.id.rl_single_click).performClick();
        idle();
        // The single-press list is a fragment on the page, and its img_add leads to the curtain
        // choice.
        SmartLinkageSettingListFragment single = fragment(page, SmartLinkageSettingListFragment.class);
        single.getView().findViewById(R.id.img_add).performClick();
        chooseCurtain(page, R.id.rb_close);
        // The toast appears as soon as the curtain choice is made, before the list is closed with
        // txtTitleRight.
        assertEquals("save_s", ShadowToast.getTextOfLatestToast());
        single.getView().findViewById(R.id.txtTitleRight).performClick();
        idle();

        CheckedTextView singleOn = page.findViewById(R.id.checkTxt_single_click);
        // Adding an action does not switch the press on; the switch stays off until it is tapped.
        assertFalse(singleOn.isChecked());
        singleOn.performClick();
        idle();
        assertTrue(singleOn.isChecked());
        assertEquals("save_s", ShadowToast.getTextOfLatestToast());

        // A second page reads the saved state: single press on, double press off.
        SmartButtonMainActivity again = open();
        assertTrue(((CheckedTextView) again.findViewById(R.id.checkTxt_single_click)).isChecked());
        assertFalse(((CheckedTextView) again.findViewById(R.id.checkTxt_double_click)).isChecked());
        again.findViewById(R.id.rl_single_click).performClick();
        idle();
        ListView actions = fragment(again, SmartLinkageSettingListFragment.class).getView().findViewById(R.id.lv_set);
        // Layout is needed before the ListView has a child view to read the title from.
        HubRules.layout(again);
        assertEquals(1, actions.getAdapter().getCount());
        TextView curtain = actions.getChildAt(0).findViewById(R.id.checkTxt_title);
        assertEquals("Curtain", curtain.getText().toString());
        // The adapter item is a CurtainsControl whose SubSN must be the chosen curtain.
        assertEquals(CURTAIN, ((com.smarthome.module.linkcenter.module.smartbutton.entity.CurtainsControl)
                actions.getAdapter().getItem(0)).getSubSN());
    }

    @Test
    public void aPressWithoutActionsCannotBeSwitchedOn() {
        SmartButtonMainActivity page = open();
        CheckedTextView longPress = page.findViewById(R.id.checkTxt_long_click);
        // The long press has no actions, so the tap is refused with "add_linkage_prompt" and the
        // switch stays off.
        longPress.performClick();
        idle();

        assertFalse(longPress.isChecked());
        assertEquals("add_linkage_prompt", ShadowToast.getTextOfLatestToast());
    }
}
