package com.module.localmedia.localvideo;

import static com.message.ui.Session.idle;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.mobile.myeye.MyEyeApplication;
import com.xm.xmsmarthome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Issue 21.4: the fisheye player shows the file's own length and the time played in it. */
@RunWith(RobolectricTestRunner.class)
public class LocalFishRecordTimesTest {

    @Test
    public void aNinetySecondRecordingShowsItsTimes() throws IOException {
        File file = new File(MyEyeApplication.getInstance().getVideoSavePath(), "ninety.fvideo");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[64 * 90]);
        }
        LocalFishPlayActivity a = Robolectric.buildActivity(LocalFishPlayActivity.class,
                new Intent().putExtra("videoPath", file.getPath())).setup().get();
        idle();
        assertEquals("01:30", ((TextView) a.findViewById(R.id.maxTimeTxt)).getText().toString());
        assertEquals("00:00", ((TextView) a.findViewById(R.id.minTimeTxt)).getText().toString());
    }
}
