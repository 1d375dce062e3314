/*
 * Shows one row per MessageSave record with the device name, a relative date, a description, a
 * logo and a red dot for unread records. Each holder looks up its row views once when it is
 * created, and bindItem fills them from the list for the position being shown. Tapping a row marks
 * its record read, saves it, and then passes the row's current position to an optional
 * OnIndexSelectedListener. The adapter keeps the caller's list object, so changes the owner makes
 * to that list show up once the adapter is notified.
 */
package com.message.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.message.entity.AlarmUtils;
import com.message.entity.MessageSave;
import com.mobile.myeye.utils.Define;
import com.mobile.myeye.utils.DateTimeUtils;
import com.smarthome.listener.OnIndexSelectedListener;
import com.smarthome.util.ListUtils;
import com.xm.xmsmarthome.R;

import java.util.List;

public class MessageListAdapter extends RecyclerView.Adapter {

    /**
     * The same list instance passed to the constructor, shared with its owner.
     */
    private List<MessageSave> messages;
    private OnIndexSelectedListener listener;


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        bindItem((MessageViewHolder) holder, pos);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int pos) {
        return createItemHolder(parent, pos);
    }

    public MessageListAdapter(List<MessageSave> list) {
        messages = list;
    }

    /**
     * The position is read from the holder at tap time because the row may have moved or been
     * removed since it was created; -1 (no position) or an index past the end makes this do
     * nothing. Only an unread record is changed and saved, so repeated taps on the same row cause
     * no further writes.
     */
    private void markAsRead(MessageViewHolder holder){
        if (holder.getAdapterPosition() >= messages.size() || holder.getAdapterPosition() == -1){
            return;
        }
        MessageSave messageSave = messages.get(holder.getAdapterPosition());
        if (!messageSave.isClicked()){
            messageSave.setClicked(true);
            // isClicked() was just set to true, so this always hides the dot without waiting for a
            // rebind.
            holder.redPointView.setVisibility(messageSave.isClicked()?View.GONE:View.VISIBLE);

            messageSave.save();
        }
    }

    public MessageViewHolder createItemHolder(ViewGroup parent, int pos) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_message_list, parent, false);
        final MessageViewHolder holder = new MessageViewHolder(view);
        // One click listener is made per holder. It uses the holder rather than a fixed position,
        // so a recycled row reports the record it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                markAsRead(holder);
                if (listener != null) listener.onIndexSelected(holder.getAdapterPosition());
            }
        });
        return holder;
    }


    public void bindItem(MessageViewHolder holder, int pos) {
        if (holder==null){
            return;
        }
        MessageSave message = messages.get(pos);
        fillItem(holder, message);
    }

    /**
     * The description uses the first rule that applies: a positive value from AlarmUtils.alarmType
     * is used as a string resource, otherwise a nonzero value from Define.getIntFieldValue is used
     * as a resource, otherwise the raw content text is shown. Null content clears the text, so a
     * recycled row never keeps a previous record's description.
     */
    private void fillItem(MessageViewHolder holder, MessageSave item) {
        holder.mTxtTitle.setText(item.getDevName());
        holder.dateView.setText(DateTimeUtils.formatRelativeDate(item.getLastDate()));
        if (item.getContent()!=null){
            int alarmRes = AlarmUtils.alarmType(item.getContent());
            if (alarmRes > 0) {
                holder.describeView.setText(AlarmUtils.alarmType(item.getContent()));
            }else {
                int msgRes = Define.getIntFieldValue(item.getContent());
                if (msgRes != 0 ) {
                    holder.describeView.setText(msgRes);
                }else {
                    holder.describeView.setText(item.getContent());
                }
            }
        }else {
            holder.describeView.setText("");
        }

        // The dot shows only for records whose isClicked() is false.
        holder.redPointView.setVisibility(item.isClicked()? View.GONE : View.VISIBLE);
        holder.logoView.setImageResource(item.getLogo());
    }


    @Override
    public int getItemCount() {

        return ListUtils.size(messages);
    }

    public void setOnItemClickListener(OnIndexSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Caches the five row views so binding only sets their values.
     */
    public static class MessageViewHolder extends RecyclerView.ViewHolder {

        ImageView logoView;
        TextView mTxtTitle;
        TextView describeView;
        TextView dateView;
        View redPointView;

        public MessageViewHolder(View itemView) {
            super(itemView);
            initViews();
        }

        private void initViews() {
            logoView = (ImageView) itemView.findViewById(R.id.iv_device);
            mTxtTitle = (TextView) itemView.findViewById(R.id.tv_title);
            dateView = (TextView) itemView.findViewById(R.id.tv_date);
            describeView = (TextView) itemView.findViewById(R.id.tv_describe);
            redPointView = itemView.findViewById(R.id.v_red_point);
        }
    }
}
