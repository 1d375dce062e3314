package com.mobile.myeye.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mobile.myeye.entity.FishEyeSelecterItem;

import java.util.List;

/**
 * The fisheye scene grid of the live view. Each cell's view id is its scene value, so a click
 * hands the scene on; the selected scene shows its selected icon.
 */
public class FishEyeAdapter extends BaseAdapter {

	private Context context;
	private List<FishEyeSelecterItem> items;
	/**
	 * The selected scene value; -1 selects none.
	 */
	private int selectedValue = -1;
	private int itemHeight = AbsListView.LayoutParams.WRAP_CONTENT;

	public FishEyeAdapter(Context context, List<FishEyeSelecterItem> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setItemHeight(int itemHeight) {
		this.itemHeight = itemHeight;
		notifyDataSetChanged();
	}

	public void setSelected(int value) {
		this.selectedValue = value;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
		imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight));
		imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		FishEyeSelecterItem item = items.get(position);
		imageView.setId(item.getValue());
		imageView.setImageResource(item.getValue() == selectedValue ? item.getSelectedRes() : item.getNormalRes());
		return imageView;
	}
}
