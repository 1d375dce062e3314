/*
 * Colors a screen's title bar for one of four style codes. Each method finds the title layout and
 * its text views by resource id, sets their text color from app or platform color resources, and
 * sets the bar background. applyTitleStyle searches the activity's whole view tree, while the
 * other two search a given view. applyTitleStyleInView handles only the green and white codes and
 * leaves the right-hand text view as it is. A code with no matching case changes nothing.
 */
package com.mobile.myeye.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xm.xmsmarthome.R;

public class TitleBarUtils {
	/**
	 * Style codes passed as the style argument of each method below.
	 */
	public final static int TITLE_TYPE_GREEN= 0;
	public final static int TITLE_TYPE_WHITE= 1;
	public final static int TITLE_TYPE_BLACK= 2;
	public final static int TITLE_TYPE_TRANSPARENCE= 3;
	
	//设置标准前景标题样式
	public static void applyTitleStyle(Activity activity, int style) {
		if(null != activity ) {
			// A missing title_layout makes the call do nothing, but inside it both title_name and
			// txtTitleRight must exist, since they are used without a null check.
			ViewGroup layout = (ViewGroup)activity.findViewById(R.id.title_layout);
			if( null != layout ) {
				TextView txtTitleName = (TextView)layout.findViewById(R.id.title_name);
				TextView txtTitleRight = (TextView)layout.findViewById(R.id.txtTitleRight);
				int nTextColor;
				switch(style) {
				case TITLE_TYPE_GREEN:
					// The color is read once and applied to both text views, so they always match.
					nTextColor = activity.getResources().getColor(R.color.title_text_bg_white);
					txtTitleName.setTextColor(nTextColor);
					txtTitleRight.setTextColor(nTextColor);
					layout.setBackgroundResource(R.color.app_theme_color);
					break;
				case TITLE_TYPE_WHITE:
					nTextColor = activity.getResources().getColor(R.color.title_text_bg_gray);
					txtTitleName.setTextColor(nTextColor);
					txtTitleRight.setTextColor(nTextColor);
					layout.setBackgroundResource(R.color.white);
					break;
				case TITLE_TYPE_BLACK:
					nTextColor = activity.getResources().getColor(R.color.title_text_bg_white);
					txtTitleName.setTextColor(nTextColor);
					txtTitleRight.setTextColor(nTextColor);
					layout.setBackgroundResource(R.color.grey_bottom_menu);
					break;
				case TITLE_TYPE_TRANSPARENCE:
					// Text uses the platform white resource rather than an app color.
					nTextColor = activity.getResources().getColor(android.R.color.white);
					txtTitleName.setTextColor(nTextColor);
					txtTitleRight.setTextColor(nTextColor);
					layout.setBackgroundResource(android.R.color.transparent);
					break;
				}
			}
		}
	}
	
	//标题栏标准样式
	public static void applyTitleStyleInView(Activity activity, View layout, int style){
		if( null != layout ) {
			// activity is used only for resources and must be non-null when a case matches.
			TextView txtTitle = (TextView)layout.findViewById(R.id.title_name);
			ViewGroup titleLayout = (ViewGroup)layout.findViewById(R.id.title_layout);
			if( null != titleLayout ){
				switch(style) {
				case TITLE_TYPE_GREEN:
					txtTitle.setTextColor(activity.getResources().getColor(R.color.title_text_bg_white));	
					titleLayout.setBackgroundResource(R.color.app_theme_color);
					break;
				case TITLE_TYPE_WHITE:
					txtTitle.setTextColor(activity.getResources().getColor(R.color.title_text_bg_gray));
					titleLayout.setBackgroundResource(R.color.white);
					break;
				}
			}
		}
	}

	
	//带右边按钮的通用标题栏样式
	public static void applyTitleStyleWithRight(Activity activity, View layout, int style) {
		if(null != activity  ) {
			// Only activity is checked; layout must be non-null because it is searched first.
			ViewGroup titleLayout = (ViewGroup)layout.findViewById(R.id.title_layout);
			if( null != titleLayout ) {
				TextView txtTitle = (TextView)layout.findViewById(R.id.title_name);
				TextView txtRight = (TextView)layout.findViewById(R.id.txtTitleRight);
				int nTextColor;
				switch(style) {
				case TITLE_TYPE_GREEN:
					nTextColor = activity.getResources().getColor(R.color.title_text_bg_white);
					txtTitle.setTextColor(nTextColor);
					txtRight.setTextColor(nTextColor);
					titleLayout.setBackgroundResource(R.color.app_theme_color);
					break;
				case TITLE_TYPE_WHITE:
					nTextColor = activity.getResources().getColor(R.color.title_text_bg_gray);
					txtTitle.setTextColor(nTextColor);
					txtRight.setTextColor(nTextColor);
					titleLayout.setBackgroundResource(R.color.white);
					break;
				case TITLE_TYPE_BLACK:
					nTextColor = activity.getResources().getColor(R.color.title_text_bg_white);
					txtTitle.setTextColor(nTextColor);
					txtRight.setTextColor(nTextColor);
					titleLayout.setBackgroundResource(R.color.grey_bottom_menu);
					break;
				case TITLE_TYPE_TRANSPARENCE:
					// Unlike applyTitleStyle, which uses platform white here, the transparent
					// style sets the text to app_theme_color.
					nTextColor = activity.getResources().getColor(R.color.app_theme_color);
					txtTitle.setTextColor(nTextColor);
					txtRight.setTextColor(nTextColor);
					titleLayout.setBackgroundResource(android.R.color.transparent);
					break;
				}
			}
		}
	}
	
}
