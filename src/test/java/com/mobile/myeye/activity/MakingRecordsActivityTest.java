/*
 * Tests MakingRecordsActivity, which takes a list of recording paths in "recordPaths". The first
 * test grants permissions and runs WelcomeActivity so the shipped music exists on disk, then makes
 * two recordings with VideoEditActivityTest.recording. It waits for the thumbnail strip, picks the
 * first music tile, presses finish, and checks the toast, result code 1 and a single
 * "_complex.mp4" file beside the recordings. The second test passes a path that does not exist and
 * waits for the screen to finish with its failure toast.
 */
package com.mobile.myeye.activity;

import static com.message.ui.Session.idle;
import static com.message.ui.Session.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.mobile.myeye.MyEyeApplication;
import com.mobile.myeye.fragment.MakingRecordsChoiceMusicFragment;
import com.mobile.myeye.layout.MakingRecordsLayout;
import com.module.welcome.WelcomeActivity;
import com.xm.xmsmarthome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MakingRecordsActivityTest {

    /** Two recordings and a music the app ships made into one new film beside them. */
    @Test
    public void recordingsAndMusicMakeANewFilm() throws IOException {
        // The welcome screen copies the shipped music out of the app's assets.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        File first = VideoEditActivityTest.recording("20240501080000.mp4", "12000");
        File second = VideoEditActivityTest.recording("20240501090000.mp4", "6000");
        Intent intent = new Intent().putStringArrayListExtra("recordPaths",
                new ArrayList<>(Arrays.asList(first.getPath(), second.getPath())));
        final MakingRecordsActivity a = Robolectric.buildActivity(MakingRecordsActivity.class, intent).setup().get();
        final RecyclerView strip = (RecyclerView) ((MakingRecordsLayout) a.findViewById(R.id.makingRecordsLayout)).getChildAt(0);
        // Two thumbnails for 12 s and one for 6 s, with the blank cells around them.
        until(() -> strip.getAdapter() != null);
        // Three thumbnails (two for the 12 s recording, one for the 6 s one) plus four blank cells
        // make 7 items.
        assertEquals(3 + 4, strip.getAdapter().getItemCount());

        MakingRecordsChoiceMusicFragment music = (MakingRecordsChoiceMusicFragment)
                a.getSupportFragmentManager().findFragmentById(R.id.fl_function);
        // Music tiles are found by tag; "CircleImageView_1" is expected to select donggan.mp3 in
        // musicDir.
        music.getView().findViewWithTag("CircleImageView_1").performClick();
        assertEquals(MyEyeApplication.musicDir + "donggan.mp3", music.getAudioPath());
        long musicLength = new File(music.getAudioPath()).length();
        // The copied file must be exactly as long as the asset, which shows the copy out of assets
        // is complete.
        assertEquals(a.getAssets().open("donggan.mp3").available(), musicLength);
        // A floor of 1000 bytes stops an empty asset and an empty copy from passing the equality
        // check above.
        assertTrue(musicLength > 1000);

        a.findViewById(R.id.txt_finish).performClick();
        idle();
        assertEquals("Synthesis successful", ShadowToast.getTextOfLatestToast());
        // Result code 1 is the activity's own value, not RESULT_OK (-1).
        assertEquals(1, shadowOf(a).getResultCode());
        File[] films = first.getParentFile().listFiles((dir, name) -> name.endsWith("_complex.mp4"));
        assertEquals(1, films.length);
        // The film's size must equal the two recordings plus the music exactly, so nothing is
        // dropped or added when they are combined.
        assertEquals(first.length() + second.length() + musicLength, films[0].length());
    }

    /** A recording that cannot be read ends the screen with the code's message. */
    @Test
    public void anUnreadableRecordingEndsTheScreen() {
        Intent intent = new Intent().putStringArrayListExtra("recordPaths",
                new ArrayList<>(Arrays.asList(new File(MyEyeApplication.videoRecordDir, "missing.mp4").getPath())));
        final MakingRecordsActivity a = Robolectric.buildActivity(MakingRecordsActivity.class, intent).setup().get();
        // Finishing may happen after setup returns, so the test waits for it before reading the
        // toast.
        until(a::isFinishing);
        assertEquals("Failed to make the film", ShadowToast.getTextOfLatestToast());
    }
}
