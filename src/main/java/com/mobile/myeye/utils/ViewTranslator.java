/*
 * Walks a view tree depth-first and replaces each TextView's text and hint with FunSDK.TS of its
 * current text.
 */
package com.mobile.myeye.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lib.FunSDK;

public class ViewTranslator {
	
	/**
	 * Acts only on containers, so a bare TextView passed here is left unchanged.
	 */
	public static void translateView(View mView){
		if(mView instanceof ViewGroup){
			translateViewGroup((ViewGroup) mView);
		}
	}
	
	public static void translateViewGroup(ViewGroup parentView){
		if(parentView != null){
			int count = parentView.getChildCount();
			for(int i = 0 ; i < count ; i++){
				View mView = parentView.getChildAt(i);
				if(mView instanceof ViewGroup){
					translateViewGroup((ViewGroup) mView);
				} else if(mView instanceof TextView){
					((TextView)mView).setText(FunSDK.TS(((TextView)mView).getText().toString()));
					// The hint is replaced only when one is set. Button and EditText are TextView
					// subclasses and are translated the same way. Running this twice feeds already
					// translated text back to TS.
					if(((TextView)mView).getHint() != null){
						((TextView)mView).setHint(FunSDK.TS(((TextView)mView).getHint().toString()));
					}
				}
			}
		}
	}
}
