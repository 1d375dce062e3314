/*
 * Shows DefenceOrdinal entries as rows, each with a checkable name and a switch image, and edits
 * the entries in place. Holder creation wires two handlers: the switch writes enable as 1 or 0,
 * and a tap elsewhere on the row flips the name's check and writes it through setChecked. Binding
 * reads the name, checked flag and enable value back into the views, so recycled rows match the
 * model. No listener is called; the changes exist only in the list's elements, which belong to the
 * caller.
 */
package com.smarthome.module.linkcenter.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.smarthome.module.linkcenter.entity.DefenceOrdinal;
import com.smarthome.widget.CheckedImageView;
import com.xm.xmsmarthome.R;

import java.util.List;

public class DefenceOrdinalAdapter extends RecyclerView.Adapter {

    /**
     * The caller's list, not a copy. A null list gives a count of 0, so no rows exist to be bound
     * or clicked.
     */
    private List<DefenceOrdinal> ordinals;

    public DefenceOrdinalAdapter(List<DefenceOrdinal> ordinals) {
        this.ordinals = ordinals;
    }

    public OrdinalViewHolder createOrdinalViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scenelist_select, parent, false);
        final OrdinalViewHolder holder = new OrdinalViewHolder(view);
        // The drawable is set once here. Only its checked state changes per row, following the
        // ordinal's enable value.
        holder.enableSwitch.setImageResource(R.drawable.icon_swicth_green_sel);
        holder.enableSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                // A holder has no position while it is being removed or before layout catches up.
                // Returning here avoids calling ordinals.get(-1).
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // Toggled before reading, so the stored value is the new state. For example, an
                // unchecked switch becomes checked and enable is set to 1.
                holder.enableSwitch.toggle();
                DefenceOrdinal ordinal = ordinals.get(position);
                if (ordinal != null) {
                    ordinal.setEnable(holder.enableSwitch.isChecked() ? 1 : 0);
                }
            }
        });
        // Taps on the switch are handled by the switch's own listener. This one flips only the
        // name's check mark.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                holder.checkedText.toggle();
                DefenceOrdinal ordinal = ordinals.get(position);
                if (ordinal != null) {
                    ordinal.setChecked(holder.checkedText.isChecked());
                }
            }
        });
        return holder;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createOrdinalViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OrdinalViewHolder viewHolder = (OrdinalViewHolder) holder;
        bindOrdinal(viewHolder, position);
    }

    public void bindOrdinal(OrdinalViewHolder holder, int position) {
        // A null element leaves the recycled holder's old content in place.
        DefenceOrdinal ordinal = ordinals.get(position);
        if (ordinal != null) {
            if (!TextUtils.isEmpty(ordinal.getName())) {
                holder.checkedText.setText(ordinal.getName());
            } else {
                // Cleared explicitly so a recycled row does not keep the previous name.
                holder.checkedText.setText("");
            }
            holder.checkedText.setChecked(ordinal.isChecked());
            // Any enable value other than 1 shows the switch as off.
            holder.enableSwitch.setChecked(ordinal.getEnable() == 1);
        }
    }

    @Override
    public int getItemCount() {
        return ordinals == null ? 0 : ordinals.size();
    }

    public class OrdinalViewHolder extends RecyclerView.ViewHolder {
        CheckedTextView checkedText;
        CheckedImageView enableSwitch;

        public OrdinalViewHolder(View itemView) {
            super(itemView);
            checkedText = (CheckedTextView) itemView.findViewById(R.id.checkedTxt);
            enableSwitch = (CheckedImageView) itemView.findViewById(R.id.img);
        }
    }

}
