/*
 * Main-page fragment that lists messages in a RecyclerView, with pull-to-refresh, an empty-state
 * view and a mark-all-read title action. createFragmentView inflates and binds the layout and sets
 * up the views. loadData then registers a device-update receiver, creates a MessagePresenter,
 * starts loading and builds the adapter from presenter.getMessages(). Messages reload on swipe,
 * when the fragment is unhidden, and on resume while visible. After a swipe, RefreshHandler turns
 * off the spinner after 5000 ms. Device broadcasts add or remove a device in the presenter, and
 * onDestroy cancels the timeout and unregisters the receiver.
 */
package com.message.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lib.FunSDK;
import com.message.adapter.MessageListAdapter;
import com.message.presenter2.MessagePresenter;
import com.mobile.myeye.utils.TitleBarUtils;
import com.mobile.myeye.widget.DividerItemDecoration;
import com.mobile.myeye.widget.SwipeRefreshLayout;
import com.smarthome.listener.OnIndexSelectedListener;
import com.smarthome.base.BaseFragment;
import com.smarthome.util.ListUtils;
import com.smarthome.util.ViewUtils;
import com.ui.dialog.ProgressHelper;
import com.xm.xmsmarthome.R;

import java.lang.ref.WeakReference;

public class MessageFragment extends BaseFragment<MessagePresenter> {

    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.relaLayoutNoMsg)
    RelativeLayout mRelaLayoutNoMsg;//没有消息

    @BindView(R.id.txtTitleRight)
    TextView mTxtTitleRight;

    /**
     * Set from outside with setNeedRefresh, and used once the next time the fragment is unhidden.
     */
    private boolean mNeedRefresh;

    private MessageListAdapter mAdapter;

    /**
     * 刷新处理，处理超时问题
     */
    private RefreshHandler mHandler;

    private DeviceUpdateReceiver mReceiver;

    @Override
    public View createFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.mLayout = inflater.inflate(R.layout.fragment_mainpage_message, container, false);
        // Binding must happen before initView and loadData, because both use the bound view
        // fields.
        ButterKnife.bind(this,this.mLayout);
        initView();
        loadData();
        return this.mLayout;
    }

    /**
     *初始化 数据
     */
    private void loadData(){
        ProgressHelper.setText(FunSDK.TS("Searching2"));
        ProgressHelper.setCancelable(true);
        this.mHandler = new RefreshHandler(MessageFragment.this);
        IntentFilter intentFilter = new IntentFilter(
                "com.mobile.myeye.update_device");
        mReceiver = new DeviceUpdateReceiver();
        // The receiver is registered on the host activity, so onDestroy unregisters it through
        // getActivity().
        getActivity().registerReceiver(mReceiver, intentFilter);

        presenter = new MessagePresenter(this);

        presenter.loadMessages();

        // The adapter is built after the presenter exists, because it is constructed from
        // presenter.getMessages().
        initAdapter();
    }

    private void initView(){
        TitleBarUtils.applyTitleStyleWithRight(getActivity(),mLayout,0);
        this.setTitle(FunSDK.TS("Message"));
        this.mTxtTitleRight.setText(FunSDK.TS("All_have_Read"));
        this.mTxtTitleRight.setTextSize(14);
        ColorStateList xCss = this.getResources().getColorStateList(R.color.textcolor_gray_selector);
        this.mTxtTitleRight.setTextColor(xCss);
        this.mTxtTitleRight.setVisibility(View.VISIBLE);
        this.mTxtTitleRight.setOnClickListener(this);

        this.mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        this.mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadMessages();
                // After starting a reload, this arms the timeout so the spinner cannot stay on if
                // no result arrives.
                delayRefresh();
            }
        });
    }

    public void setNeedRefresh(boolean needRefresh) {
        mNeedRefresh = needRefresh;
    }

    @Override
    public void onHiddenChanged(boolean hidden){
        super.onHiddenChanged(hidden);
        // On becoming visible, a pending redraw is done once and the flag is reset. Messages are
        // then reloaded whenever a presenter exists, whether or not a redraw was pending.
        if (!hidden) {
            if (this.mNeedRefresh && this.mAdapter != null) {
                this.mAdapter.notifyDataSetChanged();
                this.mNeedRefresh = false;
            }
            if (this.presenter != null)
                this.presenter.loadMessages();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment is not reloaded on resume; onHiddenChanged reloads it when it is
        // shown.
        if (isVisible())
            this.presenter.loadMessages();
    }

    private void initAdapter(){
        if (this.mAdapter == null) {
            this.mAdapter = new MessageListAdapter(((MessagePresenter)this.presenter).getMessages());
            this.mAdapter.setOnItemClickListener(new OnIndexSelectedListener() {
                @Override
                public void onIndexSelected(int index) {
                    // Clicks are ignored when there is no presenter or no device ID at the clicked
                    // position.
                    if(presenter == null || !presenter.hasDevIdAt(index)){
                        return;
                    }

                    int devType = ((MessagePresenter)presenter).getDeviceTypeAt(index);
                    // A negative device type opens nothing. For example, devType 21 opens
                    // PushResultListActivity with query_sn and devType 21; any other type of zero
                    // or more opens PushResultActivity.
                    if(devType >= 0) {
                        Intent intent;
                        if (devType == 21) {
                            intent = new Intent(
                                    getActivity(),
                                    PushResultListActivity.class);
                        } else {
                            intent = new Intent(
                                    getActivity(),
                                    PushResultActivity.class);
                        }
                        intent.putExtra("query_sn", ((MessagePresenter)presenter).getDevIdAt(index));
                        intent.putExtra("devType", devType);
                        startActivity(intent);
                    }
                }
            });

            // Hides the empty view at once if messages are already loaded. Otherwise it keeps the
            // layout's visibility until the observer runs.
            if(!ListUtils.isEmpty(((MessagePresenter)presenter).getMessages())){
                ViewUtils.setVisibility(this.mRelaLayoutNoMsg, View.GONE);
            }

            // Shows the empty view when the item count is 0 and hides it otherwise. Range changes
            // are routed to the same check. Insert and remove notifications are not overridden, so
            // they do not toggle the view.
            this.mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {

                @Override
                public void onChanged() {
                    if(mAdapter.getItemCount() == 0){
                        ViewUtils.setVisibility(mRelaLayoutNoMsg,View.VISIBLE);
                    }else{
                        ViewUtils.setVisibility(mRelaLayoutNoMsg,View.GONE);
                    }
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    onChanged();

                }
            });

            this.mRecyclerView.setAdapter(this.mAdapter);
        }else{
            this.mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 刷新完成
     */
    public void finishRefresh(){
        // Stops the spinner and redraws the list. A pending timeout is not removed here, so it
        // later sets refreshing to false again.
        this.mRefreshLayout.setRefreshing(false);
        if(this.mAdapter != null){
            this.mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewClicked(int viewId) {
        // Only the right title text is handled; any other id is ignored.
        switch(viewId){
            case R.id.txtTitleRight:
                presenter.markAllClicked();
                break;
        }
    }

    @Override
    public void onFragmentReady(){

    }

    private void setRefreshing(boolean refreshing) {
        // Skips the call when the bound refresh layout field is null.
        if (this.mRefreshLayout != null) {
            this.mRefreshLayout.setRefreshing(refreshing);
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Drops a pending timeout and clears the handler's weak reference before the receiver is
        // unregistered.
        if(this.mHandler != null)
            this.mHandler.destroy();

        if(this.mReceiver != null)
            getActivity().unregisterReceiver(this.mReceiver);
    }



    public void delayRefresh() {
        // Removing the earlier timeout first makes repeated swipes restart the 5000 ms window
        // instead of stacking several messages.
        this.mHandler.removeMessages(REFRESH_TIMEOUT);
        this.mHandler.sendEmptyMessageDelayed(REFRESH_TIMEOUT, 5000);
    }

    /**
     * Message code used both when posting the timeout and when handling it.
     */
    private static final int REFRESH_TIMEOUT = 100;

    /**
     * Created in loadData during view creation, so it handles messages on that thread's looper.
     */
    private class RefreshHandler extends Handler {
        private WeakReference<MessageFragment> mFragmentRef;

        public RefreshHandler(MessageFragment fragment) {
            mFragmentRef = new WeakReference<MessageFragment>(fragment);
        }

        public void destroy() {
            this.removeMessages(REFRESH_TIMEOUT);
            mFragmentRef.clear();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // After destroy clears the reference, get() returns null, so late messages are
            // ignored.
            if (this.mFragmentRef.get() != null) {
                switch (msg.what) {
                    case REFRESH_TIMEOUT:
                        mFragmentRef.get().setRefreshing(false);
                        break;
                }
            }
        }
    }

    public class DeviceUpdateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            // A missing flag reads as -1 and does nothing. Flag 0 adds the device named by
            // device_sn, and flag 1 removes it.
            int flag = intent.getIntExtra(
                    "device_update_flag", -1);
            if (flag == 0) {
                presenter.addDevice(intent
                                .getStringExtra("device_sn"));
            } else if (flag == 1) {
                presenter.removeDevice(intent
                                .getStringExtra("device_sn"));

            }
        }

    }
}
