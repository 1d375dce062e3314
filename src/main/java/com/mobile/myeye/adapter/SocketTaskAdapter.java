/*
 * Shows a list of socket on/off schedule tasks. Each row shows the open and close times, each
 * prefixed with a translated label from FunSDK.TS and padded by formatTime, plus the day lists
 * shortened or wrapped by formatWeek. The text colours depend on whether the task is switched on.
 * setTasks swaps in a new list and refreshes the rows.
 */
package com.mobile.myeye.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lib.FunSDK;
import com.mobile.myeye.entity.SocketTask;
import com.xm.xmsmarthome.R;

import java.util.ArrayList;

/**
 * Socket task adapter
 */
public class SocketTaskAdapter extends BaseAdapter {

    Context context;

    ArrayList<SocketTask> tasks;

    public SocketTaskAdapter(Context c, ArrayList<SocketTask> tasks) {
        context = c;
        this.tasks = tasks;
    }

    @Override
    public int getCount() {
        return tasks == null ? 0 : tasks.size();
    }

    @Override
    public Object getItem(int position) {
        return getTask( position);
    }

    public SocketTask getTask( int position) {
        return tasks.get( position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TaskViewHolder holder;

        if( convertView == null) {

            holder = new TaskViewHolder();

            convertView = LayoutInflater.from( context).inflate( R.layout.item_socket_task, parent, false);
            holder.openTimeTv = (TextView) convertView.findViewById( R.id.task_open_time);
            holder.closeTimeTv = (TextView) convertView.findViewById( R.id.task_close_time);
            holder.openDayTv = (TextView) convertView.findViewById( R.id.task_open_day);
            holder.closeDayTv = (TextView) convertView.findViewById( R.id.task_close_day);

            convertView.setTag( holder);

        } else {
            holder = (TaskViewHolder) convertView.getTag();
        }

        // Row views are recycled, so every text and colour is set again on each bind.
        SocketTask task = getTask( position);
        holder.closeTimeTv.setText(FunSDK.TS("close") + formatTime( task.getOffTime()));
        holder.openTimeTv.setText(FunSDK.TS("open") + formatTime( task.getOnTime()));
        holder.openDayTv.setText( formatWeek( task.getOnWeek()));
        holder.closeDayTv.setText( formatWeek( task.getOffWeek()));

        int timeColor;
        int dayColor;
        // Enabled tasks use the lighter open colours, with separate colours for time and day text.
        // Disabled tasks use one close colour for both.
        if( getTask( position).getSwitchState()) {
            timeColor = context.getResources().getColor( R.color.color_gray_open);
            dayColor = context.getResources().getColor( R.color.color_gray_light_open);
        } else {
            timeColor = context.getResources().getColor( R.color.color_gray_close);
            dayColor = context.getResources().getColor( R.color.color_gray_close);
        }

        holder.setTextColors( timeColor, dayColor);

        return convertView;
    }

    /**
     * format time as '00:00'
     *
     * @param time like '5' or '9:19'
     */
    private String formatTime( String time) {
        if( TextUtils.isEmpty( time)) {
            return "";
        }

        // Pads shorter inputs to five characters. For example, "5" becomes "00:05", "19" becomes
        // "00:19", "9:19" becomes "09:19", and "12:30" is returned as is. Anything longer than
        // five characters yields an empty string.
        if( time.length() == 5) {
            return time;
        } else if( time.length() < 2) {
            return "00:0" + time;
        } else if( time.length() < 3) {
            return "00:" + time;
        } else if( time.length() < 5) {
            return "0" + time;
        } else {
            return "";
        }
    }

    /**
     * Format weeks as '日 一 ... ...'
     * Replace the third space with '\n'
     *
     * @param weeks like '日 一 二 三 四 五 六'
     */
    private String formatWeek( String weeks) {
        if( TextUtils.isEmpty( weeks)) {
            return weeks;
        }

        String[] days = weeks.split( " ");

        // Seven space-separated days collapse to the translated "Everyday" label.
        if( days.length == 7) {
            return FunSDK.TS("Everyday");
        } else if( days.length > 3) {
            StringBuffer sb = new StringBuffer( weeks);

            // Adds up the lengths of the first three tokens, plus one separator each. For "日 一 二
            // 三" that gives 6, so the character at index 5 (the third space) is replaced,
            // producing "日 一 二\n三".
            int spaceIndex = 0;
            for( int i = 0; i < 3; i++) {
                spaceIndex += days[i].length() + 1;
            }
            sb.replace( spaceIndex - 1, spaceIndex, "\n");
            return sb.toString();
        }

        // One to three days fit on one line, so they are returned unchanged.
        return weeks;
    }

    /**
     * The adapter keeps the given list itself and redraws at once.
     */
    public void setTasks( ArrayList<SocketTask> tasks) {
        this.tasks = tasks;
        notifyDataSetChanged();
    }

    class TaskViewHolder {
        TextView openTimeTv;
        TextView closeTimeTv;
        TextView openDayTv;
        TextView closeDayTv;

        /**
         * Both time views take one colour and both day views the other, so callers pick the pair
         * by switch state.
         */
        void setTextColors( int timeColor, int dayColor) {
            openTimeTv.setTextColor( timeColor);
            closeTimeTv.setTextColor( timeColor);
            openDayTv.setTextColor( dayColor);
            closeDayTv.setTextColor( dayColor);
        }
    }
}
