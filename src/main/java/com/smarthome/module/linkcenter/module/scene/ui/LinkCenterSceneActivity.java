/*
 * Shows the current device's scenes in a list whose header holds "all on", "all off" and "add
 * scene" controls, and routes every user action to ScenePresenter. The presenter reports back
 * through setSceneList, insertItem, removeItem, updateItem and the reset methods, always using
 * list indexes. Because the header sits at adapter position 0, those indexes are shifted by one
 * before the adapter is notified. scheduleDelayedCheck queues a message that, three seconds later,
 * unchecks a header button or clears a scene's trigger and unchecks its row. onDestroy drops any
 * pending message and detaches the handler from the activity.
 */
package com.smarthome.module.linkcenter.module.scene.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lib.FunSDK;
import com.mobile.myeye.data.DeviceManager;
import com.mobile.myeye.utils.ViewTranslator;
import com.mobile.myeye.widget.DividerItemDecoration;
import com.smarthome.base.BaseActivity;
import com.smarthome.listener.OnIndexSelectedListener;
import com.smarthome.listener.OnToggleListener;
import com.smarthome.listener.OnValueSelectedListener;
import com.smarthome.module.linkcenter.module.scene.entity.LinkCenterSuperScenario;
import com.smarthome.module.linkcenter.module.scene.presenter2.ScenePresenter;
import com.smarthome.module.linkcenter.widget.LinkCenterBottomDelView;
import com.smarthome.module.linkcenter.widget.LinkCenterLineView;
import com.smarthome.util.InputMethodUtils;
import com.xm.xmsmarthome.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class LinkCenterSceneActivity extends  BaseActivity<ScenePresenter> {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.bottomDelView)
    LinkCenterBottomDelView mBottomDelView;
    /**
     * These header views are not bound by the binding class; initView looks them up in the
     * inflated header.
     */
    LinkCenterLineView addLineView;
    CheckedTextView checkedOnView, checkedOffView;

    private SceneListAdapter adapter;
    /**
     * Stays null until scheduleDelayedCheck is first called, and is then reused for every later
     * message.
     */
    private ActivityHandler handler;

    /**
     * Tapping a scene row first hands its index to the presenter, then opens the editor in edit
     * mode with that same index and the current device id.
     */
    private OnIndexSelectedListener itemListener = new OnIndexSelectedListener() {
        @Override
        public void onIndexSelected(final int index) {
            presenter.postScenario(index);

            LinkCenterSceneItemActivity.startEdit(LinkCenterSceneActivity.this, index,
                    DeviceManager.getInstance().currentDevId);
        }
    };

    /**
     * The toggle state is not forwarded: every toggle asks the presenter to run the scenario at
     * that position.
     */
    private OnToggleListener checkedListener = new OnToggleListener() {
        @Override
        public void onToggle(int position, boolean isChecked) {
            presenter.runScenario(position);
        }
    };

    /**
     * A long press only shows the delete bar and stores the position in it; the deletion happens
     * later, in onClick's bottomDelView case.
     */
    private OnValueSelectedListener deleteListener = new OnValueSelectedListener() {
        @Override
        public void onValueSelected(final int position) {
            mBottomDelView.show(position);
        }
    };

    /**
     * Static, and holding the activity only through a weak reference, so a message queued for up
     * to three seconds does not keep a finished activity alive; destroy clears the reference.
     */
    private static class ActivityHandler extends Handler {
        private WeakReference<LinkCenterSceneActivity> activityRef;

        public ActivityHandler(LinkCenterSceneActivity activity) {
            activityRef = new WeakReference(activity);
        }

        public void destroy() {
            activityRef.clear();
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            // Messages that arrive after destroy(), or after the activity has been collected, are
            // dropped without calling super.
            if (activityRef.get() != null) {
                switch (msg.what) {
                    case 100:
                        // Negative arg1 values are header button codes (-1 or -2). A value of zero
                        // or more is a scene index: for example, arg1 2 clears the trigger of
                        // scene 2, then unchecks its row.
                        if (msg.arg1 < 0) {
                            activityRef.get().resetCheckedState(msg.arg1);
                        } else {
                            activityRef.get().presenter.clearTrigger(msg.arg1);
                            activityRef.get().resetCheckedItem(msg.arg1);
                        }
                        break;
                }
                super.handleMessage(msg);
            }

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_linkcenter_scene;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        super.showBackButton(true);
        setTitle(FunSDK.TS("scene"));

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        View headerView = LayoutInflater.from(this)
                .inflate(R.layout.header_linkcenter_scene, mRecyclerView, false);
        ViewTranslator.translateView(headerView);

        ButterKnife.bind(headerView,this);

        addLineView = headerView.findViewById(R.id.lineViewAdd);
        checkedOnView = headerView.findViewById(R.id.checkedTxtOn);
        checkedOffView = headerView.findViewById(R.id.checkedTxtOff);

        checkedOnView.setOnClickListener(this);
        checkedOffView.setOnClickListener(this);
        addLineView.setOnClickListener(this);

        // The adapter starts with no scenes and the header at position 0, so scene i is shown at
        // adapter position i + 1.
        adapter = new SceneListAdapter(null, headerView);
        adapter.setClickListener(itemListener);
        adapter.setCheckedChangeListener(checkedListener);
        adapter.setItemLongClickListener(deleteListener);
        mRecyclerView.setAdapter(adapter);

        // The presenter is created after the listeners that use it are attached; they only touch
        // it when the user acts.
        presenter = new ScenePresenter(this);
        presenter.refreshScenes();
    }

    // -1 resets the "all on" button, -2 the "all off" button
    public void resetCheckedState(int index) {
        if (index == -1) {
            checkedOnView.setChecked(false);
        } else if (index == -2) {
            checkedOffView.setChecked(false);
        }
    }

    /**
     * Looks up the row's checkbox by its tag "checkedTxt:" + index. If that row has no view at the
     * moment, the item is rebound instead; for example, index 3 calls notifyItemChanged(4).
     */
    public void resetCheckedItem(int index) {
        CheckedTextView textView = mRecyclerView.findViewWithTag("checkedTxt:" + index);
        if (textView != null)
            textView.setChecked(false);
        else
            adapter.notifyItemChanged(index + 1);
    }

    public void setSceneList(List<LinkCenterSuperScenario> list) {
        adapter.setScenarios(list);
    }

    // adapter positions are shifted by one because of the header view
    public void removeItem(int index) {
        if (adapter != null)
            adapter.notifyItemRemoved(index + 1);
    }

    public void insertItem(int index) {
        if (adapter != null)
            adapter.notifyItemInserted(index + 1);
    }

    public void updateItem(int index) {
        if (adapter != null)
            adapter.notifyItemChanged(index + 1);
    }

    @Override
    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_btn1:
                finish();
                break;
            case R.id.checkedTxtOn:
                // Only an unchecked button reacts. The first tap checks it and turns all lights
                // on, and further taps do nothing until resetCheckedState(-1) unchecks it.
                if (!checkedOnView.isChecked()) {
                    checkedOnView.toggle();
                    presenter.turnOnAllLights();
                }
                break;
            case R.id.checkedTxtOff:
                if (!checkedOffView.isChecked()) {
                    checkedOffView.toggle();
                    presenter.turnOffAllLights();
                }
                break;
            case R.id.lineViewAdd:
                // When the list is full, a toast is shown and the editor is not opened. Otherwise
                // the new scene gets presenter.nextOrdinal(), and startAdd ignores a negative
                // ordinal.
                if (presenter.isListFull()) {    //条目最大值
                    showShortToast(String.format(FunSDK.TS("add_size_max"), FunSDK.TS("scene")));
                    return;
                }

                LinkCenterSceneItemActivity.startAdd(this, presenter.nextOrdinal(),
                        DeviceManager.getInstance().currentDevId);
                break;
            // This case is reached through the listener that the binding class attaches to the
            // delete bar, using the position stored by deleteListener.
            case R.id.bottomDelView:
                presenter.deleteScenario(mBottomDelView.getPos());
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The handler is null if no delayed check was ever scheduled. Otherwise its pending
        // messages are removed and its weak reference is cleared.
        if (handler != null) {
            handler.removeMessages(100);
            handler.destroy();
        }
        InputMethodUtils.fixInputMethodManagerLeak(this);
    }

    /**
     * Posts what = 100 with delay 3000 ms. A pos of -1 or -2 resets the matching header button;
     * pos 0 or higher clears that scene's trigger and unchecks its row.
     */
    public void scheduleDelayedCheck(int pos) {
        android.os.Message msg = Message.obtain();
        msg.what = 100;
        msg.arg1 = pos;

        if (handler == null) {
            handler = new ActivityHandler(this);
        }
        handler.sendMessageDelayed(msg, 3000);
    }

}
