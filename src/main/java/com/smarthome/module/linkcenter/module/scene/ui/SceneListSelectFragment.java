/*
 * Shows the device's scene list as checkable rows and keeps a caller-supplied selection list in
 * step with the ticks. Loading starts when the activity is created and again each time the
 * fragment is shown, and at most one request goes out per two seconds. Lists of type
 * LinkCenterSuperScenarioList reach responseGetSceneList through EventBus, are sorted by ordinal
 * and turned into rows, and each row whose ordinal is already selected is ticked.
 * setSelectedScenarios must be called before the first list arrives, because building rows,
 * toggling and hiding all read that list. On hiding, the selection is reconciled with the ticks,
 * capped at ten, and announced with a SCENE_SELECT_CHANGED event.
 */
package com.smarthome.module.linkcenter.module.scene.ui;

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
import com.smarthome.base.BaseFragment;
import com.smarthome.base.BaseResultParser;
import com.smarthome.entity.PostObjWrapper;
import com.smarthome.entity.ResultFail;
import com.smarthome.listener.OnToggleListener;
import com.smarthome.module.linkcenter.adapter.ScenarioListAdapter;
import com.smarthome.module.linkcenter.entity.ScenarioOrdinal;
import com.smarthome.module.linkcenter.module.scene.entity.LinkCenterSuperScenario;
import com.smarthome.module.linkcenter.module.scene.entity.LinkCenterSuperScenarioList;
import com.smarthome.module.linkcenter.module.scene.presenter.SceneRequester;
import com.mobile.myeye.data.DeviceManager;
import com.mobile.myeye.widget.DividerItemDecoration;
import com.xm.xmsmarthome.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @Description: 显示情景列表Fragment
 */

public class SceneListSelectFragment extends BaseFragment implements BaseResultParser.ResultCallback {

    /**
     * Filled by the generated binding when createFragmentView calls ButterKnife.bind.
     */
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Created on the first successful list response and reused for later ones.
     */
    private ScenarioListAdapter adapter;
    /**
     * The same list instance is cleared and refilled on each response, so the adapter, which holds
     * it, only needs a notify call.
     */
    private List<ScenarioOrdinal> scenarios;
    /**
     * Owned by the caller and changed in place here, so the caller sees additions and removals
     * without any copy being returned.
     */
    private List<ScenarioOrdinal> selectedScenarios;
    private SceneRequester sceneRequester;
    /**
     * Start of the two-second throttle window in milliseconds; zero lets the first request
     * through.
     */
    private long lastRequestTime = 0L;

    /**
     * Mirrors each row toggle into selectedScenarios, with ordinals 1 and 2 (lights on and off)
     * excluding each other.
     */
    private OnToggleListener checkListener = new OnToggleListener() {
        @Override
        public void onToggle(int position, boolean selected) {
            if (selected) {// 选中
                // Adds the row object itself, so that entry and the row share one checked flag.
                selectedScenarios.add(scenarios.get(position));// 加入到选中列表中
                // The partner ordinal is 3 minus this one: ticking ordinal 1 looks up ordinal 2,
                // and ticking ordinal 2 looks up ordinal 1.
                if (scenarios.get(position).getOrdinal() <= 2) {
                    // 开灯为1， 关灯为2：选中其中一个时，取消另一个的选中
                    int idx = indexOfOrdinal(3 - scenarios.get(position).getOrdinal());
                    // Acts only if the partner row exists and is ticked. Its row is then redrawn
                    // unticked and its entry is removed from the selection.
                    if (idx >= 0 && scenarios.get(idx).isChecked()) {
                        scenarios.get(idx).setChecked(false);
                        adapter.notifyItemChanged(idx);
                        unselectScenario(idx);// 从选中列表中移除
                    }
                }
            } else {
                // Removal matches by ordinal, because entries from the caller can be different
                // objects from the rows.
                unselectScenario(position);// 从选中列表中移除
            }
        }
    };

    /**
     * Binding must come before initView, which uses mRecyclerView. Registering here is paired with
     * the unregister call in onDestroy.
     */
    @Override
    public View createFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayout = inflater.inflate(R.layout.fragment_scenelist_select, null);
        ButterKnife.bind(this, mLayout);
        initView();
        EventBus.getDefault().register(this);
        return mLayout;
    }

    private void initView() {
        setTitleLeftButton(true, 0);
        setTitle(mLayout, FunSDK.TS("scene"));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        // Bound to the device that is current when the view is created.
        sceneRequester = new SceneRequester(DeviceManager.getInstance().currentDevId, this);
    }

    /**
     * A null list counts as a failure: the fragment shows a toast and hides without posting the
     * change event. Otherwise the rows are sorted in ascending ordinal order, so lights-on and
     * lights-off come first.
     */
    @Subscribe
    public void responseGetSceneList(LinkCenterSuperScenarioList superScenarioList) {
        if (superScenarioList == null) {
            showShortToast(FunSDK.TS("sorry_data_exception"));
            startTransaction().hide(this).commit();
        } else {
            // 排序，从开灯，关灯，情景1，情景2...
            Collections.sort(superScenarioList.getLinkCenterSuperScenario(), new Comparator<LinkCenterSuperScenario>() {
                @Override
                public int compare(LinkCenterSuperScenario o1, LinkCenterSuperScenario o2) {
                    return o1.getOrdinal() - o2.getOrdinal();
                }
            });

            buildScenarioList(superScenarioList);
            hideWaitDialog();
            // The first response wires the adapter to checkListener. Later ones refresh it,
            // because scenarios is the same list object.
            if (adapter == null) {
                adapter = new ScenarioListAdapter(scenarios);
                adapter.setListener(checkListener);
                mRecyclerView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Position of the first selected entry with this ordinal, or -1; ordinals are the identity
     * used throughout.
     */
    private int indexOfSelectedOrdinal(int ordinal) {
        for (int i = 0; i < selectedScenarios.size(); i++) {
            if (selectedScenarios.get(i).getOrdinal() == ordinal) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Position of the first row with this ordinal, or -1.
     */
    private int indexOfOrdinal(int ordinal) {
        for (int i = 0; i < scenarios.size(); i++) {
            if (scenarios.get(i).getOrdinal() == ordinal) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Takes a row position and removes the matching selected entry, if there is one.
     */
    private void unselectScenario(int position) {
        int idx = indexOfSelectedOrdinal(scenarios.get(position).getOrdinal());
        if (idx >= 0) {
            selectedScenarios.remove(idx);
        }
    }

    /**
     * Ordinals 1 and 2 get fixed local images and translated names, and every other ordinal takes
     * its name and image from the device. Rows keep the sorted order.
     */
    private void buildScenarioList(LinkCenterSuperScenarioList superScenarioList) {
        if (scenarios == null) {
            scenarios = new ArrayList<>();
        }

        scenarios.clear();

        ScenarioOrdinal scenarioOrdinal;
        LinkCenterSuperScenario superScenario;
        int count = superScenarioList.getLinkCenterSuperScenario().size();
        List<LinkCenterSuperScenario> localSuperScenario = superScenarioList.getLinkCenterSuperScenario();
        for (int i = 0; i < count; i++) {
            scenarioOrdinal = new ScenarioOrdinal();
            superScenario = localSuperScenario.get(i);
            if (superScenario.getOrdinal() == 1) {
                scenarioOrdinal.setImage("linkcenter_default_scene_on");
                scenarioOrdinal.setName(FunSDK.TS("one_key_on_light"));
            } else if (superScenario.getOrdinal() == 2) {
                scenarioOrdinal.setImage("linkcenter_default_scene_off");
                scenarioOrdinal.setName(FunSDK.TS("one_key_off_light"));
            } else {
                scenarioOrdinal.setImage(superScenario.getImage());
                scenarioOrdinal.setName(superScenario.getScenarioName());
            }

            scenarioOrdinal.setOrdinal(superScenario.getOrdinal());
            scenarios.add(scenarioOrdinal);
        }

        // 初始化选中状态
        for (int i = 0; i < selectedScenarios.size(); i++) {
            // Ticks only the first row matching each selected ordinal.
            for (int j = 0; j < scenarios.size(); j++) {
                if (scenarios.get(j).getOrdinal() == selectedScenarios.get(i).getOrdinal()) {
                    scenarios.get(j).setChecked(true);
                    break;
                }
            }
        }
    }

    /**
     * Keeps the caller's list by reference and marks each entry as checked.
     */
    public void setSelectedScenarios(List<ScenarioOrdinal> selectedScenarios) {
        this.selectedScenarios = selectedScenarios;
        for (int i = 0; i < this.selectedScenarios.size(); i++) {
            this.selectedScenarios.get(i).setChecked(true);
        }
    }

    /**
     * Rebuilds the selection from the ticked rows only when the counts differ. For example, with
     * three ticked rows and two entries, the list is cleared and refilled with the three row
     * objects in row order. Equal counts leave it untouched.
     */
    private void syncSelectedFromChecked() {
        // With no rows loaded yet, the caller's list is left as given.
        if (scenarios == null) {
            return;
        }
        int selectCount = 0;
        for (int i = 0; i < scenarios.size(); i++) {
            if (scenarios.get(i).isChecked()) {
                selectCount++;
            }
        }
        if (selectCount != selectedScenarios.size()) {
            selectedScenarios.clear();
            for (int i = 0; i < scenarios.size(); i++) {
                if (scenarios.get(i).isChecked()) {
                    selectedScenarios.add(scenarios.get(i));
                }
            }
        }
    }

    @Override
    public void onViewClicked(int id) {
        switch (id) {
            // Routed through hide, so the ten-item limit also applies here.
            case R.id.title_btn1:
                hide();
                break;
        }
    }

    @Override
    public void onFragmentReady() {

    }

    /**
     * With more than ten selected, the fragment stays visible with a toast. Otherwise listeners
     * get a null payload tagged SCENE_SELECT_CHANGED and read the shared list.
     */
    @Override
    public void hide() {
        syncSelectedFromChecked();
        if (selectedScenarios.size() > 10) {
            showShortToast(String.format(FunSDK.TS("add_size_max"), FunSDK.TS("scene")));
        } else {
            EventBus.getDefault().post(new PostObjWrapper<>(null, "SCENE_SELECT_CHANGED"));
            startTransaction().hide(this).commit();
        }
    }

    /**
     * Example: a request at t=1000 followed by a reopen at t=2500 gives 1500 < 2000, so it is
     * skipped and no wait dialog appears.
     */
    private void requestSceneList() {
        if (sceneRequester != null) {
            long nowTime = System.currentTimeMillis();
            // 两秒内不重复请求
            if (nowTime - lastRequestTime < 2000L) {
                return;
            }
            lastRequestTime = nowTime;
            showWaitDialog();
            sceneRequester.loadSceneList();
        }
    }

    /**
     * First load; after that, onHiddenChanged reloads each time the fragment is shown again.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        requestSceneList();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            requestSceneList();
        }
    }

    /**
     * Stops event delivery and releases the requester.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (sceneRequester != null) {
            sceneRequester.onDestory();
        }
    }

    /**
     * Only a ResultFail that checkNotNull rejects clears the dialog and shows a toast; any other
     * element leaves the wait dialog up.
     */
    @Override
    public void handleFailure(Object element) {
        if (!checkNotNull(element) && element instanceof ResultFail) {
            hideWaitDialog();
            showShortToast(FunSDK.TS("sorry_data_exception"));
        }
    }

    @Override
    public void onResult(Object element, String json) {
    }

    @Override
    public void onSdkResult(int msgId, Message msg, MsgContent msgContent) {
        // Every SDK message dismisses the wait dialog before it is passed on.
        hideWaitDialog();
        onSdkMessage(msg, msgContent, false);
    }
}
