/*
 * RecyclerView adapter that lists linkage rules, one row each, showing the name, an enable toggle,
 * the and/or mode, a delay and alarm line, and a summary of enabled conditions, actions and
 * scenes. onCreateViewHolder goes through createLinkageViewHolder, which inflates the row and
 * wires its click handlers once per holder. onBindViewHolder goes through bindLinkageViewHolder,
 * which fills the row from the list entry using getSummary, buildDelayText and getAndOrText. The
 * list passed to the constructor is kept by reference and shared with the caller, and tapping the
 * toggle writes the new enable flag straight into that list's entry. The three listeners are
 * optional, may be set at any time, and are skipped while null.
 */
package com.smarthome.module.linkcenter.module.linkage.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lib.FunSDK;
import com.smarthome.listener.OnIndexSelectedListener;
import com.smarthome.listener.OnValueSelectedListener;
import com.smarthome.module.linkcenter.module.linkage.entity.LinkCenterSuperLinkage;
import com.smarthome.widget.CheckedImageView;
import com.xm.xmsmarthome.R;

import java.util.List;

public class LinkageListAdapter extends RecyclerView.Adapter<LinkageListAdapter.LinkageViewHolder> {

    /**
     * Kept by reference, not copied; may be null, which getItemCount reports as zero rows. Toggle
     * taps change its entries in place.
     */
    private List<LinkCenterSuperLinkage> linkages;

    /**
     * Each listener is checked for null when the event fires, so a listener set after rows exist
     * still takes effect.
     */
    private OnLinkageCheckListener checkListener;
    private OnIndexSelectedListener itemClickListener;
    private OnValueSelectedListener longClickListener;

    public LinkageListAdapter(List<LinkCenterSuperLinkage> linkages) {
        this.linkages = linkages;
    }

    public void setCheckListener(OnLinkageCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    public void setItemClickListener(OnIndexSelectedListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItemLongClickListener(OnValueSelectedListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    /**
     * The bounds check drops positions such as RecyclerView.NO_POSITION (-1), which
     * getAdapterPosition returns while a holder is detached or a layout is pending. The flag is
     * stored as 1 or 0 to match the "== 1" test used when binding.
     */
    private void setLinkageEnable(int position, boolean isEnabled) {
        if (linkages != null && position >= 0 && position < linkages.size()) {
            linkages.get(position).setEnable(isEnabled ? 1 : 0);
        }
    }

    public LinkageViewHolder createLinkageViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_linkcenter_timing, parent, false);
        // Declared final so the anonymous listeners below can capture the holder.
        final LinkageViewHolder holder = new LinkageViewHolder(view);
        // Listeners are set once per holder, not on each bind, so every click asks the holder via
        // getAdapterPosition() at that moment instead of using an index captured here.
        holder.checkedImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling first means the isChecked reads that follow see the new state, so the
                // model and the callback both get the value now on screen.
                holder.checkedImage.toggle();
                // The model entry is updated before checkListener runs, so a listener that reads
                // the list sees the new flag. No notify call is made, because the view already
                // shows the change.
                setLinkageEnable(holder.getAdapterPosition(), holder.checkedImage.isChecked());
                if (checkListener != null) {
                    // Unlike setLinkageEnable, the listener gets the position without a bounds
                    // check, so it may receive RecyclerView.NO_POSITION.
                    checkListener.onItemChecked(holder.getAdapterPosition(), holder.checkedImage.isChecked());
                }
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onIndexSelected(holder.getAdapterPosition());
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) {
                    longClickListener.onValueSelected(holder.getAdapterPosition());
                }
                // Returning true consumes the long press even when no listener is set, so the
                // plain click listener does not also fire on release.
                return true;
            }
        });

        return holder;
    }

    public void bindLinkageViewHolder(LinkageViewHolder holder, int position) {
        // No bounds check here; the position comes from RecyclerView within getItemCount. A null
        // entry leaves every view holding whatever a previous bind put there.
        LinkCenterSuperLinkage linkage = linkages.get(position);
        if (linkage != null) {
            // A null or empty name becomes "", which clears any name left in a recycled row.
            if (TextUtils.isEmpty(linkage.getLinkageName())) {
                holder.txtName.setText("");
            } else {
                holder.txtName.setText(linkage.getLinkageName());
            }
            // Only 1 counts as enabled; 0 or any other value shows unchecked.
            holder.checkedImage.setChecked(linkage.getEnable() == 1);
            // getAndOr must not be null, because getAndOrText calls equals on it.
            holder.conditionText.setText(getAndOrText(linkage.getAndOr()));
            holder.arrowText.setText(buildDelayText(holder.arrowText.getContext(), linkage));
            holder.infoText.setText(getSummary(linkage));
        }
    }

    /**
     * Joins up to three parts, each a localized format filled with one count. Traces: events 2,
     * actions 3, scenes 1 gives "C, A\nS"; events 0, actions 3, scenes 1 gives "A, S\n"; events 2,
     * actions 0, scenes 0 gives "C". The newline follows whichever part is second. All counts zero
     * gives "".
     */
    private String getSummary(LinkCenterSuperLinkage linkage){
        StringBuffer info = new StringBuffer();
        int count = 0;

        int eventCount = countEnabledEvents(linkage);
        if(eventCount>0){
            count++;
            info.append(String.format(FunSDK.TS("d_condition"),eventCount));
        }

        int actionCount = countEnabledActions(linkage);
        if(actionCount>0){
            // Both earlier counts are known here, so a separator is needed whenever the events
            // part was written.
            if(count>0){
                info.append(", ");
            }
            count++;
            info.append(String.format(FunSDK.TS("d_action"),actionCount));
            if(count == 2){
                info.append("\n");
            }
        }

        // Unlike the other two counts, this counts every scenario entry, enabled or not. It is -1
        // when the action object or its scenario list is null, and -1 and 0 both skip the part.
        int sceneCount = linkage.getLinkCenterAction() == null ? -1 : sizeOrMinusOne(linkage.getLinkCenterAction().getScenarioOrdinal());
        if(sceneCount>0){
            // Checks count == 1 rather than count > 0 because, when both earlier parts exist, the
            // line already ends with "\n" and needs no comma.
            if(count==1){
                info.append(", ");
            }
            count++;
            info.append(String.format(FunSDK.TS("d_scene"),sceneCount));
            if(count == 2){
                info.append("\n");
            }
        }
        return info.toString();
    }

    /**
     * Sums entries whose enable flag equals 1 across ten event lists. A null list is skipped and a
     * null event object gives 0; the getter chain is called again on each step rather than cached.
     */
    private int countEnabledEvents(LinkCenterSuperLinkage linkage){
        int count=0;
        if( linkage.getLinkCenterEvent()!=null ) {
            if (linkage.getLinkCenterEvent().getColorLightControl() != null) {
                for (int i = 0; i < linkage.getLinkCenterEvent().getColorLightControl().size(); i++) {
                    if(linkage.getLinkCenterEvent().getColorLightControl().get(i).getEnable()==1){
                        count++;
                    }
                }
            }
            if (linkage.getLinkCenterEvent().getCurtainsControl() != null) {
                for (int i = 0; i < linkage.getLinkCenterEvent().getCurtainsControl().size(); i++) {
                    if(linkage.getLinkCenterEvent().getCurtainsControl().get(i).getEnable()==1){
                        count++;
                    }
                }
            }
            if (linkage.getLinkCenterEvent().getWallSwitchControl() != null) {
                for (int i = 0; i < linkage.getLinkCenterEvent().getWallSwitchControl().size(); i++) {
                    if(linkage.getLinkCenterEvent().getWallSwitchControl().get(i).getEnable()==1){
                        count++;
                    }
                }
            }
            if (linkage.getLinkCenterEvent().getPowerSocketStatus() != null) {
                for (int i = 0; i < linkage.getLinkCenterEvent().getPowerSocketStatus().size(); i++) {
                    if(linkage.getLinkCenterEvent().getPowerSocketStatus().get(i).getEnable()==1){
                        count++;
                    }
                }
            }
            if (linkage.getLinkCenterEvent().getSmartButton() != null) {
                for (int i = 0; i < linkage.getLinkCenterEvent().getSmartButton().size(); i++) {
                    if(linkage.getLinkCenterEvent().getSmartButton().get(i).getEnable()==1){
                        count++;
                    }
                }
            }
            if (linkage.getLinkCenterEvent().getWifiPowerSocketStatus() != null) {
                for (int i = 0; i < linkage.getLinkCenterEvent().getWifiPowerSocketStatus().size(); i++) {
                    if(linkage.getLinkCenterEvent().getWifiPowerSocketStatus().get(i).getEnable()==1){
                        count++;
                    }
                }
            }
            if (linkage.getLinkCenterEvent().getWifiBulbStatus() != null) {
                for (int i = 0; i < linkage.getLinkCenterEvent().getWifiBulbStatus().size(); i++) {
                    if(linkage.getLinkCenterEvent().getWifiBulbStatus().get(i).getEnable()==1){
                        count++;
                    }
                }
            }
            if (linkage.getLinkCenterEvent().getIPCStatus() != null) {
                for (int i = 0; i < linkage.getLinkCenterEvent().getIPCStatus().size(); i++) {
                    if(linkage.getLinkCenterEvent().getIPCStatus().get(i).getEnable()==1){
                        count++;
                    }
                }
            }
            if (linkage.getLinkCenterEvent().getEnvironSensor() != null) {
                for (int i = 0; i < linkage.getLinkCenterEvent().getEnvironSensor().size(); i++) {
                    if(linkage.getLinkCenterEvent().getEnvironSensor().get(i).getEnable()==1){
                        count++;
                    }
                }
            }
            if (linkage.getLinkCenterEvent().getGeneralSensor() != null) {
                for (int i = 0; i < linkage.getLinkCenterEvent().getGeneralSensor().size(); i++) {
                    if(linkage.getLinkCenterEvent().getGeneralSensor().get(i).getEnable()==1){
                        count++;
                    }
                }
            }
        }
        return count;
    }

    /**
     * Same counting as countEnabledEvents over eight action lists. Scenarios are counted
     * separately in getSummary, and the alarm is shown by buildDelayText, so neither adds to this
     * total.
     */
    private int countEnabledActions(LinkCenterSuperLinkage linkage){
        int count=0;
        if( linkage.getLinkCenterAction()!=null ) {

            if (linkage.getLinkCenterAction().getCurtainsControl() != null) {
                for (int i = 0; i < linkage.getLinkCenterAction().getCurtainsControl().size(); i++) {
                    if(linkage.getLinkCenterAction().getCurtainsControl().get(i).getEnable()==1){
                        count++;
                    }
                }
            }
            if (linkage.getLinkCenterAction().getWallSwitchControl() != null) {
                for (int i = 0; i < linkage.getLinkCenterAction().getWallSwitchControl().size(); i++) {
                    if(linkage.getLinkCenterAction().getWallSwitchControl().get(i).getEnable()==1){
                        count++;
                    }
                }
            }
            if (linkage.getLinkCenterAction().getColorLightControl() != null) {
                for (int i = 0; i < linkage.getLinkCenterAction().getColorLightControl().size(); i++) {
                    if(linkage.getLinkCenterAction().getColorLightControl().get(i).getEnable()==1){
                        count++;
                    }
                }
            }
            if (linkage.getLinkCenterAction().getRemoteAutoSend() != null) {
                for (int i = 0; i < linkage.getLinkCenterAction().getRemoteAutoSend().size(); i++) {
                    if(linkage.getLinkCenterAction().getRemoteAutoSend().get(i).getEnable()==1){
                        count++;
                    }
                }
            }
            if (linkage.getLinkCenterAction().getPowerSocketStatus() != null) {
                for (int i = 0; i < linkage.getLinkCenterAction().getPowerSocketStatus().size(); i++) {
                    if(linkage.getLinkCenterAction().getPowerSocketStatus().get(i).getEnable()==1){
                        count++;
                    }
                }
            }
            if (linkage.getLinkCenterAction().getWifiPowerSocketStatus() != null) {
                for (int i = 0; i < linkage.getLinkCenterAction().getWifiPowerSocketStatus().size(); i++) {
                    if(linkage.getLinkCenterAction().getWifiPowerSocketStatus().get(i).getEnable()==1){
                        count++;
                    }
                }
            }
            if (linkage.getLinkCenterAction().getIPCStatus() != null) {
                for (int i = 0; i < linkage.getLinkCenterAction().getIPCStatus().size(); i++) {
                    if(linkage.getLinkCenterAction().getIPCStatus().get(i).getEnable()==1){
                        count++;
                    }
                }
            }
            if (linkage.getLinkCenterAction().getWifiBulbStatus() != null) {
                for (int i = 0; i < linkage.getLinkCenterAction().getWifiBulbStatus().size(); i++) {
                    if(linkage.getLinkCenterAction().getWifiBulbStatus().get(i).getEnable()==1){
                        count++;
                    }
                }
            }

        }
        return count;
    }

    /**
     * Returns -1 rather than 0 for a missing list so callers can tell absent from empty;
     * getSummary treats both as nothing to show.
     */
    private int sizeOrMinusOne(List list){
        return list==null?-1:list.size();
    }

    /**
     * Appends the localized "Delay" label, then the seconds text. getQuantityString picks the
     * plural form for getPeriod under the current locale's rules, and the period is formatted into
     * it. An alarm message, if there is one and it is non-empty, goes on a second line.
     */
    private String buildDelayText(Context context, LinkCenterSuperLinkage linkage){
        StringBuffer info = new StringBuffer();
        info.append(FunSDK.TS("Delay"));
        info.append(String.format(context.getResources().getQuantityString(R.plurals.second, linkage.getPeriod()), linkage.getPeriod()));
        if (linkage.getLinkCenterAction() != null && linkage.getLinkCenterAction().getAlarm() != null) {
            String alarmMsg = linkage.getLinkCenterAction().getAlarm().getAlarmMsg();
            if (!TextUtils.isEmpty(alarmMsg)) {
                info.append("\n");
                info.append(alarmMsg);
            }
        }
        return info.toString();
    }

    private String getAndOrText(String value){
        // Only the exact string "OR" picks the any-condition text. "AND", "or" or any other value
        // falls to the all-conditions text, and null throws NullPointerException.
        if(value.equals("OR")){
            return FunSDK.TS("meet_any_of_the_conditions");
        }else{
            return FunSDK.TS("meet_all_conditions");
        }
    }

    @Override
    public int getItemCount() {
        return linkages == null ? 0 : linkages.size();
    }

    @Override
    public void onBindViewHolder(LinkageViewHolder holder, int position) {
        bindLinkageViewHolder(holder, position);
    }

    @Override
    public LinkageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createLinkageViewHolder(parent, viewType);
    }

    /**
     * Looks up the row's views once per holder so binding does no findViewById. Note the mapping:
     * the and/or text goes into the txtTime view and the delay text into txtRightArrow.
     */
    public static class LinkageViewHolder extends RecyclerView.ViewHolder {

        CheckedImageView checkedImage;
        TextView txtName;
        TextView infoText;
        TextView conditionText;
        TextView arrowText;
        public LinkageViewHolder(View itemView) {
            super(itemView);
            checkedImage = (CheckedImageView) itemView.findViewById(R.id.imgChecked);
            txtName = (TextView) itemView.findViewById(R.id.txtName);
            conditionText = (TextView) itemView.findViewById(R.id.txtTime);
            infoText = (TextView) itemView.findViewById(R.id.txtInfo);
            arrowText = (TextView) itemView.findViewById(R.id.txtRightArrow);
        }
    }

    /**
     * Called after the tapped row's model entry has been updated; it receives the adapter position
     * and the new checked state.
     */
    public interface OnLinkageCheckListener{
        void onItemChecked(int position, boolean checked);
    }

}
