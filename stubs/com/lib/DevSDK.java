// Stands in for the vendor's native device SDK: device-side helper calculations.
package com.lib;

public class DevSDK {
    /** Pixels of each resolution index: D1, HD1, BCIF, CIF, QCIF, VGA, QVGA, SVCD, QQVGA, ND1, 960H, 720P, 960P, UXGA, 1080P, WUXGA, 2_5M, 3M, 4M, 5M. */
    private static final int[] PIXELS = {
            704 * 576, 352 * 576, 704 * 288, 352 * 288, 176 * 144, 640 * 480, 320 * 240, 480 * 480, 160 * 128, 240 * 192,
            928 * 576, 1280 * 720, 1280 * 960, 1600 * 1200, 1920 * 1080, 1920 * 1200, 1872 * 1408, 2048 * 1536, 2592 * 1520, 2592 * 1944};

    /**
     * The bit rate in kbit/s a device uses by default for an encoding: it grows with the picture
     * size (resolution index), the frame rate and the quality (1..6); H.265 (compression 8) needs
     * about 60% of H.264.
     */
    public static int GetDefaultBitRate(int compression, int resolution, int quality, int gop, int fps, int videoFormat, int devType) {
        int pixels = PIXELS[Math.max(0, Math.min(resolution, PIXELS.length - 1))];
        int maxFps = videoFormat == 0 ? 25 : 30;
        int rate = (int) (pixels / 1000.0 * Math.max(1, Math.min(fps, maxFps)) / maxFps * (0.5 + Math.max(1, quality) / 4.0));
        if (compression == 8) {
            rate = rate * 6 / 10;
        }
        return Math.max(64, rate);
    }
}
