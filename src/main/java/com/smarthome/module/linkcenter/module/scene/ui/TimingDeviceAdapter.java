/*
 * Lists timing devices under a caller-supplied header at position 0, so device index equals
 * adapter position minus one. Each row's check box writes 1 or 0 into that device's enable flag on
 * the caller's objects. isAllDisabled then reports whether none are enabled. With no devices, a
 * single placeholder row asks the user to add an action. Row clicks go to itemClickListener as the
 * shifted index.
 */
package com.smarthome.module.linkcenter.module.scene.ui;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.lib.FunSDK;
import com.smarthome.listener.OnIndexSelectedListener;
import com.smarthome.module.linkcenter.describe.DeviceStatusFormatter;
import com.smarthome.module.linkcenter.module.common.entity.BaseDevice;
import com.xm.xmsmarthome.R;

import java.util.List;

public class TimingDeviceAdapter extends RecyclerView.Adapter<TimingDeviceAdapter.DeviceViewHolder> {
    /**
     * The caller's list is used directly; toggling a row mutates these BaseDevice objects.
     */
    List<BaseDevice> devices;

    private View headerView;

    /**
     * viewType == 1  header
     * viewType == 2  列表项
     *
     * @param view header视图
     */
    public TimingDeviceAdapter(View view) {
        this.headerView = view;
    }

    public void setDevices(List<BaseDevice> devices) {
        this.devices = devices;
        notifyDataSetChanged();
    }

    /**
     * 设置设备是否启用
     */
    private void setDeviceEnabled(int index, boolean enabled) {
        // The placeholder row hides checkedName, so this is only reached when devices holds an
        // entry at the index.
        devices.get(index).setEnable(enabled ? 1 : 0);
    }

    /**
     * 是否全部禁用
     *
     * @return boolean值
     */
    public boolean isAllDisabled() {
        // Counts devices whose enable flag is 1, and a null or empty list counts 0 and returns
        // true. For example, flags [1, 0] give total 1, so the result is false.
        int total = 0;
        if (devices != null && !devices.isEmpty()) {
            for (int i = 0; i < devices.size(); i++) {
                if (devices.get(i).getEnable() == 1) {
                    total++;
                }
            }
        }
        return total == 0;
    }


    public static class DeviceViewHolder extends RecyclerView.ViewHolder {
        public CheckedTextView checkedName;//设备名称
        public TextView info;//设备描述
        public TextView emptyText;//空列表

        public DeviceViewHolder(View view) {
            super(view);
            checkedName = (CheckedTextView) view.findViewById(R.id.checkedTxtName);
            info = (TextView) view.findViewById(R.id.txtInfo);
            emptyText = (TextView) view.findViewById(R.id.txtEmpty);
        }
    }

    @Override
    public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DeviceViewHolder holder;
        if (viewType == 1) {
            holder = new DeviceViewHolder(this.headerView);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_linkcenter_timing_item_list, parent, false);
            final DeviceViewHolder captured = new DeviceViewHolder(view);

            captured.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks on the empty placeholder row are ignored.
                    if (devices != null && devices.size() != 0) {
                        if (itemClickListener != null) {
                            itemClickListener.onIndexSelected(captured.getAdapterPosition() - 1);
                        }
                    }
                }
            });
            // 选择
            captured.checkedName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 变换状态
                    captured.checkedName.toggle();
                    // 设置设备是否启用
                    setDeviceEnabled(captured.getAdapterPosition() - 1, captured.checkedName.isChecked());
                }
            });

            holder = captured;
        }
        return holder;
    }

    // 空列表
    private void showEmptyState(DeviceViewHolder holder) {
        if (holder.emptyText.getVisibility() != View.VISIBLE) {
            holder.emptyText.setVisibility(View.VISIBLE);
        }
        if (holder.checkedName.getVisibility() != View.GONE) {
            holder.checkedName.setVisibility(View.GONE);
        }
        if (holder.info.getVisibility() != View.GONE) {
            holder.info.setVisibility(View.GONE);
        }
        // Fills the translated "please_add" format with the translated "Action" word.
        holder.emptyText.setText(String.format(FunSDK.TS("please_add"), FunSDK.TS("Action")));
    }

    @Override
    public void onBindViewHolder(DeviceViewHolder holder, int position) {
        if (position != 0) {
            if (devices == null || devices.isEmpty()) {
                // 空列表
                showEmptyState(holder);

            } else {
                // 显示设备
                showDeviceItem(holder, position - 1);
            }
        }
    }

    /**
     * 显示设备
     */
    private void showDeviceItem(DeviceViewHolder holder, int index) {
        // A recycled holder may have shown the placeholder, so the device views are made visible
        // again.
        if (holder.emptyText.getVisibility() != View.GONE) {
            holder.emptyText.setVisibility(View.GONE);
        }
        if (holder.checkedName.getVisibility() != View.VISIBLE) {
            holder.checkedName.setVisibility(View.VISIBLE);
        }
        if (holder.info.getVisibility() != View.VISIBLE) {
            holder.info.setVisibility(View.VISIBLE);
        }

        BaseDevice deviceItem = devices.get(index);
        // Only an enable value of 1 counts as checked; any other value shows unchecked.
        holder.checkedName.setChecked(deviceItem.getEnable() == 1);
        holder.checkedName.setText(deviceItem.getDevName());
        holder.info.setText(DeviceStatusFormatter.describeDevice(deviceItem));
    }

    /**
     * viewType == 1  header
     * viewType == 2  列表项
     */
    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 1 : 2;
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 2 rows, the header plus the placeholder; otherwise the count
        // is the size plus one, for example 3 devices gives 4.
        return devices == null || devices.isEmpty() ? 2 : devices.size() + 1;
    }


    private OnIndexSelectedListener itemClickListener;

    public void setItemClickListener(OnIndexSelectedListener listener) {
        itemClickListener = listener;
    }
}
