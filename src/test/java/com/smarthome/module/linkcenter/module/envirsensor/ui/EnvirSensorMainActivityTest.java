/*
 * Drives the environment-sensor page through Robolectric: it reads the shown readings, builds and
 * saves a three-condition threshold linkage, and re-saves a seeded linkage after a delete made
 * while the hub is offline. Each test opens the hub first in setUp, then opens the page with
 * HubPages.open and reaches nested screens by clicking and then calling idle(). The fragment
 * helper finds each screen's fragment, so that its own views can be clicked. The tests then check
 * toasts and the JSON that HubPages.stored returns for the linkage config.
 */
package com.smarthome.module.linkcenter.module.envirsensor.ui;

import static com.smarthome.module.linkcenter.module.linksocket.HubPages.idle;
import static com.smarthome.module.linkcenter.module.linksocket.HubPages.open;
import static com.smarthome.module.linkcenter.module.linksocket.HubPages.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lib.DeviceWorld;
import com.smarthome.module.linkcenter.module.common.module.msgpush.LinkCenterMsgPushFragment;
import com.smarthome.module.linkcenter.module.linksocket.HubPages;
import com.smarthome.module.linkcenter.widget.SeekBarAddText;
import com.xm.xmsmarthome.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The environment sensor (hubsub0000000113) opened from the hub list: readings and
 * threshold linkages.
 */
@RunWith(RobolectricTestRunner.class)
public class EnvirSensorMainActivityTest {
    /**
     * Sub-device serial that each test passes to open, and that stored uses to look up this
     * sensor's saved linkages.
     */
    private static final String ENV = "hubsub0000000113";

    @Before
    public void setUp() {
        // Runs before every test, so each test starts from a freshly opened hub.
        HubPages.openHub();
    }

    /**
     * Walks the activity's fragments in the manager's list order and returns the first one of the
     * requested type. It returns null when there is none, so a caller that goes straight on to
     * getView() fails with a NullPointerException.
     */
    static <T extends Fragment> T fragment(FragmentActivity page, Class<T> cls) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        return null;
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the page
     * has no view with that id.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void readings() {
        EnvirSensorMainActivity page = open(EnvirSensorMainActivity.class, ENV);
        assertEquals("23.5\u2103", text(page, R.id.txtDegree));
        assertEquals("45%", text(page, R.id.txtHumidity));
        assertEquals("300", text(page, R.id.txtBright));
        assertEquals("no_water", text(page, R.id.txtWater));
        assertTrue(HubPages.shows(page.findViewById(R.id.layoutRoot), "Electricity:high"));
    }

    @Test
    public void thresholdLinkageWithThreeConditions() {
        EnvirSensorMainActivity page = open(EnvirSensorMainActivity.class, ENV);
        page.findViewById(R.id.titleAddTxt).performClick();
        idle();
        LinkageItemFragment item = fragment(page, LinkageItemFragment.class);
        // The row list is looked up once and reused for every pass below; only its children are
        // re-read, after a fresh layout each time.
        RecyclerView rows = item.getView().findViewById(R.id.recyclerView);
        HubPages.layout(page);
        // three conditions: temperature above 30, humidity above 70, light above 500
        int[] lineIds = {R.id.lineViewDegree, R.id.lineViewHumidity, R.id.lineViewLight};
        // Progress values for the minimum seek bars, in the same order as lineIds; the first one's
        // saved result is checked below as ">30".
        int[] above = {50, 70, 500};
        for (int i = 0; i < 3; i++) {
            HubPages.layout(page);
            // Row 0's name line opens the event picker; the picker is looked up after idle()
            // because it is only added once the click has been processed.
            rows.getChildAt(0).findViewById(R.id.lineViewName).performClick();
            idle();
            LinkageEventFragment event = fragment(page, LinkageEventFragment.class);
            event.getView().findViewById(lineIds[i]).performClick();
            idle();
            LinkageEventSetFragment set = fragment(page, LinkageEventSetFragment.class);
            ((SeekBarAddText) set.getView().findViewById(R.id.txtMinSeekBar)).setProgress(above[i]);
            ((SeekBarAddText) set.getView().findViewById(R.id.txtMaxSeekBar)).setProgress(0);
            // The set screen is confirmed before the event screen; the event screen's OK is
            // pressed only after the set screen has closed.
            set.getView().findViewById(R.id.btnOk).performClick();
            idle();
            event.getView().findViewById(R.id.btnOk).performClick();
            idle();
        }
        // The row count expected once three conditions have been added; the fourth attempt below
        // must not change the stored conditions.
        assertEquals(7, rows.getAdapter().getItemCount());
        // a fourth is refused
        HubPages.layout(page);
        rows.getChildAt(0).findViewById(R.id.lineViewName).performClick();
        idle();
        assertEquals("Conditions_only_increased_three", ShadowToast.getTextOfLatestToast());

        // the first condition triggers, and a push message is the action
        HubPages.layout(page);
        // Checking row 1 enables the first condition; the assertion on its "Enable" value below
        // depends on this click.
        rows.getChildAt(1).findViewById(R.id.checkedTxtName).performClick();
        item.getView().findViewById(R.id.lineViewMsgPush).performClick();
        idle();
        LinkCenterMsgPushFragment push = fragment(page, LinkCenterMsgPushFragment.class);
        ((EditText) push.getView().findViewById(R.id.editTxtMsg)).setText("Too hot");
        push.getView().findViewById(R.id.btnOk).performClick();
        idle();
        item.getView().findViewById(R.id.btnOk).performClick();
        idle();
        assertEquals("save_s", ShadowToast.getTextOfLatestToast());

        JSONObject saved = ((JSONArray) stored("LinkCenter.Linkage", ENV)).getJSONObject(0);
        JSONObject sensor = saved.getJSONObject("LinkCenter.Event").getJSONObject("Environ.Sensor");
        assertEquals(ENV, sensor.getString("SubSN"));
        JSONArray conditions = sensor.getJSONArray("Environ.Event");
        assertEquals(3, conditions.size());
        // The string is split on the literal "||" (both pipes escaped for the regex), so a value
        // such as ">30||<-20" gives ">30" at index 0.
        assertEquals(">30", conditions.getJSONObject(0).getString("Temperat").split("\\|\\|")[0]);
        assertEquals(1, conditions.getJSONObject(0).getIntValue("Enable"));
        assertEquals("Too hot", saved.getJSONObject("LinkCenter.Action").getJSONObject("Alarm").getString("AlarmMsg"));
        // listed on the sensor page
        RecyclerView list = fragment(page, LinkageListFragment.class).getView().findViewById(R.id.recyclerView);
        // The sensor's own list fragment shows the one linkage that was just saved.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /** The only linkage, whose delete failed, stays on: saved again from its editor, it is kept. */
    @Test
    public void aFailedDeleteOfTheOnlyLinkageLeavesItOn() {
        // Seeds one enabled linkage for this sensor directly into the hub's config before the page
        // opens, so the list starts with exactly one row.
        DeviceWorld.get().putConfig(HubPages.HUB, "LinkCenter.Linkage", JSON.parseArray("[{\"Ordinal\":1,\"Enable\":1,"
                + "\"LinkCenter.Action\":{\"Alarm\":{\"AudioType\":\"default_alarm.wav\",\"AlarmMsg\":\"Too hot\"}},"
                + "\"LinkCenter.Event\":{\"Environ.Sensor\":{\"SubSN\":\"" + ENV + "\",\"Period\":0,"
                + "\"Environ.Event\":[{\"Ordinal\":1,\"Temperat\":\">30||<-20\",\"Enable\":1,\"Selected\":1}]}}}]"));
        EnvirSensorMainActivity page = open(EnvirSensorMainActivity.class, ENV);
        View listPage = fragment(page, LinkageListFragment.class).getView();
        RecyclerView list = listPage.findViewById(R.id.recyclerView);
        HubPages.layout(page);
        // A long press on the only row brings up the bottom delete bar that is used two lines
        // below.
        list.getChildAt(0).performLongClick();
        // The hub is taken offline so that the delete request fails; it is put back online before
        // the editor is saved.
        DeviceWorld.get().device(HubPages.HUB).online = false;
        ((ViewGroup) listPage.findViewById(R.id.bottomDelView)).getChildAt(0).performClick();
        idle();
        DeviceWorld.get().device(HubPages.HUB).online = true;
        list.getChildAt(0).performClick();
        idle();
        fragment(page, LinkageItemFragment.class).getView().findViewById(R.id.btnOk).performClick();
        idle();
        // After the failed delete and the re-save, the stored linkage still has Enable set to 1.
        assertEquals(1, ((JSONArray) stored("LinkCenter.Linkage", ENV)).getJSONObject(0).getIntValue("Enable"));
    }
}
