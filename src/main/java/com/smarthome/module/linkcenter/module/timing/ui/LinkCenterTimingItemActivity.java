/*
 * Form for creating or editing one timed task. It has a header row with name, run time, repeat
 * switch and weekdays, followed by rows of actions to run. Callers open it through
 * startAddActivity or startEditActivity, and the Func extra decides whether TimingItemPresenter
 * receives an ordinal or a list position. Time, day flags, enabled state and actions are passed to
 * the presenter by the time layout, week popup, repeat toggle, the four selection fragments and
 * the device detail screen. setFormData, setData, setWeekText and refreshAdapter are the hooks
 * that fill the form. save checks the header text and the actions before passing the name to
 * presenter.saveTiming.
 */
package com.smarthome.module.linkcenter.module.timing.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lib.FunSDK;
import com.mobile.myeye.data.DeviceManager;
import com.mobile.myeye.utils.TimeFormatUtils;
import com.mobile.myeye.utils.ViewTranslator;
import com.mobile.myeye.widget.DividerItemDecoration;
import com.smarthome.base.BaseActivity;
import com.smarthome.listener.OnIndexSelectedListener;
import com.smarthome.module.linkcenter.activity.DefenceListSelectFragment;
import com.smarthome.module.linkcenter.activity.LinkCenterAddActionFragment;
import com.smarthome.module.linkcenter.activity.LinkageListSelectFragment;
import com.smarthome.module.linkcenter.entity.DefenceOrdinal;
import com.smarthome.module.linkcenter.entity.LinkageOrdinal;
import com.smarthome.module.linkcenter.entity.ScenarioOrdinal;
import com.smarthome.module.linkcenter.module.common.entity.BaseDevice;
import com.smarthome.module.linkcenter.module.scene.ui.SceneListSelectFragment;
import com.smarthome.module.linkcenter.module.smartbutton.ui.SmartLinkageDetailSettingActivity;
import com.smarthome.module.linkcenter.module.timing.presenter.TimingItemPresenter;
import com.smarthome.util.InputMethodUtils;
import com.smarthome.widget.CheckedImageView;
import com.smarthome.widget.TimeSelectLayout;
import com.smarthome.widget.WeekSelectPopup;
import com.xm.xmsmarthome.R;

import java.util.List;

public class LinkCenterTimingItemActivity extends BaseActivity<TimingItemPresenter> implements WeekSelectPopup.OnWeekSelectListener,
        TimeSelectLayout.OnTimeSelectedListener {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Built in initViews with the inflated header as its header row. getItemIndex turns a clicked
     * row index into the index used by the presenter's action getters and setters.
     */
    TimingItemAdapter adapter;
    /**
     * These four views sit in the header row, not in the activity layout, so initViews finds them
     * on headerView instead of binding them with annotations.
     */
    EditText nameEdit;
    TextView mTxtExeTime;
    TextView weekText;
    CheckedImageView repeatCheck;
    @BindView(R.id.timeSelectLayout)
    TimeSelectLayout mTimeSelectLayout;

    /**
     * Each fragment is created on first use and then kept. Later opens only show it again, and
     * onBackPressed hides whichever one is visible.
     */
    private LinkCenterAddActionFragment addActionFragment;
    private SceneListSelectFragment sceneFragment;
    private DefenceListSelectFragment defenceFragment;
    private LinkageListSelectFragment linkageFragment;

    public static void startAddActivity(Activity activity, int ordinal) {
        // A negative ordinal is logged and no screen opens. Otherwise Func 1 marks add mode and
        // Ordinal carries the value for the new task.
        if (ordinal < 0) {
            Log.e("startActivityAdd", "ordinal Error");
            return;
        }
        Intent intent = new Intent(activity, LinkCenterTimingItemActivity.class);
        intent.putExtra("Func", 1);
        intent.putExtra("Ordinal", ordinal);
        activity.startActivity(intent);
    }

    public static void startEditActivity(Activity activity, int pos) {
        // A negative position is logged and dropped. Otherwise Func 2 marks edit mode and Position
        // carries the task's index in the list.
        if (pos < 0) {
            Log.e("startActivityEdit", "pos Error");
            return;
        }
        Intent intent = new Intent(activity, LinkCenterTimingItemActivity.class);
        intent.putExtra("Position", pos);
        intent.putExtra("Func", 2);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_linkcenter_timing_item;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        setTitleLeftButton(true, 0);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // Inflated with the RecyclerView as parent but not attached, so it gets matching layout
        // params while the adapter decides where to place it.
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_linkcenter_timing_item, mRecyclerView, false);
        ViewTranslator.translateView(headerView);
        adapter = new TimingItemAdapter(headerView);
        adapter.setOnTypeClickListener(typeClickListener);
        adapter.setOnDeviceClickListener(deviceClickListener);
        mRecyclerView.setAdapter(adapter);
        nameEdit = (EditText) headerView.findViewById(R.id.editTxtName);
        mTxtExeTime = (TextView) headerView.findViewById(R.id.txtExeTime);
        // The header views use the activity as their click handler, so their taps arrive in
        // onClick below.
        mTxtExeTime.setOnClickListener(this);
        weekText = (TextView) headerView.findViewById(R.id.txtWeek);
        weekText.setOnClickListener(this);
        repeatCheck = (CheckedImageView) headerView.findViewById(R.id.checkedImgRepeat);
        // Repeat starts checked; setFormData can overwrite it later.
        repeatCheck.setChecked(true);
        repeatCheck.setOnClickListener(this);
        mTimeSelectLayout.setOnTimeSelectedListener(this);
        // Func 1 adds a new task at the given ordinal, Func 2 edits the task at the given position
        int func = getIntent().getIntExtra("Func", 1);
        // If Func is neither 1 nor 2, index stays -1. A missing Func defaults to 1, so an intent
        // with no extras opens add mode with ordinal -1, and the presenter receives exactly those
        // values.
        int index = -1;
        if (func == 1) {
            setTitle(FunSDK.TS("newTask"));
            index = getIntent().getIntExtra("Ordinal", -1);
        } else if (func == 2) {
            setTitle(FunSDK.TS("updateTask"));
            index = getIntent().getIntExtra("Position", -1);
        }
        // Created after every view and listener has been set up, so a presenter that fills the
        // form straight away finds no null fields.
        presenter = new TimingItemPresenter(this, func, index);
    }

    /**
     * Replaces all four header values at once. The week text is only a display string; the day
     * flags stay in the presenter.
     */
    public void setFormData(String name, String exeTime, boolean repeat, String week) {
        nameEdit.setText(name);
        mTxtExeTime.setText(exeTime);
        repeatCheck.setChecked(repeat);
        weekText.setText(week);
    }

    public void setData(List<BaseDevice> actionItems, List<ScenarioOrdinal> scenarioOrdinals,
                        List<DefenceOrdinal> defenceOrdinals, List<LinkageOrdinal> linkageOrdinals) {
        // The four lists go straight to the adapter. The call is ignored only if the adapter has
        // not yet been built.
        if (adapter != null) {
            adapter.setData(actionItems, scenarioOrdinals, defenceOrdinals, linkageOrdinals);
        }
    }

    public void setWeekText(String text) {
        weekText.setText(text);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtExeTime:
                // The picker opens at the presenter's stored start time. Each header branch hides
                // the keyboard from the name field, because the tap moves focus away from it.
                mTimeSelectLayout.show(presenter.getTimeStart());
                InputMethodUtils.hideSoftInput(nameEdit);
                break;
            case R.id.txtWeek:
                // A new popup is built on every tap from the presenter's current day flags. The
                // user's choice comes back through onWeekSelected.
                WeekSelectPopup popup = new WeekSelectPopup(this, presenter.getDayFlags());
                popup.showAtLocation(mRecyclerView, Gravity.BOTTOM, 0, 0);
                popup.setSelectListener(this);
                InputMethodUtils.hideSoftInput(nameEdit);
                break;
            case R.id.checkedImgRepeat:
                // The icon is toggled by hand and its new state is pushed to the presenter, which
                // keeps the two in step.
                repeatCheck.toggle();
                presenter.setEnabled(repeatCheck.isChecked());
                InputMethodUtils.hideSoftInput(nameEdit);
                break;
            case R.id.title_btn1:
                finish();
                break;
            default:
                break;
        }
    }


    @OnClick(R.id.btnOk)
    public void save(View v) {
        // The checks run in order and stop at the first failure: empty trimmed name, empty time
        // text, empty week text, then no enabled action. For example, a name made only of spaces
        // trims to empty, so the name prompt shows and the keyboard reopens on the field.
        String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showShortToast(FunSDK.TS("please_input_name"));
            nameEdit.requestFocus();
            InputMethodUtils.showSoftInput(nameEdit);
        } else if (TextUtils.isEmpty(mTxtExeTime.getText().toString().trim())) {
            showShortToast(FunSDK.TS("please_select_time"));
            // performClick goes through onClick, so a missing time opens the picker and a missing
            // week opens the popup.
            mTxtExeTime.performClick();
        } else if (TextUtils.isEmpty(weekText.getText().toString().trim())) {
            showShortToast(FunSDK.TS("please_select_week"));
            weekText.performClick();
        } else if (!adapter.hasEnabledItem()) {
            showShortToast(FunSDK.TS("please_select_will_exec_operation"));
            mRecyclerView.smoothScrollToPosition(7);
        } else {
            // Only the name is passed here. Time, day flags and enabled state were already given
            // to the presenter by the callbacks in this class.
            presenter.saveTiming(name);
        }
    }

    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Maps the adapter's type row index to a picker: 0 opens device actions, 1 scenes, 2 defences
     * and 3 linkages. Any other index does nothing.
     */
    public OnIndexSelectedListener typeClickListener = new OnIndexSelectedListener() {
        @Override
        public void onIndexSelected(int index) {
            switch (index) {
                case 0:
                    showAddActionFragment();
                    break;
                case 1:
                    showSceneFragment();
                    break;
                case 2:
                    showDefenceFragment();
                    break;
                case 3:
                    showLinkageFragment();
                    break;
                default:
                    break;
            }
        }
    };

    private OnIndexSelectedListener deviceClickListener = new OnIndexSelectedListener() {
        @Override
        public void onIndexSelected(int index) {
            Intent intent = new Intent(LinkCenterTimingItemActivity.this, SmartLinkageDetailSettingActivity.class);
            // Data carries the presenter's item at the mapped index. Position carries the raw
            // adapter index, so onActivityResult can map it the same way on return.
            intent.putExtra("Data", presenter.getActionItem(adapter.getItemIndex(index)));
            intent.putExtra("Position", index);
            startActivityForResult(intent, 2);
        }
    };

    @Override
    public void onTimeSelected(int hour, int minute) {
        presenter.setTimeStart(hour, minute);
        // The presenter keeps the numeric time, while the label shows the formatted text. save
        // checks that label, not the presenter.
        mTxtExeTime.setText(TimeFormatUtils.formatTime(hour, minute));
    }

    @Override
    public void onWeekSelected(boolean[] weeks) {
        // Only the presenter is updated here. weekText, which save checks, changes only when
        // setWeekText is called.
        presenter.setDayFlags(weeks);
    }

    private void showAddActionFragment() {
        if (addActionFragment == null) {
            addActionFragment = new LinkCenterAddActionFragment();
            // The presenter's action list and the current device id are handed over only when the
            // fragment is created. Later opens call refreshDevices instead.
            addActionFragment.setData(presenter.getActionItems(), DeviceManager.getInstance().currentDevId);
            startTransaction().add(R.id.frameLayoutReplace, addActionFragment).commit();
        } else {
            addActionFragment.refreshDevices();
            startTransaction().show(addActionFragment).commit();
        }
    }

    private void showSceneFragment() {
        if (sceneFragment == null) {
            sceneFragment = new SceneListSelectFragment();
            // The selected items are passed only on first creation; later opens show the same
            // instance with whatever state it kept.
            sceneFragment.setSelectedScenarios(presenter.getScenarioOrdinals());
            startTransaction().add(R.id.frameLayoutReplace, sceneFragment).commit();
        } else {
            startTransaction().show(sceneFragment).commit();
        }
    }

    private void showDefenceFragment() {
        if (defenceFragment == null) {
            defenceFragment = new DefenceListSelectFragment();
            defenceFragment.setSelectedDefences(presenter.getDefenceOrdinals());
            startTransaction().add(R.id.frameLayoutReplace, defenceFragment).commit();
        } else {
            startTransaction().show(defenceFragment).commit();
        }
    }

    private void showLinkageFragment() {
        if (linkageFragment == null) {
            linkageFragment = new LinkageListSelectFragment();
            linkageFragment.setSelectedOrdinals(presenter.getLinkageOrdinals());
            startTransaction().add(R.id.frameLayoutReplace, linkageFragment).commit();
        } else {
            startTransaction().show(linkageFragment).commit();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the first visible layer in this order: add-action, scene, defence and
        // linkage fragments, then the time picker. The default back handling runs only when none
        // of them is open.
        if (addActionFragment != null && addActionFragment.isVisible()) {
            addActionFragment.hide();
        } else if (sceneFragment != null && sceneFragment.isVisible()) {
            sceneFragment.hide();
        } else if (defenceFragment != null && defenceFragment.isVisible()) {
            defenceFragment.hide();
        } else if (linkageFragment != null && linkageFragment.isVisible()) {
            linkageFragment.hide();
        } else if (mTimeSelectLayout.isShowing()) {
            mTimeSelectLayout.hide();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        InputMethodUtils.fixInputMethodManagerLeak(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 is the device detail screen started by deviceClickListener.
        if (requestCode == 2) {
            // result codes of the device detail settings that carry an edited device
            switch (resultCode) {
                case 1:
                case 2:
                case 4:
                case 100:
                case 101:
                case 102:
                case 103:
                case 104:
                case 105:
                    // Position falls back to 0 if absent. It is mapped through getItemIndex, the
                    // same mapping used when the screen opened, so the edited device replaces the
                    // item it came from.
                    presenter.setActionItem((BaseDevice) data.getParcelableExtra("Data"), adapter.getItemIndex(data.getIntExtra("Position", 0)));
                    break;
                default:
                    break;
            }
        }
    }
}
