/*
 * Two-page slider for a linked socket, with power control on page 0 and USB control on page 1.
 * initialize builds the two fragments, wires the pager and its arrow labels, and requests the
 * socket status once through SocketStatusTask. The status list comes back through handleFailure
 * under the name "LinkCenter.Status" and is pushed to both fragments. The fragments call back into
 * this activity to open the LinkTaskSetFragment timing editor in linktask_fl, and to send added or
 * edited timings to the right page by function type. The EventBus registration and the status task
 * are released in onDestroy.
 */
package com.smarthome.module.linkcenter.module.linksocket.ui;

import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.myeye.base.BaseActivity;
import com.mobile.myeye.data.DeviceManager;
import com.mobile.myeye.widget.MyViewPager;
import com.smarthome.base.BaseResultParser;
import com.smarthome.base.NamedValue;
import com.smarthome.module.linkcenter.message.ModifyResultDialog;
import com.smarthome.module.linkcenter.module.linksocket.command.SocketStatusTask;
import com.smarthome.module.linkcenter.module.linksocket.entity.LinkSocketStatus;
import com.smarthome.module.linkcenter.module.linksocket.entity.LinkSocketTiming;
import com.smarthome.module.linkcenter.module.subset.entity.ModifySubNameNotify;
import com.ui.dialog.ProgressHelper;
import com.xm.xmsmarthome.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LinkSocketSlideActivity extends BaseActivity implements BaseResultParser.ResultCallback {

    public MyViewPager viewPager;
    TaskPagerAdapter adapter;
    TextView rightDirectionTv;
    TextView leftDirectionTv;
    LinkSocketPowerFragment powerFragment;
    LinkSocketUSBFragment usbFragment;
    private LinkTaskSetFragment taskSetFragment;
    /**
     * Read only from the intent and used as the name in the result dialog shown by onSdkResult.
     */
    private String linkCenterName;
    /*
     * 0: 功率智能控制  1：USB智能控制
     */
    String[] titles = {FunSDK.TS("Power_Intelligent_Control"), FunSDK.TS("USB_Intelligent_Control")};

    /**
     * Selected page index; the arrow taps in onViewClicked move it by one.
     */
    int currentPosition = 0;
    private SocketStatusTask statusTask;
    /**
     * Keeps initPresenter from requesting status more than once per instance.
     */
    private boolean needLoad = true;

    private LinkSocketStatus status;
    private List<LinkSocketStatus> mLinkSocketStatusList;
    private String mDevName;
    /**
     * List order fixes the page index (0 power, 1 USB), which must match titles and the
     * functionType values used by addTiming and updateTiming.
     */
    private ArrayList<Fragment> fragments;
    /**
     * With two pages, page 0 shows only the right arrow labelled USB and page 1 shows only the
     * left arrow labelled Power. Each label is set only on the arrow that is visible.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            setTitleText(titles[position]);
            leftDirectionTv.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
            rightDirectionTv.setVisibility(position == fragments.size() - 1 ? View.INVISIBLE : View.VISIBLE);
            switch (position) {
                case 0:
                    rightDirectionTv.setText(FunSDK.TS("USB"));
                    break;
                case 1:
                    leftDirectionTv.setText(FunSDK.TS("Power"));
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public void initialize(Bundle bundle) {
        // initData must run before initViews, because the pager adapter and the page listener read
        // the fragments list. The EventBus registration here is paired with the unregister in
        // onDestroy.
        setContentView(R.layout.activity_link_socketslide);
        setTitleRightButton(true, R.drawable.setting_white_sel);
        setTitleLeftButton(true, R.drawable.back_white_sel);
        EventBus.getDefault().register(this);
        initData();
        initViews();
        initPresenter();
    }

    private void initViews() {
        viewPager = (MyViewPager)findViewById(R.id.main_viewpager);
        // A limit of 2 keeps both pages attached, so neither fragment is torn down while the other
        // one is shown.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(pageChangeListener);
        adapter = new TaskPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        ((TextView)findViewById(R.id.title_name)).setTextColor(getResources().getColor(R.color.white));
        rightDirectionTv = (TextView)findViewById(R.id.right_direction_tv);
        leftDirectionTv = (TextView)findViewById(R.id.left_direction_tv);
        rightDirectionTv.setOnClickListener(this);
        leftDirectionTv.setOnClickListener(this);
        // The pager does not report the initial page 0 as selected, so its title and right arrow
        // label are set here by hand.
        rightDirectionTv.setText(FunSDK.TS("USB"));
        setTitleText(titles[0]);
    }

    private void initData() {
        mDevName = getIntent().getStringExtra("DevName");
        linkCenterName = getIntent().getStringExtra("LinkCenterName");
        fragments = new ArrayList<>();
        powerFragment = new LinkSocketPowerFragment();
        usbFragment = new LinkSocketUSBFragment();
        fragments.add(powerFragment);
        fragments.add(usbFragment);
    }

    private void initPresenter() {
        if(needLoad) {
            ProgressHelper.setText(FunSDK.TS("socket_loading"));
            ProgressHelper.show();
            // Uses the current device id and this screen's SubSN. Replies arrive at this
            // activity's ResultCallback methods. needLoad is cleared afterwards so later calls do
            // nothing.
            statusTask = new SocketStatusTask(DeviceManager.getInstance().currentDevId,
                    getIntent().getStringExtra("SubSN"), this);
            statusTask.requestStatus();
            needLoad = false;
        }
    }

    /**
     * Both pages get the same primary status and the same full list, and each one takes the parts
     * it needs.
     */
    private void updateFragments(LinkSocketStatus status, List<LinkSocketStatus> list) {
        powerFragment.updateStatus(status, list);
        usbFragment.updateStatus(status, list);
    }

    /**
     * Public hooks for the fragments and the editor: USB timings reload through loadTimings, while
     * power timings refresh through a status request.
     */
    public void refreshUsbTimings() {
        usbFragment.loadTimings();
    }

    public void refreshPowerTimings() {
        powerFragment.requestStatus();
    }

    public void showUsbTimings() {
        usbFragment.requestStatus();
    }

    /**
     * Shows the timing editor in linktask_fl. functionType 0 means power and 1 means USB, the same
     * as in addTiming and updateTiming. The cast requires timings to be an ArrayList at runtime.
     */
    public void showTaskSetFragment(int functionType, List<LinkSocketTiming> timings) {
        // The field is replaced so that the back key and setTaskEnabled act on the newest editor.
        // The editor is added to linktask_fl and leaves the pager's fragments in place.
        taskSetFragment = new LinkTaskSetFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("function_type", functionType);
        bundle.putParcelableArrayList("dataList", (ArrayList<? extends Parcelable>) timings);
        taskSetFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.linktask_fl, taskSetFragment).commit();
    }

    /**
     * Sends a new timing to the page that owns it; any function type other than 0 or 1 is ignored.
     */
    public void addTiming(int functionType, LinkSocketTiming timing) {
        switch (functionType) {
            case 0:
                powerFragment.addTiming(timing);
                break;
            case 1:
                usbFragment.addTiming(timing);
                break;
        }
    }

    /**
     * Besides the list, this passes the row position and the item, so the editor can return the
     * edited timing through updateTiming with the same position.
     */
    public void showTaskSetFragmentForEdit(int functionType,
                                           int position,
                                           LinkSocketTiming timingItem,
                                           List<LinkSocketTiming> timings) {
        taskSetFragment = new LinkTaskSetFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("function_type", functionType);
        bundle.putInt("pos", position);
        bundle.putParcelable("dataItem", timingItem);
        bundle.putParcelableArrayList("dataList", (ArrayList<? extends Parcelable>) timings);
        taskSetFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.linktask_fl, taskSetFragment).commit();
    }

    /**
     * The position is the row index in that page's timing list; function types other than 0 or 1
     * are ignored.
     */
    public void updateTiming(int functionType, int position, LinkSocketTiming timing) {
        switch (functionType) {
            case 0:
                powerFragment.saveTiming(position, timing);
                break;
            case 1:
                usbFragment.saveTiming(position, timing);
                break;
        }
    }

    /**
     * The editor must still be open: the back key sets taskSetFragment to null after removing it.
     */
    public void setTaskEnabled(boolean enabled) {
        taskSetFragment.onSaveResult(enabled);
    }

    /**
     * The settings button passes mDevName, which refreshName keeps current after a rename. The
     * arrows move one page, and since they are hidden at either end the index stays in range.
     */
    @Override
    public void onViewClicked(int id) {
        switch (id) {
            case R.id.title_btn1:
                finish();
                break;
            case R.id.title_btn5: {
                LinkSocketSetListActivity.start(this,
                        mDevName,
                        getIntent().getStringExtra("SubSN"),
                        getIntent().getIntExtra("ModelType", 0));
            }
                break;
            case R.id.left_direction_tv:
                viewPager.setCurrentItem(currentPosition - 1);
                break;
            case R.id.right_direction_tv:
                viewPager.setCurrentItem(currentPosition + 1);
                break;
        }
    }

    @Override
    public int OnFunSDKResult(Message message, MsgContent msgContent) {
        return 0;
    }

    /**
     * Releases the status task and the EventBus subscription, and drops the cached status data.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (statusTask != null) {
            statusTask.onDestory();
            statusTask = null;
        }
        EventBus.getDefault().unregister(this);
        status = null;
        mLinkSocketStatusList = null;
    }

    public void onTaskLoadFinished() {
        hideLoading();
    }

    /**
     * Only a NamedValue named "LinkCenter.Status" or a String is handled. A null status object, or
     * any String, shows the failure toast and closes the screen. Otherwise the list's first entry
     * becomes the primary status, so the list must be non-empty.
     */
    @Override
    public void handleFailure(Object result) {
        if (result instanceof NamedValue) {
            NamedValue namedValue = (NamedValue) result;
            if (namedValue.getName().equals("LinkCenter.Status")) {
                if(namedValue.getObject() == null) {
                    Toast.makeText(this, FunSDK.TS("get_socket_status_f"), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    mLinkSocketStatusList = (List<LinkSocketStatus>) namedValue.getObject();
                    status = mLinkSocketStatusList.get(0);
                    updateFragments(status, mLinkSocketStatusList);
                }
            }
        } else if (result instanceof String) {
            Toast.makeText(this, FunSDK.TS("get_socket_status_f"), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onResult(Object result, String tag) {

    }

    /**
     * Hides the progress dialog and shows the outcome of a device command, labelled with
     * linkCenterName.
     */
    @Override
    public void onSdkResult(int msgId, Message message, MsgContent msgContent) {
        hideLoading();
        ModifyResultDialog.showResult(this, message, msgContent, true, linkCenterName);
    }

    /**
     * Pages come straight from the fragments list, and getCount treats a null list as zero pages.
     */
    class TaskPagerAdapter extends FragmentPagerAdapter {

        public TaskPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }
    }

    /**
     * Back removes the editor if it is showing and consumes the key; otherwise the activity
     * finishes. A fresh, never-added fragment reports isVisible false, so a null editor leads to
     * finish. Other keys return false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (taskSetFragment == null) {
                taskSetFragment = new LinkTaskSetFragment();
            }
            if (taskSetFragment.isVisible()) {
                getSupportFragmentManager().beginTransaction().remove(taskSetFragment).commit();
                taskSetFragment = null;
                return true;
            } else {
                finish();
            }
        }
        return false;
    }

    /**
     * Handles rename events from EventBus. Only a rename for this screen's SubSN changes mDevName,
     * which the settings button later passes on.
     */
    @Subscribe
    public void refreshName(ModifySubNameNotify pSubNameNotify) {
        if (pSubNameNotify.getSubSn().equals(getIntent().getStringExtra("SubSN"))) {
            mDevName = pSubNameNotify.getSubName();
        }
    }
}
