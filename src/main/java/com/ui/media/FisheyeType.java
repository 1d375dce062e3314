package com.ui.media;

/**
 * How a window renders its stream: plain video, a software VR view of a 180 or 360 degree lens, a
 * dewarped fisheye picture, or a lens-distortion correction. UNSTEED means no view is built yet.
 */
public enum FisheyeType {
    GENERAL_VIDEO,
    GENERAL_180VR,
    GENERAL_360VR,
    FISHEYE_180VR,
    FISHEYE_360VR,
    GENERAL_DISTORTION,
    UNSTEED
}
