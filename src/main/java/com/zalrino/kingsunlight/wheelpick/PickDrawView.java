/*
 * Draws a bitmap wheel, white or coloured, with a round indicator filled with the wheel pixel
 * under it, and switch and voice buttons along the bottom edge. On touch, a down may toggle a
 * button. A move projects the finger onto a fixed circle, turns its angle into a number and
 * reports the colour under the new spot. An up reports the last pick if a move was accepted.
 * updatePointer runs the angle mapping backwards to place the indicator from a value, and setRgb
 * uses it with getColor to fill a shared table of 100 colours. pointerX and pointerY, kept
 * relative to the view centre, are the state that drawing, sampling and touch share.
 */
package com.zalrino.kingsunlight.wheelpick;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.xm.xmsmarthome.R;

import java.util.Map;

public class PickDrawView extends View {

    private final String tag = "PickDrawView";

    /**
     * Drawn and sampled in place of the white wheel while rgbMode is true; getColor indexes it
     * with the white wheel's size.
     */
    private Bitmap colorWheelBitmap;
    // 亮度转盘
    private Bitmap whiteWheelBitmap;
    // 底座
    private Bitmap bottomBitmap;
    // 语音来源，开启情况的量
    private Bitmap voiceOpenBitmap;
    private Bitmap voiceCloseBitmap;
    // 语音来源框左右背景
    private Bitmap switchBackLeftBitmap;
    private Bitmap switchBackRightBitmap;
    // 开关的量
    private Bitmap switchOpenBitmap;
    private Bitmap switchCloseBitmap;
    // 指示标记所画的点，亮度盘所画的点，计算味位图的尺寸。
    private Paint bitmapPaint;
    private Paint drawPaint;
    // 指示标记中心所填充的颜色,扩散的环的颜色
    private Paint colorFillPaint, ringPaint;

    /**
     * Set from the white wheel bitmap in init and not changed afterwards; every position, radius
     * and hit test below is built from them.
     */
    private int viewWidth, viewHeight;

    // 滑动监听器
    private OnColorPickListener listener;

    private Context context;

    // 需要修改的量
    private float pointerX;
    /**
     * With pointerX, the indicator centre relative to the view centre, with screen y growing
     * downward; getColor adds half the view size back to index the bitmaps.
     */
    private float pointerY;
    /**
     * setLightValue maps 1..100 onto 55..255 here; only getLightValue reads it.
     */
    private int lightLevel;

    /**
     * Static, so the first instance that turns rgb mode on fills it with one colour per value
     * 1..100, and later instances skip the fill.
     */
    private static int[] colorTable = null;

    // 是否是彩灯
    private boolean rgbMode = false;
    /**
     * Set by each accepted move and cleared by the next up, so onColorSelected fires once per
     * gesture that really moved the indicator.
     */
    boolean valueDirty;
    // 底下是不是语音
    boolean voiceMode;
    // 语音开
    boolean voiceOpen;
    // 开关开
    boolean switchOpen;

    /**
     * 底下部分点击大小，颜色和值。
     */
    int value = 0;
    /**
     * Wheel pixel under the indicator at the last accepted move, reported on both move and
     * release.
     */
    int pickedColor = 0;
    /**
     * Recomputed on each drawIndicator call, so the sample taken in init lasts only until the
     * first draw.
     */
    private int pixelColor;

    /**
     * Every constructor ends in init, which must run before measuring because the view size comes
     * from a decoded bitmap.
     */
    public PickDrawView(Context context) {
        super(context, null, 0);
        init(context);
    }

    public PickDrawView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public PickDrawView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        this.whiteWheelBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.bg_wheel_white);
        this.colorWheelBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.bg_color_wheel);
        this.switchOpenBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.wheel_switch_open);
        this.switchCloseBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.wheel_switch_close);
        this.voiceOpenBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.wheel_voice_open);
        this.voiceCloseBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.wheel_voice_close);
        this.switchBackLeftBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.wheel_switch_back_left);
        this.switchBackRightBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.wheel_switch_back_right);
        this.bottomBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.wheel_bottom);

        // The white wheel's size becomes the view size, used for layout, hit tests and both
        // wheels' pixel lookups.
        viewHeight = whiteWheelBitmap.getHeight();
        viewWidth = whiteWheelBitmap.getWidth();

        bitmapPaint = new Paint();
        drawPaint = new Paint();

        colorFillPaint = new Paint();
        colorFillPaint.setStyle(Paint.Style.FILL);
        colorFillPaint.setColor(0xff223344);

        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        colorFillPaint.setAntiAlias(true);

        // 指示标记的初始位置，在最大亮点的地方。
        pointerX = viewWidth / 3 + viewWidth / 20;
        // The start point is the drag radius (width/3 + width/20) right of centre on the
        // horizontal axis; at width 300 that is 100 + 15 = 115.
        pointerY = 0;
        pixelColor = whiteWheelBitmap.getPixel(100, 100);
        // Top of the 55..255 range that setLightValue produces.
        lightLevel = 255;
    }

    /**
     * Layers go back to front: wheel, bottom controls, then the indicator, which translates the
     * canvas to the centre and so must stay last.
     */
    @Override
    public void onDraw(final Canvas canvas) {
        Log.v(tag, pointerX + "/" + pointerY);
        // The ring colour follows the wheel: a translucent green-blue (alpha 0x4D, about 30%) on
        // the white wheel, opaque white on the colour wheel.
        if (rgbMode == false) {
            canvas.drawBitmap(whiteWheelBitmap, 0, 0, drawPaint);
            ringPaint.setColor(0x4D00BFA5);	//设置扩散环的颜色,4D的数值为透明度
        } else {
            ringPaint.setColor(0xffffffff);
            canvas.drawBitmap(colorWheelBitmap, 0, 0, drawPaint);
        }

        // Voice layout: two back plates 20 pixels either side of the centre line, the voice button
        // on the left and the switch on the right, each lifted a quarter of its plate's height off
        // the bottom edge.
        if (voiceMode) {
            canvas.drawBitmap(
                    switchBackLeftBitmap,
                    (viewWidth / 2) - switchBackLeftBitmap.getWidth() - 20,
                    viewHeight - switchBackLeftBitmap.getHeight(), bitmapPaint);

            canvas.drawBitmap(switchBackRightBitmap, (viewWidth / 2) + 20,
                    viewHeight - switchBackRightBitmap.getHeight(), bitmapPaint);
            if (voiceOpen) {
                canvas.drawBitmap(
                        voiceOpenBitmap,
                        (viewWidth / 2) - voiceOpenBitmap.getWidth() - 40,
                        viewHeight - voiceOpenBitmap.getHeight()
                                - switchBackLeftBitmap.getHeight() / 4,
                        bitmapPaint);
            } else {
                canvas.drawBitmap(
                        voiceCloseBitmap,
                        (viewWidth / 2) - voiceCloseBitmap.getWidth() - 40,
                        viewHeight - voiceCloseBitmap.getHeight()
                                - switchBackLeftBitmap.getHeight() / 4,
                        bitmapPaint);
            }
            if (switchOpen) {
                canvas.drawBitmap(
                        switchOpenBitmap,
                        (viewWidth / 2) + switchOpenBitmap.getWidth() + 40,
                        viewHeight - switchOpenBitmap.getHeight()
                                - switchBackRightBitmap.getHeight() / 4,
                        bitmapPaint);
            } else {
                canvas.drawBitmap(
                        switchCloseBitmap,
                        (viewWidth / 2) + switchCloseBitmap.getWidth() + 40,
                        viewHeight - switchCloseBitmap.getHeight()
                                - switchBackRightBitmap.getHeight() / 4,
                        bitmapPaint);
            }
        } else {
            // 如果不是语音功能的开关
            canvas.drawBitmap(bottomBitmap,
                    (viewWidth / 2) - bottomBitmap.getWidth() / 2, viewHeight
                            - bottomBitmap.getHeight(), bitmapPaint);

            if (switchOpen) {
                canvas.drawBitmap(switchOpenBitmap,
                        (viewWidth / 2) - switchOpenBitmap.getWidth() / 2,
                        viewHeight - switchOpenBitmap.getHeight()
                                - bottomBitmap.getHeight() / 4, bitmapPaint);
            } else {
                canvas.drawBitmap(switchCloseBitmap,
                        (viewWidth / 2) - switchCloseBitmap.getWidth() / 2,
                        viewHeight - switchCloseBitmap.getHeight()
                                - bottomBitmap.getHeight()/4, bitmapPaint);
            }
        }

        drawIndicator(canvas);
        super.onDraw(canvas);
    }

    // 得到指示标记位置下的颜色。转盘颜色和彩灯颜色分别对应rgbMode否
    private int getColor() {

        // The pointer is centre-relative, so half the view size is added to get bitmap pixels; in
        // a 300x300 view a pointer at (115, 0) reads pixel (265, 150). The white wheel is read
        // even when the colour wheel's pixel is returned.
        int whitePixel = whiteWheelBitmap.getPixel(
                (int) (pointerX + viewWidth / 2),
                (int) (pointerY + viewHeight / 2));
        return rgbMode ? colorWheelBitmap.getPixel(
                (int) (pointerX + viewWidth / 2),
                (int) (pointerY + viewHeight / 2)) : whitePixel;
    }

    private void drawIndicator(Canvas canvas) {
        // Moves the origin to the view centre so the centre-relative pointer can be drawn
        // directly; the shift lasts for the rest of this onDraw.
        canvas.translate(viewWidth / 2, viewHeight / 2);

        pixelColor = getColor();

        colorFillPaint.setColor(pixelColor);
        Log.v(tag, "drawColorCite:r" + pixelColor);
        // 扩散的环的尺寸和填充颜色的尺寸，加起来正好是指示标记的尺寸
        canvas.drawCircle(pointerX, pointerY, viewWidth / 12,
                ringPaint);
        // The ring (radius width/12) lies under the fill (radius width/14), leaving a band of ring
        // colour; at width 300 the radii are 25 and 21.
        canvas.drawCircle(pointerX, pointerY, viewWidth / 14,
                colorFillPaint);
    }

    /*
     * 得到view的尺寸
     * @see android.view.View#onMeasure(int, int)
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Log.v(tag, "onmeasure");
        // The measure specs are ignored; the view is always the white wheel bitmap's size.
        setMeasuredDimension(viewWidth, viewHeight);
    }

    /**
     * 底下部分坐标的角度转值运算。 实现底下部分和转盘位移变化的关系。
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            // A down never moves the indicator. Inside the circle of radius width/2 about the
            // centre it only tests the bottom buttons; both tests reduce to y > viewHeight −
            // plateHeight, the plate's height above the bottom edge.
            case MotionEvent.ACTION_DOWN:
            // 在初始化过程中，我们得到图片的宽和高，同时
            // 也让触摸的范围被控制在图片的范围内。
            // 内心的两个圆心
            if (((x - viewWidth / 2) * (x - viewWidth / 2) + (y - viewHeight / 2)
                    * (y - viewHeight / 2)) <= (float) (viewWidth / 2) * (viewWidth / 2)) {

                // 转换开关
                if (voiceMode == false
                        && (Math.abs(x - viewWidth / 2) < switchBackRightBitmap
                        .getWidth() * 1 / 3)
                        && ((y - viewHeight / 2) > (viewHeight / 2) - switchBackRightBitmap
                        .getHeight())) {
                    // Plain layout hit, within a third of the plate width of the centre line:
                    // toggle, repaint, then report.
                    switchOpen = !switchOpen;
                    Log.v(tag, "ACTION_DOWN" + switchOpen);
                    invalidate();
                    if (listener != null) {
                        listener.onSwitchChanged(switchOpen);
                    }
                } else if ((Math.abs(x - viewWidth / 2) < switchBackRightBitmap
                        .getWidth() * 1 / 2)
                        && ((y - viewHeight / 2) > (viewHeight / 2) - switchBackRightBitmap
                        .getHeight())) {
                    // Reached in voice layout, and in plain layout when the tap missed the
                    // narrower third-width zone. Within half a plate width of centre, more than 40
                    // pixels right toggles the switch, left of centre toggles voice, and the 0..40
                    // strip right of centre does nothing.
                    if ((x - viewWidth / 2) > 40) {
                        switchOpen = !switchOpen;
                        Log.v(tag, "ACTION_DOWN" + switchOpen);
                        invalidate();
                        if (listener != null) {
                            listener.onSwitchChanged(switchOpen);
                        }
                    } else if ((x - viewWidth / 2) < 0) {
                        // 语音
                        voiceOpen = !voiceOpen;
                        Log.v(tag, "ACTION_DOWN" + switchOpen);
                        invalidate();
                        if (listener != null) {
                            listener.onVoiceChanged(voiceOpen);
                        }
                    }
                }
            } else {
                // 不在内心的大圆内
                if (x > viewWidth / 2 && x < viewWidth && y > 0
                        && y < viewHeight / 2) {
                    // 大圆以外的右上角区域不处理
                    return false;
                }
            }
            // A down that returns true keeps receiving the gesture's moves and up; the one false
            // case, a down outside the circle in the top-right quadrant, makes the view miss the
            // rest of that gesture.
            break;
            case MotionEvent.ACTION_MOVE:
                // Centre-relative finger position, then projected onto the drag circle so the
                // indicator rides its rim at any finger distance.
                float newX = x - viewWidth / 2;
                float newY = y - viewHeight / 2;

                // 底下部分最大半径
                float radius = viewWidth / 3 + viewWidth / 20;
                Map<String, Object> map = WheelGeometry.projectOntoCircle(newX, newY, radius);
                newX = (Float) map.get("x");
                newY = (Float) map.get("y");

                // 底下部分直线与最大半径交点的纵坐标 ，底下部分在右下1/8圆的都是无效点击区域
                double outNum = radius / Math.sqrt(2);

                // outNum is the 45-degree coordinate on the circle (radius/√2, about 81.3 at
                // radius 115). Points whose y is at least that, the bottom quarter of the rim, are
                // refused and leave pointer, value and colour as they were.
                if (newY < outNum) {
                    this.pointerX = newX;
                    this.pointerY = newY;
                } else {
                    return false;
                }

                // 算出周角，
                double angle = Math.acos(1 - ((pointerX - outNum) * (pointerX - outNum) + (pointerY - outNum)
                                * (pointerY - outNum) )/ (2.0f * radius * radius)) * 180
                                / Math.PI;
                // The angle is measured from (outNum, outNum), the lower-right end of the gap, by
                // the law of cosines on the chord: cos θ = 1 − d²/(2r²). That gives 45 at the
                // right and 135 at the top; acos stops at 180 at the upper-left, so points further
                // round (x < −outNum) become 360 − θ, reaching 225 at the left and 270 at the
                // gap's lower-left end.
                if (pointerX < -outNum) {
                    // 第三象限
                    angle = 360 - angle;
                }

                //角度转值。首尾为1和100 。千万不要没事右移运算1
                value = (int)((1 + (angle - 1) / 266 * (100 - 1))
                        * (100 / 100));

                // The angle was mapped linearly, 1 to 1 and 267 to 100, and truncated (the 100/100
                // factor is 1); 135 degrees gives 1 + 134/266·99 ≈ 50.9, so 50. The colour is then
                // sampled at the new spot.
                pickedColor = getColor();
                Log.v(tag, "ACTION_MOVE," + angle + ":" + value);
                // value is stored inverted for onColorSelected, while onColorMoved is passed 100 −
                // value, the uninverted number; at 45 degrees the raw result is 17, so moves
                // report 17 and the release reports 83.
                value = 100 - value;
                if (listener != null) {
                    listener.onColorMoved(pickedColor, 100 - value);
                }

                // Marks an accepted move so the next up reports it, and redraws the indicator at
                // its new spot.
                valueDirty = true;
                this.invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Only a gesture with an accepted move reports; button taps and refused moves
                // leave the flag false.
                if (valueDirty) {
                    valueDirty = false;
                    if (listener != null) {
                        listener.onColorSelected(pickedColor, value);
                    }
                    Log.e("ACTION_UP", pickedColor + " " + value + "");
                }
                break;
            default:
                break;
        }
        return true;
    }

    // 更新底下指示标记的坐标位置。在底下拖动到首尾值和handler传过来的改变值的时候调用
    public void updatePointer(int value) {

        int out = 100;
        // Inverse of the drag mapping in integer arithmetic: v 1 gives 267, v 50 gives 49·269/99 =
        // 133, plus 1 = 134, and v 99 gives 1. v 100 gives −1, which no branch below matches, so
        // the indicator stays put.
        double angle = (out - value - 1) * 269 / (100 - 1) + 1;

        // Same radius as the drag code, so positions set here match ones a drag would reach.
        float radius = viewWidth / 3 + viewWidth / 20;
        // 计算出弦长，即旋转角度
        double distance = Math.sqrt(2.0f * radius * radius - 2.0f * radius
                * radius * Math.cos(Math.PI * angle / 180));

        // 第一象限
        if (angle <= 45) {
            // Each branch turns the angle from the gap end into a polar angle about the horizontal
            // axis and flips signs for its quarter: 0 lands at (outNum, outNum), 45 at (radius,
            // 0).
            double realAngle = 45 - angle;

            double newX = radius * Math.cos(Math.PI * realAngle / 180);
            double newY = radius * Math.sin(Math.PI * realAngle / 180);

            this.pointerX = (float) newX;
            this.pointerY = (float) newY;
        }
        // 第二象限
        if (angle > 45 && angle <= 135) {
            // 45..135 runs from the right edge up to the top, so y is negated to go upward.
            double realAngle = angle - 45;

            double newX = radius * Math.cos(Math.PI * realAngle / 180);
            double newY = radius * Math.sin(Math.PI * realAngle / 180);

            this.pointerX = (float) newX;
            this.pointerY = (float) newY * -1;
        }

        // 第三象限
        if (angle > 135 && angle <= 225) {
            // 135..225 uses 225 − angle with both signs flipped: 135 gives the top, 225 the left
            // edge.
            double realAngle = 180 - (angle - 45);

            double newX = radius * Math.cos(Math.PI * realAngle / 180);
            double newY = radius * Math.sin(Math.PI * realAngle / 180);

            this.pointerX = (float) newX * -1;
            this.pointerY = (float) newY * -1;
        }

        // 第四象限
        if (angle > 225 && angle <= 270) {
            // 225..270 runs down from the left edge to the gap's lower-left end, so only x is
            // negated.
            double realAngle = angle - 225;

            double newX = radius * Math.cos(Math.PI * realAngle / 180);
            double newY = radius * Math.sin(Math.PI * realAngle / 180);

            this.pointerX = (float) newX * (-1);
            this.pointerY = (float) newY;
        }
        Log.v("", distance + ":" + angle);
    }

    public int getLightValue() {
        return lightLevel;
    }

    /**
     * 对亮度值修改，用到Handler的话，必须要重绘的
     *
     * @param value
     */
    public void setLightValue(int value) {
        // Integer rescale of 1..100 onto 55..255; 50 gives 55 + 49·200/99 = 55 + 98 = 153. Inputs
        // outside 1..100 are not clamped; 0 gives 53.
        this.lightLevel = (int) (55 + (value - 1) * (255 - 55) / (100 - 1));
        Log.v("", "" + value);
        this.invalidate();
    }

    /**
     * 调用此用于底下部分本身状态的切换
     *
     * @param value
     */
    public void setSwitch(boolean value) {
        // Sets the state without calling onSwitchChanged, unlike a tap.
        this.switchOpen = value;
        this.invalidate();
    }

    /**
     * 转盘显示彩灯还是原灯
     *
     * @param value
     */
    public void setRgb(boolean value) {

        this.rgbMode = value;
        // rgbMode is set first so getColor samples the colour wheel. For each value 1..100 the
        // indicator is moved with updatePointer and the colour under it stored; updatePointer(100)
        // moves nothing, so slot 99 repeats slot 98 and the indicator is left at value 99's spot.
        if (value && colorTable == null) {
            // 第一引用第一个调用Rgb的值
            Log.e("View", "111111111111111111111111111111");
            colorTable = new int[100];
            for (int i = 1; i <= 100; i++) {
                updatePointer(i);
                colorTable[i - 1] = getColor();
            }
        }
    }

    public void setisVoice(boolean value) {
        this.voiceMode = value;
        this.invalidate();
    }

    public OnColorPickListener getOnPickInterface() {
        return listener;
    }

    /**
     * May be null; every callback site checks first.
     */
    public void setOnPickInterface(OnColorPickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Frees every bitmap decoded in init once the view leaves its window.
        recycleBitmap(whiteWheelBitmap);
        recycleBitmap(colorWheelBitmap);
        recycleBitmap(bottomBitmap);
        recycleBitmap(switchOpenBitmap);
        recycleBitmap(switchCloseBitmap);
        recycleBitmap(voiceOpenBitmap);
        recycleBitmap(voiceCloseBitmap);
        recycleBitmap(switchBackLeftBitmap);
        recycleBitmap(switchBackRightBitmap);
        super.onDetachedFromWindow();
    }

    private void recycleBitmap(Bitmap b) {
        if (b != null) {
            b.recycle();
        }
    }
}
