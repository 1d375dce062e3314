/*
 * Shows defence entries in a RecyclerView below a fixed header view: position 0 is the header, and
 * every later position p shows defences.get(p - 1), so the item count is the list size plus one.
 * Each row shows three things: a summary from describeEvents (enabled sensors, enabled actions and
 * scenarios), the name in a CheckedTextView, and a delay with an optional alarm message from
 * describeDelay. Tapping the check mark flips the defence's enable flag in place and then calls
 * checkListener. Tapping or long-pressing the row reports the defence index. The list passed to
 * setDefences is kept by reference, so toggles change the caller's objects.
 */
package com.smarthome.module.linkcenter.module.defence.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.lib.FunSDK;
import com.smarthome.listener.OnIndexSelectedListener;
import com.smarthome.listener.OnToggleListener;
import com.smarthome.listener.OnValueSelectedListener;
import com.smarthome.module.linkcenter.entity.LinkCenterAction;
import com.smarthome.module.linkcenter.entity.LinkCenterEvent;
import com.smarthome.module.linkcenter.module.defence.entity.LinkCenterSuperDefence;
import com.xm.xmsmarthome.R;

import java.util.List;

public class DefenceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Null until setDefences is called; getItemCount then reports only the header row.
     */
    private List<LinkCenterSuperDefence> defences;
    /**
     * Supplied by the caller and reused as-is for position 0; it is never inflated here.
     */
    private View headerView;
    /**
     * Optional callbacks, each checked for null at click time, so they can be set before or after
     * rows are created.
     */
    private OnIndexSelectedListener clickListener;
    private OnValueSelectedListener longClickListener;
    private OnToggleListener checkListener;

    public DefenceAdapter(View headerView) {
        this.headerView = headerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDefenceViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindDefence((DefenceViewHolder) holder, position);
    }

    /**
     * Keeps the given list itself and redraws every row; passing null leaves only the header.
     */
    public void setDefences(List<LinkCenterSuperDefence> defences) {
        this.defences = defences;
        notifyDataSetChanged();
    }

    /**
     * Writes 1 or 0 into the defence at index. An index outside the list is ignored, including the
     * -2 produced when the holder's adapter position is RecyclerView.NO_POSITION (-1).
     */
    private void setDefenceEnable(int index, boolean enable) {
        if (defences != null && index >= 0 && index < defences.size()) {
            defences.get(index).setEnable(enable ? 1 : 0);
        }
    }

    /**
     * viewType 0 wraps the shared header view; any other type inflates a row and attaches its
     * listeners once here. The listeners read the holder's adapter position at click time, so
     * recycled or moved rows report the right index.
     */
    public DefenceViewHolder createDefenceViewHolder(ViewGroup parent, int viewType) {
        DefenceViewHolder holder;
        if (viewType == 0) {
            holder = new DefenceViewHolder(headerView);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_linkcenter_defence, parent, false);
            holder = new DefenceViewHolder(view);
            final DefenceViewHolder defenceHolder = holder;
            // Positions are shifted by one because of the header row
            holder.checkedText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toggle comes first, so both the stored flag and the listener get the new
                    // state: an unchecked row becomes enable 1 and gets onToggle(index, true).
                    defenceHolder.checkedText.toggle();
                    setDefenceEnable(defenceHolder.getAdapterPosition() - 1, defenceHolder.checkedText.isChecked());
                    if (checkListener != null) {
                        checkListener.onToggle(defenceHolder.getAdapterPosition() - 1, defenceHolder.checkedText.isChecked());
                    }
                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onIndexSelected(defenceHolder.getAdapterPosition() - 1);
                    }
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (longClickListener != null) {
                        longClickListener.onValueSelected(defenceHolder.getAdapterPosition() - 1);
                    }
                    // Returning true consumes the long press, so no plain click is delivered after
                    // it.
                    return true;
                }
            });
        }
        return holder;
    }

    /**
     * Position 0 is the header and is not touched; position p fills the row from defences.get(p -
     * 1). A missing name is shown as an empty string, and the check mark is on only when enable
     * equals 1.
     */
    public void bindDefence(DefenceViewHolder holder, int position) {
        if (position != 0) {
            LinkCenterSuperDefence defence = defences.get(position - 1);
            if (defence != null) {
                holder.infoText.setText(describeEvents(defence));
                String name = defence.getDefenceName();
                if (TextUtils.isEmpty(name)) {
                    name = "";
                }
                holder.checkedText.setText(name);
                holder.arrowText.setText(describeDelay(holder.arrowText.getContext(), defence));
                holder.checkedText.setChecked(defence.getEnable() == 1);
            }
        }
    }

    /**
     * Starts with the FunSDK.TS text for "Delay", then adds the plural seconds string for
     * getPeriod(); a period of 5 picks the quantity form for 5 and formats 5 into it. If the
     * action has an alarm with a non-empty message, that message is added on a new line.
     */
    public String describeDelay(Context context, LinkCenterSuperDefence defence) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(FunSDK.TS("Delay"));
        buffer.append(String.format(context.getResources().getQuantityString(R.plurals.second, defence.getPeriod()), defence.getPeriod()));
        String alarmMsg;
        if (defence.getLinkCenterAction() != null && defence.getLinkCenterAction().getAlarm() != null && !TextUtils.isEmpty(alarmMsg = defence.getLinkCenterAction().getAlarm().getAlarmMsg())) {
            buffer.append("\n");
            buffer.append(alarmMsg);
        }
        return buffer.toString();
    }

    /**
     * Joins up to three parts (enabled sensors, enabled actions, scenarios) and skips any part
     * whose count is 0. Sensors and actions are split by ", ". The scene part follows a line break
     * when both earlier parts are present, or ", " when exactly one is. For example, 2 sensors, 3
     * actions and 1 scene give "<2 devices>, <3 actions>", a line break, then "<1 scene>". 0
     * sensors, 3 actions and 1 scene give "<3 actions>, <1 scene>". All zero gives an empty
     * string.
     */
    public String describeEvents(LinkCenterSuperDefence defence) {
        StringBuffer buffer = new StringBuffer();
        int count = 0;
        int deviceCount = countEnabledEvents(defence.getLinkCenterEvent());
        if (deviceCount > 0) {
            count++;
            buffer.append(String.format(FunSDK.TS("d_device"), deviceCount));
        }
        int actionCount = countEnabledActions(defence.getLinkCenterAction());
        if (actionCount > 0) {
            if (count > 0) {
                buffer.append(", ");
            }
            count++;
            buffer.append(String.format(FunSDK.TS("d_action"), actionCount));
            if (count == 2 && countScenarios(defence.getLinkCenterAction()) > 0) {
                buffer.append("\n");
            }
        }
        int scenarioCount = countScenarios(defence.getLinkCenterAction());
        if (scenarioCount > 0) {
            if (count == 1) {
                buffer.append(", ");
            }
            buffer.append(String.format(FunSDK.TS("d_scene"), scenarioCount));
        }
        return buffer.toString();
    }

    /**
     * Counts entries with enable equal to 1 across the environmental and general sensor lists; a
     * null event or null list adds nothing.
     */
    private int countEnabledEvents(LinkCenterEvent event) {
        int count = 0;
        if (event != null) {
            if (event.getEnvironSensor() != null) {
                for (int i = 0; i < event.getEnvironSensor().size(); i++) {
                    if ((event.getEnvironSensor().get(i)).getEnable() == 1) {
                        count++;
                    }
                }
            }
            if (event.getGeneralSensor() != null) {
                for (int i = 0; i < event.getGeneralSensor().size(); i++) {
                    if ((event.getGeneralSensor().get(i)).getEnable() == 1) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    /**
     * Scenarios are counted by list size with no enable check; a null action or list gives 0.
     */
    private int countScenarios(LinkCenterAction action) {
        return (action == null|| action.getScenarioOrdinal()==null)?0:action.getScenarioOrdinal().size();
    }

    /**
     * Adds up entries with enable equal to 1 over the eight action lists (curtains, wall switches,
     * colour lights, remote sends, power sockets, Wi-Fi sockets, IPC, Wi-Fi bulbs), skipping null
     * lists.
     */
    private int countEnabledActions(LinkCenterAction action) {
        int count = 0;
        if (action != null) {
            if (action.getCurtainsControl() != null) {
                for (int i = 0; i < action.getCurtainsControl().size(); i++) {
                    if (action.getCurtainsControl().get(i).getEnable() == 1) {
                        count++;
                    }
                }
            }
            if (action.getWallSwitchControl() != null) {
                for (int i = 0; i < action.getWallSwitchControl().size(); i++) {
                    if (action.getWallSwitchControl().get(i).getEnable() == 1) {
                        count++;
                    }
                }
            }
            if (action.getColorLightControl() != null) {
                for (int i = 0; i < action.getColorLightControl().size(); i++) {
                    if (action.getColorLightControl().get(i).getEnable() == 1) {
                        count++;
                    }
                }
            }
            if (action.getRemoteAutoSend() != null) {
                for (int i = 0; i < action.getRemoteAutoSend().size(); i++) {
                    if (action.getRemoteAutoSend().get(i).getEnable() == 1) {
                        count++;
                    }
                }
            }
            if (action.getPowerSocketStatus() != null) {
                for (int i = 0; i < action.getPowerSocketStatus().size(); i++) {
                    if (action.getPowerSocketStatus().get(i).getEnable() == 1) {
                        count++;
                    }
                }
            }
            if (action.getWifiPowerSocketStatus() != null) {
                for (int i = 0; i < action.getWifiPowerSocketStatus().size(); i++) {
                    if (action.getWifiPowerSocketStatus().get(i).getEnable() == 1) {
                        count++;
                    }
                }
            }
            if (action.getIPCStatus() != null) {
                for (int i = 0; i < action.getIPCStatus().size(); i++) {
                    if (action.getIPCStatus().get(i).getEnable() == 1) {
                        count++;
                    }
                }
            }
            if (action.getWifiBulbStatus() != null) {
                for (int i = 0; i < action.getWifiBulbStatus().size(); i++) {
                    if (action.getWifiBulbStatus().get(i).getEnable() == 1) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    /**
     * Type 0 marks the header at position 0 and type 1 every defence row; createDefenceViewHolder
     * branches on exactly these values.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getItemCount() {
        return defences == null ? 1 : defences.size() + 1;
    }

    public void setClickListener(OnIndexSelectedListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setLongClickListener(OnValueSelectedListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public void setCheckListener(OnToggleListener checkListener) {
        this.checkListener = checkListener;
    }

    /**
     * One holder class serves both the header and the rows; it looks up the three views by id in
     * whatever view it wraps, and only rows are ever bound.
     */
    public static class DefenceViewHolder extends RecyclerView.ViewHolder {
        CheckedTextView checkedText;
        TextView infoText;
        TextView arrowText;

        public DefenceViewHolder(View itemView) {
            super(itemView);
            checkedText = (CheckedTextView) itemView.findViewById(R.id.checkedTxt);
            infoText = (TextView) itemView.findViewById(R.id.txtInfo);
            arrowText = (TextView) itemView.findViewById(R.id.txtRightArrow);
        }
    }
}
