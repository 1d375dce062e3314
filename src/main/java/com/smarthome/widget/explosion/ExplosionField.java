/*
 * A View that owns a list of explosion animators and asks each one to paint onto its canvas every
 * time it draws. Every constructor runs init, which sets both padding entries to 32 dp.
 */
package com.smarthome.widget.explosion;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ExplosionField extends View {

    private List<ExplosionAnimator> particles = new ArrayList<>();
    private int[] padding = new int[2];

    public ExplosionField(Context context) {
        super(context);
        init();
    }

    public ExplosionField(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExplosionField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        Arrays.fill(padding, DisplayUtils.dp2px(32));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Animators paint in list order, so later entries are drawn on top of earlier ones.
        for (ExplosionAnimator animator:particles){
            animator.draw(canvas);
        }
    }
}
