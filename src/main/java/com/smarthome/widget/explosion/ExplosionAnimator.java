/*
 * A ValueAnimator whose draw method paints every particle as a circle for the current animated
 * value while the animator is started. After painting, it invalidates the host view so that the
 * next frame is drawn. Each Particle turns the shared animated value into its own position along a
 * curved path, a radius that grows from minRadius toward endRadius, and an alpha that fades out
 * near the end of its active window.
 */
package com.smarthome.widget.explosion;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * 粒子动画效果
 */
public class ExplosionAnimator extends ValueAnimator {

    private static final Interpolator interpolator = new AccelerateInterpolator(0.6f);
    private static final float minDistance = DisplayUtils.dp2px(5);
    private static final float maxDistance = DisplayUtils.dp2px(20);
    private static final float minRadius = DisplayUtils.dp2px(2);

    private static final float borderWidth = DisplayUtils.dp2px(1);
    static long duration = 1024;
    private Rect bounds;
    private View host;
    private Paint mPaint;
    private Particle[] particles;

    private class Particle {
        // 开始位置
        float startX;
        float startY;
        float slope;
        float curvature;
        //开始渐变的时间
        float delay;
        float tail;
        float bottom;
        //当前位置
        float x;
        float y;
        int color;
        float alpha;
        float radius;
        float endRadius;

        public void update(float outerRatio) {
            // Example: delay 0.1, tail 0.2 and outerRatio 0.7 give realRatio 0.5 and ratio 0.4/0.7
            // ≈ 0.571. That makes expandRatio 0.8, alpha 1 and distance 0.8·bottom.
            float realRatio = outerRatio / 1.4f ;
            if (realRatio < delay || realRatio > 1f - tail) {
                alpha = 0;
            } else {
                float ratio = (realRatio - delay) / (1f - delay - tail);
                float expandRatio = ratio * 1.4f ;
                // Alpha stays 1 until ratio reaches 0.7, then falls linearly to 0 at ratio 1; for
                // example, ratio 0.85 gives alpha 0.5.
                alpha = 1f - (ratio >= 0.7f ? (ratio - 0.7f) / 0.3f : 0);
                float distance = (bottom * expandRatio ) ;
                x = startX + distance;
                // Screen y grows downward, so subtracting the slope and the squared-distance terms
                // moves the particle up along a parabola as x moves right.
                y = (float) (startY - curvature * Math.pow(distance, 2)) - slope * distance;
                radius = minRadius + (endRadius - minRadius) * expandRatio ;
            }
        }
    }

    public boolean draw(Canvas canvas) {
        // The return value tells the caller whether this animator still drew; invalidating the
        // host keeps frames coming only while it is started.
        boolean active = isStarted();
        if (active) {
            for (Particle particle : particles) {
                particle.update((float) getAnimatedValue());
                if (particle.alpha > 0) {
                    mPaint.setColor(particle.color);
                    // The particle alpha scales the colour's own alpha; for example, an opaque
                    // colour (255) at particle alpha 0.5 gives 127.
                    mPaint.setAlpha((int) (Color.alpha(particle.color) * particle.alpha));
                    canvas.drawCircle(particle.x, particle.y, particle.radius, mPaint);
                }
            }
            host.invalidate();
        }
        return active;
    }

    @Override
    public void start() {
        super.start();
        host.invalidate(bounds);
    }

}
