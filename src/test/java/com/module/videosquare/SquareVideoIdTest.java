/*
 * Checks that a square player fragment built for an id the square does not hold, once hosted in a
 * logged-in session, reports state 11 for index 0 of its player.
 */
package com.module.videosquare;

import static org.junit.Assert.assertEquals;

import com.message.ui.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The square plays its own videos only. */
@RunWith(RobolectricTestRunner.class)
public class SquareVideoIdTest {

    @Test
    public void aVideoTheSquareDoesNotHoldFails() {
        Session.logIn();
        SquarePlayerFragment unknown = SquarePlayerFragment.newSquarePlayerInstance("999", 0, 0);
        Session.host(unknown);
        assertEquals(11, unknown.player.getState(0));
    }
}
