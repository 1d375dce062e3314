/*
 * Opens IDRMainActivity for a doorbell that DeviceWorld marks asleep. It checks wake-up and
 * preview, snapshot, recording, push-to-talk, the sound toggle, pause and play, the Home-key
 * handoff to IDRSleepService, and the buttons that open other screens. Each test starts from a
 * reset DeviceWorld with audio and storage permissions granted. The controller is kept so that
 * tearDown can take an opened screen through to destroy. Button states are read as the drawable
 * resource ids their images were created from.
 */
package com.module.mainpage.maindevlist.module.idr.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.lib.DeviceWorld;
import com.mobile.myeye.activity.MonitorActivitySupport;
import com.mobile.myeye.activity.RemotePlayBack;
import com.mobile.myeye.setting.DevPictureDownloadActivity;
import com.mobile.myeye.widget.RingProgressView;
import com.module.mainpage.maindevlist.module.idr.service.IDRSleepService;
import com.module.mainpage.maindevlist.module.idr.sleep.SleepService;
import com.xm.xmsmarthome.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IDRMainActivityTest {
    private static final String SN = "idr0000000000001";

    @Before
    public void setUp() {
        // Clears state left by earlier tests, so the asleep flag and the device start fresh each
        // time.
        DeviceWorld.reset();
        DeviceWorld.get().device(SN).asleep = true;
        MonitorActivitySupport.openDevice(SN, 21);
        // Granted up front, so the talk, snapshot and record paths need no runtime prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Set only by open(). The sleep-queue test never opens the screen, so tearDown checks for
     * null.
     */
    private ActivityController<IDRMainActivity> controller;

    @After
    public void tearDown() {
        // Closing the screen stops the talk recorder thread.
        if (controller != null) {
            // The idle after destroy lets work posted during shutdown run inside this test.
            controller.pause().stop().destroy();
            idle();
        }
    }

    private IDRMainActivity open() {
        // setup() goes through create, start and resume; the idle then lets posted wake-up and
        // open work finish.
        controller = Robolectric.buildActivity(IDRMainActivity.class, new Intent().putExtra("SN", SN)).setup();
        IDRMainActivity activity = controller.get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View view, int action) {
        long t = SystemClock.uptimeMillis();
        // The touch lands at (5, 5) inside the view, with down time and event time both set to now
        // and no meta state.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 5, 5, 0));
        idle();
    }

    private static int imageOf(IDRMainActivity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theDoorbellWakesPlaysSnapshotsRecordsAndTalks() {
        IDRMainActivity activity = open();
        // Opening the screen wakes the doorbell.
        assertFalse(DeviceWorld.get().device(SN).asleep);
        assertEquals("Video_Open_S", ShadowToast.getTextOfLatestToast());
        // The play button shows the "pre" image while video plays and "nor" once paused, as the
        // pause test checks.
        assertEquals(R.drawable.media_control_play_btn_pre, imageOf(activity, R.id.media_control_play));
        assertEquals(View.GONE, activity.findViewById(R.id.frameLayoutProgress).getVisibility());

        activity.findViewById(R.id.media_control_capture).performClick();
        idle();
        // Only the toast's prefix is fixed; the text after the colon can vary.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Catch_image_success:"));

        activity.findViewById(R.id.media_control_record).performClick();
        idle();
        // The record button's ring runs while recording is in progress.
        assertTrue(((RingProgressView) activity.findViewById(R.id.media_control_record)).isRunning());

        View talk = activity.findViewById(R.id.imgTalk);
        touch(talk, MotionEvent.ACTION_DOWN);
        // Holding talk locks the screen to portrait and shows sound as off; releasing it restores
        // the sensor orientation and the sound icon.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(R.drawable.audio_disable_sel, imageOf(activity, R.id.media_control_voice));
        touch(talk, MotionEvent.ACTION_UP);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, activity.getRequestedOrientation());
        assertEquals(R.drawable.audio_sel, imageOf(activity, R.id.media_control_voice));
    }

    @Test
    public void theSoundButtonTurnsSoundOnAndOff() {
        IDRMainActivity activity = open();
        // The screen opens with sound off.
        assertEquals(R.drawable.audio_disable_sel, imageOf(activity, R.id.media_control_voice));
        activity.findViewById(R.id.media_control_voice).performClick();
        idle();
        assertEquals(R.drawable.audio_sel, imageOf(activity, R.id.media_control_voice));
        activity.findViewById(R.id.media_control_voice).performClick();
        idle();
        assertEquals(R.drawable.audio_disable_sel, imageOf(activity, R.id.media_control_voice));
    }

    @Test
    public void pauseStopsThePictureAndPlayResumesIt() {
        IDRMainActivity activity = open();
        activity.findViewById(R.id.media_control_play).performClick();
        idle();
        assertEquals(R.drawable.media_control_play_btn_nor, imageOf(activity, R.id.media_control_play));
        activity.findViewById(R.id.media_control_play).performClick();
        idle();
        assertEquals(R.drawable.media_control_play_btn_pre, imageOf(activity, R.id.media_control_play));
    }

    @Test
    public void homeKeyHandsTheDoorbellToTheSleepService() {
        IDRMainActivity activity = open();
        // Clears the services started while opening, so only those the broadcast causes are read.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        // Sends the broadcast the system sends for the Home key, with reason "homekey".
        activity.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        idle();

        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(IDRSleepService.class.getName(), service.getComponent().getClassName());
        assertEquals(SN, service.getStringExtra("sn"));
        assertEquals(500, service.getIntExtra("operation", 0));
    }

    @Test
    public void theButtonsOpenPlaybackAndDevicePictures() {
        IDRMainActivity activity = open();
        activity.findViewById(R.id.imgTurnRecord).performClick();
        idle();
        // The playback screen receives the doorbell's SN.
        Intent playback = shadowOf(activity).getNextStartedActivity();
        assertEquals(RemotePlayBack.class.getName(), playback.getComponent().getClassName());
        assertEquals(SN, playback.getStringExtra("SN"));

        activity.findViewById(R.id.imgTurnDevCapture).performClick();
        assertEquals(DevPictureDownloadActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The doorbell leaves the sleep queue as its last device and is handed to it again. */
    @Test
    public void theSleepQueueTakesTheDoorbellAgainAfterItEmptied() {
        // The service object is used directly, outside any service lifecycle. There is no
        // assertion: the test passes as long as none of the four calls throws.
        SleepService sleep = new SleepService();
        sleep.addDevice(SN);
        sleep.removeDevice(SN);
        sleep.addDevice(SN);
        sleep.removeDevice(SN);
    }
}
