package com.message.ui;

import static com.message.ui.Session.idle;
import static com.message.ui.Session.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.lib.DeviceWorld;
import com.xm.xmsmarthome.R;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PushResultListActivityTest {
    static final String BELL = "idr0000000000001";

    @Before
    public void setUp() {
        Session.logIn();
        // The filter runs on the io scheduler; here it runs at once, as on an idle phone.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    static PushResultListActivity open() {
        Intent intent = new Intent().putExtra("query_sn", BELL).putExtra("devType", 21);
        PushResultListActivity a = Robolectric.buildActivity(PushResultListActivity.class, intent).setup().get();
        idle();
        return a;
    }

    /** The doorbell's alarms under their date, filtered by body and visitor. */
    @Test
    public void alarmsGroupedByDateWithFilters() {
        // The seed has a body alarm at 07:45:10; a visitor rings later.
        DeviceWorld.get().addAlarm(BELL, "LocalAlarm", Session.today("08:00:00"), "");
        PushResultListActivity a = open();
        RecyclerView list = (RecyclerView) a.findViewById(R.id.recyclerView);
        String day = Session.today("").trim().replace("-", "/");
        assertEquals(Arrays.asList(day, "localAlarm", "08:00:00", "PIRAlarm", "07:45:10"), texts(list));

        a.findViewById(R.id.checkedTxt_body).performClick();
        idle();
        assertEquals(Arrays.asList(day, "PIRAlarm", "07:45:10"), texts(list));

        a.findViewById(R.id.checkedTxt_visitor).performClick();
        idle();
        assertEquals(Arrays.asList(day, "localAlarm", "08:00:00"), texts(list));

        a.findViewById(R.id.checkedTxt_all).performClick();
        idle();
        assertEquals(Arrays.asList(day, "localAlarm", "08:00:00", "PIRAlarm", "07:45:10"), texts(list));
    }

    /** A tap on a row while the list is being rebuilt has no position yet and opens nothing. */
    @Test
    public void aTapWhileTheListIsRebuiltOpensNothing() {
        PushResultListActivity a = open();
        RecyclerView list = (RecyclerView) a.findViewById(R.id.recyclerView);
        a.refreshAdapter();
        list.getChildAt(1).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /** No alarms: the code's message. */
    @Test
    public void noAlarms() {
        DeviceWorld.get().device(BELL).alarms.clear();
        open();
        assertEquals("EE_NOT_FOUND_ALARM_INFO", ShadowToast.getTextOfLatestToast());
    }
}
