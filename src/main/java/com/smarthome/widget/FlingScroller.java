/*
 * Animates a scroll position over time in one of two modes: startScroll moves toward a target by a
 * fixed offset over a given duration along an easing curve, and fling derives its own duration and
 * travel distance from a start velocity and clamps the target to bounds. Each start call records a
 * start time and end point in fields that later polls share. The caller then polls
 * computeScrollOffset, usually once per frame, and it updates the current position from the
 * elapsed time until it marks the scroll finished. A 101-point table built once per class load
 * shapes the fling curve, and viscousFluid is the default easing for startScroll.
 */
package com.smarthome.widget;

import android.content.Context;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

public class FlingScroller {

    /**
     * 0 selects the startScroll path and 1 selects the fling path in computeScrollOffset.
     */
    private int mMode;

    private int mStartX;
    private int mStartY;
    private int finalX;
    private int finalY;

    private int minX;
    private int maxX;
    private int minY;
    private int maxY;

    private int currX;
    private int currY;
    private long startTime;
    private int mDuration;
    private float deltaX;
    private float deltaY;
    private boolean finished;
    private Interpolator mInterpolator;


    private boolean adjustForVelocity;

    /**
     * Cached 1/duration, so each startScroll poll multiplies instead of dividing.
     */
    private float durationReciprocal;

    private final float physicalCoeff;
    /**
     * About 2.73. fling uses it as an exponent, so duration and distance grow as powers of the
     * start velocity.
     */
    private static float decelerationRate = (float) (Math.log(0.75) / Math.log(0.9));

    private float currVelocity;

    private static float flingReference = 800;
    /**
     * Deceleration in pixels per second squared, scaled by screen density. Only getCurrVelocity
     * reads it.
     */
    private float flingFriction;

    private static float splineStartTension = 0.4f;
    private static float splineEndTension = 1.0f - splineStartTension;
    private static final float[] splinePositions = new float[101];
    private static float splineScale;
    private static float splineNormalizer;

    static {
        // x_min is not reset between entries, so each bisection starts at or above the previous
        // root, which still holds because alpha only grows.
        float x_min = 0.0f;
        for (int i=0; i <= 100; ++i){
            float alpha = (float) i / 100;

            float x_max = 1.0f;
            float x, tx, coef;
            while (true) {
                x = x_min + (x_max - x_min) / 2.0f;
                coef = 3.0f * x * (1.0f - x);
                tx = coef * ((1.0f - x) * splineStartTension + x * splineEndTension) + x * x * x;
                // Bisection stops once the curve value is within 1e-5 of alpha, so each entry is
                // accurate to about that tolerance.
                if (Math.abs(tx - alpha) < 1.0E-5) break;
                if (tx > alpha) x_max = x;
                else x_min = x;
            }
            splinePositions[i] = x * x * x + coef;
        }
        // The last entry is pinned to exactly 1 so a fling that reaches the table's end lands on
        // its computed final point.
        splinePositions[100] = 1.0f;
        splineScale = 8.0f;
        // The normalizer is set to 1 first so viscousFluid(1) returns the raw value. Its
        // reciprocal then makes viscousFluid(1) equal exactly 1.
        splineNormalizer = 1.0f;

        float maxValue = viscousFluid(1);
        splineNormalizer = 1.0f / maxValue;
    }



    public FlingScroller(Context context, Interpolator interpolator) {
        this(context, interpolator, true);
    }

    public FlingScroller(Context context, Interpolator interpolator, boolean flywheel) {
        finished = true;
        mInterpolator = interpolator;
        // Density times 160 gives pixels per inch for this screen.
        physicalCoeff = context.getResources().getDisplayMetrics().density*160.0f;
        flingFriction = computeDeceleration(ViewConfiguration.getScrollFriction());
        adjustForVelocity = flywheel;
    }

    private float computeDeceleration(float friction) {
        return 386.0878f * physicalCoeff * friction;
    }

    public final boolean isFinished() {
        return finished;
    }

    public final void forceFinished(boolean finished) {
        this.finished = finished;
    }

    public final int getCurrY() {
        return currY;
    }

    public float getCurrVelocity() {
        // Falls off linearly from the fling's start speed. After a startScroll it still uses the
        // last fling's speed with the new start time.
        return currVelocity - flingFriction * timePassed()/2000;
    }

    public final int getStartY() {
        return mStartY;
    }

    public final int getFinalY() {
        return finalY;
    }

    public boolean computeScrollOffset() {
        if (finished) {
            return false;
        }

        // Elapsed milliseconds since the last startScroll or fling.
        int timePassed = (int)(AnimationUtils.currentAnimationTimeMillis() - startTime);
        if (timePassed < mDuration ) {
            switch (mMode) {
                case 0: {
                    // Fraction of the duration in [0, 1). Without an interpolator it goes through
                    // viscousFluid.
                    float sc = (float) timePassed * durationReciprocal;
                    if (mInterpolator == null) sc = viscousFluid(sc);
                    else sc = mInterpolator.getInterpolation(sc);
                    currX = mStartX + Math.round(sc * deltaX);
                    currY = mStartY + Math.round(sc * deltaY);
                    break;
                }
                case 1: {
                    float sc = (float) timePassed/mDuration;
                    // Linear interpolation between table entries. For example, sc = 0.257 gives
                    // tIndex 25 and the result P[25] + 0.7·(P[26] − P[25]). Because sc < 1 here,
                    // tIndex is at most 99, so tIndex + 1 stays inside the table.
                    int tIndex = (int) (100.0f * sc);
                    float tInf = (float) tIndex / 100;
                    float tSup = (float) (tIndex +1) / 100;
                    float distanceCoef = splinePositions[tIndex];
                    distanceCoef += (sc - tInf) / (tSup - tInf) * (splinePositions[tIndex +1] - distanceCoef);

                    currX = mStartX + Math.round(distanceCoef * (finalX - mStartX));
                    currX = Math.min(currX, maxX);
                    currX = Math.max(currX, minX);

                    currY = mStartY + Math.round(distanceCoef * (finalY - mStartY));
                    currY = Math.min(currY, maxY);
                    currY = Math.max(currY, minY);

                    // A fling can end early if clamping pins both axes on the final point.
                    if (currX == finalX && currY == finalY) {
                        finished = true;
                    }
                    break;
                }
            }
        } else {
            // Once time is up the position snaps to the end. This call still returns true, so the
            // caller draws the final frame; the next call returns false.
            currX = finalX;
            currY = finalY;
            finished = true;
        }
        return true;
    }

    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        mMode = 0;
        finished = false;
        mDuration = duration;
        startTime = AnimationUtils.currentAnimationTimeMillis();
        mStartX = startX;
        mStartY = startY;
        finalX = startX + dx;
        finalY = startY + dy;
        deltaX = dx;
        deltaY = dy;
        // With duration 0 this is infinite, but the first poll never uses it: timePassed < 0 is
        // false, so the scroll jumps straight to the end.
        durationReciprocal = 1.0f / (float) mDuration;

    }

    public void fling(int startX, int startY, int velocityX, int velocityY,
                      int minX, int maxX, int minY, int maxY) {
        // In flywheel mode, the running fling's current speed is split along its old direction and
        // added to the new velocity only when both components point the same way.
        if (adjustForVelocity && !finished) {
            float velocityA = getCurrVelocity();

            float velocityB = finalX - mStartX;
            float velocityD = finalY - mStartY;
            float distance = (float) Math.sqrt(velocityB * velocityB + velocityD * velocityD);
            velocityB /= distance;
            velocityD /= distance;

            float velocityC = velocityA * velocityB;
            velocityB = velocityA * velocityD;
            if (Math.signum(velocityX) == Math.signum(velocityC) &&
                    Math.signum(velocityY) == Math.signum(velocityB)) {
                velocityX = (int) (velocityC + velocityX);
                velocityY = (int) (velocityB + velocityY);
            }
        }
        mMode = 1;
        finished = false;

        float velocity = (float) Math.sqrt(velocityX * velocityX + velocityY * velocityY);
        currVelocity = velocity;
        // Example: a speed of 2000 gives ln(0.4·2000/800) = 0, so the duration is 1000 ms and
        // totalDistance is 800 px. A zero speed gives l = −∞, which makes both the duration and
        // the distance 0.
        double l = Math.log(splineStartTension * velocity / flingReference);
        mDuration = (int) (1000.0 * Math.exp(l / (decelerationRate - 1.0)));
        startTime = AnimationUtils.currentAnimationTimeMillis();
        mStartX = startX;
        mStartY = startY;

        // The unit direction of the velocity. With zero speed the distance is 0 anyway, so 1.0
        // only avoids dividing by zero.
        float coeffX = velocity == 0 ? 1.0f : velocityX / velocity;
        float coeffY = velocity == 0 ? 1.0f : velocityY / velocity;

        int totalDistance = (int)(flingReference * Math.exp(decelerationRate / (decelerationRate - 1.0) * l));

        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;

        // The target is clamped into [min, max] per axis. The polls clamp the same way, so the
        // position never leaves these bounds.
        finalX = startX + Math.round(totalDistance * coeffX);
        finalX = Math.min(finalX, this.maxX);
        finalX = Math.max(finalX, this.minX);

        finalY = startY + Math.round(totalDistance * coeffY);
        finalY = Math.min(finalY, this.maxY);
        finalY = Math.max(finalY, this.minY);
    }

    /**
     * Scales the input by 8. Below 1 it uses x − (1 − e^−x); from 1 upward it rises from e^−1, the
     * value the first branch reaches at 1, toward 1. The result is normalized so an input of 1
     * maps to 1.
     */
    static float viscousFluid(float x)
    {
        x *= splineScale;
        if (x < 1.0f) {
            x -= (1.0f - (float) Math.exp(-x));
        } else {
            float start = 0.36787945f;
            x = 1.0f - (float) Math.exp(1.0f - x);
            x = start + x * (1.0f - start);
        }
        x *= splineNormalizer;
        return  x;
    }

    public int timePassed() {
        return (int)(AnimationUtils.currentAnimationTimeMillis() - startTime);
    }
}
