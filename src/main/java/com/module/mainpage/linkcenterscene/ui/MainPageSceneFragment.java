/*
 * Hosts the main-page scene grid. It binds views, creates a LinkCenterScenePresenter and registers
 * a device-update broadcast receiver; the presenter then pushes lists and per-row changes back
 * through public methods such as updateSceneList, removeItem and startTriggerTimeout. Cell taps,
 * name taps and long presses go to the presenter as positions, and a long press can lead to
 * showDeleteBar, whose bottom view confirms deletion. Delayed work (stopping the refresh spinner,
 * clearing a trigger effect, refreshing one item) runs through a MessageHandler that holds the
 * fragment weakly. Trigger views are found by the tag "TriggerView:<position>" set in
 * SceneListAdapter, so positions passed in must be current adapter positions.
 */
package com.module.mainpage.linkcenterscene.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mobile.myeye.activity.MyEyeMainActivity;
import com.mobile.myeye.widget.SwipeRefreshLayout;
import com.module.mainpage.linkcenterscene.entity.SceneItem;
import com.module.mainpage.linkcenterscene.presenter.LinkCenterScenePresenter;
import com.smarthome.base.BaseFragment;
import com.smarthome.listener.OnDismissListener;
import com.smarthome.listener.OnIndexSelectedListener;
import com.smarthome.listener.OnValueSelectedListener;
import com.smarthome.module.linkcenter.module.scene.ui.LinkCenterSceneItemActivity;
import com.smarthome.module.linkcenter.widget.LinkCenterBottomDelView;
import com.smarthome.util.ListUtils;
import com.smarthome.util.ViewUtils;
import com.xm.xmsmarthome.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class MainPageSceneFragment extends BaseFragment<LinkCenterScenePresenter> {

    private MessageHandler messageHandler;     // 消息处理器
    private DeviceUpdateReceiver updateReceiver;
    /**
     * Set from outside and consumed once in onHiddenChanged, when the fragment is shown again.
     */
    private boolean needsRefresh;   // 是否需要刷新场景列表

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.txtTitle)
    TextView mTxtTitle;
    @BindView(R.id.bottomDelView)
    LinkCenterBottomDelView mBottomDelView; // 底部删除提示
    @BindView(R.id.relaLayoutNoScene)
    RelativeLayout mRelaLayoutNoScene;  // 提示无场景

    SceneListAdapter sceneAdapter;

    @Override
    public View createFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayout = inflater.inflate(R.layout.fragment_mainpage_scene, null);
        // Views must be bound before initViews touches them, and initModules runs after so the
        // presenter starts with a ready view.
        ButterKnife.bind(this, mLayout);
        initViews();
        initModules();
        return mLayout;
    }


    private void initModules() {
        messageHandler = new MessageHandler(this);    // 初始化消息处理器

        presenter = new LinkCenterScenePresenter(this);

        // 注册设备变化广播
        IntentFilter filter = new IntentFilter("com.mobile.myeye.update_device");
        // Registered on the activity here and unregistered in onDestroy, so the two calls must
        // stay paired.
        updateReceiver = new DeviceUpdateReceiver();
        getActivity().registerReceiver(updateReceiver, filter);
    }

    private void initViews() {
        // Two columns, matching the even/odd and first-two-children logic in DividerDecoration.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mRecyclerView.addItemDecoration(new DividerDecoration(getActivity()));
        // A zero change duration stops notifyItemChanged, used to show or clear trigger effects,
        // from cross-fading the cell.
        mRecyclerView.getItemAnimator().setChangeDuration(0);

        // Clicks on these two views are handled by id in onViewClicked.
        mBottomDelView.setOnClickListener(this);
        mRelaLayoutNoScene.setOnClickListener(this);


        // When the delete bar closes, the activity's bottom bar returns and the trigger effect is
        // cleared on the row the bar was opened for. This is the counterpart of showDeleteBar.
        mBottomDelView.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                ((MyEyeMainActivity) getActivity()).setBottomBarVisibility(View.VISIBLE);
                SceneTriggerView sceneTriggerView = findTriggerView(mBottomDelView.getPos());
                if (sceneTriggerView != null) {
                    sceneTriggerView.setTrigger(false);
                }
            }
        });

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The presenter reports whether a request went out. The spinner gets a 10 s safety
                // stop if it did and 5 s if not, and updateSceneList stops it earlier when a list
                // arrives. Removing first keeps a single pending stop.
                boolean refresh = presenter.requestSceneList();
                if (refresh) {
                    messageHandler.removeMessages(MessageHandler.MSG_REFRESH_END);
                    messageHandler.sendEmptyMessageDelayed(MessageHandler.MSG_REFRESH_END, 10000);
                } else {
                    messageHandler.removeMessages(MessageHandler.MSG_REFRESH_END);
                    messageHandler.sendEmptyMessageDelayed(MessageHandler.MSG_REFRESH_END, 5000);
                }

            }
        });
    }

    /**
     * Marking the row as triggered makes SceneListAdapter ignore its taps while the bar is open.
     * The activity's bottom bar is hidden so the delete view can take its place, and the view
     * remembers order for deleteScene and onDismiss.
     */
    public void showDeleteBar(int order) {
        SceneTriggerView sceneTriggerView = findTriggerView(order);
        if (sceneTriggerView != null) {
            sceneTriggerView.setTrigger(true);
        }

        ((MyEyeMainActivity) getActivity()).setBottomBarVisibility(View.GONE);
        mBottomDelView.show(order);
    }

    public void openSceneEditorById(int sceneNum, String sceneName) {
        LinkCenterSceneItemActivity.startEdit(getActivity(), sceneNum, sceneName);
    }

    public void showSelectFragment(String[] sceneNames, int[] sceneNums, int[] orders) {
        SelectLinkCenterFragment fragment = SelectLinkCenterFragment.newInstance(sceneNames, sceneNums, orders);
        getSupportFragmentManager().beginTransaction().add(R.id.fullLayoutReplace, fragment, SelectLinkCenterFragment.class.getSimpleName())
                .commit();
    }

    public void openSceneEditor(String sceneName, int order) {
        LinkCenterSceneItemActivity.startAdd(getActivity(), order, sceneName);
    }

    /**
     * Returns null when the row is not attached, since findViewWithTag searches only current child
     * views; callers fall back to rebinding.
     */
    private SceneTriggerView findTriggerView(int index) {
        return (SceneTriggerView) mRecyclerView.findViewWithTag(
                SceneListAdapter.TAG_TRIGGER_VIEW + ":" + index);
    }

    @Override
    public void onFragmentReady() {

    }

    public void updateSceneList(List<SceneItem> sceneList) {
        // An arriving list always stops the pull-to-refresh spinner, whether the user or a timeout
        // started it.
        mRefreshLayout.setRefreshing(false);

        // The first call builds the adapter, wires the three listeners and installs the observer.
        // Later calls only swap the list and rebind everything.
        if (sceneAdapter == null) {
            sceneAdapter = new SceneListAdapter(sceneList);
            sceneAdapter.setNameClickListener(nameClickListener);
            sceneAdapter.setItemLongClickListener(itemLongClickListener);
            sceneAdapter.setItemClickListener(itemClickListener);
            // The observer below only fires on later notifications, so the empty-state view has to
            // be set here for the first list.
            if (!ListUtils.isEmpty(sceneList))
                ViewUtils.setVisibility(mRelaLayoutNoScene, View.GONE);
            // The empty-state view follows full changes and removals only; the observer's other
            // callbacks keep their default empty bodies.
            sceneAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    if (sceneAdapter.getItemCount() == 0) {
                        ViewUtils.setVisibility(mRelaLayoutNoScene, View.VISIBLE);
                    } else {
                        ViewUtils.setVisibility(mRelaLayoutNoScene, View.GONE);
                    }
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    onChanged();
                }
            });

            mRecyclerView.setAdapter(sceneAdapter);
        } else {
            sceneAdapter.setItems(sceneList);
            sceneAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Cell taps open the scene for editing, name taps execute it, and long presses ask to confirm
     * deletion, all passed on by position.
     */
    private OnIndexSelectedListener itemClickListener = new OnIndexSelectedListener() {
        @Override
        public void onIndexSelected(int index) {
            presenter.editScene(index);
        }
    };

    private OnIndexSelectedListener nameClickListener = new OnIndexSelectedListener() {
        @Override
        public void onIndexSelected(int position) {
            presenter.executeScene(position);
        }
    };

    private OnValueSelectedListener itemLongClickListener = new OnValueSelectedListener() {
        @Override
        public void onValueSelected(int position) {
            presenter.confirmDelete(position);
        }
    };

    /**
     * Shows the trigger effect at once, then after 3 s asks the presenter which row to clear. arg1
     * is the position, arg2 the ordinal, obj the serial number.
     */
    public void startTriggerTimeout(int position, String serialNumber, int ordinal) {
        // The effect shows at once, and the message returns after 3000 ms. For example,
        // startTriggerTimeout(3, "sn", 5) shows row 3's effect, then calls
        // findTriggeredIndex("sn", 3, 5) and clears whichever row it names. Nothing is posted if
        // no adapter exists yet.
        if (sceneAdapter != null) {
            sceneAdapter.triggerItem(findTriggerView(position), position);

            Message msg = Message.obtain();
            msg.what = MessageHandler.MSG_TRIGGER;
            msg.arg1 = position;
            msg.arg2 = ordinal;
            msg.obj = serialNumber;
            messageHandler.sendMessageDelayed(msg, 3000);
        }
    }

    /**
     * A visible row hides its effect directly. An off-screen row is rebound through the fragment's
     * notifyItemInserted, which calls notifyItemChanged, so its next bind reads the model's
     * trigger flag.
     */
    public void refreshTriggerView(int index) {
        SceneTriggerView sceneTriggerView = findTriggerView(index);
        if (sceneTriggerView == null) {
            notifyItemInserted(index);
        } else {
            sceneTriggerView.hide();
        }
    }

    public void setRefreshing(boolean refresh) {
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(refresh);
        }
    }

    /**
     * Unlike the fragment's notifyItemInserted, the handler calls the adapter's real
     * notifyItemInserted for arg1 after 600 ms.
     */
    public void refreshItemDelayed(int position) {
        if (sceneAdapter != null) {
            Message msg = Message.obtain();
            msg.what = MessageHandler.MSG_REFRESH_ITEM;
            msg.arg1 = position;
            messageHandler.sendMessageDelayed(msg, 600);
        }
    }

    public void notifyDataSetChanged() {
        if (sceneAdapter != null) {
            sceneAdapter.notifyDataSetChanged();
        }
    }

    public void notifyItemInserted(int position) {
        if (sceneAdapter != null) {
            sceneAdapter.notifyItemChanged(position);
        }
    }

    /**
     * The removal is reported first, then later rows are rebound so their trigger-view tags match
     * their new positions. With 4 items left and position 1, rows 1 and 2 are rebound.
     */
    public void removeItem(int position) {
        if (sceneAdapter != null) {
            sceneAdapter.notifyItemRemoved(position);
            sceneAdapter.notifyItemRangeChanged(position, sceneAdapter.getItemCount() - 1 - position);
        }
    }

    @Override
    public void onViewClicked(int id) {
        switch (id) {
            case R.id.bottomDelView:
                // Deletes the row the bottom view was opened for, not the most recently tapped
                // one.
                presenter.deleteScene(mBottomDelView.getPos());
                break;
            case R.id.relaLayoutNoScene:
                // Tapping the empty-state placeholder retries loading the list.
                presenter.requestSceneList();
                break;
        }
    }

    /**
     * 清空当前的消息
     */
    public void clearAll() {
        // Unlike MessageHandler.destroy, this also drops pending item refreshes and keeps the
        // fragment reference, so the handler stays usable.
        if (messageHandler != null) {
            messageHandler.removeMessages(MessageHandler.MSG_TRIGGER);
            messageHandler.removeMessages(MessageHandler.MSG_REFRESH_END);
            messageHandler.removeMessages(MessageHandler.MSG_REFRESH_ITEM);
        }
    }

    public void setNeedsRefresh(boolean needsRefresh) {
        this.needsRefresh = needsRefresh;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On becoming visible, a deferred full rebind is applied once, and then the list is always
        // reloaded.
        if (!hidden) {
            if (needsRefresh && sceneAdapter != null) {
                sceneAdapter.notifyDataSetChanged();
                needsRefresh = false;
            }

            if (presenter != null)
                presenter.requestSceneList();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment skips the reload here and gets it in onHiddenChanged when shown.
        if (isVisible()) {
            if (presenter != null)
                presenter.requestSceneList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After destroy clears the weak reference, any message still queued, including
        // MSG_REFRESH_ITEM, is ignored by handleMessage.
        if (messageHandler != null)
            messageHandler.destroy();
        if (updateReceiver != null)
            getActivity().unregisterReceiver(updateReceiver);
    }

    @Override
    public boolean hideIfVisible() {
        // Back handling goes to the overlaid selection fragment first and then to the delete bar;
        // the return value tells the caller whether anything was closed.
        boolean hide = false;
        SelectLinkCenterFragment fragment = (SelectLinkCenterFragment)
                getSupportFragmentManager().findFragmentByTag(SelectLinkCenterFragment.class.getSimpleName());

        if (fragment != null && fragment.hideIfVisible()) {
            hide = true;
        } else if (mBottomDelView != null && mBottomDelView.isShowing()) {
            mBottomDelView.hide();
            hide = true;
        }

        return hide;
    }

    /**
     * Every handler action first checks the weak reference, so work arriving after destroy is
     * dropped.
     */
    private class MessageHandler extends Handler {

        /**
         * MSG_TRIGGER carries position in arg1, ordinal in arg2 and serial in obj;
         * MSG_REFRESH_ITEM carries the position in arg1.
         */
        static final int MSG_TRIGGER = 1;
        static final int MSG_REFRESH_END = 100;
        static final int MSG_REFRESH_ITEM = 200;

        private WeakReference<MainPageSceneFragment> fragmentRef;

        public MessageHandler(MainPageSceneFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        public void destroy() {
            removeMessages(MSG_TRIGGER);
            removeMessages(MSG_REFRESH_END);
            fragmentRef.clear();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (fragmentRef.get() != null) {
                switch (msg.what) {
                    case MSG_TRIGGER:
                        // The presenter maps the serial, the original position and the ordinal to
                        // the row to clear. A negative result means no row matches, for example
                        // because the scene was removed meanwhile.
                        int triggerIndex = fragmentRef.get().presenter.findTriggeredIndex((String) msg.obj, msg.arg1, msg.arg2);
                        if (triggerIndex >= 0) {
                            fragmentRef.get().refreshTriggerView(triggerIndex);
                        }
                        break;

                    case MSG_REFRESH_END:
                        fragmentRef.get().setRefreshing(false);
                        break;

                    case MSG_REFRESH_ITEM:
                        // Relies on refreshItemDelayed posting only while sceneAdapter exists.
                        fragmentRef.get().sceneAdapter.notifyItemInserted(msg.arg1);
                        break;
                }
            }
        }
    }

    private class DeviceUpdateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // A flag of 0 reports a found device for the given serial, and 1 removes scenes using
            // that serial. A missing flag reads as -1 and, like any other value, is ignored.
            int type = intent.getIntExtra("device_update_flag", -1);
            if (type == 0) {
                String serial = intent.getStringExtra("device_sn");
                presenter.onLinkDeviceFound(serial);

            } else if (type == 1) {
                String serial = intent.getStringExtra("device_sn");
                presenter.removeSceneBySerial(serial);
            }

        }
    }

}
