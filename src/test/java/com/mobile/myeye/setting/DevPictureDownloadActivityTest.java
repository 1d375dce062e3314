/*
 * Robolectric tests for browsing, downloading, opening and saving device pictures. setUp resets
 * the DeviceWorld, makes SN the current device and gives it one picture record dated today. The
 * list test drives DevPictureDownloadActivity and then opens PictureDownloadResultActivity from
 * the intent it fires. The other picture tests start the result screen with no intent, so they
 * first put the wanted record in DeviceManager.recordFile. The activities read the shared
 * DeviceWorld and DeviceManager singletons, so each test depends on setUp running first.
 */
package com.mobile.myeye.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lib.DeviceWorld;
import com.mobile.myeye.MyEyeApplication;
import com.mobile.myeye.data.DeviceManager;
import com.mobile.myeye.utils.StringUtils;
import com.xm.xmsmarthome.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DevPictureDownloadActivityTest {
    private static final String SN = "cam0000000000001";

    @Before
    public void setUp() {
        DeviceWorld.reset();
        DeviceManager.getInstance().setCurrentDevId(SN);
        // Both the folder and the start and end times use today's date, so the record falls on the
        // day the list screen shows when it opens; the list test relies on this.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        DeviceWorld.get().addRecord(SN, "/idea0/" + today + "/001/00.05.00-00.05.00[A][@1][0].jpg",
                today + " 00:05:00", today + " 00:05:00", 40, true);
    }

    /**
     * Runs the tasks queued on the main looper, so work posted there, such as list updates and
     * toasts, has happened before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The row of the picture taken at 00:05:00.
     */
    private static View pictureRow(RecyclerView list) {
        // Only looks at the RecyclerView's attached children, so it returns null unless the list
        // has been measured and laid out.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tv_file_list_time)).getText().toString().startsWith("00:05:00")) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void theDayPicturesAreListedDownloadedAndOpened() {
        DevPictureDownloadActivity activity = Robolectric.buildActivity(DevPictureDownloadActivity.class).setup().get();
        idle();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.file_list_recycler);
        // A RecyclerView adds no child rows until it is measured and laid out; a fixed 480 by 800
        // layout makes the 00:05:00 row exist for pictureRow.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View row = pictureRow(list);
        assertNotNull(row);

        Button download = (Button) row.findViewById(R.id.btn_item_download_by_file_list);
        download.performClick();
        idle();
        // Finds the row again instead of reusing the earlier view, so the check reads whichever
        // view shows that time after the download updated the list.
        row = pictureRow(list);
        assertEquals("Downloaded", ((Button) row.findViewById(R.id.btn_item_download_by_file_list)).getText().toString());
        // The expected local file name comes from the last record the device lists, which is the
        // one setUp added, passed through StringUtils.buildFileName.
        assertTrue(new File(MyEyeApplication.videoRecordDir, StringUtils.buildFileName(DeviceWorld.get().recordFiles(SN, null)[DeviceWorld.get().recordFiles(SN, null).length - 1], 0, false)).exists());

        row.performClick();
        // Takes the intent the row click started; the result screen is then built from that same
        // intent.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PictureDownloadResultActivity.class.getName(), next.getComponent().getClassName());

        PictureDownloadResultActivity picture = Robolectric.buildActivity(PictureDownloadResultActivity.class, next).setup().get();
        idle();
        assertEquals(View.VISIBLE, picture.findViewById(R.id.iv_qrcode).getVisibility());
        assertTrue(picture.findViewById(R.id.save_btn).isEnabled());
        picture.findViewById(R.id.save_btn).performClick();
        assertEquals("Save_Success", ShadowToast.getTextOfLatestToast());
        assertTrue(picture.isFinishing());
    }

    /** A picture the device no longer holds is not downloaded, and it cannot be saved. */
    @Test
    public void aMissingPictureIsNotDownloaded() {
        // Points the result screen at the last record, then removes it from the device's list so
        // it asks for a picture that is no longer there.
        int last = DeviceWorld.get().device(SN).records.size() - 1;
        DeviceManager.getInstance().recordFile = DeviceWorld.get().recordFiles(SN, null)[last];
        DeviceWorld.get().device(SN).records.remove(last);
        PictureDownloadResultActivity picture = Robolectric.buildActivity(PictureDownloadResultActivity.class).setup().get();
        idle();
        // File.list returns null when the folder does not exist, so the test accepts either no
        // folder or an empty one.
        String[] saved = new File(MyEyeApplication.tempCaptureDir).list();
        assertTrue(saved == null || saved.length == 0);
        assertFalse(picture.findViewById(R.id.save_btn).isEnabled());
    }

    /** A picture saved before, whose temp copy is gone, is saved again from the snapshot dir. */
    @Test
    public void aSavedPictureWithoutItsTempCopyIsSaved() {
        // Starts the result screen without an intent; it takes its picture from
        // DeviceManager.recordFile.
        DeviceManager.getInstance().recordFile = DeviceWorld.get().recordFiles(SN, null)[DeviceWorld.get().device(SN).records.size() - 1];
        PictureDownloadResultActivity picture = Robolectric.buildActivity(PictureDownloadResultActivity.class).setup().get();
        idle();
        picture.findViewById(R.id.save_btn).performClick();
        assertEquals("Save_Success", ShadowToast.getTextOfLatestToast());
        // Removes the temp copies left by the first save, so the second screen can only find the
        // picture in the place the first save wrote to.
        for (File f : new File(MyEyeApplication.tempCaptureDir).listFiles()) {
            f.delete();
        }
        picture = Robolectric.buildActivity(PictureDownloadResultActivity.class).setup().get();
        idle();
        assertTrue(picture.findViewById(R.id.save_btn).isEnabled());
        picture.findViewById(R.id.save_btn).performClick();
        assertEquals("Save_Success", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDayWithoutPicturesSaysSo() {
        DevPictureDownloadActivity activity = Robolectric.buildActivity(DevPictureDownloadActivity.class).setup().get();
        idle();
        // setUp added a picture for today only, so the day before has none.
        activity.findViewById(R.id.picture_prev_day).performClick();
        idle();
        assertEquals("No_Picture", ShadowToast.getTextOfLatestToast());
        assertFalse(((RecyclerView) activity.findViewById(R.id.file_list_recycler)).getAdapter().getItemCount() > 0);
    }
}
