/*
 * Transparent overlay surface for a video view: one-finger swipes become camera PTZ commands sent
 * through FunSDK, vertical swipes at the left or right edge change screen brightness or music
 * volume, and two-finger pinches become zoom commands. setBitmaps must run first, because it
 * registers the surface callback, loads the eight arrow bitmaps and reads the audio and brightness
 * baselines from the current activity. Callers feed touches through onGestureStart, onGestureMove
 * and onGestureEnd in that order. gestureMode, isPTZing, ptzDirection and the pending delayed stop
 * carry state between those calls.
 */
package com.mobile.myeye.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.util.concurrent.ArrayBlockingQueue;
import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.mobile.myeye.data.DeviceManager;
import com.mobile.myeye.utils.CustomToast;
import com.ui.dialog.ProgressHelper;
import com.xm.xmsmarthome.R;

import java.util.Iterator;
import java.util.Queue;

public class MyDirection extends SurfaceView implements ScaleGestureDetector.OnScaleGestureListener,
		SurfaceHolder.Callback, IFunSDKResult {
	private Context mContext;
	private float touchDownX;
	private float touchDownY;
	private long touchDownTime;
	private long touchUpTime;
	/**
	 * Direction last derived from a swipe or pinch; it is both the arrow to draw and the direction
	 * argument of DevPTZControl, so it takes the constants below.
	 */
	private int ptzDirection;
	/**
	 * Arrow currently drawn; -1 (NONE) means the overlay is cleared.
	 */
	private int currentDirection = -1;
	/**
	 * -1 means not yet registered; surfaceCreated registers only while it is -1.
	 */
	private int sdkHandle = -1;
	private SurfaceHolder surfaceHolder;

	// 方向值，以箭头图片绘制的位置命名
	private final int DOWN = 0;
	/**
	 * Values 0 to 7 double as indexes into mBitmaps, so the array passed to setBitmaps needs at
	 * least eight ids in this order; onGestureMove only ever produces DOWN, UP, RIGHT and LEFT.
	 */
	private final int UP = 1;
	private final int RIGHT = 2;
	private final int LEFT = 3;
	private final int LEFT_UP = 4;
	private final int LEFT_DOWN = 5;
	private final int RIGHT_UP = 6;
	private final int RIGHT_DOWN = 7;
	private final int NONE = -1;
	/**
	 * OUT and ADD are zoom directions chosen by pinches; drawDirection has no case for them, so
	 * they draw nothing.
	 */
	private final int OUT = 8;
	private final int ADD = 9;

	private int viewWidth;
	private int viewHeight;
	private Bitmap[] mBitmaps;
	private int[] bitmapId;
	private Paint mPaint;

	private int videoScale = 1;
	/**
	 * 当前手势模式：0 未确定，1 云台控制，2 音量控制，3 亮度控制
	 */
	private int gestureMode = 0;

	private Window mWindow;
	private WindowManager.LayoutParams lp;
	private AudioManager audioManager;
	private int maxVolume;
	private float maxBrightness;

	private boolean isPTZing; // PTZ正在移动，等待停止
	private final Handler mPtzHandler = new Handler();
	/**
	 * Delayed stop posted by onGestureEnd after a short swipe; it clears itself when it runs, and
	 * onGestureMove runs it early if a new swipe starts first.
	 */
	private Runnable mPendingStop;
	private boolean ptzDisabled; // 云台控制被禁用
	private ScaleGestureDetector mScaleDetector;
	/**
	 * Recent pinch scale factors, at most 10, used by setScaleQueue for a majority vote on zoom
	 * direction.
	 */
	private Queue<Float> mScaleQueue;
	/**
	 * Brightness baseline in 0..1 that vertical swipes are added to; re-read at the end of each
	 * brightness or volume gesture.
	 */
	private float curBrightness = 0.5f;
	/**
	 * Music stream volume baseline in volume steps, kept the same way as curBrightness.
	 */
	private int streamVolume;

	public void setVideoScale(int videoscale) {
		videoScale = videoscale;
	}

	public void setDisablePTZ(boolean isDisable) {
		this.ptzDisabled = isDisable;
	}

	public MyDirection(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public MyDirection(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		viewHeight = this.getHeight();
		viewWidth = this.getWidth();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The surface takes the view's size, so the gesture bounds follow either callback.
		viewWidth = w;
		viewHeight = h;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (sdkHandle == -1) {
			sdkHandle = FunSDK.RegUser(this);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	private void initView() {
		surfaceHolder = this.getHolder();
		surfaceHolder.addCallback(this);
		// Drawing on top with a translucent format lets the arrows sit over the video and lets
		// clearCanvas erase back to transparent.
		this.setZOrderOnTop(true);
		surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);

		mPaint = new Paint();
		mPaint.setAntiAlias(true); // 抗锯齿
		mPaint.setStrokeWidth(10f);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(Color.RED);

		mBitmaps = new Bitmap[8];
		Resources res = this.getResources();
		// Index i must hold the bitmap for direction constant i, since drawDirection looks bitmaps
		// up by direction.
		for (int i = 0; i < 8; i++) {
			mBitmaps[i] = BitmapFactory.decodeResource(res, bitmapId[i]);
		}

		mScaleDetector = new ScaleGestureDetector(mContext, this);
		// With a fixed capacity of 10, offer fails once the queue is full, which setScaleQueue
		// uses to drop the oldest value.
		mScaleQueue = new ArrayBlockingQueue<Float>(10);

		// Needs a current activity at call time; lp holds the window attributes that
		// adjustBrightness changes and writes back with setAttributes.
		mWindow = ProgressHelper.getCurrentActivity().getWindow();
		if (mWindow != null) {
			lp = mWindow.getAttributes();
		}

		audioManager = (AudioManager) ProgressHelper.getCurrentActivity().getSystemService(Context.AUDIO_SERVICE);
		streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		try {
			// 系统亮度取值范围为 0~255
			curBrightness = Settings.System.getInt(ProgressHelper.getCurrentActivity().getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS) / 255f;
			// For example a setting of 51 gives 0.2; if the setting is missing, the 0.5 default
			// stays.
			Log.e("View", "curBrightness:" + curBrightness);
		} catch (Settings.SettingNotFoundException e1) {
			e1.printStackTrace();
		}

		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		maxBrightness = 1f;
	}

	public void setBitmaps(int[] id) {
		bitmapId = id;
		initView();
	}

	/**
	 * 更新方向
	 */
	private void redraw() {
		// Skipped while PTZ is disabled so no arrow appears; lockCanvas returns null when the
		// surface is not ready, and then the frame is dropped.
		if (!ptzDisabled) {
			Canvas mCanvas = surfaceHolder.lockCanvas();
			Log.i("MyDirection", "Mydirection---->" + "canvas" + mCanvas + "mSurfaceHolder--->" + surfaceHolder);
			if (mCanvas != null) {
				drawDirection(mCanvas);
				surfaceHolder.unlockCanvasAndPost(mCanvas);
			}
		}
	}

	/**
	 * 在Canvas上画图片
	 * 
	 * @param c
	 */
	private void drawDirection(Canvas c) {
		switch (currentDirection) {
		case NONE:
			clearCanvas(c);
			break;
		case DOWN:
			// Each case places the bitmap for its direction at the matching edge or corner; the
			// centring uses integer division, so a width of 1080 gives x = 513 here.
			c.drawBitmap(mBitmaps[currentDirection], (viewWidth - 53) / 2, (viewHeight - 75), mPaint);
			break;
		case UP:
			c.drawBitmap(mBitmaps[currentDirection], (viewWidth - 53) / 2, 20f, mPaint);
			break;
		case RIGHT:
			c.drawBitmap(mBitmaps[currentDirection], viewWidth - 75, (viewHeight - 53) / 2, mPaint);
			break;
		case LEFT:
			c.drawBitmap(mBitmaps[currentDirection], 20f, (viewHeight - 53) / 2, mPaint);
			break;
		case LEFT_UP:
			c.drawBitmap(mBitmaps[currentDirection], 20f, 20f, mPaint);
			break;
		case LEFT_DOWN:
			c.drawBitmap(mBitmaps[currentDirection], 20f, (viewHeight - 75), mPaint);
			break;
		case RIGHT_UP:
			c.drawBitmap(mBitmaps[currentDirection], viewWidth - 75, 20f, mPaint);
			break;
		case RIGHT_DOWN:
			c.drawBitmap(mBitmaps[currentDirection], viewWidth - 75, viewHeight - 75, mPaint);
			break;

		default:
			break;
		}

	}

	public void setDirection(int direction) {
		currentDirection = direction;
		redraw();
	}

	private void clearCanvas(Canvas c) {
		Paint p = new Paint();
		// CLEAR sets every pixel of the surface to transparent, which removes the arrow.
		p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		c.drawPaint(p);
		p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		this.invalidate();
	}

	/**
	 * 滑动开始触发， 记录按压坐标和按下时间
	 * 
	 * @param isPrivew
	 *            状态
	 * @param x
	 * @param y
	 */
	public void onGestureStart(boolean isPrivew, float x, float y) {
		// Anchor point and time for the offsets in onGestureMove and for the short-press test in
		// onGestureEnd; isPrivew is not used here.
		touchDownX = x;
		touchDownY = y;
		touchDownTime = System.currentTimeMillis();
	}

	/**
	 * 滑动过程中触发
	 * 
	 * @param isPrivew
	 * @param x
	 * @param y
	 */
	public void onGestureMove(boolean isPrivew, float x, float y) {
		float xOffset = Math.abs(x - touchDownX);
		float yOffset = Math.abs(y - touchDownY);

		// A gradient above 1.5 counts as vertical: dx 40 and dy 70 give 1.75, so UP or DOWN; dx 60
		// and dy 60 give 1.0, so LEFT or RIGHT. If x or y equals the anchor exactly, none of the
		// four branches below match and ptzDirection keeps its previous value.
		float gradient = yOffset / xOffset; // 计算移动的梯度

		// Nothing happens until the finger is at least 50 px from the anchor on either axis.
		if (yOffset >= 50f || xOffset >= 50f) {
			if (y > touchDownY && x > touchDownX) { // 向右下滑动
				if (gradient > 1.5) { // 变速方向向下
					ptzDirection = DOWN;
				} else { // 变速方向向右
					ptzDirection = RIGHT;
				}

			} else if (y > touchDownY && x < touchDownX) { // 向左下滑动
				if (gradient > 1.5) { // 变速方向向下
					ptzDirection = DOWN;
				} else { // 变速方向向左
					ptzDirection = LEFT;
				}

			} else if (y < touchDownY && x < touchDownX) { // 向左上滑动
				if (gradient > 1.5) { // 变速方向向上
					ptzDirection = UP;
				} else { // 变速方向向左
					ptzDirection = LEFT;
				}

			} else if (y < touchDownY && x > touchDownX) { // 向右上滑动
				if (gradient > 1.5) { // 变速方向向上
					ptzDirection = UP;
				} else { // 变速方向向右
					ptzDirection = RIGHT;
				}

			}

			System.out.println("mPTZDirection:" + ptzDirection);
			// The first move past the threshold only picks gestureMode in the default case; the
			// chosen action starts with the following move events.
			switch (gestureMode) {
			case 1:
				if (isPrivew) {
					// Starts at most one PTZ movement per gesture: isPTZing stays true until the
					// release, so later direction changes within the same swipe are not sent.
					if (!isPTZing && !ptzDisabled) {
						// A stop still pending from the previous swipe is cancelled and sent at
						// once, so the earlier movement ends before the new one starts.
						if (mPendingStop != null) {
							mPtzHandler.removeCallbacks(mPendingStop);
							mPendingStop.run();
						}
						setDirection(ptzDirection);
						FunSDK.DevPTZControl(sdkHandle, DeviceManager.getInstance().currentDevId, 0, ptzDirection,
								0, 4, 0);
						isPTZing = true;
					}
				}
				break;
			case 2:
				// Moving up gives a positive offset and raises the volume. When adjustVolume
				// clamps at a limit it returns true and the anchor moves to y, so reversing then
				// changes the value at once instead of first retracing the overshoot.
				if (adjustVolume(touchDownY - y)) {
					touchDownY = y;
				}
				break;

			case 3:
				// Same clamping and re-anchoring as for volume.
				if (adjustBrightness(touchDownY - y)) {
					touchDownY = y;
				}
				break;

			default:
				// A vertical swipe whose current x lies in the left sixth controls brightness and
				// in the right sixth volume; a width of 1080 gives x ≤ 180 and x ≥ 900. Everything
				// else is PTZ.
				if (ptzDirection == DOWN || ptzDirection == UP) {
					if (x <= viewWidth / 6) {
						gestureMode = 3;
					} else if (x >= viewWidth * 5 / 6) {
						gestureMode = 2;
					} else {
						gestureMode = 1;
					}
				} else {
					gestureMode = 1;
				}
				break;
			}
		}
	}

	/**
	 * 每次手指抬起都会触发 设置 1，云台控制 2，音量控制 3，亮度控制
	 * 
	 * @param isPrivew
	 * @param x
	 * @param y
	 */
	public void onGestureEnd(boolean isPrivew, float x, float y) {
		float xOffset = Math.abs(x - touchDownX);
		float yOffset = Math.abs(y - touchDownY);

		float widthFraction = xOffset / viewWidth;
		float heightFraction = yOffset / viewHeight;

		// Unlike onGestureMove, this compares offsets as fractions of the view size: on a 1200x600
		// view, 300 px across and 150 px down give 0.25 each, a gradient of 1.0, so horizontal.
		float gradient = heightFraction / widthFraction; // 计算移动的梯度

		// Because onScale also sets isPTZing, a release after a pinch takes this path too and
		// stops with the zoom direction.
		if (isPrivew && isPTZing) {
			if (ptzDisabled) {
				// If PTZ was disabled during the swipe, the stop is sent at once, without the
				// delay logic or a redraw.
				FunSDK.DevPTZControl(sdkHandle, DeviceManager.getInstance().currentDevId, 0, ptzDirection, 1,
						4, 0);
				isPTZing = false;
				gestureMode = 0;
				return;
			}
			touchUpTime = System.currentTimeMillis();

			// 如果按压时间小于1000ms 则按滑动距离延时发送stop指令
			if (touchUpTime - touchDownTime < 1000) {

				long stopDelay;
				// The stop is delayed in proportion to swipe length: 300 px across a 1200 px width
				// gives widthFraction 0.25 and 750 ms; a vertical swipe over half the height also
				// gives 750 ms.
				if (gradient > 1.5) {
					stopDelay = (long) (1500f * (heightFraction));
				} else {
					stopDelay = (long) (3000f * (widthFraction));
				}

				System.out.println("ptz_time:" + stopDelay);

				// The Handler binds to the Looper of the thread that created this view. The runnable
				// uses the direction captured here.
				final int stopDirection = ptzDirection;
				mPendingStop = new Runnable() {

					@Override
					public void run() {
						mPendingStop = null;
						FunSDK.DevPTZControl(sdkHandle, DeviceManager.getInstance().currentDevId, 0,
								stopDirection, 1, 4, 0);
					}
				};
				mPtzHandler.postDelayed(mPendingStop, stopDelay);

			} else {
				// A hold of 1000 ms or more stops as soon as the finger lifts.
				FunSDK.DevPTZControl(sdkHandle, DeviceManager.getInstance().currentDevId, 0, ptzDirection, 1,
						4, 0);
			}

			// The arrow is cleared right away, even while the stop is still delayed.
			setDirection(NONE);
			isPTZing = false;

		} else if (gestureMode != 1) {
			if (ProgressHelper.getCurrentActivity() == null)
				return;
			ViewGroup viewGroup = (ViewGroup) ProgressHelper.getCurrentActivity().findViewById(
					R.id.mywndviews);
			if (viewGroup != null) {
				CustomToast.getInstance(ProgressHelper.getCurrentActivity(), viewGroup).hide();
			}

			// Re-reads the baselines so the next swipe starts from the values actually set; a
			// screenBrightness of -1 means the window follows the system setting, which is then
			// read on its 0..255 scale.
			streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			try {
				curBrightness = lp.screenBrightness == -1 ? Settings.System.getInt(
						ProgressHelper.getCurrentActivity().getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS) / 255f : lp.screenBrightness;
			} catch (Settings.SettingNotFoundException e1) {
				e1.printStackTrace();
			}
		}
		// Every release returns to the undecided mode, so each gesture picks its mode afresh.
		gestureMode = 0;

	}

	@Override
	public int OnFunSDKResult(Message msg, MsgContent msgContent) {
		// SDK results are ignored.
		return 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = false;
		if (!ptzDisabled) {
			// Two or more fingers go to the scale detector. Single-finger events are not turned
			// into gestures here; the onGesture methods get them from callers.
			if (event.getPointerCount() >= 2) {
				if (mScaleDetector != null) {
					mScaleDetector.onTouchEvent(event);
				}
				return super.onTouchEvent(event);
			} else {
				Log.i("MyDirection", "Mydirection---->" + event.getPointerCount() + "event-->" + event.getAction());
				result = super.onTouchEvent(event);
			}
		} else {
			result = super.onTouchEvent(event);
		}
		return result;
	}

	/**
	 * 缓存缩放值，并按多数值决定变焦方向
	 * 
	 * @param factor 每次缩放的变化值
	 */
	private void setScaleQueue(float factor) {
		// offer fails only when 10 values are held; the oldest is then dropped, so the queue keeps
		// the latest ten.
		if (!mScaleQueue.offer(factor)) {
			mScaleQueue.poll();
			mScaleQueue.offer(factor);
		}
		int addVotes = 0;
		int outVotes = 0;

		Iterator<Float> it = mScaleQueue.iterator();
		while (it.hasNext()) {
			if (it.next() >= 1.0f) {
				addVotes++;
			} else {
				outVotes++;
			}
		}
		// Needs a strict majority of the current size: with 10 values, 6 for one side; a 5 to 5
		// split matches neither branch, and the previous ptzDirection is sent again.
		if (addVotes > mScaleQueue.size() / 2) {
			ptzDirection = ADD;
		} else if (outVotes > mScaleQueue.size() / 2) {
			ptzDirection = OUT;
		}
		FunSDK.DevPTZControl(sdkHandle, DeviceManager.getInstance().currentDevId, 0, ptzDirection, 0, 80, 0);
		isPTZing = true;
		Log.e("View", "setScaleQueue");
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		// The first six scale events (size 0 to 5 before offering) each send a zoom command from
		// their own factor. Nothing here empties the queue, so after that every event goes through
		// the vote in setScaleQueue, in later pinches too.
		if (mScaleQueue.size() <= 5) {
			mScaleQueue.offer(detector.getScaleFactor());

			// A factor of 1.0 or more, meaning the fingers spread or stay put, counts as ADD.
			if (detector.getScaleFactor() >= 1.0f) {
				ptzDirection = ADD;
			} else {
				ptzDirection = OUT;
			}
			FunSDK.DevPTZControl(sdkHandle, DeviceManager.getInstance().currentDevId, 0, ptzDirection, 0, 80, 0);
			isPTZing = true;
			Log.e("View", "onScale");
		} else {
			setScaleQueue(detector.getScaleFactor()); // 这个interval目前设置为5
		}
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {

	}

	private boolean adjustBrightness(float yOffset) {
		boolean result = false;
		if (viewHeight > 0) {
			// The swipe's share of the view height is added to the baseline: with height 600 and
			// baseline 0.5, 150 px up gives 0.75, shown as 75%. Values outside 0..maxBrightness
			// are clamped, and the baseline is set to that limit so the caller can re-anchor.
			float brightness = (yOffset / viewHeight) + curBrightness;

			if (brightness < 0) {
				curBrightness = 0;
				brightness = curBrightness;
				result = true;
			} else if (brightness > maxBrightness) {
				curBrightness = maxBrightness;
				brightness = maxBrightness;
				result = true;
			}

			// Changes only this window's brightness, not the system setting.
			lp.screenBrightness = brightness;
			mWindow.setAttributes(lp);
			// The toast is shown in this view's grandparent, so the view must be nested at least
			// two levels deep.
			CustomToast.getInstance(ProgressHelper.getCurrentActivity(), (ViewGroup) getParent().getParent())
					.show(mContext.getString(R.string.Brightness),
							(int) (brightness * 100f) + "%");
		}
		return result;
	}

	private boolean adjustVolume(float yOffset) {
		boolean result = false;

		if (viewHeight > 0) {
			// Scaled to volume steps and truncated: with height 600 and maxVolume 15, 200 px up
			// adds 5 steps; a baseline of 7 gives 12, shown as 12 * 100 / 15 = 80%.
			int volume = (int) ((yOffset / viewHeight) * maxVolume) + streamVolume;

			if (volume < 0) {
				result = true;
				streamVolume = 0;
				volume = streamVolume;
			} else if (volume > maxVolume) {
				result = true;
				streamVolume = maxVolume;
				volume = streamVolume;
			}

			// Flags 0 sets the volume without showing the system volume UI.
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
			CustomToast.getInstance(ProgressHelper.getCurrentActivity(), (ViewGroup) getParent().getParent()).show(
					mContext.getString(R.string.Volume),
					volume * 100 / maxVolume + "%");
		}
		return result;
	}

	/**
	 * After this, audioManager is null, so gesture methods must not run. The -2 handle blocks
	 * registering again.
	 */
	public void onDestory() { // 在Activity destroy时，需要取消注册该用户。
		FunSDK.UnRegUser(sdkHandle);
		audioManager = null;
		mContext = null;
		sdkHandle = -2;
	}
}
