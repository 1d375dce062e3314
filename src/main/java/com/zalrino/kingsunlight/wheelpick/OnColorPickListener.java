/*
 * Callbacks a colour wheel view sends for pointer drags, a finished pick, and taps on its switch
 * and voice buttons.
 */
package com.zalrino.kingsunlight.wheelpick;

public interface OnColorPickListener {
    public void onColorMoved(int color, int value);

    public void onColorSelected(int color, int value);

    public void onSwitchChanged(boolean isOpen);

    public void onVoiceChanged(boolean isOpen);
}
