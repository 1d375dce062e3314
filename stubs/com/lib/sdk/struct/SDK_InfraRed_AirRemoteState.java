// Stands in for the vendor's native device SDK: a plain struct whose public st_* fields, in name order,
// are the layout that crosses the SDK boundary as bytes (see com.utils.ByteUtils).
package com.lib.sdk.struct;

public class SDK_InfraRed_AirRemoteState {
    public int st_00_mode_count;
    public int st_01_temp_min;
    public int st_02_temp_max;
    public int st_03_wind_count;
    public int st_04_swing_up_down;
    public int st_05_swing_left_right;
    public int st_06_power;
    public int st_07_mode;
    public int st_08_temp;
    public int st_09_wind_amout;
}
