package com.module.videosquare;

import static org.junit.Assert.assertEquals;

import com.message.ui.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

/** Issue 21.5: the square plays its own videos only. */
@RunWith(RobolectricTestRunner.class)
public class SquareVideoIdTest {

    @Test
    public void aVideoTheSquareDoesNotHoldFails() throws IOException {
        Session.logIn();
        Session.shareVideo("Sunset");
        SquarePlayerFragment known = SquarePlayerFragment.newSquarePlayerInstance("1", 0, 0);
        Session.host(known);
        assertEquals(0, known.player.getState2(0));
        SquarePlayerFragment unknown = SquarePlayerFragment.newSquarePlayerInstance("999", 0, 0);
        Session.host(unknown);
        assertEquals(11, unknown.player.getState2(0));
    }
}
