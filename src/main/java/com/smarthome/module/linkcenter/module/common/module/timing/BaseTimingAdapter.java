/*
 * Shows a list of timing entries in a RecyclerView, one row per entry with the start time, a
 * days-and-repeat description and an enabled checkbox. Listeners are attached once per holder in
 * onCreateViewHolder and read the holder's adapter position only when an event fires, so reused
 * rows report their current index. onBindViewHolder only copies entry data into the views. The
 * caller owns the list and the three optional listeners, and must call the RecyclerView notify
 * methods after changing the list.
 */
package com.smarthome.module.linkcenter.module.common.module.timing;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lib.FunSDK;
import com.mobile.myeye.utils.DateTimeUtils;
import com.mobile.myeye.utils.TimeFormatUtils;
import com.smarthome.listener.OnIndexSelectedListener;
import com.smarthome.listener.OnToggleListener;
import com.smarthome.listener.OnValueSelectedListener;
import com.xm.xmsmarthome.R;

import java.util.List;

public class BaseTimingAdapter<T extends TimingEntry> extends RecyclerView.Adapter<BaseTimingAdapter.ViewHolder> {

    private List<T> items;
    private OnToggleListener toggleListener;
    private OnIndexSelectedListener clickListener;
    private OnValueSelectedListener longClickListener;

    public BaseTimingAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.linkcenter_sub_timing_item, parent, false));
        holder.checkTxtRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox is flipped before the listener sees the new state; the entry's
                // Enable field is not touched, so the next bind shows the stored value again
                // unless the listener changes the entry.
                holder.checkTxtRight.toggle();
                if (toggleListener != null) {
                    // getAdapterPosition can return RecyclerView.NO_POSITION while a row is being
                    // removed, and the listener receives it unchanged.
                    toggleListener.onToggle(holder.getAdapterPosition(), holder.checkTxtRight.isChecked());
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onIndexSelected(holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // With no long-click listener this returns false, so the long press counts as
                // unhandled.
                boolean consumed = false;
                if (longClickListener != null) {
                    longClickListener.onValueSelected(holder.getAdapterPosition());
                    consumed = true;
                }
                return consumed;
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        T item = items.get(position);
        holder.txtLeft.setText(TimeFormatUtils.formatHhmm(item.getTimeStart()));
        holder.txtStatus.setText(getTimeDescription(item));
        // Only Enable equal to 1 shows as checked; 0 or any other value shows unchecked.
        holder.checkTxtRight.setChecked(item.getEnable() == 1);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return items == null ? 0 : items.size();
    }

    // Bit 7 of DayStart marks a one-time task.
    private String getRepeatLabel(T item) {
        String repeatText;
        // For example DayStart 0x85 has bit 7 set and gives the "once" text, while 0x05 gives
        // "repeat".
        if ((item.getDayStart() & 0x80) == 0x80) {
            repeatText = FunSDK.TS("once");
        } else {
            repeatText = FunSDK.TS("repeat");
        }
        return repeatText;
    }

    private String getTimeDescription(T item) {
        // The newline puts the days text on one line and the once/repeat label below it in the
        // same view.
        return this.getDaysText(item.getDayStart()) + '\n' + this.getRepeatLabel(item);
    }

    // The lower 7 bits are the days; a run of five or more consecutive days is shown as a range.
    private String getDaysText(int day) {
        // Bit 7 is masked away so the one-time flag is never read as a day.
        int res = day & 0x7f;
        int bit = 0;
        int start = -1;
        int stop = -1;
        int dayValue = res;

        // Walks the bits from the lowest up, tracking one run of consecutive set bits; when a set
        // bit does not continue the run, the run is dropped and that bit does not start a new one,
        // the next set bit does. The loop ends after the highest set bit, and with day 0 it runs
        // once, leaving start and stop at -1.
        do {
            if ((dayValue & 1) == 1) {
                if (start == -1) {
                    start = bit;
                    stop = bit;
                } else if (++stop - bit != 0) {
                    start = -1;
                    stop = -1;
                } else {
                    stop = bit;
                }
            }
            ++bit;
            dayValue >>= 1;
        } while (dayValue > 0);

        // A run of five days has stop - start = 4: 0x1F gives start 0 and stop 4 and a range text,
        // while 0x1B breaks the run and falls through to formatWeekRepeat.
        if (stop - start >= 4) {
            return DateTimeUtils.weekdayNames[start] + FunSDK.TS("to") + DateTimeUtils.weekdayNames[stop];
        } else {
            return DateTimeUtils.formatWeekRepeat(res);
        }
    }

    /**
     * The row handlers read these fields on each event, so a listener can be set or replaced at
     * any time, and null turns that callback off.
     */
    public void setToggleListener(OnToggleListener toggleListener) {
        this.toggleListener = toggleListener;
    }

    public void setClickListener(OnIndexSelectedListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setLongClickListener(OnValueSelectedListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    /**
     * ButterKnife.bind fills the three fields in the constructor, so they are usable as soon as
     * the holder exists.
     */
    protected static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.txtLeft)
        TextView txtLeft;
        @BindView(R.id.txtStatus)
        TextView txtStatus;
        @BindView(R.id.checkedTxtRight)
        CheckedTextView checkTxtRight;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
