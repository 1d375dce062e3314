/*
 * Draws one range bar thumb: a circle at (posX, centerY) and, when bubbleSize is positive, a
 * tinted icon bubble above it showing up to four characters of its value. Position is kept in posX
 * rather than in the View's own position, and pressed state changes only through press and
 * release. initialize must run before draw or hitTest, because it creates the paints, icon,
 * offsets and touch radius. hitTest checks touches against a square centred on the bubble's lower
 * edge.
 */
package com.mobile.myeye.rangebar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

import com.xm.xmsmarthome.R;

class RangeBarThumb extends View
{
	/**
	 * Must be set through setValue before a draw with a bubble, since draw reads its length.
	 */
	private String mValue;
	private float touchRadius;
	private float posX;
	private float centerY;
	private int bubbleSize;
	private float thumbRadius;
	private float bubbleOffset;
	private float textOffset;
	private ColorFilter colorFilter;
	private Resources resources;
	private Paint textPaint;
	private Paint circlePaint;
	private boolean pressed = false;
	private Drawable icon;
	private Rect bounds = new Rect();
	
	public RangeBarThumb(Context context) {
		super(context);
	}

    public void initialize(Context context, float y, float bubbleWidth, int bubbleColor,
    		int textColor, float thumbRadius, int lineColor) {
    	this.resources = context.getResources();
        
    	this.icon = context.getResources().getDrawable(R.drawable.rotate);
        // 15dp becomes whole pixels, e.g. 30 at density 2.
        this.bubbleOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15 , resources.getDisplayMetrics());
        this.thumbRadius = thumbRadius;
    	
    	this.textOffset = (int) TypedValue.applyDimension(
    			TypedValue.COMPLEX_UNIT_DIP, 3.5f , resources.getDisplayMetrics());
    	
    	// A bubbleWidth of -1 selects the 14dp default; any other value is treated as dp.
    	if (bubbleWidth == -1.0f)
    		this.bubbleSize = (int) TypedValue.applyDimension(
    			TypedValue.COMPLEX_UNIT_DIP, 14 , resources.getDisplayMetrics());
    	else
    		this.bubbleSize = (int) TypedValue.applyDimension(
    			TypedValue.COMPLEX_UNIT_DIP, bubbleWidth , resources.getDisplayMetrics());
    	
    	int txtSize = (int) TypedValue.applyDimension(
    			TypedValue.COMPLEX_UNIT_SP, 15, resources.getDisplayMetrics());
    	
    	textPaint = new Paint();
    	textPaint.setColor(textColor);
    	textPaint.setAntiAlias(true);
    	textPaint.setTextSize(txtSize);
    	
        circlePaint = new Paint();
        circlePaint.setColor(lineColor);
        circlePaint.setAntiAlias(true);
    	
        // Multiplying and adding the same colour tints the bubble icon toward bubbleColor.
        colorFilter = new LightingColorFilter(bubbleColor, bubbleColor);
    	
    	// bubbleSize is already in pixels here, and the larger of it and 24 is converted from dp
    	// again; at density 2 with a 14dp bubble, bubbleSize 28 gives touchRadius 56.
    	touchRadius = TypedValue.applyDimension(
    			TypedValue.COMPLEX_UNIT_DIP, (int)Math.max(24f, bubbleSize), resources.getDisplayMetrics());
    	
    	this.centerY = y;
    }
    
    /**
     * Only posX changes, so the View itself does not move; drawing and hit tests use posX.
     */
    @Override
    public void setX(float x)
    {
    	this.posX = x;
    }
    
    @Override
    public float getX() {
    	return posX;
    }
    
    public void setValue(String value) {
    	mValue = value;
    }
    
    @Override
    public boolean isPressed() {
    	return pressed;
    }
    
    public void press() {
    	pressed = true;
    }

	/**
	 * Both values are taken as pixels and truncated, with no dp conversion.
	 */
	public void setSizeAndOffset(float bubbleWidth, float bubbleOffset) {
		this.bubbleOffset = (int) bubbleOffset;
		this.bubbleSize = (int) bubbleWidth;
		invalidate();
	}

    public void release() {
    	pressed = false;
    }
    
    public boolean hitTest(float x, float y) {
    	// Vertical distance is measured from centerY - bubbleOffset; with centerY 100, offset 30
    	// and radius 56, y from 14 to 126 hits.
    	return Math.abs(x - posX) <= touchRadius && Math.abs(y - centerY + bubbleOffset) <= touchRadius;     
    }
    
    @Override
    public void draw (Canvas canvas) {
    	canvas.drawCircle(posX, centerY, thumbRadius, circlePaint );
    	if (this.bubbleSize > 0)
    	{
            // The bubble is 2*bubbleSize square, centred on posX, with its bottom bubbleOffset
            // above centerY.
            bounds.set((int)posX - bubbleSize, (int)centerY - 2 * bubbleSize - (int)bubbleOffset, 
            		(int)posX + bubbleSize, (int)centerY - (int)bubbleOffset);

            icon.setBounds(bounds);
            String txt = mValue;
            //If the string content is too long, then set the length
            if(mValue.length() > 4){
            	txt = mValue.substring(0, 4);
            }
	        // Scales the text size so the text fills the icon width, within 8 to 24.
	        fitText(this.textPaint, txt, 8, 24, icon.getBounds().width());
	        // bounds is overwritten with the text bounds after the icon has taken its bounds
	        // above.
	        this.textPaint.getTextBounds(txt, 0 , txt.length(), bounds);
	        textPaint.setTextAlign(Paint.Align.CENTER);
	        
	        icon.setColorFilter(colorFilter);
	        icon.draw(canvas);
	        // The baseline sits at the bubble's vertical centre, moved down by textOffset.
	        canvas.drawText(txt, posX, centerY - bubbleSize - bubbleOffset + textOffset, textPaint);        
    	}        
    }
    
    /**
     * Measures the text at size 10 and scales linearly: a width of 56 with text measuring 40 gives
     * 14. Empty text measures 0, giving infinity, which clamps to maxSize.
     */
    private static void fitText(Paint paint, String txt, float minSize, 
    		float maxSize, float textBoundSize) {        
        paint.setTextSize(10.0f);
        final float testTextSize = 10.0f;
        float desiredTextSize = testTextSize * textBoundSize / paint.measureText(txt) ;
        float textSize =  Math.max(Math.min(desiredTextSize, maxSize), minSize);
        paint.setTextSize(textSize);           
	}
}
