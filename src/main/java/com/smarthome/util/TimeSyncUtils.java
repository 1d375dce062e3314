/*
 * Pushes the phone's time zone and current time to a device through FunSDK. getTimeZoneOffset
 * measures GMT wall-clock time minus local wall-clock time in hours. syncTimeZone sends the
 * whole-hour part of that value as minutes and returns the full value. The leftover fraction is
 * then folded into the epoch seconds sent as System.Time. The two public entries differ only for
 * other device types: one sets the OPTimeSetting config, and the other sends OPTimeSettingNewWay
 * as general command 1450 with seq 101.
 */
package com.smarthome.util;

import com.lib.FunSDK;
import com.lib.sdk.bean.TimeZoneBean;
import com.mobile.myeye.entity.HandleConfigData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONStringer;

public class TimeSyncUtils {

    /**
     * Acts only when connectType is 2, and always pushes the time zone first. Types 1, 2, 3 and 16
     * then get an epoch-seconds System.Time; others get local wall-clock text.
     */
    public static void setDeviceTime(int nId, String devId, int devType, int connectType) {
        if (connectType == 2) {
            float toTimeZone = syncTimeZone(nId, devId);
            switch (devType) {
                case 1:
                case 2:
                case 3:
                case 16:
                    // The argument is the fractional part of the offset: -5.5 minus (int) -5.5,
                    // which is -5, gives -0.5, so buildTimeJson adds 1800 s; whole-hour zones pass
                    // 0 and send the plain epoch.
                    FunSDK.DevSetConfigByJson(nId, devId, "System.Time", buildTimeJson(toTimeZone - ((float) ((int) toTimeZone))), -1, 5000, 0);
                    return;
                default:
                    Calendar instance = Calendar.getInstance(Locale.getDefault());
                    // The time is formatted in the default time zone; Locale.US keeps ASCII digits
                    // whatever the phone's language.
                    String format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(instance.getTime());
                    HandleConfigData handleConfigData = new HandleConfigData();
                    handleConfigData.set_Name("OPTimeSetting");
                    handleConfigData.set_Obj(format);
                    FunSDK.DevSetConfigByJson(nId, devId, "OPTimeSetting", handleConfigData.getSendData(), -1, 5000, 0);
                    return;
            }
        }
    }

    private static float syncTimeZone(int nId, String devId) {
        HandleConfigData handleConfigData = new HandleConfigData();
        float timeZoneOffset = getTimeZoneOffset();
        TimeZoneBean timeZoneBean = new TimeZoneBean();
        // The (int) cast truncates toward zero, so only whole hours reach the device: -5.5 becomes
        // -5 and is sent as -300 minutes.
        timeZoneBean.setTimeMin(hoursToMinutes((int) timeZoneOffset));
        timeZoneBean.set_FirstUserTimeZone(0);
        handleConfigData.set_Obj(timeZoneBean);
        handleConfigData.set_Name("System.TimeZone");
        timeZoneBean.setTimeMin(timeZoneBean.getTimeMin());
        FunSDK.DevSetConfigByJson(nId, devId, "System.TimeZone", handleConfigData.getSendData(), -1, 5000, 0);
        // Returns the untruncated offset so callers can recover the fraction.
        return timeZoneOffset;
    }

    public static void setDeviceTimeNewWay(int nId, String devId, int devType, int connectType) {
        if (connectType == 2) {
            float toTimeZone = syncTimeZone(nId, devId);
            switch (devType) {
                case 1:
                case 2:
                case 3:
                case 16:
                    FunSDK.DevSetConfigByJson(nId, devId, "System.Time", buildTimeJson(toTimeZone - ((float) ((int) toTimeZone))), -1, 5000, 0);
                    return;
                default:
                    Calendar instance = Calendar.getInstance(Locale.getDefault());
                    String format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(instance.getTime());
                    HandleConfigData handleConfigData = new HandleConfigData();
                    handleConfigData.set_Name("OPTimeSettingNewWay");
                    handleConfigData.set_Obj(format);
                    // Uses general command 1450 with seq 101 instead of a config set; the body is
                    // the HandleConfigData JSON encoded with the default charset.
                    FunSDK.DevCmdGeneral(nId, devId, 1450, "OPTimeSettingNewWay", 4096, 5000, handleConfigData.getSendData().getBytes(), -1, 101);
                    return;
            }
        }
    }

    // Current time in seconds, shifted by the given fraction of an hour
    private static String buildTimeJson(float hoursFraction) {
        long currentTimeMillis = System.currentTimeMillis() / 1000;
        if (hoursFraction != 0.0f) {
            // Subtracts the fraction in seconds: -0.5 adds 1800 and 0.5 removes 1800, and the cast
            // truncates the result.
            currentTimeMillis = (long) (currentTimeMillis - hoursFraction * 60.0f * 60.0f);
        }
        JSONStringer jSONStringer = new JSONStringer();
        try {
            jSONStringer.object();
            jSONStringer.key("Name");
            jSONStringer.value("System.Time");
            jSONStringer.key("System.Time");
            jSONStringer.value(currentTimeMillis);
            jSONStringer.key("SessionID");
            jSONStringer.value("0x2");
            jSONStringer.endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jSONStringer.toString();
    }

    private static float getTimeZoneOffset() {
        try {
            Date date = new Date();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            simpleDateFormat.setTimeZone(TimeZone.getDefault());
            // Gives the current instant rounded down to the whole second, parsed back in the local
            // zone.
            long time = simpleDateFormat.parse(simpleDateFormat.format(date)).getTime();
            TimeZone.getDefault();
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            String format = simpleDateFormat.format(date);
            simpleDateFormat.setTimeZone(TimeZone.getDefault());
            // The result is GMT wall-clock time minus local wall-clock time, in hours: a phone at
            // UTC+8 gives -8, and one at UTC-5 gives 5.
            return ((float) (simpleDateFormat.parse(format).getTime() - time)) / 3600000.0f;
        } catch (ParseException e) {
            e.printStackTrace();
            // A parse failure reports an offset of 0.
            return 0.0f;
        }
    }

    private static int hoursToMinutes(int hours) {
        return hours * 60;
    }
}
