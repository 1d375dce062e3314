/*
 * Routes RecyclerView view creation and binding to ItemDelegate objects registered per view type,
 * so a subclass registers a delegate for every type its getItemViewType can return. Every created
 * and bound holder must be a BaseViewHolder.
 */
package com.smarthome.module.linkcenter.widget.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.ViewGroup;

import java.util.List;

/**
 * 抽象的适配器, 不用关注viewType，只需要一个个的注册Viewholder
 *
 * @see BaseViewHolder
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter {

    /**
     * Keyed by view type; registering the same type again replaces the earlier delegate.
     */
    private SparseArray<ItemDelegate> delegates = new SparseArray<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    protected void addDelegate(int type, ItemDelegate delegate) {
        delegates.put(type, delegate);
    }

    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return delegates.get(viewType).createViewHolder(parent);
    }

    public void bindItemViewHolder(BaseViewHolder holder, int position) {
        // The delegate is looked up by the holder's own view type, so binding always follows the
        // type the holder was created for.
        delegates.get(holder.getItemViewType()).bind(holder, position);
    }

    protected int listSizeOf(List list) {
        // Counts a null or empty list as one row, e.g. 0 items gives 1 and 3 items gives 3; sizeOf
        // below gives 0 for the same empty list.
        return list != null && list.size() > 0 ? list.size() : 1;
    }

    protected int sizeOf(List list) {
        return list == null ? 0 : list.size();
    }

    protected static final RecyclerView.ViewHolder findViewHolder(RecyclerView recyclerView, int position) {
        return recyclerView == null ? null : recyclerView.findViewHolderForAdapterPosition(position);
    }
}
