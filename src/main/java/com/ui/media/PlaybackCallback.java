package com.ui.media;

import android.view.View;

/**
 * What a VideoWndCtrl tells its player: a window event starting or ending, and a click on a view
 * of window wndIndex (the play button or the picture).
 */
public interface PlaybackCallback {
    void onEventStart(Object obj, boolean abool);

    void onEventEnd(Object obj, boolean abool);

    void onViewClick(View view, int wndIndex);
}
