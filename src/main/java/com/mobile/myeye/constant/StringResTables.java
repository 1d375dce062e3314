/*
 * Holds fixed lookup tables that turn small integer codes into display text. Most tables hold
 * Android string resource ids, one holds music file names, and the record type table holds text
 * already translated through FunSDK.TS. Callers index an array by a code, so each entry's position
 * is its meaning.
 */
package com.mobile.myeye.constant;

import com.lib.FunSDK;
import com.xm.xmsmarthome.R;

public class StringResTables {

    /**
     * Indexed by alarm event code; positions 7 and 8 both map to the storage-not-exist text, so
     * two codes share one label.
     */
    public static final int[] nAlarmEventName = {
            R.string.init,
            R.string.local_alarm,
            R.string.net_alarm,
            R.string.manual_alarm,
            R.string.video_motion,
            R.string.video_loss,
            R.string.video_blind,
            R.string.storage_not_exist,
            R.string.storage_not_exist,
            R.string.low_space,
            R.string.net_abort
    };

    /**
     * Uses its own ordering, separate from nAlarmEventName: storage error sits at index 7 and net
     * abort at index 8.
     */
    public static final int[] nAlarmStatusName = {
            R.string.init,
            R.string.local_alarm,
            R.string.video_motion,
            R.string.video_loss,
            R.string.video_blind,
            R.string.storage_not_exist,
            R.string.low_space,
            R.string.storage_error,
            R.string.net_abort
    };

    public static final int[] nTimeRangeName = {
            R.string.end,
            R.string.start
    };

    public static final int[] nQualityName = {
            R.string.very_poor,
            R.string.poor,
            R.string.commonly,
            R.string.good,
            R.string.very_good,
            R.string.best
    };

    public static final String[] nMusicFileName={
            "donggan.mp3",
            "huaijiu.mp3",
            "huopo.mp3",
            "yundong.mp3"
    };

    public static int[] ABOUT_TITLE_IDS = {
            R.string.About,
            R.string.About,
            R.string.About,
            R.string.About
    };

    /**
     * Filled by FunSDK.TS once, when the class is initialized, so the array holds translated
     * strings rather than resource ids.
     */
    public static String[] nRecrodTypeName = {
            FunSDK.TS("record_all"),
            FunSDK.TS("Record_alarm"),
            FunSDK.TS("Record_detect"),
            FunSDK.TS("Record_regular"),
            FunSDK.TS("Record_manual"),
            FunSDK.TS("Record_key")
    };

    public static int[] nPicTypeName = {
            R.string.pic_all,
            R.string.pic_alarm,
            R.string.pic_detect,
            R.string.pic_regular,
            R.string.pic_manual,
            R.string.pic_key,
            R.string.pic_burst_shoot,
            R.string.pic_time_lapse
    };
}
