/*
 * Shows scenarios in a RecyclerView whose position 0 is always the caller's header view, so
 * scenario index equals adapter position minus one. onBindViewHolder fills each row from the
 * scenario's trigger flag, name and image name, and getSceneImageResId maps that name to a
 * drawable. Row clicks, long presses and checking a row's text are reported to listeners as that
 * shifted index. A null or empty list yields only the header.
 */
package com.smarthome.module.linkcenter.module.scene.ui;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.smarthome.listener.OnIndexSelectedListener;
import com.smarthome.listener.OnToggleListener;
import com.smarthome.listener.OnValueSelectedListener;
import com.smarthome.module.linkcenter.module.scene.entity.LinkCenterSuperScenario;
import com.xm.xmsmarthome.R;

import java.util.List;

public class SceneListAdapter extends RecyclerView.Adapter<SceneListAdapter.SceneViewHolder> {
    /**
     * The single header view is supplied by the caller and wrapped as the viewType 1 holder.
     */
    private View headerView;

    public static class SceneViewHolder extends RecyclerView.ViewHolder {
        ImageView sceneImage;//场景图片
        CheckedTextView checkedText;// 场景名称
        TextView emptyText;//空列表
        ImageView arrowsImage;//箭头

        public SceneViewHolder(View view) {
            super(view);
            sceneImage = (ImageView) view.findViewById(R.id.img);
            checkedText = (CheckedTextView) view.findViewById(R.id.checkedTxt);
            emptyText = (TextView) view.findViewById(R.id.txtEmpty);
            arrowsImage = (ImageView) view.findViewById(R.id.imgArrows);
        }
    }

    /**
     * The caller's list is used directly, not copied; setScenarios swaps it and redraws every row.
     */
    private List<LinkCenterSuperScenario> scenarios;

    public SceneListAdapter(List<LinkCenterSuperScenario> scenarios, View headerView) {
        this.scenarios = scenarios;
        this.headerView = headerView;
    }

    public void setScenarios(List<LinkCenterSuperScenario> scenarios) {
        this.scenarios = scenarios;
        this.notifyDataSetChanged();
    }

    private OnValueSelectedListener itemLongClickListener;

    public void setItemLongClickListener(OnValueSelectedListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    private OnToggleListener checkedChangeListener;

    public void setCheckedChangeListener(OnToggleListener checkedChangeListener) {
        this.checkedChangeListener = checkedChangeListener;
    }

    private OnIndexSelectedListener clickListener;

    public void setClickListener(OnIndexSelectedListener listener) {
        clickListener = listener;
    }

    @Override
    public SceneViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SceneViewHolder holder;
        // viewType 1 is the header type, which getItemViewType gives only to position 0.
        if (viewType == 1) {
            holder = new SceneViewHolder(headerView);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_linkcenter_scene, parent, false);

            final SceneViewHolder captured = new SceneViewHolder(view);
            captured.checkedText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs only while unchecked: it turns the item checked and
                    // reports (index, true), and a click on an already checked item does nothing.
                    // For example, the row at adapter position 3 reports index 2.
                    if (!captured.checkedText.isChecked()) {
                        captured.checkedText.toggle();
                        if (checkedChangeListener != null) {
                            checkedChangeListener.onToggle(captured.getAdapterPosition() - 1, captured.checkedText.isChecked());
                        }
                    }
                }
            });
            // Returning true consumes the long press, so the row's click listener does not also
            // fire.
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (itemLongClickListener != null) {
                        itemLongClickListener.onValueSelected(captured.getAdapterPosition() - 1);
                    }
                    return true;
                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onIndexSelected(captured.getAdapterPosition() - 1);
                    }
                }
            });
            holder = captured;
        }
        return holder;
    }

    // 设置是否为空列表
    private void setEmptyMode(SceneViewHolder holder, boolean mode) {
        if (mode) {
            if (holder.emptyText.getVisibility() != View.VISIBLE)
                holder.emptyText.setVisibility(View.VISIBLE);

            if (holder.checkedText.getVisibility() != View.GONE)
                holder.checkedText.setVisibility(View.GONE);

            if (holder.sceneImage.getVisibility() != View.GONE)
                holder.sceneImage.setVisibility(View.GONE);

            if (holder.arrowsImage.getVisibility() != View.GONE)
                holder.arrowsImage.setVisibility(View.GONE);

        } else {
            if (holder.emptyText.getVisibility() != View.GONE)
                holder.emptyText.setVisibility(View.GONE);

            if (holder.checkedText.getVisibility() != View.VISIBLE)
                holder.checkedText.setVisibility(View.VISIBLE);

            if (holder.sceneImage.getVisibility() != View.VISIBLE)
                holder.sceneImage.setVisibility(View.VISIBLE);

            if (holder.arrowsImage.getVisibility() != View.VISIBLE)
                holder.arrowsImage.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onBindViewHolder(SceneViewHolder holder, int position) {
        // Position 0 is the header and needs no binding.
        if (position != 0) {
            if (scenarios == null || scenarios.size() == 0) {
                // 空列表
                setEmptyMode(holder, true);
            } else {
                setEmptyMode(holder, false);
            }
            // 指定TAG
            holder.checkedText.setTag("checkedTxt:" + (position - 1));

            LinkCenterSuperScenario scenario = scenarios.get(position - 1);
            if (scenario != null) {
                // The check mark reflects the scenario's trigger flag.
                holder.checkedText.setChecked(scenario.isTrigger());

                // 设置场景名称
                if (TextUtils.isEmpty(scenario.getScenarioName())) {
                    holder.checkedText.setText("");
                } else {
                    holder.checkedText.setText(scenario.getScenarioName());
                }

                // 设置场景图片
                if (!TextUtils.isEmpty(scenario.getImage())) {
                    // The isEmpty check also guards against null, which would throw in
                    // getSceneImageResId's string switch.
                    holder.sceneImage.setImageResource(getSceneImageResId(scenario.getImage()));
                } else {
                    holder.sceneImage.setImageDrawable(null);
                }
            }
        }
    }

    /**
     * Maps a stored image name to a drawable. The names cover the eight default images plus the on
     * and off images, and any other name returns -1. The image must not be null, because a switch
     * on a null string throws.
     */
    private int getSceneImageResId(String image) {
        int resId = -1;
        switch (image) {
            case "linkcenter_default_scene_1":
                resId = R.drawable.linkcenter_default_scene_1;
                break;
            case "linkcenter_default_scene_2":
                resId = R.drawable.linkcenter_default_scene_2;
                break;
            case "linkcenter_default_scene_3":
                resId = R.drawable.linkcenter_default_scene_3;
                break;
            case "linkcenter_default_scene_4":
                resId = R.drawable.linkcenter_default_scene_4;
                break;
            case "linkcenter_default_scene_5":
                resId = R.drawable.linkcenter_default_scene_5;
                break;
            case "linkcenter_default_scene_6":
                resId = R.drawable.linkcenter_default_scene_6;
                break;
            case "linkcenter_default_scene_7":
                resId = R.drawable.linkcenter_default_scene_7;
                break;
            case "linkcenter_default_scene_8":
                resId = R.drawable.linkcenter_default_scene_8;
                break;
            case "linkcenter_default_scene_on":
                resId = R.drawable.linkcenter_default_scene_on;
                break;
            case "linkcenter_default_scene_off":
                resId = R.drawable.linkcenter_default_scene_off;
                break;
            default:
                break;
        }
        return resId;
    }

    /**
     * 两个ViewType，
     * Header  itemView
     * 列表项  itemView
     * 根据position判断viewType
     */
    @Override
    public int getItemViewType(int position) {
        // Type 1 is the header at position 0, and type 2 is each scenario row.
        return position == 0 ? 1 : 2;
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 1 row (the header only); otherwise the count is the size plus
        // the header, for example 3 scenarios gives 4.
        return scenarios == null || scenarios.size() == 0 ? 1 : scenarios.size() + 1;
    }
}
