/*
 * Generic screen that lists timing tasks for a linked device. A presenter of type T loads and
 * changes the tasks, and a subclass supplies the item fragment used to add and edit them. onCreate
 * binds the views, sets up the list and a hidden item fragment, then creates the presenter and
 * asks it to load; the presenter answers through setDataList and the notify methods. Tapping a row
 * opens the item fragment in edit mode, a switch enables or disables a task through the presenter,
 * and a long press opens a delete bar whose click deletes that position. Back closes the item
 * fragment before it leaves the screen.
 */
package com.smarthome.module.linkcenter.module.common.module.timing;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lib.FunSDK;
import com.mobile.myeye.widget.DividerItemDecoration;
import com.smarthome.base.BaseActivity;
import com.smarthome.listener.OnDismissListener;
import com.smarthome.listener.OnIndexSelectedListener;
import com.smarthome.listener.OnToggleListener;
import com.smarthome.listener.OnValueSelectedListener;
import com.smarthome.module.linkcenter.widget.LinkCenterBottomDelView;
import com.smarthome.util.StatusBarUtils;
import com.xm.xmsmarthome.R;

import java.util.List;

/**
 * 类名：BaseTimingActivity
 * 用途：处理联动设备定时任务
 */
public abstract class BaseTimingActivity<T extends TimingActivityController, I extends TimingEntry>
        extends BaseActivity<T> {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.btn_add_task)
    FloatingActionButton mBtnAddTask;
    @BindView(R.id.bottomDelView)
    LinkCenterBottomDelView mBottomDelView;

    /**
     * Stays null until the first setDataList; the add button and the notify methods check for
     * that.
     */
    BaseTimingAdapter adapter;
    /**
     * Created once and hidden in initViews, then shown for every add or edit.
     */
    BaseTimingItemFragment itemFragment;


    @Override
    protected int getLayoutId() {
        return R.layout.linkcenter_sub_timing_activity;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound and set up before the presenter is created, so setDataList finds them
        // ready as soon as loading starts.
        ButterKnife.bind(this);
        initViews();
        initPresenter();
    }

    protected void initPresenter(){
        presenter = createPresenter();
        presenter.loadTimingList();
    }

    private void initViews() {
        setTitle(FunSDK.TS("timeTask"));
        setTitleLeftButton(true, 0);
        StatusBarUtils.setStatusBarColor(this,getResources().getColor(R.color.theme_blue));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        mBottomDelView.setOnClickListener(this);
        // The add button is hidden while the delete bar shows, and it returns when the bar is
        // dismissed.
        mBottomDelView.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                mBtnAddTask.show();
            }
        });
        // Creates the item fragment hidden up front, so later adds and edits only need to show it.
        showItemFragment(false);
    }

    /**
     * Only the first call builds the adapter around the given list. Later calls ignore the
     * argument and just refresh the adapter's original list.
     */
    public void setDataList(List<I> list){
        if(adapter == null){
            adapter = new BaseTimingAdapter<>(list);
            adapter.setToggleListener(new OnToggleListener() {
                @Override
                public void onToggle(int position, boolean on) {
                    // Switch, tap and long press all hand the adapter position straight to the
                    // presenter or the delete bar.
                    presenter.enableTiming(on, position);
                }
            });
            adapter.setClickListener(new OnIndexSelectedListener() {
                @Override
                public void onIndexSelected(int index) {
                    editItem(index);
                }
            });

            adapter.setLongClickListener(new OnValueSelectedListener() {
                @Override
                public void onValueSelected(int position) {
                    mBtnAddTask.hide();
                    // The delete bar keeps this position and onClick reads it back when the bar is
                    // tapped.
                    mBottomDelView.show(position);
                }
            });
            mRecyclerView.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
    }

    private void editItem(int position) {
        // Shows the fragment in edit mode first, then tells the presenter which task to load into
        // it.
        showItemFragment(true);
        presenter.notifyTimingChanged(position);
    }

    @OnClick
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.title_btn1://退出
                finish();
                break;
            case R.id.btn_add_task://添加定时任务
            case R.id.tv_notask:
                addTask();
                break;
            case R.id.bottomDelView:
                // Deletes the position saved by the long press, then hides the bar.
                presenter.deleteTiming(mBottomDelView.getPos());
                mBottomDelView.hide();
                break;
        }
    }

    private void addTask() {//添加定时任务
        // No adapter means the list has not loaded yet, so a loading hint is shown instead.
        if(adapter == null) {
            showShortToast(FunSDK.TS("xlistview_header_hint_loading"));
        }else if(adapter.getItemCount() >= 10){
            showShortToast(String.format(FunSDK.TS("add_size_max"), FunSDK.TS("timeTask")));
        }else{
            showItemFragment(false);
            // Passes -1 where editItem passes a row position, so the presenter prepares a new
            // task.
            presenter.notifyTimingChanged(-1);
        }
    }

    private void showItemFragment(boolean edit) {//首次创建并隐藏编辑界面，之后按添加或修改显示
        // On the first call the edit flag only goes to createItemFragment. Later calls hide the
        // add button, set the title for add or edit and show the fragment.
        if(itemFragment == null){
            itemFragment = createItemFragment(edit);
            // replace puts the fragment into the container and hide keeps it invisible, both in
            // one transaction.
            getSupportFragmentManager().beginTransaction().replace(R.id.frameLayoutReplace, itemFragment)
                    .hide(itemFragment).commit();
        }else{
            mBtnAddTask.hide();
            itemFragment.updateTitle(edit);
            startTransaction().show(itemFragment).commit();
        }
    }

    protected abstract T createPresenter();

    protected abstract BaseTimingItemFragment createItemFragment(boolean edit);

    /**
     * Each of these notify methods does nothing before the first setDataList.
     */
    public void refreshList() {//直接更新
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void notifyItemChanged(int position) {//刷新部分内容
        if (adapter != null) {
            adapter.notifyItemChanged(position);
        }
    }

    public void notifyItemRemoved(int position) {//移除部分内容
        if (adapter != null) {
            adapter.notifyItemRemoved(position);
        }
    }

    public void notifyItemInserted(int position) {//插入部分内容
        if(adapter != null){
            adapter.notifyItemInserted(position);
        }
    }

    @Override
    public void onBackPressed() {//监听用户点击手机上的返回按键执行退出操作
        // A true result from hideIfVisible means this back press closed the item fragment; the add
        // button comes back only when isTimeEnabled allows it.
        if(itemFragment != null && itemFragment.hideIfVisible()){//隐藏{列表，添加，修改}
            if(itemFragment.isTimeEnabled())mBtnAddTask.show();
        }else{
            super.onBackPressed();
        }
    }

}
