package com.smarthome.module.linkcenter.widget.adapter;

import android.view.ViewGroup;

/**
 * One delegate per view type. The holder it creates is the one later passed to its bind.
 */
public interface ItemDelegate<T extends BaseViewHolder> {

    /**
     * 产生一个viewholder
     *
     * @param parent 父布局
     * @return 新的viewholder
     */
    T createViewHolder(ViewGroup parent);

    /**
     * 绑定数据
     *
     * @param holder   viewholder
     * @param position 绑定数据的position
     */
    void bind(T holder, int position);

}
