/*
 * Shows the current device's defence list so the user can pick up to 10 entries. The list is
 * requested through DefenceRequest when the activity is created and again when the fragment is
 * unhidden. It arrives through the EventBus subscriber responseGetDefenceList, which sorts it by
 * ordinal and turns it into DefenceOrdinal rows, checking the caller's earlier picks. The caller
 * passes its selection list through setSelectedDefences before the list arrives. hide writes the
 * checked rows back into that same list, posts a DEFENCE_SELECT_CHANGED wrapper on EventBus and
 * removes the fragment.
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
import com.mobile.myeye.widget.DividerItemDecoration;
import com.smarthome.base.BaseFragment;
import com.smarthome.base.BaseResultParser;
import com.smarthome.entity.PostObjWrapper;
import com.smarthome.entity.ResultFail;
import com.smarthome.module.linkcenter.adapter.DefenceOrdinalAdapter;
import com.smarthome.module.linkcenter.entity.DefenceOrdinal;
import com.smarthome.module.linkcenter.module.defence.entity.LinkCenterSuperDefence;
import com.smarthome.module.linkcenter.module.defence.entity.LinkCenterSuperDefenceList;
import com.smarthome.module.linkcenter.module.defence.request.DefenceRequest;
import com.xm.xmsmarthome.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DefenceListSelectFragment extends BaseFragment implements BaseResultParser.ResultCallback {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private List<DefenceOrdinal> defenceOrdinals;
    private DefenceRequest defenceRequest;
    private DefenceOrdinalAdapter defenceAdapter;
    private List<DefenceOrdinal> selectedDefences;
    /**
     * Time of the last list request in milliseconds, used to drop requests less than 2 seconds
     * apart.
     */
    private long lastRequestTime = 0;

    @Override
    public View createFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayout = inflater.inflate(R.layout.fragment_scenelist_select, null);
        ButterKnife.bind(this, mLayout);
        initView();
        // Registered here and unregistered in onDestroy, so responseGetDefenceList receives events
        // only while the fragment exists.
        EventBus.getDefault().register(this);
        return mLayout;
    }

    private void initView() {
        setTitleLeftButton(true, 0);
        setTitle(mLayout, FunSDK.TS("defence"));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        defenceRequest = new DefenceRequest(DeviceManager.getInstance().currentDevId, this);
    }

    @Subscribe
    public void responseGetDefenceList(LinkCenterSuperDefenceList defenceList) {
        // A null list shows an error toast and removes the fragment without building any rows.
        if (defenceList == null) {
            showShortToast(FunSDK.TS("sorry_data_exception"));
            startTransaction().remove(this).commit();
            return;
        }

        // Sorts in place in ascending ordinal order by subtraction: ordinals 3 and 1 compare as 2,
        // so 1 comes first.
        Collections.sort(defenceList.getLinkCenterSuperDefenceList(), new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareDefences((LinkCenterSuperDefence) o1, (LinkCenterSuperDefence) o2);
            }

            public int compareDefences(LinkCenterSuperDefence first, LinkCenterSuperDefence next) {
                return first.getOrdinal() - next.getOrdinal();
            }
        });

        fillDefenceOrdinals(defenceList);
        hideWaitDialog();
        if (defenceAdapter == null) {
            defenceAdapter = new DefenceOrdinalAdapter(defenceOrdinals);
            mRecyclerView.setAdapter(defenceAdapter);
        } else {
            defenceAdapter.notifyDataSetChanged();
        }
    }


    /**
     * The same list object is cleared and refilled, so an adapter built on it sees the new rows
     * after notifyDataSetChanged. Ordinal 1 gets the all_defence text in place of its name.
     */
    private void fillDefenceOrdinals(LinkCenterSuperDefenceList defenceList) {
        if (defenceOrdinals == null) {
            defenceOrdinals = new ArrayList<>();
        }
        defenceOrdinals.clear();
        int size = defenceList.getLinkCenterSuperDefenceList().size();
        List<LinkCenterSuperDefence> superDefenceList = defenceList.getLinkCenterSuperDefenceList();

        for (int i = 0; i < size; i++) {
            DefenceOrdinal ordinal = new DefenceOrdinal();
            LinkCenterSuperDefence superDefence = superDefenceList.get(i);
            if (superDefence.getOrdinal() == 1) {
                ordinal.setName(FunSDK.TS("all_defence"));
            } else {
                ordinal.setName(superDefence.getDefenceName());
            }

            ordinal.setOrdinal(superDefence.getOrdinal());
            ordinal.setEnable(superDefence.getEnable());
            defenceOrdinals.add(ordinal);
        }

        // Checks the first row with each earlier pick's ordinal and copies that pick's enable flag
        // over the loaded one. This needs setSelectedDefences to have run first. A pick with no
        // matching row gets no row and is lost when hide rewrites the selection.
        for (int i = 0; i < selectedDefences.size(); i++) {
            for (int j = 0; j < defenceOrdinals.size(); j++) {
                if (defenceOrdinals.get(j).getOrdinal() == selectedDefences.get(i).getOrdinal()) {
                    defenceOrdinals.get(j).setChecked(true);
                    defenceOrdinals.get(j).setEnable(selectedDefences.get(i).getEnable());
                    break;
                }
            }
        }
    }

    /**
     * Keeps the caller's list by reference, so the caller sees the selection that hide writes back
     * into it. Each entry is marked checked first.
     */
    public void setSelectedDefences(List<DefenceOrdinal> checkedDefences) {
        this.selectedDefences = checkedDefences;
        for (int i = 0; i < selectedDefences.size(); i++) {
            selectedDefences.get(i).setChecked(true);
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refreshDefenceList();
    }

    private void refreshDefenceList() {
        if (defenceRequest != null) {
            // Returns silently within 2000 ms of the last request: a request at t and an unhide at
            // t+1500 ms send nothing, while one at t+2000 ms sends. Nothing happens before
            // initView has created the request.
            if (System.currentTimeMillis() - lastRequestTime < 2000) return;
            lastRequestTime = System.currentTimeMillis();
            showWaitDialog();
            defenceRequest.requestDefenceList();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Coming back into view asks for a fresh list, subject to the same 2 second limit.
        if (!hidden) {
            refreshDefenceList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (defenceRequest != null) {
            // Releases the request object after EventBus has stopped delivering to this fragment.
            defenceRequest.onDestory();
        }
    }

    @Override
    public void onViewClicked(int resourceId) {
        switch (resourceId) {
            // The title back button saves the selection through hide rather than discarding it.
            case R.id.title_btn1:
                hide();
                break;
        }
    }


    @Override
    public void onFragmentReady() {

    }

    /**
     * With more than 10 entries checked, it shows a toast, leaves selectedDefences as it was and
     * returns false.
     */
    private boolean collectSelected() {
        // No rows, as before the list has loaded, counts as success and leaves the selection
        // untouched.
        if (defenceOrdinals == null || defenceOrdinals.isEmpty())
            return true;
        int size = defenceOrdinals.size();
        //过滤未选中
        int checkedCount = 0;
        for (int i = 0; i < size; i++) {
            if (defenceOrdinals.get(i).isChecked()) {
                checkedCount++;
            }
        }

        // The count is checked before selectedDefences is touched, so a rejected attempt keeps the
        // earlier selection; 11 checked rows fail and 10 pass.
        if (checkedCount > 10) {
            showShortToast(String.format(FunSDK.TS("add_size_max"), FunSDK.TS("linkage_only")));
            return false;
        }

        if (selectedDefences != null) {
            selectedDefences.clear();
            for (int i = 0; i < size; i++) {
                if (defenceOrdinals.get(i).isChecked()) {
                    selectedDefences.add(defenceOrdinals.get(i));
                }
            }
        }
        return true;
    }

    @Override
    public void hide() {
        // The fragment stays open when collection fails, so the user can uncheck rows first.
        if (!collectSelected()) {
            return;
        }
        if (selectedDefences.size() > 10) {
            showShortToast(String.format(FunSDK.TS("add_size_max"), FunSDK.TS("defence")));
        } else {
            // The event carries a null payload and only the tag; the selection itself is in the
            // list given to setSelectedDefences.
            EventBus.getDefault().post(new PostObjWrapper<>(null, "DEFENCE_SELECT_CHANGED"));
            startTransaction().remove(this).commit();
        }
    }

    @Override
    public void onSdkResult(int msgId, Message msg, MsgContent data) {
        onSdkMessage(msg, data, false);
    }

    @Override
    public void onResult(Object object, String from) {

    }

    @Override
    public void handleFailure(Object failObj) {
        // Acts only when checkNotNull(failObj) is false and the object is a ResultFail. It then
        // clears the wait dialog, shows an error toast and removes the fragment.
        if (!checkNotNull(failObj) && failObj instanceof ResultFail) {
            hideWaitDialog();
            showShortToast(FunSDK.TS("I'm sorry to get the data failed"));
            startTransaction().remove(this).commit();
        }
    }
}
