/*
 * Shows a popup dialog for adjusting a bulb: a colour strip, a colour-temperature strip and a
 * brightness bar, prefilled from a PowerSocketBulb passed in the launching intent under
 * "PowerSocketBulb". onCreate binds the views, then initViews sizes the bars, and
 * applyCurrentBulbState picks the mode button and finds the bar position whose sampled strip pixel
 * matches the bulb's RGB. On OK, onClick turns the chosen bar position back into a colour with
 * getPaletteColor, using the same 400-step sampling, and returns a new PowerSocketBulb with
 * RESULT_FIRST_USER. Cancel, back, a tap on the root layout or an unreadable colour end the dialog
 * with RESULT_OK and no data.
 */
package com.smarthome.module.scenelamp.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mobile.myeye.json.PowerSocketBulb;
import com.mobile.myeye.utils.ViewTranslator;
import com.xm.xmsmarthome.R;

public class AdjustSettingsDlgActivity extends Activity implements View.OnClickListener {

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
     * Bulb state from the launching intent; it is null when the extra is absent, and initViews
     * then skips all prefilling.
     */
    PowerSocketBulb bulbState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_adjust_settings);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout, and must precede initViews, which reads the bound fields.
        ButterKnife.bind(this);
        bulbState = (PowerSocketBulb) getIntent().getSerializableExtra("PowerSocketBulb");
        initViews();
    }

    private void initViews() {
        Animation animation = AnimationUtils.loadAnimation(AdjustSettingsDlgActivity.this,
                R.anim.popshow_anim);
        mLineLayoutAdjustSetting.startAnimation(animation);
        // Brightness is held as luma 1..100 and shown as progress 0..99: luma 50 appears as
        // progress 49, and onClick adds the 1 back.
        mSeekBarLight.setMax(99);
        // 400 matches the sample count in loadColorPalette and the divisor in getPaletteColor, so
        // each progress value names one sampling column of the strip.
        mSeekBarColour.setMax(400);
        mSeekBarColorTemp.setMax(400);
        ViewTranslator.translateViewGroup((LinearLayout) findViewById(R.id.layoutRoot));

        if (bulbState != null) {//按照传入的灯泡状态初始化界面
            applyCurrentBulbState();
            mSeekBarLight.setProgress(bulbState.getLuma() - 1);
            // With neither mode button checked (enable 0 or an unknown value) the brightness bar
            // is hidden; the click handlers show it again once a mode is picked.
            if (!mCheckTxtColorTemp.isChecked() && !mCheckTxtColour.isChecked()) {
                setViewVisibility(mSeekBarLight, View.GONE);
            }
        }
    }

    /** 
     *  根据灯泡状态来设置按键选中模式以及滑动条的位置
     *  enable 的取值： <br/>
     *  0：不选中彩色与色温 <br/>
     *  1：彩色模式 <br/>
     *  2：色温模式 <br/>
     */
    private void applyCurrentBulbState() {
        // Both buttons are cleared first, so at most one ends up checked; enable 0 or any value
        // other than 1 and 2 leaves both cleared.
        mCheckTxtColour.setChecked(false);
        mCheckTxtColorTemp.setChecked(false);
        if (0 == bulbState.getEnable()) {
            //不选中任何模式
            return;
        } else {
            int red = bulbState.getRed();
            int green = bulbState.getGreen();
            int blue = bulbState.getBlue();

            if (1 == bulbState.getEnable()) {
                mCheckTxtColour.setChecked(true);
                int[] pixels = loadColorPalette(R.id.seekbar_colour);
                int colorLength = pixels.length;
                // Linear search takes the first sample within one unit per channel of the bulb's
                // colour; if none matches, the bar keeps its previous progress. Only indices
                // 0..399 are sampled, so progress 400 is never chosen here.
                for (int i = 0; i < colorLength; ++i) {
                    if (1 == colorMatches(pixels[i], red, green, blue)) {
                        mSeekBarColour.setProgress(i);
                        break;
                    }
                }
            } else if (2 == bulbState.getEnable()) {
                mCheckTxtColorTemp.setChecked(true);
                int[] pixels = loadColorPalette(R.id.seekbar_color_temp);
                int colorLength = pixels.length;
                for (int i = 0; i < colorLength; ++i) {
                    if (1 == colorMatches(pixels[i], red, green, blue)) {
                        mSeekBarColorTemp.setProgress(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * 判断调色板颜色与给定的RGB各分量是否相差不超过1
     * @return 匹配返回1，否则返回-1
     */
    private int colorMatches(int paletteColor, int r, int g, int b) {
        int pr = Color.red(paletteColor);
        int pg = Color.green(paletteColor);
        int pb = Color.blue(paletteColor);
        // Each channel may differ by at most 1, absorbing rounding between stored and sampled
        // values: palette (100,50,200) matches r=101, g=49, b=200, but not r=102.
        boolean result = ((r == pr) || (r == pr + 1) || (r == pr - 1))
                && ((g == pg) || (g == pg + 1) || (g == pg - 1))
                && ((b == pb) || (b == pb + 1) || (b == pb - 1));
        return result ? 1 : -1;
    }

    /**
     * Samples the strip drawable for the given seek bar id into 400 colours along its horizontal
     * mid-line; returns null for any other id or when decoding fails.
     */
    private int[] loadColorPalette(int resId) {
        int idBackGround;
        int[] pixels = null;
        BitmapFactory.Options opt = new BitmapFactory.Options();
        if (resId == R.id.seekbar_colour) {
            idBackGround = R.drawable.icon_colour_line;
        } else if (resId == R.id.seekbar_color_temp) {
            idBackGround = R.drawable.icon_color_temp_line;
        } else {
            return pixels;
        }
        // 解码对应的色条图片
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                idBackGround, opt);
        if (null == bitmap) {
            return pixels;
        }
        //沿图片水平中线取400个采样点
        pixels = new int[400];
        for (int i = 0; i < pixels.length; i++) {
            // Integer division spreads the samples across the width: for a 300-pixel strip, i=399
            // gives 399*300/400 = 299, so x stays below the width for every index in this loop.
            pixels[i] = getPixelAt(bitmap, i * bitmap.getWidth() / pixels.length,
                    bitmap.getHeight() / 2);
        }
        // 回收图片，剩餘的动作都不在需要依赖此图片
        bitmap.recycle();
        return pixels;
    }

    /**
     * Decodes the strip on every call and uses the same x formula as loadColorPalette, so index
     * and progress line up. Color.TRANSPARENT means no colour could be read.
     */
    private int getPaletteColor(int resId, int index) {
        int idBackGround;
        BitmapFactory.Options opt = new BitmapFactory.Options();
        if (resId == R.id.seekbar_colour) {
            idBackGround = R.drawable.icon_colour_line;
        } else if (resId == R.id.seekbar_color_temp) {
            idBackGround = R.drawable.icon_color_temp_line;
        } else {
            return Color.TRANSPARENT;
        }
        // 解码对应的色条图片
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                idBackGround, opt);
        if (null == bitmap) {
            return Color.TRANSPARENT;
        }
        // Index 400, the bar's maximum, gives x equal to the width, which getPixelAt moves back to
        // the last column.
        int pixel =
                getPixelAt(bitmap, index * bitmap.getWidth() / 400,
                        bitmap.getHeight() / 2);
        // 回收图片，剩餘的动作都不在需要依赖此图片
        bitmap.recycle();
        return pixel;

    }

    /**
     * Steps x back by one when it is at or past the width before reading; y is passed through
     * unchanged. A single step turns x == width into the last column.
     */
    private int getPixelAt(Bitmap bitmap, int x, int y) {
        // 越界时取前一个像素
        if (x >= bitmap.getWidth()) {
            x = x - 1;
        }
        return bitmap.getPixel(x, y);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.tv_ok, R.id.layoutRoot, R.id.tv_cancel, R.id.checktv_colour, R.id.checktv_color_temp })
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_ok:// 返回所选的灯光设置
            // A fresh object is built rather than editing bulbState, so the returned extra holds
            // the enable, luma and RGB values set below and defaults for the rest.
            PowerSocketBulb psb = new PowerSocketBulb();
            int color;
            if (mCheckTxtColour.isChecked()) {
                color =
                        getPaletteColor(R.id.seekbar_colour,
                                mSeekBarColour.getProgress());
                psb.setEnable(1);
            } else if (mCheckTxtColorTemp.isChecked()) {
                color =
                        getPaletteColor(R.id.seekbar_color_temp,
                                mSeekBarColorTemp.getProgress());
                psb.setEnable(2);
            } else {
                // 无色温或无色
                psb.setEnable(0);
                // 255 is not Color.TRANSPARENT, so this result is still sent. Its channels come out as
                // red 0, green 0, blue 255.
                color = 255;
            }
            // A TRANSPARENT result ends the dialog like cancel, with no data returned. A palette
            // pixel that is exactly opaque white is a valid colour and is sent.
            if (color == Color.TRANSPARENT) {
                //无效
                setResult(RESULT_OK);
                finish();
                break;
            }
            // Luma goes back to 1..100: progress 0 sends luma 1, progress 99 sends 100.
            psb.setLuma(mSeekBarLight.getProgress() + 1);
            psb.setRed(Color.red(color));
            psb.setGreen(Color.green(color));
            psb.setBlue(Color.blue(color));
            Intent intent = new Intent();
            intent.putExtra("PowerSocketBulb", psb);
            // RESULT_FIRST_USER with the extra marks a confirmed setting; the other exits in
            // onClick and onKeyDown use RESULT_OK without data, so callers tell them apart by
            // result code.
            setResult(RESULT_FIRST_USER, intent);
            finish();
            break;
        // A tap that reaches the root layout cancels in the same way as tv_cancel.
        case R.id.layoutRoot:
        case R.id.tv_cancel:
            setResult(RESULT_OK);
            finish();
            break;
        case R.id.checktv_colour:
            // Clearing the other button first keeps the two modes exclusive: with temperature
            // checked, a tap on colour unchecks temperature and then checks colour; a tap on an
            // already checked colour just unchecks it.
            if (mCheckTxtColorTemp.isChecked() && !mCheckTxtColour.isChecked()) {
                mCheckTxtColorTemp.setChecked(false);
            }
            // The toggle is done by hand, and the brightness bar is shown exactly when this button
            // ends up checked.
            mCheckTxtColour.setChecked(mCheckTxtColour.isChecked() ? false
                    : true);
            if (mCheckTxtColour.isChecked()) {
                setViewVisibility(mSeekBarLight, View.VISIBLE);
            } else {
                setViewVisibility(mSeekBarLight, View.GONE);
            }
            break;
        case R.id.checktv_color_temp:
            // Mirror of the colour case with the two buttons' roles swapped.
            if (mCheckTxtColour.isChecked() && !mCheckTxtColorTemp.isChecked()) {
                mCheckTxtColour.setChecked(false);
            }
            mCheckTxtColorTemp.setChecked(mCheckTxtColorTemp.isChecked() ? false
                    : true);
            if (mCheckTxtColorTemp.isChecked()) {
                setViewVisibility(mSeekBarLight, View.VISIBLE);
            } else {
                setViewVisibility(mSeekBarLight, View.GONE);
            }
            break;
        default:
            break;
        }
    }

    /**
     * Changes visibility only when it differs from the current value, and does nothing for a null
     * view.
     */
    private void setViewVisibility(View view, int visibility) {
        if ((view != null) && (view.getVisibility() != visibility)) {
            view.setVisibility(visibility);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            finish();
            // Returning false after finish reports the back key as not consumed.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}
