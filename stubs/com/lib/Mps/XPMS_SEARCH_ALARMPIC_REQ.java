// Stands in for the vendor's native device SDK: the alarm-picture request of the push/alarm server,
// a plain struct whose public st_* fields, in name order, are its byte layout.
package com.lib.Mps;

public class XPMS_SEARCH_ALARMPIC_REQ {
    public byte[] st_0_Uuid = new byte[64];
    public long st_2_ID;
}
