/*
 * Shows a list of timed link-center entries as RecyclerView rows, each with a name, a start time,
 * a summary of what the timing triggers, its repeat days and an on/off check mark. The adapter
 * keeps the caller's list by reference, so toggling a row writes the new enable flag straight into
 * that shared model before the toggle listener is told. The click, long-click and toggle listeners
 * live in fields read only when a tap happens, so the setters can be called before or after the
 * adapter is attached.
 */
package com.smarthome.module.linkcenter.module.timing.ui;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lib.FunSDK;
import com.mobile.myeye.utils.DateTimeUtils;
import com.mobile.myeye.utils.TimeFormatUtils;
import com.smarthome.listener.OnIndexSelectedListener;
import com.smarthome.listener.OnToggleListener;
import com.smarthome.listener.OnValueSelectedListener;
import com.smarthome.module.linkcenter.entity.DefenceOrdinal;
import com.smarthome.module.linkcenter.entity.LinkageOrdinal;
import com.smarthome.module.linkcenter.entity.ScenarioOrdinal;
import com.smarthome.module.linkcenter.module.timing.entity.LinkCenterSuperTiming;
import com.smarthome.widget.CheckedImageView;
import com.xm.xmsmarthome.R;

import java.util.List;

public class TimingAdapter extends RecyclerView.Adapter<TimingAdapter.TimingViewHolder> {

    private OnToggleListener checkListener;
    private OnValueSelectedListener longClickListener;
    private OnIndexSelectedListener clickListener;

    private List<LinkCenterSuperTiming> timings;

    public TimingAdapter(List<LinkCenterSuperTiming> timings) {
        this.timings = timings;
    }

    /**
     * Writes 1 or 0 into the model's enable flag. The bounds check covers a position of -1, which
     * getAdapterPosition returns while a row is being removed or laid out, and an index past the
     * end of the list.
     */
    private void setTimingEnable(int position, boolean enable) {
        if (timings != null && position >= 0 && position < timings.size()) {
            timings.get(position).setEnable(enable ? 1 : 0);
        }
    }

    @Override
    public TimingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_linkcenter_timing,
                parent, false);
        final TimingViewHolder holder = new TimingViewHolder(view);
        holder.nameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap anywhere on the name area goes through the check mark's own click handler,
                // so both paths share the same toggle and listener logic.
                holder.checkBox.performClick();
            }
        });
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is flipped first, so both the model update and the listener see the
                // new value rather than the old one.
                holder.checkBox.toggle();
                setTimingEnable(holder.getAdapterPosition(), holder.checkBox.isChecked());
                if (checkListener != null) {
                    checkListener.onToggle(holder.getAdapterPosition(), holder.checkBox.isChecked());
                }
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onIndexSelected(holder.getAdapterPosition());
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) {
                    longClickListener.onValueSelected(holder.getAdapterPosition());
                }
                // Returning true consumes the long press, so the plain click listener below is not
                // also fired for the same gesture.
                return true;
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(TimingViewHolder holder, int position) {
        // The list may hold null entries; for such a row nothing is set, and the views keep
        // whatever they last showed.
        LinkCenterSuperTiming timing = timings.get(position);
        if (timing != null) {
            if (TextUtils.isEmpty(timing.getTimingName())) {
                holder.txtName.setText("");
            } else {
                holder.txtName.setText(timing.getTimingName());
            }
            holder.timeText.setText(formatTime(timing.getTimeStart()));
            holder.infoText.setText(getActionSummary((timing)));
            holder.arrowText.setText(getDayInfo(timing));
            holder.checkBox.setChecked(timing.getEnable() == 1);
        }
    }

    private String getRepeatLabel(int dayStart) {
        // Bit 7 of dayStart picks the label: clear means repeating, set means a single run. For
        // example, dayStart 0x80 gives (128 >> 7) & 1 = 1, so "repeatone" is shown. The whole
        // value, bit 7 included, still goes to formatWeekRepeat for the second line.
        boolean repeat = ((dayStart >> 7) & 0x01) == 0;
        return repeat ? FunSDK.TS("repeat") : FunSDK.TS("repeatone");
    }

    private String getDayInfo(LinkCenterSuperTiming superTiming) {
        String repeat = getRepeatLabel(superTiming.getDayStart());
        return repeat + "\n" + DateTimeUtils.formatWeekRepeat(superTiming.getDayStart());
    }

    /**
     * Builds up to four counted parts, each formatted from a translated template, in the order
     * actions, scenes, defences, linkages. A part appears only when its count is above zero. The
     * running count places ", " between parts and a line break after the second, so the text wraps
     * two per line. With all four present the result is "A, S\nD, L". With 2 actions, 1 scene, no
     * defences and 3 linkages, the count reaches 2 after the scenes, so the linkage part follows
     * the break with no comma.
     */
    private String getActionSummary(LinkCenterSuperTiming timing) {
        StringBuffer buffer = new StringBuffer();
        int count = 0;
        int actionCount = countEnabledActions(timing);
        if (actionCount > 0) {
            buffer.append(String.format(FunSDK.TS("d_action"), actionCount));
            count += 1;
        }

        int sceneCount = countScenarios(timing.getScenarioOrdinal());
        if (sceneCount > 0) {
            if (count > 0) {
                buffer.append(", ");
            }
            count += 1;
            buffer.append(String.format(FunSDK.TS("d_scene"), sceneCount));
            if (count == 2) {
                buffer.append("\n");
            }
        }

        int defCount = countDefences(timing.getDefenceOrdinal());
        if(defCount > 0) {
            // Only the count of 1 gets a comma here, because at 2 the line break has just been
            // appended by the scene part.
            if (count == 1) {
                buffer.append(", ");
            }
            count += 1;
            buffer.append(String.format(FunSDK.TS("d_defence"), defCount));
            if (count == 2) {
                buffer.append("\n");
            }
        }

        int lagCount = countLinkages(timing.getLinkageOrdinal());
        if(lagCount > 0) {
            // The count is not raised for linkages since nothing is appended after them. A count
            // of 2 means a line break was just written, so no comma is added.
            if (count == 1 || count == 3) {
                buffer.append(", ");
            }
            buffer.append(String.format(FunSDK.TS("d_linkage"), lagCount));
        }
        return buffer.toString();
    }

    /**
     * Adds up the entries whose enable flag equals 1 across eight device-control lists, skipping
     * any list that is null. For example, two curtain entries with one enabled plus one enabled
     * socket give 2. Disabled entries still sit in the lists but are never counted.
     */
    private int countEnabledActions(LinkCenterSuperTiming timing) {
        int count = 0;
        /*
         * 计算联动的数量
         */

        // 窗帘
        if (timing.getCurtainsControl() != null) {
            for (int i = 0; i < timing.getCurtainsControl().size(); i++) {
                if (timing.getCurtainsControl().get(i).getEnable() == 1) {
                    count++;
                }
            }
        }

        // 墙壁开关
        if (timing.getWallSwitchControl() != null) {
            for (int i = 0; i < timing.getWallSwitchControl().size(); i++) {
                if (timing.getWallSwitchControl().get(i).getEnable() == 1) {
                    count++;
                }
            }
        }

        // 彩灯
        if (timing.getColorLightControl() != null) {
            for (int i = 0; i < timing.getColorLightControl().size(); i++) {
                if (timing.getColorLightControl().get(i).getEnable() == 1) {
                    count++;
                }
            }
        }

        // 红外自动发送控件
        if (timing.getRemoteAutoSend() != null) {
            for (int i = 0; i < timing.getRemoteAutoSend().size(); i++) {
                if (timing.getRemoteAutoSend().get(i).getEnable() == 1) {
                    count++;
                }
            }
        }

        // 插座
        if (timing.getPowerSocketStatus() != null) {
            for (int i = 0; i < timing.getPowerSocketStatus().size(); i++) {
                if (timing.getPowerSocketStatus().get(i).getEnable() == 1) {
                    count++;
                }
            }
        }

        // Wifi 插座
        if (timing.getWifiPowerSocketStatus() != null) {
            for (int i = 0; i < timing.getWifiPowerSocketStatus().size(); i++) {
                if (timing.getWifiPowerSocketStatus().get(i).getEnable() == 1) {
                    count++;
                }
            }
        }

        // IPC
        if (timing.getiPCStatus() != null) {
            for (int i = 0; i < timing.getiPCStatus().size(); i++) {
                if (timing.getiPCStatus().get(i).getEnable() == 1) {
                    count++;
                }
            }
        }

        // WifiBulb/智能灯泡
        if (timing.getWifiBulbStatus() != null) {
            for (int i = 0; i < timing.getWifiBulbStatus().size(); i++) {
                if (timing.getWifiBulbStatus().get(i).getEnable() == 1) {
                    count++;
                }
            }
        }

        return count;
    }

    private int countScenarios(List<ScenarioOrdinal> ordinals) {
        // A null list yields -1 rather than 0. Both fail the "> 0" test in getActionSummary, so a
        // missing list and an empty one both leave that part out of the summary.
        return ordinals == null ? -1 : ordinals.size();
    }

    private int countDefences(List<DefenceOrdinal> ordinals) {
        return ordinals == null ? -1 : ordinals.size();
    }

    private int countLinkages(List<LinkageOrdinal> ordinals) {
        return ordinals == null ? -1 : ordinals.size();
    }

    private String formatTime(int time){
        // The raw start-time integer is handed unchanged to the shared formatter.
        return TimeFormatUtils.formatHhmm(time);
    }

    @Override
    public int getItemCount() {
        // A null list is shown as an empty RecyclerView instead of throwing.
        return timings == null ? 0 : timings.size();
    }

    public void setCheckListener(OnToggleListener onToggleListener) {
        this.checkListener = onToggleListener;
    }

    public void setLongClickListener(OnValueSelectedListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public void setClickListener(OnIndexSelectedListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Looks up the six row views once when a row is inflated, so binding and the click handlers
     * reuse these references instead of searching the layout again.
     */
    public static class TimingViewHolder extends RecyclerView.ViewHolder {
        CheckedImageView checkBox;
        TextView txtName;
        TextView timeText;
        TextView infoText;
        TextView arrowText;
        LinearLayout nameLayout;

        public TimingViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckedImageView) itemView.findViewById(R.id.imgChecked);
            txtName = (TextView) itemView.findViewById(R.id.txtName);
            timeText = (TextView) itemView.findViewById(R.id.txtTime);
            infoText = (TextView) itemView.findViewById(R.id.txtInfo);
            arrowText = (TextView) itemView.findViewById(R.id.txtRightArrow);
            nameLayout = (LinearLayout) itemView.findViewById(R.id.lineLayoutName);
        }
    }
}
