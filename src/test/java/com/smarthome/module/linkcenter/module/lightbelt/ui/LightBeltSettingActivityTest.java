/*
 * Drives the light belt's settings page against the simulated hub. The big logo toggles the belt's
 * power, and the add button builds a weekly timing entry whose stored form is checked. Each page
 * opens with the intent the hub list would use, and each click is idled so the hub sees the
 * request before asserting.
 */
package com.smarthome.module.linkcenter.module.lightbelt.ui;

import static com.smarthome.module.linkcenter.module.linksocket.HubPages.idle;
import static com.smarthome.module.linkcenter.module.linksocket.HubPages.open;
import static com.smarthome.module.linkcenter.module.linksocket.HubPages.stored;
import static com.smarthome.module.linkcenter.module.linksocket.HubPages.sub;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.smarthome.module.linkcenter.module.common.module.timing.BaseTimingItemFragment;
import com.smarthome.module.linkcenter.module.linksocket.HubPages;
import com.xm.xmsmarthome.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The light belt's settings page (hubsub0000000104, off), as the belt's
 * control page opens it from its settings button.
 */
@RunWith(RobolectricTestRunner.class)
public class LightBeltSettingActivityTest {
    private static final String BELT = "hubsub0000000104";

    @Before
    public void setUp() {
        // Fresh hub per test, so power state and stored timings from another test do not carry
        // over.
        HubPages.openHub();
    }

    @Test
    public void powerOnAndOff() {
        LightBeltSettingActivity page = open(LightBeltSettingActivity.class, HubPages.intent(LightBeltSettingActivity.class, BELT));
        ImageView logo = page.findViewById(R.id.bigLogoImg);
        // The belt starts off, so the logo shows the off picture; getCreatedFromResId tells which
        // drawable resource the image came from.
        assertEquals(R.drawable.activity_lightbeltoff_control, shadowOf(logo.getDrawable()).getCreatedFromResId());

        logo.performClick();
        idle();
        // Powering on from this page stores Active 3, and turning off stores 0. The logo picture
        // follows each change.
        assertEquals(3, sub(BELT).getIntValue("Active"));
        assertEquals(R.drawable.activity_lightbelt_control, shadowOf(logo.getDrawable()).getCreatedFromResId());
        logo.performClick();
        idle();
        assertEquals(0, sub(BELT).getIntValue("Active"));
        assertEquals(R.drawable.activity_lightbeltoff_control, shadowOf(logo.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void addSchedule() {
        LightBeltSettingActivity page = open(LightBeltSettingActivity.class, HubPages.intent(LightBeltSettingActivity.class, BELT));
        page.findViewById(R.id.titleAddTxt).performClick();
        idle();
        BaseTimingItemFragment item = null;
        // Keeps the last timing item fragment that the add button left in the manager.
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof BaseTimingItemFragment) {
                item = (BaseTimingItemFragment) f;
            }
        }
        // 19:00 is stored as TimeStart 1900, that is hours times 100 plus minutes.
        item.onTimeSelected(19, 0);
        // The last two flags are bits 5 and 6, so DayStart becomes 32 + 64 = 96.
        item.onWeekSelected(new boolean[]{false, false, false, false, false, true, true});
        // the belt-light picker: on, stage mode, done
        item.getView().findViewById(R.id.adjust_rl).performClick();
        idle();
        // The picker clicks run in this order, each idled before the next: power on, stage mode,
        // then confirm.
        for (int id : new int[]{R.id.rb_open, R.id.rb_stage, R.id.btn_confirm2}) {
            page.findViewById(id).performClick();
            idle();
        }
        assertEquals("Stage_mode On", ((TextView) item.getView().findViewById(R.id.txt_choose_status)).getText().toString());
        item.getView().findViewById(R.id.btnOk).performClick();
        idle();

        // stored looks under LinkCenter.Timing#SubSN first, then under the plain name. The new
        // entry is the array's first element.
        JSONObject saved = ((JSONArray) stored("LinkCenter.Timing", BELT)).getJSONObject(0);
        assertEquals(1900, saved.getIntValue("TimeStart"));
        assertEquals(96, saved.getIntValue("DayStart"));
        // The action part names the belt by SubSN and carries the picked mode and power state.
        JSONObject control = saved.getJSONObject("ColorLight.Control");
        assertEquals("STAGE", control.getString("Function"));
        assertEquals(1, control.getIntValue("Active"));
        assertEquals(BELT, control.getString("SubSN"));
    }
}
