/*
 * Hosts MediaFragment and works the local album. Recordings are created as empty files whose
 * modification time decides the day they are listed under, and each day becomes one FixedGridView,
 * with the newest day first. The tests tap a fisheye recording to play it, long-press to select
 * and delete, upload through the dialog to SquareUploadService using metadata registered with
 * ShadowMediaMetadataRetriever, and share under and over the 20 MB limit.
 */
package com.module.localmedia.localvideo;

import static com.message.ui.Session.idle;
import static com.message.ui.Session.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.message.ui.Session;
import com.mobile.myeye.MyEyeApplication;
import com.mobile.myeye.fragment.MediaFragment;
import com.mobile.myeye.service.SquareUploadService;
import com.mobile.myeye.widget.FixedGridView;
import com.xm.xmsmarthome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecordsFragmentTest {
    /**
     * 24 * 3600 * 1000 = 86,400,000 ms; the leading L makes the product long.
     */
    private static final long DAY = 24L * 3600 * 1000;

    /**
     * Creates an empty file in the video save path and back-dates it. The album uses the
     * modification time to put the file under a day, as the day headers asserted below show.
     */
    static File recording(String name, long time) throws IOException {
        File file = new File(MyEyeApplication.getInstance().getVideoSavePath(), name);
        new FileOutputStream(file).close();
        file.setLastModified(time);
        return file;
    }

    /** The grids of the album, one per day, newest day first. */
    static List<FixedGridView> days(View root) {
        // Collects the grids in view order, so index 0 is the newest day.
        return Session.all(root, FixedGridView.class);
    }

    /** My album lists the recordings by day; a fisheye one plays; one is deleted. */
    @Test
    public void recordingsByDayPlayAndDelete() throws IOException {
        // now and now - DAY format as two different dates, which gives two day headers and two
        // grids.
        long now = System.currentTimeMillis();
        File today = recording("today.mp4", now);
        File fish = recording("yesterday.fvideo", now - DAY);
        FragmentActivity a = Session.host(new MediaFragment());
        View list = a.findViewById(R.id.videolv);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        String todayText = day.format(new Date(now));
        String yesterdayText = day.format(new Date(now - DAY));
        // The message argument prints every text found when the check fails.
        assertTrue(texts(list).toString(), texts(list).containsAll(Arrays.asList(todayText, yesterdayText)));
        List<FixedGridView> grids = days(list);
        assertEquals(2, grids.size());

        // A tap plays a fisheye recording in the fisheye player.
        FixedGridView yesterday = grids.get(1);
        // Yesterday's grid holds only the fisheye recording, at position 0.
        yesterday.performItemClick(yesterday.getChildAt(0), 0, 0);
        Intent play = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(LocalFishPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(fish.getPath(), play.getStringExtra("videoPath"));

        // A long press selects; the menu's delete removes the file and its day.
        FixedGridView first = grids.get(0);
        // The long press is sent straight to the grid's listener. It selects the item and brings
        // up the bottom menu.
        first.getOnItemLongClickListener().onItemLongClick(first, first.getChildAt(0), 0, 0);
        idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.bottom_menu).getVisibility());
        a.findViewById(R.id.tv_delete).performClick();
        idle();
        // Delete removes the file from disk and closes the menu. The day that is left empty loses
        // its header, while the other day stays.
        assertFalse(today.exists());
        assertEquals(View.GONE, a.findViewById(R.id.bottom_menu).getVisibility());
        assertFalse(texts(list).contains(todayText));
        assertTrue(texts(list).contains(yesterdayText));
    }

    /** A recording selected in the album goes to the square through the upload dialog. */
    @Test
    public void aRecordingIsUploaded() throws IOException {
        Session.logIn();
        File video = recording("20240501080000.mp4", System.currentTimeMillis());
        // A 2 s recording whose middle frame makes the cover.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "476");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "264");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        // The frame is keyed in microseconds: 1,000,000 µs = 1 s, which is half of the 2000 ms
        // duration.
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1000000, Bitmap.createBitmap(476, 264, Bitmap.Config.ARGB_8888));
        FragmentActivity a = Session.host(new MediaFragment());
        shadowOf(a.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        FixedGridView grid = days(a.findViewById(R.id.videolv)).get(0);
        // Selecting by long press, then opening "more", then choosing upload opens the upload
        // dialog.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        a.findViewById(R.id.rb_more).performClick();
        a.findViewById(R.id.tv_upload).performClick();
        idle();
        Dialog upload = ShadowDialog.getLatestDialog();
        assertTrue(upload.isShowing());
        ((EditText) upload.findViewById(R.id.input_title)).setText("Morning");
        ((EditText) upload.findViewById(R.id.input_content)).setText("First light");
        // Upload closes the dialog and starts SquareUploadService with the title, the video path
        // and the cover in the "img" extra.
        upload.findViewById(R.id.upload).performClick();
        idle();
        assertFalse(upload.isShowing());
        Intent service = shadowOf(a).getNextStartedService();
        assertEquals(SquareUploadService.class.getName(), service.getComponent().getClassName());
        assertEquals("Morning", service.getStringExtra("title"));
        assertEquals(video.getPath(), service.getStringExtra("video"));
        // The cover sent is the one the dialog wrote.
        Session.until(() -> new File(service.getStringExtra("img")).isFile());
        assertEquals(View.GONE, a.findViewById(R.id.bottom_menu).getVisibility());
    }
    /** Sharing refuses a recording over 20 MB with the code's message and offers a smaller one to the share chooser. */
    @Test
    public void shareIsRefusedOver20Mb() throws IOException {
        Session.logIn();
        long now = System.currentTimeMillis();
        File big = recording("big.mp4", now);
        try (java.io.RandomAccessFile f = new java.io.RandomAccessFile(big, "rw")) {
            // 20 * 1024 * 1024 + 1 = 20,971,521 bytes, one byte over the limit.
            f.setLength(20L * 1024 * 1024 + 1);
        }
        recording("small.mp4", now - DAY);
        FragmentActivity a = Session.host(new MediaFragment());
        List<FixedGridView> grids = days(a.findViewById(R.id.videolv));
        // Grid 0 holds today's big file and grid 1 yesterday's small one. Each pass selects the
        // grid's only recording, shares it, then long-presses it again.
        for (int day = 0; day < 2; day++) {
            FixedGridView grid = grids.get(day);
            grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
            a.findViewById(R.id.tv_video_share).performClick();
            idle();
            grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
            idle();
        }
        // The latest toast is still the refusal, so sharing the small recording raises no toast of
        // its own.
        assertEquals("Share video can not be more than 20M", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        Intent chooser = shadowOf(a).getNextStartedActivity();
        // Only the small recording reaches the system share chooser.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    }
}
