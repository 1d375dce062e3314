// Stands in for the vendor's native device SDK: one day that has cloud records, as "yyyy-MM-dd".
package com.lib.cloud;

public class SDateType {
    public byte[] st_0_date = new byte[32];
}
