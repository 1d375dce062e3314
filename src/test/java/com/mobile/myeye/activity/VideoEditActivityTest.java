/*
 * Tests VideoEditActivity on a local recording. recording() writes a small file under the app's
 * video path and registers its duration with Robolectric's metadata shadow, so the activity can
 * build its thumbnail strip and cut a clip. strip() reaches the strip's RecyclerView. The tests
 * wait for its adapter before checking the item count, the save button, the result and the files
 * written.
 */
package com.mobile.myeye.activity;

import static com.message.ui.Session.idle;
import static com.message.ui.Session.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mobile.myeye.MyEyeApplication;
import com.mobile.myeye.layout.VideoClipLayout;
import com.xm.xmsmarthome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class VideoEditActivityTest {

    /** A local recording of durationMs in the album's directory. */
    public static File recording(String name, String durationMs) throws IOException {
        File file = new File(MyEyeApplication.getInstance().getVideoSavePath(), name);
        FileOutputStream out = new FileOutputStream(file);
        // The file holds its own name's bytes, so any cut part of it has predictable text.
        out.write(name.getBytes());
        out.close();
        // Only paths given an entry here report a duration; the unreadable-recording test uses a
        // file that has none.
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, durationMs);
        return file;
    }

    static RecyclerView strip(VideoEditActivity a) {
        // Takes the layout's first child as the strip's RecyclerView.
        return (RecyclerView) ((VideoClipLayout) a.findViewById(R.id.videoclip)).getChildAt(0);
    }

    /** A selected part of a recording is cut into a new file beside it. */
    @Test
    public void aSelectedAreaIsCutIntoANewFile() throws IOException {
        File src = recording("20240501080000.mp4", "15000");
        final VideoEditActivity a = Robolectric.buildActivity(VideoEditActivity.class,
                new Intent().putExtra("recordPath", src.getPath())).setup().get();
        // 15 s make three thumbnails of 5 s, with the blank cells around them.
        until(() -> strip(a).getAdapter() != null);
        assertEquals(3 + 4, strip(a).getAdapter().getItemCount());

        a.findViewById(R.id.iv_clip).performClick();
        TextView save = (TextView) a.findViewById(R.id.tv_save);
        assertEquals(View.VISIBLE, save.getVisibility());
        // The number in brackets counts the selected areas, one after a single clip tap.
        assertEquals("save(1)", save.getText().toString());

        save.performClick();
        idle();
        assertEquals("Clip_Success", ShadowToast.getTextOfLatestToast());
        // Result code 1 is set before the activity finishes.
        assertEquals(1, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
        // The new file's name ends in _clip.mp4, and it sits in the same directory as the source.
        File[] clips = src.getParentFile().listFiles((dir, name) -> name.endsWith("_clip.mp4"));
        // The source name is 18 bytes, so the first third read back below is 6 bytes: 202405.
        assertEquals(1, clips.length);
        // The first 5 s of 15 s: the first third of the stand-in's file.
        assertEquals("202405", new String(Files.readAllBytes(clips[0].toPath())));
    }

    /** A recording that cannot be read gives no thumbnails and the code's message. */
    @Test
    public void anUnreadableRecordingIsReported() throws IOException {
        File src = new File(MyEyeApplication.getInstance().getVideoSavePath(), "broken.mp4");
        // An empty file with no duration entry registered for its path.
        new FileOutputStream(src).close();
        final VideoEditActivity a = Robolectric.buildActivity(VideoEditActivity.class,
                new Intent().putExtra("recordPath", src.getPath())).setup().get();
        until(() -> strip(a).getAdapter() != null);
        assertEquals("Sorry to read the video failed", ShadowToast.getTextOfLatestToast());
        // The clip button is hidden when the recording could not be read.
        assertEquals(View.GONE, a.findViewById(R.id.iv_clip).getVisibility());
    }
}
