/*
 * Renders timing tasks as list rows, each showing the open and close times, the open and close
 * weekdays, and for power tasks which outlets switch. convert reads each item as a
 * PowerSocketTiming. It colours the row as active only when both the item and the adapter are
 * enabled. The private formatters turn HHMM integers into clock text and bit masks into day and
 * outlet names.
 */
package com.smarthome.module.ManySocket.ui;

import android.content.Context;
import android.text.TextUtils;

import com.lib.FunSDK;
import com.mobile.myeye.utils.DateTimeUtils;
import com.smarthome.module.ManySocket.entity.ManySocketPowerTimingItem;
import com.smarthome.module.ManySocket.entity.PowerSocketTiming;
import com.smarthome.module.scenelamp.adapter.CommonViewHolder;
import com.smarthome.module.scenelamp.adapter.SimpleListAdapter;
import com.xm.xmsmarthome.R;

import java.util.List;

public class TimingTaskAdapter extends SimpleListAdapter {

    /**
     * USB and POWER select how convert renders a row; mType stays USB unless the three-argument
     * constructor is used.
     */
    public static int USB = 0;

    public static int POWER = 1;

    private int mType = USB;

    /**
     * An adapter-wide switch. A row is coloured as active only when both this flag and the item's
     * own flag are true.
     */
    private boolean mEnable = true;

    public TimingTaskAdapter(Context context, List<PowerSocketTiming> list) {
        super(context, list, R.layout.item_socket_task);
    }

    /**
     * convert casts every item to PowerSocketTiming, and in POWER mode also to
     * ManySocketPowerTimingItem, so items given here must be both types.
     */
    public TimingTaskAdapter(Context context, List<ManySocketPowerTimingItem> list, int type) {
        super(context, list, R.layout.item_socket_task);
        mType = type;
    }

    @Override
    public void convert(CommonViewHolder holder, Object data, int position) {
        PowerSocketTiming item = (PowerSocketTiming) data;
        // A null entry leaves the recycled row as it was.
        if (item == null) return;

        holder.setText(R.id.task_close_time, FunSDK.TS("close") + " " + formatTime(item.getTimeStop()));
        holder.setText(R.id.task_open_time, FunSDK.TS("open") + " " + formatTime(item.getTimeStart()));
        holder.setText(R.id.task_open_day, formatDays(item.getDayStart()));
        holder.setText(R.id.task_close_day, formatDays(item.getDayStop()));

        if (item.isEnable() && mEnable) {
            holder.setTextColor(R.id.task_close_time, mContext.getResources().getColor(R.color.color_gray_open));
            holder.setTextColor(R.id.task_open_time, mContext.getResources().getColor(R.color.color_gray_open));
            holder.setTextColor(R.id.task_open_day, mContext.getResources().getColor(R.color.color_gray_light_open));
            holder.setTextColor(R.id.task_close_day, mContext.getResources().getColor(R.color.color_gray_light_open));
            holder.setTextColor(R.id.task_switch, mContext.getResources().getColor(R.color.color_gray_open));
        } else {
            holder.setTextColor(R.id.task_close_time, mContext.getResources().getColor(R.color.color_gray_close));
            holder.setTextColor(R.id.task_open_time, mContext.getResources().getColor(R.color.color_gray_close));
            holder.setTextColor(R.id.task_open_day, mContext.getResources().getColor(R.color.color_gray_close));
            holder.setTextColor(R.id.task_close_day, mContext.getResources().getColor(R.color.color_gray_close));
            holder.setTextColor(R.id.task_switch, mContext.getResources().getColor(R.color.color_gray_close));
        }

        if (mType == POWER) {
            ManySocketPowerTimingItem power = (ManySocketPowerTimingItem) item;
            holder.setText(R.id.task_switch, formatSwitchStatus(power.getSwitchStatus()));
        }
    }

    /**
     * Only stores the flag. Visible rows change colour only after the list is refreshed, for
     * example with notifyDataSetChanged.
     */
    public void setEnable(boolean enable) {
        mEnable = enable;
    }

    /**
     * Reads the low three bits as outlets 1 to 3, separated by spaces. For example, 5 (binary 101)
     * gives "X1 X3", and 0 gives an empty string.
     */
    private String formatSwitchStatus(int switchStatus) {
        StringBuffer buffer = new StringBuffer();

        for (int i = 0; i < 3; i++) {
            if ((switchStatus >> i & 0x01) == 0x01) {
                if (buffer.length() > 0) {
                    buffer.append(" ");
                }
                buffer.append("X").append((i + 1));
            }
        }

        return buffer.toString();
    }

    /**
     * Treats time as an HHMM integer. For example, 930 gives hour 9 and minutes "30", which makes
     * "9:30" and then is padded to "09:30"; 5 becomes "05" and then "00:05". Results longer than
     * five characters, such as 10000 giving "100:00", become empty.
     */
    private String formatTime(int time) {
        int hour = time / 100;
        String minutes = time % 100 + "";

        if (minutes.length() < 2) {
            minutes = "0" + minutes;
        }

        if (hour > 0) {
            minutes = hour + ":" + minutes;
        }
        if (TextUtils.isEmpty(minutes)) {
            minutes="";
        }else{
            //--------------- 时间格式化
            if (minutes.length() == 5) {
                minutes=minutes;
            }
            else if (minutes.length() < 2) {
                minutes="00:0"+minutes;
            }
            else if (minutes.length() < 3) {
                minutes="00:"+minutes;
            }
            else if (minutes.length() < 5) {
                minutes="0"+minutes;
            }
            else {
                minutes = "";
            }
            //------------------------
        }

        return minutes;
    }

    /**
     * Bit i selects weekdayNames[i], and only the low seven bits are read. For example, 5 picks
     * names 0 and 2, and 0 gives an empty string.
     */
    private String formatDays(int days) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < 7; i++) {
            if ((days & 0x01) == 0x01) {
                if (buffer.length() != 0)
                    buffer.append(" ");
                buffer.append(DateTimeUtils.weekdayNames[i]);
            }
            days >>= 0x1;
        }
        String string = buffer.toString();
        String[] temp = string.split(" ");
        if (!TextUtils.isEmpty(string)) {
            // All seven days collapse to the translated "Everyday" text.
            if (temp.length == 7) {
                string = FunSDK.TS("Everyday");
            } else if (temp.length > 3) {
                StringBuffer format = new StringBuffer(string);
                int start = 0;
                for (int i = 0; i < 3; i++) {
                    start = start + temp[i].length() + 1;
                }
                format.replace(start - 1, start, "\n");
                string = format.toString();
            }

        }
        return string;
    }

}
