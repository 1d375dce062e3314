/*
 * Lists infrared timing entries, each with its start time, weekly repeat text plus a once/repeat
 * label, and an enable switch. Tapping the switch toggles it in the row. It then reports the row's
 * current position and new checked state to the listener set through setOnTimingCheckListener. The
 * adapter itself never writes the change back into the timing entry.
 */
package com.smarthome.module.linkcenter.module.infrared.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.lib.FunSDK;
import com.mobile.myeye.utils.DateTimeUtils;
import com.mobile.myeye.utils.TimeFormatUtils;
import com.mobile.myeye.utils.ViewTranslator;
import com.smarthome.listener.OnToggleListener;
import com.smarthome.module.linkcenter.module.infrared.entity.InfraredRemoteTiming;
import com.xm.xmsmarthome.R;

import java.util.List;

public class InfraredTimingAdapter extends BaseAdapter {

    private Context mContext;
    private List<InfraredRemoteTiming> mTimingList;
    /**
     * Holds the last row bound and is used only inside getView.
     */
    private InfraredRemoteTiming currentTiming;

    private OnToggleListener listener;
    /**
     * Labels are translated once, when the adapter is constructed.
     */
    private String[] repeatLabels = {FunSDK.TS("once"), FunSDK.TS("repeat")};

    public InfraredTimingAdapter(Context context, List<InfraredRemoteTiming> timingList) {
        mContext = context;
        mTimingList = timingList;
    }

    @Override
    public int getCount() {
        // The list must be non-null here, although getView checks for null.
        return mTimingList.size();
    }

    @Override
    public Object getItem(int i) {
        return mTimingList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final TimingViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new TimingViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.linkcenter_sub_timing_item,
                    viewGroup, false);
            ViewTranslator.translateViewGroup((ViewGroup) convertView.findViewById(R.id.layoutRoot));
            viewHolder.txtLeft = convertView.findViewById(R.id.txtLeft);
            viewHolder.checkTxtRight = convertView.findViewById(R.id.checkedTxtRight);
            // Attached once per inflated row. It reads viewHolder.position at click time, so a
            // recycled row reports the entry it currently shows.
            viewHolder.checkTxtRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewHolder.checkTxtRight.toggle();
                    // The switch flips even when no listener is set.
                    if (listener != null) {
                        listener.onToggle(viewHolder.position, viewHolder.checkTxtRight.isChecked());
                    }
                }
            });
            viewHolder.txtStatus = convertView.findViewById(R.id.txtStatus);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TimingViewHolder) convertView.getTag();
        }
        // recycled rows must report the position they currently show
        viewHolder.position = position;

        if (mTimingList != null && !mTimingList.isEmpty()) {
            currentTiming = mTimingList.get(position);
            viewHolder.txtLeft.setText(TimeFormatUtils.formatHhmm(currentTiming.getTimeStart()));
            // If bit 0x80 of dayStart is set, label index 0 is chosen, otherwise index 1. For
            // example, 0x81 gives index 0 and 0x01 gives index 1.
            String onceOrRepeat = (currentTiming.getDayStart() & 0x80) != 0 ? repeatLabels[0] : repeatLabels[1];
            viewHolder.txtStatus.setText(
                    DateTimeUtils.formatWeekRepeat(currentTiming.getDayStart()) + "\n" + onceOrRepeat);

            // An enable value of 1 means checked, and any other value means unchecked.
            viewHolder.checkTxtRight.setChecked(currentTiming.getEnable() == 1);
        }

        return convertView;
    }

    class TimingViewHolder {
        TextView txtLeft;
        CheckedTextView checkTxtRight;
        TextView txtStatus;
        int position;
    }

    /**
     * Replaces any earlier listener, and null stops the reports.
     */
    public void setOnTimingCheckListener(OnToggleListener listener) {
        this.listener = listener;
    }
}
