/*
 * Edits one linkage and covers both adding and changing it. A RecyclerView shows a header with the
 * delay editor and the message checkbox, then rows grouped into section 1 for events and section 2
 * for actions. All data lives in LinkageItemPresenter: this fragment reads and writes it through
 * the presenter, and the presenter pushes values back through setData and refreshAdapter. The
 * event, add-action and message-push editors are child fragments placed in frameLayoutReplace.
 * Each is added once and afterwards only shown or hidden, and hideIfVisible closes them one layer
 * at a time. createFragmentView binds the views and builds the adapter before it creates the
 * presenter.
 */
package com.smarthome.module.linkcenter.module.envirsensor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lib.FunSDK;
import com.mobile.myeye.data.DeviceManager;
import com.mobile.myeye.utils.ViewTranslator;
import com.mobile.myeye.widget.DividerItemDecoration;
import com.smarthome.base.BaseFragment;
import com.smarthome.listener.IntPairFilter;
import com.smarthome.listener.OnIndexSelectedListener;
import com.smarthome.listener.OnIntPairListener;
import com.smarthome.module.linkcenter.activity.LinkCenterAddActionFragment;
import com.smarthome.module.linkcenter.module.common.entity.BaseDevice;
import com.smarthome.module.linkcenter.module.common.module.msgpush.LinkCenterMsgPushFragment;
import com.smarthome.module.linkcenter.module.envirsensor.presenter.LinkageItemPresenter;
import com.smarthome.module.linkcenter.module.envirsensor.entity.EnvirEvent;
import com.smarthome.module.linkcenter.module.smartbutton.ui.SmartLinkageDetailSettingActivity;
import com.smarthome.module.linkcenter.widget.LinkCenterBottomDelView;
import com.smarthome.module.linkcenter.widget.LinkCenterLineView;
import com.smarthome.widget.CheckedImageView;
import com.smarthome.widget.TimeEditView;
import com.xm.xmsmarthome.R;

import java.util.List;

/**
 * 添加或修改联动
 */
public class LinkageItemFragment extends BaseFragment<LinkageItemPresenter> {
    /**
     * These three fields are filled by ButterKnife.bind in createFragmentView and are null before
     * that call.
     */
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.btnOk)
    Button mBtnOk;
    @BindView(R.id.bottomDelView)
    LinkCenterBottomDelView mBottomDelView;

    /**
     * These are header views, looked up in initViews. They stay null until then, and save and
     * isMsgChecked check for that.
     */
    public TimeEditView delayEdit;
    public CheckedImageView msgCheckBox;
    public LinkCenterLineView msgPushView;
    private EnvirTimingAdapter adapter;
    /**
     * The three child editors are created on first use and then reused, so each one keeps its own
     * state between openings.
     */
    private LinkageEventFragment eventFragment;
    private LinkCenterAddActionFragment addActionFragment;
    private LinkCenterMsgPushFragment msgPushFragment;

    /**
     * Both strings go into the fragment arguments, which is where initPresenter reads them, under
     * the keys "SubSN" and "DevName". A fragment built without this factory has no arguments, and
     * initPresenter would fail on it.
     */
    public static LinkageItemFragment newInstance(String subSN, String devName) {
        Bundle bundle = new Bundle();
        bundle.putString("SubSN", subSN);
        bundle.putString("DevName", devName);
        LinkageItemFragment fragment = new LinkageItemFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View createFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayout = inflater.inflate(R.layout.layout_title_recyclerview_okbtn_dele, null);
        // Binding has to happen before initViews, because initViews dereferences mRecyclerView,
        // mBtnOk and mBottomDelView.
        ButterKnife.bind(this, mLayout);
        initViews();
        initPresenter();
        return mLayout;
    }

    private void initPresenter() {
        // The presenter is tied to whatever device is current in DeviceManager at creation time,
        // plus the sub-device serial from the arguments.
        presenter = new LinkageItemPresenter(this, DeviceManager.getInstance().currentDevId, getArguments().getString("SubSN"));
        presenter.setDevName(getArguments().getString("DevName"));
    }

    private void initViews() {
        setTitle(FunSDK.TS("linkage_setting"));
        setTitleLeftButton(true, 0);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));

        // The header is inflated against the list, so it gets list layout params, but it is not
        // attached (false). The adapter owns it as its header row.
        View headView = LayoutInflater.from(mRecyclerView.getContext()).inflate(R.layout.item_envirsensor_fix, mRecyclerView, false);
        ViewTranslator.translateView(headView);
        adapter = new EnvirTimingAdapter(headView);
        mRecyclerView.setAdapter(adapter);

        // The fragment itself is the click listener for these views. Their ids are the cases
        // handled in onViewClicked.
        mBtnOk.setOnClickListener(this);
        adapter.setAddClickListener(addActionListener);
        adapter.setItemClickListener(itemClickListener);
        adapter.setItemLongClickListener(itemLongClickListener);
        mBottomDelView.setOnClickListener(this);

        // The header views are found inside headView, not inside mLayout, because they belong to
        // the adapter's header row.
        delayEdit = headView.findViewById(R.id.timeEditDelay);
        msgCheckBox = headView.findViewById(R.id.checkedMsg);
        msgPushView = headView.findViewById(R.id.lineViewMsgPush);
        msgCheckBox.setOnClickListener(this);
        msgPushView.setOnClickListener(this);
    }

    /**
     * Fills the header first and then hands both lists to the adapter. A full refresh follows,
     * because the event and action sections can both change size.
     */
    public void setData(List<EnvirEvent> events, int delay, boolean msgEnabled, List<BaseDevice> actionDevices) {
        delayEdit.setTime(delay);
        setMsgChecked(msgEnabled);
        adapter.setData(events, actionDevices);
        adapter.notifyDataSetChanged();
    }


    /**
     * Treats a missing checkbox as unchecked instead of failing.
     */
    private boolean isMsgChecked() {
        return msgCheckBox != null && msgCheckBox.isChecked();
    }

    /**
     * If the delay field is missing or its text fails to parse, for example "" or "abc", delay
     * stays 0 and the exception is only logged. The save still goes ahead with that 0.
     */
    private void save() {
        int delay = 0;
        try {
            if (delayEdit != null) {
                delay = Integer.parseInt(delayEdit.getTime());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        presenter.saveLinkage(delay, isMsgChecked());
    }

    /**
     * Unlike isMsgChecked, this has no null check, so it must only be called after initViews has
     * run.
     */
    public void setMsgChecked(boolean checked) {
        msgCheckBox.setChecked(checked);
    }

    public void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFragmentReady() {
    }

    @Override
    public void onViewClicked(int id) {
        switch (id) {
            case R.id.btnOk://保存
                save();
                break;
            case R.id.title_btn1:
                // Drops focus from the delay field before the fragment hides.
                delayEdit.clearInputFocus();
                hide();
                break;
            case R.id.bottomDelView:
                // The position is the one that was stored when a long press on an event row opened
                // the delete bar. The whole list is refreshed because removing a row shifts the
                // ones after it.
                presenter.removeEnvirEvent(mBottomDelView.getPos());
                adapter.notifyDataSetChanged();
                break;
            case R.id.checkedMsg://消息
                // If an alarm already exists, the checkbox only flips here, and the change is
                // stored on save. If not, the checkbox stays as it is and the push settings open
                // first.
                if (presenter.hasAlarm()) {
                    msgCheckBox.toggle();
                } else {
                    showMsgPushFragment();//当前联动还没有设置消息推送
                }
                break;
            case R.id.lineViewMsgPush:
                showMsgPushFragment();
                break;
        }
    }

    /**
     * Section 1 means events and 2 means actions. A negative position is the "add" row, and -1
     * tells showEventFragment to create a new event.
     */
    private OnIntPairListener itemClickListener = new OnIntPairListener() {
        @Override
        public void onValuesChanged(int section, int position) {
            switch (section) {
                case 1://事件
                    if (position < 0) {//添加联动
                        //最多只能添加三个条件联动
                        if (presenter.canAddEvent()) {
                            showEventFragment(-1);
                        } else {
                            showShortToast(FunSDK.TS("Conditions_only_increased_three"));
                        }
                    } else {
                        showEventFragment(position);
                    }
                    break;
                case 2:
                    if (position < 0) {
                        showAddActionFragment();
                    } else {
                        // Request code 2 matches onActivityResult, which writes the edited device
                        // back at the same position that is passed here.
                        Intent intent = new Intent(getActivity(), SmartLinkageDetailSettingActivity.class);
                        intent.putExtra("Data", presenter.getActionDevice(position));
                        intent.putExtra("Position", position);
                        startActivityForResult(intent, 2);
                    }
                    break;
            }
        }
    };

    /**
     * Handles the add buttons. Id 1 adds an event, but only while canAddEvent allows it; otherwise
     * a toast appears. Id 2 opens the add-action editor.
     */
    private OnIndexSelectedListener addActionListener = new OnIndexSelectedListener() {
        @Override
        public void onIndexSelected(int id) {
            switch (id) {
                case 1://事件
                    if (presenter.canAddEvent()) {
                        showEventFragment(-1);
                    } else {
                        showShortToast(FunSDK.TS("Conditions_only_increased_three"));
                    }
                    break;
                case 2:
                    showAddActionFragment();
                    break;
            }
        }
    };

    /**
     * Only event rows (section 1) can be deleted by long press. Action rows return false, so the
     * press is not consumed.
     */
    private IntPairFilter itemLongClickListener = new IntPairFilter() {
        @Override
        public boolean accept(int section, int position) {
            switch (section) {
                case 1:
                    // The delete bar remembers this position, and onViewClicked reads it back when
                    // the bar is tapped.
                    mBottomDelView.show(position);
                    return true;
            }
            return false;
        }
    };

    /**
     * Position -1 asks the presenter for a new event; any other value edits the existing event at
     * that position. The first call sets the event before adding the fragment. Later calls load
     * the event and refresh only if the fragment is hidden, so a call while it is visible does
     * nothing.
     */
    private void showEventFragment(int position) {
        delayEdit.clearInputFocus();//失去焦点
        if (eventFragment == null) {
            eventFragment = new LinkageEventFragment();
            eventFragment.setEvent(presenter.getEnvirEvent(position), position);
            startTransaction().add(R.id.frameLayoutReplace, eventFragment).commit();
        } else {
            if (!eventFragment.isVisible()) {
                eventFragment.setEvent(presenter.getEnvirEvent(position), position);
                startTransaction().show(eventFragment).commit();
                eventFragment.refreshViews();
            }
        }
    }

    /**
     * The alarm is passed in again on every call, so the fragment shows the presenter's current
     * alarm. It is shown only when it is already added and hidden.
     */
    private void showMsgPushFragment() {
        if (delayEdit != null){
            delayEdit.clearInputFocus();
        }
        if (msgPushFragment == null) {
            msgPushFragment = new LinkCenterMsgPushFragment();
            msgPushFragment.setAlarm(presenter.getAlarm());
            startTransaction().add(R.id.frameLayoutReplace, msgPushFragment).commit();
        } else {
            msgPushFragment.setAlarm(presenter.getAlarm());
            if(msgPushFragment.isAdded() && !msgPushFragment.isVisible()){
                startTransaction().show(msgPushFragment).commit();
            }
        }
    }

    /**
     * The action device list is passed only when the fragment is created. Later openings call
     * refreshDevices and then show the fragment, but only when it is added and hidden.
     */
    private void showAddActionFragment() {
        delayEdit.clearInputFocus();
        if (addActionFragment == null) {
            addActionFragment = new LinkCenterAddActionFragment();
            addActionFragment.setData(presenter.getActionDevices(), DeviceManager.getInstance().currentDevId);
            startTransaction().add(R.id.frameLayoutReplace, addActionFragment).commit();
        } else {
            if (addActionFragment.isAdded() && !addActionFragment.isVisible()) {
                addActionFragment.refreshDevices();
                startTransaction().show(addActionFragment).commit();
            }
        }
    }


    /**
     * These are results from the action detail screen opened with request code 2. Only the listed
     * result codes write a device back, and any other code is ignored. Those codes expect data to
     * be non-null, and Position falls back to 0 if it is missing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2:
                // result codes that return an edited action device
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
                        presenter.setActionDevice(data.getIntExtra("Position", 0),(BaseDevice) data.getParcelableExtra("Data"));
                        adapter.notifyDataSetChanged();
                        break;
                }
                break;
        }
    }

    /**
     * Back handling closes one layer per call: first the delete bar, then the event, add-action
     * and message-push editors, then this fragment. Returning true means something was hidden.
     */
    @Override
    public boolean hideIfVisible() {
        if (mBottomDelView.isShowing()) {
            mBottomDelView.hide();
            return true;
        } else if (hideFragment(eventFragment)) {
            return true;
        } else if (hideFragment(addActionFragment)) {
            return true;
        } else if (hideFragment(msgPushFragment)) {
            return true;
        } else if (isVisible()) {
            hide();
            return true;
        } else {
            return super.hideIfVisible();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
