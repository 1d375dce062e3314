/*
 * Pairs an ImageView with two image resources, where src[0] is shown when unchecked and src[1]
 * when checked.
 */
package com.mobile.myeye.entity;

import android.widget.ImageView;

public class ImageCheckObj {

	ImageView	mImageView ;
	boolean		isCheck = false ;
	int[]		src = new int[2] ;
			
	public ImageView getmImageView() {
		return mImageView;
	}
	public void setmImageView(ImageView mImageView) {
		this.mImageView = mImageView;
	}
	public boolean isCheck() {
		return isCheck;
	}
	/**
	 * Needs mImageView set first. It draws the image for the new state even when the state does
	 * not change.
	 */
	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
		
		if(isCheck){
			mImageView.setImageResource(src[1]);
		}else{
			mImageView.setImageResource(src[0]);
		}
	}
	public int[] getSrc() {
		return src;
	}
	public void setSrc(int[] src) {
		this.src = src;
	}
	
	/**
	 * Shows the image for the opposite state, then flips isCheck.
	 */
	public void onCheck(){
		if(isCheck){
			mImageView.setImageResource(src[0]);
		}else{
			mImageView.setImageResource(src[1]);
		}
		
		isCheck = !isCheck;
	}
}
