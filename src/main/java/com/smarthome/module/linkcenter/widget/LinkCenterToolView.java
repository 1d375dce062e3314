/*
 * An overlay with an add button at the top and a delete bar at the bottom, inflated from
 * view_linkcenter_tool and bound with ButterKnife. showTools(pos) stores pos, shows the outside
 * view and the delete bar, slides the bar up and slides the add icon up by its own height.
 * hideTools reverses both moves. Clicks are routed through onClick to the ToolClickListener, and a
 * delete click carries the stored position.
 */
package com.smarthome.module.linkcenter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mobile.myeye.utils.ViewTranslator;
import com.smarthome.util.VibratorHelper;
import com.xm.xmsmarthome.R;

/**
 * @function 顶部添加按钮和底部删除按钮页面
 */
public class LinkCenterToolView extends RelativeLayout implements View.OnClickListener {

    /**
     * These fields are package-private so the generated binding class can assign them.
     */
    @BindView(R.id.imgAdd)
    ImageView mImgAdd;
    @BindView(R.id.lineLayoutDelete)
    LinearLayout mLineLayoutDelete;
    @BindView(R.id.viewOutside)
    View mViewOutside;

    private TranslateAnimation showAnimation;
    private TranslateAnimation hideAnimation;
    private TranslateAnimation addShowAnimation;
    private TranslateAnimation addHideAnimation;
    private ToolClickListener toolClickListener;
    /**
     * Position from the last showTools call, handed to onDeleteClicked.
     */
    private int mPos;

    public interface ToolClickListener {
        void onAddClicked();

        void onDeleteClicked(int pos);
    }

    public LinkCenterToolView(Context context) {
        super(context);
        init(context);
    }

    public LinkCenterToolView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LinkCenterToolView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Attaching to this view makes the inflated views children of this view, so the binding
        // below can find them by id.
        LayoutInflater.from(context).inflate(R.layout.view_linkcenter_tool, this, true);
        ViewTranslator.translateViewGroup(this);

        // Must run after the inflate; the binding requires all three views and fails if one is
        // missing.
        ButterKnife.bind(this);
        mImgAdd.setOnClickListener(this);
        mLineLayoutDelete.setOnClickListener(this);
        mViewOutside.setOnClickListener(this);

    }

    public int getPos() {
        return mPos;
    }

    public void showTools(int pos) {
        mPos = pos;
        if (showAnimation == null) {
            // Moves from one full own-height below to the resting place, so the delete bar rises
            // from the bottom.
            showAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF
                    , 0f, TranslateAnimation.RELATIVE_TO_SELF, 1f, TranslateAnimation.RELATIVE_TO_SELF, 0f);
            showAnimation.setInterpolator(new DecelerateInterpolator());
            showAnimation.setDuration(300);
            showAnimation.setFillAfter(false);
        }
        mViewOutside.setVisibility(VISIBLE);
        mLineLayoutDelete.setVisibility(VISIBLE);
        mLineLayoutDelete.startAnimation(showAnimation);

        if (addShowAnimation == null) {
            // Moves the add icon from its place to one full own-height above it.
            addShowAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF
                    , 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, -1f);
            addShowAnimation.setInterpolator(new DecelerateInterpolator());
            addShowAnimation.setDuration(300);
            // Fill-after keeps the icon drawn at the shifted spot until addHideAnimation moves it
            // back.
            addShowAnimation.setFillAfter(true);
        }
        mImgAdd.startAnimation(addShowAnimation);

        VibratorHelper.getInstance().vibrate(getContext(), 70);
    }

    public void hideTools() {
        if (hideAnimation == null) {
            hideAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF
                    , 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 1f);
            hideAnimation.setInterpolator(new DecelerateInterpolator());
            hideAnimation.setDuration(300);
            hideAnimation.setFillAfter(false);
        }
        mViewOutside.setVisibility(GONE);
        mLineLayoutDelete.setVisibility(GONE);
        mLineLayoutDelete.startAnimation(hideAnimation);

        if (addHideAnimation == null) {
            // The reverse of addShowAnimation: brings the icon down from one height above to its
            // place.
            addHideAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF
                    , 0f, TranslateAnimation.RELATIVE_TO_SELF, -1f, TranslateAnimation.RELATIVE_TO_SELF, 0f);
            addHideAnimation.setInterpolator(new DecelerateInterpolator());
            addHideAnimation.setDuration(300);
            addHideAnimation.setFillAfter(true);
        }
        mImgAdd.startAnimation(addHideAnimation);

    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels all four animations when the view leaves the window.
        super.onDetachedFromWindow();
        if (showAnimation != null) {
            showAnimation.cancel();
        }
        if (hideAnimation != null) {
            hideAnimation.cancel();
        }

        if (addHideAnimation != null) {
            addHideAnimation.cancel();
        }
        if (addShowAnimation != null) {
            addShowAnimation.cancel();
        }

    }

    public void setOnToolClickListener(ToolClickListener toolClickListener) {
        this.toolClickListener = toolClickListener;
    }

    @Override
    public void onClick(View v) {
        // Every click except the add icon hides the tools, so a tap on the outside view only
        // closes them.
        if (v.getId() != R.id.imgAdd) {
            hideTools();
        }

        if (toolClickListener != null) {
            if (v.getId() == R.id.imgAdd) {
                toolClickListener.onAddClicked();
            } else if (v.getId() == R.id.lineLayoutDelete) {
                // Passes the position stored by showTools, not one taken from the clicked view.
                toolClickListener.onDeleteClicked(mPos);
            }
        }

    }
}
