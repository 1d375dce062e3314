// Stands in for the vendor's fisheye dewarp view: a SurfaceView that would show the fisheye
// picture flattened (FecType) and turned by drag or by the phone's gyroscope. A device here has no
// picture; the view keeps the viewing direction that drags and the gyroscope set.
package com.vatics.dewarp;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;

public class GL2JNIView extends SurfaceView implements SensorEventListener {
    public enum FecType {
        GENERAL_180VR, GENERAL_360VR, FISHEYE_360VR, NO_DEWARP
    }

    private FecType fecType = FecType.NO_DEWARP;
    private DewarpParams params;
    private boolean alwaysScroll = true;
    private boolean paused;
    /** Viewing direction in degrees. */
    private float yaw;
    private float pitch;
    private float lastX;
    private float lastY;
    private int rawWidth;
    private int rawHeight;

    public GL2JNIView(Context context) {
        super(context);
    }

    public GL2JNIView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFecParams(FecType type, DewarpParams params) {
        this.fecType = type;
        this.params = params;
    }

    public void change_RawPicture_Size(View view, int width, int height) {
        rawWidth = width;
        rawHeight = height;
    }

    public void pause() {
        paused = true;
    }

    /** false while the gyroscope turns the view; drags still do when true. */
    public void setAlwaysScroll(boolean alwaysScroll) {
        this.alwaysScroll = alwaysScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && alwaysScroll && fecType != FecType.NO_DEWARP) {
            yaw += (event.getX() - lastX) / Math.max(1, getWidth()) * 180f;
            pitch = Math.max(-90f, Math.min(90f, pitch + (event.getY() - lastY) / Math.max(1, getHeight()) * 90f));
        }
        lastX = event.getX();
        lastY = event.getY();
        return super.onTouchEvent(event) || fecType != FecType.NO_DEWARP;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (paused || alwaysScroll || event.values.length < 2) return;
        // Rates in rad/s, applied for one UI sensor step (about 60 ms).
        yaw += (float) Math.toDegrees(event.values[1]) * 0.06f;
        pitch = Math.max(-90f, Math.min(90f, pitch + (float) Math.toDegrees(event.values[0]) * 0.06f));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
