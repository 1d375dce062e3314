/*
 * Lists the gateway devices known to DeviceManager, and when an online one is tapped it opens
 * LinkCenterSceneItemActivity to add a scene for it. Per-gateway data arrives through the
 * arguments Bundle built by newInstance, keyed by serial number: the scene type is stored under
 * the serial and the current scene count under the serial plus "size". The fragment registers with
 * EventBus when its view is created and unregisters in onDestroy. A matching scene-change event
 * removes it after a delay, and clicking title_btn1 removes it as well.
 */
package com.module.mainpage.linkcenterscene.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lib.FunSDK;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.mobile.myeye.data.DeviceManager;
import com.mobile.myeye.widget.DividerItemDecoration;
import com.smarthome.listener.OnIndexSelectedListener;
import com.smarthome.base.BaseFragment;
import com.smarthome.entity.PostObjWrapper;
import com.smarthome.module.linkcenter.module.scene.entity.LinkCenterSuperScenario;
import com.smarthome.module.linkcenter.module.scene.ui.LinkCenterSceneItemActivity;
import com.smarthome.util.ListUtils;
import com.utils.ByteUtils;
import com.xm.xmsmarthome.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 选择联动中心添加到联动场景
 */

public class SelectLinkCenterFragment extends BaseFragment {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Created on the first gateway match, so it stays null when no device qualifies; that null is
     * what the adapter then receives.
     */
    private List<SDBDeviceInfo> deviceList;
    private DeviceNameAdapter adapter;
    private OnIndexSelectedListener itemClickListener = new OnIndexSelectedListener() {
        @Override
        public void onIndexSelected(int pos) {
            // pos indexes deviceList, which is the same list handed to the adapter, so adapter
            // positions match.
            SDBDeviceInfo info = deviceList.get(pos);
            if (!info.isOnline){
                showShortToast(FunSDK.TS("Device_not_online"));
            }else {
                String sn = ByteUtils.bytesToString(info.st_0_Devmac);
                // the scene count of each gateway is stored under its serial number plus "size"
                if (getArguments().getInt(sn + "size",0) >= 10){
                    // A gateway with 10 or more scenes is refused; a serial missing from the
                    // arguments counts as 0.
                    showShortToast(String.format(FunSDK.TS("add_size_max"), FunSDK.TS("scene")));
                }else{
                    // Without a stored type for this serial, 3 is passed on.
                    int sceneOldType = getArguments().getInt(sn, 3);
                    LinkCenterSceneItemActivity.startAdd(getActivity(), sceneOldType, sn);
                }
            }


        }
    };

    public SelectLinkCenterFragment() {
    }

    /**
     * The three arrays are read in parallel, so ids and sizes must be at least as long as scenes.
     * For scenes {"A"}, ids {5} and sizes {2}, the Bundle holds "A"=5 and "Asize"=2; a repeated
     * name keeps the values of its last occurrence.
     */
    public static SelectLinkCenterFragment newInstance(String[] scenes,int[] ids, int[] sizes) {
        Bundle bundle = new Bundle();
        for (int i = 0;i < scenes.length;i++){
            bundle.putInt(scenes[i], ids[i]);
            bundle.putInt(scenes[i] + "size", sizes[i]);
        }
        SelectLinkCenterFragment fragment = new SelectLinkCenterFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View createFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayout = inflater.inflate(R.layout.fragment_select_linkcenter, null);
        ButterKnife.bind(this, mLayout);
        initViews();

        // Paired with the unregister in onDestroy; receiverAddSuccess gets events only between the
        // two.
        EventBus.getDefault().register(this);
        return mLayout;
    }

    private void initViews() {
        setTitleLeftButton(true, 0);
        setTitle(FunSDK.TS("select_gateway"));

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        adapter = new DeviceNameAdapter(loadDeviceList());
        adapter.setItemClickListener(itemClickListener);
        mRecyclerView.setAdapter(adapter);
    }

    private List<SDBDeviceInfo> loadDeviceList(){
        List<SDBDeviceInfo> all = DeviceManager.getInstance().getDeviceList();
        for (int i = 0,size = ListUtils.size(all); i < size; i++) {
            // only gateway device types are listed
            if (all.get(i).st_7_nType == 14 || all.get(i).st_7_nType == 19){
                if (deviceList == null) deviceList = new ArrayList<>();
                deviceList.add(all.get(i));
            }
        }
        return deviceList;
    }

    @Override
    public void onFragmentReady() {

    }

    @Subscribe
    public void receiverAddSuccess(PostObjWrapper<LinkCenterSuperScenario> wrapper){
        // Only this target name together with pos -2 closes the screen. The removal waits 600 ms,
        // is dropped if the fragment has gone by then, and may run while the page is in the
        // background.
        if ("LINKCENTER_SCENE_CHANGED".equals(wrapper.getTargetName())
                && wrapper.getPos() == -2){
            mLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) {
                        startTransaction().remove(SelectLinkCenterFragment.this).commitAllowingStateLoss();
                    }
                }
            }, 600L);
        }
    }

    @Override
    public void onViewClicked(int id) {
        switch (id){
            case R.id.title_btn1:
                hideIfVisible();
                break;
        }
    }

    @Override
    public boolean hideIfVisible() {
        if (isVisible()) {
            // Uses plain commit, unlike the delayed removal in receiverAddSuccess; returns true
            // only when a visible fragment was removed.
            getFragmentManager().beginTransaction().remove(this).commit();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (deviceList != null) deviceList.clear();
    }
}
