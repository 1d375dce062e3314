/*
 * Draws a battery icon from a bitmap, centred in the view, with a coloured fill rectangle whose
 * width follows a 0–100 level. The level comes in one of two ways. setLevel maps a coarse step to
 * a percentage, a colour and a choice of bitmap, and shows toasts when the step drops. setProgress
 * animates to a given percentage instead. setCharging makes draw use chargeRect, which a
 * single-thread scheduler widens every 500 ms until full and then resets to the current level,
 * posting redraws from its own thread. Offsets come from onSizeChanged, so drawing and the charge
 * geometry assume layout has run.
 */
package com.mobile.myeye.widget;

import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Toast;

import com.mobile.myeye.utils.LogStub;
import com.xm.res.AppResources;
import com.xm.xmsmarthome.R;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class BatteryView extends View {
	
	/**
	 * Kept for reading styled attributes and for showing toasts.
	 */
	private Context mContext;
	private Path boltPath;
	/**
	 * Fill percentage used by draw, which divides it by 100 rather than by maxLevel.
	 */
	private float level = 0;
	private float maxLevel = 100;
	private Paint fillPaint, whitePaint;
	/**
	 * offsetX and offsetY are the bitmap's top-left corner inside the view, set in onSizeChanged
	 * to centre it. For example, a view 200 wide with a bitmap 120 wide gives 40.
	 */
	private float offsetX;
	private float offsetY;
	/**
	 * Inset in pixels between the bitmap's edges and the fill.
	 */
	private float borderWidth;
	private Bitmap batteryBitmap;
	private Bitmap lowBatteryBitmap;
	private int batteryBitmapResId;
	
	private int normalColor;
	private int lowLevelColor;
	private int lowLevelThreshold;
	private ValueAnimator levelAnimator;
	/**
	 * Set by setLevel for step 0 and for unmatched steps; draw then paints lowBatteryBitmap, but
	 * only while not charging.
	 */
	private boolean useLowBitmap;

	/**
	 * Previous accepted step from setLevel, compared with the new step to detect a drop to 1 or 0.
	 */
	private int lastLevel = 0;
	/**
	 * Steps above this are ignored by setLevel, so with the default of 6 the case for 7 is reached
	 * only when the attribute raises the limit.
	 */
	private int maxInputLevel = 6;
	private int extraFlag;
	/**
	 * Guarded by this object's monitor; chooses which branch draw takes.
	 */
	private boolean charging = false;

	public BatteryView(Context context) {
		super(context);
		mContext = context;
		initAttributes(null);
	}

	public BatteryView(Context context, AttributeSet attrs) {
		super(context, attrs);

		mContext = context;
		initAttributes(attrs);
	}

	/**
	 * Reads every attribute with its default, which also covers a null attrs, then decodes both
	 * bitmaps and builds the paints. It has to finish before measuring or drawing, since both read
	 * batteryBitmap.
	 */
	private void initAttributes(AttributeSet attrs) {
		TypedArray typedArray = mContext.obtainStyledAttributes(attrs,
                AppResources.styleable.BatteryView);

		maxLevel = typedArray
				.getInteger(
                        R.styleable.BatteryView_bv_maxLevel,
						100);
		level = typedArray.getInteger(
				R.styleable.BatteryView_bv_level,
				0);

		lastLevel = typedArray.getInteger(
				R.styleable.BatteryView_bv_lastLevel,
				0);
		
		maxInputLevel = typedArray
				.getInteger(R.styleable.BatteryView_bv_maxInputLevel, 6);
		
		extraFlag = typedArray
				.getInteger(R.styleable.BatteryView_bv_extraFlag, 0);
		
		// The id is kept so onAttachedToWindow can decode the bitmap again after
		// onDetachedFromWindow recycles it.
		batteryBitmapResId = typedArray.getResourceId(
						R.styleable.BatteryView_bv_batteryBackground,
						R.drawable.battery_normal_bg);
		batteryBitmap = BitmapFactory.decodeResource(getResources(),
				batteryBitmapResId);
		
		lowBatteryBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.battery_low_bg);
		
		normalColor = typedArray.getInteger(
				R.styleable.BatteryView_bv_normalColor,
				Color.parseColor("#91c66a"));
		lowLevelColor = typedArray.getInteger(
				R.styleable.BatteryView_bv_lowLevelColor,
				Color.RED);
		lowLevelThreshold = typedArray.getInteger(
				R.styleable.BatteryView_bv_lowLevelThreshold,
				10);
		borderWidth = typedArray.getDimension(
				R.styleable.BatteryView_bv_borderWidth,
				0);

		// Must come after the last attribute read; the array is not usable once recycled.
		typedArray.recycle();

		fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setTextAlign(Paint.Align.CENTER);
		fillPaint.setColor(normalColor);
		fillPaint.setStyle(Paint.Style.FILL);

		whitePaint = new Paint();
		whitePaint.setAntiAlias(true);
		whitePaint.setColor(Color.WHITE);
		whitePaint.setStyle(Paint.Style.FILL);

		// lightning bolt outline
		boltPath = new Path();
		// Closed outline in bitmap coordinates. For a 120x60 bitmap it runs (20,30), (50,30),
		// (60,45), (100,30), (70,30), (60,15) and back to (20,30).
		boltPath.moveTo(batteryBitmap.getWidth() / 6.0f, batteryBitmap.getHeight() / 2.0f);
		boltPath.lineTo(batteryBitmap.getWidth() * 5.0f / 12.0f,
				batteryBitmap.getHeight() / 2.0f);
		boltPath.lineTo(batteryBitmap.getWidth() / 2.0f,
				batteryBitmap.getHeight() * 3.0f / 4.0f);
		boltPath.lineTo(batteryBitmap.getWidth() * 5.0f / 6.0f,
				batteryBitmap.getHeight() / 2.0f);
		boltPath.lineTo(batteryBitmap.getWidth() * 7.0f / 12.0f,
				batteryBitmap.getHeight() / 2.0f);
		boltPath.lineTo(batteryBitmap.getWidth() / 2.0f,
				batteryBitmap.getHeight() / 4.0f);
		boltPath.lineTo(batteryBitmap.getWidth() / 6.0f, batteryBitmap.getHeight() / 2.0f);
	}
	
	/**
	 * Acts only when the state changes, so repeating the same value neither restarts nor stops the
	 * scheduler. Locking on this matches the synchronized setters.
	 */
	public void setCharging(boolean tempCharging) {
		synchronized (this) {
			if(tempCharging && !charging) {
				charging = tempCharging;
				startCharging();
			} else if(!tempCharging && charging) {
				charging = tempCharging;
				stopCharging();
			}
		}
	}
	
	/**
	 * Paints the fill first and the bitmap on top, so the bitmap's frame covers the edges of the
	 * fill.
	 */
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		
		if(!charging) {
			// Right edge equals the inner width (bitmap width minus 2.5 borders) times the
			// percent, plus one border. Bitmap 120, border 4, level 50: (120 - 10) * 0.5 + 4 = 59,
			// so the right edge is offsetX + 59.
			float percent = level / 100;
			canvas.drawRect(
					offsetX + borderWidth,
					offsetY + borderWidth,
					offsetX + ((batteryBitmap.getWidth() - 2.5f * borderWidth)
							* percent + borderWidth),
					offsetY + (batteryBitmap.getHeight() - borderWidth),
					fillPaint);
			
			// use low bitmap when level isn't enough
			canvas.drawBitmap(useLowBitmap ? lowBatteryBitmap : batteryBitmap, offsetX, offsetY, fillPaint);
		} else {
			// fillPaint is shared, so this normal colour stays after charging ends, until setLevel
			// or setProgress sets it again.
			fillPaint.setColor(normalColor);
			// chargeRect is changed on the scheduler thread by advanceChargeRect and read here on
			// the UI thread.
			canvas.drawRect(chargeRect, fillPaint);
			canvas.drawBitmap(batteryBitmap, offsetX, offsetY, fillPaint);
		}
		
	}

	/**
	 * Animates level from its current value to progress over 600 ms. It returns early only when
	 * the request pushes past an end already reached, such as 120 while level is 100; other
	 * out-of-range values still animate and are clamped on each frame.
	 */
	public synchronized void setProgress(int progress) {
		
		if((progress < 0 && level == 0) || (progress > 100 && level == 100)) {
			return;
		}
		
		if (levelAnimator != null) {
			// Cancelling first stops two animators writing level at once; the new one starts
			// wherever the old one left level.
			levelAnimator.cancel();
		}
		levelAnimator = ValueAnimator.ofFloat(level, progress);
		levelAnimator.setDuration(600);
		levelAnimator.setStartDelay(0);
		levelAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
		levelAnimator.addUpdateListener(new AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				if(level < 0) {
					level = 0;
				}
				
				if(level > 100) {
					level = 100;
				}
				
				// Clamps each animated value, so setProgress(120) from 80 stops at 100.
				level = Math.max(0, Math.min(100, (Float) animation.getAnimatedValue()));
				
				// Colour is chosen on every frame: at or below the threshold (default 10) the fill
				// switches to lowLevelColor.
				if(level <= lowLevelThreshold) {
					fillPaint.setColor(lowLevelColor);
				} else {
					fillPaint.setColor(normalColor);
				}
				invalidate();
			}
		});

		levelAnimator.start();
	}

	/**
	 * Maps a step from 0 to maxInputLevel to a percentage and colours, then redraws at once
	 * without animation. Steps out of range are dropped and lastLevel stays as it was. Both the
	 * toasts and invalidate need the UI thread.
	 */
	public synchronized void setLevel(int tempLevel) {
		
		if(tempLevel < 0 || tempLevel > maxInputLevel) {
			return;
		}
		
		if(!charging) {
			// Warns only on a downward move while not charging: a drop to 1 shows one message and
			// a drop to 0 shows another. Repeating the same step shows nothing.
			if(tempLevel == 1 && lastLevel > tempLevel) {
				Toast.makeText(mContext, "设备电量过低了，请及时充电", Toast.LENGTH_LONG).show();
			} else if(tempLevel ==0 && lastLevel > tempLevel) {
				Toast.makeText(mContext, "请赶紧充电，不然设备就要关机了", Toast.LENGTH_LONG).show();
			}
		}
		
		// Stored before the switch so the next call compares against this step.
		lastLevel = tempLevel;
		
		switch(lastLevel) {
		case 0:
			useLowBitmap = true;
			fillPaint.setColor(lowLevelColor);
			level = 0;
			break;
		case 1:
			useLowBitmap = false;
			fillPaint.setColor(lowLevelColor);
			level = 10;
			break;
		case 2:
		case 3:
		case 4:
		case 5:
			useLowBitmap = false;
			fillPaint.setColor(normalColor);
			// Steps 2 to 5 give 20, 40, 60 and 80.
			level = 20 * (lastLevel - 1) ;
			break;
		case 6:
			useLowBitmap = false;
			fillPaint.setColor(normalColor);
			// The top step shows 90 while charging and 100 otherwise.
			level = charging ? 90 : 100;
			break;
		case 7:
			useLowBitmap = false;
			fillPaint.setColor(normalColor);
			level = 100;
			break;
		// Reached only when the maxInputLevel attribute is set above 7.
		default:
			useLowBitmap = true;
			fillPaint.setColor(lowLevelColor);
			level = 0;
			break;
		}
		
		invalidate();
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// Centres the bitmap; the result is negative when the view is smaller than the bitmap.
		offsetX = (w - batteryBitmap.getWidth()) / 2.0f;
		offsetY = (h - batteryBitmap.getHeight()) / 2.0f;
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Decodes again after a detach recycled the bitmap, so a view added back does not draw
		// with a null bitmap.
		if (batteryBitmap == null) {
			batteryBitmap = BitmapFactory.decodeResource(getResources(), batteryBitmapResId);
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// Recycling frees the pixels; nulling the field lets onAttachedToWindow know it must
		// decode again.
		if (batteryBitmap != null) {
			batteryBitmap.recycle();
			batteryBitmap = null;
		}
		
		// Stops the background redraws for a view that is leaving the window.
		stopCharging();
		
		super.onDetachedFromWindow();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int width = measureWidth(widthMeasureSpec);
		int height = measureHeight(heightMeasureSpec);

		setMeasuredDimension(width, height);
	}

	/**
	 * EXACTLY uses the spec size. Otherwise the bitmap width plus horizontal padding is used,
	 * capped by the size under AT_MOST. Bitmap 120 with padding 8+8 under AT_MOST 100 gives 100.
	 */
	private int measureWidth(int measureSpec) {
		int result = 0;

		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else {
			result = batteryBitmap.getWidth() + getPaddingLeft()
					+ getPaddingRight();

			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, specSize);
			}
		}

		return result;
	}

	/**
	 * Same rule as measureWidth, using height and vertical padding.
	 */
	private int measureHeight(int measureSpec) {
		int result = 0;

		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else {
			result = batteryBitmap.getHeight() + getPaddingTop()
					+ getPaddingBottom();

			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, specSize);
			}
		}

		return result;
	}
	
	/**
	 * Single thread that runs chargeTask while charging; null when stopped.
	 */
	private ScheduledExecutorService chargeScheduler;
	private RedrawTask chargeTask;
	/**
	 * Fill bounds while charging: replaced by startCharging and widened in place by
	 * advanceChargeRect.
	 */
	private Rect chargeRect = new Rect();
	
	private void startCharging() {
		synchronized (this) {
			// Starts from the same geometry as the non-charging fill, truncated to whole pixels.
			float percent = level / 100;
			chargeRect = new Rect(
					(int)(offsetX + borderWidth),
					(int)(offsetY + borderWidth),
					(int)((batteryBitmap.getWidth() - 2.5f * borderWidth)
							* percent + borderWidth + offsetX),
					(int)(batteryBitmap.getHeight() - borderWidth + offsetY));
			
			// Shutting down the old scheduler cancels its periodic runs under the executor's
			// default policy before a new one is made.
			if (chargeScheduler != null) {
				if (chargeScheduler != null) {
					chargeScheduler.shutdown();
					chargeScheduler = null;
					chargeTask = null;
				}
			}
			chargeTask = new RedrawTask();
			chargeScheduler = Executors.newScheduledThreadPool(1);
			// First run is immediate, then one every 500 ms.
			chargeScheduler.scheduleAtFixedRate(chargeTask, 0, 500,
					TimeUnit.MILLISECONDS);
		}
	}
	
	/**
	 * Also called from onDetachedFromWindow; with no scheduler it only logs.
	 */
	private void stopCharging() {
		synchronized(this) {
			LogStub.logMessage("View", "stopCharge");
			if (chargeScheduler != null) {
				if (chargeScheduler != null) {
					chargeScheduler.shutdown();
					chargeScheduler = null;
					chargeTask = null;
				}
			}
		}
	}
	
	// grows the charge fill step by step up to full, then restarts from the current level
    private void advanceChargeRect() {
    	
    	// Right edge of a full fill, the same formula at level 100. Bitmap 120, border 4, offsetX
    	// 40 gives 154.
    	int maxWidth = (int)(batteryBitmap.getWidth() - borderWidth * 2.5f
    			+ borderWidth + offsetX);
    	// Grows 5 px per tick; once at or past full, the next tick jumps back to the level's edge,
    	// so the fill loops. Level 50 with the numbers above restarts at 99 and takes 11 ticks to
    	// reach 154.
    	if(chargeRect.right < maxWidth) {
    		chargeRect.right += 5;
    	} else {
    		chargeRect.right = (int) ((batteryBitmap.getWidth() - borderWidth * 2.5f)
    				* (level / 100) + borderWidth + offsetX);
    	}
    	
    	// Clamps so the last step cannot pass the full edge.
    	chargeRect.right = (chargeRect.right <= maxWidth) ? chargeRect.right : maxWidth;
		
    	// postInvalidate is used because this runs on the scheduler thread, not the UI thread.
    	postInvalidate();
    }
    
    /**
     * Runs on the scheduler thread without taking this object's lock.
     */
    class RedrawTask implements Runnable {
		@Override
		public void run() {
			advanceChargeRect();
		}
	}
}
