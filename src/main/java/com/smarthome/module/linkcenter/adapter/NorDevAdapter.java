/*
 * Shows NorDevItem rows with an icon chosen by device type and the serial number or name. When the
 * list holds LinkedNorDevItem objects, each holder also shows a status text and accepts long
 * presses. The type of the first element, checked at holder creation, decides this for every row,
 * so the list should hold one kind only. refreshItem and removeItem pass row changes the caller
 * has already made in the list on to the RecyclerView.
 */
package com.smarthome.module.linkcenter.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lib.FunSDK;
import com.mobile.myeye.adapter.ClipImageAdapter;
import com.smarthome.module.linkcenter.entity.LinkedNorDevItem;
import com.smarthome.module.linkcenter.entity.NorDevItem;
import com.xm.xmsmarthome.R;

import java.util.List;

public class NorDevAdapter extends RecyclerView.Adapter {

    private LayoutInflater mLayoutInflater;
    private RecyclerView mRecyclerView;
    private List<NorDevItem> devices;

    private ClipImageAdapter.OnItemLongClickListener longClickListener;
    private AdapterView.OnItemClickListener itemClickListener;

    /**
     * Takes a raw List. Every element must be a NorDevItem, or reading it in bindDevice throws
     * ClassCastException. The inflater is created once from the RecyclerView's context.
     */
    public NorDevAdapter(RecyclerView recyclerView, List data) {
        mRecyclerView = recyclerView;
        mLayoutInflater = LayoutInflater.from(mRecyclerView.getContext());
        devices = data;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemLongClickListener(ClipImageAdapter.OnItemLongClickListener listener) {
        this.longClickListener = listener;
    }

    @Override
    public NorDevViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_link_center_device, parent, false);
        final NorDevViewHolder holder = new NorDevViewHolder(view);
        // Holders are only created while getItemCount is above 0, so element 0 exists at that
        // point.
        if (devices.get(0) instanceof LinkedNorDevItem) {
            holder.statusText.setVisibility(View.VISIBLE);
            holder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (longClickListener != null) {
                        // Passes the row view and its current position.
                        longClickListener.onItemLongClick(holder.rootView, holder.getAdapterPosition());
                    }
                    return true;
                }
            });
        }

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The AdapterView argument is null and the id is 0, so the listener can use
                    // only the view and the position.
                    itemClickListener.onItemClick(null, holder.rootView, holder.getAdapterPosition(), 0);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NorDevViewHolder viewHolder = (NorDevViewHolder) holder;
        bindDevice(viewHolder, position);
    }

    public void bindDevice(NorDevViewHolder holder, int position) {
        // A null list or a position past the end leaves the holder untouched.
        if (devices == null || position >= devices.size()) {
            return;
        }
        NorDevItem item = devices.get(position);
        holder.deviceIcon.setImageResource(getDeviceIcon(item.getDeviceType()));
        // The serial number is the default text. A linked item with a non-empty name replaces it
        // below.
        holder.nameText.setText(item.getSN());

        if (item instanceof LinkedNorDevItem) {
            LinkedNorDevItem linkedItem = (LinkedNorDevItem) item;
            String text = getStatusText(linkedItem.getStatus());
            // Only linked items set the status. Its visibility was switched on at holder creation.
            holder.statusText.setText(text);
            if (!TextUtils.isEmpty(linkedItem.getDevName())) {
                holder.nameText.setText(linkedItem.getDevName());
            }
        }
    }

    /**
     * Same mapping as LinkCenterAdapter: known statuses become bracketed translated words, and any
     * other value gives "".
     */
    private String getStatusText(int status) {
        String text = "";
        switch (status) {
            case 0:
                text = String.format(FunSDK.TS("brackets"), FunSDK.TS("Not_Online"));
                break;
            case 1:
                text = String.format(FunSDK.TS("brackets"), FunSDK.TS("Online"));
                break;
            case 2:
                text = String.format(FunSDK.TS("brackets"), FunSDK.TS("modify_e"));
                break;
        }
        return text;
    }

    /**
     * Any type other than the three listed codes keeps the default drawable.
     */
    private int getDeviceIcon(int deviceType) {
        int iconId = R.drawable.activity_link_lan_montior;
        switch (deviceType) {
            case 14:
                iconId = R.drawable.activity_linkcenter;
                break;
            case 1:
                iconId = R.drawable.activity_link_lan_socket;
                break;
            case 2:
                iconId = R.drawable.activity_link_lan_lamp;
                break;
        }
        return iconId;
    }

    /**
     * The row at position shows changed data (a new name).
     */
    public void refreshItem(int position) {
        notifyItemChanged(position);
    }

    /**
     * The device at position has left the list (linked, or unlinked); the list must already be
     * without it.
     */
    public void removeItem(int position) {
        // Later rows move up by one; for example, removing 2 makes the old row 3 become row 2. The
        // click handlers pick this up through getAdapterPosition.
        notifyItemRemoved(position);
    }

    @Override
    public int getItemCount() {
        return devices == null ? 0 : devices.size();
    }

    /**
     * Static holder whose root view receives the click and long-press handlers.
     */
    public static class NorDevViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView nameText;
        TextView statusText;
        ImageView deviceIcon;

        public NorDevViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            deviceIcon = (ImageView) itemView.findViewById(R.id.link_center_device_iv);
            nameText = (TextView) itemView.findViewById(R.id.link_center_device_tv);
            statusText = (TextView) itemView.findViewById(R.id.link_center_device_statu);
        }
    }
}
