/*
 * Robolectric tests of MainDeviceListFragment inside MyEyeMainActivity, which MainPageHost opens
 * on a tall 360x1400dp screen. Static helpers find a row by device name through the presenter's
 * list, then read its icon, offline badge or switch, or drive it with clicks, long presses,
 * synthetic touch moves and drag events; MainPageHost's later and idle move the main looper on.
 * Results are checked both on screen and in DeviceWorld's configs, hub sub-device JSON and list
 * membership, with folder membership read from DevGroupSort. Several tests call
 * getNextStartedActivity once after opening, which discards the first-run help intent so later
 * checks see only their own starts.
 */
package com.module.mainpage.maindevlist.ui;

import static com.module.mainpage.MainPageHost.idle;
import static com.module.mainpage.MainPageHost.later;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lib.DeviceWorld;
import com.lib.FunSDK;
import com.mobile.myeye.activity.DevSelectActivity;
import com.mobile.myeye.activity.HelpGuideActivity;
import com.mobile.myeye.activity.MonitorActivity;
import com.mobile.myeye.activity.MyEyeMainActivity;
import com.mobile.myeye.dialog.ModifyDlg;
import com.mobile.myeye.activity.SocketSlideActivity;
import com.mobile.myeye.activity.ShortVideoActivity;
import com.module.mainpage.MainPageHost;
import com.module.mainpage.maindevlist.capability.DevListSorter;
import com.module.mainpage.maindevlist.entity.DevGroupSort;
import com.module.mainpage.maindevlist.entity.DevItem;
import com.module.mainpage.maindevlist.module.idr.ui.IDRMainActivity;
import com.module.welcome.ScreenTexts;
import com.smarthome.module.ManySocket.ui.ManySocketActivity;
import com.smarthome.module.linkcenter.activity.LinkCenterDeviceListActivity;
import com.smarthome.module.linkcenter.module.curtains.ui.CurtainsMainActivity;
import com.smarthome.module.linkcenter.state.LinkCenterState;
import com.smarthome.module.scenelamp.SmartLightControlActivity;
import com.smarthome.util.DeviceTypeUtils;
import com.smarthome.widget.dialog.PwdErrorDialog;
import com.xm.xmsmarthome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The device list of the main page, hosted in MyEyeMainActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class MainDeviceListFragmentTest {

    /**
     * Serial of the device shown as "Desk socket"; its on/off state lives in the OPPowerSocketGet
     * config.
     */
    static final String SOCKET = "sock000000000001";

    static MainDeviceListFragment list(MyEyeMainActivity a) {
        return MainPageHost.tab(a, MainDeviceListFragment.class);
    }

    /**
     * The index comes from the presenter's data list rather than from the views, so it is the
     * adapter position row() needs. The first matching name wins, so with duplicate names only the
     * first row is reachable; a missing name throws AssertionError.
     */
    static int pos(MyEyeMainActivity a, String name) {
        List<DevItem> items = list(a).presenter.getDevList();
        for (int i = 0; i < items.size(); i++) {
            if (name.equals(items.get(i).getDevName())) {
                return i;
            }
        }
        throw new AssertionError("no " + name);
    }

    static View row(MyEyeMainActivity a, String name) {
        RecyclerView rv = a.findViewById(R.id.dev_list_recyclerview);
        // findViewHolderForAdapterPosition returns null for a position with no laid-out holder,
        // and reading itemView then throws NullPointerException.
        return rv.findViewHolderForAdapterPosition(pos(a, name)).itemView;
    }

    static int icon(MyEyeMainActivity a, String name) {
        // Returns the resource id the row's iv_light drawable was created from, compared against
        // R.drawable ids, e.g. item_socket_open for a socket reported on.
        return shadowOf(((ImageView) row(a, name).findViewById(R.id.iv_light)).getDrawable()).getCreatedFromResId();
    }

    static boolean offlineBadge(MyEyeMainActivity a, String name) {
        // True when iv_dev_online is visible; the tests expect it hidden for an online camera and
        // shown for offline devices such as Garage and the hub sub-device Gas sensor.
        return row(a, name).findViewById(R.id.iv_dev_online).getVisibility() == View.VISIBLE;
    }

    static void socketSwitch(int on) {
        JSONObject state = new JSONObject();
        state.put("Switch", on);
        // Replaces the socket's reported state; in listShowsDevicesAndRefreshes, Switch 1 gives
        // the item_socket_open icon and Switch 0 gives item_socket.
        DeviceWorld.get().putConfig(SOCKET, "OPPowerSocketGet", state);
    }

    /** A finger pulls the list down and lets go. */
    static void pull(View v) {
        // All events share the down time t and step 100 ms for every 100 px, so the finger goes
        // down at y 50, moves through 150, 250, 350, 450 and 550, and lifts at 550 after 600 ms.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 100; y <= 500; y += 100) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, 50 + y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 100, 550, 0));
    }

    /** The user's devices and hub sub-devices with online and switch states; pull to refresh. */
    @Test
    public void listShowsDevicesAndRefreshes() {
        // The state is set before the page opens, so the first load already shows the socket on.
        socketSwitch(1);
        MyEyeMainActivity a = MainPageHost.open(0);
        later(3);
        List<String> texts = ScreenTexts.visibleTexts(a.findViewById(R.id.dev_list_recyclerview));
        for (String name : new String[]{"Living room", "Garage", "Front door", "Desk socket", "Bedroom bulb",
                "Power strip", "Smart hub", "Wall switch", "Curtain", "Hall socket", "Gas sensor"}) {
            assertTrue(name + " in " + texts, texts.contains(name));
        }
        assertFalse(offlineBadge(a, "Living room"));
        assertTrue(offlineBadge(a, "Garage"));
        assertTrue(offlineBadge(a, "Gas sensor"));
        assertEquals(R.drawable.item_socket_open, icon(a, "Desk socket"));
        assertEquals(View.GONE, a.findViewById(R.id.fragment_no_device_guide_layout).getVisibility());

        // The device switches off only after the list has loaded; the icon check after the pull
        // shows the refreshed state reached the row.
        socketSwitch(0);
        later(10);
        pull(a.findViewById(R.id.dev_list_sr_layout));
        later(3);
        assertEquals(R.drawable.item_socket, icon(a, "Desk socket"));
    }

    /** A new user's empty list shows the guide (it opens the guide video) and the first-run help. */
    @Test
    public void emptyListGuideAndFirstRunHelp() {
        // Registers a new account with no devices, so the page opened with it shows an empty list.
        FunSDK.SysRegUserToXM(FunSDK.RegUser(null), "newbie", "pass1234", "", "13900000009", 0);
        idle();
        MyEyeMainActivity a = MainPageHost.open(0, "newbie", "pass1234");
        later(1);
        // The first started screen is the first-run help, expected with className extra 2; tapping
        // the empty-list guide then starts the video with opentype 2.
        Intent help = shadowOf(a).getNextStartedActivity();
        assertEquals(HelpGuideActivity.class.getName(), help.getComponent().getClassName());
        assertEquals(2, help.getIntExtra("className", 0));
        View guide = a.findViewById(R.id.fragment_no_device_guide_layout);
        assertEquals(View.VISIBLE, guide.getVisibility());
        guide.performClick();
        Intent video = shadowOf(a).getNextStartedActivity();
        assertEquals(ShortVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(2, video.getIntExtra("opentype", 0));
    }

    static String opened(MyEyeMainActivity a, String name) {
        // Returns "class SN", plus " SubSN" when the intent has that extra, or null when the click
        // started nothing. For example, the curtain yields "…CurtainsMainActivity null
        // hubsub0000000103" because its intent carries no SN extra.
        row(a, name).performClick();
        later(2);
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName() + " " + next.getStringExtra("SN")
                + (next.hasExtra("SubSN") ? " " + next.getStringExtra("SubSN") : "");
    }

    /** Opening a device sets its clock and time zone: epoch time for a socket, wall-clock text for a camera. */
    @Test
    public void openingADeviceSetsItsClock() {
        MyEyeMainActivity a = MainPageHost.open(0);
        later(3);
        // Discards the first-run help intent, so opened() reports only device screens.
        shadowOf(a).getNextStartedActivity();
        // Both devices are opened only for the configs the opening writes; the returned class
        // names are ignored.
        opened(a, "Desk socket");
        opened(a, "Living room");
        DeviceWorld.Device socket = DeviceWorld.get().device(SOCKET);
        assertTrue(socket.configs.containsKey("System.TimeZone"));
        long time = socket.configs.get("System.Time").getLongValue("System.Time");
        // System.Time is in seconds, so it is compared with the current milliseconds divided by
        // 1000 and must lie within one day (86400 s).
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - time) < 3600 * 24);
        // The socket gets System.Time and System.TimeZone but no OPTimeSetting, while the camera
        // gets OPTimeSetting: the two device types are set differently.
        assertFalse(socket.configs.containsKey("OPTimeSetting"));
        assertTrue(DeviceWorld.get().device("cam0000000000001").configs.containsKey("OPTimeSetting"));
    }

    /** A tap logs in to the device and opens the screen of its type; offline ones only tell so. */
    @Test
    public void tapOpensTheScreenOfItsType() {
        MyEyeMainActivity a = MainPageHost.open(0);
        later(3);
        shadowOf(a).getNextStartedActivity();
        assertEquals(MonitorActivity.class.getName() + " cam0000000000001", opened(a, "Living room"));
        assertEquals(SocketSlideActivity.class.getName() + " " + SOCKET, opened(a, "Desk socket"));
        assertEquals(SmartLightControlActivity.class.getName() + " bulb000000000001", opened(a, "Bedroom bulb"));
        assertEquals(ManySocketActivity.class.getName() + " msock00000000001", opened(a, "Power strip"));
        assertEquals(LinkCenterDeviceListActivity.class.getName() + " hub0000000000001", opened(a, "Smart hub"));
        assertEquals(IDRMainActivity.class.getName() + " idr0000000000001", opened(a, "Front door"));
        // A hub sub-device opens with its SubSN and no SN extra, and LinkCenterState then holds
        // the sub-device serial.
        assertEquals(CurtainsMainActivity.class.getName() + " null hubsub0000000103", opened(a, "Curtain"));
        assertEquals("hubsub0000000103", LinkCenterState.getInstance().getSn());
        // An offline device starts no screen and only shows the Device_not_online toast.
        assertEquals(null, opened(a, "Garage"));
        assertEquals("Device_not_online", ShadowToast.getTextOfLatestToast());
    }

    /** A wrong device password asks for the password, stores it and logs in again. */
    @Test
    public void wrongPasswordAsksAndRetries() {
        // The new password is set before the page opens, so the password stored in the list no
        // longer matches.
        DeviceWorld.get().setDevicePassword("cam0000000000001", "secret");
        MyEyeMainActivity a = MainPageHost.open(0);
        later(3);
        shadowOf(a).getNextStartedActivity();
        // The first tap starts nothing; the failed login shows PwdErrorDialog instead.
        assertEquals(null, opened(a, "Living room"));
        PwdErrorDialog dialog = (PwdErrorDialog) a.getSupportFragmentManager().findFragmentByTag("PwdErrorDialog");
        // The dialog fragment's views sit in its Dialog's window, not in the activity's view tree.
        View d = dialog.getDialog().getWindow().getDecorView();
        ((EditText) d.findViewById(R.id.editInputPass)).setText("secret");
        d.findViewById(R.id.btnDigOk).performClick();
        later(2);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MonitorActivity.class.getName(), next.getComponent().getClassName());
        // After OK the typed password is stored as the device's list password, and the retried
        // login opens MonitorActivity.
        assertEquals("secret", DeviceWorld.get().device("cam0000000000001").listPassword);
    }

    static boolean checked(MyEyeMainActivity a, String name, int id) {
        // The cast fails with ClassCastException if that view of the row is not Checkable.
        return ((Checkable) row(a, name).findViewById(id)).isChecked();
    }

    /** Taps a switch of the row; its icon then shows the device's new state (on). */
    static void switchOn(MyEyeMainActivity a, String name, int id) {
        // Clicks, waits one later() step for the device reply, then asserts the row shows on,
        // using the device name as the failure message.
        row(a, name).findViewById(id).performClick();
        later(1);
        assertTrue(name, checked(a, name, id));
    }

    static JSONObject sub(String subSn) {
        // Scans the hub's subDevices JSON entries for a matching SubSN; throws AssertionError
        // carrying the serial if none matches.
        for (Object o : DeviceWorld.get().device("hub0000000000001").subDevices) {
            if (subSn.equals(((JSONObject) o).getString("SubSN"))) {
                return (JSONObject) o;
            }
        }
        throw new AssertionError(subSn);
    }

    /** Switching from the list sets the device, and the icon follows its new state. */
    @Test
    public void switchFromTheList() {
        MyEyeMainActivity a = MainPageHost.open(0);
        later(3);
        // The socket starts with Switch 0, so one tap writes Switch 1 and the icon becomes
        // item_socket_open.
        row(a, "Desk socket").findViewById(R.id.iv_light).performClick();
        later(1);
        assertEquals(1, DeviceWorld.get().config(SOCKET, "OPPowerSocketGet").getJSONObject("OPPowerSocketGet").getIntValue("Switch"));
        assertEquals(R.drawable.item_socket_open, icon(a, "Desk socket"));

        // The bulb starts on, so its tap writes Enable 0; the off state shows as the
        // light_off_grey background of iv_light rather than as a drawable.
        row(a, "Bedroom bulb").findViewById(R.id.iv_light).performClick();
        later(1);
        assertEquals(0, DeviceWorld.get().config("bulb000000000001", "PowerSocket.Bulb").getJSONObject("PowerSocket.Bulb").getIntValue("Enable"));
        assertEquals(R.color.light_off_grey, shadowOf(row(a, "Bedroom bulb").findViewById(R.id.iv_light).getBackground()).getCreatedFromResId());

        // The expected values are what the device records for each control: Switch 2 for the
        // strip's left button, ControlMask 2 for the wall switch's middle button, and Command OPEN
        // for the curtain's left button.
        switchOn(a, "Power strip", R.id.checkTxtLeft);
        assertEquals(2, DeviceWorld.get().config("msock00000000001", "OPPowerSocketGet").getJSONObject("OPPowerSocketGet").getIntValue("Switch"));

        switchOn(a, "Wall switch", R.id.checkTxtMiddle);
        assertEquals(2, sub("hubsub0000000102").getIntValue("ControlMask"));

        switchOn(a, "Curtain", R.id.checkTxtLeft);
        assertEquals("OPEN", sub("hubsub0000000103").getString("Command"));

        // These hub sub-devices are switched by tapping their iv_light, and their sub-device JSON
        // gets Active or Switch set to 1.
        switchOn(a, "Light belt", R.id.iv_light);
        assertEquals(1, sub("hubsub0000000104").getIntValue("Active"));

        switchOn(a, "Hall socket", R.id.iv_light);
        assertEquals(1, sub("hubsub0000000100").getIntValue("Switch"));
    }

    /** The long-press menu of a row; taps its entry id. */
    static void menu(MyEyeMainActivity a, String name, int id) {
        // Rows that have no iv_light get the long press on relaLayoutLogo instead. The menu opens
        // as a popup window, found through the application shadow.
        View logo = row(a, name).findViewById(R.id.iv_light);
        (logo != null ? logo : row(a, name).findViewById(R.id.relaLayoutLogo)).performLongClick();
        idle();
        shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
        idle();
    }

    static void rename(MyEyeMainActivity a, String name, String newName) {
        menu(a, name, R.id.modify);
        // The rename dialog is a ModifyDlg tagged "device" in the fragment's child fragment
        // manager, not in the activity's.
        ModifyDlg dlg = (ModifyDlg) list(a).getChildFragmentManager().findFragmentByTag("device");
        ((EditText) dlg.getView().findViewById(R.id.etxt_input_value)).setText(newName);
        dlg.getView().findViewById(R.id.btn_ok).performClick();
        later(1);
    }

    static void delete(MyEyeMainActivity a, String name) {
        menu(a, name, R.id.delete);
        // Deletion needs confirming in the latest shown dialog through its rl_dialog_positive
        // button.
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_dialog_positive).performClick();
        later(1);
    }

    /** Rename, copy the serial and delete a device and a hub sub-device from the long-press menu. */
    @Test
    public void renameCopyAndDelete() {
        MyEyeMainActivity a = MainPageHost.open(0);
        later(3);
        // Renaming a device changes its DeviceWorld name, while renaming a hub sub-device changes
        // DevName in the hub's JSON.
        rename(a, "Desk socket", "Kitchen");
        assertEquals("Kitchen", DeviceWorld.get().device(SOCKET).name);
        assertTrue(ScreenTexts.visibleTexts(a.findViewById(R.id.dev_list_recyclerview)).contains("Kitchen"));
        rename(a, "Curtain", "Blind");
        assertEquals("Blind", sub("hubsub0000000103").getString("DevName"));
        assertTrue(ScreenTexts.visibleTexts(a.findViewById(R.id.dev_list_recyclerview)).contains("Blind"));

        // Rows are looked up by their current name, so the renamed socket is now found as
        // "Kitchen".
        menu(a, "Kitchen", R.id.copySNBtn);
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(SOCKET, clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("copy_succeed", ShadowToast.getTextOfLatestToast());

        // After deletion the socket leaves the account's list and its row disappears; for a
        // sub-device, its entry is removed from the hub's subDevices.
        delete(a, "Kitchen");
        assertFalse(DeviceWorld.get().inList(SOCKET));
        assertFalse(ScreenTexts.visibleTexts(a.findViewById(R.id.dev_list_recyclerview)).contains("Kitchen"));
        delete(a, "Hall socket");
        assertFalse(DeviceWorld.get().device("hub0000000000001").subDevices.toString().contains("hubsub0000000100"));
        assertFalse(ScreenTexts.visibleTexts(a.findViewById(R.id.dev_list_recyclerview)).contains("Hall socket"));
    }

    /** "+" opens DevSelectActivity; a camera found on the LAN is added and shows in the list. */
    @Test
    public void addDeviceFoundOnTheLan() {
        MyEyeMainActivity a = MainPageHost.open(0);
        later(3);
        shadowOf(a).getNextStartedActivity();
        // The "+" title button opens a popup whose txt_addDev entry starts DevSelectActivity.
        a.findViewById(R.id.title_btn5).performClick();
        shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.txt_addDev).performClick();
        Intent add = shadowOf(a).getNextStartedActivity();
        assertEquals(DevSelectActivity.class.getName(), add.getComponent().getClassName());

        // The main page is paused while DevSelectActivity is built over it and resumed after it
        // finishes; the check after resume shows the list has picked up the new camera.
        MainPageHost.controller.pause();
        ActivityController<DevSelectActivity> select = Robolectric.buildActivity(DevSelectActivity.class, add).setup();
        select.get().findViewById(R.id.dev_select_lan).performClick();
        idle();
        ListView found = null;
        // Keeps the last shown dialog that holds search_dev_list; if none does, found stays null
        // and the next line throws NullPointerException.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(R.id.search_dev_list) != null) {
                found = d.findViewById(R.id.search_dev_list);
            }
        }
        assertTrue(ScreenTexts.visibleTexts(found).contains("cam0000000000003"));
        // Clicks the result at position 1, passing its child view and row id 0; success shows
        // Add_dev_s, adds the camera to the list and finishes DevSelectActivity.
        found.performItemClick(found.getChildAt(1), 1, 0);
        idle();
        assertEquals("Add_dev_s", ShadowToast.getTextOfLatestToast());
        assertTrue(DeviceWorld.get().inList("cam0000000000003"));
        assertTrue(select.get().isFinishing());

        MainPageHost.controller.resume();
        later(2);
        // The new row is expected to show the text formatTypeWithSerial builds from the serial and
        // 0.
        assertTrue(ScreenTexts.visibleTexts(a.findViewById(R.id.dev_list_recyclerview)).contains(
                DeviceTypeUtils.formatTypeWithSerial("cam0000000000003", 0)));
    }

    static View rowAt(MyEyeMainActivity a, int pos) {
        RecyclerView rv = a.findViewById(R.id.dev_list_recyclerview);
        // Like row(), this throws NullPointerException for a position with no laid-out holder.
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    static int groupPos(MyEyeMainActivity a) {
        List<DevItem> items = list(a).presenter.getDevList();
        for (int i = 0; i < items.size(); i++) {
            // Folder items carry devType -1; the first one's index is returned, or -1 when there
            // is none, and rowAt(-1) then fails.
            if (items.get(i).getDevType() == -1) {
                return i;
            }
        }
        return -1;
    }

    /** In group mode, a finger holds the row of name and drops it on the row at pos. */
    static void dragOnto(MyEyeMainActivity a, String name, int pos) {
        View rv = a.findViewById(R.id.dev_list_recyclerview);
        View from = row(a, name);
        View to = rowAt(a, pos);
        // Centre points of both rows in RecyclerView coordinates, since each itemView's left and
        // top are relative to the RecyclerView.
        float x = from.getLeft() + from.getWidth() / 2f, y = from.getTop() + from.getHeight() / 2f;
        float tx = to.getLeft() + to.getWidth() / 2f, ty = to.getTop() + to.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The down is followed by later(1) before any move, so the finger holds still on the row
        // first.
        later(1);
        long m = SystemClock.uptimeMillis();
        // Four moves reach the target in equal steps, e.g. from y 100 to 300 at 150, 200, 250 and
        // 300; they are timed m+1 to m+4 and the up comes at m+5.
        for (int i = 1; i <= 4; i++) {
            rv.dispatchTouchEvent(MotionEvent.obtain(t, m + i, MotionEvent.ACTION_MOVE,
                    x + (tx - x) * i / 4, y + (ty - y) * i / 4, 0));
        }
        rv.dispatchTouchEvent(MotionEvent.obtain(t, m + 5, MotionEvent.ACTION_UP, tx, ty, 0));
        idle();
    }

    static DragEvent drag(int action, float x) {
        // DragEvent's static obtain() is called through reflection, and only mAction and mX are
        // overwritten; every other field keeps what obtain() set.
        DragEvent e = ReflectionHelpers.callStaticMethod(DragEvent.class, "obtain");
        ReflectionHelpers.setField(e, "mAction", action);
        ReflectionHelpers.setField(e, "mX", x);
        return e;
    }

    /** Group devices into a folder, open it, rename it, move a device out; kept in DevGroupSort. */
    @Test
    public void foldersGroupOpenRenameMoveOut() {
        MyEyeMainActivity a = MainPageHost.open(0);
        later(3);
        a.findViewById(R.id.title_btn5).performClick();
        shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.txt_group).performClick();
        // Group mode shows the drag_group title and hides the bottom tab bar until title_btn1 ends
        // it.
        assertEquals("drag_group", ((TextView) a.findViewById(R.id.title_name)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.rg_main_bottom).getVisibility());
        // Dropping Living room on Garage makes a folder, and dropping Front door on that folder
        // adds a third member.
        dragOnto(a, "Living room", pos(a, "Garage"));
        dragOnto(a, "Front door", groupPos(a));
        a.findViewById(R.id.title_btn1).performClick();
        idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.rg_main_bottom).getVisibility());
        DevItem group = list(a).presenter.getDevList().get(groupPos(a));
        assertEquals(3, group.getSubItemList().size());
        assertEquals("new_group", ((TextView) rowAt(a, groupPos(a)).findViewById(R.id.txtFolderName)).getText().toString());

        // Tapping the folder row opens its content in perRelaRootLayout; the CustomFolderFragment
        // lookup later expects it closed again.
        rowAt(a, groupPos(a)).performClick();
        idle();
        View folder = a.findViewById(R.id.perRelaRootLayout);
        later(1);
        List<String> shown = ScreenTexts.visibleTexts(folder.findViewById(R.id.recyclerPagerView));
        assertTrue(shown.toString(), shown.contains("Garage") && shown.contains("Living room") && shown.contains("Front door"));
        EditText name = folder.findViewById(R.id.edtFolderName);
        // The field is focused before the IME done action, and that action commits the new name
        // with the modify_success toast.
        name.requestFocus();
        name.setText("Cameras");
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
        assertEquals("modify_success", ShadowToast.getTextOfLatestToast());

        RecyclerView pager = folder.findViewById(R.id.recyclerPagerView);
        // Long-pressing the first member and then sending a drag that starts at x 0, moves to x 5
        // and ends there takes it out of the folder. The folder closes and keeps two members under
        // its new name.
        pager.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        folder.dispatchDragEvent(drag(DragEvent.ACTION_DRAG_STARTED, 0));
        folder.dispatchDragEvent(drag(DragEvent.ACTION_DRAG_LOCATION, 5));
        folder.dispatchDragEvent(drag(DragEvent.ACTION_DRAG_ENDED, 5));
        later(1);
        assertEquals(null, a.getSupportFragmentManager().findFragmentByTag("CustomFolderFragment"));
        assertEquals(2, list(a).presenter.getDevList().get(groupPos(a)).getSubItemList().size());
        assertEquals("Cameras", ((TextView) rowAt(a, groupPos(a)).findViewById(R.id.txtFolderName)).getText().toString());

        // kept: the main page opened again shows the same folder
        int kept = 0;
        // Counts the stored DevGroupSort rows with the folder's group id, skipping the folder's
        // own row (devType -1), so 2 matches the remaining members.
        for (DevGroupSort sort : DevGroupSort.getAll("demo")) {
            kept += sort.getGroupID() == group.getGroupID() && sort.getDevType() != -1 ? 1 : 0;
        }
        assertEquals(2, kept);
        // A newly opened main page rebuilds the folder from what was stored and shows the same
        // name and member count.
        MyEyeMainActivity again = MainPageHost.open(0);
        later(3);
        assertEquals("Cameras", ((TextView) rowAt(again, groupPos(again)).findViewById(R.id.txtFolderName)).getText().toString());
        assertEquals(2, list(again).presenter.getDevList().get(groupPos(again)).getSubItemList().size());
    }

    /** Rules: an offline socket is not switched; a too long or empty name is refused; a folder's menu only renames. */
    @Test
    public void offlineSwitchNameRulesAndFolderMenu() {
        // Marked offline before the page opens, so the tap is refused and Switch stays 0.
        DeviceWorld.get().device(SOCKET).online = false;
        MyEyeMainActivity a = MainPageHost.open(0);
        later(3);
        row(a, "Desk socket").findViewById(R.id.iv_light).performClick();
        later(1);
        assertEquals("Device_not_online", ShadowToast.getTextOfLatestToast());
        assertEquals(0, DeviceWorld.get().config(SOCKET, "OPPowerSocketGet").getJSONObject("OPPowerSocketGet").getIntValue("Switch"));

        // A 34-character name is refused as too long and two spaces are refused as empty; the
        // stored name stays unchanged after both.
        rename(a, "Bedroom bulb", "0123456789012345678901234567890123");
        assertEquals("device_input_too_long_failure", ShadowToast.getTextOfLatestToast());
        rename(a, "Bedroom bulb", "  ");
        assertEquals("devname_null", ShadowToast.getTextOfLatestToast());
        assertEquals("Bedroom bulb", DeviceWorld.get().device("bulb000000000001").name);

        a.findViewById(R.id.title_btn5).performClick();
        shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.txt_group).performClick();
        dragOnto(a, "Living room", pos(a, "Garage"));
        a.findViewById(R.id.title_btn1).performClick();
        idle();
        // Long-pressing a folder's glGroup opens the group_manage menu, in which only modify stays
        // visible.
        rowAt(a, groupPos(a)).findViewById(R.id.glGroup).performLongClick();
        View menu = shadowOf(a.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("group_manage", ((TextView) menu.findViewById(R.id.title_tv)).getText().toString());
        assertEquals(View.GONE, menu.findViewById(R.id.copySNBtn).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.delete).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.modify).getVisibility());
    }

    /** Moving a device out of a folder not yet saved keeps the device in the list. */
    @Test
    public void movingOutOfAnUnsavedFolderKeepsTheDevice() {
        // Calls DevListSorter.ungroupAt directly on a folder with group id 7 whose sub-item list
        // holds only garage, while door carries group 7 without being listed in it. An empty
        // saved-sort list is passed, and the result must be garage followed by door, with the
        // folder item gone.
        DevItem garage = new DevItem(), door = new DevItem(), folder = new DevItem();
        folder.setDevType(-1);
        folder.setGroupID(7);
        door.setGroupID(7);
        folder.setSubItemList(new ArrayList<>(Arrays.asList(garage)));
        List<DevItem> items = new ArrayList<>(Arrays.asList(folder));
        DevListSorter.ungroupAt(items, door, 0, 1, new ArrayList<DevGroupSort>());
        assertEquals(Arrays.asList(garage, door), items);
    }
}
