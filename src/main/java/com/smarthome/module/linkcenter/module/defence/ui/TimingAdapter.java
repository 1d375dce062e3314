/*
 * Lays out a timing editor as one flat RecyclerView list. A caller-supplied header sits at
 * position 0, followed by three sections (sensor devices, actions, scenarios). Each section has a
 * title row followed by its items, or, when the list is null or empty, by one placeholder row
 * asking to add something. getItemCount, getItemViewType, resolveItem and getSectionType all
 * derive positions from the same sizes through sectionOffset and sizeOrOne, so they must change
 * together. Tapping a device or action check mark writes the new enable flag straight into the
 * BaseDevice held in the lists from setData. Title and row taps go to the two listeners.
 */
package com.smarthome.module.linkcenter.module.defence.ui;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.lib.FunSDK;
import com.smarthome.listener.OnIndexSelectedListener;
import com.smarthome.module.linkcenter.describe.DeviceStatusFormatter;
import com.smarthome.module.linkcenter.device.ScenarioIconResolver;
import com.smarthome.module.linkcenter.entity.ScenarioOrdinal;
import com.smarthome.module.linkcenter.module.common.entity.BaseDevice;
import com.smarthome.module.linkcenter.widget.LinkCenterLineView;
import com.xm.xmsmarthome.R;

import java.util.List;

public class TimingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private View headerView;
    private OnIndexSelectedListener titleClickListener;
    private OnIndexSelectedListener deviceClickListener;
    private List<BaseDevice> devices;
    private List<BaseDevice> actions;
    private List<ScenarioOrdinal> scenarioOrdinals;
    /**
     * Indexed by the section type from getSectionType: 0 sensors, 1 actions, 2 scenes.
     */
    private String[] sectionTitles;

    public TimingAdapter(View headerView) {
        this.headerView = headerView;
        sectionTitles = new String[]{FunSDK.TS("sensor"), FunSDK.TS("action_will"), FunSDK.TS("scene_will")};
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTimingViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemAt((TimingViewHolder) holder, position);
    }

    public void setTitleClickListener(OnIndexSelectedListener titleClickListener) {
        this.titleClickListener = titleClickListener;
    }

    public void setDeviceClickListener(OnIndexSelectedListener deviceClickListener) {
        this.deviceClickListener = deviceClickListener;
    }

    /**
     * True when at least one action has enable 1 or the scenario list has any entry. Scenarios
     * count without an enable check, and null or empty lists count as nothing.
     */
    public boolean hasEnabledActionOrScenario() {
        int count = 0;
        if (actions != null && !actions.isEmpty()) {
            for (int i = 0; i < actions.size(); i++) {
                BaseDevice item = actions.get(i);
                if (item.getEnable() == 1) {
                    count++;
                }
            }
        }
        if (count != 0 || (scenarioOrdinals != null && !scenarioOrdinals.isEmpty())) {
            return true;
        }
        return false;
    }

    /**
     * True only when at least one device has enable 1; a null or empty list gives false.
     */
    public boolean hasEnabledDevice() {
        int count = 0;
        if ((devices != null) && !devices.isEmpty()) {
            for (int i = 0; i < devices.size(); i++) {
                BaseDevice item = devices.get(i);
                if (item.getEnable() == 1) {
                    count++;
                }
            }
        }
        if (count != 0) {
            return true;
        }
        return false;
    }

    /**
     * Keeps the three lists by reference and rebuilds all rows; null lists are allowed and show as
     * placeholders.
     */
    public void setData(List<BaseDevice> devices, List<BaseDevice> actions, List<ScenarioOrdinal> scenarioOrdinals) {
        this.devices = devices;
        this.actions = actions;
        this.scenarioOrdinals = scenarioOrdinals;
        notifyDataSetChanged();
    }

    /**
     * pos is {section, index} from resolveItem. Only section 1 (devices) and section 2 (actions)
     * are written, so scene rows and {-1, -1} leave every list unchanged.
     */
    private void setItemEnabled(int[] pos, boolean enabled) {
        switch (pos[0]) {
            case 1:
                devices.get(pos[1]).setEnable(enabled ? 1 : 0);
                break;
            case 2:
                actions.get(pos[1]).setEnable(enabled ? 1 : 0);
                break;
        }

    }

    /**
     * Type 1 is a section title whose line view reports its section type (0 to 2) to
     * titleClickListener. Type 2 is an item or placeholder row, and type 3 wraps the shared
     * header. Listeners are attached once per holder and read the adapter position at click time.
     */
    public TimingViewHolder createTimingViewHolder(ViewGroup parent, int viewType) {
        TimingViewHolder holder = null;
        switch (viewType) {
            case 1:
                View normalView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_linkcenter_timing_normal, parent, false);
                holder = new TimingViewHolder(normalView, viewType);
                final TimingViewHolder normalHolder = holder;
                holder.lineView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (titleClickListener != null) {
                            titleClickListener.onIndexSelected(getSectionType(normalHolder.getAdapterPosition()));
                        }
                    }
                });
                break;
            case 2:
                View detailView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_linkcenter_timing_item_list, parent, false);
                holder = new TimingViewHolder(detailView, viewType);
                final TimingViewHolder listHolder = holder;
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (deviceClickListener != null) {
                            // Passes the raw adapter position, not the index within the section;
                            // resolveItem maps it, e.g. position 6 with 3 devices gives {2, 0}.
                            deviceClickListener.onIndexSelected(listHolder.getAdapterPosition());
                        }
                    }
                });
                holder.checkedName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles first so the stored enable flag matches what the row now shows.
                        listHolder.checkedName.toggle();
                        setItemEnabled(resolveItem(listHolder.getAdapterPosition()), listHolder.checkedName.isChecked());
                    }
                });
                break;
            case 3:
                holder = new TimingViewHolder(headerView, viewType);
                break;
        }
        return holder;
    }

    /**
     * Dispatches on the holder's stored viewType; the header (type 3) needs no binding.
     */
    public void bindItemAt(TimingViewHolder holder, int position) {
        if (holder != null) {
            switch (holder.viewType) {
                case 1:
                    bindSectionTitle(holder, position);
                    break;
                case 2:
                    bindRow(holder, position);
                    break;
            }
        }
    }

    /**
     * Only title rows reach here, so the type is normally 0 to 2; -1 is skipped so sectionTitles
     * is never indexed out of range.
     */
    private void bindSectionTitle(TimingViewHolder holder, int position) {
        int type = getSectionType(position);
        if (type >= 0 && holder.lineView != null) {
            holder.lineView.setLineTxt(sectionTitles[type]);
        }
    }

    /**
     * Rows of a non-empty section show the name and info views and hide the placeholder text; an
     * empty section shows only the placeholder. Visibility is set on every bind because a recycled
     * holder may last have been a placeholder.
     */
    private void bindRow(TimingViewHolder holder, int position) {
        int[] section = resolveItem(position);
        List sectionItems = null;
        switch (section[0]) {
            case 1:
                sectionItems = devices;
                break;
            case 2:
                sectionItems = actions;
                break;
            case 3:
                sectionItems = scenarioOrdinals;
                break;
        }
        if ((sectionItems != null) && !sectionItems.isEmpty()) {
            if (holder.checkedName.getVisibility() != View.VISIBLE) {
                holder.checkedName.setVisibility(View.VISIBLE);
            }
            if (holder.mTxtInfo.getVisibility() != View.VISIBLE) {
                holder.mTxtInfo.setVisibility(View.VISIBLE);
            }
            if (holder.emptyText.getVisibility() != View.GONE) {
                holder.emptyText.setVisibility(View.GONE);
            }
            switch (section[0]) {
                case 1:
                    bindDevice(holder, section[1]);
                    break;
                case 2:
                    bindAction(holder, section[1]);
                    break;
                case 3:
                    bindScenario(holder, section[1]);
                    break;
            }
        } else {
            bindEmptyState(holder, section[0]);
        }
    }

    private void bindDevice(TimingViewHolder holder, int position) {
        if (devices != null && position < devices.size() && position >= 0) {
            BaseDevice device = devices.get(position);
            // The left check drawable is set on each bind because a recycled row may last have
            // shown a scene, which clears it.
            holder.checkedName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.lamp_checked_sel, 0, 0, 0);
            holder.checkedName.setChecked(device.getEnable() == 1);
            holder.checkedName.setText(device.getDevName());
            holder.mTxtInfo.setText(DeviceStatusFormatter.describeDevice(device));
            holder.mTxtInfo.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrows, 0);
        }
    }


    private void bindAction(TimingViewHolder holder, int position) {
        BaseDevice action = actions.get(position);
        holder.checkedName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.lamp_checked_sel, 0, 0, 0);
        holder.checkedName.setChecked(action.getEnable() == 1);
        holder.checkedName.setText(action.getDevName());
        holder.mTxtInfo.setText(DeviceStatusFormatter.describeDevice(action));
        holder.mTxtInfo.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrows, 0);
    }

    /**
     * Scenes clear the left drawable, show the name (or an empty string) and show only the scene
     * icon on the right, with no info text.
     */
    private void bindScenario(TimingViewHolder holder, int position) {
        if (scenarioOrdinals != null && position < scenarioOrdinals.size() && position >= 0) {
            ScenarioOrdinal scenarioOrdinal = scenarioOrdinals.get(position);
            holder.checkedName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            if (!TextUtils.isEmpty(scenarioOrdinal.getName())) {
                holder.checkedName.setText(scenarioOrdinal.getName());
            } else {
                holder.checkedName.setText("");
            }
            holder.mTxtInfo.setCompoundDrawablesWithIntrinsicBounds(0, 0, ScenarioIconResolver.getSceneIconRes(scenarioOrdinal.getImage()), 0);
            holder.mTxtInfo.setText("");
        }
    }

    /**
     * Hides the row content and shows a prompt formatted from FunSDK.TS("please_add") with the
     * section's noun; an unknown type leaves the prompt empty.
     */
    private void bindEmptyState(TimingViewHolder holder, int type) {
        if (holder.checkedName.getVisibility() != View.GONE) {
            holder.checkedName.setVisibility(View.GONE);
        }
        if (holder.mTxtInfo.getVisibility() != View.GONE) {
            holder.mTxtInfo.setVisibility(View.GONE);
        }
        if (holder.emptyText.getVisibility() != View.VISIBLE) {
            holder.emptyText.setVisibility(View.VISIBLE);
        }
        String name = "";
        switch (type) {
            case 1:
                name = String.format(FunSDK.TS("please_add"), FunSDK.TS("device"));
                break;
            case 2:
                name = String.format(FunSDK.TS("please_add"), FunSDK.TS("Action"));
                break;
            case 3:
                name = String.format(FunSDK.TS("please_add"), FunSDK.TS("scene"));
                break;
        }
        holder.emptyText.setText(name);
    }

    /**
     * Maps an adapter position to {section, index in section}; {-1, -1} if the position is no list row.
     * Layout: header, device title, devices, action title, actions, scene title, scenes.
     */
    public int[] resolveItem(int position) {
        int[] pos = null;
        // Position 2 is the first device row, or the device placeholder when there are no devices.
        if (position == 2) {
            pos = new int[]{1, 0};
        } else {
            // devicePos is the action title row; with 3 devices it is 3 + 1 + 1 = 5, so positions
            // 3 and 4 map to device indexes 1 and 2.
            int devicePos = sectionOffset(devices, 1);
            if (devicePos > position && position > 2) {
                pos = new int[]{1, position - 2};
            } else {
                // actionPos is the scene title row; with 2 actions it is 2 + 1 + 5 = 8, so
                // positions 6 and 7 map to action indexes 6 - 5 - 1 = 0 and 1.
                int actionPos = sectionOffset(actions, devicePos);
                if (actionPos > position && position >= devicePos) {
                    pos = new int[]{2, position - devicePos - 1};
                } else {
                    // scenePos is one past the last row; with 1 scene it is 1 + 1 + 8 = 10, equal
                    // to getItemCount, so position 9 maps to scene index 0.
                    int scenePos = sectionOffset(scenarioOrdinals, actionPos);
                    if (scenePos > position && position >= actionPos) {
                        pos = new int[]{3, position - actionPos - 1};
                    }else {
                        pos=new int[]{-1,-1};
                    }
                }
            }
        }
        return pos;
    }

    /**
     * Gives 0 for the sensor title at position 1, 1 for the action title at devicePos and 2 for
     * the scene title at actionPos; any other position gives -1. With 3 devices and 2 actions,
     * these titles are at positions 1, 5 and 8.
     */
    private int getSectionType(int position) {
        int type = -1;
        if (position == 1) {
            type = 0;
        } else {
            int devicePos = sectionOffset(devices, 1);
            if (devicePos == position) {
                type = 1;
            } else {
                int actionPos = sectionOffset(actions, devicePos);
                if (actionPos == position) {
                    type = 2;
                }
            }
        }
        return type;
    }

    /**
     * Uses the same title positions as getSectionType, and positions below 1 are never titles;
     * getItemViewType relies on this to return type 1.
     */
    private boolean isSectionRow(int position) {
        if (position < 1) {
            return false;
        } else if (position == 1) {
            return true;
        } else {
            int devicePos = sectionOffset(devices, 1);
            if (position == devicePos) {
                return true;
            } else {
                int actionPos = sectionOffset(actions, devicePos);
                if (position == actionPos) {
                    return true;
                }
            }
        }
        return false;
    }

    // Position of the title row following the given list, which starts after the title at offset
    private int sectionOffset(List list, int offset) {
        return sizeOrOne(list) + 1 + offset;
    }

    // An empty list still takes one row for its placeholder
    private int sizeOrOne(List list) {
        return list == null || list.isEmpty() ? 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header (type 3), titles are type 1, and every other row, placeholders
        // included, is type 2.
        if (position == 0) {
            return 3;
        }
        if (isSectionRow(position)) {
            return 1;
        }
        return 2;
    }

    @Override
    public int getItemCount() {
        // Counts the header and three titles, then each section's rows, with a null or empty
        // section counted as one placeholder row.
        return 1 + 1 + 1 + 1 + sizeOrOne(devices) + sizeOrOne(actions) + sizeOrOne(scenarioOrdinals);
    }

    /**
     * viewType is stored so bindItemAt can pick the binder. Only type 1 looks up lineView and only
     * type 2 looks up the row views, so a header holder keeps all view fields null.
     */
    public static class TimingViewHolder extends RecyclerView.ViewHolder {
        CheckedTextView checkedName;
        TextView mTxtInfo;
        LinkCenterLineView lineView;
        int viewType;
        TextView emptyText;

        public TimingViewHolder(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;
            if (viewType == 1) {
                lineView = (LinkCenterLineView) itemView.findViewById(R.id.lineViewName);
            } else if (viewType == 2) {
                initDetailViews(itemView);
            }
        }

        private void initDetailViews(View itemView) {
            checkedName = (CheckedTextView) itemView.findViewById(R.id.checkedTxtName);
            mTxtInfo = (TextView) itemView.findViewById(R.id.txtInfo);
            emptyText = (TextView) itemView.findViewById(R.id.txtEmpty);
        }
    }
}
