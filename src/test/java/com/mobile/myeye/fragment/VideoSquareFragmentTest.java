package com.mobile.myeye.fragment;

import static com.message.ui.Session.idle;
import static com.message.ui.Session.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;

import com.message.ui.Session;
import com.mobile.myeye.MyEyeApplication;
import com.mobile.myeye.service.SquareUploadService;
import com.module.videosquare.SquarePlayerFragment;
import com.xm.xmsmarthome.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class VideoSquareFragmentTest {

    @Before
    public void logIn() {
        Session.logIn();
    }

    /** A recorded video shared through the upload service, as the video upload dialog starts it. */
    public static void shareVideo(String title) throws IOException {
        File video = new File(MyEyeApplication.getInstance().getVideoSavePath(), title + ".mp4");
        new FileOutputStream(video).close();
        Intent intent = new Intent(MyEyeApplication.getInstance(), SquareUploadService.class)
                .putExtra("uploadType", 2).putExtra("title", title).putExtra("location", "Beach")
                .putExtra("content", "At the sea").putExtra("video", video.getPath())
                .putExtra("img", video.getPath() + ".jpg");
        ServiceController<SquareUploadService> service = Robolectric.buildService(SquareUploadService.class, intent);
        service.create().startCommand(0, 1);
        idle();
        assertEquals("Vedio_Upload_Success", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    /** Issue 13 jobs 8 and 9: a shared video is in the square and plays; back closes the player. */
    @Test
    public void aSharedVideoPlays() throws IOException {
        shareVideo("Sunset");
        VideoSquareFragment square = new VideoSquareFragment();
        FragmentActivity a = Session.host(square);
        GridView grid = (GridView) a.findViewById(R.id.square_video_gv);
        assertTrue(texts(grid).toString(), texts(grid).contains("Sunset"));

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        idle();
        SquarePlayerFragment player = (SquarePlayerFragment) square.getChildFragmentManager().findFragmentById(R.id.frameLayoutPlayer);
        assertTrue(player.isVisible());

        assertTrue(square.onBackPressed());
        idle();
        assertFalse(player.isAdded());
        assertFalse(square.onBackPressed());
    }
}
