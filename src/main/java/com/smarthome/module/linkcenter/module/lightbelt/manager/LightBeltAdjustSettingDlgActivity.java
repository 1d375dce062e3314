/*
 * Shows a dialog for editing one light belt setting passed in as JSON under the intent extra
 * "ColorLightControlBean", and returns the edited setting under the same key. Two check boxes, of
 * which at most one is checked, choose colour (Active 1) or colour temperature (Active 2). Each
 * mode has a 0..400 seek bar over a gradient drawable, and a 0..99 bar sets brightness. On open,
 * the stored RGB is matched against 400 samples of the gradient to place the bar. On OK, the
 * gradient is sampled at the bar's position to get the RGB returned with result 1, while cancel,
 * back or a tap on the root layout returns -1 with no data.
 */
package com.smarthome.module.linkcenter.module.lightbelt.manager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.mobile.myeye.utils.ViewTranslator;
import com.smarthome.module.linkcenter.module.lightbelt.entity.LightBeltControlBean;
import com.xm.xmsmarthome.R;

public class LightBeltAdjustSettingDlgActivity extends Activity implements View.OnClickListener{
    @BindView(R.id.checktv_colour)
    CheckedTextView mCheckTxtColour;
    @BindView(R.id.checktv_color_temp)
    CheckedTextView mCheckTxtColorTemp;
    @BindView(R.id.seekbar_colour)
    SeekBar mSeekBarColour;
    @BindView(R.id.seekbar_color_temp)
    SeekBar mSeekBarColorTemp;

    @BindView(R.id.seekbar_light)
    SeekBar mSeekBarLight;

    @BindView(R.id.layoutRoot)
    LinearLayout mLineLayout;
    @BindView(R.id.lineLayout_adjuest_setting)
    LinearLayout mLineLayoutAdjustSetting;
    /**
     * Setting being edited; initView skips restoring from it when it is null.
     */
    LightBeltControlBean controlBean;
    /**
     * Set by getPixelColor when it cannot decode a gradient, and cleared before each OK so that a
     * returned -1 can be told apart from a real pixel.
     */
    private boolean mColorDecodeFailed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_adjust_settings);
        ButterKnife.bind(this);
        controlBean = JSON.parseObject(getIntent().getStringExtra("ColorLightControlBean"),LightBeltControlBean.class);
        initView();
    }

    /**
     * Plays the pop-in animation and sets the bar ranges; when a bean was passed, it restores the
     * mode, colour position and brightness from that bean.
     */
    private void initView(){
        Animation mPopShowAnim = AnimationUtils.loadAnimation(this, R.anim.popshow_anim);
        mLineLayoutAdjustSetting.startAnimation(mPopShowAnim);

        // Brightness progress 0..99 stands for Luma 1..100: the restore below subtracts one and OK
        // adds it back, so Luma 50 shows as progress 49.
        mSeekBarLight.setMax(99);

        // Both colour bars span 0..400, matching the 400 samples loadColorPixels takes, so sample
        // index i and progress i name the same gradient point.
        mSeekBarColour.setMax(400);
        mSeekBarColorTemp.setMax(400);
        ViewGroup layoutLtem = (ViewGroup)findViewById(R.id.layoutRoot);
        ViewTranslator.translateViewGroup(layoutLtem);

        if (controlBean != null) {
            restoreSelection();
            mSeekBarLight.setProgress(controlBean.Luma -1);
            // An Active of 0, or any value other than 1 or 2, leaves both boxes unchecked, so the
            // brightness bar is hidden.
            if (!mCheckTxtColorTemp.isChecked() && !mCheckTxtColour.isChecked()) {
                setVisibilityIfChanged(mSeekBarLight, View.GONE);
            }
        }
    }

    /**
     * Checks the box matching Active and moves that mode's bar to the first of the 400 gradient
     * samples whose RGB lies within one of the stored channels; if no sample matches, the bar
     * keeps its position. Both boxes are cleared first, so at most one ends up checked.
     */
    private void restoreSelection() {
        mCheckTxtColour.setChecked(false);
        mCheckTxtColorTemp.setChecked(false);
        if (controlBean.Active == 0) {
            return;
        }

        int red = controlBean.Red;
        int green = controlBean.Green;
        int blue = controlBean.Blue;
        if (controlBean.Active == 1) {
            mCheckTxtColour.setChecked(true);
            int []colors = loadColorPixels(R.id.seekbar_colour);
            for (int i = 0; i < colors.length; i++) {
                // First match wins: with a stored (200, 100, 50), a sample of (201, 99, 50) at
                // index 37 sets progress 37.
                if (matchColor(colors[i], red, green, blue) > 0) {
                    mSeekBarColour.setProgress(i);
                    return;
                }
            }
            return;
        } else if (controlBean.Active == 2) {
            mCheckTxtColorTemp.setChecked(true);
            int []colors = loadColorPixels(R.id.seekbar_color_temp);
            for (int i = 0; i < colors.length; i++) {
                if (matchColor(colors[i], red, green, blue) > 0) {
                    mSeekBarColorTemp.setProgress(i);
                    return;
                }

            }
            return;
        }

    }

    // Returns 1 when every channel differs by at most one, otherwise -1.
    private int matchColor(int pixelColor, int red, int green, int blue) {
        int red_tmp = Color.red(pixelColor);
        int green_tmp = Color.green(pixelColor);
        int blue_tmp = Color.blue(pixelColor);
        if ((red == red_tmp || red == red_tmp+1 || red == red_tmp-1)
            && (green == green_tmp || green == green_tmp+1 || green == green_tmp-1)
            && (blue == blue_tmp || blue == blue_tmp+1 || blue == blue_tmp-1)) {
            return 1;
        }
        return -1;
    }

    /**
     * Decodes the gradient drawable for the given bar and returns 400 samples along its middle
     * row, or null for an unknown id or a failed decode. The bitmap is recycled before returning,
     * so each call decodes it again.
     */
    private int[] loadColorPixels(int viewId) {
        Bitmap bitmap;
        BitmapFactory.Options opt = new BitmapFactory.Options();
        if (viewId == R.id.seekbar_colour) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_colour_line, opt);
        } else if (viewId == R.id.seekbar_color_temp) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_color_temp_line, opt);
        } else {
            return null;
        }

        if (bitmap == null) {
            return null;
        }
        int[] pixels = new int[400];
        // Samples evenly spaced points along the middle row of the gradient
        for (int i = 0; i < pixels.length; i++) {
            // x = width * i / 400; on an 800-pixel-wide image, i = 399 gives x = 798, so x stays
            // below the width in this loop.
            pixels[i] = samplePixel(bitmap, bitmap.getWidth() * i / pixels.length, bitmap.getHeight()/2);
        }

        bitmap.recycle();
        return pixels;
    }

    /**
     * Returns the gradient colour under a bar position, using the same x = width * progress / 400
     * mapping as loadColorPixels so that restore and OK agree. On an unknown id or a failed decode
     * it sets mColorDecodeFailed and returns -1.
     */
    private int getPixelColor(int viewId, int progress) {
        Bitmap bitmap ;
        BitmapFactory.Options opt = new BitmapFactory.Options();
        if (viewId == R.id.seekbar_colour) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_colour_line, opt);
        } else if (viewId == R.id.seekbar_color_temp) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_color_temp_line, opt);
        } else {
            mColorDecodeFailed = true;
            return -1;
        }

        if (bitmap == null) {
            mColorDecodeFailed = true;
            return -1;
        }

        int x = progress;
        // Progress 400 on an 800-pixel image gives x = 800, one past the last column, which
        // samplePixel pulls back to 799.
        int color = samplePixel(bitmap,bitmap.getWidth() * x / 400, bitmap.getHeight()/2);
        bitmap.recycle();
        return color;
    }

    /**
     * Pulls x back by exactly one step, which covers the x == width case from a bar at its
     * maximum; the callers always pass y as height / 2.
     */
    private int samplePixel(Bitmap bitmap, int x, int y) {
        if (x >= bitmap.getWidth()) {
            x -= 1;
        }
        return bitmap.getPixel(x, y);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.tv_ok,R.id.tv_cancel,R.id.layoutRoot,R.id.checktv_colour,R.id.checktv_color_temp})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layoutRoot:
            case R.id.tv_cancel:
                setResult(-1);
                finish();
                break;
            case R.id.tv_ok:
                int color;
                // Reset here so that only a decode failure during this press counts.
                mColorDecodeFailed = false;
                if (mCheckTxtColour.isChecked()) {
                    color = getPixelColor(R.id.seekbar_colour, mSeekBarColour.getProgress());
                    controlBean.Active = 1;
                } else if (mCheckTxtColorTemp.isChecked()) {
                    color = getPixelColor(R.id.seekbar_color_temp, mSeekBarColorTemp.getProgress());
                    controlBean.Active = 2;
                } else {
                    // With no mode checked, color stays 255, which Color.red/green/blue split into
                    // red 0, green 0 and blue 255, and Active becomes 0.
                    color = 255;
                    controlBean.Active = 0;
                }

                // -1 is also the int value of opaque white, so only the flag marks a failure; in
                // that case the dialog closes with -1 and the bean is not returned.
                if (color == -1 && mColorDecodeFailed) {
                    setResult(-1);
                } else {
                    controlBean.Blue = Color.blue(color);
                    controlBean.Green = Color.green(color);
                    controlBean.Red = Color.red(color);
                    // Progress 0..99 becomes Luma 1..100.
                    controlBean.Luma = mSeekBarLight.getProgress() + 1;
                    Intent intent = new Intent();
                    intent.putExtra("ColorLightControlBean", JSON.toJSONString(controlBean));
                    setResult(1, intent);
                }


                finish();
                break;
            case R.id.checktv_colour:
                // Clicking either box flips both, so after any click exactly one mode is checked.
                if (mCheckTxtColour.isChecked()) {
                    mCheckTxtColour.setChecked(false);
                    mCheckTxtColorTemp.setChecked(true);
                } else {
                    mCheckTxtColour.setChecked(true);
                    mCheckTxtColorTemp.setChecked(false);
                }

                if (mCheckTxtColour.isChecked()) {
                    setVisibilityIfChanged(mSeekBarLight, View.VISIBLE);
                } else {
                    setVisibilityIfChanged(mSeekBarLight, View.GONE);
                }

                break;
            case R.id.checktv_color_temp:
                if (mCheckTxtColorTemp.isChecked()) {
                    mCheckTxtColorTemp.setChecked(false);
                    mCheckTxtColour.setChecked(true);
                } else {
                    mCheckTxtColorTemp.setChecked(true);
                    mCheckTxtColour.setChecked(false);
                }

                if (mCheckTxtColorTemp.isChecked()) {
                    setVisibilityIfChanged(mSeekBarLight, View.VISIBLE);
                } else {
                    setVisibilityIfChanged(mSeekBarLight, View.GONE);
                }

                break;
            default:
                break;
        }
    }

    /**
     * Skips the call when the view already has that visibility, and does nothing for a null view.
     */
    private void setVisibilityIfChanged(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes with result -1 like cancel; super.onKeyDown is skipped for this key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(-1);
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
