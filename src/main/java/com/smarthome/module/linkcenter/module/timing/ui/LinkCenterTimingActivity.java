/*
 * Shows the list of timed tasks and sends each user action on them to LinkCenterTimingPresenter,
 * which keeps the list and calls back into this activity. initView creates the presenter and asks
 * it to load the list. The loaded list arrives in showTimingList, which builds the adapter once
 * and connects its tap, long-press and toggle callbacks to the presenter or to
 * LinkCenterTimingItemActivity. After the presenter changes its data it calls refreshList,
 * removeItem, refreshItem or insertItem. These methods only notify the adapter, so a change shows
 * on screen only if it is made to the list object passed in the first showTimingList call.
 */
package com.smarthome.module.linkcenter.module.timing.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lib.FunSDK;
import com.mobile.myeye.widget.DividerItemDecoration;
import com.smarthome.base.BaseActivity;
import com.smarthome.listener.OnIndexSelectedListener;
import com.smarthome.listener.OnToggleListener;
import com.smarthome.listener.OnValueSelectedListener;
import com.smarthome.module.linkcenter.module.timing.entity.LinkCenterSuperTiming;
import com.smarthome.module.linkcenter.module.timing.presenter.LinkCenterTimingPresenter;
import com.smarthome.module.linkcenter.widget.LinkCenterToolView;
import com.smarthome.util.InputMethodUtils;
import com.xm.xmsmarthome.R;

import java.util.List;

public class LinkCenterTimingActivity extends
        BaseActivity<LinkCenterTimingPresenter> implements
        LinkCenterToolView.ToolClickListener {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.ToolView)
    LinkCenterToolView mToolView;

    /**
     * Stays null until the first showTimingList call. Every refresh method checks it, so a refresh
     * that arrives before the list has loaded does nothing.
     */
    TimingAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_linkcenter_timing;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        setTitle(FunSDK.TS("timer_task"));
        setTitleLeftButton(true, 0);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mRecyclerView.setLayoutManager(layoutManager);
        mToolView.setOnToolClickListener(this);
        // The presenter must be set before loadTimingList runs, because the result comes back
        // through showTimingList, and the listeners created there read this field.
        presenter = new LinkCenterTimingPresenter(this);
        presenter.loadTimingList();
    }

    public void showTimingList(List<LinkCenterSuperTiming> timingList) {
        // Only the first call builds the adapter and ties it to the list passed in. Later calls
        // skip straight to notifyDataSetChanged and do not use their timingList argument.
        if (adapter == null) {
            adapter = new TimingAdapter(timingList);
            mRecyclerView.setAdapter(adapter);
            adapter.setClickListener(new OnIndexSelectedListener() {
                @Override
                public void onIndexSelected(int index) {
                    // The presenter is told which task is being edited before the edit screen
                    // opens. The same index becomes that screen's Position extra.
                    presenter.editTiming(index);
                    LinkCenterTimingItemActivity.startEditActivity(LinkCenterTimingActivity.this, index);
                }
            });
            adapter.setLongClickListener(new OnValueSelectedListener() {
                @Override
                public void onValueSelected(int index) {
                    // A long press only shows the tool view for that row. The tool view reports
                    // its clicks back through onAddClicked and onDeleteClicked, because this
                    // activity is registered as its listener in initView.
                    mToolView.showTools(index);
                }
            });
            adapter.setCheckListener(new OnToggleListener() {
                @Override
                public void onToggle(int index, boolean value) {
                    presenter.setTimingEnable(index, value);
                }
            });
        }
        adapter.notifyDataSetChanged();
    }

    public void refreshList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * These single-row notifications must come after the presenter has changed its list, so the
     * adapter's positions match the data.
     */
    public void removeItem(int index) {
        if (adapter != null) {
            adapter.notifyItemRemoved(index);
        }
    }

    public void refreshItem(int index) {
        if (adapter != null) {
            adapter.notifyItemChanged(index);
        }
    }

    public void insertItem(int index) {
        if (adapter != null) {
            adapter.notifyItemInserted(index);
        }
    }

    /**
     * The device deleted the timing but it was no longer in the local list.
     */
    public void showRemoveError() {
        showShortToast(FunSDK.TS("delete_f"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_btn1:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onAddClicked() {
        // No add screen opens once the presenter reports the list as full; a toast fills the limit
        // message with the task label instead. Otherwise the add screen opens at the presenter's
        // next ordinal, and startAddActivity drops any negative ordinal with only a log entry.
        if (presenter.isListFull()) {
            showShortToast(String.format(FunSDK.TS("add_size_max"), FunSDK.TS("timer_task")));
        } else {
            LinkCenterTimingItemActivity.startAddActivity(this, presenter.getNextOrdinal());
        }
    }

    @Override
    public void onDeleteClicked(int index) {
        // The delete goes to the presenter by list index. The presenter later reports the outcome
        // through removeItem or showRemoveError.
        presenter.deleteTiming(index);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        InputMethodUtils.fixInputMethodManagerLeak(this);
        super.onDestroy();
    }
}
