package com.mobile.myeye.rangebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;

/**
 * Draws the bar line and tick dots, and snaps thumbs to the nearest tick.
 */
public class RangeBarTicks
{
	private final float startX;
	private final float endX;
	private final float centerY;
	private final float dotRadius;
	private final Paint linePaint;
	private final Paint dotPaint;
	private int segmentCount;
	private float stepWidth;

	/**
	 * Constructor
	 * 
	 * @param ctx
	 *            Application context
	 * @param posX
	 *            x coordinate where the bar starts
	 * @param posY
	 *            y coordinate of the bar
	 * @param width
	 *            width of the bar
	 * @param amount
	 *            number of ticks
	 * @param ticksWidth
	 *            radius of the tick dots in dp
	 * @param ticksColor
	 *            color of the tick dots
	 * @param lineWidth
	 *            stroke width of the bar line
	 * @param lineColor
	 *            color of the bar line
	 */
	public RangeBarTicks(Context ctx, float posX, float posY, float width,
						 int amount, float ticksWidth, int ticksColor, float lineWidth, int lineColor) {
		startX = posX;
		endX = posX + width;
		centerY = posY;
		// amount ticks give amount - 1 segments, so amount must be at least 2. With 1 the divisor
		// is zero. Example: width 300 with 4 ticks gives 3 segments and stepWidth 100.
		this.segmentCount = amount - 1;
		this.stepWidth = width / this.segmentCount;

		// get styling values
		dotRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				ticksWidth, ctx.getResources().getDisplayMetrics());
		
		
		// lineWidth is used as pixels; only ticksWidth is converted from dp.
		linePaint = new Paint();
		linePaint.setColor(lineColor);
		linePaint.setStrokeWidth(lineWidth);
		linePaint.setAntiAlias(true);
		
		dotPaint = new Paint();
		dotPaint.setColor(ticksColor);
		dotPaint.setStrokeWidth(lineWidth);
		dotPaint.setAntiAlias(true);
	}

	/**
	 * Draw the range bar on the canvas
	 * 
	 * @param canvas
	 */
	public void draw(Canvas canvas) {
		canvas.drawLine(startX, centerY, endX, centerY, linePaint);
	}

	public float getStartX() {
		return startX;
	}

	public float getEndX() {
		return endX;
	}

	/**
	 * Returns the x of the tick nearest the thumb.
	 */
	public float getThumbPosition(RangeBarThumb thumb) {
		int distFromStart = getThumbIndex(thumb);
		return startX + (distFromStart * stepWidth);
	}

	public int getThumbIndex(RangeBarThumb thumb) {
		// Adding half a step rounds to the nearest tick. With stepWidth 100 and the thumb 160 past
		// startX, (160 + 50) / 100 = 2.1, which gives index 2.
		return (int) ((thumb.getX() - startX + stepWidth / 2.0f) / stepWidth);
	}

	public void drawDots(Canvas canvas) {
		// The loop stops one tick short. The last dot is drawn at endX itself, so float error in
		// segmentCount * stepWidth cannot shift it.
		for (int i = 0; i < segmentCount; i++) {
			canvas.drawCircle(startX + (i * stepWidth), centerY, dotRadius, dotPaint );
		}
		canvas.drawCircle(endX, centerY, dotRadius, dotPaint );
	}

}
