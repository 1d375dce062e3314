/*
 * Main control screen for one curtain sub-device: three icons send OPEN, PAUSE or CLOSE through
 * CurtainsControlPresenter, and a container below hosts the curtain timing list. onCreate binds
 * views, registers on EventBus, reads the intent extras, builds the presenter and then embeds the
 * list fragment. updateCurtainState lets the icons reflect a command, and refreshName keeps the
 * title in step with renames. The back key first gives the timing list a chance to hide what it is
 * showing.
 */
package com.smarthome.module.linkcenter.module.curtains.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mobile.myeye.data.DeviceManager;
import com.smarthome.base.BaseActivity;
import com.smarthome.module.linkcenter.module.curtains.timing.CurtainsControlPresenter;
import com.smarthome.module.linkcenter.module.subset.entity.ModifySubNameNotify;
import com.smarthome.module.linkcenter.module.subset.ui.SubSetListActivity;
import com.smarthome.widget.CommonMainLayout;
import com.xm.xmsmarthome.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CurtainsMainActivity extends BaseActivity<CurtainsControlPresenter> {

    @BindView(R.id.iv_curtain_close)
    ImageView mCurtainClose;
    @BindView(R.id.iv_curtain_pause)
    ImageView mCurtainPause;
    @BindView(R.id.iv_curtain_open)
    ImageView mCurtainOpen;
    @BindView(R.id.layoutRoot)
    CommonMainLayout mLayoutRoot;

    /**
     * Title shown in the toolbar; refreshName may replace it, and the settings button passes on
     * the current value.
     */
    private String mDevName;
    /**
     * Sub-device serial from the "SubSN" extra; it identifies the curtain to the presenter, the
     * timing list and the settings screen.
     */
    private String mSubSn;
    /**
     * Kept so onBackPressed can ask the list to hide its own content first.
     */
    private CurtainsTimingListFragment timingListFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_curtain_control;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initIntentData();
        initFragment();
    }

    private void initIntentData() {
        mCurtainClose.setOnClickListener(this);
        mCurtainPause.setOnClickListener(this);
        mCurtainOpen.setOnClickListener(this);
        mSubSn = getIntent().getStringExtra("SubSN");
        mDevName = getIntent().getStringExtra("DevName");
        // The presenter is tied to the device currently selected in DeviceManager rather than to
        // an intent value; "LinkCenterName" is passed through from the extras.
        presenter = new CurtainsControlPresenter(this,
                DeviceManager.getInstance().currentDevId, mSubSn, getIntent().getStringExtra("LinkCenterName"));
    }

    private void initFragment() {
        setTitleLeftButton(true, 0);
        setTitleRightButton(true, R.drawable.setting_white_sel);
        setTitle(mDevName);
        // "ModelType" falls back to 0 when the extra is missing.
        timingListFragment = CurtainsTimingListFragment.newInstance(mSubSn, getIntent().getIntExtra("ModelType", 0));
        // replace swaps out any fragment already in the container for the new list.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.comReplaceFrameLayout, timingListFragment)
                .commit();
    }

    /**
     * 根据命令改变窗帘图标
     */
    public void updateCurtainState(String command) {
        // Any value other than "OPEN" or "PAUSE", including "CLOSE", highlights the close icon;
        // the two other icons are reset to their default images in every branch.
        if (command.equals("OPEN")) {
            mCurtainOpen.setImageResource(R.drawable.curtain_open_touch);
            mCurtainPause.setImageResource(R.drawable.curtain_pause_default);
            mCurtainClose.setImageResource(R.drawable.curtain_close_default);
        } else if (command.equals("PAUSE")) {
            mCurtainPause.setImageResource(R.drawable.curtain_pause_touch);
            mCurtainOpen.setImageResource(R.drawable.curtain_open_default);
            mCurtainClose.setImageResource(R.drawable.curtain_close_default);
        } else {
            mCurtainClose.setImageResource(R.drawable.curtain_close_touch);
            mCurtainOpen.setImageResource(R.drawable.curtain_open_default);
            mCurtainPause.setImageResource(R.drawable.curtain_pause_default);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_curtain_close:
                // The presenter is not asked to send a command while that command is already the
                // current one, so repeated taps do not resend.
                if (!presenter.isCommand("CLOSE")) {
                    presenter.sendCommand("CLOSE");
                }
                break;
            case R.id.iv_curtain_pause:
                if (!presenter.isCommand("PAUSE")) {
                    presenter.sendCommand("PAUSE");
                }
                break;
            case R.id.iv_curtain_open:
                if (!presenter.isCommand("OPEN")) {
                    presenter.sendCommand("OPEN");
                }
                break;
            case R.id.title_btn1:
                // Finishes after any shared-element exit transition rather than immediately.
                android.support.v4.app.ActivityCompat.finishAfterTransition(this);
                break;
            case R.id.title_btn5:
                // Opens the sub-device settings list with the current name, serial, model type and
                // "FormWhere" extra; both int extras default to 0.
                SubSetListActivity.start(this, mDevName, mSubSn, getIntent().getIntExtra("ModelType", 0), getIntent().getIntExtra("FormWhere", 0));
                break;
        }
    }

    /**
     * 接收修改子设备名称的事件
     */
    @Subscribe
    public void refreshName(ModifySubNameNotify subName) {
        // Only a rename of this screen's serial changes the title; renames of other sub-devices
        // are ignored.
        if (subName.getSubSn().equals(getIntent().getStringExtra("SubSN"))) {
            mDevName = subName.getSubName();
            setTitle(mDevName);
        }
    }

    @Override
    public void onBackPressed() {
        // When the list hid something, the back press is consumed and the activity stays open.
        if (timingListFragment != null && timingListFragment.hideIfVisible()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
