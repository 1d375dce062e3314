// Stands in for the vendor's VR fisheye view: a SurfaceView that would show a fisheye picture as a
// shape (bowl, cylinder, flat...) for a camera mount (ceiling, wall, desk), turned by drag or by
// the phone's motion sensors. A device here has no picture; the view keeps its settings, posts a
// ShapeChangedEvent on the EventBus when the shape changes, and hands touches and pinch zoom to its
// listener.
package com.xmgl.vrsoft;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.View;

import com.vatics.dewarp.DewarpParams;
import com.vatics.dewarp.GL2JNIView;

import org.greenrobot.eventbus.EventBus;

public class VRSoftGLView extends SurfaceView implements SensorEventListener {
    public interface OnZoomListener {
        void onVrZoomChanged(float zoom, float scale);
    }

    /** Also gets every touch, with the current zoom. */
    public interface OnVrTouchListener extends OnZoomListener {
        void onVrPtzTouch(float zoom, View view, MotionEvent event);
    }

    private int type;
    private int cameraMount;
    private int shape;
    private GL2JNIView.FecType fecType;
    private DewarpParams params;
    private boolean paused;
    private float zoom = 1f;
    private float yaw;
    private int rawWidth;
    private int rawHeight;
    private OnZoomListener zoomListener;
    private final ScaleGestureDetector scaleDetector;

    public VRSoftGLView(Context context) {
        this(context, null);
    }

    public VRSoftGLView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom = Math.max(1f, Math.min(4f, zoom * detector.getScaleFactor()));
                if (zoomListener != null) {
                    zoomListener.onVrZoomChanged(zoom, detector.getScaleFactor());
                }
                return true;
            }
        });
    }

    /** 0: 360° lens, 1: 180° lens, 3: a flat picture. */
    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setCameraMount(int cameraMount) {
        this.cameraMount = cameraMount;
    }

    public int getCameraMount() {
        return cameraMount;
    }

    public void setShape(int shape) {
        if (this.shape != shape) {
            this.shape = shape;
            EventBus.getDefault().post(new VRSoftEvents.ShapeChangedEvent(shape));
        }
    }

    public int getShape() {
        return shape;
    }

    public void setFecParams(GL2JNIView.FecType fecType, DewarpParams params) {
        this.fecType = fecType;
        this.params = params;
    }

    public void change_RawPicture_Size(View view, int width, int height) {
        rawWidth = width;
        rawHeight = height;
    }

    public void pause() {
        paused = true;
    }

    public void setOnZoomListener(OnZoomListener listener) {
        zoomListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (zoomListener instanceof OnVrTouchListener) {
            ((OnVrTouchListener) zoomListener).onVrPtzTouch(zoom, this, event);
            return true;
        }
        return super.onTouchEvent(event) || zoomListener != null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (!paused && event.values.length > 0) {
            yaw = event.values[0];
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
