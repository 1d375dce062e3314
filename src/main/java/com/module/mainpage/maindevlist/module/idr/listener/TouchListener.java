/*
 * Gives an empty implementation of the video window's gesture listener: every boolean callback
 * returns false and the long-press callback does nothing, so an instance reacts to no gesture and
 * a subclass need override only the callbacks it uses.
 */
package com.module.mainpage.maindevlist.module.idr.listener;

import android.view.MotionEvent;
import android.view.View;

import com.ui.media.VideoWndCtrl;

public class TouchListener implements VideoWndCtrl.ViewGestureListener {
    @Override
    public boolean down(View view, MotionEvent event) {
        return false;
    }

    @Override
    public boolean singleTapConfirmed(View view, MotionEvent event) {
        return false;
    }

    @Override
    public boolean singleTapUp(View view, MotionEvent event) {
        return false;
    }

    @Override
    public boolean doubleTap(View view, MotionEvent event) {
        return false;
    }

    @Override
    public boolean doubleTapEvent(View view, MotionEvent event) {
        return false;
    }

    @Override
    public boolean scroll(View view, MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    /**
     * Long press returns no value, so unlike the other callbacks there is no result to report here
     * and the body is simply empty.
     */
    @Override
    public void longPress(View view, MotionEvent event) {
    }

    @Override
    public boolean fling(View view, MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
