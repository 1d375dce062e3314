/*
 * Base adapter for lists whose rows all use one layout. getView obtains a CommonViewHolder for the
 * position, either new or recycled, and passes it with the item to the subclass's convert. It then
 * returns the holder's row view. setItems replaces the backing list and calls notifyDataSetChanged
 * so the list redraws.
 */
package com.smarthome.module.scenelamp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class SimpleListAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> items;
    protected LayoutInflater inflater;
    private int layoutRes;

    public SimpleListAdapter(Context context, List<T> items, int layoutRes) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(mContext);
        this.items = items;
        this.layoutRes = layoutRes;
    }
    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested and getItem is never reached with
        // a null list.
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change whenever items move.
        return position;
    }

    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder viewHolder = CommonViewHolder.get(mContext, convertView, parent, layoutRes, position);
        // convert must set every view it uses on each call, because a recycled row still shows the
        // previous item's values.
        convert(viewHolder, getItem(position), position);
        return viewHolder.getConvertView();
    }
    /**
     * 提供给子类实现的方法
     */
    public abstract void convert(CommonViewHolder holder, T item, int position);
}
