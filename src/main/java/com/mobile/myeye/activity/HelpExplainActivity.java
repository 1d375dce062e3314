/*
 * Pages through the help pictures in a pager tied to a dot indicator. Two intent booleans, read
 * before the layout is set, choose full screen and tap-to-advance.
 */
package com.mobile.myeye.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.myeye.base.BaseActivity;
import com.mobile.myeye.widget.ImgViewPager;
import com.mobile.myeye.widget.IndicatorView;
import com.xm.xmsmarthome.R;

/**
 * 帮助说明
 * Pages through the help pictures with a dot indicator. With clickNext a tap on a picture turns
 * to the next one and the last one closes the screen; fullShow hides the status bar.
 */
public class HelpExplainActivity extends BaseActivity {

    ImgViewPager mViewPager;
    IndicatorView mIndicatorView;

    private static final int[] HELP_PAGES = {R.drawable.help_explain_1, R.drawable.help_explain_2,
            R.drawable.help_explain_3};

    private boolean clickNext;

    @Override
    public void initialize(Bundle savedInstanceState) {
        bindClicks = false;
        // The fullscreen flag is set before setContentView, so the window opens without the status
        // bar.
        if (getIntent().getBooleanExtra("fullShow", false)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        clickNext = getIntent().getBooleanExtra("clickNext", false);
        setContentView(R.layout.activity_help_explain);
        ButterKnife.bind(this);
        setTitleText(FunSDK.TS("Help"));
        setTitleLeftButton(true, 1);

        // The indicator is sized from HELP_PAGES and starts on the first dot. As the pager's
        // page-change listener, it follows every swipe.
        mIndicatorView.setTotalNum(HELP_PAGES.length);
        mIndicatorView.setCurrentIndex(0);
        mViewPager.setImageResources(HELP_PAGES);
        mViewPager.addOnPageChangeListener(mIndicatorView);
        // Without clickNext, taps on a picture do nothing and only swiping turns pages.
        if (clickNext) {
            mViewPager.setOnPageClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showNextPage();
                }
            });
        }
    }

    private void showNextPage() {
        // With three pages: on index 1, next is 2 and the pager moves. On index 2, next is 3,
        // which equals the length, so the screen finishes instead.
        int next = mViewPager.getCurrentItem() + 1;
        if (next < HELP_PAGES.length) {
            mViewPager.setCurrentItem(next);
        } else {
            finish();
        }
    }

    @Override
    public void onViewClicked(int viewId) {
        if (viewId == R.id.title_btn1) {
            finish();
        }
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        return 0;
    }
}
