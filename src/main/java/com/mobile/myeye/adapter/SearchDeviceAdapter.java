/*
 * Lists devices found by a network search, one row per SDK_CONFIG_NET_COMMON_V2 with serial
 * number, host name and IP address. When showLogo is set, each row also shows an icon chosen from
 * the device type. setDevices swaps in a new list and refreshes the view. clearData recycles
 * cached bitmaps and empties the list.
 */
package com.mobile.myeye.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lib.FunSDK;
import com.lib.sdk.struct.SDK_CONFIG_NET_COMMON_V2;
import com.utils.ByteUtils;
import com.xm.xmsmarthome.R;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;

public class SearchDeviceAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    private HashMap<String, Bitmap> deviceImageBitmaps = new HashMap<String, Bitmap>();
    private List<SDK_CONFIG_NET_COMMON_V2> devices;
    private boolean flag = false;
    private Integer clickTemp = -1;
    private boolean showLogo;
    private int textColor;

    public SearchDeviceAdapter(Context context, boolean showLogo) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.showLogo = showLogo;
    }

    @Override
    public int getCount() {
        // A null list, before setDevices is called, gives an empty view.
        return devices == null ? 0 : devices.size();
    }

    @Override
    public Object getItem(int position) {
        // Without a list this returns Integer 0 instead of a device.
        return devices == null ? Integer.valueOf(0) : devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final DeviceViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.search_device_list, null);
            viewHolder = new DeviceViewHolder();

            viewHolder.deviceIcon = (ImageView) convertView.findViewById(R.id.ico_iv);
            viewHolder.snText = (TextView) convertView.findViewById(R.id.ip_sn_tv);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.devname_tv);
            viewHolder.ipText = (TextView) convertView.findViewById(R.id.ip_tv);

            // A zero textColor keeps the layout's colors; the color is applied only when a row is
            // inflated, so reused rows keep the color they got then.
            if (textColor != 0) {
                viewHolder.snText.setTextColor(textColor);
                viewHolder.nameText.setTextColor(textColor);
            }
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DeviceViewHolder) convertView.getTag();
        }
        // Serial number and host name are byte arrays turned into text with
        // ByteUtils.bytesToString.
        String sn = ByteUtils.bytesToString(devices.get(position).st_14_sSn);
        if (showLogo) {
            int deviceTypeIconId;
            // Each listed type code picks its own drawable; any other code falls back to the same
            // monitor icon as code 0.
            switch (devices.get(position).st_15_DeviceType) {
                case 0:
                    deviceTypeIconId = R.drawable.connect_monitor;
                    break;
                case 0x01:
                    deviceTypeIconId = R.drawable.connect_socket;
                    break;
                case 0x0e:
                    deviceTypeIconId = R.drawable.connect_linkcenter;
                    break;
                case 0x10:
                    deviceTypeIconId = R.drawable.connect_manysocket;
                    break;
                case 0x13:
                    deviceTypeIconId = R.drawable.connect_smartcenter;
                    break;
                case 0x15:
                    deviceTypeIconId = R.drawable.connect_doorbell;
                    break;
                default:
                    deviceTypeIconId = R.drawable.connect_monitor;
                    break;
            }
            viewHolder.deviceIcon.setImageResource(deviceTypeIconId);
            viewHolder.deviceIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.deviceIcon.setVisibility(View.GONE);
        }
        viewHolder.snText.setText(sn);
        String name = ByteUtils.bytesToString(devices.get(position).st_00_HostName);
        // A null host name is replaced by the FunSDK.TS text for "devname".
        if (name != null) {
            viewHolder.nameText.setText(name);
        } else {
            viewHolder.nameText.setText(FunSDK.TS("devname"));
        }
        viewHolder.ipText.setText(devices.get(position).st_01_HostIP.getIp());

        return convertView;
    }

    /**
     * A null argument is ignored and the old list stays. The given list is held as is, so
     * clearData empties the caller's list too. The SoftReference is read back at once, and if it
     * comes back empty the argument itself is kept.
     */
    public void setDevices(List<SDK_CONFIG_NET_COMMON_V2> devices) {
        if (devices != null) {
            SoftReference<List<SDK_CONFIG_NET_COMMON_V2>> devicesRef = new SoftReference<List<SDK_CONFIG_NET_COMMON_V2>>(devices);
            if (devicesRef != null) {
                this.devices = devicesRef.get();
                if (this.devices == null)
                    this.devices = devices;
                notifyDataSetChanged();
            }
        }
    }

    public void clearData() {
        // Each cached bitmap is recycled before the map is cleared, so none of them may be drawn
        // afterwards.
        for (String key : deviceImageBitmaps.keySet()) {
            deviceImageBitmaps.get(key).recycle();
        }
        if (deviceImageBitmaps != null) {
            deviceImageBitmaps.clear();
        }
        if (devices != null) {
            devices.clear();
        }
        // Refresh so the list view drops all rows.
        notifyDataSetChanged();
    }

    class DeviceViewHolder {
        ImageView deviceIcon;
        TextView snText;
        TextView nameText;
        TextView ipText;
    }
}
