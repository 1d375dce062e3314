/*
 * Robolectric tests of the alarm picture screen, opened with an alarm ID in "current" and a serial
 * in "current_sn". The first test adds an alarm to DeviceWorld and checks the picture is shown and
 * cached in pushImageDir. It then zooms with a double tap and saves the picture into the image
 * folder. The second uses an ID with no alarm behind it and checks the error dialog and a failed
 * save.
 */
package com.mobile.myeye.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.lib.DeviceWorld;
import com.mobile.myeye.MyEyeApplication;
import com.xm.xmsmarthome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PushResultPictureActivityTest {
    private static final String SN = "cam0000000000001";

    private static void tap(View view, long t) {
        // Down and up at (20,20), 10 ms apart. Two of these 100 ms apart make the double tap used
        // to zoom.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 20, 20, 0));
    }

    @Test
    public void theAlarmPictureIsFetchedZoomedAndSaved() {
        DeviceWorld.reset();
        DeviceWorld.get().addAlarm(SN, "VideoMotion", "2024-05-02 08:00:00", "");
        // The added alarm is the last entry in the device's alarms array, and its ID is what the
        // screen is opened with.
        String id = DeviceWorld.get().device(SN).alarms.getJSONObject(DeviceWorld.get().device(SN).alarms.size() - 1).getString("ID");
        Intent intent = new Intent().putExtra("current", id).putExtra("current_sn", SN);
        PushResultPictureActivity activity = Robolectric.buildActivity(PushResultPictureActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ImageView image = (ImageView) activity.findViewById(R.id.iv_qrcode);
        assertEquals(View.VISIBLE, image.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.pb_qrcode).getVisibility());
        // The fetched picture is cached as "<ID>.jpg" in pushImageDir.
        assertTrue(new File(MyEyeApplication.pushImageDir, id + ".jpg").exists());

        long t = SystemClock.uptimeMillis();
        tap(image, t);
        tap(image, t + 100);
        shadowOf(Looper.getMainLooper()).idle();
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        // A horizontal scale above 1.5 in the image matrix shows the double tap zoomed the picture
        // in.
        assertTrue(values[Matrix.MSCALE_X] > 1.5f);

        activity.findViewById(R.id.save_btn).performClick();
        // The saved name is "alarm_" plus the ID plus ".jpg" in the image save folder. The toast
        // names that full path, and the screen finishes after saving.
        String saved = activity.myEyeApp.getImgSavePath() + "/alarm_" + id + ".jpg";
        assertEquals("Save_Success:" + saved, ShadowToast.getTextOfLatestToast());
        assertTrue(new File(saved).exists());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anUnknownAlarmShowsTheErrorAndIsNotSaved() {
        DeviceWorld.reset();
        // After the reset no alarm has ID "999". The progress bar stays visible and an error
        // dialog is shown.
        Intent intent = new Intent().putExtra("current", "999").putExtra("current_sn", SN);
        PushResultPictureActivity activity = Robolectric.buildActivity(PushResultPictureActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.pb_qrcode).getVisibility());
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());

        activity.findViewById(R.id.save_btn).performClick();
        String saved = activity.myEyeApp.getImgSavePath() + "/alarm_999.jpg";
        assertEquals("Save_Failed:" + saved, ShadowToast.getTextOfLatestToast());
        // With no picture fetched, saving toasts Save_Failed with the target path and writes no
        // file.
        assertFalse(new File(saved).exists());
    }
}
