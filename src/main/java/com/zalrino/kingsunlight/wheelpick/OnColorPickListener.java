package com.zalrino.kingsunlight.wheelpick;

/**
 * Called by PickDrawView; the first int of the color callbacks is a bitmap pixel color.
 */
public interface OnColorPickListener {
    public void onColorMoved(int r, int g);

    public void onColorSelected(int r, int g);

    public void onSwitchChanged(boolean isOpen);

    public void onVoiceChanged(boolean isOpen);
}
