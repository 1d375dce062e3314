/*
 * Walks FirmwareUpdateDialog through a failed run and then a successful one on a bare Activity.
 * Each start is followed by progress or a result, and the looper idle applies the text changes.
 * The confirm button stays disabled during a run and is enabled once it ends.
 */
package com.mobile.myeye.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.xm.xmsmarthome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FirmwareUpdateDialogTest {

    @Test
    public void runEndsWithTheResultAndEnablesConfirm() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FirmwareUpdateDialog dialog = new FirmwareUpdateDialog(activity);
        dialog.showDialog();
        TextView progressText = (TextView) dialog.views.contentFl.findViewById(R.id.progress_tv);

        // Between start() and a result, progress 40 shows as 40% while the confirm button stays
        // off.
        dialog.start();
        dialog.updateProgress("downloading", 40);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("40%", progressText.getText().toString());
        assertFalse(dialog.views.rightBtn.isEnabled());

        dialog.setUpgradeFailed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("download_failure_click", progressText.getText().toString());
        assertTrue(dialog.views.rightBtn.isEnabled());
        assertFalse(dialog.isUpgradeSucceeded());

        // A second start after a failure is accepted, and success then makes isUpgradeSucceeded
        // true.
        dialog.start();
        dialog.setUpgradeSucceeded();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("download_success_click", progressText.getText().toString());
        assertTrue(dialog.isUpgradeSucceeded());
    }
}
