/*
 * Holds one inflated row view for an adapter position, caches its child views by id, and offers
 * setters that return the holder so calls can be chained. get() either inflates a fresh holder,
 * which stores itself as the row view's tag, or takes that holder back from a recycled view's tag
 * and updates its position. A recycled view passed to get() must therefore have been created by
 * this class. Every setter finds its view through getView.
 */
package com.smarthome.module.scenelamp.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

public class CommonViewHolder {
    /**
     * Child views keyed by resource id, filled lazily by getView.
     */
    private SparseArray<View> views;
    private View itemView;
    private Context mContext;
    private int mPosition;
    private int layoutId;

    public CommonViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        mContext = context;
        this.layoutId = layoutId;
        this.mPosition = position;
        views = new SparseArray<>();
        itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // Tagging the row with its holder lets get() find the holder again when the list hands
        // this view back for reuse.
        itemView.setTag(this);
    }

    public static CommonViewHolder get(Context mContext, View mConvertView, ViewGroup mParent,
                                       int layoutId, int position ) {
        CommonViewHolder holder;
        if (mConvertView == null) {
            holder = new CommonViewHolder(mContext, mParent, layoutId, position);
        } else {
            // A reused holder keeps its inflated views and cache, and only its position changes.
            holder = (CommonViewHolder) mConvertView.getTag();
            holder.mPosition = position;
        }
        return holder;
    }
    /**
     * 从子view中查找对应的view组件
     */
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        // On a cache miss the row tree is searched once and the result is stored, so later calls
        // for the same id skip findViewById.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked, so the caller's target type must match the view's real class or a
        // ClassCastException appears at the assignment.
        return (T) view;
    }
    /**
     * 获取根节点View
     */
    public View getConvertView() {
        return itemView;
    }

    /**
     * 对TextView设置文字
     */
    public CommonViewHolder setText(int viewId, String text) {
            TextView tv = getView(viewId);
            tv.setText(text);
        return this;
    }

    /**
     * 对ImageView设置图片
     */
    public CommonViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    /**
     * 对View背景设置颜色
     */
    public CommonViewHolder setBackgroundColor(int viewId, int color) {
        View view = getView(viewId);
        view.setBackgroundColor(color);
        return this;
    }

    /**
     * 对TextView设置文字颜色
     */
    public CommonViewHolder setTextColor(int viewId,int color) {
        TextView tv = getView(viewId);
        tv.setTextColor(color);
        return this;
    }
    /**
     * 设置View的可见性
     */
    public CommonViewHolder setVisible(int viewId,boolean visble) {
        View view = getView(viewId);
        // false maps to GONE, not INVISIBLE, so a hidden view gives up its layout space; the
        // visibility is written only when it actually changes.
        int state = visble ? View.VISIBLE : View.GONE;
        if (view.getVisibility() != state) {
            view.setVisibility(state);
        }
        return this;
    }
    /**
     * 给View设置Tag
     */
    public CommonViewHolder setTag(int viewId, Object tag) {
        View view = getView(viewId);
        // Unlike the other setters, this one tolerates a missing view and simply skips the tag.
        if (view != null) {
            view.setTag(tag);
        }
        return this;
    }

    /**
     * 给CheckBox, RadioButton设置选中状态
     */
    public CommonViewHolder setChecked(int viewId, boolean checked) {
        // The view must implement Checkable, such as a CheckBox or RadioButton, or the cast fails.
        Checkable view = (Checkable) getView(viewId);
        view.setChecked(checked);
        return this;
    }
    /**
     * 给View设置点击事件监听器
     */
    public CommonViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

}
