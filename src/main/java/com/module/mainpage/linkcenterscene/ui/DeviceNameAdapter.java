/*
 * Shows a list of SDBDeviceInfo entries as single-line rows, each a TextView with the device name,
 * a leading shape drawable and a trailing arrow icon. Taps are forwarded to an
 * OnIndexSelectedListener as adapter positions. Rows are built in code rather than inflated, and
 * the holder takes the root view itself as its name view.
 */
package com.module.mainpage.linkcenterscene.ui;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lib.sdk.struct.SDBDeviceInfo;
import com.smarthome.listener.OnIndexSelectedListener;
import com.smarthome.util.ListUtils;
import com.smarthome.util.ViewUtils;
import com.xm.xmsmarthome.R;

import java.util.List;

public class DeviceNameAdapter extends RecyclerView.Adapter<DeviceNameAdapter.NameViewHolder> {

    private List<SDBDeviceInfo> devices;
    private OnIndexSelectedListener itemClickListener;

    public DeviceNameAdapter(List<SDBDeviceInfo> devices) {
        this.devices = devices;
    }

    @Override
    public NameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is a bare TextView, which NameViewHolder relies on when it casts the root view.
        TextView textView = new TextView(parent.getContext());
        textView.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, (int) ViewUtils.dpToPx(55)));
        textView.setCompoundDrawablePadding((int) ViewUtils.dpToPx(8));
        textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shape_rect_theme_3_18,
                0, R.drawable.icon_arrows, 0);

        int padding = (int) ViewUtils.dpToPx(10);
        textView.setPadding(padding, 0, padding, 0);
        textView.setTextSize(15);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setBackgroundResource(R.drawable.listview_selector);
        final NameViewHolder holder = new NameViewHolder(textView);
        // The listener is attached once per holder and reads getAdapterPosition at tap time, so a
        // recycled row reports its current position rather than the one it was created for.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be set after rows exist; while it is null, taps are ignored.
                if (itemClickListener != null) {
                    itemClickListener.onIndexSelected(holder.getAdapterPosition());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(NameViewHolder holder, int position) {
        bindDevice(holder, position);
    }

    /**
     * Expects position to be inside devices; a null list or out-of-range position throws from get.
     */
    public void bindDevice(NameViewHolder holder, int position) {
        SDBDeviceInfo deviceInfo = devices.get(position);
        holder.nameView.setText(deviceInfo.getDeviceName());
    }

    public void setItemClickListener(OnIndexSelectedListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return ListUtils.size(devices);
    }

    /**
     * The holder's itemView and nameView are the same object.
     */
    protected class NameViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;

        public NameViewHolder(View view) {
            super(view);
            nameView = (TextView) view;
        }
    }

}
