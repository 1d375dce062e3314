/*
 * Base holder that either inflates a layout into the parent or wraps an existing view, and offers
 * a casting view lookup.
 */
package com.smarthome.module.linkcenter.widget.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(ViewGroup parent, int layoutId) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The cast is unchecked, so a wrong target type fails only where the result is assigned.
     */
    protected <E> E getView(int id) {
        return (E) itemView.findViewById(id);
    }
}
