/*
 * Holds the pixel sizes of a small and a big view, plus an array of DelayPos positions. The
 * constructor scales each size by half the system display density. The getters return the scaled
 * values, while the setters store whatever is passed, unscaled.
 */
package com.smarthome.module.ManySocket.entity;

import android.content.res.Resources;

public class DelayViewArrayInfo {
    int smallH, bigW, bigH, smallW;
    DelayPos[] mDelayPoses;

    /**
     * Arguments come width before height for each size, which is not the field declaration order.
     */
    public DelayViewArrayInfo(int smallW, int smallH, int bigW, int bigH, DelayPos[] mDelayPoses) {
        // Sizes are treated as measured at density 2: on a density-3 screen smallH 40 becomes
        // (int)(1.5 × 40) = 60, and the cast truncates, so 45 gives 67.5, stored as 67.
        this.smallH = (int) ((Resources.getSystem().getDisplayMetrics().density / 2f) * smallH);
        this.smallW = (int) ((Resources.getSystem().getDisplayMetrics().density / 2f) * smallW);
        this.bigH = (int) ((Resources.getSystem().getDisplayMetrics().density / 2f) * bigH);
        this.bigW = (int) ((Resources.getSystem().getDisplayMetrics().density / 2f) * bigW);
        this.mDelayPoses = mDelayPoses;
    }

    public DelayPos[] getDelayPoses() {
        return mDelayPoses;
    }

    public void setDelayPoses(DelayPos[] mDelayPoses) {
        this.mDelayPoses = mDelayPoses;
    }

    public int getBigW() {
        return bigW;
    }

    public void setBigW(int bigW) {
        this.bigW = bigW;
    }

    public int getBigH() {
        return bigH;
    }

    public void setBigH(int bigH) {
        this.bigH = bigH;
    }

    public int getSmallH() {
        return smallH;
    }

    public void setSmallH(int smallH) {
        this.smallH = smallH;
    }

    public int getSmallW() {
        return smallW;
    }

    public void setSmallW(int smallW) {
        this.smallW = smallW;
    }
}
