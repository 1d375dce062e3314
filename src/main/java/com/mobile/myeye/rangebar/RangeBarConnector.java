package com.mobile.myeye.rangebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;

/**
 * Draws the highlighted part of the bar at the thumbs' y.
 */
public class RangeBarConnector
{

	private final Paint mPaint;

	private final float centerY;

	/**
	 * Constructor
	 * 
	 * @param ctx
	 *            Application context
	 * @param y
	 *            y coordinate of the connecting line
	 * @param lineWidth
	 *            stroke width of the line in dp
	 * @param lineColor
	 *            color of the line
	 */
	public RangeBarConnector(Context ctx, 
			float y, float lineWidth, int lineColor) 
	{
		// get styling values
        float lineWidthInPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
        		lineWidth, ctx.getResources().getDisplayMetrics());

		// The stroke uses the dp width converted to pixels. For example, 4 dp at density 2.0 gives
		// 8 px.
		mPaint = new Paint();
        mPaint.setColor(lineColor);
        mPaint.setStrokeWidth(lineWidthInPx);
        // Round caps stick out half a stroke past each end, so the line ends look rounded under
        // the thumbs.
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);

		centerY = y;
	}

	public void drawBetweenThumbs(Canvas canvas, RangeBarThumb leftThumb, RangeBarThumb rightThumb) {
			canvas.drawLine(
					leftThumb.getX(), centerY, rightThumb.getX(), centerY, mPaint);
	}
	
	/**
	 * Starts at a fixed x instead of a left thumb.
	 */
	public void drawFromX(Canvas canvas, float minX, RangeBarThumb rightThumb) {
		canvas.drawLine(
				minX, centerY, rightThumb.getX(), centerY, mPaint);
	}
}
