/*
 * Screen frame that builds its own children in code: a themed top bar 215 dp tall, a full-size
 * content frame placed below that bar, and a full-size frame added last. The top bar holds an
 * inflated title bar with a visible settings button. Every constructor runs applyAttributes, which
 * must create the top bar before the title is added to it, and then reads XML attributes for an
 * optional subtitle and an optional circular reveal. Callers can place one extra view under the
 * title with addTopView, and onFinishInflate moves a single XML-declared child there.
 */
package com.smarthome.widget;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.smarthome.util.ViewUtils;
import com.xm.res.AppResources;
import com.xm.xmsmarthome.R;

public class CommonMainLayout extends RelativeLayout {

    private RelativeLayout topLayout;
    private FrameLayout contentLayout;
    private FrameLayout subContentLayout;
    private TextView titleView;
    private TextView subTitleView;

    public CommonMainLayout(Context context) {
        super(context);
        init(null);
    }

    /**
     * In this code-only constructor, mode decides whether the reveal animation runs, since there
     * are no XML attributes to read it from.
     */
    public CommonMainLayout(Context context, boolean mode) {
        super(context);
        applyAttributes(null, mode);
    }

    public CommonMainLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CommonMainLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CommonMainLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    private void applyAttributes(AttributeSet attrs, boolean defaultReveal) {
        createTopLayout();
        addTitleLayout();
        createContentLayout();
        createSubContentLayout();

        // Without attributes no subtitle is added here; setSubTitle can add it later.
        if (attrs == null) {
            if (defaultReveal) {
                startRevealAnimation();
            }
        } else {
            TypedArray ta = getContext().obtainStyledAttributes(
                    attrs, AppResources.styleable.CommonMainLayout);
            // Index 1 of the CommonMainLayout styleable overrides the reveal flag and index 0
            // holds the subtitle text; an empty or missing subtitle adds no view.
            defaultReveal = ta.getBoolean(1, defaultReveal);
            if (defaultReveal) {
                startRevealAnimation();
            }
            String subTitle = ta.getString(0);
            if (!TextUtils.isEmpty(subTitle)) {
                addSubTitleView(subTitle);
            }
            ta.recycle();
        }
    }

    private void init(AttributeSet attrs) {
        applyAttributes(attrs, false);
    }

    private void createTopLayout(){
        topLayout = new RelativeLayout(getContext());
        topLayout.setId(R.id.topRelaLayout);
        topLayout.setBackgroundResource(R.color.app_theme_color);
        topLayout.setClipChildren(false);
        topLayout.setClipToPadding(false);

        // addView without params gives the child default RelativeLayout params, which makes the
        // cast below valid; the size is then set on those params.
        addView(topLayout);
        LayoutParams topParam = (LayoutParams) topLayout.getLayoutParams();
        topParam.width = LayoutParams.MATCH_PARENT;
        topParam.height = (int) ViewUtils.dpToPx(215);
    }

    private void addTitleLayout(){
        // Inflating with attachToRoot false keeps the params of the title layout's root, and the
        // id lets other views in the top bar be placed below it.
        mRelaLayoutTitle = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.title_layout, this, false);
        mRelaLayoutTitle.setId(R.id.title_layout);
        titleView = (TextView) mRelaLayoutTitle.findViewById(R.id.title_name);
        ImageButton imgButtonSetting = (ImageButton) mRelaLayoutTitle.findViewById(R.id.title_btn5);
        imgButtonSetting.setVisibility(VISIBLE);
        imgButtonSetting.setImageResource(R.drawable.setting_white_sel);
        topLayout.addView(mRelaLayoutTitle);
    }

    private void addSubTitleView(String strText) {
        subTitleView = new TextView(getContext());
        subTitleView.setText(strText);
        subTitleView.setTextSize(12);
        subTitleView.setTextColor(Color.WHITE);
        // Inserting at childCount - 1 puts the subtitle before the last child of the top bar
        // rather than after it.
        topLayout.addView(subTitleView, topLayout.getChildCount()-1);
        LayoutParams topParam = (LayoutParams) subTitleView.getLayoutParams();
        // The position is taken from the title view's current top and height, and the rule on its
        // params centers the subtitle horizontally.
        subTitleView.setY(titleView.getTop() + titleView.getHeight());
        topParam.addRule(CENTER_HORIZONTAL);
    }

    public void setSubTitle(String strText) {
        // Null text is ignored; the first non-null call creates the subtitle view and later calls
        // only change its text.
        if (strText != null) {
            if (subTitleView == null) {
                addSubTitleView(strText);
            } else {
                subTitleView.setText(strText);
            }
        }

    }

    public void createContentLayout(){
        contentLayout = new FrameLayout(getContext());
        contentLayout.setId(R.id.comReplaceFrameLayout);
        addView(contentLayout);
        LayoutParams contentParam = (LayoutParams) contentLayout.getLayoutParams();
        contentParam.height = LayoutParams.MATCH_PARENT;
        contentParam.width = LayoutParams.MATCH_PARENT;
        // The BELOW rule on the top bar id puts this frame under the bar, filling the rest of the
        // layout.
        contentParam.addRule(BELOW, R.id.topRelaLayout);
    }

    public void createSubContentLayout(){
        subContentLayout = new FrameLayout(getContext());
        subContentLayout.setId(R.id.subReplaceFrameLayout);
        // No BELOW rule is set here, so this frame covers the whole layout, top bar included.
        // Because it is added after the other frames, it draws above them.
        addView(subContentLayout);
        subContentLayout.getLayoutParams().height = LayoutParams.MATCH_PARENT;
        subContentLayout.getLayoutParams().width = LayoutParams.MATCH_PARENT;
    }


    public void addTopView(View view){
        if (view == null) {
            return;
        }
        int count = topLayout.getChildCount();
        // Only one extra view may be placed in the top layout
        if (subTitleView == null && count >= 2 ||  subTitleView != null && count > 2) {
            return;
        }
        attachToTopLayout(view);
    }

    private void attachToTopLayout(View v) {
        // The view is detached from this layout first, because a view that still has a parent
        // cannot be added to another one.
        removeView(v);
        topLayout.addView(v);
        LayoutParams headerPagerParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
        // The params come from topLayout, a RelativeLayout, so the cast holds and the view sits
        // below the title bar.
        headerPagerParams.addRule(RelativeLayout.BELOW, R.id.title_layout);
    }

    private void startRevealAnimation() {
        // Below Android M nothing runs and the layout appears without animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            addOnLayoutChangeListener(new OnLayoutChangeListener() {
                @Override
                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                        int oldRight, int oldBottom) {
                    // The listener removes itself so the animation runs only once, on the first
                    // layout, when the sizes used below are known.
                    CommonMainLayout.this.removeOnLayoutChangeListener(this);

                    // The reveal grows from a 50 px circle at the top bar's center to a radius
                    // equal to this layout's height, over 1000 ms.
                    int cx = topLayout.getWidth() / 2;
                    int cy = topLayout.getHeight() / 2;
                    float startRadius = 50;
                    int height = getHeight();

                    // create the animator for this view
                    Animator anim = ViewAnimationUtils.createCircularReveal(CommonMainLayout.this, cx, cy, startRadius, height);
                    anim.setInterpolator(new AccelerateDecelerateInterpolator());
                    anim.setDuration(1000);
                    anim.start();
                }
            });
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // A fourth child declared in XML is moved into the top layout
        int count = getChildCount();
        // The three frames built in code are added in the constructor, before inflation adds the
        // XML children, so a count of 4 means exactly one child came from XML; the loop acts only
        // on the last index.
        if (count == 4) {
            for (int i = 0; i < count; i++) {
                if (i == count - 1) {
                    View v = getChildAt(i);
                    attachToTopLayout(v);
                }
            }
        }
    }

    /**
     * Title bar inflated into the top bar; its id is the anchor that extra top views are placed
     * below.
     */
    private RelativeLayout mRelaLayoutTitle;
}
