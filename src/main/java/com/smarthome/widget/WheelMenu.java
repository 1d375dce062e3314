/*
 * Shows a wheel image that the user turns by dragging, and reports which of divCount equal sectors
 * ends up selected. WheelTouchListener turns each touch into an angle around the view centre
 * through angleFromTouch and turns the image with rotateWheel, which post-rotates the shared
 * rotationMatrix and adds to currentAngle. On release, that angle is reduced to whole sectors to
 * update top and selectedPosition. onSizeChanged scales the bitmap to the view and, on its first
 * run, samples a 360-entry colour table from the bitmap's rim, which findClosestColorIndex
 * searches. setWheelImage must run before the first size change, and setDivCount before the first
 * release.
 */
package com.smarthome.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class WheelMenu extends ImageView {
    /**
     * Keeps only the touch angle of the previous event, so each move turns the wheel by the angle
     * swept since then.
     */
    private class WheelTouchListener implements OnTouchListener {
        private double lastAngle;

        private WheelTouchListener() {
        }

        /**
         * Returning true for every action, ACTION_DOWN included, consumes the gesture, so the view
         * keeps receiving the move and up events that follow.
         */
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    this.lastAngle = WheelMenu.this.angleFromTouch(event.getX(), event.getY());
                    if (WheelMenu.this.wheelChangeListener != null) {
                        WheelMenu.this.wheelChangeListener.onDragStateChanged(true);
                        break;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (WheelMenu.this.wheelChangeListener != null) {
                        WheelMenu.this.wheelChangeListener.onDragStateChanged(false);
                    }
                    // Java's remainder keeps the sign, so a wheel turned backwards is brought into
                    // [0, 360) here: -30 stays -30 and then becomes 330.
                    WheelMenu.this.currentAngle = WheelMenu.this.currentAngle % 360.0d;
                    if (WheelMenu.this.currentAngle < 0.0d) {
                        WheelMenu.this.currentAngle = WheelMenu.this.currentAngle + 360.0d;
                    }
                    // Counts the whole sectors turned and moves top back by that many; divCount is
                    // added first so the remainder is not negative. With divCount 8 (divAngle 45),
                    // top 0 and currentAngle 100: sectValue is 2 and top becomes 6. currentAngle
                    // keeps 10, snapping turns the wheel by 22 - 10 = 12 degrees and sets
                    // currentAngle to 22, and selectedPosition becomes 5.
                    int sectValue = (int) (WheelMenu.this.currentAngle / ((double) WheelMenu.this.divAngle));
                    WheelMenu.this.top = ((WheelMenu.this.divCount + WheelMenu.this.top) - sectValue) % WheelMenu.this.divCount;
                    WheelMenu.this.currentAngle = WheelMenu.this.currentAngle % ((double) WheelMenu.this.divAngle);
                    if (WheelMenu.this.snapToCenter) {
                        WheelMenu.this.rotateWheel((float) (((double) (WheelMenu.this.divAngle / 2)) - WheelMenu.this.currentAngle));
                        WheelMenu.this.currentAngle = (double) (WheelMenu.this.divAngle / 2);
                    }
                    // The selected sector is the one before top, wrapping from 0 to the last
                    // sector.
                    if (WheelMenu.this.top == 0) {
                        WheelMenu.this.selectedPosition = WheelMenu.this.divCount - 1;
                    } else {
                        WheelMenu.this.selectedPosition = WheelMenu.this.top - 1;
                    }
                    if (WheelMenu.this.wheelChangeListener != null) {
                        WheelMenu.this.wheelChangeListener.onItemSelected(WheelMenu.this.colorTable[WheelMenu.this.selectedPosition], WheelMenu.this.selectedPosition);
                        break;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    double currentAngle = WheelMenu.this.angleFromTouch(event.getX(), event.getY());
                    // The difference is reversed because angleFromTouch counts counter-clockwise,
                    // while a positive Matrix rotation turns the image clockwise on screen. A drag
                    // from 90 to 80 degrees turns the wheel by +10, clockwise, following the
                    // finger.
                    WheelMenu.this.rotateWheel((float) (this.lastAngle - currentAngle));
                    this.lastAngle = currentAngle;
                    if (WheelMenu.this.wheelChangeListener != null) {
                        WheelMenu.this.wheelChangeListener.onDragStateChanged(true);
                        break;
                    }
                    break;
            }
            return true;
        }
    }

    /**
     * onDragStateChanged(true) fires on the press and on every move, and false fires on release
     * before the selection is worked out; onItemSelected follows each release.
     */
    public interface WheelChangeListener {
        void onDragStateChanged(boolean dragging);

        void onItemSelected(int color, int position);
    }

    /**
     * Sector index, moved back on each release by the whole sectors turned; selectedPosition is
     * derived from it.
     */
    private int top;
    private Bitmap wheelBitmap;
    private Bitmap scaledBitmap;
    private Bitmap maskBitmap;
    private Context context;
    /**
     * Degrees turned by rotateWheel since the last release; each release reduces it to the offset
     * within one sector.
     */
    private double currentAngle;
    private Matrix rotationMatrix;
    private boolean snapToCenter = true;
    private WheelChangeListener wheelChangeListener;
    private int divCount;
    private int divAngle;
    private int viewHeight;
    private int viewWidth;
    private int[] colorTable = null;
    /**
     * Offsets of the colour sample point from the bitmap centre, written by updateColorOffsets and
     * then read by getColor.
     */
    private float colorOffsetY;
    private float colorOffsetX;
    private Rect bounds = new Rect();
    private PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Paint paint = new Paint();
    private PorterDuffXfermode multiplyXfermode;
    private boolean enabled = true;
    private int selectedPosition;
    public WheelMenu(Context context, AttributeSet aSet) {
        super(context, aSet);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        this.paint.setAntiAlias(true);
        this.maskBitmap = null;
        this.multiplyXfermode = new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY);
        this.initialize(context);
    }


    private void initialize(Context aContext) {
        this.context = aContext;
        // ImageView applies the image matrix only in MATRIX scale type, so both rotation and
        // centring depend on this.
        this.setScaleType(ScaleType.MATRIX);
        this.selectedPosition = 0;
        if (this.rotationMatrix == null) {
            this.rotationMatrix = new Matrix();
            this.rotationMatrix.setRotate(0.0f);
        } else
            this.rotationMatrix.reset();
        this.setOnTouchListener(new WheelTouchListener());
    }

    public void setWheelChangeListener(WheelChangeListener aListener) {
        this.wheelChangeListener = aListener;
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    /**
     * Integer division: 7 sectors give 51 degrees each, and a count of zero throws
     * ArithmeticException. The start angle is minus half a sector, which is -22 for 8 sectors.
     */
    public void setDivCount(int aDivCount) {
        this.divCount = aDivCount;
        this.divAngle = 360 / aDivCount;
        this.currentAngle = (double) ((this.divAngle / 2) * -1);
    }

    public void setSnapToCenterFlag(boolean snapToCenter) {
        this.snapToCenter = snapToCenter;
    }

    /**
     * Values outside 0 to divCount - 1 are ignored, so this must follow setDivCount.
     */
    public void setAlternateTopDiv(int aAngle) {
        if (aAngle >= 0 && aAngle < this.divCount) {
            this.top = aAngle;
            this.selectedPosition = this.top;
        }
    }

    /**
     * Decodes the unscaled image, which onSizeChanged scales and samples, so this must be set
     * before the first size change.
     */
    public void setWheelImage(int aID) {
        this.wheelBitmap = BitmapFactory.decodeResource(this.context.getResources(), aID);
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The old centres are read before the fields are overwritten, because the translation
        // below moves the image away from them.
        if (this.viewHeight != h || this.viewWidth != w) {
            int oldCenterX = this.viewWidth / 2;
            int oldCenterY = this.viewHeight / 2;
            int oldBitmapCenterX = this.scaledBitmap == null ? 0 : this.scaledBitmap.getWidth() / 2;
            int oldBitmapCenterY = this.scaledBitmap == null ? 0 : this.scaledBitmap.getHeight() / 2;
            this.viewHeight = h;
            this.viewWidth = w;
            Matrix resize = new Matrix();
            // Both axes are scaled to the shorter view side, making a square of min(width, height)
            // pixels: a 400 by 400 image in a 300 by 500 view is scaled by 0.75.
            resize.postScale(((float) Math.min(this.viewWidth, this.viewHeight)) / ((float) this.wheelBitmap.getWidth()), ((float) Math.min(this.viewWidth, this.viewHeight)) / ((float) this.wheelBitmap.getHeight()));
            this.scaledBitmap = Bitmap.createBitmap(this.wheelBitmap, 0, 0, this.wheelBitmap.getWidth(), this.wheelBitmap.getHeight(), resize, true);
            // Keeps the current rotation while moving the new bitmap's centre onto the new view centre.
            this.rotationMatrix.preTranslate((float) (oldBitmapCenterX - (this.scaledBitmap.getWidth() / 2)), (float) (oldBitmapCenterY - (this.scaledBitmap.getHeight() / 2)));
            this.rotationMatrix.postTranslate((float) ((this.viewWidth / 2) - oldCenterX), (float) ((this.viewHeight / 2) - oldCenterY));
            this.setImageBitmap(this.scaledBitmap);
            this.setImageMatrix(this.rotationMatrix);
            // One sampled wheel colour per degree
            if (this.colorTable == null) {
                this.colorTable = new int[360];
                // The table is built once from the unscaled bitmap. Entry i - 1 holds the colour i
                // degrees clockwise from the top, because updateColorOffsets turns i into 360 - i,
                // measured counter-clockwise.
                for (int i = 1; i <= 360; i++) {
                    this.updateColorOffsets(i);
                    this.colorTable[i - 1] = this.getColor();
                }
            }
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = this.measureWidth(widthMeasureSpec);
        this.setMeasuredDimension(width, this.measureHeight(heightMeasureSpec));
    }

    private int measureWidth(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        // Before the first size change viewWidth is 0, so wrap_content yields only the padding.
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            result = this.viewWidth + (this.getPaddingLeft() + this.getPaddingRight());
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    private int measureHeight(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            result = this.viewHeight + (this.getPaddingTop() + this.getPaddingBottom());
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    private double angleFromTouch(double aX, double aY) {
        double tempX = aX - this.viewWidth / 2.0d;
        // Flips y so that up is positive. The result is in degrees counter-clockwise from the
        // right-hand horizontal, in [0, 360). A touch exactly at the centre has no direction and
        // gives 0.
        double tempY = ((double) this.viewHeight) - aY - this.viewHeight / 2.0d;
        if (tempX == 0.0d && tempY == 0.0d) {
            return 0.0d;
        }
        // asin returns only -90 to 90, so the quadrant decides the mapping: up-left at 45 gives
        // 180 - 45 = 135, down-left gives -(-45) + 180 = 225, and down-right gives 360 - 45 = 315.
        switch (quadrant(tempX, tempY)) {
            case 1:
                return (Math.asin(tempY / Math.hypot(tempX, tempY)) * 180.0d) / Math.PI;
            case 2:
                return 180.0d - ((Math.asin(tempY / Math.hypot(tempX, tempY)) * 180.0d) / Math.PI);
            case 3:
                return ((Math.asin(tempY / Math.hypot(tempX, tempY)) * -1.0d) * 180.0d) / Math.PI + 180.0d;
            case 4:
                return 360.0d + ((Math.asin(tempY / Math.hypot(tempX, tempY)) * 180.0d) / Math.PI);
            default:
                return 0.0d;
        }
    }

    /**
     * Zero counts as positive, so the upward axis falls in quadrant 1 (90 degrees) and the
     * leftward axis in quadrant 2 (180 degrees).
     */
    private static int quadrant(double x, double y) {
        if (x >= 0.0d) {
            return y >= 0.0d ? 1 : 4;
        } else {
            return y >= 0.0d ? 2 : 3;
        }
    }

    /**
     * Rotates about the view centre. Only a total above 360 is wrapped here; negative totals are
     * brought into range on release.
     */
    public void rotateWheel(float degrees) {
        this.rotationMatrix.postRotate(degrees, (float) (this.viewWidth / 2), (float) (this.viewHeight / 2));
        this.setImageMatrix(this.rotationMatrix);
        this.currentAngle += degrees;
        if (this.currentAngle > 360.0d) {
            this.currentAngle -= 360.0d;
        }
    }

    /**
     * Turns the offsets into pixel coordinates on the unscaled bitmap, clamped to its edges: with
     * a 200-pixel-wide image the radius is 100, so an offset of 100 gives x 200, which is clamped
     * to 199.
     */
    public int getColor() {
        int colorY = (int) (this.colorOffsetY + ((float) (this.wheelBitmap.getHeight() / 2)));
        int colorX = (int) (this.colorOffsetX + ((float) (this.wheelBitmap.getWidth() / 2)));
        if (colorY < 0) {
            colorY = 0;
        }
        if (colorY >= this.wheelBitmap.getHeight()) {
            colorY = this.wheelBitmap.getHeight() - 1;
        }
        if (colorX < 0) {
            colorX = 0;
        }
        if (colorX >= this.wheelBitmap.getWidth()) {
            colorX = this.wheelBitmap.getWidth() - 1;
        }
        return this.wheelBitmap.getPixel(colorX, colorY);
    }

    // Places the colour sample point on the wheel's rim for the given degree
    public void updateColorOffsets(int angle) {
        // Multiplying and then dividing by 359 cancels exactly, so the value becomes 360 - angle.
        // The branches measure it counter-clockwise from the top: 0 and 360 sample the top edge,
        // 90 the left, 180 the bottom and 270 the right, with half the width as the radius on both
        // axes.
        angle = ((360 - angle - 1) * 359) / 359 + 1;
        double xDiff;
        double yDiff;
        if (90 >= angle) {
            xDiff = 90.0d - angle;
            this.colorOffsetX = ((float) (Math.cos((Math.PI * xDiff) / 180.0d) * ((double) (this.wheelBitmap.getWidth() / 2)))) * -1.0f;
            this.colorOffsetY = ((float) (Math.sin((xDiff * Math.PI) / 180.0d) * ((double) (this.wheelBitmap.getWidth() / 2)))) * -1.0f;
        }
        if (angle > 90 && angle <= 180) {
            xDiff = ((double) angle) - 90.0d;
            yDiff = xDiff;
            this.colorOffsetX = ((float) (Math.cos((Math.PI * xDiff) / 180.0d) * ((double) (this.wheelBitmap.getWidth() / 2)))) * -1.0f;
            this.colorOffsetY = (float) (Math.sin((yDiff * Math.PI) / 180.0d) * ((double) (this.wheelBitmap.getWidth() / 2)));
        }
        if (angle > 180 && angle <= 270) {
            xDiff = 90.0d - (((double) angle) - 180.0d);
            this.colorOffsetX = (float) (Math.cos((Math.PI * xDiff) / 180.0d) * ((double) (this.wheelBitmap.getWidth() / 2)));
            this.colorOffsetY = (float) (Math.sin((xDiff * Math.PI) / 180.0d) * ((double) (this.wheelBitmap.getWidth() / 2)));
        }
        if (angle > 270 && angle <= 360) {
            xDiff = 90.0d - (360.0d - ((double) angle));
            this.colorOffsetX = (float) (Math.cos((Math.PI * xDiff) / 180.0d) * ((double) (this.wheelBitmap.getWidth() / 2)));
            this.colorOffsetY = ((float) (Math.sin((xDiff * Math.PI) / 180.0d) * ((double) (this.wheelBitmap.getWidth() / 2)))) * -1.0f;
        }
    }

    /**
     * Returns the entry with the smallest RGB distance, ignoring alpha, or -1 before the table
     * exists; the strict comparison keeps the lowest index on ties.
     */
    public int findClosestColorIndex(int aRed, int aGreen, int aBlue) {
        if (this.colorTable == null) {
            return -1;
        }
        int position = -1;
        double mindist = -1.0d;
        for (int i = 0; i < this.colorTable.length; i++) {
            int red = Color.red(this.colorTable[i]);
            int green = Color.green(this.colorTable[i]);
            int blue = Color.blue(this.colorTable[i]);
            double distance = Math.sqrt((Math.pow((double) (red - aRed), 2.0d) + Math.pow((double) (green - aGreen), 2.0d)) + Math.pow((double) (blue - aBlue), 2.0d));
            if (mindist == -1.0d || distance < mindist) {
                mindist = distance;
                position = i;
            }
        }
        this.updateColorOffsets(position);
        // The turn sets currentAngle to 360 - position: from 22 with position 100, the wheel turns
        // by 238. top and selectedPosition keep their values.
        this.rotateWheel((float) ((360.0d - this.currentAngle) - ((double) position)));
        return position;
    }
}
