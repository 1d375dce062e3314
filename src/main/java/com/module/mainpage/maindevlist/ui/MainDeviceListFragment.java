/*
 * Shows the user's devices in a two-column grid that can be dragged to reorder, with
 * pull-to-refresh, a long-press menu, an add menu and navigation to a screen chosen by device
 * type. The DeviceListPresenter, built with this fragment, owns the list that the adapter draws;
 * the fragment forwards clicks and drag events to it, and its public methods redraw rows, open
 * screens or show dialogs for callers. Delayed work goes through FragmentHandler messages, and
 * list loads pass through a throttle. The needRefresh flag is set by a broadcast or a login event
 * and is only acted on in onResume. createFragmentView must run first, because initData creates
 * the presenter and handler that almost every other method uses.
 */
package com.module.mainpage.maindevlist.ui;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.utils.ByteUtils;
import com.lib.FunSDK;
import com.mobile.myeye.activity.DevSelectActivity;
import com.mobile.myeye.activity.HelpGuideActivity;
import com.mobile.myeye.activity.MonitorActivity;
import com.mobile.myeye.activity.MyEyeMainActivity;
import com.mobile.myeye.activity.ShortVideoActivity;
import com.mobile.myeye.activity.SocketSlideActivity;
import com.mobile.myeye.data.DeviceManager;
import com.mobile.myeye.dialog.AlertDialogHelper;
import com.mobile.myeye.dialog.ModifyDlg;
import com.mobile.myeye.utils.PrefsHelper;
import com.mobile.myeye.utils.StringUtils;
import com.mobile.myeye.utils.TitleBarUtils;
import com.mobile.myeye.widget.SwipeRefreshLayout;
import com.module.mainpage.maindevlist.capability.DevTypeChecker;
import com.module.mainpage.maindevlist.entity.DevItem;
import com.module.mainpage.maindevlist.entity.UserLoginChange;
import com.module.mainpage.maindevlist.module.idr.ui.IDRMainActivity;
import com.module.mainpage.maindevlist.presenter.DeviceListPresenter;
import com.module.mainpage.maindevlist.widget.DimmingPopupWindow;
import com.module.mainpage.maindevlist.widget.MenuPopupWindow;
import com.smarthome.base.BaseFragment;
import com.smarthome.base.DeviceInfo;
import com.smarthome.listener.OnIndexSelectedListener;
import com.smarthome.listener.OnValueSelectedListener;
import com.smarthome.module.ManySocket.ui.ManySocketActivity;
import com.smarthome.module.linkcenter.activity.DeviceAboutActivity;
import com.smarthome.module.linkcenter.activity.LinkCenterDeviceListActivity;
import com.smarthome.module.linkcenter.device.LinkCenterDevTypes;
import com.smarthome.module.linkcenter.module.curtains.ui.CurtainsMainActivity;
import com.smarthome.module.linkcenter.module.envirsensor.ui.EnvirSensorMainActivity;
import com.smarthome.module.linkcenter.module.generalsensor.ui.BodySensorMainActivity;
import com.smarthome.module.linkcenter.module.generalsensor.ui.GasSensorActivity;
import com.smarthome.module.linkcenter.module.generalsensor.ui.MagnetometerSensorActivity;
import com.smarthome.module.linkcenter.module.generalsensor.ui.SmokeSensorMainActivity;
import com.smarthome.module.linkcenter.module.infrared.ui.InfraredRemoteActivity;
import com.smarthome.module.linkcenter.module.linksocket.ui.LinkSocketSlideActivity;
import com.smarthome.module.linkcenter.module.smartbutton.ui.SmartButtonMainActivity;
import com.smarthome.module.linkcenter.module.wallswitch.ui.SwitchControlActivity;
import com.smarthome.module.linkcenter.state.LinkCenterState;
import com.smarthome.module.scenelamp.SmartLightControlActivity;
import com.smarthome.util.ListUtils;
import com.smarthome.util.TimeUtils;
import com.smarthome.util.ViewUtils;
import com.smarthome.widget.DragRecyclerView;
import com.smarthome.widget.dialog.PwdErrorDialog;
import com.ui.dialog.ProgressHelper;
import com.xm.xmsmarthome.R;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements the swipe layout's refresh listener so that a pull gesture reaches onRefresh. The
 * type parameter ties the base class to the presenter field that initData assigns.
 */
public class MainDeviceListFragment extends BaseFragment<DeviceListPresenter> implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Message codes for FragmentHandler. Loads, delayed loads and hide-refresh remove any pending
     * copy before they are sent again, so only one of each waits at a time. The drag, help,
     * progress and item-refresh codes are sent without that step.
     */
    private static final int MSG_LOAD_DEVICES = 2000;
    private static final int MSG_HIDE_REFRESH = 2001;
    private static final int MSG_HIDE_PROGRESS = 2002;
    private static final int MSG_SHOW_HELP = 2003;
    private static final int MSG_ENABLE_DRAG = 2004;
    private static final int MSG_REFRESH_ITEM = 2005;
    private static final int MSG_DELAYED_LOAD = 2006;

    /**
     * Window handed to the Throttle. When loadDeviceList finds tryAcquire refused, it does not
     * load and only schedules the spinner to stop after 3 s.
     */
    private static final int LOAD_THROTTLE_MS = 8000;
    /**
     * Used both to send and to receive. broadcastDeviceUpdate sends flag 1, and updateReceiver
     * acts only on flag 0, so this fragment's own update broadcasts do not trigger a login here.
     */
    private static final String DEVICE_UPDATE_ACTION = "com.mobile.myeye.update_device";
    private static final String FOLDER_FRAGMENT_TAG = "CustomFolderFragment";
    /**
     * Preference key for whether the help guide is still due. It is read with a default of true
     * and saved as false once the add button has been laid out.
     */
    private static final String PREF_FIRST_START = " help_first_start_device_ fragment";

    /**
     * Views bound by ButterKnife in createFragmentView. initViewsAndListeners looks up the swipe
     * layout and the no-device layout again by the same ids.
     */
    @BindView(R.id.title_btn1)
    ImageButton mImgBack;
    @BindView(R.id.title_name)
    TextView mTxtTitleName;
    @BindView(R.id.title_btn5)
    ImageButton mImgAdd;
    @BindView(R.id.dev_list_recyclerview)
    DragRecyclerView mRecyclerView;
    @BindView(R.id.dev_list_sr_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.fragment_no_device_guide_layout)
    RelativeLayout noDeviceRl;

    /**
     * 设备类活动映射文件
     */
    public static SparseArray<Class<?>> activityByDevType;
    /**
     * Built over the list returned by presenter.getDevList(). Changes the presenter makes to that
     * list show up only after one of the notify calls below.
     */
    MainDeviceListRecyclerAdapter deviceAdapter;
    /**
     * Set by the update broadcast and by a login change, and cleared by refreshIfNeeded. Between
     * those points the grid keeps drawing its old state.
     */
    private boolean needRefresh;
    /**
     * Starts from the stored preference. It is set to false in the first layout callback of the
     * add button, so the help guide is queued once.
     */
    private boolean isFirstStart;
    /**
     * Created in initData and set to null in onDestroy. Methods that post messages rely on it
     * existing, so they only work between those two points.
     */
    private FragmentHandler handler;

    // 广播接收器：监听设备更新事件，触发对应设备的登录操作
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing flag reads as -1 and is ignored. Flag 0 logs in the device named by the
            // extra, and the grid is redrawn on the next onResume.
            if (intent.getIntExtra("device_update_flag", -1) == 0) {
                String deviceSn = intent.getStringExtra("device_sn");
                presenter.loginDeviceBySn(deviceSn);
                needRefresh = true;
            }
        }
    };
    // 防抖计时器：限制设备列表加载频率
    private TimeUtils.Throttle debounceTimer = new TimeUtils.Throttle(LOAD_THROTTLE_MS);
    // 拖拽回调：处理拖拽过程中的交互逻辑（移动交换、悬停效果、拖拽结束等）
    private DragRecyclerView.OnItemDragCallBackListener dragCallback =
            new DragRecyclerView.OnItemDragCallBackListener() {
                // Passes each live move to the presenter and reports the move as accepted.
                @Override
                public boolean onMove(int from, int to) {
                    presenter.moveDev(from, to);
                    return true;
                }

                @Override
                public void onItemCleared(int pos) {
                }

                // 拖拽结束：清除拖拽状态，更新UI
                @Override
                public void onItemDropped(int from, int to) {
                    // The group-start flag on the origin and the hover flag on the target are
                    // cleared before any swap. The flags are therefore cleared on the rows where
                    // they were set. A swap happens only when both ends are real and differ, so
                    // dropping row 3 on 3, or outside the list (-1), just redraws.
                    presenter.setStartGroup(from, false);
                    presenter.setAboveItem(to, false);
                    if ((to != -1) && (from != -1) && (to != from)) {
                        presenter.swapDevItem(from, to);
                        deviceAdapter.notifyDataSetChanged();
                    } else {
                        deviceAdapter.notifyDataSetChanged();
                    }
                }

                // 悬停状态变化：更新目标位置状态，触发UI刷新
                @Override
                public void onHoverChanged(int targetPos, int oldPos) {
                    // The row under the finger is highlighted unless it is the row being dragged
                    // (the group start). The previous row is unhighlighted. For example, hovering
                    // moving from 2 to 5 sets 5 on and 2 off, and only those two rows are redrawn.
                    if ((targetPos != -1)
                            && (targetPos != mRecyclerView.getGroupStartPos())) {
                        presenter.setAboveItem(targetPos, true);
                        deviceAdapter.refreshItem(mRecyclerView, targetPos);
                    }
                    if (oldPos != -1) {
                        presenter.setAboveItem(oldPos, false);
                        deviceAdapter.refreshItem(mRecyclerView, oldPos);
                    }
                }

                @Override
                public void onDragEnded() {
                    // Clears the per-item flags set during the drag, so no row keeps a highlight
                    // after the finger lifts.
                    presenter.resetItemStates();
                    // Pull-to-refresh was turned off in onItemPicked so the pull gesture would not
                    // compete with the drag. This turns it back on, except in group-drag mode (2),
                    // which keeps it off.
                    if (mRecyclerView.getDragMode() != 2)
                        mSwipeRefreshLayout.setCanDrag(true);
                }

                // 拖拽开始：设置拖拽状态，禁用下拉刷新
                @Override
                public void onItemPicked(int pos) {
                    // -1 means no item was picked. Pull-to-refresh is turned off in every case
                    // until onDragEnded.
                    if (pos != -1) {
                        presenter.setStartGroup(pos, true);
                        deviceAdapter.playAnimation(mRecyclerView, pos);
                    }

                    mSwipeRefreshLayout.setCanDrag(false);
                }

                @Override
                public boolean canDragItem(int pos) {
                    // The presenter decides which positions are draggable. Positions for which it
                    // returns false cannot start a drag.
                    return presenter.isDevItem(pos);
                }
            };

    /**
     * The order matters. Views are bound before initData touches them, and initData creates the
     * presenter and handler that loadDeviceList needs. The EventBus registration is undone in
     * onDestroy.
     */
    @Override
    public View createFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 加载布局
        mLayout = inflater.inflate(R.layout.fragment_device_list, container, false);
        ButterKnife.bind(this, mLayout);
        // 初始化数据
        initData();
        // 刷新按钮
        refreshTitleAndButtons();
        // 加载设备列表
        loadDeviceList();
        // 注册 EventBus
        EventBus.getDefault().register(this);
        return mLayout;
    }

    @Override
    public void onFragmentReady() {
    }

    /**
     * 接收用户登录状态变更事件，触发列表刷新
     */
    @Subscribe
    public void receiverLoginChanged(UserLoginChange event) {
        // Only marks the list stale. The redraw and title refresh happen in the next onResume via
        // refreshIfNeeded.
        needRefresh = true;
    }

    /**
     * 刷新标题栏和右侧按钮
     */
    private void refreshTitleAndButtons() {
        // 显示或隐藏添加按钮
        mImgAdd.setVisibility((DeviceManager.getInstance().getWorkMode() == 3) ? View.GONE : View.VISIBLE);
        // 控制拖拽
        mRecyclerView.setCanDrag(DeviceManager.getInstance().getWorkMode() != 3);
        // 重置 dirty 标志
        DeviceManager.getInstance().dirty = false;
        // 根据设备类型设置标题
        if (DevTypeChecker.isTypeTwo()) {
            // start is the length of the text before the first "(". For "Abc(de)" the split gives
            // "Abc", so start is 3, end is 7, and "(de)" is drawn at 80%. With no "(" start equals
            // the length, so no text is shrunk. A title that begins with "(" has start 0, so all
            // of it shrinks.
            String title = FunSDK.TS("local_login_prompt");
            SpannableString spannableString = new SpannableString(title);
            // 找到括号的位置
            int start = title.split("\\(")[0].length();  // 获取括号前的内容，计算括号开始位置
            int end = title.length();  // 结束位置是字符串的末尾
            // 设置从括号开始到字符串末尾的文字大小
            spannableString.setSpan(
                    new RelativeSizeSpan(0.8f),           // 设置为 80% 大小
                    start,                                // 从括号开始
                    end,                                  // 到字符串末尾
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE     // 包含起始位置，不包含结束位置
            );
            mTxtTitleName.setText(spannableString);
        } else {
            mTxtTitleName.setText(FunSDK.TS("Device_List"));
        }
    }

    /**
     * 延迟加载设备列表
     */
    protected void scheduleDelayedRefresh() {
        // Dropping the pending message means repeated calls within one second collapse into a
        // single load, one second after the last call. The handler runs it only if the fragment is
        // resumed.
        handler.removeMessages(MSG_DELAYED_LOAD);
        handler.sendEmptyMessageDelayed(MSG_DELAYED_LOAD, 1 * 1000L);
    }

    protected void loadDeviceList() {
        // A refused throttle means a pull gesture gets no new data. The spinner is stopped after 3
        // s so it does not spin forever. An accepted load asks the presenter to refresh and, 2 s
        // later, calls initStatusCallbacks if still resumed.
        if (!debounceTimer.tryAcquire()) {
            // 加载太频繁，自动结束刷新状态
            scheduleStopRefresh(3000);
        } else {
            presenter.tryRefresh();
            handler.removeMessages(MSG_LOAD_DEVICES);
            handler.sendEmptyMessageDelayed(MSG_LOAD_DEVICES, 2000);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Showing the fragment again queues a delayed load. Hiding it does nothing here.
        super.onHiddenChanged(hidden);
        if (!hidden) scheduleDelayedRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returns early while hidden or in group-drag mode (2), so an unfinished group arrangement
        // is not redrawn or reloaded under the user.
        if (!isVisible() || mRecyclerView.getDragMode() == 2)
            return;
        refreshIfNeeded();
        scheduleDelayedRefresh();
        // 刷新 Title Menu
        refreshTitleAndButtons();
    }

    private void initActivityMap() {
        // Static, so all instances share it, and it is rebuilt on every initData. Types missing
        // from the map fall back to MonitorActivity in openDevice, but make openDeviceDetail do
        // nothing.
        activityByDevType = new SparseArray<>();
        activityByDevType.put(0, MonitorActivity.class);
        activityByDevType.put(4, MonitorActivity.class);
        activityByDevType.put(5, MonitorActivity.class);
        activityByDevType.put(6, MonitorActivity.class);
        activityByDevType.put(9, MonitorActivity.class);
        activityByDevType.put(11, MonitorActivity.class);
        activityByDevType.put(7, MonitorActivity.class);
        activityByDevType.put(8, MonitorActivity.class);
        activityByDevType.put(10, MonitorActivity.class);

        activityByDevType.put(1, SocketSlideActivity.class);
        activityByDevType.put(3, SocketSlideActivity.class);

        activityByDevType.put(2, SmartLightControlActivity.class);

        activityByDevType.put(14, LinkCenterDeviceListActivity.class);
        activityByDevType.put(16, ManySocketActivity.class);
        activityByDevType.put(19, LinkCenterDeviceListActivity.class);
        activityByDevType.put(21, IDRMainActivity.class);

        activityByDevType.put(100, LinkSocketSlideActivity.class);
        activityByDevType.put(101, InfraredRemoteActivity.class);
        activityByDevType.put(102, SwitchControlActivity.class);
        activityByDevType.put(103, CurtainsMainActivity.class);
        activityByDevType.put(104, SmartLightControlActivity.class);
        activityByDevType.put(105, SmartButtonMainActivity.class);
        activityByDevType.put(107, SmartLightControlActivity.class);
        activityByDevType.put(110, MagnetometerSensorActivity.class);
        activityByDevType.put(111, BodySensorMainActivity.class);
        activityByDevType.put(113, EnvirSensorMainActivity.class);
        activityByDevType.put(114, GasSensorActivity.class);
        activityByDevType.put(115, SmokeSensorMainActivity.class);
    }

    public boolean isInDragMode() {
        // Reports an active drag gesture, not whether group-drag mode 2 is on.
        return mRecyclerView.isDragging();
    }

    private void initData() {
        // 注册接收器
        IntentFilter filter = new IntentFilter(DEVICE_UPDATE_ACTION);
        // From Android 13 an export flag can be passed. RECEIVER_NOT_EXPORTED keeps broadcasts
        // from other apps out. Older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(updateReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(updateReceiver, filter);
        }
        // These two must come before initRecyclerView, which reads presenter.getDevList(), and
        // before loadDeviceList, which posts to the handler.
        presenter = new DeviceListPresenter(this);
        handler = new FragmentHandler(this);
        initActivityMap();
        // Read before initViewsAndListeners, which decides from it whether to queue the help
        // guide.
        isFirstStart = PrefsHelper.getInstance(getActivity()).getBoolean(PREF_FIRST_START, true);
        initViewsAndListeners();
        initRecyclerView();
        // 初始化加载设备列表
        if (DevTypeChecker.isTypeOne() && !ListUtils.isEmpty(presenter.getDevList())) {
            // 准备进行加载
            ProgressHelper.setCancelable(false);
            // The blocking progress is shown only when the type-one check passes and the list is
            // non-empty. It is dismissed 3 s later by MSG_HIDE_PROGRESS, whatever the load has
            // done by then.
            ProgressHelper.setText(FunSDK.TS("Waiting2"));
            ProgressHelper.show();
            handler.sendEmptyMessageDelayed(MSG_HIDE_PROGRESS, 3000L);
        }
    }

    // 初始化视图布局和监听器
    private void initViewsAndListeners() {
        // 设置设备列表标题，应用标题栏样式
        setTitle(mLayout, FunSDK.TS("Device_List"));
        // Applies the title bar style to the inflated layout before the individual buttons are
        // adjusted below.
        TitleBarUtils.applyTitleStyleInView(getActivity(), mLayout, 0);
        // 下拉刷新配置
        mSwipeRefreshLayout = (SwipeRefreshLayout) mLayout.findViewById(R.id.dev_list_sr_layout);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // 标题栏按钮样式配置
        mImgBack.setPadding(StringUtils.dipToPx(getActivity(), 8), 1, StringUtils.dipToPx(getActivity(), 14), 1);
        mImgAdd.setImageResource(R.drawable.fragmentdevicelist_add_sel);
        mImgAdd.setPadding(1, 1, StringUtils.dipToPx(getActivity(), 8), 1);
        // The fragment itself is the click listener, and onViewClicked handles these ids.
        mImgAdd.setOnClickListener(this);
        // 初始化 “无设备” 引导提示布局及点击事件
        noDeviceRl = (RelativeLayout) mLayout.findViewById(R.id.fragment_no_device_guide_layout);
        noDeviceRl.setOnClickListener(this);
        if (isFirstStart) {
            // Waits for the first layout so that getLocationOnScreen in showHelpGuide reads real
            // coordinates. The listener removes itself and saves false, so the guide is queued
            // only once, 500 ms later.
            mImgAdd.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            isFirstStart = false;
                            handler.sendEmptyMessageDelayed(MSG_SHOW_HELP, 500);
                            PrefsHelper.getInstance(getActivity()).saveBoolean(PREF_FIRST_START, false);
                            mImgAdd.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    }
            );
        }
    }

    // 显示帮助引导页
    private void showHelpGuide() {
        // 获取添加按钮在屏幕上的位置
        int[] addButtonLocation = new int[2];
        // The guide receives the add button's screen position and the position of the fifth
        // visible grid child. With fewer than five children, x stays 0 and y is 305 dp in pixels,
        // rounded: at density 2.0 that is 305 × 2 + 0.5 = 610.5, stored as 610.
        mImgAdd.getLocationOnScreen(addButtonLocation);
        // 计算设备项位置
        int[] devItemLocation = new int[2];
        if (mRecyclerView.getChildCount() >= 5) {
            Rect rect = new Rect();
            mRecyclerView.getChildAt(4).getGlobalVisibleRect(rect);
            devItemLocation[0] = rect.left;
            devItemLocation[1] = rect.top;
        } else {
            devItemLocation[1] = (int) ((305 * getResources().getDisplayMetrics().density) + 0.5f);
        }
        // 启动帮助引导页，传递位置信息
        Intent intent = new Intent(activity, HelpGuideActivity.class);
        intent.putExtra("className", 2);
        intent.putExtra("location", addButtonLocation);
        intent.putExtra("deviceLoc", devItemLocation);
        startActivity(intent);
    }

    private void initRecyclerView() {
        // 启用拖拽
        mRecyclerView.setDragMode(1);
        // 设置布局管理器为网格布局，每行显示 2 列
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        deviceAdapter = new MainDeviceListRecyclerAdapter(presenter.getDevList());
        mRecyclerView.setAdapter(deviceAdapter);
        mRecyclerView.setOnItemDragCallBackListener(dragCallback);
        // A change duration of 0 makes single-row refreshes redraw at once instead of
        // cross-fading.
        mRecyclerView.getItemAnimator().setChangeDuration(0L);
        // 列表项点击事件：处理设备点击、长按、开关切换等
        deviceAdapter.setItemClickListener(new OnIndexSelectedListener() {
            @Override
            public void onIndexSelected(int index) {
                presenter.onDeviceClick(index);
            }
        });

        // Keeps the popup from also starting a drag.
        deviceAdapter.setItemLongClickListener(new OnValueSelectedListener() {
            @Override
            public void onValueSelected(int index) {
                // A long press turns dragging off so the press that opens the menu cannot also
                // start a drag. MSG_ENABLE_DRAG turns it back on 1 s later, unless work mode 3
                // forbids dragging.
                mRecyclerView.setCanDrag(false);
                // The popup is built and shown here.
                showItemPopup(index);
                // Drag is re-enabled 1 s after the long press.
                handler.sendEmptyMessageDelayed(MSG_ENABLE_DRAG, 1000);
            }
        });

        deviceAdapter.setDeviceClickListener(new OnIndexSelectedListener() {
            @Override
            public void onIndexSelected(int index) {
                // When the presenter does not handle the action, the adapter's own click handling
                // runs instead.
                if (!presenter.handleItemAction(index))
                    deviceAdapter.notifyItemClick(index);
            }
        });

        deviceAdapter.setButtonClickListener(new MainDeviceListRecyclerAdapter.OnButtonClickListener() {
            @Override
            public void onButtonClick(int index, int buttonIndex) {
                // index is the grid row and buttonIndex is the switch within that row.
                presenter.toggleItemSwitch(index, buttonIndex);
            }
        });
        // 空数据观察者：控制 “无设备” 提示显示/隐藏
        deviceAdapter.registerAdapterDataObserver(
                new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        // Recomputed on full changes, removals and insertions. Moves and
                        // item-range changes do not re-check, because those callbacks are not
                        // overridden.
                        if (deviceAdapter.getItemCount() == 0)
                            ViewUtils.setVisibility(noDeviceRl, View.VISIBLE);
                        else
                            ViewUtils.setVisibility(noDeviceRl, View.GONE);
                    }

                    @Override
                    public void onItemRangeRemoved(int positionStart, int itemCount) {
                        onChanged();
                    }

                    @Override
                    public void onItemRangeInserted(int positionStart, int itemCount) {
                        onChanged();
                    }
                }
        );
        // 初始检查：列表为空时显示 “无设备” 提示
        if (deviceAdapter.getItemCount() == 0) {
            // Covers a list that is already empty at setup, since the observer reacts only to
            // later notifications.
            ViewUtils.setVisibility(noDeviceRl, View.VISIBLE);
        }
    }

    /**
     * Redraws one row in place through the adapter, using the live RecyclerView.
     */
    public void refreshItem(int position) {
        deviceAdapter.refreshItem(mRecyclerView, position);
    }

    /**
     * Static and holding only a weak reference, so queued messages do not keep a destroyed
     * fragment alive. It is bound to the looper of the thread that runs initData. When the
     * reference is cleared or collected, every message is dropped.
     */
    private static class FragmentHandler extends Handler {
        WeakReference<MainDeviceListFragment> fragmentRef;

        public FragmentHandler(MainDeviceListFragment instance) {
            fragmentRef = new WeakReference<>(instance);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (fragmentRef.get() == null) return;
            // 根据消息类型处理不同逻辑
            switch (msg.what) {
                case MSG_LOAD_DEVICES:
                    // Skipped when the fragment is not resumed, so status callbacks start only for
                    // a fragment in front.
                    if (fragmentRef.get().isResumed())
                        fragmentRef.get().presenter.initStatusCallbacks();
                    break;
                case MSG_HIDE_REFRESH:
                    fragmentRef.get().mSwipeRefreshLayout.setRefreshing(false);
                    break;
                case MSG_HIDE_PROGRESS:
                    ProgressHelper.dismiss();
                    break;
                case MSG_SHOW_HELP:
                    fragmentRef.get().showHelpGuide();
                    break;
                case MSG_ENABLE_DRAG:
                    // Re-reads the work mode, so mode 3 keeps dragging off even after a long
                    // press.
                    fragmentRef.get().mRecyclerView.setCanDrag(DeviceManager.getInstance().getWorkMode() != 3);
                    break;
                case MSG_REFRESH_ITEM:
                    // arg1 carries the row posted by scheduleItemRefresh.
                    fragmentRef.get().refreshItemIfVisible(msg.arg1);
                    break;
                case MSG_DELAYED_LOAD:
                    if (fragmentRef.get().isResumed()) {
                        fragmentRef.get().loadDeviceList();
                    }
                    break;
            }
        }
    }

    private void confirmDeleteDevice(final int position) {
        // A sub-device reported active cannot be deleted. A toast is shown and no dialog opens.
        if (presenter.isSubDevActive(position)) {
            Toast.makeText(getActivity(), FunSDK.TS("wait_upgrade_not_del"), Toast.LENGTH_SHORT).show();
            return;
        }
        AlertDialogHelper.showConfirmCancelDefault(
                getActivity(),
                FunSDK.TS("sure_delete_device"),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Deletion runs only on confirm. The cancel action is null, so cancelling
                        // only closes the dialog.
                        presenter.deleteDevAt(position);
                    }
                },
                null
        );
    }

    /**
     * The dialog receives the current name and whether the row is a group header. The raw input
     * goes to renameDevAt unchanged.
     */
    private void showModifyDialog(final int position) {
        ModifyDlg modifyDlg = new ModifyDlg();
        modifyDlg.setInputListener(new ModifyDlg.InputListener() {
            @Override
            public void onInputConfirmed(String input) {
                presenter.renameDevAt(position, input);
            }
        });
        Bundle args = new Bundle();
        args.putString("deviceName", presenter.getDevNameAt(position));
        args.putBoolean("isGroup", presenter.isGroupHeader(position));
        modifyDlg.setArguments(args);
        modifyDlg.show(getChildFragmentManager(), "device");
    }

    // 复制设备序列号到剪贴板
    private void copyDeviceSn(int position) {
        // The cast assumes the row holds a DevItem. The copied text is the device info's byte
        // field converted to a string, and an empty result shows the failure toast.
        DevItem devItem = (DevItem) presenter.getDevList().get(position);
        String deviceSn = ByteUtils.bytesToString(devItem.getDevInfo().st_0_Devmac);
        if (TextUtils.isEmpty(deviceSn)) {
            Toast.makeText(getActivity(), FunSDK.TS("copy_failed"), Toast.LENGTH_SHORT).show();
        } else {
            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("devId", deviceSn);
            clipboard.setPrimaryClip(clip);
            // Checks the clipboard after setting it, so the success toast appears only when a clip
            // is present.
            if (clipboard.hasPrimaryClip()) {
                Toast.makeText(getActivity(), FunSDK.TS("copy_succeed"), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), FunSDK.TS("copy_failed"), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public boolean showItemPopup(final int position) {
        // 联动中心设备未在线时，显示提示
        if (presenter.isLinkCenterDev(position) && !presenter.isDevOnline(position)) {
            deviceAdapter.setDeleteState(mRecyclerView, position, false);
            showShortToast(presenter.getItemDevName(position) + FunSDK.TS("Device_not_online"));
            return false;
        }

        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        View rootView = layoutInflater.inflate(R.layout.devicelist_longclick, null, false);

        // 分组头设备：隐藏复制SN和删除按钮
        if (presenter.isGroupHeader(position)) {
            ViewUtils.setVisibility(rootView.findViewById(R.id.copySNBtn), View.GONE);
            ViewUtils.setVisibility(rootView.findViewById(R.id.delete), View.GONE);
            ((TextView) rootView.findViewById(R.id.title_tv)).setText(FunSDK.TS("group_manage"));
        } else if (presenter.isLinkCenterDev(position)) {
            // 联动中心设备：隐藏复制SN按钮
            ViewUtils.setVisibility(rootView.findViewById(R.id.copySNBtn), View.GONE);
        }

        // 96% of the main activity's screen width, truncated: on 1080 px that is 1036.8, so 1036.
        int popupWidth = (int) (((MyEyeMainActivity) getActivity()).screenWidth * 0.96);
        DimmingPopupWindow popup = new DimmingPopupWindow(getActivity(), rootView, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popup.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
        // 长按菜单点击事件处理（修改、复制SN、删除）
        popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.modify:
                        showModifyDialog(position);
                        break;
                    case R.id.copySNBtn:
                        copyDeviceSn(position);
                        break;
                    case R.id.delete:
                        confirmDeleteDevice(position);
                        break;
                }
            }
        });
        // 弹窗关闭回调：取消删除状态，恢复列表
        popup.setDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                deviceAdapter.setDeleteState(mRecyclerView, position, false);
            }
        });
        return true;
    }

    // 显示添加设备/分组菜单（点击标题栏 “+” 触发）
    public void showAddPopup(View anchorView) {
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        View contentView = layoutInflater.inflate(R.layout.pop_add_dev_group, null, false);
        // Measured with unspecified specs, so the content has a natural size before the window
        // shows it below the anchor.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        MenuPopupWindow addPopup = new MenuPopupWindow(getActivity(), contentView);
        addPopup.showBelowAnchor(anchorView);
        addPopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.txt_addDev:
                        startActivity(new Intent(getActivity(), DevSelectActivity.class));
                        break;
                    case R.id.txt_group:// 设备分组
                        // Group mode (2) turns off pull-to-refresh, swaps the add button for a
                        // back button and hides the bottom bar. exitDragMode, reached by the back
                        // button or hideIfVisible, undoes all of it.
                        mSwipeRefreshLayout.setCanDrag(false); // 禁用下拉刷新
                        mRecyclerView.setDragMode(2);// 切换至分组拖拽模式

                        setTitleLeftButton(true, 0);
                        // 显示返回按钮
                        ViewUtils.setVisibility(mImgBack, View.VISIBLE);
                        setTitle(FunSDK.TS("drag_group"));
                        // 隐藏添加按钮
                        ViewUtils.setVisibility(mImgAdd, View.GONE);
                        // 隐藏底部导航栏
                        ((MyEyeMainActivity) getActivity()).setBottomBarVisibility(View.GONE);
                        break;
                }
            }
        });
    }

    // 退出拖拽模式
    private void exitDragMode() {
        mSwipeRefreshLayout.setCanDrag(true);
        mRecyclerView.resetDragMode();
        presenter.resetItemStates();
        deviceAdapter.notifyDataSetChanged();
        refreshTitleAndButtons();
        mImgBack.setVisibility(View.GONE);
        mImgAdd.setVisibility(View.VISIBLE);
        ((MyEyeMainActivity) getActivity()).showBottomBar();
    }

    @Override
    public void onViewClicked(int id) {
        switch (id) {
            case R.id.title_btn1:// 返回
                exitDragMode();
                break;
            case R.id.title_btn5:// 添加设备/分组
                showAddPopup(mImgAdd);
                break;
            case R.id.fragment_no_device_guide_layout:// 跳转至设备使用指南页
                // Opens the guide screen with opentype 2 and a URL extra, sliding it up from the
                // bottom.
                Intent intent = new Intent(getActivity(), ShortVideoActivity.class);
                intent.putExtra("opentype", 2);
                intent.putExtra("url", "http://www.vendor.example");
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.turn_clear_anim);
                break;
        }
    }

    /**
     * The folder fragment is added over the full-screen container. The item is posted as a sticky
     * event, so the new fragment still receives it when it registers after this call.
     */
    public void showCustomFolder(DevItem devItem) {
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fullLayoutReplace, new CustomFolderFragment(), FOLDER_FRAGMENT_TAG).commit();
        EventBus.getDefault().postSticky(devItem);
    }

    /**
     * Returns null unless the folder fragment exists and is both resumed and visible.
     */
    public DevItem getFolderDevItem() {
        CustomFolderFragment fragment = getFolderFragment();
        if (fragment != null && fragment.isResumed() && fragment.isVisible())
            return fragment.getDevItem();
        else return null;
    }

    public void showPwdDialog(final DevItem mDevItem, String errorMsg, final String userName) {
        // 创建密码错误对话框，设置密码回调：修改设备信息
        PwdErrorDialog dialog = new PwdErrorDialog();
        dialog.setPasswordCallback(new PwdErrorDialog.PasswordCallback() {
            @Override
            public void onPassword(String pwd) {
                // A null password becomes an empty string and any other is trimmed before
                // modifyDevInfo. The progress is shown first, and is dismissed elsewhere.
                ProgressHelper.show();
                if (pwd == null) pwd = "";
                else pwd = pwd.trim();
                // 调用Presenter修改设备信息
                presenter.modifyDevInfo(mDevItem, pwd, userName);
            }
        });
        // 传递错误信息给对话框
        if (!TextUtils.isEmpty(errorMsg)) {
            Bundle bundle = new Bundle();
            bundle.putString("Title", errorMsg);
            dialog.setArguments(bundle);
        }
        dialog.show(getSupportFragmentManager(), "PwdErrorDialog");
    }

    public void onPullStart() {
    }

    // 下拉刷新触发：重新加载设备列表
    @Override
    public void onRefresh() {
        loadDeviceList();
    }

    public void openDeviceAbout(DeviceInfo info) {
        DeviceAboutActivity.launchWithActive(getActivity(), info.getSubSN(), info.getDevType(), info.getActivity());
    }

    public void openDeviceDetail(DeviceInfo info, String sn, int[] targetLoc) {
        // A type with no entry in the map opens nothing. Link-center state is set before launch so
        // the opened screen can read the sub-device and model.
        Class<?> targetActivity = activityByDevType.get(info.getDevType(), null);
        if (targetActivity != null) {
            Intent intent = new Intent(getActivity(), targetActivity);

            LinkCenterState.getInstance().setSn(info.getSubSN());
            LinkCenterState.getInstance().setModelType(info.getModelType());

            if (info.getDevType() == 104 || info.getDevType() == 107) {
                intent.putExtra("LightBelt", "LightBelt");
            }

            intent.putExtra("LinkCenterName", sn);
            intent.putExtra("SubSN", info.getSubSN());
            intent.putExtra("DevName", info.getDevName());
            intent.putExtra("ModelType", info.getModelType());
            intent.putExtra("SubDevType", info.getDevType());
            intent.putExtra("FormWhere", 0);
            // Falls back to a plain start when no shared-element transition was started.
            if (!startActivityWithTransition(info.getDevType(), targetLoc, intent))
                startActivity(intent);
        }
    }

    private boolean startActivityWithTransition(int devType, int[] targetLoc, Intent targetActivityIntent) {
        Bundle bundle;
        View transView;
        boolean transited = false;
        // Needs Android 6.0 or later and a type that supports the transition. A targetLoc of
        // length 1 is a row in this grid; otherwise element 1 indexes the folder page. Returns
        // false when the folder is not visible or has no view, so the caller starts the activity
        // plainly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && LinkCenterDevTypes.supportsSharedTransition(devType)) {
            if (LinkCenterDevTypes.hasMultipleSharedViews(devType)) {
                View transArry[];
                if (targetLoc.length == 1)
                    transArry = deviceAdapter.getButtonViews(mRecyclerView, targetLoc[0]);
                else {
                    CustomFolderFragment fragment = getFolderFragment();
                    if (fragment == null || !fragment.isVisible())
                        return transited;
                    // The three-view form reads elements 0 to 2, so the array must hold at least
                    // three views.
                    transArry = fragment.getPageViews(targetLoc[1]);
                    if (transArry == null)
                        return transited;
                }
                // 传递多个共享视图
                bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(
                        getActivity(),
                        Pair.create(transArry[0], getString(R.string.lCenter_sub_start_anim_three_view_one)),
                        Pair.create(transArry[1], getString(R.string.lCenter_sub_start_anim_three_view_two)),
                        Pair.create(transArry[2], getString(R.string.lCenter_sub_start_anim_three_view_three))
                ).toBundle();
            } else {
                // 传递单个共享视图（如logo）
                if (targetLoc.length == 1)
                    transView = deviceAdapter.getLogoView(mRecyclerView, targetLoc[0]);
                else {
                    CustomFolderFragment fragment = getFolderFragment();
                    if (fragment == null || !fragment.isVisible())
                        return transited;
                    transView = fragment.getItemView(targetLoc[1]);
                    if (transView == null)
                        return transited;
                }
                bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(
                        getActivity(),
                        Pair.create(transView, getString(R.string.lCenter_sub_start_anim_view))
                ).toBundle();
            }

            // Started from the activity with the transition bundle. overridePendingTransition(0,
            // 0) turns off the window animation so only the shared views move.
            getActivity().startActivity(targetActivityIntent, bundle);
            getActivity().overridePendingTransition(0, 0);
            transited = true;
        }
        return transited;
    }

    /**
     * Found by the same tag used when showCustomFolder adds it. Returns null when no folder is
     * open.
     */
    private CustomFolderFragment getFolderFragment() {
        return (CustomFolderFragment) getSupportFragmentManager().findFragmentByTag(FOLDER_FRAGMENT_TAG);
    }

    public void openDevice(DevItem devItem, int devType) {
        Class<?> targetActivity = activityByDevType.get(devType, null);

        // Unknown types open MonitorActivity.
        if (targetActivity == null) targetActivity = MonitorActivity.class;

        Intent intent = new Intent(getActivity(), targetActivity);
        // The manager fields are set before launch so the target screen can read the current
        // device. The request code is 0 and the result goes to the activity, not this fragment.
        DeviceManager.getInstance().spareField = 0;
        DeviceManager.getInstance().devIdNum = devType;
        DeviceManager.getInstance().currentDevId = devItem.getSN();
        DeviceManager.getInstance().setDevInfo(devItem.getDevInfo());
        intent.putExtra("SN", devItem.getSN());
        // 启动目标页面（无共享动画）
        getActivity().startActivityForResult(intent, 0);
    }

    // 设备更新后刷新UI
    public void onDeviceUpdated(String deviceSn, int position) {
        // -1 means redraw the whole list (skipped while dragging). Any other value is the row of
        // the deleted device, which is removed.
        if (position == -1) {
            // 全量刷新
            refreshIfNotDragging();
        } else {
            // Notifies the removal only. The presenter must already have removed the item from the
            // list.
            removeItem(position);
        }
        // 发送设备更新广播
        broadcastDeviceUpdate(deviceSn);
    }

    /**
     * Flag 1 tells this fragment's own receiver, which acts only on flag 0, to ignore it.
     */
    public void broadcastDeviceUpdate(String deviceSn) {
        Intent intent = new Intent(DEVICE_UPDATE_ACTION);
        intent.putExtra("device_sn", deviceSn);
        intent.putExtra("device_update_flag", 1);
        getActivity().sendBroadcast(intent);
    }

    /**
     * Replaces any pending stop, so the last call decides when the spinner hides.
     */
    public void scheduleStopRefresh(int delayMillis) {
        handler.removeMessages(MSG_HIDE_REFRESH);
        handler.sendEmptyMessageDelayed(MSG_HIDE_REFRESH, delayMillis);
    }

    public void scheduleStopRefresh() {
        // Same as scheduleStopRefresh(int) with a fixed 500 ms.
        handler.removeMessages(MSG_HIDE_REFRESH);
        handler.sendEmptyMessageDelayed(MSG_HIDE_REFRESH, 500);
    }

    public void refreshIfNotDragging() {
        // A full redraw during a drag is skipped.
        if (mRecyclerView.isDragging()) return;
        deviceAdapter.notifyDataSetChanged();
    }

    public void refreshIfNeeded() {
        // Consumes the flag, so the redraw and title refresh happen once per set.
        if (needRefresh) {
            deviceAdapter.notifyDataSetChanged();
            refreshTitleAndButtons();
            needRefresh = false;
        }
    }

    public int getSpanCount() {
        // Returns the grid's column count, 2 as set in initRecyclerView.
        return ((GridLayoutManager) mRecyclerView.getLayoutManager()).getSpanCount();
    }

    public void removeItem(int position) {
        // These notify methods only announce changes. The presenter's list must already reflect
        // them, or the adapter's counts will not match.
        deviceAdapter.notifyItemRemoved(position);
    }

    public void insertItem(int position) {
        deviceAdapter.notifyItemInserted(position);
    }

    public void moveItem(int from, int to) {
        deviceAdapter.notifyItemMoved(from, to);
    }

    public void scheduleItemRefresh(int position) {
        // Posted to the queue instead of run now, so the row is redrawn after the current work.
        // arg1 carries the position.
        Message msg = Message.obtain();
        // Reuses a pooled Message.
        msg.what = MSG_REFRESH_ITEM;
        msg.arg1 = position;
        handler.sendMessage(msg);
    }

    public void refreshItemIfVisible(int deviceIndex) {
        // Skipped while a drag is active, and when the fragment is neither resumed nor visible.
        if (!mRecyclerView.isDragging() && (isResumed() || isVisible()))
            deviceAdapter.notifyItemRefresh(mRecyclerView, deviceIndex);
    }

    // 隐藏当前Fragment（返回时处理拖拽模式/文件夹隐藏逻辑）
    @Override
    public boolean hideIfVisible() {
        if (!isVisible()) return false;
        else {
            // Back handling in order: an open folder closes first, then group mode is exited.
            // Returning false leaves the back press to the caller.
            BaseFragment folderFragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(FOLDER_FRAGMENT_TAG);
            if (folderFragment != null && folderFragment.hideIfVisible()) {
                return true;
            } else {
                if (mRecyclerView.getDragMode() == 2) {
                    exitDragMode();
                    return true;
                } else
                    return false;
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only these two messages are dropped. A queued delayed load still arrives but does
        // nothing unless resumed.
        handler.removeMessages(MSG_LOAD_DEVICES);
        handler.removeMessages(MSG_HIDE_REFRESH);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration from createFragmentView and the receiver from initData.
        EventBus.getDefault().unregister(this);
        // 注销广播接收器
        if (updateReceiver != null)
            getActivity().unregisterReceiver(updateReceiver);
        // 清理Handler，避免内存泄漏
        if (handler != null) {
            // Clearing the weak reference turns any message still queued into a no-op, because
            // handleMessage returns when get() is null.
            if (handler.fragmentRef != null)
                handler.fragmentRef.clear();
            handler = null;
        }
    }

}
