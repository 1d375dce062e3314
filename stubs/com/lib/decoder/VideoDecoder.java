// Stands in for the vendor's video view (device SDK): a SurfaceView the SDK would draw decoded
// frames into. A device here has no picture, so nothing is drawn; the view keeps the picture size
// it is told and turns touches into zoom (pinch, 1x..4x) and PTZ touches for its listener.
package com.lib.decoder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.View;

import com.video.opengl.GLSurfaceView20;

public class VideoDecoder extends SurfaceView {
    public interface OnHardDecorderResultListener {
        void onError(int errCode);
    }

    /** The zoom of the picture, 1 = not zoomed. */
    public float bitmapScale = 1f;
    protected int rawWidth;
    protected int rawHeight;
    private GLSurfaceView20.OnPtzTouchListener zoomListener;
    private OnHardDecorderResultListener decoderListener;
    private final ScaleGestureDetector scaleDetector;

    public VideoDecoder(Context context) {
        this(context, null);
    }

    public VideoDecoder(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                bitmapScale = Math.max(1f, Math.min(4f, bitmapScale * detector.getScaleFactor()));
                if (zoomListener != null) {
                    zoomListener.onZoom(bitmapScale, detector.getScaleFactor());
                }
                return true;
            }
        });
    }

    public void setOnZoomListener(GLSurfaceView20.OnPtzTouchListener listener) {
        zoomListener = listener;
    }

    public void setOnHardDecorderResultListener(OnHardDecorderResultListener listener) {
        decoderListener = listener;
    }

    /** The size of the device's picture; the view is laid out again by the caller. */
    public void change_RawPicture_Size(View view, int width, int height) {
        rawWidth = width;
        rawHeight = height;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (zoomListener == null) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            zoomListener.onTouchStateChanged(action == MotionEvent.ACTION_DOWN, false);
        } else if (action == MotionEvent.ACTION_MOVE) {
            zoomListener.onTouchStateChanged(true, true);
        }
        zoomListener.onPtzTouch(bitmapScale, this, event);
        return true;
    }
}
