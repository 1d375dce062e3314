/*
 * Shared base for the linkage detail fragments: it hands results back to whichever host activity
 * opened them, and it offers empty hooks for submitted text and restored arguments. It also reads
 * colors from the color and color-temperature strip drawables. Both color helpers pick the strip
 * by seekbar id, decode it, and sample its middle row on a 0 to 400 horizontal scale through
 * getPixelSafe. They recycle the bitmap before returning.
 */
package com.smarthome.module.linkcenter.module.smartbutton.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.smarthome.base.BaseFragment;
import com.xm.xmsmarthome.R;

public abstract class LinkageSetDetailsBaseFragment extends BaseFragment {

    /**
     * A type of 1 means the host is SmartButtonAddLinkageActivity, and any other value casts to
     * SmartLinkageDetailSettingActivity. The value must match the real host or the cast throws
     * ClassCastException; either way the host sets the result and closes.
     */
    protected void forwardResultToActivity(int resultCode, Intent data, int type) {
        if (type == 1) {
            ((SmartButtonAddLinkageActivity) getActivity()).finishWithResult(resultCode, data);
        } else {
            ((SmartLinkageDetailSettingActivity) getActivity()).finishWithResult(resultCode, data);
        }
    }

    /**
     * The default ignores the text and returns false; subclasses override it to act on submitted
     * text.
     */
    public boolean onTextSubmit(String str) {
        return false;
    }

    public void onRestoreArguments(Bundle arguments) {
    }

    @Override
    protected void finish() {
        getActivity().finish();
    }

    /**
     * Does nothing for a null view, and skips the call when the view already has the requested
     * visibility.
     */
    protected void setViewVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    // Returns 1 when each channel of the color is within 1 of the given red, green and blue, else -1
    protected int matchesColor(int color, int red, int green, int blue) {
        int clRed = Color.red(color);
        int clGreen = Color.green(color);
        int clBlue = Color.blue(color);
        // Example: channels (100, 200, 50) with red 101, green 199 and blue 50 give 1; red 102
        // gives -1.
        return (red == clRed || red == clRed + 1 || red == clRed - 1)
                && (green == clGreen || green == clGreen + 1 || green == clGreen - 1)
                && (blue == clBlue || blue == clBlue + 1 || blue == clBlue - 1)
                ? 1 : -1;
    }

    // Samples 400 colors along the middle row of the seekbar's background drawable
    protected int[] loadColorPalette(int elementResId) {
        int paletteWidth = 400;
        int resId;
        int[] colorPalette;
        int paletteHeight;
        Bitmap bitmap;
        BitmapFactory.Options options = new BitmapFactory.Options();
        switch (elementResId) {
            case R.id.seekbar_colour:
                resId = R.drawable.icon_colour_line;
                break;
            case R.id.seekbar_color_temp:
                resId = R.drawable.icon_color_temp_line;
                break;
            default:
                // Any id other than the two seekbars yields no palette.
                return null;
        }

        bitmap = BitmapFactory.decodeResource(getResources(), resId, options);
        if (bitmap == null) {
            return null;
        } else {
            colorPalette = new int[paletteWidth];
            // Integer division picks the middle row: a strip 9 pixels high is sampled on row 4.
            paletteHeight = bitmap.getHeight() / 2;

            for (int i = 0; i < colorPalette.length; ++i) {
                // Sample i reads x = i * width / 400, rounded down: on an 800-wide strip sample
                // 399 reads x 798, and on a 200-wide strip samples 0 and 1 both read x 0.
                colorPalette[i] = getPixelSafe(bitmap, i * bitmap.getWidth() / paletteWidth, paletteHeight);
            }

            bitmap.recycle();
            return colorPalette;
        }
    }

    /**
     * clickX is on the same 0 to 400 scale as loadColorPalette, so a click lines up with a palette
     * index. Returns -1 for an unknown seekbar id or a failed decode.
     */
    protected int getColorAtPosition(int elementResId, int clickX) {
        int resId;
        int color;
        Bitmap bitmap;
        BitmapFactory.Options options = new BitmapFactory.Options();
        switch (elementResId) {
            case R.id.seekbar_colour:
                resId = R.drawable.icon_colour_line;
                break;
            case R.id.seekbar_color_temp:
                resId = R.drawable.icon_color_temp_line;
                break;
            default:
                return -1;
        }

        bitmap = BitmapFactory.decodeResource(getResources(), resId, options);
        if (bitmap == null) {
            return -1;
        } else {
            // Example: width 800 and clickX 200 read x 400; clickX 400 gives x 800, which
            // getPixelSafe pulls back to 799.
            color = getPixelSafe(bitmap, bitmap.getWidth() * clickX / 400, bitmap.getHeight() / 2);
            bitmap.recycle();
            return color;
        }
    }

    /**
     * An x at or past the width is reduced by exactly one, which turns x == width into the last
     * column; y is passed on as is.
     */
    private int getPixelSafe(Bitmap bitmap, int x, int y) {
        if (x >= bitmap.getWidth()) {
            x -= 1;
        }

        return bitmap.getPixel(x, y);
    }
}
