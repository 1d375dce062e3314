/*
 * Lists scenarios in a RecyclerView, each row with a checkable label and an image. One click
 * listener per holder toggles the label, stores the new state in the ScenarioOrdinal entry and
 * reports the position and state to an optional OnToggleListener. On binding, the entry's image
 * name is mapped to a drawable id through a fixed table of ten names, and the label text and check
 * come from the entry.
 */
package com.smarthome.module.linkcenter.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import com.smarthome.listener.OnToggleListener;
import com.smarthome.module.linkcenter.entity.ScenarioOrdinal;
import com.xm.xmsmarthome.R;

import java.util.List;

public class ScenarioListAdapter extends RecyclerView.Adapter<ScenarioListAdapter.ScenarioViewHolder> {
    private List<ScenarioOrdinal> scenarios;
    /**
     * Optional and set through setListener. It is told about each row toggle after the entry has
     * been updated.
     */
    private OnToggleListener listener;

    public ScenarioListAdapter(List<ScenarioOrdinal> scenarios) {
        this.scenarios = scenarios;
    }

    public void setListener(OnToggleListener listener) {
        this.listener = listener;
    }

    @Override
    public ScenarioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scenelist_select, parent, false);
        final ScenarioViewHolder holder = new ScenarioViewHolder(view);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time because the holder is rebound to other rows.
                // NO_POSITION means it is detached, so the tap is ignored.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                // The label is toggled first, so the entry and the listener both receive the new
                // checked state.
                holder.label.toggle();
                ScenarioOrdinal scenario = scenarios.get(pos);
                if (scenario != null) {
                    scenario.setChecked(holder.label.isChecked());
                    // The listener is called only when the entry is non-null. A tap on a null
                    // entry still flips the label on screen.
                    if (listener != null) {
                        listener.onToggle(pos, holder.label.isChecked());
                    }
                }
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(ScenarioViewHolder holder, int position) {
        ScenarioOrdinal ordinal = scenarios.get(position);
        if (ordinal != null) {
            // Empty or null names are written as "" to clear text left in a recycled row.
            if (!TextUtils.isEmpty(ordinal.getName())) {
                holder.label.setText(ordinal.getName());
            } else {
                holder.label.setText("");
            }

            holder.label.setChecked(ordinal.isChecked());
            // The stored image name is turned into a drawable id. Names outside the table give -1,
            // which is still passed to setImageResource.
            int imgRes = imageResourceFor(ordinal.getImage());
            holder.image.setImageResource(imgRes);
        }
    }

    /**
     * Maps exactly ten image names to drawables. A null, empty or unrecognised name returns -1.
     * For example, "linkcenter_default_scene_on" returns R.drawable.linkcenter_default_scene_on,
     * and "scene_9" returns -1.
     */
    private int imageResourceFor(String imgName) {
        int imgRes = -1;
        if (!TextUtils.isEmpty(imgName)) {
            switch (imgName) {
                case "linkcenter_default_scene_1":
                    imgRes = R.drawable.linkcenter_default_scene_1;
                    break;
                case "linkcenter_default_scene_2":
                    imgRes = R.drawable.linkcenter_default_scene_2;
                    break;
                case "linkcenter_default_scene_3":
                    imgRes = R.drawable.linkcenter_default_scene_3;
                    break;
                case "linkcenter_default_scene_4":
                    imgRes = R.drawable.linkcenter_default_scene_4;
                    break;
                case "linkcenter_default_scene_5":
                    imgRes = R.drawable.linkcenter_default_scene_5;
                    break;
                case "linkcenter_default_scene_6":
                    imgRes = R.drawable.linkcenter_default_scene_6;
                    break;
                case "linkcenter_default_scene_7":
                    imgRes = R.drawable.linkcenter_default_scene_7;
                    break;
                case "linkcenter_default_scene_8":
                    imgRes = R.drawable.linkcenter_default_scene_8;
                    break;
                case "linkcenter_default_scene_on":
                    imgRes = R.drawable.linkcenter_default_scene_on;
                    break;
                case "linkcenter_default_scene_off":
                    imgRes = R.drawable.linkcenter_default_scene_off;
                    break;
                default:
                    break;
            }
        }
        return imgRes;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as zero rows.
        return scenarios == null ? 0 : scenarios.size();
    }

    public static class ScenarioViewHolder extends RecyclerView.ViewHolder {
        CheckedTextView label;
        ImageView image;

        public ScenarioViewHolder(View itemView) {
            super(itemView);

            label = (CheckedTextView) itemView.findViewById(R.id.checkedTxt);
            image = (ImageView) itemView.findViewById(R.id.img);
        }
    }
}
