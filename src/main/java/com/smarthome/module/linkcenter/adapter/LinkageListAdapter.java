/*
 * Lists linkages in a RecyclerView, each row with a checkable label and an on/off switch icon.
 * Click listeners are attached once in onCreateViewHolder and write the toggled states straight
 * back into the LinkageOrdinal entries. onBindViewHolder paints rows from those same entries, so
 * the caller's list is both the data source and where edits land.
 */
package com.smarthome.module.linkcenter.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.smarthome.module.linkcenter.entity.LinkageOrdinal;
import com.smarthome.widget.CheckedImageView;
import com.xm.xmsmarthome.R;

import java.util.List;

public class LinkageListAdapter extends RecyclerView.Adapter<LinkageListAdapter.LinkageViewHolder> {
    /**
     * Shared with the caller. The click handlers change its entries in place through setEnable and
     * setChecked.
     */
    private List<LinkageOrdinal> linkages;

    public LinkageListAdapter(List<LinkageOrdinal> linkages) {
        this.linkages = linkages;
    }

    @Override
    public LinkageListAdapter.LinkageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scenelist_select, parent, false);
        final LinkageViewHolder holder = new LinkageViewHolder(view);

        // Listeners are attached once per holder. They look up the item through holder.getAdapterPosition() when
        // the click happens, because the same holder is later bound to other rows.
        holder.switchIcon.setImageResource(R.drawable.icon_swicth_green_sel);

        holder.switchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                // NO_POSITION means the holder is no longer tied to a row, for example while it is
                // being removed, so the tap is ignored.
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                // The switch is toggled before it is read, so the new state is stored: checked
                // becomes 1 and unchecked becomes 0.
                holder.switchIcon.toggle();
                LinkageOrdinal linkage = linkages.get(pos);
                if (linkage != null) {
                    linkage.setEnable(holder.switchIcon.isChecked() ? 1 : 0);
                }
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                // A tap elsewhere on the row toggles the label's check. The switch icon has its
                // own listener, so taps on it are handled there and not here.
                holder.label.toggle();
                LinkageOrdinal linkage = linkages.get(pos);
                if (linkage != null) {
                    linkage.setChecked(holder.label.isChecked());
                }
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(LinkageListAdapter.LinkageViewHolder holder, int position) {
        LinkageOrdinal linkage = linkages.get(position);
        // A null entry leaves the holder showing whatever it last displayed.
        if (linkage != null) {
            if (!TextUtils.isEmpty(linkage.getName())) {
                holder.label.setText(linkage.getName());
            } else {
                // An empty or null name is written as "" so that text from a recycled row is
                // cleared.
                holder.label.setText("");
            }

            holder.label.setChecked(linkage.isChecked());
            // Only an enable value of exactly 1 shows the switch as on. 0, or any other value,
            // shows it off.
            holder.switchIcon.setChecked(linkage.getEnable() == 1);
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as zero rows.
        return linkages == null ? 0 : linkages.size();
    }

    public class LinkageViewHolder extends RecyclerView.ViewHolder {
        CheckedTextView label;
        CheckedImageView switchIcon;

        public LinkageViewHolder(View itemView) {
            super(itemView);

            label = (CheckedTextView) itemView.findViewById(R.id.checkedTxt);
            switchIcon = (CheckedImageView) itemView.findViewById(R.id.img);
        }
    }
}
