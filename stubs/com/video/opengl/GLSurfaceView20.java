// Stands in for the vendor's video view (device SDK): the software-rendered video surface. A device
// here has no picture; touches become zoom and PTZ touches for its listener (see VideoDecoder).
package com.video.opengl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lib.decoder.VideoDecoder;

public class GLSurfaceView20 extends VideoDecoder {
    public interface OnPtzTouchListener {
        /** Every touch, with the picture's zoom (1 = not zoomed). */
        void onPtzTouch(float scale, View view, MotionEvent event);

        /** A pinch changed the zoom; scale is the pinch step. */
        void onZoom(float zoom, float scale);

        void onTouchStateChanged(boolean touching, boolean moving);
    }

    public GLSurfaceView20(Context context) {
        super(context);
    }

    public GLSurfaceView20(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void Change_RawPicture_Size(View view, int width, int height) {
        change_RawPicture_Size(view, width, height);
    }
}
