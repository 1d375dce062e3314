/*
 * Holds the last fisheye frame description seen for each device serial in a process-wide map, and
 * writes the whole map out as a JSON array whenever an entry changes. putFrame updates the map
 * under a lock on the map and hands saving to a new background thread, which takes the same lock
 * while serializing, so a save sees a consistent map. getFrame reads without that lock. Each saved
 * object carries the serial as "sn", a numeric type (2 for SW frames, 1 for HW frames) and that
 * type's fields.
 */
package com.media;

import com.lib.sdk.struct.SDK_FishEyeFrame;
import com.lib.sdk.struct.SDK_FishEyeFrameHW;
import com.lib.sdk.struct.SDK_FishEyeFrameSW;
import com.mobile.myeye.utils.FileUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户缓存魚眼配置
 *
 */
public class FishEyeCache {

    private static FishEyeCache instance = null;
    private String filePath = null;

    private Map<String, SDK_FishEyeFrame> frames = new HashMap<>();

    private FishEyeCache() {

    }

    /**
     * Creates the instance on first use and returns the same object afterwards.
     */
    public static FishEyeCache getInstance() {
        if(instance == null) {
            instance = new FishEyeCache();
        }
        return instance;
    }

    /**
     * A null key returns null before the map is consulted.
     */
    public SDK_FishEyeFrame getFrame(String key) {
        if(key == null) return null;

        return frames.get(key);
    }

    /**
     * When a frame equal to the stored one, as judged by its equals, is already present, both the
     * update and the save are skipped; a new or changed frame replaces the old one and starts one
     * save thread per call.
     */
    public void putFrame(String key, SDK_FishEyeFrame frame) {
        SDK_FishEyeFrame oldFrame = getFrame(key);
        if(oldFrame == null || !oldFrame.equals(frame)) {
            synchronized (frames) {
                frames.put(key, frame);
            }
            new Thread() {
                public void run() {
                    save();
                }
            }.start();
        }
    }

    /**
     * Serializing inside the frames lock makes puts issued meanwhile wait; entries whose toJson
     * result is null are left out, and write errors are only printed.
     */
    private void save() {
        synchronized (frames) {
            try {
                Set<String> keys = frames.keySet();
                JSONArray data = new JSONArray();
                for (String key : keys) {
                    JSONObject jobj = toJson(key, frames.get(key));
                    if(jobj != null) data.put(jobj);
                }
                FileUtils _fileUtils = new FileUtils();
                _fileUtils.writeStringToFile(filePath, data.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A frame of neither subclass still yields an object holding only "sn"; a JSON error returns
     * null so that save skips the entry.
     */
    private JSONObject toJson(String key, SDK_FishEyeFrame frame) {
        JSONObject jobj = null;
        try {
            jobj = new JSONObject();
            jobj.put("sn", key);
            if(frame instanceof SDK_FishEyeFrameSW) {
                SDK_FishEyeFrameSW _frame = (SDK_FishEyeFrameSW) frame;
                jobj.put("type", 2);
                jobj.put("st_0_version", _frame.st_0_version);
                jobj.put("st_1_lensType", _frame.st_1_lensType);
                jobj.put("st_2_centerOffsetX", _frame.st_2_centerOffsetX);
                jobj.put("st_3_centerOffsetY", _frame.st_3_centerOffsetY);
                jobj.put("st_4_radius", _frame.st_4_radius);
                jobj.put("st_5_imageWidth", _frame.st_5_imageWidth);
                jobj.put("st_6_imageHeight", _frame.st_6_imageHeight);
                jobj.put("st_7_viewAngle", _frame.st_7_viewAngle);
                jobj.put("st_8_viewMode", _frame.st_8_viewMode);
            }
            else if(frame instanceof SDK_FishEyeFrameHW) {
                SDK_FishEyeFrameHW _frame = (SDK_FishEyeFrameHW) frame;
                jobj.put("type", 1);
                jobj.put("st_0_secene", _frame.st_0_secene);
            }
        } catch (Exception e) {
            jobj = null;
        }
        return jobj;
    }
}
