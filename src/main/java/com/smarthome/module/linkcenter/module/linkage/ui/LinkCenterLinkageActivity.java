/*
 * Shows the saved linkages in a vertical list and passes every user action to LinkagePresenter,
 * which updates the list through setData, refreshList, removeItem and updateItem. The presenter is
 * built in initViews once the views are bound, and it is asked to load the linkages straight away.
 * Tapping a row marks it in the presenter and opens the item screen in edit mode. A long press
 * shows the tool view, whose add and delete buttons come back here as onAddClicked and
 * onDeleteClicked. A row's check box turns that linkage on or off in the presenter.
 */
package com.smarthome.module.linkcenter.module.linkage.ui;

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
import com.smarthome.listener.OnValueSelectedListener;
import com.smarthome.module.linkcenter.module.linkage.edit.LinkagePresenter;
import com.smarthome.module.linkcenter.module.linkage.entity.LinkCenterSuperLinkage;
import com.smarthome.module.linkcenter.widget.LinkCenterToolView;
import com.smarthome.util.InputMethodUtils;
import com.xm.xmsmarthome.R;

import java.util.List;

public class LinkCenterLinkageActivity extends BaseActivity<LinkagePresenter> implements LinkCenterToolView.ToolClickListener {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.ToolView)
    LinkCenterToolView mToolView;

    /**
     * Created on the first setData call, so refreshList, removeItem and updateItem do nothing
     * until the first load has delivered data.
     */
    private LinkageListAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_linkcenter_linkage;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding has to run before initViews, because initViews uses mRecyclerView and mToolView
        // straight away.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        setTitle(FunSDK.TS("linkage"));
        setTitleLeftButton(true, 0);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        mToolView.setOnToolClickListener(this);

        // The presenter must exist before loadLinkages runs and before any adapter listener fires,
        // since every callback below uses it.
        presenter = new LinkagePresenter(this);
        presenter.loadLinkages();
    }

    /**
     * Only the first call uses the data argument, to create the adapter and attach its listeners.
     * Later calls ignore the argument and just notify, so the presenter must keep changing the
     * same list instance it passed the first time.
     */
    public void setData(List<LinkCenterSuperLinkage> data) {
        if (adapter == null) {
            adapter = new LinkageListAdapter(data);
            mRecyclerView.setAdapter(adapter);
            adapter.setItemClickListener(new OnIndexSelectedListener() {
                @Override
                public void onIndexSelected(int position) {
                    // The presenter is told which row is being edited before the edit screen
                    // starts. startEditActivity logs an error and opens nothing for a negative
                    // position.
                    presenter.editItem(position);
                    LinkCenterLinkageItemActivity.startEditActivity(LinkCenterLinkageActivity.this ,position);
                }
            });
            adapter.setItemLongClickListener(new OnValueSelectedListener() {
                @Override
                public void onValueSelected(int value) {
                    // The value from the long press goes to the tool view. A delete chosen there
                    // returns through onDeleteClicked.
                    mToolView.showTools(value);
                }
            });
            adapter.setCheckListener(new LinkageListAdapter.OnLinkageCheckListener() {
                @Override
                public void onItemChecked(int position, boolean isChecked) {
                    presenter.setLinkageEnable(position, isChecked);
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

    public void removeItem(int position) {
        if (adapter != null) {
            // This only updates the view. The row must already be gone from the adapter's list, or
            // the count will no longer match.
            adapter.notifyItemRemoved(position);
        }
    }

    public void updateItem(int position) {
        if (adapter != null) {
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_btn1:
                finish();
                break;
        }
    }

    @Override
    public void onAddClicked() {
        // When the presenter reports the limit, the localized word "linkage" is put into the
        // add_size_max message and no screen opens.
        if (presenter.isLimitReached()) {
            showShortToast(String.format(FunSDK.TS("add_size_max"), FunSDK.TS("linkage")));
            return;
        }

        // A negative ordinal makes startAddActivity log an error and return, so nothing opens.
        LinkCenterLinkageItemActivity.startAddActivity(this, presenter.getNextOrdinal());
    }

    @Override
    public void onDeleteClicked(int position) {
        presenter.deleteItem(position);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        InputMethodUtils.fixInputMethodManagerLeak(this);
    }
}
