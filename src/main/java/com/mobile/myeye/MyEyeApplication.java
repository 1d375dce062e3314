package com.mobile.myeye;

import android.app.Activity;
import android.app.Application;

import com.mobile.myeye.utils.FileUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The application: keeps the open activities (registered by the base activities in onCreate,
 * removed by class name in onDestroy) and the app's directories, and sets up the image loader. The directory fields are set in
 * onCreate; initDirectories creates them once storage may be written.
 */
public class MyEyeApplication extends Application {

    private static MyEyeApplication instance;

    /** Ends with a separator, so a name can be appended directly. */
    public static String rootDir;
    public static String logoDir;
    public static String logDir;
    public static String tempPath;
    public static String tempCaptureDir;
    public static String tempImageDir;
    public static String pushImageDir;
    public static String snapshotDir;
    public static String videoRecordDir;
    public static String originalVideoDir;
    /** Ends with a separator, so a file name can be appended directly. */
    public static String musicDir;
    public static String apConfigFile;

    private final List<Activity> activities = new ArrayList<>();

    public static MyEyeApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        File base = getExternalFilesDir(null);
        if (base == null) {
            base = getFilesDir();
        }
        rootDir = base.getAbsolutePath() + File.separator;
        logoDir = rootDir + "logo";
        logDir = rootDir + "log";
        tempPath = rootDir + "temp";
        tempCaptureDir = tempPath + File.separator + "capture";
        tempImageDir = tempPath + File.separator + "image";
        pushImageDir = rootDir + "push";
        snapshotDir = rootDir + "snapshot";
        videoRecordDir = rootDir + "video";
        originalVideoDir = rootDir + "video_original";
        musicDir = rootDir + "music" + File.separator;
        apConfigFile = rootDir + "APConfig.txt";
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        }
    }

    /**
     * Creates every directory of the app that is missing.
     */
    public void initDirectories() {
        String[] dirs = {rootDir, logoDir, logDir, tempPath, tempCaptureDir, tempImageDir,
                pushImageDir, snapshotDir, videoRecordDir, originalVideoDir, musicDir};
        for (String dir : dirs) {
            makeDirs(dir);
        }
    }

    /**
     * True when the directory exists afterwards.
     */
    public static boolean makeDirs(String path) {
        if (path == null) {
            return false;
        }
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    /** Where snapshots from live view and alarm pictures are saved. */
    public String getImgSavePath() {
        makeDirs(snapshotDir);
        return snapshotDir;
    }

    /** Where recordings from live view are saved. */
    public String getVideoSavePath() {
        makeDirs(videoRecordDir);
        return videoRecordDir;
    }

    public void registerActivity(Activity activity) {
        synchronized (activities) {
            if (!activities.contains(activity)) {
                activities.add(activity);
            }
        }
    }

    /**
     * Finishes and forgets every open activity of that simple class name.
     */
    public void finishActivity(String simpleName) {
        for (Activity activity : removeActivities(simpleName, true)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Finishes and forgets every open activity except those of that simple class name.
     */
    public void finishActivitiesExcept(String simpleName) {
        for (Activity activity : removeActivities(simpleName, false)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    private List<Activity> removeActivities(String simpleName, boolean matching) {
        List<Activity> removed = new ArrayList<>();
        synchronized (activities) {
            for (Activity activity : new ArrayList<>(activities)) {
                if (activity.getClass().getSimpleName().equals(simpleName) == matching) {
                    activities.remove(activity);
                    removed.add(activity);
                }
            }
        }
        return removed;
    }

    /**
     * Deletes the cached pictures (device captures, thumbnails and alarm pictures).
     */
    public static void clearCache() {
        for (String dir : new String[]{tempCaptureDir, tempImageDir, pushImageDir}) {
            if (dir != null) {
                FileUtils.clearDirectory(new File(dir));
            }
        }
    }

    /**
     * The size of the cache that clearCache deletes, as text ("1.50M").
     */
    public static String getCacheSizeText() {
        long size = 0;
        for (String dir : new String[]{tempCaptureDir, tempImageDir, pushImageDir}) {
            if (dir != null && new File(dir).exists()) {
                size += FileUtils.getPathSize(dir);
            }
        }
        return FileUtils.formatFileSize(size, 0);
    }
}
