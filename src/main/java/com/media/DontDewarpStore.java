/*
 * Keeps a list of device serial numbers whose video should not be fisheye-corrected, stored as a
 * JSON array of strings in a file under the app's files directory, plus a fixed table of hardware
 * and build-time prefixes. The single instance reads the file once when it is created. add appends
 * a serial it has not seen and rewrites the whole file, while contains checks only the in-memory
 * list. A caller can test a device's reported hardware and build time with matchesRule to decide
 * whether to add that device.
 */
package com.media;

import android.content.Context;

import com.mobile.myeye.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 记录不进行鱼眼矫正的设备
 *
 */
public class DontDewarpStore {

    /**
     * One prefix pair from the static table; both fields are compared with startsWith, not
     * equality.
     */
    static class DewarpRule {
        String hardware;
        String buildTime;
        private DewarpRule(String hardware, String buildTime) {
            this.hardware = hardware;
            this.buildTime = buildTime;
        }
    }

    /**
     * Shared by every instance and filled only by the static initializer at the end of the class.
     */
    static List<DewarpRule> rules = new ArrayList<DewarpRule>();



    private DontDewarpStore(Context context) {
        init(context);
    }
    private static DontDewarpStore instance = null;
    /**
     * The first call's context fixes the file location; later calls ignore their argument and
     * return the same instance.
     */
    public static synchronized DontDewarpStore getInstance(Context context) {
        if (instance == null) {
            synchronized (DontDewarpStore.class) {
                if(instance == null) {
                    instance = new DontDewarpStore(context);
                }
            }
        }
        return instance;
    }

    private String filePath = null;
    private List<String> devices = new ArrayList<String>();

    public void init(Context context) {
        // Uses the application context's files directory, so the path does not depend on which
        // Context the caller passes.
        filePath = context.getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + "special_dontdewarp";
        load();
    }

    /**
     * Appends each string of the stored array to devices; a missing or unparsable file leaves
     * whatever was added before the failure, and no error is reported.
     */
    private void load() {
        try {
            byte[] content = FileUtils.readFileBytes(filePath);
            String sConfig = new String
                    (content);
            JSONArray jsonArray = new JSONArray(sConfig);
            for (int i = 0; i < jsonArray.length(); i++) {
                String sn = jsonArray.getString(i);
                devices.add(sn);
            }
        } catch (Exception ex) {

        }
    }

    private void save() {
        try {
            JSONArray jsonArray = new JSONArray();
            for (String sn : devices) {
                jsonArray.put(sn);
            }
            FileUtils.writeStringToFile(filePath, jsonArray.toString());
        } catch (Exception ex) {

        }
    }

    /**
     * Example: "HI3518EV200_RC50H20_X" with "2016-12-23 08:00" matches the second RC50H20 entry.
     * Both arguments must be non-null.
     */
    public boolean matchesRule(String hardware, String buildTime) {
        for(DewarpRule rule : rules) {
            if(hardware.startsWith(rule.hardware) && buildTime.startsWith(rule.buildTime)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A duplicate costs no disk write; each new serial rewrites the file on the calling thread.
     */
    public void add(String sn) {
        if(!devices.contains(sn)) {
            devices.add(sn);
            save();
        }
    }

    public boolean contains(String sn) {
        return devices.contains(sn);
    }

    static {
        // A hardware prefix may appear several times with different build-time prefixes; each pair
        // is tested on its own, so one match is enough.
        rules.add(new DewarpRule("HI3518E_RA50H10L", "2017-02-15"));
        rules.add(new DewarpRule("HI3518E_RA53H13",  "2017-01-03"));
        rules.add(new DewarpRule("HI3518EV200_RC50H20", "2017-03-02"));
        rules.add(new DewarpRule("HI3518EV200_RC50H20", "2016-12-23"));
        rules.add(new DewarpRule("HI3518EV200_RC50H20", "2016-11-26"));
        rules.add(new DewarpRule("HI3518E_50H10L",      "2016-12-14"));
        rules.add(new DewarpRule("HI3518E_53H13",       "2017-01-12"));
    }

}
