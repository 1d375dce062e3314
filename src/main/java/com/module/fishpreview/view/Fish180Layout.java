/*
 * Side menu for the 180-degree fish view, with five shape buttons laid out in a row. Clicking a
 * button checks it alone and passes a shape code to the player, and syncCheckedState maps the
 * player's current code back to a button when the menu opens or a shape-change event arrives. The
 * button index and the shape code differ; onClick and syncCheckedState keep them in step, so both
 * must change together.
 */
package com.module.fishpreview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.media.AbstractVideoPlayer;
import com.smarthome.widget.CheckedImageView;
import com.xm.xmsmarthome.R;

public class Fish180Layout extends FishModeLayout {

	private CheckedImageView[] shapeViews;
	private CheckedImageView ballView;
	private CheckedImageView rectView;
	private CheckedImageView cylinderView;
	private CheckedImageView grid4rView;
	private CheckedImageView grid3rView;

	public Fish180Layout(Context context) {
		super(context);
	}

	public Fish180Layout(Context context, AbstractVideoPlayer player) {
		super(context, player);
	}

	public Fish180Layout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Fish180Layout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	void initViews() {
		super.initViews();
		
		// Five slots, filled in button order by setupShapeView; setCheckedShape expects every slot
		// to be filled.
		shapeViews = new CheckedImageView[5];

		ballView = new CheckedImageView(getContext());
		// The ball starts checked, matching shape code 0.
		ballView.setChecked(true);
		setupShapeView(0, ballView, R.drawable.ic_fish_shape_ball_sel, R.id.checkedImgShapeBall);
		getContentLayout().addView(ballView);

		rectView = new CheckedImageView(getContext());
		setupShapeView(1, rectView, R.drawable.ic_fish_shape_rect_sel, R.id.checkedImgShapeRect);
		getContentLayout().addView(rectView);
		// addView on the RelativeLayout gave the view default RelativeLayout params, which makes
		// this cast valid; each later button is placed to the right of the one before it.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rectView.getLayoutParams();
		params.addRule(RelativeLayout.RIGHT_OF, R.id.checkedImgShapeBall);

		cylinderView = new CheckedImageView(getContext());
		setupShapeView(2, cylinderView, R.drawable.ic_fish_shape_cylinder_sel, R.id.checkedImgShapeCylinder);
		getContentLayout().addView(cylinderView);
		params = (RelativeLayout.LayoutParams) cylinderView.getLayoutParams();
		params.addRule(RelativeLayout.RIGHT_OF, R.id.checkedImgShapeRect);

		grid4rView = new CheckedImageView(getContext());
		setupShapeView(3, grid4rView, R.drawable.ic_fish_shape_grid4r_sel, R.id.checkedImgShapeGrid4r);
		getContentLayout().addView(grid4rView);
		params = (RelativeLayout.LayoutParams) grid4rView.getLayoutParams();
		params.addRule(RelativeLayout.RIGHT_OF, R.id.checkedImgShapeCylinder);

		grid3rView = new CheckedImageView(getContext());
		setupShapeView(4, grid3rView, R.drawable.ic_fish_shape_grid3r_sel, R.id.checkedImgShapeGrid3r);
		getContentLayout().addView(grid3rView);
		params = (RelativeLayout.LayoutParams) grid3rView.getLayoutParams();
		params.addRule(RelativeLayout.RIGHT_OF, R.id.checkedImgShapeGrid4r);

	}

	public void setupShapeView(int index, CheckedImageView imageView, int imageResId, int shapeId) {
		setupImage(imageView, imageResId, shapeId);
		shapeViews[index] = imageView;
	}

	private void setCheckedShape(int index) {
		for (int i = 0; i < shapeViews.length; i++) {
			// Exactly one button ends up checked for an index from 0 to 4; any other index clears
			// them all.
			shapeViews[i].setChecked(index == i);
		}
	}

	@Override
	public void onClick(View v) {
		// Without a player every click is ignored, including the expand button that super.onClick
		// handles.
		if (player != null) {
			super.onClick(v);
			switch (v.getId()) {
			case R.id.checkedImgShapeBall:
				setCheckedShape(0);
				setShape(0);
				break;
			case R.id.checkedImgShapeRect:
				setCheckedShape(1);
				// Button indexes 0 to 4 send shape codes 0, 5, 3, 7 and 10.
				setShape(5);
				break;
			case R.id.checkedImgShapeCylinder:
				setCheckedShape(2);
				setShape(3);
				break;
			case R.id.checkedImgShapeGrid4r:
				setCheckedShape(3);
				setShape(7);
				break;
			case R.id.checkedImgShapeGrid3r:
				setCheckedShape(4);
				setShape(10);
				break;
			}

		}
	}

	private int getShape() {
		return player.getShape();
	}

	private void setShape(int shape) {
		player.setShape(shape);
	}

	@Override
	protected void syncCheckedState() {
		int shape = getShape();
		// This is the inverse of the table in onClick; a code other than 0, 5, 3, 7 or 10 leaves
		// the checks as they are.
		switch (shape) {
		case 0:
			setCheckedShape(0);
			break;
		case 5:
			setCheckedShape(1);
			break;
		case 3:
			setCheckedShape(2);
			break;
		case 7:
			setCheckedShape(3);
			break;
		case 10:
			setCheckedShape(4);
			break;
		}
	}
}
