/*
 * Displays SceneItem entries as grid cells of logo, name and SceneTriggerView, and reports taps
 * and long presses as adapter positions to three listeners. While a cell's trigger view reports
 * isTrigger, its taps and long presses are not forwarded, so a running trigger effect or an open
 * delete bar blocks further actions on that row. Each trigger view is tagged
 * "TriggerView:<position>" at bind time so MainPageSceneFragment can find it.
 */
package com.module.mainpage.linkcenterscene.ui;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.module.mainpage.linkcenterscene.entity.SceneItem;
import com.smarthome.listener.OnIndexSelectedListener;
import com.smarthome.listener.OnValueSelectedListener;
import com.xm.xmsmarthome.R;

import java.util.List;

public class SceneListAdapter extends RecyclerView.Adapter<SceneListAdapter.ItemViewHolder> {

    protected static final String TAG_TRIGGER_VIEW = "TriggerView";
    private List<SceneItem> sceneItems;      // 场景列表
    private OnIndexSelectedListener nameClickListener; // 名称的点击监听器
    private OnIndexSelectedListener itemClickListener; // 条目点击监听器
    private OnValueSelectedListener itemLongClickListener; // 长按监听器

    public SceneListAdapter(List<SceneItem> sceneItems) {
        this.sceneItems = sceneItems;
    }

    /**
     * Only swaps the reference; the caller must notify afterwards, as updateSceneList does.
     */
    public void setItems(List<SceneItem> sceneItems) {
        this.sceneItems = sceneItems;
    }

    public void triggerItem(SceneTriggerView triggerView, int index) {
        // The flag is set on the model first so any later bind keeps the effect. An off-screen row
        // (null view) is rebound, and setTrigger then shows the effect.
        sceneItems.get(index).setTrigger(true);

        if (triggerView != null) {
            triggerView.show();
        } else {
            notifyItemChanged(index);
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mainpage_scene, parent, false);
        final ItemViewHolder holder = new ItemViewHolder(root);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at tap time so recycled holders report their current
                // row.
                if (itemClickListener != null && !holder.triggerView.isTrigger()) {
                    itemClickListener.onIndexSelected(holder.getAdapterPosition());
                }
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The event is consumed even when a triggered row skips the listener, so a blocked
                // long press does not turn into a click. It is reported unconsumed only when no
                // listener is set.
                boolean consumed = true;

                if (itemLongClickListener == null) {
                    consumed = false;
                } else if (!holder.triggerView.isTrigger()) {
                    itemLongClickListener.onValueSelected(holder.getAdapterPosition());
                }

                return consumed;
            }
        });

        holder.txtName.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press on the name goes through the cell's long-click rule, including its
                // trigger check.
                holder.itemView.performLongClick();
                return true;
            }
        });

        holder.txtName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nameClickListener != null && !holder.triggerView.isTrigger())
                    nameClickListener.onIndexSelected(holder.getAdapterPosition());
            }
        });

        holder.logoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The logo acts as the name, so a logo tap executes the scene and a logo long
                // press ends in the cell's long-press rule.
                holder.txtName.performClick();
            }
        });

        holder.logoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return holder.txtName.performLongClick();
            }
        });

        return holder;

    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        bindScene(holder, position);
    }

    public void bindScene(ItemViewHolder holder, int position) {
        SceneItem sceneItem = sceneItems.get(position);
        holder.txtName.setText(sceneItem.getSceneName());
        holder.logoView.setImageResource(sceneItem.getImgSrc());
        // The tag is rebuilt on every bind, so after removals it stays correct only for rows that
        // have been rebound.
        holder.triggerView.setTag(TAG_TRIGGER_VIEW + ":" + position);
        holder.triggerView.setTrigger(sceneItem.isTrigger());

        // Rows with ordinal -1 draw the name in the theme colour; all others draw it in black.
        if (sceneItem.getOrdinal() != -1) {
            holder.txtName.setTextColor(Color.BLACK);
        } else {
            holder.txtName.setTextColor(holder.txtName.getResources().getColor(R.color.app_theme_color));
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no bind is attempted before setItems.
        return sceneItems == null ? 0 : sceneItems.size();
    }

    public void setItemClickListener(OnIndexSelectedListener listener) {
        this.itemClickListener = listener;
    }

    public void setNameClickListener(OnIndexSelectedListener nameClickListener) {
        this.nameClickListener = nameClickListener;
    }

    public void setItemLongClickListener(OnValueSelectedListener listener) {
        this.itemLongClickListener = listener;
    }

    protected class ItemViewHolder extends RecyclerView.ViewHolder {

        public ImageView logoView;   // 场景logo
        public TextView txtName;   // 场景名称
        public SceneTriggerView triggerView;   // 场景触发特效

        public ItemViewHolder(View view) {
            super(view);
            logoView = (ImageView) view.findViewById(R.id.imgLogo);
            txtName = (TextView) view.findViewById(R.id.txtName);
            triggerView = (SceneTriggerView) view.findViewById(R.id.triggerView);
        }
    }

}
