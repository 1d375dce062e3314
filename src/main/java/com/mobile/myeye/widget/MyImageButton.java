/*
 * Image button that remembers the list position it is bound to and reports each click with that
 * position, first to an item listener and then, if set, to a child listener. setPosition with one
 * argument leaves childPosition as it was.
 */
package com.mobile.myeye.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

public class MyImageButton extends ImageButton implements View.OnClickListener {

	private int mPosition = 0;

	private int childPosition = 0;

	private OnMyClickListener mListener;
	
	private OnMyChildClickListener childListener;

	public MyImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The button is its own click listener, so an outside setOnClickListener call would
		// replace this forwarding.
		this.setOnClickListener(this);
	}

	public void setPosition(int mPosition) {
		this.mPosition = mPosition;
	}

	public void setPosition(int groupPosition, int childPosition) {
		this.mPosition = groupPosition;
		this.childPosition = childPosition;
	}

	public void setOnMyClickListener(OnMyClickListener mListener) {
		this.mListener = mListener;
	}
	
	public void setOnMyChildClickListener(OnMyChildClickListener listener) {
		this.childListener = listener;
	}

	@Override
	public void onClick(View v) {
		
		if (mListener != null) {
			mListener.onItemClick(v, mPosition);
		}
		
		if (childListener != null) {
			childListener.onChildClick(v, mPosition, childPosition);
		}
	}

	public interface OnMyClickListener {
		public void onItemClick(View v, int position);
	}
	
	public interface OnMyChildClickListener {
		public void onChildClick(View view, int groupPosition, int childPosition);
	}

}
