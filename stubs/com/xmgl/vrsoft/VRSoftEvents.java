// Stands in for the vendor's VR fisheye view library: the events it posts on the EventBus.
package com.xmgl.vrsoft;

public class VRSoftEvents {
    /** The view's display shape changed (VRSoftGLView.setShape). */
    public static class ShapeChangedEvent {
        public final int shape;

        public ShapeChangedEvent(int shape) {
            this.shape = shape;
        }
    }
}
