/*
 * Feeds a RecyclerView with a flat list where date-group headers and alarm rows are mixed. Each
 * item's alarmType() picks the view type, and the two delegates registered under types 0 and 1
 * create and fill the matching holder, casting the item to AlarmGroupTime or AlarmInfoMain. Alarm
 * rows show an event label found through several lookups, the time part of the start time and,
 * when pictures exist, a Glide thumbnail over a gray placeholder. A click on an alarm row reports
 * its adapter position to the listener set from outside.
 */
package com.message.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.message.entity.AlarmGroupTime;
import com.message.entity.AlarmInfoMain;
import com.message.entity.AlarmType;
import com.message.entity.AlarmUtils;
import com.mobile.myeye.utils.Define;
import com.mobile.myeye.utils.StringUtils;
import com.smarthome.listener.OnIndexSelectedListener;
import com.smarthome.module.linkcenter.widget.adapter.BaseRecyclerAdapter;
import com.smarthome.module.linkcenter.widget.adapter.BaseViewHolder;
import com.smarthome.module.linkcenter.widget.adapter.ItemDelegate;
import com.smarthome.util.ListUtils;
import com.smarthome.util.ViewUtils;
import com.xm.xmsmarthome.R;

import java.util.List;

/**
 * 推送查询结果列表
 */
public class PushResultAdapter extends BaseRecyclerAdapter {
    
    private List<AlarmType> alarmTypes;
    private Context mContext;
    private String mSn;
    private ColorDrawable placeholderDrawable;
    private OnIndexSelectedListener listener;

    public PushResultAdapter(Context context, List<AlarmType> alarmTypes, String sn) {
        this.alarmTypes = alarmTypes;
        mContext = context;
        mSn = sn;
        // One gray drawable is reused as the placeholder for every thumbnail this adapter shows.
        placeholderDrawable = new ColorDrawable(Color.parseColor("#FFaaaaaa"));
        // The delegate fields are set by their initializers before this constructor body runs, so
        // neither is null here.
        addDelegate(0, groupAdapter);
        addDelegate(1, childAdapter);
    }

    /**
     * item 点击监听器
     */
    public void setItemClickListener(OnIndexSelectedListener listener) {
        this.listener = listener;
    }

    private ItemDelegate<GroupViewHolder> groupAdapter = new ItemDelegate() {
        @Override
        public void bind(BaseViewHolder holder, int position) {
            bindGroupViewHolder((GroupViewHolder) holder, position);
        }

        @Override
        public BaseViewHolder createViewHolder(ViewGroup parent) {
            return createGroupViewHolder(parent);
        }

        public GroupViewHolder createGroupViewHolder(ViewGroup parent) {
            return new GroupViewHolder(parent);
        }

        public void bindGroupViewHolder(GroupViewHolder holder, int position) {
            // Only items whose view type maps to this delegate arrive here, so the cast relies on
            // type 0 items being AlarmGroupTime.
            AlarmGroupTime group = (AlarmGroupTime) alarmTypes.get(position);
            // Every hyphen in the group time turns into a slash for display.
            holder.mTxtGroupTime.setText(group.getGroupTime().replace("-", "/"));
            holder.mTxtGroupTime.setBackgroundColor(Color.WHITE);
            // Left padding of 20dp and top and bottom padding of 10dp, converted to pixels and
            // truncated to int; right padding stays 0.
            holder.mTxtGroupTime.setPadding((int) ViewUtils.dpToPx(20), (int) ViewUtils.dpToPx(10), 0, (int) ViewUtils.dpToPx(10));
        }
    };

    private ItemDelegate<ChildViewHolder> childAdapter = new ItemDelegate() {
        @Override
        public void bind(BaseViewHolder holder, int position) {
            bindChildViewHolder((ChildViewHolder) holder, position);
        }

        @Override
        public BaseViewHolder createViewHolder(ViewGroup parent) {
            return createChildViewHolder(parent);
        }

        public ChildViewHolder createChildViewHolder(ViewGroup parent) {
            final ChildViewHolder viewHolder = new ChildViewHolder(parent);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener and the position are both read at click time. A listener set
                    // after the holder exists still fires, and the position follows later inserts
                    // or removals. During a layout pass the position can be
                    // RecyclerView.NO_POSITION, and such a click is dropped.
                    if (listener != null && viewHolder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                        listener.onIndexSelected(viewHolder.getAdapterPosition());
                    }
                }
            });
            return viewHolder;
        }

        public void bindChildViewHolder(ChildViewHolder holder, int position) {
            AlarmInfoMain alarm = (AlarmInfoMain) alarmTypes.get(position);
            // An alarm with an empty event only has its event label hidden; the time, status and
            // picture views are not touched in that case.
            if (TextUtils.isEmpty(alarm.getAlarmInfo().getEvent())) {
                ViewUtils.setVisibility(holder.mEvent, View.GONE);
            } else {
                ViewUtils.setVisibility(holder.mEvent, View.VISIBLE);
                ViewUtils.setVisibility(holder.mStatus, View.GONE);
                holder.mEvent.setTextColor(Color.BLACK);
                holder.mEvent.setTextSize(16);
                // Only the part after the first space is shown, so a start time of "X 08:15:00"
                // displays 08:15:00; a value with no space clears the time text.
                if (StringUtils.isNotEmpty(alarm.getAlarmInfo().getStartTime())
                        && alarm.getAlarmInfo().getStartTime().split(" ").length > 1)
                    holder.mTime.setText(alarm.getAlarmInfo().getStartTime().split(" ")[1]);
                else
                    holder.mTime.setText("");
                bindEvent(alarm, holder);
                loadPicture(alarm, holder.mImage);
            }
        }
    };

    /**
     * Picks the label in order: ConsSensorAlarm shows fields of its extra info, then a positive
     * AlarmUtils.alarmType result is passed to setText as a resource id, then a resource id looked
     * up through Define by the event name, and last the raw event name itself.
     */
    private void bindEvent(AlarmInfoMain alarm, ChildViewHolder holder) {
        if (alarm.getAlarmInfo().getEvent().equals("ConsSensorAlarm")) {
            // 从Extinfo字段提取传感器信息
            holder.mEvent.setText(formatExtInfo(alarm.getAlarmInfo().getExtInfo()));
        } else if ((AlarmUtils.alarmType(alarm.getAlarmInfo().getEvent()) > 0)) {
            holder.mEvent.setText(AlarmUtils.alarmType(alarm.getAlarmInfo().getEvent()));
        } else {
            int resources = Define.getIntFieldValue(alarm.getAlarmInfo().getEvent());
            if (resources != 0) {
                holder.mEvent.setText(mContext.getString(resources));
            } else {
                holder.mEvent.setText(alarm.getAlarmInfo().getEvent());
            }
        }
    }

    /**
     * Rows with a picture size above zero get the placeholder first, so a recycled row does not
     * keep the previous image while the new one loads; Glide then loads the pic path plus the
     * _176x144.jpeg suffix. With no pic path the placeholder stays; with size zero or less the
     * image is hidden.
     */
    private void loadPicture(AlarmInfoMain alarm, ImageView image) {
        if (alarm.getPicSize() > 0) {
            ViewUtils.setVisibility(image, View.VISIBLE);
            image.setImageDrawable(placeholderDrawable);
            if (alarm.getAlarmInfo() != null && alarm.getAlarmInfo().getPic() != null) {
                Glide.with(mContext)
                        .load(alarm.getAlarmInfo().getPic() + "_176x144.jpeg")
                        .into(image);
            }
        } else {
            ViewUtils.setVisibility(image, View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // 获取Item总个数
        return ListUtils.size(alarmTypes);
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own alarmType() is the view type, so it must match a registered delegate key.
        return alarmTypes.get(position).alarmType();
    }

    /**
     * 格式化传感器内容显示
     *
     * @param extInfo 传感器信息（数据）
     * @return 格式化后的传感器内容
     */
    private String formatExtInfo(String extInfo) {
        // Takes the second and third comma-separated fields: "a,b,c" gives "b : c"; null, empty or
        // fewer than three fields give an empty string, and fields after the third are ignored.
        String res = "";
        if (TextUtils.isEmpty(extInfo)) {
            return res;
        } else {
            String[] frag = extInfo.split(",");
            if (frag != null && frag.length >= 3) {
                res = frag[1] + " : " + frag[2];
            }
        }
        return res;
    }

    /**
     * Inner holder for group headers: inflates media_group_item through BaseViewHolder, and
     * ButterKnife.bind fills mTxtGroupTime from the inflated view.
     */
    public class GroupViewHolder extends BaseViewHolder {

        @BindView(R.id.group_time_tv)
        TextView mTxtGroupTime;

        public GroupViewHolder(ViewGroup parent) {
            super(parent, R.layout.media_group_item);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Inner holder for alarm rows: inflates item_push_result and binds its event, time, status and
     * image views through ButterKnife.
     */
    public class ChildViewHolder extends BaseViewHolder {

        @BindView(R.id.tv_push_result_event)
        TextView mEvent;
        @BindView(R.id.tv_push_result_time)
        TextView mTime;
        @BindView(R.id.tv_push_result_status)
        TextView mStatus;
        @BindView(R.id.iv_push_result_checked)
        ImageView mImage;

        public ChildViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_push_result);
            ButterKnife.bind(this, itemView);
        }
    }
}
