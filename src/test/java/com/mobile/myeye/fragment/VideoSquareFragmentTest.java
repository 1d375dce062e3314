/*
 * Hosts VideoSquareFragment in a test activity with a logged-in Session and one shared video. It
 * opens the video from the grid and checks that the child player fragment shows. It then checks
 * that back closes the player once and is not handled a second time.
 */
package com.mobile.myeye.fragment;

import static com.message.ui.Session.idle;
import static com.message.ui.Session.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.widget.GridView;

import com.message.ui.Session;
import com.module.videosquare.SquarePlayerFragment;
import com.xm.xmsmarthome.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class VideoSquareFragmentTest {

    @Before
    public void logIn() {
        Session.logIn();
    }

    /** A shared video is in the square and plays; back closes the player. */
    @Test
    public void aSharedVideoPlays() throws IOException {
        Session.shareVideo("Sunset");
        VideoSquareFragment square = new VideoSquareFragment();
        FragmentActivity a = Session.host(square);
        GridView grid = (GridView) a.findViewById(R.id.square_video_gv);
        assertTrue(texts(grid).toString(), texts(grid).contains("Sunset"));

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        idle();
        // The player lives in the square's child fragment manager, in the frameLayoutPlayer
        // container.
        SquarePlayerFragment player = (SquarePlayerFragment) square.getChildFragmentManager().findFragmentById(R.id.frameLayoutPlayer);
        assertTrue(player.isVisible());

        // true means back was handled by closing the player; the second call returns false since
        // no player is left to close.
        assertTrue(square.onBackPressed());
        idle();
        assertFalse(player.isAdded());
        assertFalse(square.onBackPressed());
    }
}
