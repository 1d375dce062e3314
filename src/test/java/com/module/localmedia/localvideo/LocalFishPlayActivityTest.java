/*
 * Plays a local fisheye recording in LocalFishPlayActivity and follows the progress bar, the
 * duration label and the play/pause icon through play, pause, resume and a seek to the end. The
 * main looper is idled after each action so that posted UI updates land before they are asserted.
 * A second test checks that launch opens the player only for the .fvideo extension.
 */
package com.module.localmedia.localvideo;

import static com.message.ui.Session.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mobile.myeye.MyEyeApplication;
import com.xm.xmsmarthome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class LocalFishPlayActivityTest {

    static int icon(LocalFishPlayActivity a) {
        // Reads the drawable resource the status button shows: icon_pause while playing,
        // playback_play_sel when paused or finished.
        return shadowOf(((ImageButton) a.findViewById(R.id.statusBtn)).getDrawable()).getCreatedFromResId();
    }

    /** A local fisheye recording plays, pauses, plays on, is sought to its end. */
    @Test
    public void playPauseSeekToTheEnd() throws IOException {
        // The file goes into the app's video save path, and its path is handed to the player as
        // the "videoPath" extra.
        File file = new File(MyEyeApplication.getInstance().getVideoSavePath(), "fish.fvideo");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[64]); // one second of recording
        }
        LocalFishPlayActivity a = Robolectric.buildActivity(LocalFishPlayActivity.class,
                new Intent().putExtra("videoPath", file.getPath())).setup().get();
        idle();
        SeekBar bar = (SeekBar) a.findViewById(R.id.progressBar);
        // One second of recording gives a bar maximum of 1 and the label "00:01", so the bar
        // counts whole seconds.
        assertEquals(1, bar.getMax());
        assertEquals("00:01", ((TextView) a.findViewById(R.id.maxTimeTxt)).getText().toString());
        assertEquals(R.drawable.icon_pause, icon(a));

        a.findViewById(R.id.statusBtn).performClick();
        idle();
        assertEquals(R.drawable.playback_play_sel, icon(a));
        a.findViewById(R.id.statusBtn).performClick();
        idle();
        assertEquals(R.drawable.icon_pause, icon(a));

        // The seek is played as a user drag through the bar's own listener: start tracking, move,
        // stop tracking.
        SeekBar.OnSeekBarChangeListener seek = shadowOf(bar).getOnSeekBarChangeListener();
        seek.onStartTrackingTouch(bar);
        bar.setProgress(1);
        seek.onStopTrackingTouch(bar);
        idle();
        // Seeking to the bar's maximum of 1 ends playback, which shows the completion toast and
        // turns the icon back to play.
        assertEquals("Play_completed", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.playback_play_sel, icon(a));
    }

    /** Only .fvideo files open in the fisheye player. */
    @Test
    public void onlyFisheyeFilesAreLaunched() {
        android.app.Activity a = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        LocalFishPlayActivity.launch("clip.mp4", a);
        // A .mp4 path starts no activity at all.
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        LocalFishPlayActivity.launch("clip.fvideo", a);
        assertEquals("clip.fvideo", shadowOf(a).getNextStartedActivity().getStringExtra("videoPath"));
    }
}
