/*
 * Fills a ListView with one row per AlarmInfo, showing the event, its start time, a status and an
 * icon. getView reuses rows through AlarmViewHolder and picks one of three looks: an invisible row
 * for a null entry, a mostly hidden row for an entry without an event, or bindEventInfo for the
 * rest. bindEventInfo then chooses between a linked-device layout and the normal layout. The
 * linked-device layout enlarges the icon view and shows a device-type image. The normal layout
 * restores the icon's saved size and may load an alarm picture. Both layouts share one ImageView,
 * so each bind resets the icon properties that the other layout changes.
 */
package com.mobile.myeye.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lib.FunSDK;
import com.mobile.myeye.entity.AlarmInfo;
import com.mobile.myeye.utils.Define;
import com.mobile.myeye.utils.StringUtils;
import com.module.mainpage.maindevlist.bind.DevListItemBinder;
import com.smarthome.util.ViewUtils;
import com.xm.xmsmarthome.R;

import java.util.List;

public class AlarmPushResultAdapter extends BaseAdapter {
    private List<AlarmInfo> alarmList;
    private LayoutInflater layoutInflater;
    /**
     * State set passed to setImageState so the icon drawable shows its checked look in the
     * linked-device layout; bindEventText clears it again with a null set.
     */
    private int checkedStateSet[] = {android.R.attr.state_checked};
    /**
     * Grey fill shown in the icon while Glide fetches the alarm picture.
     */
    private ColorDrawable placeholderDrawable;
    private String sn;
    /**
     * Device type given by the caller; only bindLinkCenterInfo reads it, to choose a fallback
     * icon.
     */
    private int mDevType;
    private Context mContext;

    public AlarmPushResultAdapter(Context context, List<AlarmInfo> alarmList,
                                  String sn, int mDevType) {
        layoutInflater = LayoutInflater.from(context);
        this.alarmList = alarmList;
        placeholderDrawable = new ColorDrawable(Color.parseColor("#FFaaaaaa"));
        this.sn = sn;
        this.mDevType = mDevType;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return alarmList.size();
    }

    @Override
    public Object getItem(int position) {
        return alarmList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlarmViewHolder alarmViewHolder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_push_result, parent, false);
            alarmViewHolder = new AlarmViewHolder();
            alarmViewHolder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.rl_push_result_layout);
            alarmViewHolder.checkedIcon = (ImageView) convertView.findViewById(R.id.iv_push_result_checked);
            // The icon's size and scale type from the layout are saved once per inflated row, so
            // bindEventText can undo the 50 x 36 dp resize done by bindLinkCenterInfo when the row
            // is reused.
            alarmViewHolder.iconWidth = alarmViewHolder.checkedIcon.getLayoutParams().width;
            alarmViewHolder.iconHeight = alarmViewHolder.checkedIcon.getLayoutParams().height;
            alarmViewHolder.iconScaleType = alarmViewHolder.checkedIcon.getScaleType();
            alarmViewHolder.idText = (TextView) convertView.findViewById(R.id.tv_push_result_id);
            alarmViewHolder.timeText = (TextView) convertView.findViewById(R.id.tv_push_result_time);
            alarmViewHolder.eventText = (TextView) convertView.findViewById(R.id.tv_push_result_event);
            alarmViewHolder.statusText = (TextView) convertView.findViewById(R.id.tv_push_result_status);
            convertView.setTag(alarmViewHolder);
        } else {
            alarmViewHolder = (AlarmViewHolder) convertView.getTag();
        }
        AlarmInfo alarmInfo = alarmList.get(position);
        if (alarmInfo == null) {
            // INVISIBLE rather than GONE keeps the row's height for a null entry.
            ViewUtils.setVisibility(alarmViewHolder.itemLayout, View.INVISIBLE);
        } else {
            ViewUtils.setVisibility(alarmViewHolder.itemLayout, View.VISIBLE);
            // event
            if (StringUtils.isEmpty(alarmInfo.getEvent())) {
                ViewUtils.setVisibility(alarmViewHolder.eventText, View.GONE);
                ViewUtils.setVisibility(alarmViewHolder.statusText, View.GONE);
                ViewUtils.setVisibility(alarmViewHolder.checkedIcon, View.GONE);
                // The time is cleared here because a reused row may still show the time of an
                // earlier alarm.
                alarmViewHolder.timeText.setText("");
            } else {
                ViewUtils.setVisibility(alarmViewHolder.eventText, View.VISIBLE);
                bindEventInfo(alarmInfo, alarmViewHolder, position);
            }
        }
        return convertView;
    }

    private void setStartTimeText(AlarmInfo alarmInfo, AlarmViewHolder alarmViewHolder) {
        // Shows only the second space-separated token of the start time, e.g. "day 10:15:30" gives
        // "10:15:30"; an empty value or one without a space leaves the time blank.
        if (!StringUtils.isNotEmpty(alarmInfo.getStartTime()) ||
                alarmInfo.getStartTime().split(" ").length <= 1) {
            alarmViewHolder.timeText.setText("");
            return;
        }
        alarmViewHolder.timeText.setText(alarmInfo.getStartTime().split(" ")[1]);
    }

    private void bindEventInfo(AlarmInfo alarmInfo, AlarmViewHolder alarmViewHolder, int position) {
        if (StringUtils.isEmpty(alarmInfo.getEvent())) {
            ViewUtils.setVisibility(alarmViewHolder.statusText, View.GONE);
        } else if (alarmInfo.getLinkCenterExt() != null && !TextUtils.isEmpty(alarmInfo.getLinkCenterExt().getMsg())) {
            alarmViewHolder.timeText.setText("");
            bindLinkCenterInfo(alarmInfo, alarmViewHolder);
        } else {
            ViewUtils.setVisibility(alarmViewHolder.statusText, View.VISIBLE);
            setStartTimeText(alarmInfo, alarmViewHolder);
            bindEventText(alarmInfo, alarmViewHolder, position);
        }
    }

    private void bindEventText(AlarmInfo alarmInfo, AlarmViewHolder alarmViewHolder, int position) {
        // For this event the text comes from the extension info rather than from a resource
        // lookup.
        if (alarmInfo.getEvent().equals("ConsSensorAlarm")) {
            String event = formatExtInfo(alarmInfo.getExtInfo());
            alarmViewHolder.eventText.setText(event);
        } else {
            // A nonzero result from Define is used as a string resource id; zero falls back to
            // showing the raw event name.
            int resID = Define.getIntFieldValue(alarmInfo.getEvent());
            if (resID != 0) {
                alarmViewHolder.eventText.setText(mContext.getString(resID));
            } else {
                alarmViewHolder.eventText.setText(alarmInfo.getEvent());
            }
        }
        bindStatusText(alarmInfo, alarmViewHolder.statusText);
        // Undo the linked-device look on a reused row: drop the checked state, restore the saved
        // size and scale type, and requestLayout so the restored size takes effect.
        alarmViewHolder.checkedIcon.setImageState(null, false);
        alarmViewHolder.checkedIcon.getLayoutParams().width = alarmViewHolder.iconWidth;
        alarmViewHolder.checkedIcon.getLayoutParams().height = alarmViewHolder.iconHeight;
        alarmViewHolder.checkedIcon.setScaleType(alarmViewHolder.iconScaleType);
        alarmViewHolder.checkedIcon.requestLayout();
        bindPictureIcon(alarmInfo, alarmViewHolder.checkedIcon);
    }

    private void bindLinkCenterInfo(AlarmInfo alarmInfo, AlarmViewHolder alarmViewHolder) {
        // Event text is the start time, a space and the message, e.g. start time "T" and message
        // "M" give "T M".
        alarmViewHolder.eventText.setText(alarmInfo.getStartTime() + " " + alarmInfo.getLinkCenterExt().getMsg());
        ViewUtils.setVisibility(alarmViewHolder.checkedIcon, View.VISIBLE);
        // the upper 16 bits of the model type carry the linked device type
        int linkedDeviceType = alarmInfo.getLinkCenterExt().getModelType() >> 16;
        alarmViewHolder.checkedIcon.setImageState(checkedStateSet, true);
        // A fixed 50 x 36 dp with CENTER_INSIDE replaces the layout's icon size for this layout
        // only; bindEventText restores it on the next normal bind.
        alarmViewHolder.checkedIcon.getLayoutParams().height = (int) ViewUtils.dpToPx(36);
        alarmViewHolder.checkedIcon.getLayoutParams().width = (int) ViewUtils.dpToPx(50);
        alarmViewHolder.checkedIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // The linked type, e.g. a model type of 0x000E0003 shifted right by 16 giving 0x0E,
        // selects an icon; a result of 0 means no icon is registered, and the fallback then
        // depends on mDevType.
        int linkedDeviceIconId = DevListItemBinder.getDevTypeIcons().get(linkedDeviceType);
        if (linkedDeviceIconId == 0) {
            if (mDevType == 14) {
                linkedDeviceIconId = R.drawable.item_linkcenter;
            } else {
                linkedDeviceIconId = R.drawable.item_smartcenter_on;
            }
        }
        alarmViewHolder.checkedIcon.setImageResource(linkedDeviceIconId);
        // Linked-center rows never show the status label.
        ViewUtils.setVisibility(alarmViewHolder.statusText, View.GONE);
    }

    private void bindStatusText(AlarmInfo alarmInfo, TextView statusText) {
        // "Start" and "Stop" are passed through FunSDK.TS; any other status is shown as received,
        // and an empty status hides the label.
        if (StringUtils.isEmpty(alarmInfo.getStatus())) {
            statusText.setVisibility(View.GONE);
        } else {
            ViewUtils.setVisibility(statusText, View.VISIBLE);
            if (alarmInfo.getStatus().equals("Start")) {
                statusText.setText(FunSDK.TS("Start"));
            } else if (alarmInfo.getStatus().equals("Stop")) {
                statusText.setText(FunSDK.TS("Stop"));
            } else {
                statusText.setText(alarmInfo.getStatus());
            }
        }
    }

    private void bindPictureIcon(AlarmInfo element, ImageView checkedIcon) {
        // A positive picture size shows the icon with the placeholder first, then Glide loads the
        // URL with "_176x144.jpeg" appended, e.g. "P" loads "P_176x144.jpeg"; with a null URL only
        // the placeholder stays. A size of zero or less hides the icon.
        if (element.getPicSize() > 0) {
            ViewUtils.setVisibility(checkedIcon, View.VISIBLE);
            checkedIcon.setImageDrawable(placeholderDrawable);
            if (element != null && element.getPic() != null) {
                Glide.with(mContext).load(element.getPic() + "_176x144.jpeg")
                        .into(checkedIcon);
            }
        } else {
            ViewUtils.setVisibility(checkedIcon, View.GONE);
        }
    }

    private String formatExtInfo(String extInfo) {
        // Joins the second and third comma-separated fields, e.g. "a,b,c,d" gives "b : c"; empty
        // input or fewer than three fields gives an empty string.
        if (TextUtils.isEmpty(extInfo)) return "";
        String[] temp = extInfo.split(",");
        if (temp != null && temp.length >= 3) {
            return temp[1] + " : " + temp[2];
        }
        return "";
    }

    /**
     * View references plus the icon's original layout values, cached per row in the view's tag.
     */
    class AlarmViewHolder {
        RelativeLayout itemLayout;
        ImageView checkedIcon;
        TextView idText;
        TextView timeText;
        TextView eventText, statusText;
        int iconWidth, iconHeight;
        ImageView.ScaleType iconScaleType;

    }

}
