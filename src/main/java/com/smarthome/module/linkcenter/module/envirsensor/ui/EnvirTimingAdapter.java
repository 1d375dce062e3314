/*
 * Drives a two-section RecyclerView for an environment-sensor linkage screen: a condition header,
 * the event rows, a spacer row, an action header, then the linked device rows. getItemViewType
 * maps each adapter position to one of three delegates registered in the constructor.
 * getSectionType and getDataPosition map positions back to a section and an index into eventList
 * or deviceList. The lists given to setData are held by reference, and their enable flags are
 * changed in place when rows are checked, so the caller sees those edits. Header taps, row taps
 * and long presses reach the listeners as a section code plus a data index.
 */
package com.smarthome.module.linkcenter.module.envirsensor.ui;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.lib.FunSDK;
import com.smarthome.listener.IntPairFilter;
import com.smarthome.listener.OnIndexSelectedListener;
import com.smarthome.listener.OnIntPairListener;
import com.smarthome.module.linkcenter.describe.DeviceStatusFormatter;
import com.smarthome.module.linkcenter.module.common.entity.BaseDevice;
import com.smarthome.module.linkcenter.module.envirsensor.utils.EnvirConditionText;
import com.smarthome.module.linkcenter.module.envirsensor.entity.EnvirEvent;
import com.smarthome.module.linkcenter.widget.LinkCenterLineView;
import com.smarthome.module.linkcenter.widget.adapter.BaseRecyclerAdapter;
import com.smarthome.module.linkcenter.widget.adapter.BaseViewHolder;
import com.smarthome.module.linkcenter.widget.adapter.ItemDelegate;
import com.smarthome.util.ViewUtils;
import com.xm.xmsmarthome.R;

import java.util.List;

public class EnvirTimingAdapter extends BaseRecyclerAdapter
{
    /**
     * NORMAL also serves as the section code for event rows and LIST for device rows, both in
     * ItemViewHolder.itemType and in the values passed to the listeners.
     */
    private static final int ITEM_VIEW_TYPE_NORMAL = 1;//常规类型
    private static final int ITEM_VIEW_TYPE_LIST   = 2;//表样式
    private static final int ITEM_VIEW_TYPE_EMPTY = 3;//无数据填充的item

    /**
     * Both lists belong to the caller; a null or empty list makes its rows bind as a "please add"
     * prompt instead of data.
     */
    private List<EnvirEvent> eventList;//事件
    private List<BaseDevice> deviceList;//联动

    private OnIndexSelectedListener addClickListener;//点击添加时的回调
    private OnIntPairListener itemClickListener;//点击item的回调
    private IntPairFilter itemLongClickListener;//长按单个item的回调

    /**
     * Becomes the item view of the spacer row built by EmptyViewHolder.
     */
    private View parentView;//父view

    public EnvirTimingAdapter(final View parent)
    {
        parentView = parent;

        // Header rows: adapter position 0 heads the condition section, and the other header row
        // heads the action section.
        addDelegate(ITEM_VIEW_TYPE_NORMAL, new ItemDelegate() {

            @Override
            public void bind(BaseViewHolder holder, int position)
            {
                bindLineHolder((LineViewHolder) holder, position);
            }

            @Override
            public BaseViewHolder createViewHolder(ViewGroup parent)
            {
                return createLineHolder(parent);
            }

            public LineViewHolder createLineHolder(final ViewGroup parent)
            {
                final LineViewHolder lineHolder = new LineViewHolder(parent);
                lineHolder.lineView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (addClickListener != null)
                        {
                            // Reports 1 for the header at position 0 and 2 for the second header,
                            // telling the listener which section's add row was tapped.
                            addClickListener.onIndexSelected(lineHolder.getAdapterPosition() == 0 ? 1 : 2);
                        }
                    }
                });

                return lineHolder;
            }

            public void bindLineHolder(LineViewHolder holder, int position)
            {
                if (position == 0)
                {
                    holder.lineView.setLineTxt(FunSDK.TS("linkage_condition"));
                }
                else
                {
                    holder.lineView.setLineTxt(FunSDK.TS("action_will"));
                }
            }

        });

        addDelegate(ITEM_VIEW_TYPE_LIST, new ItemDelegate() {

            @Override
            public void bind(BaseViewHolder holder, int position)
            {
                bindItemHolder((ItemViewHolder) holder, position);
            }

            @Override
            public BaseViewHolder createViewHolder(ViewGroup parent)
            {
                return createItemHolder(parent);
            }

            public ItemViewHolder createItemHolder(ViewGroup parent)
            {
                final ItemViewHolder itemViewHolder = new ItemViewHolder(parent);
                itemViewHolder.nameCheckedText.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Placeholder rows map to -1, so tapping one neither toggles the check
                        // mark nor edits any data.
                        int dataPosition=getDataPosition(itemViewHolder.itemType,itemViewHolder.getAdapterPosition());
                        if(dataPosition>=0)
                        {
                            itemViewHolder.nameCheckedText.toggle();

                            switch (itemViewHolder.itemType)
                            {
                                case ITEM_VIEW_TYPE_NORMAL:
                                {
                                    // The index is checked against the current list size because
                                    // the list may have changed since the row was bound.
                                    if(eventList!=null&&!eventList.isEmpty()&&dataPosition<eventList.size())
                                    {
                                        int eventSize=eventList.size();
                                        EnvirEvent envirEvent=eventList.get(dataPosition);
                                        envirEvent.setEnable(itemViewHolder.nameCheckedText.isChecked()?1:0);
                                        // Checking an event clears every other enabled event, so
                                        // exactly one event stays enabled. Event index i is
                                        // redrawn at adapter position i+1 because the header sits
                                        // at position 0.
                                        if(itemViewHolder.nameCheckedText.isChecked())
                                        {
                                            for (int i = 0; i < eventSize; i++)
                                            {
                                                if(i!=dataPosition)
                                                {
                                                    EnvirEvent otherEvent = eventList.get(i);
                                                    if(otherEvent.getEnable()==1)
                                                    {
                                                        otherEvent.setEnable(0);
                                                        notifyItemChanged(i + 1);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    break;
                                }
                                case ITEM_VIEW_TYPE_LIST:
                                {
                                    if(deviceList!=null&&!deviceList.isEmpty()&&dataPosition<deviceList.size())
                                    {
                                        // Device rows toggle independently of each other; no other
                                        // row is touched.
                                        deviceList.get(dataPosition).setEnable(itemViewHolder.nameCheckedText.isChecked()?1:0);
                                    }
                                    break;
                                }
                                default:
                                    break;
                            }
                        }
                    }
                });
                itemViewHolder.itemView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (itemClickListener != null)
                        {
                            // For a placeholder row dataPosition is -1, and it is still passed on
                            // so the listener can tell that the empty prompt was tapped.
                            int dataPosition = getDataPosition(itemViewHolder.itemType, itemViewHolder.getAdapterPosition());
                            itemClickListener.onValuesChanged(itemViewHolder.itemType, dataPosition);
                        }
                    }
                });

                View.OnLongClickListener longClickListener = new View.OnLongClickListener()
                {
                    @Override
                    public boolean onLongClick(View v)
                    {
                        boolean consumed = false;
                        // Long presses on the event placeholder are not forwarded and return
                        // false. Device rows are forwarded even when deviceList is empty, with
                        // data index -1.
                        if ((itemViewHolder.itemType == ITEM_VIEW_TYPE_NORMAL &&
                                (eventList != null && !eventList.isEmpty())) ||
                                itemViewHolder.itemType != ITEM_VIEW_TYPE_NORMAL)
                        {
                            if (itemLongClickListener != null)
                            {
                                int dataPosition = getDataPosition(itemViewHolder.itemType, itemViewHolder.getAdapterPosition());
                                consumed = itemLongClickListener.accept(itemViewHolder.itemType, dataPosition);
                            }
                        }
                        return consumed;
                    }
                };
                // The checked text has its own click listener and so takes the touches made on it;
                // it gets the same long-press listener so a long press there still reaches the
                // callback.
                itemViewHolder.nameCheckedText.setOnLongClickListener(longClickListener);
                itemViewHolder.itemView.setOnLongClickListener(longClickListener);

                return itemViewHolder;
            }

            public void bindItemHolder(ItemViewHolder holder, int position)
            {
                // Styling follows the section, not the view type. Event rows grow with their
                // multi-line condition text, with a 55dp minimum. Device rows are fixed at 55dp,
                // with a single-line name capped at 200dp.
                switch (getSectionType(position))
                {
                    case ITEM_VIEW_TYPE_NORMAL:
                    {
                        // A recycled holder may last have shown the other section, so each branch
                        // resets every layout property it relies on.
                        holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        holder.itemView.setMinimumHeight(((int) ViewUtils.dpToPx(55f)));
                        holder.nameCheckedText.setMaxWidth(Integer.MAX_VALUE);
                        holder.nameCheckedText.setSingleLine(false);
                        bindEventItem(holder, position);
                        break;
                    }
                    case ITEM_VIEW_TYPE_LIST:
                    {
                        holder.itemView.getLayoutParams().height = ((int) ViewUtils.dpToPx(55f));
                        holder.nameCheckedText.setMaxWidth(((int) ViewUtils.dpToPx(200f)));
                        holder.nameCheckedText.setSingleLine(true);
                        bindDeviceItem(holder, position);
                        break;
                    }
                    default:
                        break;
                }
            }

            private void bindEventItem(ItemViewHolder holder, int position)
            {
                // itemType is written on each bind because the click handlers made in
                // createItemHolder read it to choose which list to edit.
                holder.itemType = ITEM_VIEW_TYPE_NORMAL;

                if(eventList==null||eventList.isEmpty())
                {
                    bindEmptyItem(holder);
                    return;
                }

                ViewUtils.setVisibility(holder.emptyText,View.GONE);
                ViewUtils.setVisibility(holder.infoText,View.VISIBLE);
                ViewUtils.setVisibility(holder.nameCheckedText,View.VISIBLE);

                // Event rows put all their text in the checked name, so the info line is blanked
                // in case this holder last showed a device.
                holder.infoText.setText("");
                int dataPosition = getDataPosition(holder.itemType, position);
                EnvirEvent envirEvent=eventList.get(dataPosition);
                holder.nameCheckedText.setChecked(envirEvent.getEnable()==1);
                holder.nameCheckedText.setText(buildEventText(envirEvent));
            }

            private void bindDeviceItem(ItemViewHolder holder, int position)
            {
                holder.itemType = ITEM_VIEW_TYPE_LIST;

                if(deviceList==null||deviceList.isEmpty())
                {
                    bindEmptyItem(holder);
                    return;
                }

                ViewUtils.setVisibility(holder.emptyText,View.GONE);
                ViewUtils.setVisibility(holder.infoText,View.VISIBLE);
                ViewUtils.setVisibility(holder.nameCheckedText,View.VISIBLE);

                // Safe to index here because the empty-list case returned above, so
                // getDataPosition yields position minus the rows before the device section.
                int dataPosition=getDataPosition(holder.itemType,position);
                holder.infoText.setText(DeviceStatusFormatter.describeDevice(deviceList.get(dataPosition)));
                holder.nameCheckedText.setText(deviceList.get(dataPosition).getDevName());
                holder.nameCheckedText.setChecked(deviceList.get(dataPosition).getEnable()==1);
            }

            private void bindEmptyItem(ItemViewHolder holder)
            {
                ViewUtils.setVisibility(holder.emptyText,View.VISIBLE);
                ViewUtils.setVisibility(holder.infoText,View.GONE);
                ViewUtils.setVisibility(holder.nameCheckedText,View.GONE);
                // Builds the prompt by filling the translated please_add format with the
                // translated condition word.
                String condition=FunSDK.TS("condition");
                holder.emptyText.setText(String.format(FunSDK.TS("please_add"),condition));
            }

            // Builds one line per selected condition, using bits 0 to 3 of getSelected() as tested
            // by EnvirConditionText.isBitSet for temperature, humidity, brightness and flooding,
            // joined by newlines. For example, with only bits 0 and 2 set the result is the
            // temperature line, a newline, then the brightness line. A null event gives an empty
            // string.
            private String buildEventText(EnvirEvent envirEvent)
            {
                if(envirEvent==null)
                {
                    return "";
                }

                StringBuffer buffer = new StringBuffer();

                if (EnvirConditionText.isBitSet(0, envirEvent.getSelected()))
                {
                    buffer.append(EnvirConditionText.describeNamedRange("℃",
                            FunSDK.TS("temp"),FunSDK.TS("temp_space"),envirEvent.getTemperat()));
                }
                if (EnvirConditionText.isBitSet(1, envirEvent.getSelected()))
                {
                    // A newline is added only after an earlier line, so the text never starts with
                    // a blank line.
                    if(buffer.length()>0)
                    {
                        buffer.append("\n");
                    }
                    buffer.append(EnvirConditionText.describeNamedRange(
                            "%",FunSDK.TS("humidity"),FunSDK.TS("hum_space"),envirEvent.getHumid()));
                }
                if (EnvirConditionText.isBitSet(2, envirEvent.getSelected()))
                {
                    if(buffer.length()>0)
                    {
                        buffer.append("\n");
                    }
                    buffer.append(EnvirConditionText.describeNamedRange(
                            "",FunSDK.TS("brightness"),FunSDK.TS("brig_space"),envirEvent.getLight()));
                }
                if (EnvirConditionText.isBitSet(3, envirEvent.getSelected()))
                {
                    // A flooding bit with an empty trigger adds nothing and returns the lines
                    // built so far.
                    if (TextUtils.isEmpty(envirEvent.getTrigger()))
                    {
                        return buffer.toString();
                    }
                    if(buffer.length()>0)
                    {
                        buffer.append("\n");
                    }
                    buffer.append(FunSDK.TS("flooding_condition") + ":");
                    // A trigger of "1" reads as water present; any other non-empty value reads as
                    // no water.
                    if (envirEvent.getTrigger().equals("1"))
                    {
                        buffer.append(FunSDK.TS("in_water"));
                    }
                    else
                    {
                        buffer.append(FunSDK.TS("no_water"));
                    }
                }

                return buffer.toString();
            }

        });

        // The spacer row between the two sections has no data, so bindEmptyHolder leaves it as
        // created.
        addDelegate(ITEM_VIEW_TYPE_EMPTY, new ItemDelegate()
        {

            @Override
            public void bind(BaseViewHolder holder, int position)
            {
                bindEmptyHolder((EmptyViewHolder) holder, position);
            }

            @Override
            public BaseViewHolder createViewHolder(ViewGroup parent)
            {
                return createEmptyHolder(parent);
            }

            public EmptyViewHolder createEmptyHolder(ViewGroup parent)
            {
                return new EmptyViewHolder();
            }

            public void bindEmptyHolder(EmptyViewHolder holder, int position)
            {

            }
        });

    }

    @Override
    public int getItemCount()
    {
        // Three fixed rows are added to the two lists: the condition header, the spacer and the
        // action header. With listSizeOf values of 2 and 3, positions 0 to 7 are header, two
        // events, spacer, header and three devices.
        return listSizeOf(eventList)+listSizeOf(deviceList)+3;
    }

    /**
     * Position 1 returns LIST before any size check, so the event section always has a row for
     * either its first event or its placeholder. Tracing two events: 0 is NORMAL, 1 and 2 are
     * LIST, 3 is EMPTY (2+1), 4 is NORMAL, and 5 onward is LIST.
     */
    @Override
    public int getItemViewType(int position)
    {
        if(position==0)
        {
            return ITEM_VIEW_TYPE_NORMAL;
        }
        else if(position==1)
        {
            return ITEM_VIEW_TYPE_LIST;
        }

        if(position<=sizeOf(eventList))
        {
            return ITEM_VIEW_TYPE_LIST;
        }

        int emptyPosition = listSizeOf(eventList) + 1;
        if (position == emptyPosition)
        {
            return ITEM_VIEW_TYPE_EMPTY;
        }

        // The pre-increment moves emptyPosition onto the action header, so the next test treats
        // every later position as a device row.
        if(position==++emptyPosition)
        {
            return ITEM_VIEW_TYPE_NORMAL;
        }

        if(position>emptyPosition)
        {
            return ITEM_VIEW_TYPE_LIST;
        }

        return ITEM_VIEW_TYPE_NORMAL;
    }

    /**
     * Turns an adapter position into an index of the section's list, or -1 when that list is null
     * or empty or the type is neither section. Event rows follow the first header, so position 1
     * gives index 0. Device rows are offset by the event rows plus three fixed rows: with
     * listSizeOf(eventList) of 2, position 5 gives device index 0. No upper bound is checked, so
     * callers compare the result with the list size or bind only positions inside the section.
     */
    private int getDataPosition(int itemViewType, int position)
    {
        int dataPosition = -1;
        switch (itemViewType)
        {
            case ITEM_VIEW_TYPE_NORMAL:
            {
                if(eventList!=null&&eventList.size()>0)
                {
                    dataPosition = position - 1;
                }
            }break;
            case ITEM_VIEW_TYPE_LIST:
            {
                if (deviceList != null && deviceList.size() > 0)
                {
                    dataPosition = position - (listSizeOf(eventList) + 3);
                }
            }break;
            default:
                break;
        }

        return dataPosition;
    }

    /**
     * Positions up to listSizeOf(eventList) fall in the event section and later ones in the device
     * section. Only LIST-type positions reach bindItemHolder, so neither header is classified
     * through it.
     */
    private int getSectionType(int position)
    {
        return position<=listSizeOf(eventList)?ITEM_VIEW_TYPE_NORMAL:ITEM_VIEW_TYPE_LIST;
    }

    /**
     * Only stores the references. Nothing here redraws the list, so the caller has to trigger a
     * refresh after setting new data.
     */
    public void setData(List<EnvirEvent> eventList, List<BaseDevice> deviceList)
    {
        this.deviceList = deviceList;
        this.eventList = eventList;
    }

    public void setAddClickListener(OnIndexSelectedListener addClickListener)
    {
        this.addClickListener = addClickListener;
    }

    public void setItemClickListener(OnIntPairListener itemClickListener)
    {
        this.itemClickListener = itemClickListener;
    }

    public void setItemLongClickListener(IntPairFilter itemLongClickListener)
    {
        this.itemLongClickListener = itemLongClickListener;
    }

    /**
     * Shared by event rows and device rows. Because RecyclerView reuses a holder across both
     * sections, itemType and the visibility of the three texts are set again on every bind.
     */
    private class ItemViewHolder extends BaseViewHolder
    {
        public int itemType;
        public TextView infoText;
        public CheckedTextView nameCheckedText;
        public TextView emptyText;

        public ItemViewHolder(ViewGroup parent)
        {
            super(parent, R.layout.item_linkcenter_timing_item_list);
            this.infoText = (TextView) getView(R.id.txtInfo);
            this.nameCheckedText = (CheckedTextView) getView(R.id.checkedTxtName);
            this.emptyText = (TextView) getView(R.id.txtEmpty);
        }
    }

    /**
     * Header row that holds a single LinkCenterLineView, whose text and click handling come from
     * the NORMAL delegate.
     */
    private class LineViewHolder extends BaseViewHolder
    {
        public LinkCenterLineView lineView;

        public LineViewHolder(ViewGroup parent)
        {
            super(parent, R.layout.item_linkcenter_timing_normal);
            this.lineView = (LinkCenterLineView) itemView.findViewById(R.id.lineViewName);
        }
    }

    /**
     * Spacer holder that wraps the view passed to the adapter's constructor instead of inflating a
     * layout.
     */
    private class EmptyViewHolder extends BaseViewHolder
    {

        public EmptyViewHolder()
        {
            super(parentView);
        }
    }

}
