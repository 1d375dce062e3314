/*
 * Opens a local video file in an external player; an empty path, a null activity or a finishing
 * activity does nothing.
 */
package com.smarthome.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.xm.xmsmarthome.R;

import java.io.File;

public class VideoUtils {

    public static void openVideo(Activity activity, String path) {
        if (!TextUtils.isEmpty(path) && activity != null && !activity.isFinishing()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // From Lollipop on, a content URI from the provider with authority
                // packageName.fileprovider is used; the path must lie under a root that provider
                // declares, or getUriForFile throws.
                Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(path));
                // The MIME type comes from the provider, which derives it from the file extension.
                intent.setDataAndType(uri, activity.getContentResolver().getType(uri));
                // Lets the player read the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                // Older versions pass the raw file URI with a generic video type.
                intent.setDataAndType(Uri.fromFile(new File(path)), "video/*");
            }
            try {
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                // If the direct launch throws, a chooser titled with play_video is offered
                // instead.
                activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.play_video)));
            }
        }
    }
}
