/*
 * Shows a sectioned list of timing actions: a header view at position 0, then four sections
 * (devices, scenarios, defence, linkages), each made of a title row followed by its items, or by
 * one hint row when its list is null or empty. getItemCount, getItemViewType, getCategory,
 * getItemIndex and isSectionHeader all derive the row layout from the same getSectionEnd
 * arithmetic over the four lists, so a change to one of them must be mirrored in the others.
 * setData replaces the lists and refreshes the view. Clicking a title row reports a category
 * index, clicking an item row reports its adapter position, and toggling a device's name writes
 * its enable flag back to that device object.
 */
package com.smarthome.module.linkcenter.module.timing.ui;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.lib.FunSDK;
import com.smarthome.listener.OnIndexSelectedListener;
import com.smarthome.module.linkcenter.entity.DefenceOrdinal;
import com.smarthome.module.linkcenter.entity.LinkageOrdinal;
import com.smarthome.module.linkcenter.entity.ScenarioOrdinal;
import com.smarthome.module.linkcenter.device.ScenarioIconResolver;
import com.smarthome.module.linkcenter.module.common.entity.BaseDevice;
import com.smarthome.module.linkcenter.describe.DeviceStatusFormatter;
import com.smarthome.module.linkcenter.widget.LinkCenterLineView;
import com.xm.xmsmarthome.R;

import java.util.List;

public class TimingItemAdapter extends RecyclerView.Adapter<TimingItemAdapter.TimingViewHolder> {

    /**
     * Indexed by category (0 devices, 1 scenarios, 2 defence, 3 linkages); its length of 4 is also
     * the number of title rows counted by getItemCount.
     */
    private String[] sectionTitles = { FunSDK.TS("action_will"), FunSDK.TS("scene_will"), FunSDK.TS("defence_will"), FunSDK.TS("linkage_will") };

    /**
     * Any of these lists may be null; every layout computation treats null the same as empty, so
     * the section still takes one hint row.
     */
    private List<BaseDevice> devices;
    private List<ScenarioOrdinal> scenarios;
    private List<DefenceOrdinal> defences;
    private List<LinkageOrdinal> linkages;

    private OnIndexSelectedListener typeClickListener;
    private OnIndexSelectedListener deviceClickListener;

    /**
     * The position arithmetic assumes this view occupies position 0; it is wrapped in a holder
     * without inflating anything.
     */
    private View headerView;

    public TimingItemAdapter(View headerView) {
        this.headerView = headerView;
    }

    public void setOnTypeClickListener(OnIndexSelectedListener li) {
        typeClickListener = li;
    }

    public void setOnDeviceClickListener(OnIndexSelectedListener li) {
        deviceClickListener = li;
    }

    /**
     * The lists are stored as given, so later enable toggles change objects inside the caller's
     * device list.
     */
    public void setData(List<BaseDevice> devices, List<ScenarioOrdinal> scenarios, List<DefenceOrdinal>
            defences, List<LinkageOrdinal> linkages) {
        this.devices = devices;
        this.scenarios = scenarios;
        this.defences = defences;
        this.linkages = linkages;
        notifyDataSetChanged();
    }

    /**
     * index is a {category, itemIndex} pair from getItemIndex; only category 0 writes anything
     * back, and the other categories leave their data unchanged.
     */
    private void updateEnable(int[] index, boolean enable) {
        switch (index[0]) {
            case 0: // 设备
                devices.get(index[1]).setEnable(enable ? 1 : 0);
                break;
            case 1: // 场景
                break;
            case 2: // 布/撤防
                break;
            case 3: // 联动
                break;
        }
    }

    /**
     * 是否有生效的条目
     */
    public boolean hasEnabledItem() {
        // Only device rows count by their enable flag; the other three categories count as enabled
        // whenever their list has any entry, whatever its own enable value.
        int enableCount = 0;
        if (devices != null && !devices.isEmpty()) {
            for (int i = 0; i < devices.size(); i++) {
                if (devices.get(i).getEnable() == 1) {
                    enableCount++;
                }
            }
        }

        return enableCount != 0 || (scenarios != null && !scenarios.isEmpty()) ||
                (linkages != null && !linkages.isEmpty()) || (defences != null && !defences.isEmpty());
    }




    @Override
    public TimingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Listeners are attached once per holder and read getAdapterPosition at click time, so a
        // recycled holder always reports its current row.
        final TimingViewHolder holder = createHolderForType(parent, viewType);
        switch (viewType) {
            case 0: // 分类条目
                holder.lineView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (typeClickListener != null) {
                            // getCategory maps the title row to 0..3, e.g. position 1 gives 0
                            // (devices).
                            typeClickListener.onIndexSelected(getCategory(holder.getAdapterPosition()));
                        }
                    }
                });
                break;
            case 1: // 顶部 Header View，不用处理
                break;
            case 2: // 具体条目
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The adapter position itself is passed on rather than the {category,
                        // index} pair, so the receiver must map it, for example through
                        // getItemIndex; this also fires for item rows outside the device section.
                        if (devices != null && devices.size() != 0) {
                            if (deviceClickListener != null) {
                                deviceClickListener.onIndexSelected(holder.getAdapterPosition());
                            }
                        }
                    }
                });

                holder.nameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // CheckedTextView does not change its checked state on click by itself, so
                        // it is toggled here before the new state is read.
                        holder.nameView.toggle(); // 真正更新选中状态
                        int[] index = getItemIndex(holder.getAdapterPosition());
                        updateEnable(index, holder.nameView.isChecked());
                    }
                });
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(TimingViewHolder holder, int position) {
        if (holder == null)
            return;
        // Dispatches on the type stored in the holder, which matches getItemViewType for this
        // position.
        switch (holder.viewType) {
            case 0: // 分类条目
                bindNormalView(holder, position);
                break;
            case 1: // 顶部 Header View，不用处理
                break;
            case 2: // 具体条目
                bindItemInfo(holder, position);
                break;
        }
    }

    // 根据position绑定Item信息
    private void bindItemInfo(TimingViewHolder holder, int position) {
        // The category picks the list to check, so a section with no data shows the hint row
        // instead of content.
        int[] index = getItemIndex(position);
        List<?> list = null;
        switch (index[0]) {
            case 0: // 设备
                list = devices;
                break;
            case 1: // 场景
                list = scenarios;
                break;
            case 2: // 布/撤防
                list = defences;
                break;
            case 3: // 联动
                list = linkages;
                break;
        }
        if (list == null || list.isEmpty()) {
            showEmptyHint(index[0], holder);
        } else {
            bindContentView(holder, index);
        }
    }

    // 显示具体条目信息
    private void bindContentView(TimingViewHolder holder, int[] index) {
        // 设置控件可见，显示具体内容
        if (holder.nameView.getVisibility() != View.VISIBLE) {
            // Holders are recycled between hint rows and content rows, so visibility must be reset
            // in both directions every time a row is bound.
            holder.nameView.setVisibility(View.VISIBLE);
        }
        if (holder.mTxtInfo.getVisibility() != View.VISIBLE) {
            holder.mTxtInfo.setVisibility(View.VISIBLE);
        }
        if (holder.emptyView.getVisibility() != View.GONE) {
            holder.emptyView.setVisibility(View.GONE);
        }
        // 根据分类索引绑定具体的数据模型
        switch (index[0]) {
            case 0: // 设备
                bindDeviceItem(holder, index[1]);
                break;
            case 1: // 场景
                bindScenarioItem(holder, index[1]);
                break;
            case 2: // 布/撤防
                bindDefenceItem(holder, index[1]);
                break;
            case 3: // 联动
                bindLinkageItem(holder, index[1]);
                break;
        }
    }

    private void bindDeviceItem(TimingViewHolder holder, int index) {
        BaseDevice device = devices.get(index);
        // Device rows set a lamp icon and a trailing arrow; the other categories clear these,
        // because the same holder may later show a different category.
        holder.nameView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.lamp_checked_sel, 0, 0, 0);
        // Only a flag of exactly 1 counts as checked; this state is what the name click later
        // toggles and writes back through updateEnable.
        holder.nameView.setChecked(device.getEnable() == 1);
        holder.nameView.setText(device.getDevName());
        holder.mTxtInfo.setText(DeviceStatusFormatter.describeDevice(device));
        holder.mTxtInfo.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrows, 0);
    }

    private void bindLinkageItem(TimingViewHolder holder, int index) {
        // Returns early when there are no linkages, leaving the holder's previous content in
        // place.
        if (linkages == null || index > linkages.size()) {
            return;
        }
        LinkageOrdinal linkage = linkages.get(index);
        holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        if (!TextUtils.isEmpty(linkage.getName())) {
            holder.nameView.setText(linkage.getName());
        } else {
            holder.nameView.setText("");
        }
        holder.mTxtInfo.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        // The info text shows the linkage's own enable state as an open or close label; it is
        // display only and is not changed by the toggle.
        holder.mTxtInfo.setText(linkage.getEnable() == 1 ? FunSDK.TS("open") : FunSDK.TS("close"));
    }

    private void bindDefenceItem(TimingViewHolder holder, int index) {
        // Returns early when there are no defence entries, leaving the holder's previous content
        // in place.
        if (defences == null || index > defences.size()) {
            return;
        }
        DefenceOrdinal defence = defences.get(index);
        holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        if (!TextUtils.isEmpty(defence.getName())) {
            holder.nameView.setText(defence.getName());
        } else {
            holder.nameView.setText("");
        }
        holder.mTxtInfo.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        holder.mTxtInfo.setText(defence.getEnable() == 1 ? FunSDK.TS("open") : FunSDK.TS("close"));
    }

    private void bindScenarioItem(TimingViewHolder holder, int index) {
        // Both ends of the index are checked, so the -1 index produced for non-item positions is
        // ignored here.
        if (scenarios == null || (index >= scenarios.size()) || index < 0) {
            return;
        }
        ScenarioOrdinal scenario = scenarios.get(index);
        holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        if (!TextUtils.isEmpty(scenario.getName())) {
            holder.nameView.setText(scenario.getName());
        } else {
            holder.nameView.setText("");
        }
        // Scenario rows show no text, only the icon that ScenarioIconResolver resolves from the
        // scenario's image value.
        holder.mTxtInfo.setText("");
        holder.mTxtInfo.setCompoundDrawablesWithIntrinsicBounds(0, 0, ScenarioIconResolver.getSceneIconRes(scenario.getImage
                ()), 0);
    }

    // 隐藏 item 具体内容，显示提示语
    private void showEmptyHint(int categoryIndex, TimingViewHolder holder) {
        // This is the mirror image of bindContentView: the content views are hidden and the hint
        // is shown.
        if (holder.nameView.getVisibility() != View.GONE) {
            holder.nameView.setVisibility(View.GONE);
        }
        if (holder.mTxtInfo.getVisibility() != View.GONE) {
            holder.mTxtInfo.setVisibility(View.GONE);
        }
        if (holder.emptyView.getVisibility() != View.VISIBLE) {
            holder.emptyView.setVisibility(View.VISIBLE);
        }
        // 区分类型显示提示语
        String desc = "";
        // Each hint fills the "please_add" format string with the translated noun for that
        // category; a category outside 0..3 leaves the hint empty.
        switch (categoryIndex) {
            case 0: // 设备
                desc = String.format(FunSDK.TS("please_add"), FunSDK.TS("Action"));
                break;
            case 1: // 场景
                desc = String.format(FunSDK.TS("please_add"), FunSDK.TS("scene"));
                break;
            case 2: // 布/撤防
                desc = String.format(FunSDK.TS("please_add"), FunSDK.TS("defence"));
                break;
            case 3: // 联动
                desc = String.format(FunSDK.TS("please_add"), FunSDK.TS("linkage_only"));
                break;
        }
        holder.emptyView.setText(desc);
    }

    private void bindNormalView(TimingViewHolder holder, int position) {
        // Only reached for title rows, so getCategory returns one of 0..3 here.
        int sectionIndex = getCategory(position);
        Log.e("initNormalView", sectionIndex + "  ");
        holder.lineView.setLineTxt(sectionTitles[sectionIndex]);
    }

    private TimingViewHolder createHolderForType(ViewGroup parent, int viewType) {
        TimingViewHolder holder = null;
        switch (viewType) {
            case 0: // 分类条目
                holder = new TimingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout
                        .item_linkcenter_timing_normal, parent, false), viewType);
                break;
            case 1: // 顶部 Header View，不用处理
                // The one shared header view is wrapped directly; it is not inflated from a
                // layout.
                holder = new TimingViewHolder(headerView, viewType);
                break;
            case 2: // 具体条目
                holder = new TimingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout
                        .item_linkcenter_timing_item_list, parent, false), viewType);
                break;
            // Unknown types fall back to the title layout, but the holder initializes views only
            // for types 0 and 2, so its lineView stays null.
            default:
                holder = new TimingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout
                        .item_linkcenter_timing_normal, parent, false), viewType);
                break;
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // 分类索引、分类条目位置索引逻辑
        if (headerView == null) {
            // With no header view every row is reported as type 0, a title row.
            Log.e("智联中心TimingItemAdapter", "headerview不能为空");
            return 0;
        }
        int viewType = TYPE_NORMAL;
        if (headerView != null && position == 0) {
            viewType = TYPE_TOP_ITEM;
        } else if (!isSectionHeader(position)) {
            viewType = TYPE_CONTENT;
        }
        return viewType;
    }

    @Override
    public int getItemCount() {
        // Example: 3 devices, 0 scenarios, 2 defence entries and 1 linkage give 4 titles + 3 + 1 +
        // 2 + 1 = 11 rows, plus the header, so 12.
        int itemNum = sectionTitles.length; // 4个section header
        int deviceNum = (devices == null || devices.isEmpty()) ? 1 : devices.size();
        int scenarioNum = (scenarios == null || scenarios.isEmpty()) ? 1 : scenarios.size();
        int defenceNum = (defences == null || defences.isEmpty()) ? 1 : defences.size();
        int linkageNum = (linkages == null || linkages.isEmpty()) ? 1 : linkages.size();
        itemNum += deviceNum + scenarioNum + defenceNum + linkageNum;
        if (headerView != null) {
            itemNum += 1;
        }
        return itemNum;
    }

    // 0 设备、1 场景、2 布/撤防 、3 联动
    private int getCategory(int position) {
        // The device title is always at position 1, right after the header; TYPE_NORMAL is 0,
        // which is also the device category.
        if (position == 1) {
            return TYPE_NORMAL;
        }
        // Each getSectionEnd call gives the next section's title position. With the counts 3, 0,
        // 2, 1 the scenario title is at 5, the defence title at 7 and the linkage title at 10; any
        // other position returns -1.
        int offsetDevice = 1;
        int offsetScenario = getSectionEnd(devices, offsetDevice);
        if (offsetScenario != position) {
            int offsetDefence = getSectionEnd(scenarios, offsetScenario);
            if (offsetDefence == position) {
                return 2;
            } else {
                int offsetLinkage = getSectionEnd(defences, offsetDefence);
                if (offsetLinkage == position) {
                    return 3;
                }
            }
        } else {
            return 1;
        }
        return -1;
    }

    // 每个具体条目位置对应此数据模型索引
    // 0 设备、1 场景、2 布/撤防 、3 联动
    public int[] getItemIndex(int position) {
        // 第一个具体条目
        if (position == 2) {
            // Position 2 is the first device row, or the device hint row when there are no
            // devices.
            return new int[]{0, 0};
        }
        int offsetScenario = getSectionEnd(devices, 1);
        if (offsetScenario > position && position > 2) {
            // Subtracting 2 skips the header and the device title, so position 4 maps to device
            // index 2.
            return new int[]{0, position - 1 - 1};
        }
        int offsetDefence = getSectionEnd(scenarios, offsetScenario);
        if (offsetDefence > position && position >= offsetScenario) {
            // With the scenario title at 5, position 6 maps to {1, 0}; the title position itself
            // would give index -1.
            return new int[]{1, position - offsetScenario - 1};
        }
        int offsetLinkage = getSectionEnd(defences, offsetDefence);
        if (offsetLinkage > position && position >= offsetDefence) {
            return new int[]{2, position - offsetDefence - 1};
        }
        // The linkage section is the last, so its end equals getItemCount when the header is
        // present; for the example counts it is 12, and position 11 maps to {3, 0}.
        int linkageEnd = getSectionEnd(linkages, offsetLinkage);
        if (linkageEnd > position && position >= offsetLinkage) {
            return new int[]{3, position - offsetLinkage - 1};
        }
        return new int[]{-1, -1};
    }

    // 获取section的所有位置索引数
    // 此处按照section title 占用一个位置进行统计
    private int getSectionEnd(List<?> list, int offset) {
        // A null list is treated like an empty one: one hint row plus one title row.
        if (list == null) {
            return offset + 2;
        }
        // Takes at least one row for the hint, then adds the next section's title. Example: offset
        // 1 with 3 devices gives 1 + 3 + 1 = 5.
        int len = list.size() == 0 ? 1 : list.size();
        return offset + len + 1;
    }

    // 判断position是否在section的 header位置的逻辑
    private boolean isSectionHeader(int position) {
        // Position 0 is the header, which is not a section title.
        if (position < 1)
            return false;
        if (position == 1)
            return true;
        // The linkage title is the last one checked, because no section follows it.
        int offsetDevice = 1;
        int offsetScenario = getSectionEnd(devices, offsetDevice);
        if (offsetScenario == position) {
            return true;
        }
        int offsetDefence = getSectionEnd(scenarios, offsetScenario);
        if (offsetDefence == position) {
            return true;
        }
        int offsetLinkage = getSectionEnd(defences, offsetDefence);
        if (offsetLinkage == position) {
            return true;
        }
        return false;
    }

    /**
     * These values are both the view types and the case labels in the holder constructor;
     * TYPE_NORMAL equal to 0 is also relied on as the device category in getCategory.
     */
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_TOP_ITEM = 1;
    private static final int TYPE_CONTENT = 2;

    public static class TimingViewHolder extends RecyclerView.ViewHolder {

        /**
         * Set in the constructor to choose which child views are looked up; fields for other row
         * types stay null.
         */
        int viewType = -1;

        // 普通视图
        LinkCenterLineView lineView;

        // 具体Item信息
        CheckedTextView nameView;
        TextView mTxtInfo;
        TextView emptyView;

        public TimingViewHolder(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;

            // Header holders look up no child views, because the header's content is not bound by
            // this adapter.
            switch (viewType) {
                case TYPE_NORMAL:
                    initLineView(itemView);
                    break;
                case TYPE_TOP_ITEM:
                    break;
                case TYPE_CONTENT:
                    initTextViews(itemView);
                    break;
            }
        }

        private void initTextViews(View v) {
            // These IDs must exist in item_linkcenter_timing_item_list, since the bind methods
            // dereference all three views without null checks.
            nameView = (CheckedTextView) v.findViewById(R.id.checkedTxtName);
            mTxtInfo = (TextView) v.findViewById(R.id.txtInfo);
            emptyView = (TextView) v.findViewById(R.id.txtEmpty);
        }

        private void initLineView(View v) {
            lineView = (LinkCenterLineView) v.findViewById(R.id.lineViewName);
        }
    }
}
