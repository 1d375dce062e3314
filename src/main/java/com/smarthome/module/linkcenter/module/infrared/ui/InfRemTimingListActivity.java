/*
 * Lists the timed tasks of one infrared remote and lets the user add, edit, toggle or delete them.
 * onCreate sets up the title and buttons, then reads the remote's name, id, sub serial and model
 * type, registers on the default EventBus, and creates a TimingListPresenter keyed by name and id
 * that loads the timings. Add and edit both open InfRemTimingSetActivity; an InfraredRemoteTiming
 * posted on the bus reaches getTimingItem, which adds or updates it depending on which of the two
 * was started last. setTimingList replaces the rows shown.
 */
package com.smarthome.module.linkcenter.module.infrared.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lib.FunSDK;
import com.mobile.myeye.data.DeviceManager;
import com.mobile.myeye.utils.ViewTranslator;
import com.smarthome.base.BaseActivity;
import com.smarthome.listener.OnToggleListener;
import com.smarthome.module.linkcenter.module.infrared.presenter.TimingListPresenter;
import com.smarthome.module.linkcenter.module.infrared.entity.InfraredRemoteTiming;
import com.smarthome.module.linkcenter.widget.LinkCenterBottomDelView;
import com.smarthome.util.StatusBarUtils;
import com.xm.xmsmarthome.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 描述: 红外遥控定时列表
 */
public class InfRemTimingListActivity extends BaseActivity<TimingListPresenter>
        implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    @BindView(R.id.lv_timingtask_list)
    ListView mTimingTaskList;

    @BindView(R.id.tv_notask)
    TextView mNoTask;
    @BindView(R.id.btn_add_task)
    FloatingActionButton mAddTask;
    @BindView(R.id.bottomDelView)
    LinkCenterBottomDelView mBottomDelView;

    /**
     * This same list object is handed to the adapter, so it is changed in place and never
     * reassigned.
     */
    private List<InfraredRemoteTiming> mTimingList = new ArrayList<>();
    private InfraredTimingAdapter adapter;
    private String remName;
    private String remId;
    /**
     * mPosition is the row being edited; type is 1 after add, 2 after edit and 0 before either,
     * telling getTimingItem what to do.
     */
    private int mPosition;
    private int type;

    private String mSubSn;
    private int mModelType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_infrared_timing_task_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initView();
        readIntent();
    }

    private void initView() {
        setTheme(R.style.oneTheme);
        setTitle(FunSDK.TS("timer_task"));
        setTitleLeftButton(true, 0);
        ViewTranslator.translateViewGroup((ViewGroup) findViewById(R.id.layoutRoot));
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.theme_blue));
        mAddTask.setOnClickListener(this);
        mBottomDelView.setOnClickListener(this);
    }

    private void readIntent() {
        remName = getIntent().getStringExtra("RemName");
        remId = getIntent().getStringExtra("mRemId");
        mSubSn = getIntent().getStringExtra("subSn");
        mModelType = getIntent().getIntExtra("modelType", -1);
        // Registering here pairs with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        adapter = new InfraredTimingAdapter(this, mTimingList);
        adapter.setOnTimingCheckListener(new OnToggleListener() {
            @Override
            public void onToggle(int position, boolean isChecked) {
                presenter.setTimingEnabled(position, isChecked);
            }
        });
        mTimingTaskList.setAdapter(adapter);
        mTimingTaskList.setOnItemClickListener(this);
        mTimingTaskList.setOnItemLongClickListener(this);
        // The presenter key joins name and id with a colon, e.g. name TV and id 3 give "TV:3".
        presenter = new TimingListPresenter(this, DeviceManager.getInstance().currentDevId, remName + ":" + remId);
        presenter.loadTimings(mSubSn);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_btn1:
                finish();
                break;
            case R.id.btn_add_task:
                // Add is ignored while presenter.isFull() is true; otherwise the set screen is
                // opened with a null data extra.
                if (!presenter.isFull()) {
                    type = 1;
                    gotoTimingSet(null);
                }
                break;
            case R.id.bottomDelView:
                // Deletes the row the bar remembered from the long click, then hides the bar and
                // brings back the add button.
                presenter.deleteTiming(mBottomDelView.getPos());
                mBottomDelView.hide();
                mAddTask.show();
                break;
        }
    }

    private void gotoTimingSet(InfraredRemoteTiming item) {
        Intent intent = new Intent(this, InfRemTimingSetActivity.class);
        intent.putExtra("data", item);
        intent.putExtra("RemName", remName);
        intent.putExtra("mRemId", remId);
        intent.putExtra("subSn", mSubSn);
        intent.putExtra("modelType", mModelType);
        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mPosition = position;
        type = 2;
        gotoTimingSet(mTimingList.get(mPosition));
    }

    public void setTimingList(List<InfraredRemoteTiming> timingList) {
        mTimingList.clear();
        mTimingList.addAll(timingList);
        // An empty list shows the no-task text instead of rows.
        if (mTimingList == null || mTimingList.isEmpty()) {
            mNoTask.setVisibility(View.VISIBLE);
        } else {
            mNoTask.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();


    }


    @Subscribe
    public void getTimingItem(InfraredRemoteTiming mItem) {
        // Any other type, including 0 before add or edit, ignores the event; type is not reset, so
        // a second event repeats the same action.
        switch (type) {
            case 1:
                presenter.addTiming(mItem);
                break;
            case 2:
                presenter.updateTiming(mItem, mPosition);
                break;
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Hides the add button while the delete bar holds this position; returning true consumes
        // the long press so onItemClick does not also run.
        mAddTask.hide();
        mBottomDelView.show(position);
        return true;
    }
}
