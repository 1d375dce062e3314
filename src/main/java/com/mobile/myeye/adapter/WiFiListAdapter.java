/*
 * Lists scanned WiFi networks, one row per WiFiDevice, showing its SSID, a signal icon and a
 * device logo. The signal icon's style depends on getSecurityType (locked or open) and its level
 * on the signal magnitude. The logo index comes from WifiUtils.getDeviceType on the SSID and is
 * looked up in DeviceIconTable.
 */
package com.mobile.myeye.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.myeye.constant.DeviceIconTable;
import com.mobile.myeye.entity.WiFiDevice;
import com.mobile.myeye.utils.WifiUtils;
import com.xm.xmsmarthome.R;

import java.util.List;

/**
 * WiFi列表适配器
 */
public class WiFiListAdapter extends BaseAdapter {

    private Context mContext;

    private List<WiFiDevice> devices;

    private LayoutInflater inflater;

    /**
     * A value of 0 means no custom colour. It is applied only when a row view is first created.
     */
    private int textColor;

    public int selectedPosition = -1;

    private boolean selectable = false;

    public WiFiListAdapter(Context context, List<WiFiDevice> list) {
        mContext = context;
        // The inflater exists only if a context was given, and getView relies on it.
        if (mContext != null) {
            inflater = LayoutInflater.from(mContext);
        }

        devices = list;
    }

    @Override
    public int getCount() {
        return devices != null ? devices.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the WiFiDevice, so callers reading items have to
        // index the list themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        WiFiViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.wifilist_item, null);
            holder = new WiFiViewHolder();

            holder.logoIv = (ImageView) convertView.findViewById(R.id.logo_iv);
            holder.ssidTv = (TextView) convertView.findViewById(R.id.ssidtv);
            holder.levelIv = (ImageView) convertView.findViewById(R.id.leveliv);

            if (textColor != 0) {
                holder.ssidTv.setTextColor(textColor);
            }

            convertView.setTag(holder);
        } else {
            holder = (WiFiViewHolder) convertView.getTag();
        }

        holder.ssidTv.setText(devices.get(position).ssid);
        // 是否加密决定信号图标样式
        if (getSecurityType(devices.get(position).capabilities) == 0) {
            setSignalIcon(holder.levelIv, devices.get(position).level, false);
        } else {
            setSignalIcon(holder.levelIv, devices.get(position).level, true);
        }

        //logo
        int iconIndex = WifiUtils.getDeviceType(devices.get(position).ssid);
        // -1 means no match. The index is also bounded by the icon table length. Otherwise the
        // logo view is cleared.
        if (iconIndex != -1
                && iconIndex < DeviceIconTable.DEVICE_ICONS.length) {

            holder.logoIv.setImageResource(DeviceIconTable.DEVICE_ICONS[iconIndex]);
        } else {
            holder.logoIv.setImageDrawable(null);
        }

        return convertView;
    }

    private void setSignalIcon(View imageView, int level, boolean secret) {
        if (secret) {
            // Uses the magnitude, so negative readings compare by size, and a larger magnitude
            // picks a weaker icon. For example, -75 gives 75, which is not over 80 but is over 60,
            // so the third-level icon is used.
            if (Math.abs(level) > 100) {
                ((ImageView) imageView).setImageResource(R.drawable.wifi_lock_ss2_1);
            } else if (Math.abs(level) > 80) {
                ((ImageView) imageView).setImageResource(R.drawable.wifi_lock_ss2_2);
            } else if (Math.abs(level) > 60) {
                ((ImageView) imageView).setImageResource(R.drawable.wifi_lock_ss2_3);
            } else {
                ((ImageView) imageView).setImageResource(R.drawable.wifi_lock_ss2_4);
            }
        } else {
            // Same thresholds as the locked branch, using the open icon set.
            if (Math.abs(level) > 100) {
                ((ImageView) imageView).setImageResource(R.drawable.wifi_ss_1);
            } else if (Math.abs(level) > 80) {
                ((ImageView) imageView).setImageResource(R.drawable.wifi_ss_2);
            } else if (Math.abs(level) > 60) {
                ((ImageView) imageView).setImageResource(R.drawable.wifi_ss_3);
            } else {
                ((ImageView) imageView).setImageResource(R.drawable.wifi_ss_4);
            }
        }

    }

    public static int getSecurityType(
            String capabilities
    ) {
        // Checks run in the order WEP, PSK, EAP, and the first match wins. For example,
        // "[WPA2-PSK-CCMP][ESS]" returns 2, while a string matching none returns 0.
        if (capabilities.contains("WEP")) {
            return 1;
        } else if (capabilities.contains("PSK")) {
            return 2;
        } else if (capabilities.contains("EAP")) {
            return 3;
        }
        return 0;
    }

    /**
     * Caches the row's logo, SSID and signal views so each lookup happens once per inflated row.
     */
    class WiFiViewHolder {
        ImageView logoIv;
        TextView ssidTv;
        ImageView levelIv;
    }
}
