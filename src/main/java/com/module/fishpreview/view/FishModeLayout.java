/*
 * Base for the fish menus: a horizontal bar holding an expand button and a content panel that
 * subclasses fill with their own buttons. The expand button toggles the panel with a slide-in or
 * slide-out animation, and before showing it calls syncCheckedState so the checks match the
 * player. While attached to a window the layout is registered on the default EventBus, and each
 * ShapeChangedEvent runs syncCheckedState again. Clicks from the expand button and from the
 * subclass buttons all arrive at onClick, which subclasses override and chain back to this one.
 */
package com.module.fishpreview.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.media.AbstractVideoPlayer;
import com.smarthome.util.ViewUtils;
import com.smarthome.widget.CheckedImageView;
import com.xm.xmsmarthome.R;
import com.xmgl.vrsoft.VRSoftEvents;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class FishModeLayout extends LinearLayout implements View.OnClickListener {

	private AnimationSet showAnimation, hideAnimation;

	private CheckedImageView funButton; // 展开按钮

	private RelativeLayout contentLayout;

	/**
	 * Null until it is passed in, and subclasses ignore every click while it is null.
	 */
	protected AbstractVideoPlayer player;
     
    public FishModeLayout(Context context, AbstractVideoPlayer player) {
        // Goes through the one-argument constructor, so initViews runs before player is assigned
        // and must not use the player.
        this(context);
        this.player = player;
    }

    public FishModeLayout(Context context) {
		super(context);
		// initViews is overridable and runs inside this constructor, before a subclass's own field
		// initializers; a subclass field given an initializer would overwrite the value its
		// initViews set.
		initViews();
	}

	public FishModeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public FishModeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	void initViews() {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);

		funButton = new CheckedImageView(getContext());
		funButton.setImageResource(R.drawable.ic_fish_fun_sel);
		funButton.setOnClickListener(this);
		addView(funButton);

		contentLayout = new RelativeLayout(getContext());
		addView(contentLayout);
		contentLayout.setBackgroundColor(Color.parseColor("#90000000"));
		// The cast works because addView on this LinearLayout gave the panel default LinearLayout
		// params.
		LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
		contentParams.leftMargin = (int) ViewUtils.dpToPx(10);

		// The panel starts hidden and shows only once the expand button is checked.
		ViewUtils.setVisibility(contentLayout, View.INVISIBLE);
		
		// Event bus registration follows window attachment, see onAttachedToWindow.
		
	}
	
	public void setMediaPlayer(AbstractVideoPlayer p) {
	    player = p;
    }

	protected RelativeLayout getContentLayout() {
		return contentLayout;
	}

	private void toggleMenu() {
		funButton.toggle();
		if (funButton.isChecked()) {
			// Syncing first makes the panel show the checks that match the player now, not those
			// left from the last time it was open.
			syncCheckedState();
			ViewUtils.setVisibility(contentLayout, View.VISIBLE);
			prepareShowAnimation();
			contentLayout.startAnimation(showAnimation);
		} else {
			ViewUtils.setVisibility(contentLayout, View.INVISIBLE);
			prepareHideAnimation();
			contentLayout.startAnimation(hideAnimation);
		}
	}

	private void prepareShowAnimation() {
		// Built on first use and reused on every later toggle.
		if (showAnimation == null) {
			// Slides in from one panel width to the left while the X scale grows from 0 to 1.
			TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1,
					Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
			translateAnimation.setInterpolator(new OvershootInterpolator());
			ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 1, 1);
			scaleAnimation.setInterpolator(new OvershootInterpolator());

			// Passing false lets each child keep its own interpolator; the 500 ms duration set on
			// the set applies to both children.
			showAnimation = new AnimationSet(false);
			showAnimation.addAnimation(translateAnimation);
			showAnimation.addAnimation(scaleAnimation);
			showAnimation.setDuration(500);
		}
	}

	private void prepareHideAnimation() {
		if (hideAnimation == null) {
			TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
			AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);

			hideAnimation = new AnimationSet(false);
			hideAnimation.addAnimation(translateAnimation);
			hideAnimation.addAnimation(alphaAnimation);
			hideAnimation.setDuration(500);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == funButton) {
			toggleMenu();
		}
	}

	protected void setupImage(CheckedImageView imageView, int srcId, int viewId) {
		imageView.setImageResource(srcId);
		imageView.setId(viewId);
		imageView.setOnClickListener(this);

	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The guard keeps a repeated attach from registering the same subscriber twice, which
		// EventBus would reject with an exception.
		if (!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (hideAnimation != null)
			hideAnimation.cancel();
		if (showAnimation != null)
			showAnimation.cancel();
		
		EventBus.getDefault().unregister(this);
	}
	
	@Subscribe
	public void shapeChanged(VRSoftEvents.ShapeChangedEvent event) {
	    syncCheckedState();
	}

	protected abstract void syncCheckedState();
	
}
