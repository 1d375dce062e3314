/*
 * Robolectric tests of the live view screen for one camera serial. setUp resets DeviceWorld, opens
 * the device through MonitorActivitySupport and grants audio recording. open() builds
 * MonitorActivity with that serial in "SN" and keeps its controller, so tearDown can close the
 * screen. The click, touch and idle helpers drain the main looper after each action, so every
 * assert sees the state after queued work has run. Results are checked through window states,
 * toasts, drawables, file counts in the save folders, and the PTZ command and config DeviceWorld
 * last recorded.
 */
package com.mobile.myeye.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lib.DeviceWorld;
import com.xm.xmsmarthome.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MonitorActivityTest {
    private static final String SN = "cam0000000000001";

    @Before
    public void setUp() {
        DeviceWorld.reset();
        MonitorActivitySupport.openDevice(SN, 0);
        // RECORD_AUDIO is granted up front for the talk test, which presses and holds the talk
        // button.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Set by open(). It stays null if a test never opens the screen, and tearDown then skips the
     * close.
     */
    private ActivityController<MonitorActivity> controller;

    @After
    public void tearDown() {
        // Closing the screen stops the talk recorder thread.
        if (controller != null) {
            controller.pause().stop().destroy();
            idle();
        }
    }

    private MonitorActivity open() {
        // The serial passed in "SN" must be the one setUp opened, since that is the device
        // DeviceManager was pointed at.
        controller = Robolectric.buildActivity(MonitorActivity.class, new Intent().putExtra("SN", SN)).setup();
        MonitorActivity activity = controller.get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(MonitorActivity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static void touch(View view, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are both set to now, with no meta state, so each call is a
        // single isolated event at (x, y).
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
        idle();
    }

    private static int imageOf(MonitorActivity activity, int id) {
        // Reads the resource the image's drawable was created from, so asserts can compare it with
        // R.drawable ids.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static int filesIn(String dir) {
        String[] names = new File(dir).list();
        // list() gives null when the folder does not exist yet. Counting that as 0 keeps the
        // "count + 1" asserts valid on a first save.
        return names == null ? 0 : names.length;
    }

    @Test
    public void liveViewPlaysPausesSnapshotsAndSwitchesStream() {
        MonitorActivity activity = open();
        // On this screen window state 0 goes with playing. One click on play gives 1, and
        // capturing in that state fails with the pause message.
        assertEquals("Video_Open_S", ShadowToast.getTextOfLatestToast());
        assertEquals(0, activity.videoWndCtrl.getWndState(0));

        click(activity, R.id.media_control_play);
        assertEquals(1, activity.videoWndCtrl.getWndState(0));
        click(activity, R.id.media_control_capture);
        assertEquals("capture_failure_pause", ShadowToast.getTextOfLatestToast());
        click(activity, R.id.media_control_play);
        assertEquals(0, activity.videoWndCtrl.getWndState(0));

        // Pictures are counted before capturing, so the assert checks for exactly one new file
        // whatever earlier runs left behind.
        String imgDir = activity.myEyeApp.getImgSavePath();
        int pictures = filesIn(imgDir);
        click(activity, R.id.media_control_capture);
        assertEquals("Catch_image_success:" + imgDir, ShadowToast.getTextOfLatestToast());
        assertEquals(pictures + 1, filesIn(imgDir));

        ViewGroup streamButtons = (ViewGroup) activity.findViewById(R.id.wnds_change_stream_btn);
        // The second stream button switches the label to "HD" and reopens the video, which gives
        // "Video_Open_S" again.
        streamButtons.getChildAt(1).performClick();
        idle();
        assertEquals("HD", ((TextView) activity.findViewById(R.id.media_contorl_other_text)).getText().toString());
        assertEquals("Video_Open_S", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recordingStopsOnlyAfterFiveSecondsAndIsSaved() {
        MonitorActivity activity = open();
        String videoDir = activity.myEyeApp.getVideoSavePath();
        int videos = filesIn(videoDir);

        click(activity, R.id.media_control_record);
        // A second click right after starting is refused with Record_Cut_Time_Prompt, and the
        // recording keeps going.
        click(activity, R.id.media_control_record);
        assertEquals("Record_Cut_Time_Prompt", ShadowToast.getTextOfLatestToast());

        // Six seconds of looper time pass, more than the five-second minimum, so the next click
        // stops the recording and saves one file.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        click(activity, R.id.media_control_record);
        assertEquals("Record_success:" + videoDir, ShadowToast.getTextOfLatestToast());
        assertEquals(videos + 1, filesIn(videoDir));
    }

    @Test
    public void leavingTheScreenWhileRecordingKeepsTheRecording() {
        MonitorActivity activity = open();
        String videoDir = activity.myEyeApp.getVideoSavePath();
        int videos = filesIn(videoDir);

        click(activity, R.id.media_control_record);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // Only pause and stop run here, and record is never clicked a second time. Leaving the
        // screen alone produces the saved file, and tearDown later adds destroy.
        controller.pause().stop();
        idle();
        assertEquals(videos + 1, filesIn(videoDir));
    }

    @Test
    public void aWrongDevicePasswordAsksForItAndPlaysWithTheNewOne() {
        // The device's password is set to one the app does not use, so opening shows the password
        // dialog. Typing the same value and pressing OK must restart playback.
        DeviceWorld.get().setDevicePassword(SN, "s3cret");
        MonitorActivity activity = open();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.editInputPass)).setText("s3cret");
        dialog.findViewById(R.id.btnDigOk).performClick();
        idle();

        assertEquals("Video_Open_S", ShadowToast.getTextOfLatestToast());
        assertEquals(0, activity.videoWndCtrl.getWndState(0));
    }

    @Test
    public void talkHoldsTheButtonAndSoundTurnsOnAndOff() {
        MonitorActivity activity = open();
        View talk = activity.findViewById(R.id.voice_mail_talk_iv);

        // While the button is held, orientation is locked to portrait and the sound icon shows
        // disabled. Releasing it restores sensor orientation and the sound-on icon.
        touch(talk, MotionEvent.ACTION_DOWN, 5, 5);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(R.drawable.audio_disable_sel, imageOf(activity, R.id.media_control_voice));
        touch(talk, MotionEvent.ACTION_UP, 5, 5);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, activity.getRequestedOrientation());
        assertEquals(R.drawable.audio_sel, imageOf(activity, R.id.media_control_voice));

        click(activity, R.id.media_control_voice);
        assertEquals(R.drawable.audio_disable_sel, imageOf(activity, R.id.media_control_voice));
        click(activity, R.id.media_control_voice);
        assertEquals(R.drawable.audio_sel, imageOf(activity, R.id.media_control_voice));
    }

    @Test
    public void ptzButtonsAndDragsSendPtzCommands() {
        MonitorActivity activity = open();
        click(activity, R.id.fl_ptz);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ptz_rl).getVisibility());

        View up = activity.findViewById(R.id.fl_up);
        touch(up, MotionEvent.ACTION_DOWN, 5, 5);
        // lastPtz holds the serial at index 0, the command at 2 and a stop flag at 3. Pressing up
        // sends command 0 with flag 0, and releasing sends flag 1.
        assertEquals(SN, DeviceWorld.get().lastPtz[0]);
        assertEquals(0, DeviceWorld.get().lastPtz[2]);
        assertEquals(0, DeviceWorld.get().lastPtz[3]);
        touch(up, MotionEvent.ACTION_UP, 5, 5);
        assertEquals(1, DeviceWorld.get().lastPtz[3]);

        // A drag up and to the right on the picture turns the camera (command 2).
        View picture = activity.videoWndCtrl.getWndSurface(0);
        touch(picture, MotionEvent.ACTION_DOWN, 100, 100);
        // Going from (100,100) to (200,50) is dx +100, dy −50: rightward and upward, and mostly
        // sideways.
        touch(picture, MotionEvent.ACTION_MOVE, 180, 60);
        touch(picture, MotionEvent.ACTION_MOVE, 200, 50);
        assertEquals(2, DeviceWorld.get().lastPtz[2]);
        assertEquals(0, DeviceWorld.get().lastPtz[3]);
        // A short drag stops the camera after a delay that grows with the drag.
        touch(picture, MotionEvent.ACTION_UP, 200, 50);
        // Two seconds of looper time is enough for the delayed stop to run and set the flag to 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, DeviceWorld.get().lastPtz[3]);
    }

    @Test
    public void steepDragDownRightPansDownWhileHeldAfterAShortDrag() {
        // Repeats the short up-right drag first, so its delayed stop is still pending when the
        // next drag starts.
        View picture = open().videoWndCtrl.getWndSurface(0);
        touch(picture, MotionEvent.ACTION_DOWN, 100, 100);
        touch(picture, MotionEvent.ACTION_MOVE, 180, 60);
        touch(picture, MotionEvent.ACTION_MOVE, 200, 50);
        touch(picture, MotionEvent.ACTION_UP, 200, 50);
        // The next drag goes down (command 0); the short drag's delayed stop does not halt it.
        touch(picture, MotionEvent.ACTION_DOWN, 100, 100);
        // Going from (100,100) to (130,190) is dx +30, dy +90: steeply down. After two seconds,
        // command 0 with flag 0 is still the last one sent.
        touch(picture, MotionEvent.ACTION_MOVE, 120, 160);
        touch(picture, MotionEvent.ACTION_MOVE, 130, 190);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, DeviceWorld.get().lastPtz[2]);
        assertEquals(0, DeviceWorld.get().lastPtz[3]);
    }

    @Test
    public void upwardDragsAtTheEdgesRaiseVolumeAndBrightness() {
        MonitorActivity activity = open();
        View picture = activity.videoWndCtrl.getWndSurface(0);
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Drags run 5 px inside the right edge, then 5 px from the left, each from 10 px above the
        // bottom up to y = 10. The right drag must raise the music stream volume.
        float right = picture.getWidth() - 5;
        touch(picture, MotionEvent.ACTION_DOWN, right, picture.getHeight() - 10);
        touch(picture, MotionEvent.ACTION_MOVE, right, picture.getHeight() - 70);
        touch(picture, MotionEvent.ACTION_MOVE, right, 10);
        touch(picture, MotionEvent.ACTION_UP, right, 10);
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > volume);

        touch(picture, MotionEvent.ACTION_DOWN, 5, picture.getHeight() - 10);
        touch(picture, MotionEvent.ACTION_MOVE, 5, picture.getHeight() - 70);
        touch(picture, MotionEvent.ACTION_MOVE, 5, 10);
        touch(picture, MotionEvent.ACTION_UP, 5, 10);
        // A drag up nearly the whole height on the left side sets window brightness to full (1.0,
        // within 0.01).
        assertEquals(1.0f, activity.getWindow().getAttributes().screenBrightness, 0.01f);
    }

    @Test
    public void fisheyeScenesAreChosenFromTheMenu() {
        // Reopening with device type 9 replaces setUp's type 0, so the header menu offers fisheye
        // scenes.
        MonitorActivitySupport.openDevice(SN, 9);
        MonitorActivity activity = open();
        click(activity, R.id.header_more_iv);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.header_rightside_rl).getVisibility());

        GridView scenes = (GridView) activity.findViewById(R.id.header_rightside_gv);
        // Clicks the item at position 2 with id 2. This must write Secene 8 into the device's
        // Camera.FishEye config and hide the menu.
        scenes.performItemClick(scenes.getAdapter().getView(2, null, scenes), 2, 2);
        idle();
        assertEquals(8, ((JSONObject) DeviceWorld.get().configData(SN, "Camera.FishEye")).getIntValue("Secene"));
        assertEquals(View.GONE, activity.findViewById(R.id.header_rightside_rl).getVisibility());
        // A freshly made view for position 2 shows the selected drawable, so the adapter now marks
        // that scene as chosen.
        ImageView chosen = (ImageView) scenes.getAdapter().getView(2, null, scenes);
        assertEquals(R.drawable.it_fish_rop_s, shadowOf(chosen.getDrawable()).getCreatedFromResId());
    }
}
