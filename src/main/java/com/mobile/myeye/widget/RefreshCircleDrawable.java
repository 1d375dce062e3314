/*
 * Draws a pull-to-refresh indicator. While dragging it shows a translucent band that grows with
 * the drag, plus a squashed arc with a sliding arrow. While refreshing it shows a rotating
 * four-segment ring, and after stopping it shows one full circle. offsetTopAndBottom accumulates
 * the drag and derives the arc height and vertical offset that every draw step reads. start and
 * stop switch states, and while running, run reposts itself on a Handler to turn the ring.
 */
package com.mobile.myeye.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.TypedValue;

import com.lib.FunSDK;

public class RefreshCircleDrawable extends RefreshDrawable implements
		Runnable {
	/**
	 * The Handler is created without a Looper, so it binds to the constructing thread's looper and
	 * run executes there.
	 */
	private Handler mHandler = new Handler();
	private Rect bounds;
	private Paint mPaint = new Paint();

	private int baseSize; // base size of the circle
	private int circleSize;
	private RectF mRectF; // arc related rectf
	private Path arrowPath; // arrow path
	private int arrowOffset; // tracks the offset in Y direction

	private int totalOffset; // total offset of the drawable
	private int offsetY;
	private int rectHeight; // height of the rect
	private int margin;

	/** offset at which the arrow is hidden */
	private int hiddenOffset;

	/** max height of the bg background */
	private static int maxDragHeight;

	/** is it running */
	private boolean running;
	private boolean finished;

	private int rotateAngle;
	private int frameCount;

	public RefreshCircleDrawable(Context context) {
		super(context);
		mPaint.setFakeBoldText(false);
		mPaint.setColor(Color.BLACK);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setAntiAlias(true);
		mRectF = new RectF(0, 0, 200, 200);

		arrowPath = new Path();
		circleSize = (int) dipToPx(40);
		baseSize = circleSize;
		margin = (int) dipToPx(12);
		// maxDragHeight is static, so every instance shares the value set by the latest
		// constructor. At density 2 it is (int)(80 + 24 * 2.5) = 140.
		maxDragHeight = (int) (baseSize + margin*2.5);
		hiddenOffset = -(int) dipToPx(70);
		arrowOffset = hiddenOffset;
	}

	@Override
	protected void onBoundsChange(Rect b) {
		super.onBoundsChange(b);
		bounds = b;
		invalidateSelf();
	}

	@Override
	public void offsetTopAndBottom(int offset) {
		totalOffset += offset;
		arrowOffset += offset;

		// arrowOffset is clamped to [hiddenOffset, 0], so the arrow slides down only over the
		// first 70 dp of drag and then stays put.
		if (arrowOffset > 0) {
			arrowOffset = 0;
		} else if (arrowOffset < hiddenOffset) {
			arrowOffset = hiddenOffset;
		}

		// This uses offsetY from the previous call, so it must stay above the offsetY update. At
		// density 2 (baseSize 80), totalOffset 50 with offsetY 24 gives 50 - 24 - 4 = 22, while
		// totalOffset 200 gives the cap of 80.
		rectHeight = totalOffset - offsetY > this.baseSize ? this.baseSize
				: totalOffset - offsetY - 4;
		offsetY = totalOffset < margin ? totalOffset : margin;

		mRectF.set(0, 0, circleSize, this.rectHeight);
		invalidateSelf();
	}

	@Override
	public void draw(Canvas c) {
		drawBackground(c);

		if (running) {
			drawSpinner(c);
		} else {
			// The arrow appears only once the drag is positive and the arc box is taller than 30%
			// of the circle, which is 24 px at density 2.
			if (offsetY > 0 && mRectF.bottom > circleSize * 0.3) {
				if (finished) {
					drawFinishedCircle(c);
				} else {
					c.save();
					c.translate((bounds.width() - circleSize) / 2, offsetY);

					drawArrow(c);
					c.restore();
				}
			}
		}
	}

	/**
	 * 화살표 그리기
	 * 
	 * @param c
	 */
	private void drawArrow(Canvas c) {
		mPaint.setStrokeWidth(dipToPx(1.5f));
		mPaint.setColor(Color.parseColor("#00bfa5"));
		mPaint.setStyle(Paint.Style.STROKE);
		// The arc starts at 300 degrees and sweeps 300, leaving a 60-degree gap centred at the
		// top. It stays squashed until rectHeight reaches circleSize.
		c.drawArc(mRectF, 300, 300, false, mPaint);

		arrowPath.reset();
		// A vertical stroke runs down to a tip at half the arc height plus 10, and two strokes
		// back up to the quarter widths form the head. arrowOffset is never above 0, so the arrow
		// starts above the arc.
		arrowPath.moveTo(circleSize / 2, arrowOffset);
		arrowPath.lineTo(circleSize / 2, arrowOffset + rectHeight / 2 + 10);
		arrowPath.lineTo(circleSize / 4, arrowOffset + rectHeight / 4 + 10);

		arrowPath.moveTo(circleSize / 2, arrowOffset + rectHeight / 2 + 10);
		arrowPath
				.lineTo(circleSize * 3 / 4, arrowOffset + rectHeight / 4 + 10);
		c.drawPath(arrowPath, mPaint);

		mPaint.setColor(Color.WHITE);
		mPaint.setTextSize(spToPx(10));
		mPaint.setStrokeWidth(0f);
		mPaint.setTextAlign(Paint.Align.CENTER);
		c.drawText(FunSDK.TS("drop_down_refresh"), mRectF.centerX(), circleSize
				+ offsetY - 6, mPaint);
	}

	private void drawSpinner(Canvas c) {
		c.save();
		c.rotate(rotateAngle, bounds.centerX(), offsetY + mRectF.centerY());
		mPaint.setStrokeWidth(dipToPx(1.5f));
		mPaint.setColor(Color.parseColor("#00bfa5"));
		mPaint.setStyle(Paint.Style.STROKE);
		c.translate((bounds.width() - circleSize) / 2, offsetY);
		// Four 60-degree arcs starting 90 degrees apart leave four 30-degree gaps.
		c.drawArc(mRectF, 330, 60, false, mPaint);
		c.drawArc(mRectF, 60, 60, false, mPaint);
		c.drawArc(mRectF, 150, 60, false, mPaint);
		c.drawArc(mRectF, 240, 60, false, mPaint);
		c.restore();

	}

	/**
	 * 画完成后圆
	 * 
	 * @param c
	 */
	private void drawFinishedCircle(Canvas c) {
		c.save();
		c.translate((bounds.width() - circleSize) / 2, offsetY);
		mPaint.setColor(Color.parseColor("#00bfa5"));
		mPaint.setStyle(Paint.Style.STROKE);
		c.drawCircle(mRectF.centerX(), mRectF.centerY(), circleSize / 2, mPaint);

		// Resetting here makes the full circle appear for one draw only. The next frame shows the
		// arrow again, restarting from hiddenOffset.
		finished = false;
		arrowOffset = hiddenOffset;

		c.restore();
	}

	private void drawBackground(Canvas c) {
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(Color.parseColor("#60000000"));
		c.drawRect(0, 0, bounds.width(),
				totalOffset > maxDragHeight ? maxDragHeight : totalOffset,
				mPaint);
	}

	@Override
	public void setAlpha(int alpha) {
		mPaint.setAlpha(alpha);
	}

	// animation for the spinner
	@Override
	public void start() {
		running = true;
		finished = false;

		frameCount = 0;
		rotateAngle = 0;
		mHandler.postDelayed(this, 20);
	}

	@Override
	public void stop() {
		running = false;
		finished = true;

		mHandler.removeCallbacks(this);
	}

	@Override
	public boolean isRunning() {
		return running;
	}

	@Override
	public void run() {
		System.out.println("RefreshCircleDrawable is Running !!!");

		// wrap the rotation after a full circle
		rotateAngle += 10;

		if (rotateAngle >= 360) {
			rotateAngle = 0;
		}

		// counter controls the delay of the next frame
		if (frameCount <= 50) {
			frameCount++;

			mHandler.postDelayed(this, 15);
		} else {
			frameCount++;
			mHandler.postDelayed(this, 40);

			if (frameCount >= 65)
				frameCount = 0;
		}

		invalidateSelf();
	}

	@Override
	public void setColorSchemeColors(int[] colors) {

	}

	private float dipToPx(float dip) {
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
				getContext().getResources().getDisplayMetrics());

		return (int) px;
	}

	public float spToPx(float sp) {
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
				getContext().getResources().getDisplayMetrics());

		return (int) px;
	}
}
