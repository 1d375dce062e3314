/*
 * Shows environment-sensor linkages as RecyclerView rows. Each row has an enable checkbox, the
 * condition text of an enabled event, a summary of condition and action counts, and a delay. Row
 * views are wired once in onCreateViewHolder and report the holder's current adapter position to
 * optional listeners. A checkbox tap writes the new enable flag into the shared list before the
 * check listener is told. All visible text comes from FunSDK.TS keys combined with
 * EnvirConditionText helpers.
 */
package com.smarthome.module.linkcenter.module.envirsensor.ui;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lib.FunSDK;
import com.smarthome.listener.OnIndexSelectedListener;
import com.smarthome.listener.OnValueSelectedListener;
import com.smarthome.module.linkcenter.module.envirsensor.utils.EnvirConditionText;
import com.smarthome.module.linkcenter.module.envirsensor.entity.EnvirEvent;
import com.smarthome.module.linkcenter.module.envirsensor.entity.EnvirEventList;
import com.smarthome.module.linkcenter.module.envirsensor.entity.EnvirLinkage;
import com.smarthome.widget.CheckedImageView;
import com.xm.xmsmarthome.R;

import java.util.List;

public class EnvirLinkageAdapter extends RecyclerView.Adapter<EnvirLinkageAdapter.EnvirLinkageViewHolder>
{
    /**
     * Held by reference as passed to the constructor; setItemEnable changes its entries in place,
     * so the caller's list shows checkbox taps.
     */
    private List<EnvirLinkage> mList;
    private OnItemCheckListener checkListener;
    private OnIndexSelectedListener clickListener;
    private OnValueSelectedListener longClickListener;

    public EnvirLinkageAdapter(List<EnvirLinkage> list)
    {
        mList = list;
    }

    /**
     * The bounds check covers RecyclerView.NO_POSITION (-1), which getAdapterPosition returns for
     * a holder that is not bound; such taps leave the list unchanged. The enable flag is stored as
     * 1 or 0.
     */
    private void setItemEnable(int index, boolean enable)
    {
        if (mList != null && index >= 0 && index < mList.size())
        {
            mList.get(index).setEnable(enable ? 1 : 0);
        }
    }

    @Override
    public EnvirLinkageViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_envir_linkage_list, parent, false);
        final EnvirLinkageViewHolder holder = new EnvirLinkageViewHolder(view);
        // Listeners are attached once per holder. The position is read when the click happens, so
        // each tap acts on whatever row the holder shows at that moment.
        holder.checkBox.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The state is flipped first, so the flag written to the list and the value passed
                // to the listener are both the new state.
                holder.checkBox.toggle();
                setItemEnable(holder.getAdapterPosition(), holder.checkBox.isChecked());
                if (checkListener != null)
                {
                    checkListener.onItemChecked(holder.getAdapterPosition(), holder.checkBox.isChecked());
                }
            }
        });
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (clickListener != null)
                {
                    clickListener.onIndexSelected(holder.getAdapterPosition());
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                if (longClickListener != null)
                {
                    longClickListener.onValueSelected(holder.getAdapterPosition());
                }
                // Returning true consumes the long press, so the row's normal click listener does
                // not also fire.
                return true;
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(EnvirLinkageViewHolder holder, int position)
    {
        EnvirLinkage linkage = mList.get(position);
        // Assumes every linkage has a non-null event and event list; a null there throws here.
        EnvirEventList eventList = linkage.getLinkCenterEvent().getEnvirEventList();

        holder.checkBox.setChecked(linkage.getEnable() == 1);
        List<EnvirEvent> events = eventList.getEnvirEvents();
        // Cleared first because holders are reused. The loop overwrites the text for each enabled
        // event, so the last enabled event wins; with none enabled the name stays empty.
        holder.txtName.setText("");
        for (int i = 0; events != null && i < events.size(); i++)
        {
            if (events.get(i) != null && events.get(i).getEnable() == 1)
            {
                holder.txtName.setText(describeEvent(events.get(i)));
            }
        }
        holder.infoText.setText(describeLinkage(linkage));
        holder.arrowText.setText(formatDelay(eventList.getPeriod()));
    }

    /**
     * Builds one line per selected condition (temperature, humidity, brightness, flooding), gated
     * by getSelected checks at indexes 0 to 3. A newline goes before a part only when text already
     * exists, so there is never a leading break.
     */
    private String describeEvent(EnvirEvent envirEvent)
    {
        if (envirEvent == null)
        {
            return "";
        }

        StringBuffer text = new StringBuffer();

        // 选中了温度条件
        if (EnvirConditionText.isBitSet(0, envirEvent.getSelected()))
        {
            text.append(EnvirConditionText.describeNamedRange("℃", FunSDK.TS("temp"), "", envirEvent.getTemperat()));
        }

        // 选中了湿度条件
        if (EnvirConditionText.isBitSet(1, envirEvent.getSelected()))
        {
            if (text.length() > 0)
            {
                text.append("\n");
            }
            text.append(EnvirConditionText.describeNamedRange("%", FunSDK.TS("humidity"), "", envirEvent.getHumid()));
        }

        // 选中了亮度条件
        if (EnvirConditionText.isBitSet(2, envirEvent.getSelected()))
        {
            if (text.length() > 0)
            {
                text.append("\n");
            }
            text.append(EnvirConditionText.describeNamedRange("", FunSDK.TS("brightness"), "", envirEvent.getLight()));
        }

        // 选中了水浸条件
        if (EnvirConditionText.isBitSet(3, envirEvent.getSelected()))
        {
            // With an empty trigger the method returns what is built so far, so no flooding line
            // appears.
            if (TextUtils.isEmpty(envirEvent.getTrigger()))
            {
                return text.toString();
            }
            if (text.length() > 0)
            {
                text.append("\n");
            }
            text.append(FunSDK.TS("flooding_condition") + ":");
            // Only the exact string "1" shows the in-water text; any other non-empty trigger shows
            // the no-water text.
            if (envirEvent.getTrigger().equals("1"))
            {
                text.append(FunSDK.TS("in_water"));
            }
            else
            {
                text.append(FunSDK.TS("no_water"));
            }
        }

        return text.toString();
    }

    /** 联动的条件、动作数量描述 */
    private String describeLinkage(EnvirLinkage linkage)
    {
        StringBuffer text = new StringBuffer();

        // Counts the parts appended so far, which decides the separators. For 2 conditions, 3
        // actions and an alarm the result is "<2 cond>, <3 act>\n<msg>". For 0 conditions, 2
        // actions and an alarm it is "<2 act>, <msg>\n".
        int count = 0;
        int iConditionCount = countConditions(linkage);
        if (iConditionCount > 0) {
            text.append(String.format(FunSDK.TS("d_condition"), iConditionCount));
            count++;
        }

        int iActionCount = countActions(linkage);
        if (iActionCount > 0) {
            if (count > 0) {
                text.append(", ");
            }
            count++;
            text.append(String.format(FunSDK.TS("d_action"), iActionCount));

            // A newline follows the second part so that a third part starts on its own line.
            if (count == 2) {
                text.append("\n");
            }
        }

        if (linkage.getLinkCenterAction() != null && linkage.getLinkCenterAction().getAlarm() != null) {
            if (count == 1) {
                text.append(", ");
            }
            count++;
            // The message text is formatted with the action count as its argument.
            text.append(String.format(FunSDK.TS("send_message"), iActionCount));

            if (count == 2) {
                text.append("\n");
            }
        }

        return text.toString();
    }

    /**
     * Counts at most four conditions, and only from the first non-null enabled event; the break at
     * the end of the loop body stops after that event. A selected condition counts only if its
     * value string is non-empty.
     */
    private int countConditions(EnvirLinkage linkage)
    {
        int count = 0;

        List<EnvirEvent> eventList = linkage.getLinkCenterEvent().getEnvirEventList().getEnvirEvents();

        if (eventList != null)
        {
            for (int i = 0; i < eventList.size(); i++)
            {
                EnvirEvent envirEvent = eventList.get(i);
                if (envirEvent == null || envirEvent.getEnable() != 1)
                {
                    continue;
                }

                if (EnvirConditionText.isBitSet(1, envirEvent.getSelected()))
                {
                    if (!TextUtils.isEmpty(envirEvent.getHumid()))
                    {
                        count++;
                    }
                }

                if (EnvirConditionText.isBitSet(0, envirEvent.getSelected()))
                {
                    if (!TextUtils.isEmpty(envirEvent.getTemperat()))
                    {
                        count++;
                    }
                }

                if (EnvirConditionText.isBitSet(2, envirEvent.getSelected()))
                {
                    if (!TextUtils.isEmpty(envirEvent.getLight()))
                    {
                        count++;
                    }
                }

                if (EnvirConditionText.isBitSet(3, envirEvent.getSelected()))
                {
                    if (!TextUtils.isEmpty(envirEvent.getTrigger()))
                    {
                        count++;
                    }
                }

                // 只统计第一个启用的事件
                break;
            }
        }

        return count;
    }

    /**
     * Sums the sizes of eight action lists; null lists are skipped and empty ones add 0. Returns 0
     * when there is no action object.
     */
    private int countActions(EnvirLinkage linkage)
    {
        int count = 0;
        if (linkage.getLinkCenterAction() != null)
        {
            if (linkage.getLinkCenterAction().getCurtainsControl() != null)
            {
                count += linkage.getLinkCenterAction().getCurtainsControl().size();
            }
            if (linkage.getLinkCenterAction().getWallSwitchControl() != null)
            {
                count += linkage.getLinkCenterAction().getWallSwitchControl().size();
            }
            if (linkage.getLinkCenterAction().getColorLightControl() != null)
            {
                count += linkage.getLinkCenterAction().getColorLightControl().size();
            }
            if (linkage.getLinkCenterAction().getRemoteAutoSend() != null)
            {
                count += linkage.getLinkCenterAction().getRemoteAutoSend().size();
            }
            if (linkage.getLinkCenterAction().getPowerSocketStatus() != null)
            {
                count += linkage.getLinkCenterAction().getPowerSocketStatus().size();
            }
            if (linkage.getLinkCenterAction().getWifiPowerSocketStatus() != null)
            {
                count += linkage.getLinkCenterAction().getWifiPowerSocketStatus().size();
            }
            if (linkage.getLinkCenterAction().getIPCStatus() != null)
            {
                count += linkage.getLinkCenterAction().getIPCStatus().size();
            }
            if (linkage.getLinkCenterAction().getWifiBulbStatus() != null)
            {
                count += linkage.getLinkCenterAction().getWifiBulbStatus().size();
            }
        }

        return count;
    }

    /**
     * Zero gives empty text so the right-hand label shows nothing; every other value, negatives
     * included, is formatted with the delay_seconds pattern.
     */
    private String formatDelay(int seconds)
    {
        if (seconds == 0)
        {
            return "";
        }
        return String.format(FunSDK.TS("delay_seconds"), seconds);
    }

    @Override
    public int getItemCount()
    {
        // A null list shows as zero rows rather than throwing.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Caches the row's four child views so binding does not look them up again.
     */
    public static class EnvirLinkageViewHolder extends RecyclerView.ViewHolder
    {
        CheckedImageView checkBox;
        TextView txtName;
        TextView infoText;
        TextView arrowText;

        public EnvirLinkageViewHolder(View view)
        {
            super(view);
            checkBox = (CheckedImageView) view.findViewById(R.id.imgChecked);
            txtName = (TextView) view.findViewById(R.id.txtName);
            infoText = (TextView) view.findViewById(R.id.txtInfo);
            arrowText = (TextView) view.findViewById(R.id.txtRightArrow);
        }
    }

    /**
     * Any listener may be replaced or set to null at any time; each click handler checks for null
     * when it runs.
     */
    public void setCheckListener(OnItemCheckListener listener)
    {
        checkListener = listener;
    }

    public void setClickListener(OnIndexSelectedListener listener)
    {
        clickListener = listener;
    }

    public void setLongClickListener(OnValueSelectedListener listener)
    {
        longClickListener = listener;
    }

    /** 选择框点击回调 */
    public interface OnItemCheckListener
    {
        /**
         * 回调函数
         *
         * @param position 选择的序号
         * @param checked 选中框是否被选中
         */
        void onItemChecked(int position, boolean checked);
    }
}
