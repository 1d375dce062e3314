/*
 * Creates or edits one defence zone, using a header with name, delay time and message-push switch
 * above a list of sensors, actions and scenarios served by TimingAdapter. The launching intent
 * selects the mode: Func 1 with an Ordinal for a new zone, or Func 2 with a list position for an
 * edit. Both values go to DefenceItemPresenter, which fills the form and item list through
 * fillForm and setSelectableItems. Choosing sensors, actions, scenarios or push settings opens
 * fragments in frameLayoutReplace; each is created on first use, and the back key hides them one
 * at a time. Saving checks the form and passes the name and delay to the presenter.
 */
package com.smarthome.module.linkcenter.module.defence.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.smarthome.module.linkcenter.activity.SensorListSelectFragment;
import com.smarthome.module.linkcenter.entity.ScenarioOrdinal;
import com.smarthome.module.linkcenter.module.common.entity.BaseDevice;
import com.smarthome.module.linkcenter.module.common.module.msgpush.LinkCenterMsgPushFragment;
import com.smarthome.module.linkcenter.module.defence.presenter.DefenceItemPresenter;
import com.smarthome.module.linkcenter.module.scene.ui.SceneListSelectFragment;
import com.smarthome.module.linkcenter.module.smartbutton.ui.SmartLinkageDetailSettingActivity;
import com.smarthome.module.linkcenter.widget.LinkCenterLineView;
import com.smarthome.util.InputMethodUtils;
import com.smarthome.widget.CheckedImageView;
import com.smarthome.widget.TimeEditView;
import com.xm.xmsmarthome.R;

import java.util.List;

/**
 * 功能描述: 防区新建与编辑
 */
public class LinkCenterDefenceItemActivity extends BaseActivity<DefenceItemPresenter> {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * These header views are looked up by hand in initViews, since they sit in the adapter's
     * header rather than in the activity layout that ButterKnife binds.
     */
    TimeEditView delayTimeView;
    EditText nameEdit;
    TimingAdapter itemAdapter;
    private LinkCenterLineView msgPushLineView;
    private CheckedImageView msgCheckBox;
    /**
     * Each picker fragment is created on first use and then kept; later openings only show it
     * again.
     */
    private LinkCenterMsgPushFragment msgPushFragment;
    private SensorListSelectFragment sensorFragment;
    private LinkCenterAddActionFragment actionFragment;
    private SceneListSelectFragment sceneFragment;

    /**
     * New-zone launch: Func 1 plus the ordinal the new zone will use.
     */
    public static void startNewTask(Activity activity, int ordinal) {
        Intent starter = new Intent(activity, LinkCenterDefenceItemActivity.class);
        starter.putExtra("Ordinal", ordinal);
        starter.putExtra("Func", 1);
        activity.startActivity(starter);
    }

    /**
     * Edit launch: Func 2 plus the zone's position in the list screen, which calls startEdit with
     * that same position first.
     */
    public static void startEditTask(Activity activity, int position) {
        Intent starter = new Intent(activity, LinkCenterDefenceItemActivity.class);
        starter.putExtra("position", position);
        starter.putExtra("Func", 2);
        activity.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_title_recyclerview_okbtn;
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
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1));

        View header = LayoutInflater.from(this).inflate(R.layout.header_linkcenter_defence_item,
                mRecyclerView, false);
        ViewTranslator.translateView(header);
        itemAdapter = new TimingAdapter(header);

        itemAdapter.setTitleClickListener(typeClickListener);
        itemAdapter.setDeviceClickListener(deviceClickListener);

        mRecyclerView.setAdapter(itemAdapter);

        delayTimeView = (TimeEditView) header.findViewById(R.id.timeEditDelay);
        nameEdit = (EditText) header.findViewById(R.id.editDefenceName);
        msgPushLineView = (LinkCenterLineView) header.findViewById(R.id.lineViewMsgPush);
        msgPushLineView.setOnClickListener(this);
        msgCheckBox = (CheckedImageView) header.findViewById(R.id.checkedMsg);
        // The push switch starts unchecked until the presenter calls fillForm or
        // setMsgPushChecked.
        msgCheckBox.setChecked(false);
        msgCheckBox.setOnClickListener(this);

        // A missing Func falls back to 1, the new-zone mode; a missing Ordinal or position falls
        // back to -1.
        int func = getIntent().getIntExtra("Func", 1);
        int param;
        if (func == 1) {
            setTitle(FunSDK.TS("newTask"));
            param = getIntent().getIntExtra("Ordinal", -1);
        } else {
            setTitle(FunSDK.TS("updateTask"));
            param = getIntent().getIntExtra("position", -1);
        }

        // The presenter gets the mode and one parameter: the ordinal for Func 1, and the position
        // for any other Func.
        presenter = new DefenceItemPresenter(this, func, param);
    }

    public void fillForm(String name, int time, boolean msgPush) {
        if (name != null) {
            nameEdit.setText(name);
        }

        // The delay is always set, even when a null name leaves the old name text in place.
        delayTimeView.setTime(time);

        setMsgPushChecked(msgPush);
    }

    public void setSelectableItems(List devices, List<BaseDevice> watchers,
                                   List<ScenarioOrdinal> scenarios) {
        itemAdapter.setData(devices, watchers, scenarios);
    }

    public void setMsgPushChecked(boolean checked) {
        msgCheckBox.setChecked(checked);
    }

    public void refreshItemList() {
        if (itemAdapter != null) {
            itemAdapter.notifyDataSetChanged();
        }
    }

    @OnClick(R.id.btnOk)
    public void save(View v) {
        String defName = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(defName)) {
            nameEdit.requestFocus();
            showShortToast(FunSDK.TS("please_input_name"));
            return;
        }

        // The delay is read as text from TimeEditView and passed on unchanged.
        String delayTime = delayTimeView.getTime();

        // Alarm clearing runs before the checks below, so it happens even when a check rejects the
        // save; its flag is true when the push switch is off.
        presenter.clearAlarmIfNeeded(!msgCheckBox.isChecked());

        // A zone needs at least one enabled sensor, and also an enabled action or scenario unless
        // message push is on. For example, one sensor with push on and no action still saves.
        if (!itemAdapter.hasEnabledDevice()) {
            showShortToast(FunSDK.TS("please_select_sensor"));
        } else if (!itemAdapter.hasEnabledActionOrScenario() && !msgCheckBox.isChecked()) {
            showShortToast(FunSDK.TS("please_select_will_exec_operation"));
        } else {
            presenter.saveDefence(defName, delayTime);
        }
    }

    public void refreshList() {
        if (itemAdapter != null) {
            itemAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_btn1:
                finish();
                break;
            case R.id.lineViewMsgPush:
                showMsgPushFragment();
                break;
            case R.id.checkedMsg:
                // A checked switch turns off at once, but an unchecked one opens the push panel
                // instead of turning on; only setMsgPushChecked or fillForm set it checked.
                if (msgCheckBox.isChecked()) {
                    msgCheckBox.toggle();
                } else {
                    showMsgPushFragment();
                }
                break;
        }
    }

    /**
     * Maps the adapter's section-title index to a picker: 0 opens sensors, 1 actions and 2
     * scenarios; any other index does nothing.
     */
    private OnIndexSelectedListener typeClickListener = new OnIndexSelectedListener() {
        @Override
        public void onIndexSelected(int index) {
            switch (index) {
                case 0:
                    showSensorFragment();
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

    private void showMsgPushFragment() {
        // Keyboard and focus are cleared from the name and delay fields before the panel covers
        // the form.
        InputMethodUtils.hideSoftInput(nameEdit);
        nameEdit.clearFocus();
        delayTimeView.clearInputFocus();

        if (msgPushFragment == null) {
            msgPushFragment = new LinkCenterMsgPushFragment();
            // The presenter's alarm is passed only when the fragment is created; later openings
            // reuse that fragment and its state.
            msgPushFragment.setAlarm(presenter.getAlarm());
            startTransaction().add(R.id.frameLayoutReplace, msgPushFragment).commit();
        } else {
            startTransaction().show(msgPushFragment).commit();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes one visible panel in a fixed order (push, action, scene, sensor) and leaves
        // the screen only when none is visible. The push panel is hidden with a transaction; the
        // others use their own hide method.
        if (msgPushFragment != null && msgPushFragment.isVisible()) {
            startTransaction().hide(msgPushFragment).commit();
        } else if (actionFragment != null && actionFragment.isVisible()) {
            actionFragment.hide();
        } else if (sceneFragment != null && sceneFragment.isVisible()) {
            sceneFragment.hide();
        } else if (sensorFragment != null && sensorFragment.isVisible()) {
            sensorFragment.hide();
        } else {
            super.onBackPressed();
        }
    }

    private void showSensorFragment() {
        delayTimeView.clearInputFocus();

        if (sensorFragment == null) {
            sensorFragment = new SensorListSelectFragment();
            sensorFragment.setDevices(presenter.getSensorDevices(),
                    DeviceManager.getInstance().currentDevId);
            startTransaction().add(R.id.frameLayoutReplace, sensorFragment).commit();
        } else {
            // An existing sensor list is refreshed before it is shown again; the scene picker
            // below is shown without any refresh.
            sensorFragment.refreshList();
            startTransaction().show(sensorFragment).commit();
        }
    }

    private void showActionFragment() {
        delayTimeView.clearInputFocus();

        if (actionFragment == null) {
            actionFragment = new LinkCenterAddActionFragment();
            actionFragment.setData(presenter.getActionDevices(),
                    DeviceManager.getInstance().currentDevId);
            startTransaction().add(R.id.frameLayoutReplace, actionFragment).commit();
        } else {
            // As with sensors, the existing action list reloads its devices before being shown
            // again.
            actionFragment.refreshDevices();
            startTransaction().show(actionFragment).commit();
        }
    }

    private void showSceneFragment() {
        delayTimeView.clearInputFocus();

        if (sceneFragment == null) {
            sceneFragment = new SceneListSelectFragment();
            sceneFragment.setSelectedScenarios(presenter.getScenarioOrdinals());
            startTransaction().add(R.id.frameLayoutReplace, sceneFragment).commit();
        } else {
            startTransaction().show(sceneFragment).commit();
        }
    }

    private OnIndexSelectedListener deviceClickListener = new OnIndexSelectedListener() {
        @Override
        public void onIndexSelected(int position) {
            // resolveItem maps the adapter position to the presenter's item; when the presenter
            // reports that item's device list empty, nothing opens.
            if (presenter.isDeviceListEmpty(itemAdapter.resolveItem(position))) {
                return;
            }
            Intent intent = new Intent(LinkCenterDefenceItemActivity.this,
                    SmartLinkageDetailSettingActivity.class);
            // The position goes out with the device and comes back in the result, so
            // onActivityResult can resolve the same item; request code 2 is the one
            // onActivityResult checks.
            intent.putExtra("Data", presenter.getDevice(itemAdapter.resolveItem(position)));
            intent.putExtra("Position", position);
            startActivityForResult(intent, 2);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        InputMethodUtils.fixInputMethodManagerLeak(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 2, from deviceClickListener, is handled, and only the listed result
        // codes write the returned device back; any other code leaves the presenter's device
        // unchanged.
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
                case 114:
                case 115:
                    BaseDevice resultDevice = data.getParcelableExtra("Data");
                    // A missing Position defaults to 0, which is then resolved like any other
                    // adapter position.
                    int position = data.getIntExtra("Position", 0);
                    presenter.setDevice(resultDevice, itemAdapter.resolveItem(position));
                    break;
            }
        }
    }
}
