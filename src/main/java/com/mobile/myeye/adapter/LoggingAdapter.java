/*
 * Binds each SignedText log entry to a row showing its date and content, reusing row views through
 * a holder stored in the view's tag. The list is held by reference, so entries added to it appear
 * after notifyDataSetChanged.
 */
package com.mobile.myeye.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.myeye.data.SignedText;
import com.xm.xmsmarthome.R;

import java.util.List;

public class LoggingAdapter extends BaseAdapter {

	private List<SignedText> logs;
	private LayoutInflater inflater;
	
	public LoggingAdapter(Context context, List<SignedText> logs) {
		inflater = LayoutInflater.from(context);
		this.logs = logs;
	}

	@Override
	public int getCount() {
		// logs must be non-null; there is no null check here.
		return logs.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LogHolder holder;
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.item_logging, parent, false);
			holder = new LogHolder();
			holder.dateView = (TextView) convertView.findViewById(R.id.tv_item_logging_date);
			holder.contentView = (TextView) convertView.findViewById(R.id.tv_item_logging);
			convertView.setTag(holder);
		}else{
			// A reused row gets its holder back from the tag instead of calling findViewById
			// again.
			holder = (LogHolder) convertView.getTag();
		}
		SignedText text = logs.get(position);
		Log.e("wwwwwww", "size--->"+ logs.size());
		if(text != null){
			Log.e("wwwwwww", text.toString());
			holder.dateView.setText(text.getDate());
			holder.contentView.setText((text.getContent()));
		}
		return convertView;
	}
	
	/**
	 * Holds the two text views of one inflated row.
	 */
	class LogHolder{
		TextView dateView;
		TextView contentView;	
	}

}
