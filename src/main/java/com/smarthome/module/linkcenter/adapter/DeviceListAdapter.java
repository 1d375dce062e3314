/*
 * Shows link-center devices as rows in an AdapterView list, with an icon, a name and a status line
 * for each. getView reuses row views through a holder kept in the view tag. It picks the icon from
 * the upper 16 bits of each entry's model value, replaces the name with a translated label for two
 * of those codes, and sets the icon's checked state and status text from the entry's activity
 * value. The list is held by reference, so changes made to it by its owner show up the next time
 * rows are drawn.
 */
package com.smarthome.module.linkcenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lib.FunSDK;
import com.mobile.myeye.data.DeviceManager;
import com.smarthome.module.linkcenter.entity.LinkCenterDevTable;
import com.smarthome.widget.CheckedImageView;
import com.xm.xmsmarthome.R;

import java.util.List;

public class DeviceListAdapter extends BaseAdapter {
    /**
     * Indexed directly by getCount, getItem and getView, so the list must be non-null and the
     * caller must keep its size in step with what the adapter has reported.
     */
    private List<LinkCenterDevTable> devices;
    private LayoutInflater mLayoutInflater;

    public DeviceListAdapter(Context context, List<LinkCenterDevTable> devices){
        this.devices = devices;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position is used as the id, so ids are not stable when entries are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //复用控件
        DeviceViewHolder viewHolder = null;
        // A row is inflated only when there is no view to recycle. The holder is stored in the tag
        // so later calls skip the findViewById lookups.
        if (convertView == null) {
            viewHolder = new DeviceViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_link_center_device, parent, false);
            viewHolder.icon = (CheckedImageView) convertView.findViewById(R.id.link_center_device_iv);
            viewHolder.mTextView = (TextView) convertView.findViewById(R.id.link_center_device_tv);
            viewHolder.statusText = (TextView) convertView.findViewById(R.id.link_center_device_statu);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DeviceViewHolder) convertView.getTag();
        }
        // The upper 16 bits of the model select the icon, using an arithmetic shift. For example,
        // model 0x00650003 gives 0x65 = 101. A model whose upper 16 bits are all set, such as -1,
        // gives -1.
        int type = devices.get(position).getModel() >> 16;
        String name = devices.get(position).getDevName();
        // A null name becomes "" so that setText clears any name left over from a recycled row.
        if (name == null) {
            name = "";
        }
        viewHolder.mTextView.setText(name);
        if (type == 100){
            viewHolder.icon.setImageResource(R.drawable.linkcenter_dev_socket_sel);
        } else if (type == 101){
            viewHolder.icon.setImageResource(R.drawable.activity_infraredremote);
        } else if (type == 102) {
            viewHolder.icon.setImageResource(R.drawable.linkcenter_dev_wallswitch_sel);
        } else if (type == 103) {
            viewHolder.icon.setImageResource(R.drawable.linkcenter_dev_curtain_sel);
        } else if (type == 107) {
            viewHolder.icon.setImageResource(R.drawable.linkcenter_dev_lightbulb_sel);
        } else if (type == 104) {
            viewHolder.icon.setImageResource(R.drawable.linkcenter_dev_lightbelt_sel);
        } else if (type == 105) {
            viewHolder.icon.setImageResource(R.drawable.linkcenter_dev_smartbtn_sel);
        } else if (type == 113) {
            viewHolder.icon.setImageResource(R.drawable.linkcenter_dev_envir_sel);
        } else if (type == 106) {
            // For code 106, both the icon and the label come from DeviceManager's devIdNum. A
            // value of 19 picks one pair and any other value picks the other, and either way the
            // device name set above is overwritten.
            if(DeviceManager.getInstance().devIdNum == 19){
                viewHolder.icon.setImageResource(R.drawable.smartcenter_list);
                viewHolder.mTextView.setText(FunSDK.TS("smart_center"));
            }else{
                viewHolder.icon.setImageResource(R.drawable.activity_linkcenter);
                viewHolder.mTextView.setText(FunSDK.TS("Link_Center"));
            }
        } else if (type == 110){
            viewHolder.icon.setImageResource(R.drawable.linkcenter_dev_doorsensor_sel);
        } else if (type == -1){
            // Code -1 also replaces the device name with a fixed translated label.
            viewHolder.icon.setImageResource(R.drawable.activity_linkcenter_linkeddev);
            viewHolder.mTextView.setText(FunSDK.TS("linkcenter_linked_devs"));
        } else if (type == 111){
            viewHolder.icon.setImageResource(R.drawable.linkcenter_dev_sensor_body_sel);
        } else if (type == 115){
            viewHolder.icon.setImageResource(R.drawable.linkcenter_dev_sensor_smoke_sel);
        } else if (type == 114){
            viewHolder.icon.setImageResource(R.drawable.linkcenter_dev_sensor_gas_sel);
        } else {
            // An unknown code sets resource 0 so that a recycled row does not keep the previous
            // device's icon.
            viewHolder.icon.setImageResource(0);
        }

        // Activity 1 checks the icon and hides the status line. Activity 2 checks it and shows
        // "waitUpdate". Any other value unchecks it and shows "offlined". Each branch sets the
        // visibility so that recycled rows never keep stale status.
        int devStatu = devices.get(position).getActivity();
        if (devStatu == 1) {
            viewHolder.icon.setChecked(true);
            viewHolder.statusText.setVisibility(View.GONE);
        } else if (devStatu == 2){
            viewHolder.statusText.setVisibility(View.VISIBLE);
            viewHolder.statusText.setText(FunSDK.TS("waitUpdate"));
            viewHolder.icon.setChecked(true);
        } else {
            viewHolder.statusText.setText(FunSDK.TS("offlined"));
            viewHolder.statusText.setVisibility(View.VISIBLE);
            viewHolder.icon.setChecked(false);
        }
        return convertView;
    }

    //ViewHolder类
    class DeviceViewHolder {
        TextView mTextView;
        CheckedImageView icon;
        TextView statusText;
    }
}
