// Stands in for the vendor's native device SDK: a plain struct whose public st_* fields, in name order,
// are the layout that crosses the SDK boundary as bytes (see com.utils.ByteUtils).
package com.lib.sdk.struct;

public class SDK_TitleDot {
    public short st_0_width;
    public short st_1_height;
    public short st_2_reserved;
    /** One bit per pixel of the title picture. */
    public byte[] st_3_pDotBuf;

    public SDK_TitleDot() {
        this(0, 0);
    }

    public SDK_TitleDot(int width, int height) {
        st_0_width = (short) width;
        st_1_height = (short) height;
        st_3_pDotBuf = new byte[(width * height + 7) / 8];
    }
}
