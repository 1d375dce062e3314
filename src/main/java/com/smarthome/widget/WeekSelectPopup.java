/*
 * A weekday picker popup. It lists one row per position with a switch icon and tracks the choices
 * in the ListView's single or multiple choice mode, seeded from a list of Booleans. The confirm
 * button reports the checked state of each row to the listener as a seven-entry array, and both
 * buttons dismiss the popup. The activity window is dimmed when the popup is constructed and each
 * time it is shown, and dismissing restores it.
 */
package com.smarthome.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.mobile.myeye.utils.DateTimeUtils;
import com.mobile.myeye.utils.ViewTranslator;
import com.smarthome.module.scenelamp.adapter.CommonViewHolder;
import com.smarthome.module.scenelamp.adapter.SimpleListAdapter;
import com.xm.xmsmarthome.R;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 定时任务选择星期的POP
 */
public class WeekSelectPopup extends PopupWindow implements android.view.View.OnClickListener, android.widget.PopupWindow.OnDismissListener {

    /**
     * Chosen at construction. It sets the ListView choice mode and how a tap refreshes the icons.
     */
    private boolean singleChoice;
    /**
     * Held weakly so the popup does not keep the activity alive.
     */
    private WeakReference<Activity> activityRef;
    /**
     * convert does not read the item's Boolean. Each icon comes from the ListView's checked state.
     */
    private SimpleListAdapter<Boolean> adapter;
    private ListView mListView;
    private OnWeekSelectListener selectListener;

    public interface OnWeekSelectListener {
        /**
         * 星期的选择回调
         *
         * @param checkedPositions 当前对应位置是否被checked
         */
        void onWeekSelected(boolean[] checkedPositions);
    }

    public WeekSelectPopup(Activity activity, List<Boolean> checkedPositions) {
        this(activity, checkedPositions, false);
    }

    /**
     * @param singleChoice 是否单项选择
     */
    public WeekSelectPopup(Activity activity, List<Boolean> checkedPositions, boolean singleChoice) {
        // Full screen width and 60% of screen height, from the system display metrics, and
        // focusable. A 1080×1920 screen gives 1080×1152.
        super(LayoutInflater.from(activity)
                        .inflate(R.layout.popup_week_select, null), android.content.res.Resources
                        .getSystem().getDisplayMetrics().widthPixels,
                (int) (android.content.res.Resources
                        .getSystem().getDisplayMetrics().heightPixels * 0.6), true);
        this.singleChoice = singleChoice;
        activityRef = new WeakReference<Activity>(activity);
        // All setup depends on the activity still being reachable. Without it the popup has no
        // button or dismiss handling.
        if (activityRef.get() != null) {
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            styleWindow(getContentView());
            setupList(checkedPositions);
            setOnDismissListener(this);
        }
    }

    private void setupList(final List<Boolean> checkedPositions) {
        getContentView().findViewById(R.id.tv_sure).setOnClickListener(this);
        getContentView().findViewById(R.id.tv_cancel).setOnClickListener(this);
        mListView = (ListView) getContentView().findViewById(R.id.listView);
        adapter = new SimpleListAdapter<Boolean>(activityRef.get(),
                checkedPositions, R.layout.adapter_taskdateselect_mult_item) {
            @Override
            public void convert(CommonViewHolder helper, Boolean item, int position) {
                ImageView iv_switch = (ImageView) helper.getView(R.id.iv_switch);
                // Rows are recycled, so each bind re-tags the row with its current position. The
                // multiple-choice click handler looks rows up by this tag.
                iv_switch.setTag("switch:"+position);
                updateSwitchIcon(iv_switch, position);
                // Names come from DateTimeUtils.weekdayNames by row position, so the list must not
                // have more rows than that array.
                helper.setText(R.id.tv_week, DateTimeUtils.weekdayNames[position]);
            }
        };
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In single mode a tap also unchecks the previous row, so every visible row is
                // rebound. In multiple mode only the tapped row changes, so just its icon is
                // updated.
                if (singleChoice) {
                    adapter.notifyDataSetChanged();// 单选模式 notify一下
                } else {
                    ImageView iv_switch = (ImageView) mListView.findViewWithTag("switch:"+position);
                    // The row is not found when it is off screen. It gets the right icon when it
                    // is bound again.
                    if (iv_switch != null) updateSwitchIcon(iv_switch, position);
                }
            }
        });
        mListView.setAdapter(adapter);
        if (singleChoice) mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        else mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // Runs after setAdapter so the checks apply to the new rows. In single mode each true
        // entry replaces the previous check, so the last true one wins.
        if (checkedPositions != null && !checkedPositions.isEmpty())
            for (int i = 0; i < checkedPositions.size(); i++)
                mListView.setItemChecked(i, checkedPositions.get(i));
    }

    private void updateSwitchIcon(ImageView iv_switch, int position) {
        if (mListView.isItemChecked(position))
            iv_switch.setImageResource(R.drawable.smartlight_timingtask_on);
        else iv_switch.setImageResource(R.drawable.smartlight_timingtask_off);
    }

    private void styleWindow(View contentView) {
        ViewTranslator.translateViewGroup((ViewGroup) contentView);
        // 设置弹出窗体的动画效果
        setAnimationStyle(R.style.mypopwindow_anim_style);
        setOutsideTouchable(true);
        // 触摸其他区域使弹出框关闭
        setBackgroundDrawable(new ColorDrawable(0x00ffffff));
        setFocusable(true);
        // 修改背景颜色变暗
        applyDim();
    }

    @Override
    public void onDismiss() {
        // Undoes applyDim and sets the window opacity back to full.
        if (activityRef.get() != null) {
            // 取消掉背景颜色变暗
            activityRef.get().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams layoutParams = activityRef.get().getWindow().getAttributes();
            layoutParams.alpha = 1.0f;
            layoutParams.dimAmount = 1.0f;
            activityRef.get().getWindow().setAttributes(layoutParams);
            // The listener is released here, so nothing is reported after dismissal.
            selectListener = null;
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        applyDim();
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        applyDim();
        super.showAsDropDown(anchor, xoff, yoff);
    }

    private void applyDim() {
        Activity activity = activityRef.get();
        if (activity == null) return;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        // Alpha makes the whole activity window 40% opaque. dimAmount is the dim strength applied
        // under FLAG_DIM_BEHIND.
        layoutParams.alpha = 0.4f;
        layoutParams.dimAmount = 0.4f;
        activity.getWindow().setAttributes(layoutParams);
    }

    public void setSelectListener(OnWeekSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button reports. Every click handled here, including cancel, then
        // dismisses the popup, which runs onDismiss.
        int id = v.getId();
        if (id == R.id.tv_sure) {
            if (selectListener != null) {
                // The result always has 7 entries. Only indices below the item count are read;
                // the rest stay false.
                boolean[] checkedPositions = new boolean[7];
                int count = Math.min(mListView.getCount(), checkedPositions.length);
                for (int i = 0; i < count; i++)
                    checkedPositions[i] = mListView.isItemChecked(i);
                selectListener.onWeekSelected(checkedPositions);
            }
        }
        dismiss();
    }

}
