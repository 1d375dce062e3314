/*
 * Holds update metadata read from a Bundle of string extras: two version numbers, begin and end
 * dates converted to milliseconds, and a source URL together with a local path under
 * MyEyeApplication.logoDir.
 */
package com.mobile.myeye.data;

import android.os.Bundle;

import com.mobile.myeye.MyEyeApplication;
import com.mobile.myeye.utils.DateTimeUtils;

import java.io.File;

public class UpdateInfo {
    public String androidSrcUrl = "";
    public long dateBegin;
    public long dateEnd;
    public String localSrcPath = "";
    public int version;
    public int tempVersion;

    /**
     * Only keys that are present overwrite fields, and the rest keep earlier values. A non-numeric
     * Version or TempVersion makes Integer.parseInt throw NumberFormatException.
     */
    public void loadFromBundle(Bundle bundle) {
        if (bundle != null) {
            if (bundle.getString("Version") != null) {
                this.version = Integer.parseInt(bundle.getString("Version"));
            }
            if (bundle.getString("TempVersion") != null) {
                this.tempVersion = Integer.parseInt(bundle.getString("TempVersion"));
            }
            if (bundle.getString("DateBegin") != null) {
                this.dateBegin = DateTimeUtils.parseDateMillis(bundle.getString("DateBegin"));
            }
            if (bundle.getString("DateEnd") != null) {
                this.dateEnd = DateTimeUtils.parseDateMillis(bundle.getString("DateEnd"));
            }
            if (bundle.getString("AndroidSrcUrl") != null) {
                this.androidSrcUrl = bundle.getString("AndroidSrcUrl");
                // The URL text is appended to logoDir unchanged, so "a/b.png" maps to
                // logoDir/a/b.png.
                this.localSrcPath = MyEyeApplication.logoDir + File.separator + bundle.getString("AndroidSrcUrl");
            }
        }
    }
}
