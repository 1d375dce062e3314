package com.ui.media.render;

import android.util.Log;
import android.view.SurfaceHolder;

/**
 * The one surface callback every play view registers. The GL views draw on their own surface, so
 * this only logs when a play surface comes and goes.
 */
public class SurfaceCallback implements SurfaceHolder.Callback {
    private static SurfaceCallback instance;

    public static synchronized SurfaceCallback getInstance() {
        if (instance == null) {
            instance = new SurfaceCallback();
        }
        return instance;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d("SurfaceCallback", "created:" + holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.d("SurfaceCallback", "changed:" + width + "x" + height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d("SurfaceCallback", "destroyed:" + holder);
    }
}
