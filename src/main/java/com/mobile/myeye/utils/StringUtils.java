package com.mobile.myeye.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.lib.sdk.struct.H264_DVR_FILE_DATA;
import com.lib.sdk.struct.SDK_SYSTEM_TIME;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Text checks and small conversions shared by the screens.
 */
public class StringUtils {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final Pattern PHONE = Pattern.compile("^\\+?[0-9]{6,15}$");
    private static final Pattern SN = Pattern.compile("^[0-9A-Za-z]{8,32}$");

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text.trim()).matches();
    }

    /**
     * A mobile number: digits only (6 to 15), with an optional leading +.
     */
    public static boolean isPhoneNumber(String text) {
        return text != null && PHONE.matcher(text.trim()).matches();
    }

    /**
     * A device serial number: 8 to 32 letters and digits.
     */
    public static boolean isValidSn(String sn) {
        return sn != null && SN.matcher(sn).matches();
    }

    public static boolean isNumeric(String text) {
        if (isEmpty(text)) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * True for a "yyyy-MM-dd HH:mm:ss" time, as the alarm records carry it.
     */
    public static boolean isDateTime(String text) {
        if (text == null) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setLenient(false);
        try {
            format.parse(text.trim());
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * The length of the text in display units: a character outside ASCII (a Chinese character,
     * say) counts 2, every other character 1. Null counts 0.
     */
    public static int getTextLength(String text) {
        if (text == null) {
            return 0;
        }
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            length += text.charAt(i) < 0x80 ? 1 : 2;
        }
        return length;
    }

    /**
     * Two digits with a leading zero: 5 gives "05".
     */
    public static String pad2(int value) {
        return String.format("%02d", value);
    }

    public static int dipToPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * An SSID as the system reports it may come in double quotes; they are removed.
     */
    public static String removeQuotes(String ssid) {
        if (ssid != null && ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * Whether the context can still show a window: not null and, for an activity, not finishing
     * or destroyed.
     */
    public static boolean isContextAlive(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }

    public static boolean isServiceRunning(Context context, String serviceClassName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            if (info.service != null && info.service.getClassName().equals(serviceClassName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Hides the status bar for the activity's window.
     */
    public static void setFullScreen(Activity activity) {
        if (activity != null) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static boolean isFileExists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * The local name of a device record file: its begin time "yyyyMMddHHmmss", "_", its end time
     * "HHmmss"; with withExtension, ".mp4" for type 0 (video) or ".jpg" for type 1 (picture).
     */
    public static String buildFileName(H264_DVR_FILE_DATA fileData, int type, boolean withExtension) {
        SDK_SYSTEM_TIME begin = fileData.st_3_beginTime;
        SDK_SYSTEM_TIME end = fileData.st_4_endTime;
        String name = begin.st_0_year + pad2(begin.st_1_month) + pad2(begin.st_2_day)
                + pad2(begin.st_4_hour) + pad2(begin.st_5_minute) + pad2(begin.st_6_second)
                + "_" + pad2(end.st_4_hour) + pad2(end.st_5_minute) + pad2(end.st_6_second);
        if (withExtension) {
            name += type == 0 ? ".mp4" : ".jpg";
        }
        return name;
    }

    /**
     * Seconds as {days, hours, minutes}.
     */
    public static int[] splitDuration(int seconds) {
        int minutes = seconds / 60;
        return new int[]{minutes / (60 * 24), (minutes / 60) % 24, minutes % 60};
    }

    /**
     * Writes the bitmap as JPEG to dir/name; true when written.
     */
    public static boolean saveBitmap(Bitmap bitmap, String dir, String name) {
        if (bitmap == null || dir == null || name == null) {
            return false;
        }
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(folder, name));
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * The largest power of two that keeps the decoded picture at least reqWidth x reqHeight.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Draws the view and returns it as a dot matrix, one bit per pixel (a set bit where the
     * view drew something), rows of width / 8 bytes, most significant bit first. Null when the
     * view has no size yet.
     */
    public static byte[] viewToBytes(View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int rowBytes = (width + 7) / 8;
        byte[] dots = new byte[rowBytes * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if ((bitmap.getPixel(x, y) >>> 24) != 0) {
                    dots[y * rowBytes + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        bitmap.recycle();
        return dots;
    }

    /**
     * True when both are null or both are equal.
     */
    public static boolean isEqualNullSafe(String s1, String s2) {
        if (s1 == null && s2 != null || (s1 != null && s2 == null)) {
            return false;
        } else if (s1 == null && s2 == null) {
            return true;
        }
        return s1.equals(s2);
    }

    public static boolean isNullOrEmpty(String text) {
        // The literal text "null" also counts as empty.
        if (text == null || text.equals("") || text.equals("null")) {
            return true;
        }
        return false;
    }

    /***
     * 关键词部分高亮
     * 
     * @param oldStr
     *            原始字串
     * @param color
     *            文字颜色
     * @param keys
     *            关键词
     */
    public static SpannableString highlightKeywords(String oldStr, int color, String... keys) {
        Log.e("TTT", oldStr + "  " + keys);
        SpannableString spannableStr = new SpannableString(oldStr);
        // Only the first occurrence of each key is colored. An empty key matches at 0 with zero
        // width, so nothing is colored.
        for (String key : keys) {
            int len = key.length();
            int start = oldStr.indexOf(key);
            if (start > -1) {
                spannableStr.setSpan(new ForegroundColorSpan(color), start, (start + len),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableStr;
    }
}
