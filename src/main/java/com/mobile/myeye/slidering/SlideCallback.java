package com.mobile.myeye.slidering;

import android.view.View;

/**
 * Listener for a slide sequence: progress, page change and completion.
 */
public interface SlideCallback {
    void onComplete();

    void onProgress(double progress);

    void onPageChanged(View view, int seconds);
}
