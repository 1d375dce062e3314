/*
 * Main screen for a sub-device's linkages, which opens LinkageItemFragment to add or edit one. The
 * presenter loads the linkages by serial and calls setData, and setData builds the adapter and
 * wires its check, click and long-press callbacks. Toggling a row enables or disables that
 * linkage, and a long press opens the delete bar. A click, or the add button, shows the shared
 * item fragment and then tells the presenter which linkage to edit. removeItem and updateItem let
 * the presenter refresh single rows, and back presses are passed down to the item fragment.
 */
package com.smarthome.module.linkcenter.module.envirsensor.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lib.FunSDK;
import com.mobile.myeye.widget.DividerItemDecoration;
import com.smarthome.base.BaseFragment;
import com.smarthome.listener.OnIndexSelectedListener;
import com.smarthome.listener.OnValueSelectedListener;
import com.smarthome.module.linkcenter.module.envirsensor.presenter.LinkageListPresenter;
import com.smarthome.module.linkcenter.module.envirsensor.entity.EnvirLinkage;
import com.smarthome.module.linkcenter.widget.LinkCenterBottomDelView;
import com.xm.xmsmarthome.R;

import java.util.List;

/**
 * 联动主页
 */

public class LinkageListFragment extends BaseFragment<LinkageListPresenter> {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.bottomDelView)
    LinkCenterBottomDelView mBottomDelView;
    @BindView(R.id.titleAddTxt)
    TextView mTxtTitleAdd;

    /**
     * One item fragment is created on first use and reused for both adding and editing. It gets
     * the same SubSN and DevName arguments as this fragment.
     */
    private LinkageItemFragment itemFragment;
    private EnvirLinkageAdapter adapter;

    public static LinkageListFragment newInstance(String subSN, String devName) {
        Bundle args = new Bundle();
        args.putString("SubSN", subSN);
        args.putString("DevName", devName);
        LinkageListFragment fragment = new LinkageListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View createFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayout = inflater.inflate(R.layout.linkcenter_sub_general_main_bottom_list, null);
        ButterKnife.bind(this, mLayout);
        initViews();
        initPresenter();
        return mLayout;
    }

    private void initPresenter() {
        presenter = new LinkageListPresenter(this);
        // Loading starts only after the views are bound. Until the presenter calls setData,
        // adapter stays null.
        presenter.loadLinkages(getArguments().getString("SubSN"));
    }

    private void initViews() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        mTxtTitleAdd.setOnClickListener(this);
        mBottomDelView.setOnClickListener(this);
    }

    @Override
    public void onFragmentReady() {
    }

    @Override
    public void onViewClicked(int id) {
        switch (id) {
            case R.id.bottomDelView://删除
                // Deletes at the position the delete bar stored when the long press opened it.
                // Refreshing the row is left to the presenter, for example through removeItem.
                presenter.deleteLinkage(mBottomDelView.getPos());
                break;
            case R.id.titleAddTxt://添加联动
                // A null adapter means setData has not been called yet, so adding is refused with
                // a toast.
                if (adapter == null) {//数据还没加载出来
                    showShortToast(FunSDK.TS("xlistview_header_hint_loading"));
                } else {
                    if (presenter.isFull()) {
                        showShortToast(String.format(FunSDK.TS("add_size_max"), FunSDK.TS("linkage")));
                    } else {
                        // The fragment is shown first, and then the presenter is told which
                        // linkage to edit. -1 is passed for a new linkage, while a row click
                        // passes its position.
                        showItemFragment();
                        presenter.editLinkage(-1);
                    }
                }
                break;
        }
    }


    /**
     * Only the first call builds the adapter, and later calls keep the list it was built with.
     * Every call re-attaches the adapter, registers the listeners again and does a full refresh.
     */
    public void setData(List<EnvirLinkage> linkages) {
        if (adapter == null) {
            adapter = new EnvirLinkageAdapter(linkages);
        }
        mRecyclerView.setAdapter(adapter);
        adapter.setCheckListener(new EnvirLinkageAdapter.OnItemCheckListener() {
            @Override
            public void onItemChecked(int pos, boolean isChecked) {
                presenter.setLinkageEnabled(pos, isChecked);
            }
        });
        adapter.setLongClickListener(new OnValueSelectedListener() {
            @Override
            public void onValueSelected(int pos) {
                mBottomDelView.show(pos);
            }
        });
        adapter.setClickListener(new OnIndexSelectedListener() {
            @Override
            public void onIndexSelected(int position) {
                showItemFragment();
                presenter.editLinkage(position);
            }
        });
        adapter.notifyDataSetChanged();
    }

    /**
     * Does nothing before the first setData, since there are no rows to update yet.
     */
    public void removeItem(int pos) {
        if (adapter != null) {
            adapter.notifyItemRemoved(pos);
        }
    }

    public void updateItem(int pos) {
        if (adapter != null) {
            adapter.notifyItemChanged(pos);
        }
    }

    /**
     * The first time, the fragment is added into subReplaceFrameLayout. After that it is only
     * shown, so it keeps the views it already built.
     */
    private void showItemFragment() {
        if (itemFragment == null) {
            itemFragment = LinkageItemFragment.newInstance(getArguments().getString("SubSN"), getArguments().getString("DevName"));
        }
        if (itemFragment.isAdded()) {
            startTransaction().show(itemFragment).commit();
        } else {
            startTransaction().add(R.id.subReplaceFrameLayout, itemFragment).commit();
        }
    }

    /**
     * Returns false when the item fragment was never opened, which leaves back handling to the
     * caller.
     */
    @Override
    public boolean hideIfVisible() {
        return itemFragment != null && itemFragment.hideIfVisible();
    }

    public boolean isItemFragmentVisible() {
        return itemFragment != null && itemFragment.isVisible();
    }
}
