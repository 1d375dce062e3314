/*
 * Shows timing tasks as rows with on and off times, weekday ranges, a repeat mode and an enabled
 * style, and reports taps on a row's toggle or delete button to an OnItemOperateListener. getView
 * recycles rows through a TaskViewHolder kept as the row tag. It then restyles the row from its
 * TimingTaskItem and from editMode, which decides which of the two buttons is visible. Day values
 * are bit masks: the low seven bits are weekdays, and bit 0x80 of the start mask selects the
 * "once" label. setEditMode only changes the flag, so visible rows update on their next getView.
 */
package com.smarthome.module.scenelamp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lib.FunSDK;
import com.mobile.myeye.utils.DateTimeUtils;
import com.mobile.myeye.utils.TimeFormatUtils;
import com.mobile.myeye.utils.ViewTranslator;
import com.smarthome.module.scenelamp.entity.TimingTaskItem;
import com.xm.xmsmarthome.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 定时列表适配器
 */

public class TimingTaskAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private List<TimingTaskItem> tasks;
    public int selectedIndex = -1;
    public boolean editMode = false;
    private OnItemOperateListener listener;
    /**
     * Index 0 is Monday and index 6 is Sunday, matching bit positions 0 to 6 as scanned by
     * formatWeekDays.
     */
    private String[] weekNames = new String[]{
        FunSDK.TS("Monday"),
        FunSDK.TS("Tuesday"),
        FunSDK.TS("Wednesday"),
        FunSDK.TS("Thursday"),
        FunSDK.TS("Friday"),
        FunSDK.TS("Saturday"),
        FunSDK.TS("Sunday")
    };
    /**
     * Index 0 is shown when bit 0x80 of the start mask is set, and index 1 otherwise.
     */
    private String[] repeatModes = new String[]{
        FunSDK.TS("once"),
        FunSDK.TS("repeat")
    };

    public TimingTaskAdapter(Context context, ArrayList<TimingTaskItem> tasks) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
        this.tasks = tasks;
    }

    @Override
    public int getCount() {
        return tasks == null ? 0 : tasks.size();
    }

    @Override
    public Object getItem(int position) {
        return tasks.get(position);
    }

    /**
     * Only the flag changes here; the list must be refreshed by the caller before the buttons
     * swap.
     */
    public void setEditMode(boolean mode) {
        if(editMode != mode){
            editMode = mode;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TaskViewHolder taskViewHolder;
        if (convertView == null) {
            taskViewHolder = new TaskViewHolder();
            convertView = inflater.inflate(R.layout.item_task, parent, false);
            ViewTranslator.translateViewGroup((ViewGroup) convertView);
            taskViewHolder.openTimeView = (TextView) convertView.findViewById(R.id.tv_open_time);
            taskViewHolder.closeTimeView = (TextView) convertView.findViewById(R.id.tv_close_time);
            taskViewHolder.openDateView = (TextView) convertView.findViewById(R.id.tv_open_date);
            taskViewHolder.closeDateView = (TextView) convertView.findViewById(R.id.tv_close_date);
            taskViewHolder.openStateView = (TextView) convertView.findViewById(R.id.tv_open_state);
            taskViewHolder.closeStateView = (TextView) convertView.findViewById(R.id.tv_close_state);
            taskViewHolder.operateButton = (ImageView) convertView.findViewById(R.id.iv_operate_button);
            taskViewHolder.deleteButton = (ImageView) convertView.findViewById(R.id.iv_operate_delete);
            taskViewHolder.repeatModeView = (TextView) convertView.findViewById(R.id.tv_repeat_model);
            convertView.setTag(taskViewHolder);
        } else {
            taskViewHolder = (TaskViewHolder) convertView.getTag();
        }

        // Edit mode swaps the toggle for the delete button. INVISIBLE keeps the hidden button's
        // space, so the row layout does not shift.
        if(editMode){
            taskViewHolder.deleteButton.setVisibility(View.VISIBLE);
            taskViewHolder.operateButton.setVisibility(View.INVISIBLE);
        }else{
            taskViewHolder.deleteButton.setVisibility(View.INVISIBLE);
            taskViewHolder.operateButton.setVisibility(View.VISIBLE);
        }

        TimingTaskItem taskItem = tasks.get(position);
        taskViewHolder.openTimeView.setText(TimeFormatUtils.formatHhmm(taskItem.getTimeStart()));
        taskViewHolder.closeTimeView.setText(TimeFormatUtils.formatHhmm(taskItem.getTimeStop()));
        taskViewHolder.openDateView.setText(formatWeekDays(taskItem.getDayStart()));
        taskViewHolder.closeDateView.setText(formatWeekDays(taskItem.getDayStop()));
        // The repeat label reads only the start mask's 0x80 bit; formatWeekDays masks that bit off
        // for the weekday text.
        if((taskItem.getDayStart() & 0x80) != 0)
            taskViewHolder.repeatModeView.setText(repeatModes[0]);
        else
            taskViewHolder.repeatModeView.setText(repeatModes[1]);

        // Both branches set the icon and every colour, because a recycled row may still carry the
        // previous task's style.
        if (taskItem.isEnable()) {
            taskViewHolder.operateButton.setImageDrawable(mContext.getResources().getDrawable(R.drawable.smartlight_timingtask_on));
            taskViewHolder.openTimeView.setTextColor(mContext.getResources().getColor(R.color.task_time));
            taskViewHolder.closeTimeView.setTextColor(mContext.getResources().getColor(R.color.task_time));
            taskViewHolder.openDateView.setTextColor(mContext.getResources().getColor(R.color.task_date_repeat_state));
            taskViewHolder.closeDateView.setTextColor(mContext.getResources().getColor(R.color.task_date_repeat_state));
            taskViewHolder.openStateView.setTextColor(mContext.getResources().getColor(R.color.task_date_repeat_state));
            taskViewHolder.closeStateView.setTextColor(mContext.getResources().getColor(R.color.task_date_repeat_state));
        }else {
            taskViewHolder.operateButton.setImageDrawable(mContext.getResources().getDrawable(R.drawable.smartlight_timingtask_off));
            taskViewHolder.openTimeView.setTextColor(mContext.getResources().getColor(R.color.task_off));
            taskViewHolder.closeTimeView.setTextColor(mContext.getResources().getColor(R.color.task_off));
            taskViewHolder.openDateView.setTextColor(mContext.getResources().getColor(R.color.task_off));
            taskViewHolder.closeDateView.setTextColor(mContext.getResources().getColor(R.color.task_off));
            taskViewHolder.openStateView.setTextColor(mContext.getResources().getColor(R.color.task_off));
            taskViewHolder.closeStateView.setTextColor(mContext.getResources().getColor(R.color.task_off));
        }

        //操作按钮添加点击事件
        taskViewHolder.operateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    if (listener != null)
                        listener.onOperateClick(position, view);
            }
        });

        //删除按钮添加点击事件
        taskViewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onDeleteClick(position, view);
            }
        });

        return convertView;
    }

    //转换day of week bits为day of week strings
    private String formatWeekDays(int daysValue) {
        int pos = 0;
        int first = -1;
        int last = -1;
        // Drops the 0x80 flag so only the seven weekday bits are scanned; the loop stops once no
        // set bits remain.
        int bits = daysValue & 0x7F;
        do{
            if((bits & 0x01) == 1){
                if(first == -1){
                    first = last = pos;
                }else{
                    // last++ predicts the next day of the run. If it differs from pos, there was a
                    // gap, so both markers reset to -1 and this bit itself is consumed. Because of
                    // this, any mask with a gap yields at most a 3-day difference. For example,
                    // 0x7D has Monday, then Wednesday resets the run, then Thursday to Sunday
                    // gives 6 minus 3, which is 3.
                    last++;
                    if(last - pos != 0){
                        first = last = -1;
                    }else{
                        last = pos;
                    }
                }
            }
            pos ++;
            bits = bits >> 1;
        }while(bits > 0);
        // A run of five or more days uses the range form. For example, 0x1F (Monday to Friday)
        // gives first 0 and last 4, shown as "Monday to Friday". Shorter runs, gaps, or an empty
        // mask (first and last both -1, difference 0) go to formatWeekRepeat with the full value,
        // flag bit included.
        if(last - first >= 4){//连续选中的第一天和最后一天相差大于等于4天时显示"first to last"
            return weekNames[first] + FunSDK.TS("to") + weekNames[last];
        }else{
            return DateTimeUtils.formatWeekRepeat(daysValue);
        }
    }

    /**
     * Holds a row's child views, found once at inflation and stored as the row tag.
     */
    class TaskViewHolder {
        TextView openTimeView;
        TextView closeTimeView;
        TextView openDateView;
        TextView closeDateView;
        TextView openStateView;
        TextView closeStateView;
        TextView repeatModeView;
        ImageView operateButton;
        ImageView deleteButton;
    }

    /**
     * 添加每一项列表的操作事件监听
     */
    public void setOnItemOperateListener(OnItemOperateListener listener) {
        this.listener = listener;
    }

    /**
     * 列表的操作事件回调接口
     */
    public interface OnItemOperateListener {
        void onOperateClick(int pos, View operateButton);

        void onDeleteClick(int pos, View deleteButton);
    }
}
