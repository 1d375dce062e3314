/*
 * List adapter for socket timing rows, each showing open and close times and days, coloured by the
 * enable flag. Stored time numbers become text through insertColon and then formatTime. Day
 * bitmasks become names through bitmaskToDays and then formatDays, which turns a full week into
 * "Everyday" and breaks longer lists onto two lines.
 */
package com.smarthome.module.linkcenter.module.linksocket.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lib.FunSDK;
import com.smarthome.module.linkcenter.module.linksocket.entity.LinkSocketTiming;
import com.xm.xmsmarthome.R;

import java.util.ArrayList;
import java.util.List;

public class SocketTaskAdapter extends BaseAdapter {

    private Context mContext;
    private List<LinkSocketTiming> timings = new ArrayList<>();
    /**
     * The index is the bit position in a day mask: bit 0 is Monday and bit 6 is Sunday.
     */
    String[] dayNames = {
            FunSDK.TS("monday"),
            FunSDK.TS("tuesday"),
            FunSDK.TS("wednesday"),
            FunSDK.TS("Thursday"),
            FunSDK.TS("friday"),
            FunSDK.TS("saturday"),
            FunSDK.TS("sunday")
    };

    @Override
    public Object getItem(int i) {
        return getTiming(i);
    }


    /**
     * The list may be null, and getCount then reports zero rows; the empty list from the field
     * initializer is replaced here.
     */
    public SocketTaskAdapter(Context mContext, List<LinkSocketTiming> timings) {
        this.mContext = mContext;
        this.timings = timings;
    }

    @Override
    public int getCount() {
        return timings == null ? 0 : timings.size();
    }

    public LinkSocketTiming getTiming(int position) {
        return timings.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row inflates the layout and keeps its four views in a holder; a recycled row
        // reuses the holder stored in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_socket_task, parent, false);
            holder.openTimeTv = (TextView) convertView.findViewById(R.id.task_open_time);
            holder.closeTimeTv = (TextView) convertView.findViewById(R.id.task_close_time);
            holder.openDayTv = (TextView) convertView.findViewById(R.id.task_open_day);
            holder.closeDayTv = (TextView) convertView.findViewById(R.id.task_close_day);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LinkSocketTiming timingItem = getTiming(position);
        // For example, timeStop 830 becomes "830", then "8:30" from insertColon, then "08:30" from
        // formatTime.
        holder.closeTimeTv.setText(FunSDK.TS("close") + formatTime(insertColon("" + timingItem.getTimeStop())));
        holder.openTimeTv.setText(FunSDK.TS("open") + formatTime(insertColon("" + timingItem.getTimeStart())));
        holder.openDayTv.setText(formatDays(bitmaskToDays(timingItem.getDayStart())));
        holder.closeDayTv.setText(formatDays(bitmaskToDays(timingItem.getDayStop())));
        // Only an enable value of 1 uses the open colours; any other value paints all four texts
        // in the closed grey.
        if (timingItem.getEnable() == 1) {
            holder.setTextColors(mContext.getResources().getColor(R.color.color_gray_open),
                    mContext.getResources().getColor(R.color.color_gray_light_open));
        } else {
            holder.setTextColors(mContext.getResources().getColor(R.color.color_gray_close),
                    mContext.getResources().getColor(R.color.color_gray_close));
        }
        return convertView;
    }

    /**
     * Pads the insertColon output to HH:MM form. For example "5" becomes "00:05", "45" becomes
     * "00:45", and "8:30" becomes "08:30". Five characters stay as they are, and longer or empty
     * input gives an empty string.
     */
    private String formatTime(String s) {
        String result = s;
        if (TextUtils.isEmpty(s)) {
            result = "";
        } else if (s.length() != 5) {
            if (s.length() < 2) {
                result = "00:0" + s;
            } else if (s.length() < 3) {
                result = "00:" + s;
            } else if (s.length() < 5) {
                result = "0" + s;
            } else {
                result = "";
            }
        }
        return result;
    }

    /**
     * The input from bitmaskToDays ends in a space, which split drops, so seven names give
     * "Everyday". With more than three names, count lands just past the space after the third
     * name. For "Mo Tu We Fr ", count is 3+3+3 = 9, so index 8 becomes a newline. An empty input
     * is returned unchanged.
     */
    private String formatDays(String s) {
        String[] days = s.split(" ");
        String result;
        if (!TextUtils.isEmpty(s)) {
            if (days.length == 7) {
                result = FunSDK.TS("Everyday");
            } else if (days.length > 3) {
                int count = 0;
                for (int i = 0; i < 3; ++i) {
                    count += days[i].length() + 1;
                }
                StringBuffer stringBuffer = new StringBuffer(s);
                stringBuffer.replace(count - 1, count, "\n");
                result = stringBuffer.toString();
            } else {
                result = s;
            }
        } else {
            result = s;
        }
        return result;
    }

    /**
     * "830" becomes "8:30" and "1230" becomes "12:30"; strings of any other length are returned
     * unchanged.
     */
    public String insertColon(String s) {
        String result = s;
        if (s.length() == 4) {
            result = s.substring(0, 2) + ":" + s.substring(2);
        } else if (s.length() == 3) {
            result = s.substring(0, 1) + ":" + s.substring(1);
        }
        return result;
    }

    /**
     * The first colour goes to both time texts and the second to both day texts.
     */
    class ViewHolder {
        TextView openTimeTv;
        TextView closeTimeTv;
        TextView openDayTv;
        TextView closeDayTv;
        void setTextColors(int color1, int color2) {
            openTimeTv.setTextColor(color1);
            closeTimeTv.setTextColor(color1);
            openDayTv.setTextColor(color2);
            closeDayTv.setTextColor(color2);
        }
    }

    /**
     * Reads bits lowest first. For example 37 (binary 100101) sets bits 0, 2 and 5, giving Monday,
     * Wednesday and Saturday, each followed by a space. Bits 7 and above are dropped. A mask of 0
     * gives an empty string, and a negative mask stops after checking bit 0.
     */
    public String bitmaskToDays(int bitmask) {
        StringBuilder sb = new StringBuilder();
        int index = 0;
        ArrayList<Integer> bitList = new ArrayList<>();
        do {
            if ((bitmask & 0x01) == 0x01) {
                bitList.add(index);
            }
            index += 1;
            bitmask >>= 1;
        } while (bitmask > 0);
        for (Integer bit : bitList) {
            if (bit < dayNames.length)
                sb.append(dayNames[bit] + " ");
        }
        return sb.toString();
    }

    /**
     * Keeps the caller's list itself rather than a copy, then redraws.
     */
    public void setTimings(List<LinkSocketTiming> timings) {
        this.timings = timings;
        notifyDataSetChanged();
    }

}
