/*
 * Lists a device's timing tasks and lets the user add, edit, enable or delete them, passing each
 * action to a TimingListController presenter from the subclass. The presenter is created and asked
 * to load the list only after the views are set up. Data arrives through setItems, which builds
 * the adapter once, and the refresh and notify methods keep the RecyclerView in step with later
 * changes. One item fragment, made by the subclass and added hidden on first setup, serves both
 * adding and editing; notifyTimingChanged tells the presenter which entry to load, or -1 for a new
 * one.
 */
package com.smarthome.module.linkcenter.module.common.module.timing;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lib.FunSDK;
import com.mobile.myeye.widget.DividerItemDecoration;
import com.smarthome.base.BaseFragment;
import com.smarthome.listener.OnIndexSelectedListener;
import com.smarthome.listener.OnToggleListener;
import com.smarthome.listener.OnValueSelectedListener;
import com.smarthome.module.linkcenter.widget.LinkCenterBottomDelView;
import com.xm.xmsmarthome.R;

import java.util.List;

public abstract class BaseTimingListFragment<T extends TimingListController, I extends TimingEntry> extends BaseFragment {

    @BindView(R.id.titleAddTxt)
    TextView mTitleAddTxt;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.bottomDelView)
    LinkCenterBottomDelView mBottomDelView;
    /**
     * Stays null until the first setItems; onAddClick treats null as still loading.
     */
    BaseTimingAdapter adapter;
    BaseTimingItemFragment timingFragment;

    @Override
    public View createFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayout = inflater.inflate(R.layout.linkcenter_sub_general_main_bottom_list, null);
        ButterKnife.bind(this, mLayout);
        initViews();
        initPresenter();
        return mLayout;
    }

    protected abstract T createPresenter();

    protected void initPresenter() {
        this.presenter = createPresenter();
        ((TimingListController) this.presenter).loadTimingList();
    }

    private void initViews() {
        mTitleAddTxt.setText(FunSDK.TS("timer_task"));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this.getActivity(), 1));
        // This replaces the click listener set during binding, so delete taps reach onClick
        // without debouncing.
        mBottomDelView.setOnClickListener(this);
        // Creates the item fragment and adds it hidden, so later calls only show it.
        this.showItemFragment(false);
    }

    public void setItems(List<I> items) {
        if (this.adapter == null) {
            // Built once and bound to the first list passed; later calls only notify, so changes
            // show only if they are made to that first list.
            adapter = new BaseTimingAdapter(items);
            adapter.setToggleListener(new OnToggleListener() {
                public void onToggle(int position, boolean toggled) {
                    ((TimingListController) presenter).enableTiming(toggled, position);
                }
            });
            adapter.setClickListener(new OnIndexSelectedListener() {
                public void onIndexSelected(int index) {
                    onEditItem(index);
                }
            });
            adapter.setLongClickListener(new OnValueSelectedListener() {
                public void onValueSelected(int pos) {
                    // The delete bar keeps the position and returns it when it is clicked.
                    mBottomDelView.show(pos);
                }
            });
            mRecyclerView.setAdapter(this.adapter);
        }

        this.adapter.notifyDataSetChanged();
    }

    private void onEditItem(int pos) {
        // The fragment is shown before the presenter is told which row to load.
        this.showItemFragment(true);
        ((TimingListController) presenter).notifyTimingChanged(pos);
    }

    @Override
    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottomDelView:
                ((TimingListController) presenter).deleteTiming(mBottomDelView.getPos());
                mBottomDelView.hide();
                break;
            case R.id.titleAddTxt:
                onAddClick();
                break;
        }
    }

    private void onAddClick() {
        if (this.adapter == null) {
            this.showShortToast(FunSDK.TS("xlistview_header_hint_loading"));
        } else if (this.adapter.getItemCount() >= 10) {
            this.showShortToast(String.format(FunSDK.TS("add_size_max"), FunSDK.TS("timeTask")));
        } else {
            // -1 asks the presenter for a new task, and the title is set to add mode.
            this.showItemFragment(false);
            ((TimingListController) presenter).notifyTimingChanged(-1);
        }
    }

    @Override
    public void onViewClicked(int viewId) {

    }

    private void showItemFragment(boolean edit) {
        if (timingFragment == null) {
            timingFragment = createItemFragment(edit);
            // On this first call the fragment is added hidden whatever edit says, and no title is
            // set.
            startTransaction().add(R.id.subReplaceFrameLayout, timingFragment).hide(timingFragment).commit();
        } else {
            // Later calls show the fragment, adding it again if it is no longer added, and then
            // set the title.
            if (timingFragment.isAdded()) {
                startTransaction().show(timingFragment).commit();
            } else {
                startTransaction().add(R.id.subReplaceFrameLayout, timingFragment).commit();
            }
            timingFragment.updateTitle(edit);
        }
    }

    protected abstract BaseTimingItemFragment createItemFragment(boolean edit);

    /**
     * Each refresh and notify method does nothing until setItems has built the adapter.
     */
    public void refreshList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void refreshItem(int pos) {
        if (adapter != null) {
            adapter.notifyItemChanged(pos);
        }
    }

    public void notifyItemRemoved(int pos) {
        if (this.adapter != null) {
            adapter.notifyItemRemoved(pos);
        }
    }

    public void notifyItemInserted(int pos) {
        if (this.adapter != null) {
            adapter.notifyItemInserted(pos);
        }
    }

    @Override
    public void onFragmentReady() {

    }

    @Override
    public boolean hideIfVisible() {
        // Back handling goes only to the item fragment; with none created, false is returned.
        return timingFragment != null && timingFragment.hideIfVisible();
    }

}
