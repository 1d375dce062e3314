package com.mobile.myeye.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.lib.DeviceWorld;
import com.mobile.myeye.data.DeviceManager;
import com.xm.xmsmarthome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

/** Issue 24 item 5: a day holding only pictures has no recordings, on the device or in the cloud. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackRecordsOnlyTest {
    private static final String SN = "cam0000000000003";

    @Test
    public void picturesAreNotRecordings() {
        DeviceWorld.reset();
        DeviceManager.getInstance().setCurrentDevId(SN);
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        DeviceWorld.get().addRecord(SN, "/idea0/" + today + "/001/10.00.00[M][@1][0].jpg", today + " 10:00:00", today + " 10:00:00", 64, true);
        RemotePlayBack a = Robolectric.buildActivity(RemotePlayBack.class, new Intent().putExtra("SN", SN)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("Video_Not_Found", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        a.findViewById(R.id.playback_source).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("Video_Not_Found", ShadowToast.getTextOfLatestToast());
    }
}
