/*
 * Shows a list of BaseDevice rows, each with a checkable name and a line of text built by
 * DeviceStatusFormatter. onCreateViewHolder hands off to createDeviceViewHolder, which inflates
 * the row and attaches its click handlers once per holder, and onBindViewHolder hands off to
 * bindDevice. A tap on the title flips the check, writes 1 or 0 into the device's enable field,
 * then tells the toggle listener. The list is kept by reference, so those writes change the
 * caller's own BaseDevice objects.
 */
package com.smarthome.module.linkcenter.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.smarthome.listener.OnIndexSelectedListener;
import com.smarthome.listener.OnToggleListener;
import com.smarthome.listener.OnValueSelectedListener;
import com.smarthome.module.linkcenter.describe.DeviceStatusFormatter;
import com.smarthome.module.linkcenter.module.common.entity.BaseDevice;
import com.xm.xmsmarthome.R;

import java.util.List;

/**
 * Rows of BaseDevice. The checkable title doubles as the device's enable toggle. Listeners receive
 * the value of holder.getAdapterPosition().
 */
public class BaseDeviceAdapter extends RecyclerView.Adapter {

    /**
     * The caller's list itself, not a copy. It may be null: getItemCount then reports 0, so
     * nothing is bound, and setDeviceEnabled returns early.
     */
    private List<BaseDevice> devices;

    /**
     * Optional; each handler checks for null before calling any of these three.
     */
    private OnToggleListener checkChangeListener;
    private OnValueSelectedListener itemLongClickListener;
    private OnIndexSelectedListener itemClickListener;

    public BaseDeviceAdapter(List<BaseDevice> devices) {
        this.devices = devices;
    }

    /**
     * Handlers are attached here rather than in bindDevice, so each one reads the position at
     * click time and follows the row if it has moved since binding.
     */
    public DeviceViewHolder createDeviceViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_linkage_set, parent, false);
        final DeviceViewHolder holder = new DeviceViewHolder(view);
        holder.titleCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling first makes isChecked return the new state, which is both stored and
                // reported. For example, tapping a checked title leaves it unchecked, stores
                // enable 0 and calls onToggle(position, false).
                holder.titleCheck.toggle();
                // The model is updated before the listener runs, so the listener already sees the
                // new enable value on the device.
                setDeviceEnabled(holder.getAdapterPosition(), holder.titleCheck.isChecked());
                if (checkChangeListener != null) {
                    checkChangeListener.onToggle(holder.getAdapterPosition(), holder.titleCheck.isChecked());
                }
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onIndexSelected(holder.getAdapterPosition());
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemLongClickListener != null) {
                    itemLongClickListener.onValueSelected(holder.getAdapterPosition());
                }
                // Returning true consumes the long press, so the row's click handler does not also
                // fire for the same touch.
                return true;
            }
        });
        return holder;
    }

    /**
     * Ignores a null list and any position outside 0..size-1, including the -1 a holder reports
     * while it has no position. It stores 1 or 0, matching the == 1 test in bindDevice.
     */
    private void setDeviceEnabled(int position, boolean enabled) {
        if (devices == null || position < 0 || position >= devices.size()) {
            return;
        }
        BaseDevice device = devices.get(position);
        device.setEnable(enabled ? 1 : 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDeviceViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DeviceViewHolder viewHolder = (DeviceViewHolder) holder;
        bindDevice(viewHolder, position);
    }

    /**
     * A null element leaves the recycled holder showing its previous row. Any enable value other
     * than 1 shows as unchecked.
     */
    public void bindDevice(DeviceViewHolder holder, int position) {
        BaseDevice device = devices.get(position);
        if (device != null) {
            // Clearing explicitly for a null or empty name stops a recycled holder from keeping
            // the previous device's name.
            if (TextUtils.isEmpty(device.getDevName())) {
                holder.titleCheck.setText("");
            } else {
                holder.titleCheck.setText(device.getDevName());
            }

            holder.titleCheck.setChecked(device.getEnable() == 1);
            holder.funListText.setText(DeviceStatusFormatter.describeDevice(device));
        }
    }

    @Override
    public int getItemCount() {
        return devices == null ? 0 : devices.size();
    }

    public void setOnItemClickListener(OnIndexSelectedListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnValueSelectedListener listener) {
        this.itemLongClickListener = listener;
    }

    public void setOnCheckChangeListener(OnToggleListener listener) {
        checkChangeListener = listener;
    }

    /**
     * Static holder that looks up its two views once, at creation.
     */
    public static class DeviceViewHolder extends RecyclerView.ViewHolder {

        CheckedTextView titleCheck;
        TextView funListText;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            titleCheck = (CheckedTextView) itemView.findViewById(R.id.checkTxt_title);
            funListText = (TextView) itemView.findViewById(R.id.txt_funlist);
        }
    }
}
