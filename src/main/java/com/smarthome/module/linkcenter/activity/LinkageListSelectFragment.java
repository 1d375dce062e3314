/*
 * Shows the current device's linkages as a checkable list and writes the user's picks back into
 * the list handed in through setSelectedOrdinals. Each time the fragment becomes visible,
 * refreshIfStale asks LinkageModel to load linkages, at most once every two seconds. The answer
 * arrives over EventBus as a LinkCenterSuperLinkageList; it is sorted by ordinal, rebuilt into
 * LinkageOrdinal rows, and rows whose ordinal is already selected are marked checked. Leaving
 * through the title button saves the checked rows into the caller's list, posts
 * "LINKAGE_SELECT_CHANGED" and hides the fragment. setSelectedOrdinals has to run before a load
 * result arrives, because merging reads that list.
 */
package com.smarthome.module.linkcenter.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.myeye.data.DeviceManager;
import com.mobile.myeye.widget.ListDividerDecoration;
import com.smarthome.base.BaseFragment;
import com.smarthome.base.BaseResultParser;
import com.smarthome.entity.PostObjWrapper;
import com.smarthome.entity.ResultFail;
import com.smarthome.module.linkcenter.adapter.LinkageListAdapter;
import com.smarthome.module.linkcenter.entity.LinkageOrdinal;
import com.smarthome.module.linkcenter.module.linkage.entity.LinkCenterSuperLinkage;
import com.smarthome.module.linkcenter.module.linkage.entity.LinkCenterSuperLinkageList;
import com.smarthome.module.linkcenter.module.linkage.model.LinkageModel;
import com.xm.xmsmarthome.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 联动选择界面
 */
public class LinkageListSelectFragment extends BaseFragment implements BaseResultParser.ResultCallback {

    /**
     * Filled by LinkageListSelectFragment_ViewBinding when ButterKnife.bind runs in
     * createFragmentView.
     */
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private LinkageListAdapter adapter;
    private LinkageModel linkageModel;
    /**
     * Rows shown by the adapter. The same list instance is cleared and refilled on every load, so
     * an existing adapter only needs notifyDataSetChanged.
     */
    private List<LinkageOrdinal> linkageOrdinals;
    /**
     * The caller's own list, not a copy. saveSelection clears and refills it in place, so the
     * caller sees the new picks through its reference.
     */
    private List<LinkageOrdinal> selectedOrdinals;
    /**
     * Time of the last load request in milliseconds. Starting at 0 lets the first call always pass
     * the two-second gate.
     */
    private long lastRefreshTime = 0;

    @Override
    public View createFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayout = inflater.inflate(R.layout.fragment_scenelist_select, null);
        ButterKnife.bind(this, mLayout);

        initView();

        // Pairs with the unregister in onDestroyView; requestGetDefenceList only receives results
        // while the fragment is registered.
        EventBus.getDefault().register(this);
        return mLayout;
    }

    private void initView() {
        setTitleLeftButton(true, 0);
        setTitle(mLayout, FunSDK.TS("linkage_only"));

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new ListDividerDecoration(getActivity(), 1));

        // The model is tied to the device that is current when the view is built and reports back
        // to this fragment. refreshIfStale does nothing once onDestroyView has cleared it.
        linkageModel = new LinkageModel(DeviceManager.getInstance().currentDevId, this);
    }

    @Override
    public void onFragmentReady() {

    }

    /**
     * 收到请求布防列表的结果
     */
    @Subscribe
    public void requestGetDefenceList(LinkCenterSuperLinkageList result) {
        // A null result shows a toast and closes the screen without touching the rows.
        if (result == null) {
            showShortToast(FunSDK.TS("sorry_data_exception"));
            startTransaction()
                    .hide(this)
                    .commit();
            return;
        }
        // Sorts the received list in place in ascending ordinal order, so ordinals 3, 1, 2 are
        // shown as 1, 2, 3.
        Collections.sort(result.getLinkCenterSuperLinkageList(), new Comparator<LinkCenterSuperLinkage>() {
            @Override
            public int compare(LinkCenterSuperLinkage o1, LinkCenterSuperLinkage o2) {
                return o1.getOrdinal() - o2.getOrdinal();
            }
        });
        mergeLinkages(result);
        hideWaitDialog();
        // The first result creates the adapter over linkageOrdinals. Later results reuse it,
        // because mergeLinkages refills that same list.
        if (adapter == null) {
            adapter = new LinkageListAdapter(linkageOrdinals);
            mRecyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 合并选中的联动项
     */
    private void mergeLinkages(LinkCenterSuperLinkageList result) {
        // Rows are rebuilt from scratch on every load. Checks toggled but not saved are dropped,
        // and only the stored selection is applied again.
        if (linkageOrdinals == null) {
            linkageOrdinals = new ArrayList<>();
        }
        linkageOrdinals.clear();
        //把获取的列表转化成本地的列表
        int listSize = result.getLinkCenterSuperLinkageList().size();
        List<LinkCenterSuperLinkage> superLinkages = result.getLinkCenterSuperLinkageList();
        for (int i = 0; i < listSize; i++) {
            LinkageOrdinal ordinal = new LinkageOrdinal();
            LinkCenterSuperLinkage superLinkage = superLinkages.get(i);
            ordinal.setOrdinal(superLinkage.getOrdinal());
            ordinal.setName(superLinkage.getLinkageName());
            ordinal.setEnable(superLinkage.getEnable());
            linkageOrdinals.add(ordinal);
        }
        //同步选中的列表
        int selectedSize = selectedOrdinals.size();
        int localSize = linkageOrdinals.size();
        // Matches saved items to rows by ordinal. A matched row is checked and takes the saved
        // enable value over the server's. For example, server ordinal 2 with enable 1 and saved
        // ordinal 2 with enable 0 gives a checked row with enable 0.
        for (int i = 0; i < selectedSize; i++) {
            for (int k = 0; k < localSize; k++) {
                if ((linkageOrdinals.get(k).getOrdinal() == selectedOrdinals.get(i).getOrdinal())) {
                    linkageOrdinals.get(k).setChecked(true);
                    linkageOrdinals.get(k).setEnable(selectedOrdinals.get(i).getEnable());
                }
            }
        }
    }

    @Override
    public void onViewClicked(int viewId) {
        switch (viewId) {
            case R.id.title_btn1:
                // Goes through hide() so the checked rows are saved before the screen closes.
                hide();
                break;
        }
    }

    /**
     * Rate-limits loads. Shown at 10000 ms and again at 11500 ms, the second call is skipped
     * because 1500 < 2000; a call at 12000 ms loads. The wait dialog opened here is dismissed by
     * requestGetDefenceList, handleFailure or onSdkResult.
     */
    private void refreshIfStale() {
        long now = System.currentTimeMillis();
        // 两次调用时间间隔不小于 2 秒才执行
        if (linkageModel != null && now - lastRefreshTime >= 2 * 1000) {
            lastRefreshTime = now;
            showWaitDialog();
            linkageModel.loadLinkages();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads only when the fragment becomes visible, not when it is hidden.
        if (!hidden) {
            refreshIfStale();
        }
    }


    /**
     * 存储选中的联动项
     */
    private void saveSelection() {
        // Before the first load there are no rows, so the stored selection is left as it is.
        if (linkageOrdinals == null || linkageOrdinals.isEmpty()) {
            return;
        }
        int count = linkageOrdinals.size();
        int selectCount = 0;
        for (int k = 0; k < count; k++) {
            if (linkageOrdinals.get(k).isChecked()) {
                selectCount++;
            }
        }
        // With more than 10 rows checked (for example 11), only a toast is shown and the stored
        // selection keeps its previous contents.
        if (selectCount > 10) {
            showShortToast(String.format(FunSDK.TS("add_size_max"), FunSDK.TS("linkage_only")));
        } else {
            if (selectedOrdinals == null) {
                return;
            }
            // Stores the row objects themselves. Later merges create new rows, so the stored
            // objects stay as they were saved.
            selectedOrdinals.clear();
            for (int k = 0; k < count; k++) {
                if (linkageOrdinals.get(k).isChecked()) {
                    selectedOrdinals.add(linkageOrdinals.get(k));
                }
            }
        }
    }

    @Override
    public void hide() {
        saveSelection();
        // Checks the stored list after saving. Only with 10 items or fewer does it notify
        // listeners and close.
        if (selectedOrdinals.size() > 10) {
            showShortToast(String.format(FunSDK.TS("add_size_max"), FunSDK.TS("linkage_only")));
        } else {
            // The event carries no data; the selection itself travels through the caller's shared
            // list.
            EventBus.getDefault().post(new PostObjWrapper<>(null, "LINKAGE_SELECT_CHANGED"));
            startTransaction()
                    .hide(this)
                    .commit();
        }
    }

    /**
     * 设置之前选中的联动项
     * @param ordinals 选中的联动项
     */
    public void setSelectedOrdinals(List<LinkageOrdinal> ordinals) {
        // Keeps the caller's reference and marks every item checked, so the stored list matches
        // the checked state that saveSelection writes back.
        this.selectedOrdinals = ordinals;
        int count = this.selectedOrdinals.size();
        for (int k = 0; k < count; k ++) {
            this.selectedOrdinals.get(k).setChecked(true);
        }
    }

    @Override
    public void onResult(Object bindObject, String result) {
    }

    @Override
    public void handleFailure(Object ex) {
        if (checkNotNull(ex)) {
            return;
        }
        // Only a ResultFail dismisses the wait dialog, shows the error and closes the screen;
        // other failure objects are ignored here.
        if (ex instanceof ResultFail) {
            hideWaitDialog();
            showShortToast(FunSDK.TS("I'm sorry to get the data failed"));
            startTransaction()
                    .hide(this)
                    .commit();
        }
    }

    @Override
    public void onSdkResult(int msgId, Message msg, MsgContent msgContent) {
        // Dismisses the dialog before passing the SDK message on to the base class.
        hideWaitDialog();
        onSdkMessage(msg, msgContent, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // First load once the host activity exists; it goes through the same two-second gate as
        // later reloads.
        refreshIfStale();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Clearing the model makes any later refreshIfStale call do nothing.
        if (linkageModel != null) {
            linkageModel = null;
        }
    }

}
