// Stands in for the vendor's native device SDK: a plain struct whose public st_* fields, in name order,
// are the layout that crosses the SDK boundary as bytes (see com.utils.ByteUtils).
package com.lib.sdk.struct;

public class SDK_SearchByTimeInfo {
    public int st_0_iChannel;
    /** One byte per 2-minute step of the day (720); non-zero where a record exists. */
    public byte[] st_1_cRecordBitMap = new byte[720];
}
