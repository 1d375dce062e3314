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
        // Does nothing for an empty path or a missing or finishing activity.
        if (!TextUtils.isEmpty(path) && activity != null && !activity.isFinishing()) {
            Intent intent = new Intent("android.intent.action.VIEW");
            if (Build.VERSION.SDK_INT >= 21) {
                // From API 21 a content URI is shared. The authority must match the FileProvider
                // declared as package name plus ".fileprovider".
                Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(path));
                intent.setDataAndType(uri, activity.getContentResolver().getType(uri));
                // 1 is FLAG_GRANT_READ_URI_PERMISSION, so the player can read the content URI.
                intent.addFlags(1);
            } else {
                intent.setDataAndType(Uri.fromFile(new File(path)), "video/*");
            }
            try {
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.play_video)));
            }
        }
    }
}
