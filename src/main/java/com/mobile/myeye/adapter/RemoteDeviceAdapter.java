/*
 * Turns a list of DeviceInfoHolder into rows of the localsetlist layout, showing a fixed
 * remote-control icon with the content and split views hidden. setData replaces the whole list and
 * notifies the view, which then asks getCount and getView again.
 */
package com.mobile.myeye.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.myeye.data.DeviceInfoHolder;
import com.xm.xmsmarthome.R;

import java.util.List;

/**
 * Rows of the remote controls paired with the device: the name, with the id below it.
 */
public class RemoteDeviceAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private List<DeviceInfoHolder> devices;

    public RemoteDeviceAdapter(Context context, List<DeviceInfoHolder> devices) {
        this.devices = devices;
        layoutInflater = LayoutInflater.from(context);
    }

    public void setData(List<DeviceInfoHolder> devices) {
        this.devices = devices;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the view stays empty until setData supplies a list.
        return devices != null ? devices.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The icon and the hidden views are set only when a row is first inflated, and a
            // recycled row keeps them, so each getView rebinds only the name and id texts.
            convertView = layoutInflater.inflate(R.layout.localsetlist, parent, false);
            ((ImageView) convertView.findViewById(R.id.ico)).setImageResource(R.drawable.dev_setting_remote_control);
            convertView.findViewById(R.id.content).setVisibility(View.GONE);
            convertView.findViewById(R.id.split_tv).setVisibility(View.GONE);
        }
        DeviceInfoHolder device = devices.get(position);
        ((TextView) convertView.findViewById(R.id.item)).setText(device.getDevName());
        ((TextView) convertView.findViewById(R.id.explain_tv)).setText(device.getDevId());
        return convertView;
    }
}
