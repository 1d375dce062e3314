/*
 * Edits one linkage, either a new one or an existing one: its name, timeout, conditions, actions,
 * scenes and optional message push. The "func" extra picks the mode (1 adds at the given
 * "Ordinal", 2 edits at the given "position"), and LinkageEditPresenter receives it and fills the
 * screen through setBaseInfo, setDeviceData, showOption and setMsgChecked. Each picker sub-screen
 * is a fragment added once into frameLayoutReplace and afterwards only shown or hidden. Back
 * closes whichever popup or fragment is open before it leaves the screen. Tapping a filled device
 * row opens a detail screen for result, and the edited device comes back through onActivityResult
 * to presenter.setDevice.
 */
package com.smarthome.module.linkcenter.module.linkage.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lib.FunSDK;
import com.mobile.myeye.data.DeviceManager;
import com.mobile.myeye.utils.ViewTranslator;
import com.mobile.myeye.widget.DividerItemDecoration;
import com.smarthome.base.BaseActivity;
import com.smarthome.listener.OnIndexSelectedListener;
import com.smarthome.module.linkcenter.activity.LinkCenterAddActionFragment;
import com.smarthome.module.linkcenter.activity.LinkCenterAddConditionFragment;
import com.smarthome.module.linkcenter.entity.ScenarioOrdinal;
import com.smarthome.module.linkcenter.module.common.entity.BaseDevice;
import com.smarthome.module.linkcenter.module.common.module.msgpush.LinkCenterMsgPushFragment;
import com.smarthome.module.linkcenter.module.linkage.edit.LinkageEditPresenter;
import com.smarthome.module.linkcenter.module.scene.ui.SceneListSelectFragment;
import com.smarthome.module.linkcenter.module.smartbutton.ui.SmartLinkageDetailSettingActivity;
import com.smarthome.module.linkcenter.widget.LinkCenterLineView;
import com.smarthome.module.linkcenter.widget.PopList;
import com.smarthome.util.InputMethodUtils;
import com.smarthome.widget.CheckedImageView;
import com.smarthome.widget.TimeEditView;
import com.xm.xmsmarthome.R;

import java.util.List;

public class LinkCenterLinkageItemActivity extends BaseActivity<LinkageEditPresenter> implements PopList.OnItemSelectListener {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Holds the separately inflated header together with the condition, action and scene rows.
     * showOption and resolveSection depend on how it lays out rows.
     */
    LinkageTimingAdapter adapter;

    /**
     * These are looked up inside the header rather than bound by Butter Knife, because the header
     * is not part of the activity's view tree when binding runs.
     */
    EditText nameEdit;
    TimeEditView timeEditView;
    private LinkCenterLineView msgLineView;
    private CheckedImageView checkedMsg;

    private LinkCenterAddConditionFragment addConditionFragment;
    private LinkCenterAddActionFragment addActionFragment;
    private SceneListSelectFragment sceneListFragment;
    private LinkCenterMsgPushFragment msgPushFragment;
    private PopList popList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_linkcenter_linkage_item;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initView();
    }


    private void initView() {

        setTitleLeftButton(true, 0);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL));
        // The recycler view is passed as parent only for layout parameters. With attach set to
        // false, the adapter decides where the header goes.
        View header = LayoutInflater.from(this)
            .inflate(R.layout.header_linkcenter_linkage_item, mRecyclerView, false);
        ViewTranslator.translateView(header);
        adapter = new LinkageTimingAdapter(header);
        mRecyclerView.setAdapter(adapter);
        adapter.setAddClickListener(addItemListener);
        adapter.setLineClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built once and reused. The anchor and the selected entry are set again on every
                // open, so the popup always shows the presenter's current and/or choice.
                if (popList == null) {
                    popList = new PopList(LinkCenterLinkageItemActivity.this);
                    popList.setOptionDatas(conditionOptions);
                    popList.setOnPopListSelectListener(LinkCenterLinkageItemActivity.this);
                }
                popList.setAnchorView(v);
                popList.setSelectItemPositon(presenter.getAndOrIndex());
                popList.show();
            }
        });
        adapter.setItemClickListener(itemClickListener);

        nameEdit = (EditText) header.findViewById(R.id.editTxtName);
        timeEditView = (TimeEditView) header.findViewById(R.id.timeEditView);
        msgLineView = (LinkCenterLineView) header.findViewById(R.id.msgLineView);
        msgLineView.setOnClickListener(this);
        checkedMsg = (CheckedImageView) header.findViewById(R.id.checkedMsg);
        // Starts unchecked, and setBaseInfo or setMsgChecked set the real state later.
        checkedMsg.setChecked(false);
        checkedMsg.setOnClickListener(this);
        // A missing extra counts as add mode. Any value other than 1 or 2 leaves the title unset
        // and gives the presenter an index of -1.
        int func = getIntent().getIntExtra("func", 1);
        int index = -1;
        switch (func) {
            case 1:
                setTitle(FunSDK.TS("newTask"));
                index = getIntent().getIntExtra("Ordinal", -1);
                break;
            case 2:
                setTitle(FunSDK.TS("updateTask"));
                index = getIntent().getIntExtra("position", -1);
                break;
        }
        // The presenter is created last, so any callback it makes into setBaseInfo, setMsgChecked
        // or setDeviceData finds the header views already set.
        presenter = new LinkageEditPresenter(this, func, index);
    }

    public static void startAddActivity(Activity activity, int ordinal) {
        // Stops a negative ordinal from opening an add screen with no valid slot.
        if (ordinal < 0) {
            Log.e("startActivityAdd", "ordinal Error");
            return;
        }
        Intent intent = new Intent(activity, LinkCenterLinkageItemActivity.class);
        intent.putExtra("func", 1);
        intent.putExtra("Ordinal", ordinal);
        activity.startActivity(intent);
    }

    public static void startEditActivity(Activity activity, int position) {
        if (position < 0) {
            Log.e("startActivityEdit", "pos Error");
            return;
        }
        Intent intent = new Intent(activity, LinkCenterLinkageItemActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("func", 2);
        activity.startActivity(intent);
    }

    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Fills the header in one call. The timeout int is handed directly to the time editor.
     */
    public void setBaseInfo(String name, int timeout, boolean msgChecked) {
        nameEdit.setText(name);
        timeEditView.setTime(timeout);
        setMsgChecked(msgChecked);
    }

    public void setDeviceData(List<BaseDevice> events, List<BaseDevice> actions, List<ScenarioOrdinal> scenarios) {
        if (adapter != null) {
            adapter.setData(events, actions, scenarios);
        }
    }

    public void setMsgChecked(boolean isChecked) {
        checkedMsg.setChecked(isChecked);
    }


    @Override
    public void onClick(View v) {
        // The message check box can only be unchecked by tapping it. Tapping it while unchecked
        // opens the message push fragment instead, so it becomes checked only through
        // setMsgChecked.
        switch (v.getId()) {
            case R.id.title_btn1:
                finish();
                break;

            case R.id.msgLineView:
                showMsgPushFragment();
                break;

            case R.id.checkedMsg:
                if (checkedMsg.isChecked()) {
                    checkedMsg.toggle();
                } else {
                    showMsgPushFragment();
                }
                break;
        }
    }

    private void showMsgPushFragment() {
        // The keyboard is hidden and both inputs lose focus first, so the overlay does not open
        // with the keyboard still up.
        InputMethodUtils.hideSoftInput(nameEdit);
        nameEdit.clearFocus();
        timeEditView.clearInputFocus();
        if (msgPushFragment == null) {
            msgPushFragment = new LinkCenterMsgPushFragment();
            // The presenter's alarm is handed over only when the fragment is created. Later opens
            // show the same fragment instance again.
            msgPushFragment.setAlarm(presenter.getAlarm());
            startTransaction().add(R.id.frameLayoutReplace, msgPushFragment).commit();
        } else {
            startTransaction().show(msgPushFragment).commit();
        }
    }

    @OnClick({R.id.btnOk})
    public void save(View view) {
        String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showShortToast(FunSDK.TS("please_input_name"));
            nameEdit.requestFocus();
            return;
        }

        // An empty timeout field saves as 0. Text that is not a number makes parseInt throw
        // NumberFormatException.
        int timeout = TextUtils.isEmpty(timeEditView.getTime()) ? 0 : Integer.parseInt(timeEditView.getTime());

        // This runs before the condition and action checks, so it takes effect even when one of
        // those checks stops the save. It passes true when the message box is unchecked.
        presenter.clearAlarmIfNeeded(checkedMsg.isChecked() ? false : true);

        if (!adapter.hasEnabledConditions()) {
            showShortToast(FunSDK.TS("please_select_condition"));
            return;
        }

        // Something must happen when the linkage fires: an enabled action, an enabled scene, or a
        // checked message push.
        if (!adapter.hasEnabledActionsOrScenes() && !checkedMsg.isChecked()) {
            showShortToast(FunSDK.TS("please_select_will_exec_operation"));
            return;
        }

        presenter.saveLinkage(name, timeout);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 is the one itemClickListener uses. For any listed result code, the
        // returned "Data" device is stored in the section that resolveSection maps the raw
        // "Position" to, with 0 when it is missing. Other result codes are ignored.
        if (requestCode == 2) {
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
                case 110:
                case 111:
                case 112:
                case 113:
                case 114:
                case 115:
                    presenter.setDevice((BaseDevice) data.getParcelableExtra("Data"),
                        adapter.resolveSection(data.getIntExtra("Position", 0)));
                    break;
            }
        }
    }

    /////////////////////////////////  Add  /////////////////////////////////////////////
    private OnIndexSelectedListener addItemListener = new OnIndexSelectedListener() {
        @Override
        public void onIndexSelected(int index) {
            // Index 0 opens the condition picker, 1 the action picker and 2 the scene picker. Any
            // other index does nothing.
            switch (index) {

                case 0:
                    showConditionFragment();
                    break;
                case 1:
                    showActionFragment();
                    break;
                case 2:
                    showSceneFragment();
                    break;

            }
        }
    };

    private OnIndexSelectedListener itemClickListener = new OnIndexSelectedListener() {
        @Override
        public void onIndexSelected(int index) {
            // Empty slots open nothing. The raw row index is sent as "Position" and resolved to a
            // section again when the result comes back.
            if (!presenter.isDeviceSlotEmpty(adapter.resolveSection(index))) {
                Intent intent = new Intent(LinkCenterLinkageItemActivity.this,
                    SmartLinkageDetailSettingActivity.class);
                intent.putExtra("Data", presenter.getDevice(adapter.resolveSection(index)));
                intent.putExtra("Position", index);
                startActivityForResult(intent, 2);
            }
        }
    };

    /**
     * Built while the activity is constructed. Array index 0 means all conditions and 1 means any
     * condition, matching the and/or index used by the popup and by showOption.
     */
    private String[] conditionOptions = {
        FunSDK.TS("meet_all_conditions"),
        FunSDK.TS("meet_any_of_the_conditions")
    };

    /**
     * The first open passes the presenter's event devices and the current device id. Later opens
     * only call refreshDevices before showing the fragment again.
     */
    private void showConditionFragment() {
        timeEditView.clearInputFocus();
        if (addConditionFragment == null) {
            addConditionFragment = new LinkCenterAddConditionFragment();
            addConditionFragment.setDeviceData(presenter.getEventDevices(), DeviceManager.getInstance().currentDevId);
            startTransaction().add(R.id.frameLayoutReplace, addConditionFragment).commit();
        } else {
            addConditionFragment.refreshDevices();
            startTransaction().show(addConditionFragment).commit();
        }
    }

    private void showActionFragment() {
        timeEditView.clearInputFocus();
        if (addActionFragment == null) {
            addActionFragment = new LinkCenterAddActionFragment();
            addActionFragment.setData(presenter.getActionDevices(), DeviceManager.getInstance().currentDevId);
            startTransaction().add(R.id.frameLayoutReplace, addActionFragment).commit();
        } else {
            addActionFragment.refreshDevices();
            startTransaction().show(addActionFragment).commit();
        }
    }

    private void showSceneFragment() {
        timeEditView.clearInputFocus();
        // Unlike the other two pickers, the scene list is not refreshed when it is shown again.
        if (sceneListFragment == null) {
            sceneListFragment = new SceneListSelectFragment();
            sceneListFragment.setSelectedScenarios(presenter.getScenarioOrdinals());
            startTransaction().add(R.id.frameLayoutReplace, sceneListFragment).commit();
        } else {
            startTransaction().show(sceneListFragment).commit();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes one layer at a time, in this order: popup, condition picker, action picker,
        // scene picker, message push, and only then the screen.
        if (popList != null && popList.isShowing()) {
            popList.dismiss();
            return;
        }

        if (addConditionFragment != null && addConditionFragment.isVisible()) {
            addConditionFragment.hide();
            return;
        }

        if (addActionFragment != null && addActionFragment.isVisible()) {
            addActionFragment.hide();
            return;
        }

        if (sceneListFragment != null && sceneListFragment.isVisible()) {
            sceneListFragment.hide();
            return;
        }

        if (msgPushFragment != null && msgPushFragment.isVisible()) {
            // The message push fragment is hidden with a transaction here, while the other
            // fragments close themselves through hide().
            getSupportFragmentManager().beginTransaction().hide(msgPushFragment).commit();
            return;
        }

        super.onBackPressed();
    }

    @Override
    public void onItemSelected(int index) {
        presenter.setAndOrIndex(index);
        showOption(index);
    }

    public void showOption(int andOrIndex) {
        // For example, index 1 gives the "meet_any_of_the_conditions" text. Adapter position 1 is
        // taken to be the condition title row, and an index outside 0..1 throws
        // ArrayIndexOutOfBoundsException.
        adapter.setConditionTitle(conditionOptions[andOrIndex]);
        adapter.notifyItemChanged(1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        InputMethodUtils.fixInputMethodManagerLeak(this);
    }
}
