package com.smarthome.module.ManySocket.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lib.DeviceWorld;
import com.mobile.myeye.activity.MonitorActivitySupport;
import com.mobile.myeye.slidering.SlideRingView;
import com.xm.xmsmarthome.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The multi-outlet Wi-Fi socket (msock00000000001) opened as the device list opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class ManySocketActivityTest {
    private static final String SN = "msock00000000001";
    /**
     * A disabled delay entry with zero periods, used for every outlet and for the USB port unless
     * a test seeds its own.
     */
    private static final String DELAY = "{\"Enable\":0,\"Mode\":0,\"PeriodOn\":0,\"PeriodOff\":0}";
    private DeviceWorld world;

    @Before
    public void setUp() {
        DeviceWorld.reset();
        world = DeviceWorld.get();
        // One entry per outlet, so index 0 is X1 and index 2 is X3, as read back in the delay
        // tests.
        world.putConfig(SN, "PowerSocket.DelaySwitch", JSON.parseArray("[" + DELAY + "," + DELAY + "," + DELAY + "]"));
        world.putConfig(SN, "PowerSocket.DelayUsbPower", JSON.parseObject(DELAY));
        // Empty task lists, so the timer test starts with no rows and can count exactly one after
        // adding.
        world.putConfig(SN, "PowerSocket.AutoSwitch", new JSONArray());
        world.putConfig(SN, "PowerSocket.AutoUsb", new JSONArray());
        MonitorActivitySupport.openDevice(SN, 16);
    }

    private ActivityController<ManySocketActivity> controller;

    private ManySocketActivity open() {
        controller = Robolectric.buildActivity(ManySocketActivity.class, new Intent().putExtra("SN", SN)).setup();
        idle();
        return controller.get();
    }

    /** The page is closed, so its rings and its EventBus subscriptions don't outlive the test. */
    @After
    public void tearDown() {
        if (controller != null) {
            // Pausing, stopping and then destroying follows the lifecycle order, so each callback
            // that releases rings and subscriptions runs.
            controller.pause().stop().destroy();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T> T page(ManySocketActivity activity, Class<T> cls) {
        // Returns the first attached fragment of the wanted class, and fails with the class name
        // when none is attached.
        for (Object f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError(cls.getSimpleName());
    }

    private JSONObject config(String name) {
        // Only for configs stored as objects; array configs such as the delay and task lists are
        // read through configData and cast to JSONArray.
        return (JSONObject) world.configData(SN, name);
    }

    @Test
    public void eachOutletAndUsbSwitchOnAndOff() {
        ManySocketActivity activity = open();
        ManySocketPowerFragment power = page(activity, ManySocketPowerFragment.class);
        power.getView().findViewById(R.id.checkImgSwitch2).performClick();
        idle();
        // Two bits per outlet, the high one is "on": outlet X2 on is 0b10 << 2.
        assertEquals(8, config("OPPowerSocketGet").getIntValue("Switch"));
        power.getView().findViewById(R.id.checkImgSwitch1).performClick();
        idle();
        // Adding X1 on (0b10) gives 8 + 2 = 10.
        assertEquals(10, config("OPPowerSocketGet").getIntValue("Switch"));
        power.getView().findViewById(R.id.checkImgSwitch2).performClick();
        idle();
        // 6 is 0b0110: X1 is still 0b10 and X2 is now 0b01, so switching an outlet off sets its
        // low bit rather than clearing both bits.
        assertEquals(6, config("OPPowerSocketGet").getIntValue("Switch"));

        ManySocketUSBFragment usb = page(activity, ManySocketUSBFragment.class);
        usb.getView().findViewById(R.id.socket_control_switch_on_rb).performClick();
        idle();
        assertEquals(1, config("OPPowerSocketGet").getIntValue("UsbPower"));
        usb.getView().findViewById(R.id.socket_control_switch_off_rb).performClick();
        idle();
        assertEquals(0, config("OPPowerSocketGet").getIntValue("UsbPower"));
    }

    @Test
    public void outletAndUsbDelaysAreSet() {
        ManySocketActivity activity = open();
        ManySocketPowerFragment power = page(activity, ManySocketPowerFragment.class);
        // A tap on X3's small ring moves it into the big ring, where the slide sets the delay.
        power.getView().findViewById(R.id.sliViewDelay3).performClick();
        // A second of looper time lets the tapped ring's move into the big ring complete before
        // the big ring is used.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        SlideRingView big = power.getView().findViewById(R.id.sliViewPowerDelay);
        // The slide shows 300 s on the big ring and reports it when released.
        big.setCountTimes(300);
        power.onSlideEnd(big, 300);
        idle();
        assertTrue(big.isCountingDown());
        // Index 2 is X3, the outlet whose ring was tapped; after the slide it is enabled with a
        // 300-second on-period in mode 0.
        JSONObject x3 = ((JSONArray) world.configData(SN, "PowerSocket.DelaySwitch")).getJSONObject(2);
        assertEquals(1, x3.getIntValue("Enable"));
        assertEquals(300, x3.getIntValue("PeriodOn"));
        assertEquals(0, x3.getIntValue("Mode"));

        ManySocketUSBFragment usb = page(activity, ManySocketUSBFragment.class);
        SlideRingView ring = usb.getView().findViewById(R.id.socket_control_logo_iv);
        // The slide shows 120 s on the ring and reports it when released.
        ring.setCountTimes(120);
        usb.onSlideEnd(ring, 120);
        idle();
        // The USB delay is a single object, not an array, so it is read through config.
        assertEquals(1, config("PowerSocket.DelayUsbPower").getIntValue("Enable"));
        assertEquals(120, config("PowerSocket.DelayUsbPower").getIntValue("PeriodOn"));
        assertTrue(ring.isCountingDown());
    }

    @Test
    public void timerTasksAreAddedEditedAndDeleted() {
        ManySocketActivity activity = open();
        ManySocketPowerFragment power = page(activity, ManySocketPowerFragment.class);
        power.getView().findViewById(R.id.add_iv).performClick();
        idle();
        ManySocketTimingFragment timing = page(activity, ManySocketTimingFragment.class);
        assertEquals("newTask", ((TextView) timing.getView().findViewById(R.id.title_name)).getText().toString());
        // Tapping the date row starts a separate picker activity; its result is fed back with
        // request code 2, and the value 31 ends up stored as DayStart.
        timing.getView().findViewById(R.id.date_open_rl).performClick();
        Intent dates = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(dates, 2, new Intent().putExtra("Date", 31));
        timing.getView().findViewById(R.id.btn_confirm).performClick();
        idle();
        JSONArray tasks = (JSONArray) world.configData(SN, "PowerSocket.AutoSwitch");
        assertEquals(1, tasks.size());
        assertEquals(31, tasks.getJSONObject(0).getIntValue("DayStart"));
        // The test sets neither the time nor the switch, so 830 and 1 come from the new-task
        // page's defaults.
        assertEquals(830, tasks.getJSONObject(0).getIntValue("TimeStart"));
        assertEquals(1, tasks.getJSONObject(0).getIntValue("Switch"));
        ListView list = power.getView().findViewById(R.id.socket_usb_task_lv);
        assertEquals(1, list.getAdapter().getCount());

        // Editing: the row opens the same page with the task; switched off and saved.
        list.performItemClick(null, 0, 0);
        idle();
        assertEquals("updateTask", ((TextView) timing.getView().findViewById(R.id.title_name)).getText().toString());
        // The on/off box starts checked for the stored task, so one tap saves it disabled.
        timing.getView().findViewById(R.id.cb_on_off).performClick();
        timing.getView().findViewById(R.id.btn_confirm).performClick();
        idle();
        assertFalse(((JSONArray) world.configData(SN, "PowerSocket.AutoSwitch")).getJSONObject(0).getBooleanValue("Enable"));

        // The long-click opens a confirmation dialog, and its positive button deletes the task
        // both in the stored list and in the page's adapter.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.rl_dialog_positive).performClick();
        idle();
        assertEquals(0, ((JSONArray) world.configData(SN, "PowerSocket.AutoSwitch")).size());
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void noDelayWhileTheOutletRunsByItsTasks() {
        // AutoSwitch is set in the stored state before the page opens, so the page reads it on
        // load and refuses a delay on X1.
        JSONObject state = config("OPPowerSocketGet");
        state.put("AutoSwitch", 1);
        world.putConfig(SN, "OPPowerSocketGet", state);
        ManySocketActivity activity = open();
        page(activity, ManySocketPowerFragment.class).getView().findViewById(R.id.sliViewDelay1).performClick();
        idle();
        assertEquals("can_not_set_delay", ShadowToast.getTextOfLatestToast());
    }

    /** Lets the rings' countdowns tick (every 0.5 s, on their own thread) and the page read them. */
    private static void waitReal(long millis) throws InterruptedException {
        // The rings count on wall-clock time in their own thread, which Robolectric's looper clock
        // does not drive, so a real sleep is needed before idling delivers their results.
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Outlets X1 and X2 switch on after the given seconds. */
    private void seedDelays(int x1, int x2) {
        String on = "{\"Enable\":1,\"Mode\":0,\"PeriodOn\":%d,\"PeriodOff\":%d}";
        // Both periods take the same seconds; X3 keeps the disabled entry.
        world.putConfig(SN, "PowerSocket.DelaySwitch", JSON.parseArray("[" + String.format(on, x1, x1) + ","
                + String.format(on, x2, x2) + "," + DELAY + "]"));
    }

    @Test
    public void switchedOutletsStayAsSetAndTheBigRingCloses() throws InterruptedException {
        ManySocketActivity activity = open();
        ManySocketPowerFragment power = page(activity, ManySocketPowerFragment.class);
        power.getView().findViewById(R.id.checkImgSwitch1).performClick();
        idle();
        // 700 ms covers at least one 0.5 s ring tick, so the test checks that a tick does not undo
        // X1's switch.
        waitReal(700);
        power.getView().findViewById(R.id.checkImgSwitch3).performClick();
        idle();
        // X1 on (0b10) and X3 on (0b10 << 4).
        assertEquals(34, config("OPPowerSocketGet").getIntValue("Switch"));

        // X2's ring opened into the big ring and closed with the title button.
        power.getView().findViewById(R.id.sliViewDelay2).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The title button closes the big ring, returning X2's delay to its small ring.
        activity.findViewById(R.id.title_btn5).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitReal(700);
        power.getView().findViewById(R.id.checkImgSwitch2).performClick();
        idle();
        // X2 on adds 0b10 << 2 = 8, giving 34 + 8 = 42, so X1 and X3 kept their state through the
        // ring's opening and closing.
        assertEquals(42, config("OPPowerSocketGet").getIntValue("Switch"));
    }

    @Test
    public void aDelaySwitchesItsOutletOnceWhereverItsRingIs() throws InterruptedException {
        // X1's delay runs out after 6 s and X2's after 2 s.
        seedDelays(6, 2);
        ManySocketActivity activity = open();
        ManySocketPowerFragment power = page(activity, ManySocketPowerFragment.class);
        // X2's delay runs out in the big ring: one delay switches its outlet once.
        power.getView().findViewById(R.id.sliViewDelay2).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // 2.5 s is more than X2's 2 s, so X2's delay runs out while it is in the big ring.
        waitReal(2500);
        activity.findViewById(R.id.title_btn5).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // X1's ring is opened and closed again before its delay runs out; only the small ring
        // goes on counting it.
        power.getView().findViewById(R.id.sliViewDelay1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.title_btn5).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Together with the earlier wait, more than X1's 6 s has passed.
        waitReal(4500);
        power.getView().findViewById(R.id.checkImgSwitch3).performClick();
        idle();
        // 42 = 2 + 8 + 32: X1 and X2 on by their delays, X3 on by the tap.
        assertEquals(42, config("OPPowerSocketGet").getIntValue("Switch"));
    }

    @Test
    public void aCancelledDelayStopsAndSwitchesNothing() throws InterruptedException {
        seedDelays(2, 0);
        ManySocketActivity activity = open();
        ManySocketPowerFragment power = page(activity, ManySocketPowerFragment.class);
        power.getView().findViewById(R.id.sliViewDelay1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Tapping the big ring while it counts cancels the delay, and the stored entry for X1 is
        // disabled at once.
        power.getView().findViewById(R.id.sliViewPowerDelay).performClick();
        idle();
        assertEquals(0, ((JSONArray) world.configData(SN, "PowerSocket.DelaySwitch")).getJSONObject(0).getIntValue("Enable"));
        activity.findViewById(R.id.title_btn5).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // 2.5 s is longer than X1's former 2 s delay, so a delay still running would have switched
        // it by now.
        waitReal(2500);
        power.getView().findViewById(R.id.checkImgSwitch3).performClick();
        idle();
        // 32 is X3 alone, so the cancelled delay switched nothing, and X2's zero-second delay
        // switched nothing either.
        assertEquals(32, config("OPPowerSocketGet").getIntValue("Switch"));
    }
}
