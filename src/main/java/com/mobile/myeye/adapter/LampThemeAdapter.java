/*
 * Shows theme items as image and label rows, each map holding a drawable resource id under "img"
 * and text under "mode". At most one item is highlighted. getView tags each row's image and text
 * with position-suffixed strings, which lets setSelectedItem find the old and new rows with
 * findViewWithTag under the container view it is given and restyle them without rebinding. A
 * selected item is drawn at 0.9 scale with a semi-transparent theme border and blue text; an
 * unselected one at full scale with a transparent border and white text.
 */
package com.mobile.myeye.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.myeye.widget.CircleImageView;
import com.xm.xmsmarthome.R;

import java.util.List;
import java.util.Map;

public class LampThemeAdapter extends BaseAdapter {

	private List<Map<String, Object>> items;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * -1 means no item is selected.
	 */
	private int selectedPosition = -1;

	@Override
	public Object getItem(int position) {
		return getItemMap(position);
	}

	public LampThemeAdapter(Context context, List<Map<String, Object>> items) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	public Map<String, Object> getItemMap(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * @param showSelected
	 *            是否要显示选中状态,false:清除选择,其他情况会选中当前值
	 */
	public void setSelectedItem(View view, int position, boolean showSelected) {
		// Out-of-range positions and null items leave the current selection untouched.
		if(position < 0 || position >= getCount()) {
			return;
		}
		if(getItemMap(position) == null) {
			return;
		}
		// Un-highlights the previous selection first. When selectedPosition is -1, the tags end in
		// "_-1", no view matches, and the setters skip the null result.
		setImageSelected((CircleImageView)view.findViewWithTag("CircleImageView_"+selectedPosition), false);
		setTextSelected((TextView)view.findViewWithTag("TextView_"+selectedPosition), false);
		// 存储当前选中位置
		if (!showSelected) {
			selectedPosition = -1;
		} else {
			selectedPosition = position;
			setImageSelected((CircleImageView) view.findViewWithTag("CircleImageView_" + position), true);
			setTextSelected((TextView) view.findViewWithTag("TextView_" + position), true);
		}
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ThemeHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.item_lamp_theme, parent, false);
			holder = new ThemeHolder();
			holder.logoView = (CircleImageView) view.findViewById(R.id.img_logo);
			holder.descriptionView = (TextView) view.findViewById(R.id.txt_desc);

			view.setTag(holder);
		} else {
			holder = (ThemeHolder) view.getTag();
		}

		Map<String, Object> item = getItemMap(position);
		if (item == null) {
			holder.logoView.setImageDrawable(null);
			holder.descriptionView.setText("");
		} else {
			// "img" must hold an Integer resource id and "mode" a String, or the casts throw.
			holder.logoView.setImageResource((Integer) item.get("img"));
			holder.descriptionView.setText((String) item.get("mode"));
		}

		// Tags are set on every bind because reused rows change position. A row moved from
		// position 2 to 7 becomes "CircleImageView_7", so the old tag no longer finds it.
		holder.logoView.setTag("CircleImageView_"+position);
		holder.descriptionView.setTag("TextView_"+position);

		// Both states are reapplied so a reused row never keeps another item's highlight.
		setImageSelected(holder.logoView, position == selectedPosition);
		setTextSelected(holder.descriptionView, position == selectedPosition);

		return view;
	}
	
	private void setTextSelected(TextView tv, boolean selected) {
		if(tv != null) {
			if(selected) {
				tv.setTextColor(context.getResources().getColor(R.color.theme_blue));
			} else {
				tv.setTextColor(context.getResources().getColor(R.color.white));
			}
		}
	}
	
	private void setImageSelected(CircleImageView img, boolean selected) {
		if(img != null) {
			if(selected) {
				img.setScale(0.9f);
				img.setBorderColor(context.getResources().getColor(R.color.theme_color_50alpha));
			} else {
				img.setScale(1.0f);
				img.setBorderColor(context.getResources().getColor(R.color.transparent));
			}
		}
	}

	private static class ThemeHolder {
		CircleImageView logoView;
		TextView descriptionView;
	}

}
