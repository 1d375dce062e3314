package com.mobile.myeye.widget;

import android.widget.ImageView;

/**
 * Tag of a two-state image switch: each state has an image and the int value it stands for.
 * A click toggles between them; setValue shows the state whose value matches.
 */
public class ImageStateTag {
    private final int[] images = new int[2];
    private final int[] values = new int[2];
    private int state;

    /**
     * State 0 shows image0 and reads as value0, state 1 image1 and value1.
     */
    public ImageStateTag(int image0, int value0, int image1, int value1) {
        images[0] = image0;
        values[0] = value0;
        images[1] = image1;
        values[1] = value1;
    }

    public void toggle(ImageView view) {
        state = 1 - state;
        view.setImageResource(images[state]);
    }

    /**
     * A value matching neither state leaves the image as it is.
     */
    public void setValue(ImageView view, int value) {
        for (int i = 0; i < 2; i++) {
            if (values[i] == value) {
                state = i;
                view.setImageResource(images[i]);
                return;
            }
        }
    }

    public int getValue() {
        return values[state];
    }
}
