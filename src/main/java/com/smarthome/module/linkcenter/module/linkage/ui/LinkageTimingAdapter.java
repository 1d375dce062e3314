/*
 * Drives a RecyclerView that shows a linkage rule in three sections (conditions, actions and
 * scenes) beneath an optional header view. Position 0 is the header. Each section has a title row
 * followed by one row per entry, or by a single placeholder row when its list is null or empty.
 * getItemViewType, resolveSection, titleIndexOf and getItemCount all derive the section boundaries
 * from computeSectionOffset on every call, so they follow whatever the three lists currently hold.
 * Title rows report clicks as a section index, while item rows report the raw adapter position.
 * The check box on condition and action rows writes the enable flag straight into the device
 * objects of the lists given to setData.
 */
package com.smarthome.module.linkcenter.module.linkage.ui;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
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

public class LinkageTimingAdapter extends RecyclerView.Adapter<LinkageTimingAdapter.ItemHolder> {

    /**
     * Each list is held by reference; null and empty are treated alike, and either makes the
     * section render one placeholder row.
     */
    private List<BaseDevice> conditionDevices;
    private List<BaseDevice> actionDevices;
    private List<ScenarioOrdinal> scenes;

    /**
     * Title texts indexed by titleIndexOf: 0 condition, 1 action, 2 scene. The first entry can be
     * replaced by setConditionTitle.
     */
    private String[] headerTitles = {FunSDK.TS("meet_all_conditions"),
            FunSDK.TS("action_will"), FunSDK.TS("scene_will")};
    private OnIndexSelectedListener addClickListener;
    private OnIndexSelectedListener itemClickListener;

    /**
     * When non-null it occupies position 0; when null, getItemViewType returns the title type for
     * every position.
     */
    private View headerView;

    public LinkageTimingAdapter(View headerView) {
        this.headerView = headerView;
    }

    /**
     * Only replaces the stored text without notifying, so the visible condition title changes the
     * next time that row is bound.
     */
    public void setConditionTitle(String title) {
        this.headerTitles[0] = title;
    }

    /**
     * Receives taps on the name of the condition title row (position 1); the other title rows
     * trigger their add image instead.
     */
    private View.OnClickListener lineClickListener;

    public void setLineClickListener(View.OnClickListener listener) {
        this.lineClickListener = listener;
    }

    public void setData(List<BaseDevice> conditionDevices,
                        List<BaseDevice> actionDevices,
                        List<ScenarioOrdinal> scenes) {
        this.conditionDevices = conditionDevices;
        this.actionDevices = actionDevices;
        this.scenes = scenes;

        // The row count and all section boundaries are recomputed from these lists when the
        // RecyclerView lays out again.
        notifyDataSetChanged();
    }

    /**
     * index is a {section, offset} pair from resolveSection, and enable is stored on the device as
     * 1 or 0. Scene rows (section 2) and unresolved rows (-1) are left untouched.
     */
    private void setDeviceEnable(int[] index, boolean enable) {
        switch (index[0]) {
            case 0:
                conditionDevices.get(index[1]).setEnable(enable ? 1 : 0);
                break;
            case 1:
                actionDevices.get(index[1]).setEnable(enable ? 1 : 0);
                break;
        }
    }

    /**
     * True when at least one condition has enable equal to 1; a null or empty list gives false.
     */
    public boolean hasEnabledConditions() {
        if (conditionDevices == null || conditionDevices.isEmpty()) {
            return false;
        } else {
            int enableCount = 0;
            for (int idx = 0; idx < conditionDevices.size(); idx++) {
                if (conditionDevices.get(idx).getEnable() == 1) {
                    enableCount ++;
                }
            }
            return enableCount != 0;
        }
    }

    /**
     * Actions count only when enabled, but any scene counts regardless, so one scene with no
     * enabled action still gives true.
     */
    public boolean hasEnabledActionsOrScenes() {
        int enableCount = 0;
        if (actionDevices != null && !actionDevices.isEmpty()) {
            for (int idx = 0; idx < actionDevices.size(); idx++) {
                if (actionDevices.get(idx).getEnable() == 1) {
                    enableCount ++;
                }
            }
        }

        return enableCount != 0 || (scenes != null && !scenes.isEmpty());
    }

    /**
     * viewType comes from getItemViewType: 0 is a section title, 1 the header, 2 a section item.
     */
    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemHolder holder;
        switch (viewType) {
            case 0: // section title
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                View itemView = inflater.inflate(R.layout.item_linkcenter_timing_normal, parent, false);
                holder = new ItemHolder(itemView, viewType);
                final ItemHolder addHolder = holder;
                // The position is read at click time through getAdapterPosition rather than
                // captured here, because a recycled holder can be bound to another row.
                holder.mImgAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (addClickListener != null) {
                            // The listener gets the section index from titleIndexOf: 0 conditions,
                            // 1 actions, 2 scenes.
                            addClickListener.onIndexSelected(titleIndexOf(addHolder.getAdapterPosition()));
                        }
                    }
                });
                holder.lineNameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the name of any title except the condition one acts like tapping
                        // its add image; the condition title goes to lineClickListener instead.
                        if (addHolder.getAdapterPosition() != 1) {
                            addHolder.mImgAdd.performClick();
                        } else {
                            if (lineClickListener != null) {
                                lineClickListener.onClick(v);
                            }
                        }
                    }
                });
                break;
            case 1: // header
                holder = new ItemHolder(headerView, viewType);
                break;
            case 2: // section item
                inflater = LayoutInflater.from(parent.getContext());
                itemView = inflater.inflate(R.layout.item_linkcenter_timing_item_list, parent, false);
                holder = new ItemHolder(itemView, viewType);
                final ItemHolder listHolder = holder;
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            // Unlike the add listener, this passes the raw adapter position; the
                            // receiver can map it with resolveSection.
                            itemClickListener.onIndexSelected(listHolder.getAdapterPosition());
                        }
                    }
                });
                holder.checkedName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The check box is toggled first, then its new state is stored, so the
                        // model and the check box agree.
                        listHolder.checkedName.toggle();
                        setDeviceEnable(resolveSection(listHolder.getAdapterPosition()), listHolder.checkedName.isChecked());
                    }
                });
                break;
            default:
                // Any other type reuses the header view.
                holder = new ItemHolder(headerView, viewType);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        if (holder == null) {
            return;
        }
        // Dispatches on the type recorded in the holder, since only that type's views are looked
        // up; the header (type 1) needs no binding.
        switch (holder.viewType) {
            case 0: // section title
                bindHeaderItem(holder, position);
                break;
            case 2: // list
                bindSectionItem(holder, position);
                break;
        }
    }

    private void bindSectionItem(ItemHolder holder, int position) {
        // index[0] selects the list; a null or empty list means this row is that section's
        // placeholder.
        int[] index = resolveSection(position);
        List dataList = null;
        switch (index[0]) {
            case 0:
                dataList = conditionDevices;
                break;
            case 1:
                dataList = actionDevices;
                break;
            case 2:
                dataList = scenes;
                break;
        }
        // A position outside every section (-1) leaves dataList null and also ends up here, which
        // shows an empty placeholder text.
        if (dataList == null || dataList.isEmpty()) {
            bindEmptyItem(index[0], holder);
        } else {
            bindDataItem(holder, index);
        }
    }

    private void bindDataItem(ItemHolder holder, int[] index) {
        // Holders are recycled between placeholder and data rows, so visibility is restored before
        // the row is filled.
        if (holder.checkedName.getVisibility() != View.VISIBLE) {
            holder.checkedName.setVisibility(View.VISIBLE);
        }
        if (holder.mTxtInfo.getVisibility() != View.VISIBLE) {
            holder.mTxtInfo.setVisibility(View.VISIBLE);
        }
        if (holder.emptyText.getVisibility() != View.GONE) {
            holder.emptyText.setVisibility(View.GONE);
        }

        switch (index[0]) {
            case 0:
                bindDeviceItem(holder, conditionDevices.get(index[1]));
                break;
            case 1:
                bindDeviceItem(holder, actionDevices.get(index[1]));
                break;
            case 2:
                bindScenarioItem(holder, index[1]);
                break;
        }
    }

    private void bindScenarioItem(ItemHolder holder, int dataIndex) {
        // Indexes outside the scene list leave the row showing whatever it held before.
        if (scenes == null || dataIndex >= scenes.size() || dataIndex < 0) {
            return;
        }

        ScenarioOrdinal scenarioOrdinal = scenes.get(dataIndex);
        // Clears the lamp check drawable that bindDeviceItem sets on rows that may be recycled;
        // scene rows show their icon at the right of the info text instead.
        holder.checkedName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        if (!TextUtils.isEmpty(scenarioOrdinal.getName())) {
            holder.checkedName.setText(scenarioOrdinal.getName());
        } else {
            holder.checkedName.setText("");
        }
        holder.mTxtInfo.setText("");
        holder.mTxtInfo.setCompoundDrawablesWithIntrinsicBounds(
                0, 0,
                ScenarioIconResolver.getSceneIconRes(scenarioOrdinal.getImage()),
                0);
    }

    private void bindDeviceItem(ItemHolder holder, BaseDevice device) {
        if (holder.checkedName.getVisibility() == View.GONE) {
            holder.checkedName.setVisibility(View.VISIBLE);
        }
        if (holder.mTxtInfo.getVisibility() == View.GONE) {
            holder.mTxtInfo.setVisibility(View.VISIBLE);
        }
        if (holder.emptyText.getVisibility() != View.GONE) {
            holder.emptyText.setVisibility(View.GONE);
        }
        // Device rows carry the check drawable on the left and an arrow on the right; any non-zero
        // enable value shows as checked.
        holder.checkedName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.lamp_checked_sel, 0, 0, 0);
        holder.checkedName.setChecked(device.getEnable() != 0);
        holder.checkedName.setText(device.getDevName());
        holder.mTxtInfo.setText(DeviceStatusFormatter.describeDevice(device));
        holder.mTxtInfo.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrows, 0);
    }

    private void bindEmptyItem(int type, ItemHolder viewHolder) {
        // The text stays empty for an unknown section type.
        String text = "";

        if (viewHolder.checkedName.getVisibility() != View.GONE) {
            viewHolder.checkedName.setVisibility(View.GONE);
        }
        if (viewHolder.mTxtInfo.getVisibility() != View.GONE) {
            viewHolder.mTxtInfo.setVisibility(View.GONE);
        }
        if (viewHolder.emptyText.getVisibility() != View.VISIBLE) {
            viewHolder.emptyText.setVisibility(View.VISIBLE);
        }
        switch (type) {
            case 0:
                // The please_add pattern is filled with the translated section noun.
                text = String.format(FunSDK.TS("please_add"), FunSDK.TS("condition"));
                break;
            case 1:
                text = String.format(FunSDK.TS("please_add"), FunSDK.TS("Action"));
                break;
            case 2:
                text = String.format(FunSDK.TS("please_add"), FunSDK.TS("scene"));
                break;
        }
        viewHolder.emptyText.setText(text);
    }

    /**
     * Maps an adapter position to {section, offset in that section's list}, or to {-1, -1} for the
     * header, title rows and positions past the scenes. Each bound from computeSectionOffset is
     * the position of the next title. Example with 3 conditions and 2 actions: condition items are
     * 2 to 4, the action title is 5, action items are 6 to 7 and the scene title is 8. Position 7
     * gives {1, 7 - 5 - 1} = {1, 1}.
     */
    public int[] resolveSection(int position) {
        int[] index = new int[]{-1, -1};

        // first condition item
        if (position == 2) {
            // Position 2 follows the header and the condition title, so it is the first condition
            // row or its placeholder.
            return new int[]{0, 0};
        }

        // return the condition
        int conditionCount = computeSectionOffset(conditionDevices, 1);
        if (conditionCount > position && position > 2) {
            return new int[]{0, position - 1 - 1};
        }

        // return the action
        int actionCount = computeSectionOffset(actionDevices, conditionCount);
        if (actionCount > position && position > conditionCount) {
            return new int[]{1, position - conditionCount - 1};
        }

        // return the scenario
        if (computeSectionOffset(scenes, actionCount) > position && position > actionCount) {
            return new int[]{2, position - actionCount - 1};
        }
        return index;
    }

    private void bindHeaderItem(ItemHolder holder, int position) {
        int titleIndex = titleIndexOf(position);
        // the condition title shows a drop-down arrow
        if (position == 1) {
            holder.lineNameView.setTxtNameImg(0, 0, R.drawable.icon_down_arrow, 0);
            holder.lineNameView.setBackgroundResource(android.R.color.white);
        } else {
            holder.lineNameView.setTxtNameImg(0, 0, 0, 0);
            holder.lineNameView.setBackgroundResource(R.drawable.set_listview_bg_sel);
        }
        // headerTitles is indexed by titleIndexOf, which gives 0, 1 or 2 for the three title rows.
        holder.lineNameView.setLineTxt(headerTitles[titleIndex]);
    }

    /**
     * Identifies a title row: 0 at position 1, 1 at the action title, 2 at the scene title, 3 at
     * the position just past the last scene row, and -1 otherwise.
     */
    private int titleIndexOf(int position) {
        if (position == 1) {
            return 0;
        }

        // condition
        int actionIndex = computeSectionOffset(conditionDevices, 1);
        if (actionIndex == position) {
            return 1;
        }

        // action
        int nextLineIndex = computeSectionOffset(actionDevices, actionIndex);
        if (nextLineIndex == position) {
            return 2;
        }

        // scenario
        if (computeSectionOffset(scenes, nextLineIndex) == position) {
            return 3;
        }

        return -1;
    }

    /**
     * Counts a null or empty list as one row for its placeholder and adds one for the following
     * title, giving the position after this section. Example: a 3-item list after offset 1 yields
     * 3 + 1 + 1 = 5.
     */
    private int computeSectionOffset(List list, int offset) {
        int count = list == null ? 1 : (list.size() == 0 ? 1 : list.size());
        return count + offset + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header (type 1), title rows are type 0 and all other rows are section
        // items (type 2).
        if (headerView == null) {
            return 0;
        }

        if (position == 0) {
            return 1;
        }

        if (isSectionStart(position)) {
            return 0;
        } else {
            return 2;
        }
    }

    /**
     * Uses the same offsets as titleIndexOf, so a position counts as a section start exactly when
     * titleIndexOf returns 0 to 3.
     */
    private boolean isSectionStart(int position) {
        if (position < 1) {
            return false;
        }

        // condition title
        if (position == 1) {
            return true;
        }
        // action title
        int actionIndex = computeSectionOffset(conditionDevices, 1);
        if (actionIndex == position) {
            return true;
        }
        // scene title
        int nextLineIndex = computeSectionOffset(actionDevices, actionIndex);
        if (nextLineIndex == position) {
            return true;
        }
        // end of the scenario section
        if (computeSectionOffset(scenes, nextLineIndex) == position) {
            return true;
        }
        return false;
    }

    @Override
    public int getItemCount() {
        // Three title rows plus each section's size, with one placeholder row for each null or
        // empty list. Example: 3 conditions, 2 actions, no scenes and a header gives 3 + 3 + 2 + 1
        // + 1 = 10.
        int count =  headerTitles.length + (conditionDevices != null && !conditionDevices.isEmpty() ? conditionDevices.size() : 1)  +
                (actionDevices != null && !actionDevices.isEmpty() ? actionDevices.size() : 1) +
                        (scenes != null && !scenes.isEmpty() ? scenes.size() : 1);
        if (headerView != null) {
            count += 1;
        }
        return count;
    }

    public void setAddClickListener(OnIndexSelectedListener listener) {
        this.addClickListener = listener;
    }

    public void setItemClickListener(OnIndexSelectedListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Looks up only the views of its own type; fields for the other types stay null, which is why
     * binding dispatches on viewType.
     */
    public static class ItemHolder extends RecyclerView.ViewHolder {
        ImageView mImgAdd;
        LinkCenterLineView lineNameView;

        CheckedTextView checkedName;
        TextView mTxtInfo;
        TextView emptyText;

        int viewType = -1;


        public ItemHolder(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;
            switch (viewType) {
                // The header view is supplied ready-made and needs no lookups.
                case 1:
                    break;
                case 0:
                    bindLineViews(itemView);
                    break;
                case 2:
                    bindTextViews(itemView);
                    break;
            }
        }

        private void bindTextViews(View itemView) {
            checkedName = (CheckedTextView) itemView.findViewById(R.id.checkedTxtName);
            mTxtInfo = (TextView) itemView.findViewById(R.id.txtInfo);
            emptyText = (TextView) itemView.findViewById(R.id.txtEmpty);
        }

        private void bindLineViews(View itemView) {
            lineNameView = (LinkCenterLineView) itemView.findViewById(R.id.lineViewName);
            mImgAdd = (ImageView) itemView.findViewById(R.id.imgAdd);
        }

    }
}
