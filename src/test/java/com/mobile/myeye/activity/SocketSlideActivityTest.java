/*
 * Tests the socket's sliding pages against the in-memory DeviceWorld. Each test seeds configs for
 * the socket, opens SocketSlideActivity with its number in the intent, and runs the main looper so
 * device replies arrive. It then clicks views and checks both the page text and what was written
 * back to the device. setUp resets the world and seeds empty task lists and disabled delays for
 * the power, USB and light outputs, so a test that needs other values overwrites a config before
 * calling open(). state() reads the socket's output state, which switch taps and the auto-mode
 * prompt change.
 */
package com.mobile.myeye.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lib.DeviceWorld;
import com.mobile.myeye.fragment.SocketBaseFragment;
import com.mobile.myeye.slidering.SlideRingView;
import com.xm.xmsmarthome.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The Wi-Fi smart socket (sock000000000001) opened as the device list opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class SocketSlideActivityTest {
    private static final String SN = "sock000000000001";
    /**
     * Taken in setUp right after reset, so each test holds the cleared world.
     */
    private DeviceWorld world;

    @Before
    public void setUp() {
        DeviceWorld.reset();
        world = DeviceWorld.get();
        // Empty arrays mean no timed tasks on any output; tests that need tasks replace one of
        // these before open().
        for (String name : new String[]{"PowerSocket.AutoSwitch", "PowerSocket.AutoUsb", "PowerSocket.AutoLight"}) {
            world.putConfig(SN, name, new JSONArray());
        }
        // Every delay starts disabled with zero periods, so no ring counts down unless a test
        // enables one.
        for (String name : new String[]{"PowerSocket.DelaySwitch", "PowerSocket.DelayUsbPower", "PowerSocket.DelayLight"}) {
            world.putConfig(SN, name, JSON.parseObject("{\"Enable\":0,\"Mode\":0,\"PeriodOn\":0,\"PeriodOff\":0}"));
        }
        MonitorActivitySupport.openDevice(SN, 1);
    }

    private SocketSlideActivity open() {
        // The SN extra selects the device; setup() takes the activity through create, start and
        // resume, and the idle afterwards lets the first config reads finish before any assertion.
        SocketSlideActivity activity = Robolectric.buildActivity(SocketSlideActivity.class,
                new Intent().putExtra("SN", SN)).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JSONObject state() {
        // The socket's output state as one object; callers read keys such as Switch, UsbPower,
        // Light and AutoSwitch from it.
        return (JSONObject) world.configData(SN, "OPPowerSocketGet");
    }

    private static TextView stateText(SocketBaseFragment page) {
        return (TextView) page.getView().findViewById(R.id.socket_control_switch_tv);
    }

    private static void clickDialogButton(int id) {
        // Takes the most recently shown dialog, so this must be called right after the action that
        // opens the wanted one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.getWindow().findViewById(id).performClick();
        idle();
    }

    @Test
    public void powerUsbAndLightSwitchOnAndOff() {
        SocketSlideActivity activity = open();
        // Five pages when the ability bit is present; compare the two pages left when Authority
        // has Ability 0.
        assertEquals(5, activity.adapter.getCount());
        SocketBaseFragment[] pages = {activity.powerFragment, (SocketBaseFragment) activity.usbFragment,
                (SocketBaseFragment) activity.lightFragment};
        String[] keys = {"Switch", "UsbPower", "Light"};
        // Pages and keys are paired by index: page i's switch is expected to write keys[i].
        for (int i = 0; i < pages.length; i++) {
            assertEquals("close", stateText(pages[i]).getText().toString());
            pages[i].getView().findViewById(R.id.socket_control_switch_iv).performClick();
            idle();
            assertEquals(1, state().getIntValue(keys[i]));
            assertEquals("open", stateText(pages[i]).getText().toString());
        }
        // Turning power off again leaves UsbPower at 1, so each page writes only its own output.
        activity.powerFragment.getView().findViewById(R.id.socket_control_switch_iv).performClick();
        idle();
        assertEquals(0, state().getIntValue("Switch"));
        assertEquals(1, state().getIntValue("UsbPower"));
        assertEquals("close", stateText(activity.powerFragment).getText().toString());
    }

    @Test
    public void delayCountdownFollowsTheDeviceAndIsSetAndCancelled() {
        // An enabled USB delay with Mode 1 and PeriodOff 600 is put before opening, so the USB
        // ring must start counting from the device's data alone.
        world.putConfig(SN, "PowerSocket.DelayUsbPower", JSON.parseObject("{\"Enable\":1,\"Mode\":1,\"PeriodOn\":0,\"PeriodOff\":600}"));
        SocketSlideActivity activity = open();
        SlideRingView usbRing = activity.usbFragment.getView().findViewById(R.id.socket_control_logo_iv);
        assertTrue(usbRing.isCountingDown());
        SlideRingView powerRing = activity.powerFragment.getView().findViewById(R.id.socket_control_logo_iv);
        assertFalse(powerRing.isCountingDown());

        // The ring reports the released slide: 300 s, the output is off, so it turns on then.
        powerRing.setCountTimes(300);
        // setCountTimes first gives the ring the 300 s it would hold after a real slide, and
        // onSlideEnd is then called directly. With the output off, the delay is expected back as
        // Enable 1, Mode 0, PeriodOn 300.
        activity.powerFragment.onSlideEnd(powerRing, 300);
        idle();
        JSONObject delay = (JSONObject) world.configData(SN, "PowerSocket.DelaySwitch");
        assertEquals(1, delay.getIntValue("Enable"));
        assertEquals(0, delay.getIntValue("Mode"));
        assertEquals(300, delay.getIntValue("PeriodOn"));
        assertTrue(powerRing.isCountingDown());

        // A tap on the counting ring cancels the delay.
        powerRing.performClick();
        idle();
        assertEquals(0, ((JSONObject) world.configData(SN, "PowerSocket.DelaySwitch")).getIntValue("Enable"));
        assertFalse(powerRing.isCountingDown());
    }

    @Test
    public void tasksAreAddedThroughTheTaskEditorAndDeleted() {
        // One task whose TimeStart 830 appears in its list row as open08:30.
        world.putConfig(SN, "PowerSocket.AutoSwitch",
                JSON.parseArray("[{\"Enable\":true,\"DayStart\":31,\"DayStop\":31,\"TimeStart\":830,\"TimeStop\":1730}]"));
        JSONObject auto = state();
        // AutoSwitch 1 puts the power page in auto mode, so add goes straight to the editor
        // instead of the auto-mode prompt shown in
        // addingATaskOutsideAutoModeOffersToTurnAutoModeOn.
        auto.put("AutoSwitch", 1);
        world.putConfig(SN, "OPPowerSocketGet", auto);
        SocketSlideActivity activity = open();
        ListView list = activity.powerFragment.getView().findViewById(R.id.socket_power_task_lv);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("open08:30", ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.task_open_time)).getText().toString());

        activity.powerFragment.getView().findViewById(R.id.add_iv).performClick();
        // Robolectric only records the started intent, so the editor is built by hand from the
        // captured intent.
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(TaskSetActivity_test.class.getName(), editor.getComponent().getClassName());
        TaskSetActivity_test taskSet = Robolectric.buildActivity(TaskSetActivity_test.class, editor).setup().get();
        // Picking day7 alone is expected to give DayStart 64 on the saved task; with no day picked
        // the editor refuses to save, as aTaskNeedsADay shows.
        taskSet.findViewById(R.id.day7).performClick();
        taskSet.findViewById(R.id.timerset_ok).performClick();
        idle();
        assertTrue(taskSet.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(taskSet).getResultCode());
        JSONArray tasks = (JSONArray) world.configData(SN, "PowerSocket.AutoSwitch");
        // The new task is appended after the existing one, at index 1.
        assertEquals(2, tasks.size());
        assertEquals(64, tasks.getJSONObject(1).getIntValue("DayStart"));

        // The editor's result has to be delivered by hand for the page to reload its list; until
        // then the list still holds one task.
        shadowOf(activity).receiveResult(editor, Activity.RESULT_OK, null);
        idle();
        assertEquals(2, list.getAdapter().getCount());

        // A long press asks, and "ok" deletes the task on the device and in the list.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        clickDialogButton(R.id.rl_dialog_positive);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, ((JSONArray) world.configData(SN, "PowerSocket.AutoSwitch")).size());
        // The remaining task has DayStart 64, so the one removed from position 0 was the original.
        assertEquals(64, ((JSONArray) world.configData(SN, "PowerSocket.AutoSwitch")).getJSONObject(0).getIntValue("DayStart"));
    }

    @Test
    public void addingATaskOutsideAutoModeOffersToTurnAutoModeOn() {
        SocketSlideActivity activity = open();
        activity.powerFragment.getView().findViewById(R.id.add_iv).performClick();
        // With AutoSwitch still 0 in the seeded state, add raises this prompt instead of opening
        // the editor.
        assertEquals("socket_autoset_prompt", ((TextView) ShadowDialog.getLatestDialog().getWindow()
                .findViewById(R.id.tv_dialog_tip)).getText().toString());
        clickDialogButton(R.id.rl_dialog_positive);
        // Accepting writes AutoSwitch 1, relabels the page Auto, and still goes on to open the
        // editor.
        assertEquals(1, state().getIntValue("AutoSwitch"));
        assertEquals("Auto", stateText(activity.powerFragment).getText().toString());
        assertEquals(TaskSetActivity_test.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theVideoPageGoesFullScreen() {
        SocketSlideActivity activity = open();
        View video = activity.videoFragment.getView();
        // Full screen hides both the page's media grid and the activity's title bar.
        video.findViewById(R.id.socket_fullscreen_iv).performClick();
        idle();
        assertEquals(View.GONE, video.findViewById(R.id.socket_media_gv).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.title_layout).getVisibility());
    }

    @Test
    public void withoutTheAbilityBitOnlyPowerAndUsbPagesStay() {
        // Ability 0 leaves 2 of the 5 pages, the power and USB ones.
        world.putConfig(SN, "PowerSocket.Authority", JSON.parseObject("{\"Ability\":0}"));
        SocketSlideActivity activity = open();
        assertEquals(2, activity.adapter.getCount());
        activity.findViewById(R.id.title_btn5).performClick();
        // With true as the default, the assertion only holds if the extra is present and set to
        // false.
        assertFalse(shadowOf(activity).getNextStartedActivity().getBooleanExtra("supportMonit", true));
    }

    @Test
    public void tenTasksAreTheLimit() {
        JSONArray tasks = new JSONArray();
        // TimeStop runs from 900 to 909, so the ten tasks differ; ten is already the limit, so add
        // only shows the toast.
        for (int i = 0; i < 10; i++) {
            tasks.add(JSON.parseObject("{\"Enable\":true,\"DayStart\":1,\"DayStop\":1,\"TimeStart\":800,\"TimeStop\":" + (900 + i) + "}"));
        }
        world.putConfig(SN, "PowerSocket.AutoUsb", tasks);
        SocketSlideActivity activity = open();
        activity.usbFragment.getView().findViewById(R.id.add_iv).performClick();
        assertEquals("Task_Too_Many", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTaskNeedsADay() {
        // Built directly with function_type 1 and no day clicked, rather than through a page's add
        // button.
        TaskSetActivity_test taskSet = Robolectric.buildActivity(TaskSetActivity_test.class,
                new Intent().putExtra("function_type", 1)).setup().get();
        taskSet.findViewById(R.id.timerset_ok).performClick();
        idle();
        assertEquals("Select_Starday_Closeday", ShadowToast.getTextOfLatestToast());
        assertFalse(taskSet.isFinishing());
        // The AutoUsb list seeded empty in setUp stays empty, so no task reached the device.
        assertEquals(0, ((JSONArray) world.configData(SN, "PowerSocket.AutoUsb")).size());
    }
}
