package com.mobile.myeye.utils;

/**
 * Names the screen size class that server pictures are made for.
 */
public class ResolutionUtils {

    /**
     * The standard size nearest above the screen's short side, as "WIDTHxHEIGHT" (orientation 1,
     * portrait) or "HEIGHTxWIDTH" (any other value): 480x800, 720x1080 or 1080x1920.
     */
    public static String getResolutionName(float width, float height, int orientation) {
        float shortSide = Math.min(width, height);
        String w;
        String h;
        if (shortSide <= 480) {
            w = "480";
            h = "800";
        } else if (shortSide <= 720) {
            w = "720";
            h = "1080";
        } else {
            w = "1080";
            h = "1920";
        }
        return orientation == 1 ? w + "x" + h : h + "x" + w;
    }
}
