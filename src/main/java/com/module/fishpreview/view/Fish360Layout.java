/*
 * Side menu for the 360-degree fish view: two mount buttons, wall and ceiling, above a
 * horizontally scrolling row of seven shape buttons. Choosing wall shows only the first two
 * shapes, choosing ceiling shows all seven, and each mount click sends a mount code and shape 0 to
 * the player. A shape click checks one button and sends its shape code, and syncCheckedState reads
 * mount and shape back from the player to restore the checks when the menu opens or a shape-change
 * event arrives.
 */
package com.module.fishpreview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.media.AbstractVideoPlayer;
import com.smarthome.util.ViewUtils;
import com.smarthome.widget.CheckedImageView;
import com.xm.xmsmarthome.R;

public class Fish360Layout extends FishModeLayout {

	private CheckedImageView[] shapeViews;
	private CheckedImageView wallView, ceilingView;
	private CheckedImageView ballView, rectView, hatView, bow1View, cylinderView, grid4rView, rect2rView;

	/**
	 * A value of 0 leaves both mount buttons usable, 1 keeps only wall and 2 keeps only ceiling,
	 * as applied in the constructor.
	 */
	private int mMode = 0;
	private HorizontalScrollView shapeScroll;
	private LinearLayout shapeContainer;

	public Fish360Layout(Context context) {
		super(context);
	}

	public Fish360Layout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Fish360Layout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public Fish360Layout(Context context, AbstractVideoPlayer player) {
		super(context, player);
	}

	/**
	 * The super call runs initViews first, so the views used below already exist when the mode is
	 * applied.
	 */
	public Fish360Layout(Context context, AbstractVideoPlayer player, int mode) {

		super(context, player);
		mMode = mode;

		switch (mMode) {
		case 1:
			// 墙装，隐藏吊顶，墙装不可再点击
			ceilingView.setVisibility(View.GONE);
			wallView.setEnabled(false);
			showWallShapes(); // 墙装时只显示上面两个外形
			break;
		case 2:
			// 吊顶，隐藏墙装，吊顶不可再点击
			wallView.setVisibility(View.GONE);
			ceilingView.setEnabled(false);
			showCeilingShapes();
			break;
		default:
			break;
		}
	}

	@Override
	void initViews() {
		super.initViews();

		initModeViews();
		initShapeViews();

	}

	private void initModeViews() {
		// 墙装
		wallView = new CheckedImageView(getContext());
		setupImage(wallView, R.drawable.ic_fish_mode_wall_sel, R.id.checkedImgModeWall);
		getContentLayout().addView(wallView);

		// 吊顶
		ceilingView = new CheckedImageView(getContext());
		// Ceiling starts checked, matching mount code 0, which a ceiling click sends.
		ceilingView.setChecked(true);
		setupImage(ceilingView, R.drawable.ic_fish_mode_ceiling_sel, R.id.checkedImgModeCeiling);
		getContentLayout().addView(ceilingView);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ceilingView.getLayoutParams();
		params.addRule(RelativeLayout.RIGHT_OF, R.id.checkedImgModeWall);
		ceilingView.setLayoutParams(params);

	}

	private void initShapeViews() {
		// Seven slots in button order; the wall layout keeps only slots 0 and 1 visible.
		shapeViews = new CheckedImageView[7];

		// Horizontal ScrollView 容器
		shapeScroll = new HorizontalScrollView(getContext());
		shapeScroll.setHorizontalScrollBarEnabled(false);
		getContentLayout().addView(shapeScroll);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) shapeScroll.getLayoutParams();
		// The scrolling row sits below the wall button, the first button of the mount row.
		params.addRule(RelativeLayout.BELOW, R.id.checkedImgModeWall);

		// 外形 容器
		shapeContainer = new LinearLayout(getContext());
		shapeContainer.setOrientation(LinearLayout.HORIZONTAL);
		shapeScroll.addView(shapeContainer);

		ballView = new CheckedImageView(getContext());
		ballView.setChecked(true);
		setupShapeView(0, ballView, R.drawable.ic_fish_shape_ball_sel, R.id.checkedImgShapeBall);
		shapeContainer.addView(ballView);

		// 方框
		rectView = new CheckedImageView(getContext());
		setupShapeView(1, rectView, R.drawable.ic_fish_shape_rect_sel, R.id.checkedImgShapeRect);
		shapeContainer.addView(rectView);

		// 帽子
		hatView = new CheckedImageView(getContext());
		setupShapeView(2, hatView, R.drawable.ic_fish_shape_hat_sel, R.id.checkedImgShapeHat);
		shapeContainer.addView(hatView);

		bow1View = new CheckedImageView(getContext());
		setupShapeView(3, bow1View, R.drawable.ic_fish_shape_bow1_sel, R.id.checkedImgShapeBow1);
		shapeContainer.addView(bow1View);

		// 画柱
		cylinderView = new CheckedImageView(getContext());
		setupShapeView(4, cylinderView, R.drawable.ic_fish_shape_cylinder_sel, R.id.checkedImgShapeCylinder);
		shapeContainer.addView(cylinderView);

		// 4画框
		grid4rView = new CheckedImageView(getContext());
		setupShapeView(5, grid4rView, R.drawable.ic_fish_shape_grid4r_sel, R.id.checkedImgShapeGrid4r);
		shapeContainer.addView(grid4rView);

		rect2rView = new CheckedImageView(getContext());
		setupShapeView(6, rect2rView, R.drawable.ic_fish_shape_grid2r_sel, R.id.checkedImgShapeRect2r);
		shapeContainer.addView(rect2rView);
	}

	private void setupShapeView(int index, CheckedImageView view, int drawableId, int viewId) {
		shapeViews[index] = view;
		setupImage(view, drawableId, viewId);
	}

	private void selectWall() {
		// This only acts on a change, so clicking the mount that is already checked leaves the
		// shape checks as they are.
		if (!wallView.isChecked()) {
			wallView.setChecked(true);
			ceilingView.setChecked(false);
			showWallShapes();

		}
	}

	private void selectCeiling() {
		if (!ceilingView.isChecked()) {
			ceilingView.setChecked(true);
			wallView.setChecked(false);
			showCeilingShapes();
		}
	}

	private void showWallShapes() {
		// Slots 0 and 1 are the ball and the rectangle, the only shapes kept for a wall mount; the
		// rest are set GONE, so they also take no space in the row.
		for (int i = 0; i < 2; i++) {
			ViewUtils.setVisibility(shapeViews[i], View.VISIBLE);
		}
		for (int i = 2; i < shapeViews.length; i++) {
			ViewUtils.setVisibility(shapeViews[i], View.GONE);
		}
		// Switching mount resets the checked shape to the ball, matching the shape 0 that onClick
		// sends.
		checkShape(0);
	}

	private void showCeilingShapes() {
		for (int i = 0; i < shapeViews.length; i++) {
			ViewUtils.setVisibility(shapeViews[i], View.VISIBLE);
		}
		checkShape(0);
	}

	private void checkShape(int index) {
		// Checks only the button at index; an index outside 0 to 6 clears them all.
		for (int i = 0; i < shapeViews.length; i++) {
			shapeViews[i].setChecked(index == i);
		}
	}

	private int getMount() {
		return player.getMount();
	}

	private void setMount(int mode) {
		player.setMount(mode);
	}

	private int getShape() {
		return player.getShape();
	}

	private void setShape(int shape) {
		player.setShape(shape);
	}

	@Override
	public void onClick(View v) {
		if (player != null) {
			// As in the base class, clicks do nothing until a player is set.
			super.onClick(v);
			switch (v.getId()) {
			case R.id.checkedImgModeWall:
				selectWall();
				// Mount code 1 is wall and 0 is ceiling, the same codes syncCheckedState reads
				// back.
				setMount(1);
				// A mount click also resets the player to shape 0, the ball, which both mount
				// layouts show.
				setShape(0);
				break;
			case R.id.checkedImgModeCeiling:
				selectCeiling();
				setMount(0);
				setShape(0);
				break;
			case R.id.checkedImgShapeBall:
				checkShape(0);
				setShape(0);
				break;
			case R.id.checkedImgShapeRect:
				checkShape(1);
				setShape(5);
				break;
			case R.id.checkedImgShapeHat:
				checkShape(2);
				// Shape codes by button index are 0, 5, 1, 2, 3, 7 and 6, and syncCheckedState
				// inverts this table.
				setShape(1);
				break;
			case R.id.checkedImgShapeBow1:
				checkShape(3);
				setShape(2);
				break;
			case R.id.checkedImgShapeCylinder:
				checkShape(4);
				setShape(3);
				break;
			case R.id.checkedImgShapeGrid4r:
				checkShape(5);
				setShape(7);

				break;
			case R.id.checkedImgShapeRect2r:
				checkShape(6);
				setShape(6);
				break;
			}
		}
	}

	@Override
	protected void syncCheckedState() {
		int mount = getMount();
		int shape = getShape();

		// A mount code other than 0 or 1, or a shape code not in the table, leaves those checks
		// unchanged.
		switch (mount) {
		case 1:
			wallView.setChecked(true);
			ceilingView.setChecked(false);
			break;
		case 0:
			wallView.setChecked(false);
			ceilingView.setChecked(true);
			break;
		}

		switch (shape) {
		case 0:
			checkShape(0);
			break;
		case 5:
			checkShape(1);
			break;
		case 1:
			checkShape(2);
			break;
		case 2:
			checkShape(3);
			break;
		case 3:
			checkShape(4);
			break;
		case 7:
			checkShape(5);
			break;
		case 6:
			checkShape(6);
			break;
		}
	}

}
