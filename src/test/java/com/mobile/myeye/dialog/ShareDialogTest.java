/*
 * Checks that ShareDialog depends on the device manager's work mode. In mode 1 the dialog opens
 * with two targets, and picking the first one gives a not-installed toast and closes the dialog.
 * In mode 3 the dialog does not open, and a login message is shown instead.
 */
package com.mobile.myeye.dialog;

import static com.message.ui.Session.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.GridView;

import com.mobile.myeye.data.DeviceManager;
import com.xm.xmsmarthome.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {
    private Activity activity;

    @Before
    public void setUp() {
        // Clears the shared DeviceManager so getInstance builds a new one, and one test's work
        // mode cannot carry into the next.
        DeviceManager.instance = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Sharing text to a WeChat friend without WeChat gives the code's message. */
    @Test
    public void withoutWeChatTheMessageShows() {
        DeviceManager.getInstance().setWorkMode(1);
        ShareDialog share = new ShareDialog(activity, "Title", "Look at this", 5);
        share.showDialog();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        GridView targets = (GridView) dialog.findViewById(R.id.xm_share_gv);
        // Two share targets are offered for this text content.
        assertEquals(2, targets.getAdapter().getCount());
        // A null view is enough for the item-click listener at position 0.
        targets.performItemClick(null, 0, 0);
        idle();
        assertEquals("wx_not_install", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

    /** Without the account login the dialog does not open. */
    @Test
    public void sharingNeedsTheAccount() {
        DeviceManager.getInstance().setWorkMode(3);
        new ShareDialog(activity, "Title", "Look at this", 5).showDialog();
        assertEquals("Please login account first", ShadowToast.getTextOfLatestToast());
        // No dialog was ever shown, so Robolectric's latest dialog is still null.
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
