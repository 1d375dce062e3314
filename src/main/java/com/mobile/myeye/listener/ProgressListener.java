/*
 * Countdown callbacks: BindngPhoneActivity receives its begin, the seconds left and its end.
 */
package com.mobile.myeye.listener;

import android.view.View;

public interface ProgressListener {

    public void onBegin();

    public void onProgress(View view, int second);

    public void onEnd();
}
