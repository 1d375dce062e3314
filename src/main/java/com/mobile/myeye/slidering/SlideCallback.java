/*
 * Callbacks reporting when a slide starts, how far it has progressed, and when it ends.
 */
package com.mobile.myeye.slidering;

import android.view.View;

public interface SlideCallback {
    void onSlideStart();

    void onProgress(double progress);

    void onSlideEnd(View view, int seconds);
}
