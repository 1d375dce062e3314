// Stands in for the vendor's native device SDK: a plain struct whose public st_* fields, in name order,
// are the layout that crosses the SDK boundary as bytes (see com.utils.ByteUtils).
package com.lib.sdk.struct;

public class SDK_FishEyeFrameSW extends SDK_FishEyeFrame {
    public int st_0_version;
    public int st_1_lensType;
    public int st_2_centerOffsetX;
    public int st_3_centerOffsetY;
    public int st_4_radius;
    public int st_5_imageWidth;
    public int st_6_imageHeight;
    public int st_7_viewAngle;
    public int st_8_viewMode;

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SDK_FishEyeFrameSW)) return false;
        SDK_FishEyeFrameSW f = (SDK_FishEyeFrameSW) o;
        return st_0_version == f.st_0_version && st_1_lensType == f.st_1_lensType && st_2_centerOffsetX == f.st_2_centerOffsetX
                && st_3_centerOffsetY == f.st_3_centerOffsetY && st_4_radius == f.st_4_radius && st_5_imageWidth == f.st_5_imageWidth
                && st_6_imageHeight == f.st_6_imageHeight && st_7_viewAngle == f.st_7_viewAngle && st_8_viewMode == f.st_8_viewMode;
    }

    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(new int[]{st_0_version, st_1_lensType, st_2_centerOffsetX, st_3_centerOffsetY, st_4_radius, st_5_imageWidth, st_6_imageHeight, st_7_viewAngle, st_8_viewMode});
    }
}
