package com.ui.media;

import android.view.SurfaceView;

import com.lib.sdk.struct.SDK_FishEyeFrame;
import com.lib.sdk.struct.SDK_FishEyeFrameCM;
import com.lib.sdk.struct.SDK_FishEyeFrameSW;
import com.vatics.dewarp.GL2JNIView;
import com.video.opengl.GLSurfaceView20;
import com.xmgl.vrsoft.VRSoftGLView;

/**
 * The render parameters of a window, taken from the fisheye frame a device reports. A software
 * frame carries the lens (types 1 and 2 are 360 degrees, 3 is 180) and the circle to dewarp; a
 * correction frame asks for the distortion view; any other frame is plain video.
 */
public class FrameInfo {
    public FisheyeType fisheyeType;
    public int centerX;
    public int centerY;
    public int imageWidth;
    public int imageHeight;
    public int radius;

    public FrameInfo(FisheyeType fisheyeType) {
        this.fisheyeType = fisheyeType;
    }

    public FrameInfo(SDK_FishEyeFrame frame) {
        fisheyeType = FisheyeType.GENERAL_VIDEO;
        if (frame instanceof SDK_FishEyeFrameSW) {
            SDK_FishEyeFrameSW sw = (SDK_FishEyeFrameSW) frame;
            if (sw.st_1_lensType == 1 || sw.st_1_lensType == 2) {
                fisheyeType = FisheyeType.GENERAL_360VR;
            } else if (sw.st_1_lensType == 3) {
                fisheyeType = FisheyeType.GENERAL_180VR;
            }
            imageWidth = sw.st_5_imageWidth;
            imageHeight = sw.st_6_imageHeight;
            // The offsets are measured from the middle of the picture.
            centerX = imageWidth / 2 + sw.st_2_centerOffsetX;
            centerY = imageHeight / 2 + sw.st_3_centerOffsetY;
            radius = sw.st_4_radius;
        } else if (frame instanceof SDK_FishEyeFrameCM) {
            fisheyeType = FisheyeType.GENERAL_DISTORTION;
        }
    }

    public boolean hasDewarpParams() {
        return radius > 0 && imageWidth > 0 && imageHeight > 0;
    }

    /**
     * True when surface is the view class PlayVideoWnd builds for this type, so it can be kept.
     */
    public boolean matchesSurface(SurfaceView surface) {
        switch (fisheyeType) {
            case GENERAL_VIDEO:
                return surface instanceof GLSurfaceView20;
            case GENERAL_180VR:
            case GENERAL_360VR:
                return PlayVideoWnd.getVRSoftLibId() == 1 ? surface instanceof VRSoftGLView : surface instanceof GL2JNIView;
            case GENERAL_DISTORTION:
                return surface instanceof VRSoftGLView;
            case UNSTEED:
                return surface == null;
            default:
                return surface instanceof GL2JNIView;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FrameInfo)) {
            return false;
        }
        FrameInfo f = (FrameInfo) o;
        return fisheyeType == f.fisheyeType && centerX == f.centerX && centerY == f.centerY
                && imageWidth == f.imageWidth && imageHeight == f.imageHeight && radius == f.radius;
    }

    @Override
    public int hashCode() {
        return ((fisheyeType.hashCode() * 31 + centerX) * 31 + centerY) * 31 + radius;
    }
}
