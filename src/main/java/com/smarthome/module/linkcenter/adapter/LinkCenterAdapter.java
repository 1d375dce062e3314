/*
 * Lays out two sections in one RecyclerView: a header, the LinkCenterDevTable rows, a second
 * header, then the LinkedNorDevItem rows. getItemViewType returns only two keys, header or row,
 * and the base adapter's delegates are chosen by them. A separate viewTypes map records which
 * section each position belongs to; it is rebuilt whenever notifyDataSetChanged fires, and the
 * click handlers and row binding read it. Clicks are reported as a section number plus a row index
 * within that section's list, computed by getSectionOf and toDataPosition.
 */
package com.smarthome.module.linkcenter.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lib.FunSDK;
import com.mobile.myeye.data.DeviceManager;
import com.smarthome.listener.IntPairFilter;
import com.smarthome.listener.OnIndexSelectedListener;
import com.smarthome.listener.OnIntPairListener;
import com.smarthome.module.linkcenter.entity.LinkCenterDevTable;
import com.smarthome.module.linkcenter.entity.LinkedNorDevItem;
import com.smarthome.module.linkcenter.widget.adapter.BaseRecyclerAdapter;
import com.smarthome.module.linkcenter.widget.adapter.BaseViewHolder;
import com.smarthome.module.linkcenter.widget.adapter.ItemDelegate;
import com.smarthome.util.ListUtils;
import com.smarthome.util.ViewUtils;
import com.smarthome.widget.CheckedImageView;
import com.xm.xmsmarthome.R;

import java.util.List;

/**
 * Displays linked smart devices and ordinary wifi devices, each section under a header.
 */
public class LinkCenterAdapter extends BaseRecyclerAdapter {

    /**
     * Smart and Wifi devices item-view mapping.
     */
    private static final int TYPE_SMART = 0, TYPE_WIFI_NOR_DEVICE = 1, TYPE_SMART_SHADOW = 2;

    /**
     * Icon for model key 106 when DeviceManager's devIdNum is not 19.
     */
    private static final int RESOURCE_LINKCENTER_DEFAULT_DEV = R.drawable.activity_linkcenter;
    /**
     * Maps the high 16 bits of a LinkCenterDevTable model to a drawable; keys with no entry give
     * 0.
     */
    private SparseIntArray iconMap;
    /**
     * Position-to-kind map kept apart from getItemViewType. It holds the first header, every
     * section-0 row and the second header; positions after that are absent, which getSectionOf
     * reads as section 1. It is null until the first notifyDataSetChanged, so that call must come
     * after the lists are set and before rows are bound.
     */
    private SparseIntArray viewTypes;

    private List<LinkCenterDevTable> devTables;
    private List<LinkedNorDevItem> devItems;

    /**
     * Header taps receive the section number, 0 or 1. Row taps and long presses receive the
     * section and the row index within that section's list.
     */
    private OnIndexSelectedListener itemClickListener;
    private OnIntPairListener childClickListener;
    private IntPairFilter itemLongClickListener;

    public LinkCenterAdapter(List<LinkCenterDevTable> devTables, List<LinkedNorDevItem> devItems) {
        this.devTables = devTables;
        this.devItems = devItems;
        initIconMap();
        initDelegates();
        // Only onChanged is overridden, so range notifications such as notifyItemRemoved leave
        // viewTypes alone. That is why notifySectionItemRemoved edits the map itself.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                rebuildViewTypes();
            }
        });
    }

    public void notifySectionItemRemoved(int section, int position) {
        if (section == 0) {
            // The second header moves to the new section 0 size plus one, so devTables must
            // already be without the removed element.
            viewTypes.put(getSectionSize(0) + 1, TYPE_WIFI_NOR_DEVICE);
            viewTypes.delete(getItemCount() - 1);
            // The adapter position is the list index plus one for the first header. For example,
            // removing table 2 removes adapter position 3.
            notifyItemRemoved(position + 1);
        } else if (section == 1) {
            // Skips the first header, the section-0 rows and the second header. With 3 tables,
            // item 0 of section 1 sits at position 5.
            notifyItemRemoved(position + 1 + getSectionSize(0) + 1);
        }
    }

    /**
     * Same position offsets as notifySectionItemRemoved; the list must already reflect any removal
     * for section 1 offsets.
     */
    public void notifySectionItemChanged(int section, int position) {
        if (section == 0) {
            // Plus one for the first header, e.g. table 0 is at position 1.
            notifyItemChanged(position + 1);
        } else if (section == 1) {
            notifyItemChanged(position + 1 + getSectionSize(0) + 1);
        }
    }

    /**
     * Only swaps the reference. Positions and viewTypes follow the new list after
     * notifyDataSetChanged triggers the rebuild.
     */
    public void setDevTables(List<LinkCenterDevTable> devTables) {
        this.devTables = devTables;
    }

    /**
     * Only swaps the reference, like setDevTables; the new items appear after
     * notifyDataSetChanged.
     */
    public void setDevItems(List<LinkedNorDevItem> devItems) {
        this.devItems = devItems;
    }

    private void initDelegates() {
        // Both headers use this delegate, because getItemViewType returns TYPE_SMART for each
        // header position.
        addDelegate(TYPE_SMART, new ItemDelegate<LinkCenterHeaderViewHolder>() {
            @Override
            public LinkCenterHeaderViewHolder createViewHolder(ViewGroup parent) {
                TextView view = new TextView(parent.getContext());
                // The header spans the full width at a 55dp height.
                view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, (int) ViewUtils.dpToPx(55)));
                view.setCompoundDrawablePadding((int) ViewUtils.dpToPx(8));
                view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shape_rect_theme_3_18, 0, R.drawable.icon_add_green, 0);
                int padding = (int) ViewUtils.dpToPx(10);
                view.setPadding(padding, 0, padding, 0);
                view.setTextSize(15);
                view.setGravity(Gravity.CENTER_VERTICAL);
                view.setBackgroundResource(R.drawable.listview_selector);
                final LinkCenterHeaderViewHolder header = new LinkCenterHeaderViewHolder(view);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            // getSectionOf gives 0 for the first header and 1 for the second,
                            // since the second is stored in viewTypes as TYPE_WIFI_NOR_DEVICE.
                            itemClickListener.onIndexSelected(getSectionOf(header.getAdapterPosition()));
                        }
                    }
                });
                return header;
            }

            @Override
            public void bind(LinkCenterHeaderViewHolder viewHolder, int position) {
                // Only position 0 gets the first title; the other header gets the second.
                if (position == 0) {
                    viewHolder.titleText.setText(FunSDK.TS("linkage_dev"));
                } else {
                    viewHolder.titleText.setText(FunSDK.TS("wifi_nor_dev"));
                }
            }
        });
        // Rows of both sections share this delegate. bind looks up viewTypes to choose which list
        // to read.
        addDelegate(TYPE_WIFI_NOR_DEVICE, new ItemDelegate<LinkCenterDevViewHolder>() {
            @Override
            public LinkCenterDevViewHolder createViewHolder(ViewGroup parent) {
                final LinkCenterDevViewHolder holder = new LinkCenterDevViewHolder(parent, R.layout.item_linkcenter_dev_list_child);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (childClickListener != null) {
                            int section = getSectionOf(holder.getAdapterPosition());
                            // For example, with 3 tables a tap at position 6 is in section 1
                            // (absent from viewTypes), and its row is 6 - 1 - 3 - 1 = 1.
                            int row = toDataPosition(section, holder.getAdapterPosition());
                            childClickListener.onValuesChanged(section, row);
                        }
                    }
                });
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (itemLongClickListener != null) {
                            int section = getSectionOf(holder.getAdapterPosition());
                            int row = toDataPosition(section, holder.getAdapterPosition());
                            itemLongClickListener.accept(section, row);
                        }
                        return true;
                    }
                });
                return holder;
            }

            @Override
            public void bind(LinkCenterDevViewHolder viewHolder, int position) {
                // Positions stored as TYPE_SMART_SHADOW are section-0 rows. Absent positions
                // return -1 and are treated as section-1 items.
                int type = viewTypes.get(position, -1);
                if (type == TYPE_SMART_SHADOW) {
                    bindDevTable(viewHolder);
                } else {
                    bindDevItem(viewHolder);
                }
            }
        });
    }

    private void bindDevItem(LinkCenterDevViewHolder viewHolder) {
        // Uses the holder's current adapter position rather than bind's position argument to find
        // the index in devItems.
        int position = toDataPosition(1, viewHolder.getAdapterPosition());
        LinkedNorDevItem item = ListUtils.getItem(devItems, position);
        // A null result from ListUtils.getItem leaves the row showing what it showed before.
        if (item != null) {
            viewHolder.devImage.setImageResource(getDeviceIcon(item.getDeviceType()));
            String status = getStatusText(item.getStatus());
            if (!TextUtils.isEmpty(item.getDevName())) {
                viewHolder.nameText.setText(item.getDevName()+" "+status);
            } else {
                // Falls back to the serial number when the name is empty. Either way the status
                // text is appended after a space.
                viewHolder.nameText.setText(item.getSN()+" "+status);
            }
        }
    }

    /**
     * Any type other than the three listed codes gets the default monitor drawable.
     */
    private int getDeviceIcon(int deviceType) {
        int iconId = R.drawable.activity_link_lan_montior;
        switch (deviceType) {
            case 14:
                iconId = R.drawable.activity_linkcenter;
                break;
            case 1:
                iconId = R.drawable.activity_link_lan_socket;
                break;
            case 2:
                iconId = R.drawable.activity_link_lan_lamp;
                break;
        }
        return iconId;
    }

    /**
     * Each known status is a translated word wrapped by the translated "brackets" format. Other
     * values give "", leaving just the trailing space after the name.
     */
    private String getStatusText(int status) {
        String text = "";
        switch (status) {
            case 0:
                text = String.format(FunSDK.TS("brackets"), FunSDK.TS("Not_Online"));
                break;
            case 1:
                text = String.format(FunSDK.TS("brackets"), FunSDK.TS("Online"));
                break;
            case 2:
                text = String.format(FunSDK.TS("brackets"), FunSDK.TS("modify_e"));
                break;
        }
        return text;
    }

    private void bindDevTable(LinkCenterDevViewHolder viewHolder) {
        //setup views
        int position = toDataPosition(0, viewHolder.getAdapterPosition());
        LinkCenterDevTable devTable = devTables.get(position);
        // Only the high 16 bits select the icon. For example, a model of 106 × 65536 + 5 shifts to
        // 106.
        int model = devTable.getModel() >> 16;
        String devName = devTable.getDevName();
        if (devName == null) {
            devName = "";
        }
        int activity = devTable.getActivity();
        // Activity 1 shows the name as is with the icon checked. 2 appends the waitUpdate text and
        // stays checked. Any other value appends the offlined text and unchecks the icon.
        if (activity == 1) {
            viewHolder.devImage.setChecked(true);
        } else if (activity == 2) {
            devName += FunSDK.TS("waitUpdate");
            viewHolder.devImage.setChecked(true);
        } else {
            devName += FunSDK.TS("offlined");
            viewHolder.devImage.setChecked(false);
        }
        viewHolder.nameText.setText(devName);
        // Models missing from iconMap get 0 from SparseIntArray.get.
        viewHolder.devImage.setImageResource(iconMap.get(model));
    }

    /**
     * Get real position of data in {@link #devTables} or {@link #devItems}.
     * Each section header occupies one list position, so the headers before
     * <code>position</code> are subtracted.
     *
     * @param section 0(smart devices) or 1(ordinary devices)
     * @param position  list position
     *
     * @return true position if possible or a negative value
     */
    private int toDataPosition(int section, int position) {
        // For example, with 3 tables, position 2 in section 0 gives 1, and position 5 in section 1
        // gives 5 - 1 - 3 - 1 = 0.
        return section == 0 ? position - 1 : position - 1 - getSectionSize(0) - 1;
    }

    /**
     * Guess section of the <code>position</code>
     *
     * @return 0 if <code>position</code> is in the smart device section,
     *      1 if <code>position</code> is in the ordinary wifi device section,
     *      -1 if it cannot be told
     */
    private int getSectionOf(int position) {
        int section = -1;
        if (viewTypes == null) {
            return section;
        }
        switch (viewTypes.get(position, -1)) {
            case TYPE_SMART:
                // TYPE_SMART is stored only at position 0, the first header.
                section = devTables != null ? 0 : -1;
                break;
            case TYPE_WIFI_NOR_DEVICE:
                section = devItems != null ? 1 : -1;
                break;
            case TYPE_SMART_SHADOW:
                section = 0;
                break;
            default:
                // Positions past the second header have no entry and land here. This includes any
                // position beyond the item count.
                section = 1;
                break;
        }
        return section;
    }

    /**
     * Reuses the existing array when there is one. For example, with 2 tables it holds {0: header,
     * 1: row, 2: row, 3: second header}; section-1 rows are left out and fall to the default in
     * getSectionOf.
     */
    private void rebuildViewTypes() {
        if (viewTypes == null) {
            viewTypes = new SparseIntArray();
        } else {
            viewTypes.clear();
        }
        viewTypes.put(0, TYPE_SMART);
        for (int index = 0, count = getSectionSize(0); index< count; index++) {
            viewTypes.put(index+1, TYPE_SMART_SHADOW);
        }
        viewTypes.put(getSectionSize(0)+1, TYPE_WIFI_NOR_DEVICE);
    }

    /**
     * @param section 0, 1
     * @return -1 if <code>section</code> is invalid.
     *      size of the section
     */
    private int getSectionSize(int section) {
        int size = -1;
        if (section == 0) {
            size = devTables == null ? 0 : devTables.size();
        } else if (section == 1) {
            size = devItems == null ? 0 : devItems.size();
        }
        return size;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns only the two delegate keys and never TYPE_SMART_SHADOW. With 2 tables, the
        // headers are at positions 0 and 3.
        return (position == 0 || position == getSectionSize(0)+1) ? TYPE_SMART : TYPE_WIFI_NOR_DEVICE;
    }

    /**
     * Both sections plus one header each.
     *
     * @return total
     */
    @Override
    public int getItemCount() {
        // Both headers count even when their sections are empty, so two empty lists still give 2.
        return 2 + getSectionSize(0) + getSectionSize(1);
    }

    public void setOnItemClickListener(OnIndexSelectedListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnChildClickListener(OnIntPairListener childClickListener) {
        this.childClickListener = childClickListener;
    }

    public void setOnChildLongClickListener(IntPairFilter childLongClickListener) {
        this.itemLongClickListener = childLongClickListener;
    }

    private void initIconMap() {
        iconMap = new SparseIntArray();
        // Only key 106 depends on devIdNum; every other key has a fixed drawable.
        if (DeviceManager.getInstance().devIdNum == 19){
            iconMap.put(106, R.drawable.smartcenter_list);
        }else{
            iconMap.put(106, RESOURCE_LINKCENTER_DEFAULT_DEV);
        }

        iconMap.put(100, R.drawable.linkcenter_dev_socket_sel);
        iconMap.put(101, R.drawable.linkcenter_dev_infraredremote_sel);
        iconMap.put(102, R.drawable.linkcenter_dev_wallswitch_sel);

        iconMap.put(103, R.drawable.linkcenter_dev_curtain_sel);
        iconMap.put(107, R.drawable.linkcenter_dev_lightbulb_sel);
        iconMap.put(104, R.drawable.linkcenter_dev_lightbelt_sel);

        iconMap.put(105, R.drawable.linkcenter_dev_smartbtn_sel);
        iconMap.put(113, R.drawable.linkcenter_dev_envir_sel);
        iconMap.put(110, R.drawable.linkcenter_dev_doorsensor_sel);

        iconMap.put(111, R.drawable.linkcenter_dev_sensor_body_sel);
        iconMap.put(115, R.drawable.linkcenter_dev_sensor_smoke_sel);
        iconMap.put(114, R.drawable.linkcenter_dev_sensor_gas_sel);

    }

    /**
     * Returns the row's device image, or null when that position has no attached holder. The
     * position must be a device row, because header holders are not LinkCenterDevViewHolder.
     */
    public View getItemView(RecyclerView recyclerView, int position) {
        LinkCenterDevViewHolder viewHolder = (LinkCenterDevViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
        return viewHolder == null ? null : viewHolder.devImage;
    }

    private static class LinkCenterHeaderViewHolder extends BaseViewHolder {
        public TextView titleText;

        public LinkCenterHeaderViewHolder(View itemView) {
            super(itemView);
            // The whole item view is the TextView built by the header delegate.
            this.titleText = (TextView) itemView;
        }
    }

    private static class LinkCenterDevViewHolder extends BaseViewHolder {
        public TextView nameText;
        public CheckedImageView devImage;

        public LinkCenterDevViewHolder(ViewGroup parent, int res) {
            super(parent, res);
            nameText = (TextView) getView(R.id.txtDevName);
            devImage = (CheckedImageView) getView(R.id.checkedImgDev);
        }
    }
}
