/*
 * Opens a detail screen for one linked device action. The type of the Parcelable passed under
 * "Data" decides what happens: most types get a matching fragment in the detail container, while
 * an infrared remote action is forwarded to another activity and this screen waits for its result.
 * Fragments get the position, action type 2 and the data as arguments. Results go back to the
 * caller through finishWithResult, through an EventBus post carrying an edited environment event,
 * or by relaying the forwarded activity's result. Both the back key and the left title button go
 * through canExit, which can hold the screen open while a light fragment is in a non-zero mode.
 */
package com.smarthome.module.linkcenter.module.smartbutton.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.myeye.base.BaseActivity;
import com.smarthome.base.BaseFragment;
import com.smarthome.entity.PostObjWrapper;
import com.smarthome.module.linkcenter.activity.GeneralSensorLinkageActionFragment;
import com.smarthome.module.linkcenter.activity.SmartButtonLinkageFragment;
import com.smarthome.module.linkcenter.entity.EnvironSensor;
import com.smarthome.module.linkcenter.entity.GeneralSensor;
import com.smarthome.module.linkcenter.entity.SmartButton;
import com.smarthome.module.linkcenter.module.envirsensor.entity.EnvirEvent;
import com.smarthome.module.linkcenter.module.envirsensor.ui.LinkageEventFragment;
import com.smarthome.module.linkcenter.module.infrared.ui.InfRemTimingSetActionActivity;
import com.smarthome.module.linkcenter.module.smartbutton.entity.ColorLightControl;
import com.smarthome.module.linkcenter.module.smartbutton.entity.CurtainsControl;
import com.smarthome.module.linkcenter.module.smartbutton.entity.IPCStatus;
import com.smarthome.module.linkcenter.module.smartbutton.entity.PowerSocketStatus;
import com.smarthome.module.linkcenter.module.smartbutton.entity.RemoteAutoSend;
import com.smarthome.module.linkcenter.module.smartbutton.entity.WallSwitchControl;
import com.smarthome.module.linkcenter.module.smartbutton.entity.WifiBulbStatus;
import com.smarthome.module.linkcenter.module.smartbutton.entity.WifiPowerSocketStatus;
import com.smarthome.util.InputMethodUtils;
import com.xm.xmsmarthome.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SmartLinkageDetailSettingActivity extends BaseActivity {

    /**
     * Bound by the generated binding class. It is made visible only in the Wi-Fi socket, IPC and
     * Wi-Fi bulb branches, which also set the title text.
     */
    @BindView(R.id.title_layout) RelativeLayout mRelativeTitle;

    /**
     * Kept apart from currentFragment so that canExit can read its model type. It is set only for
     * ColorLightControl data.
     */
    private SmartButtonBeltLightFragment beltLightFragment;
    /**
     * Holds the hosted fragment for most types. It stays null for belt light, Wi-Fi bulb,
     * forwarded remote actions and unknown data.
     */
    private BaseFragment currentFragment;
    private SmartButtonWifiBulbFragment wifiBulbFragment;
    /**
     * Read once from the intent in showDetailFragment. For environment sensors,
     * receiverEnvironChange edits this object in place before returning it.
     */
    private Parcelable deviceData;

    @Override
    public void initialize(Bundle bundle) {
        setContentView(R.layout.activity_smart_linkage_detail_setting);
        ButterKnife.bind(this);
        // Registration here is needed for receiverEnvironChange and receiverHide, and it pairs
        // with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        setTitleLeftButton(true, 0);
        showDetailFragment();
    }

    private void showDetailFragment() {
        // The first matching instanceof branch wins. Missing data gives null, which matches no
        // branch, so the screen falls through to finish().
        deviceData = getIntent().getParcelableExtra("Data");
        if (deviceData instanceof WallSwitchControl) {
            currentFragment = new SmartButtonWallSwitchFragment();
            addFragment(currentFragment);
        } else if (deviceData instanceof PowerSocketStatus) {
            currentFragment = new SmartButtonSocketFragment();
            addFragment(currentFragment);
        } else if (deviceData instanceof CurtainsControl) {

            currentFragment = new SmartButtonCurtainFragment();
            addFragment(currentFragment);
        } else if (deviceData instanceof ColorLightControl) {
            beltLightFragment = new SmartButtonBeltLightFragment();
            addFragment(beltLightFragment);
        } else if (deviceData instanceof RemoteAutoSend) {
            // No fragment is hosted for this branch. The action is edited in
            // InfRemTimingSetActionActivity under request code 2, and onActivityResult relays its
            // outcome.
            Intent deviceSet = new Intent(SmartLinkageDetailSettingActivity.this, InfRemTimingSetActionActivity.class);
            deviceSet.putExtra("isLinkage", true);
            deviceSet.putExtra("Data", deviceData);
            // The remote is kept as "name:id"; the screen loads it by these two parts.
            String[] remote = ((RemoteAutoSend) deviceData).getRemoteName().split(":");
            deviceSet.putExtra("mRemoteName", remote[0]);
            deviceSet.putExtra("mRemoteID", remote[1]);
            deviceSet.putExtra("Position", getIntent().getIntExtra("Position", 0));
            deviceSet.putExtra("ActionType", 2);
            startActivityForResult(deviceSet, 2);
        } else if (deviceData instanceof WifiPowerSocketStatus) {
            mRelativeTitle.setVisibility(View.VISIBLE);
            // The device name is used only if it is non-empty after trimming. For example, a name
            // of "  " falls back to the translated "smart_socket" title.
            if (!TextUtils.isEmpty(((WifiPowerSocketStatus) deviceData).getDevName()) && !TextUtils.isEmpty(((WifiPowerSocketStatus) deviceData).getDevName().trim())) {
                setTitle(((WifiPowerSocketStatus) deviceData).getDevName());
            } else {
                setTitle(FunSDK.TS("smart_socket"));
            }
            currentFragment = new SmartButtonSmartSocketFragment();
            addFragment(currentFragment);
        } else if (deviceData instanceof IPCStatus) {
            mRelativeTitle.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(((IPCStatus) deviceData).getDevName()) && !TextUtils.isEmpty(((IPCStatus) deviceData).getDevName().trim())) {
                setTitle(((IPCStatus) deviceData).getDevName());
            } else {
                setTitle(FunSDK.TS("monitor_dev"));
            }
            currentFragment = new SmartButtonMonitorFragment();
            addFragment(currentFragment);
        } else if (deviceData instanceof WifiBulbStatus) {
            mRelativeTitle.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(((WifiBulbStatus) deviceData).getDevName()) && !TextUtils.isEmpty(((WifiBulbStatus) deviceData).getDevName().trim())) {
                setTitle(((WifiBulbStatus) deviceData).getDevName());
            } else {
                setTitle(FunSDK.TS("smart_bulb"));
            }
            wifiBulbFragment = new SmartButtonWifiBulbFragment();
            addFragment(wifiBulbFragment);
        } else if (deviceData instanceof SmartButton) {
            currentFragment = new SmartButtonLinkageFragment();
            addFragment(currentFragment);
        } else if (deviceData instanceof EnvironSensor) {// 环境传感器
            // This branch bypasses addFragment, so the fragment gets no "Data" argument bundle. It
            // receives a new EnvirEvent holding copies of the sensor's five fields instead, and
            // edits come back through the "EnvirEventChanged" post.
            currentFragment = new LinkageEventFragment();
            EnvirEvent event = new EnvirEvent();
            event.setSelected(((EnvironSensor) deviceData).getSelected());
            event.setHumid(((EnvironSensor) deviceData).getHumid());
            event.setLight(((EnvironSensor) deviceData).getLight());
            event.setTrigger(((EnvironSensor) deviceData).getTrigger());
            event.setTemperat(((EnvironSensor) deviceData).getTemperat());

            ((LinkageEventFragment) currentFragment).setEvent(event, getIntent().getIntExtra("Position", 0));
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_detail_setting, currentFragment).commit();
        } else if (deviceData instanceof GeneralSensor) {
            currentFragment = new GeneralSensorLinkageActionFragment();
            addFragment(currentFragment);
        } else {
            // Unrecognised or absent data closes the screen at once.
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back proceeds only when canExit returns true. Otherwise canExit has already asked the
        // visible light fragment to refresh.
        if (this.canExit()) {
            super.onBackPressed();
        }
    }

    /**
     * 填充fragment
     */
    private void addFragment(Fragment fragment) {
        // commit() only schedules the transaction, so the arguments set below are in place before
        // the fragment is created. Each call replaces whatever is in the detail container.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_detail_setting, fragment).commit();
        Bundle bundle = new Bundle();
        // Position falls back to 0 when the launching intent has none.
        bundle.putInt("Position", getIntent().getIntExtra("Position", 0));
        bundle.putInt("ActionType", 2);
        bundle.putParcelable("Data",deviceData);
        fragment.setArguments(bundle);
    }

    /**
     * 修改了环境传感器的联动事件
     *
     * @param wrapper 接收到的消息
     */
    @Subscribe
    public void receiverEnvironChange(PostObjWrapper wrapper) {
        // Only "EnvirEventChanged" posts are handled here. The edited event is written back into
        // deviceData and returned with result code 113 and the position carried by the
        // wrapper.
        if (null != wrapper && "EnvirEventChanged".equals(wrapper.getTargetName())) {
            // These are the same five fields copied out in showDetailFragment, so the sensor and
            // its edited event stay in step. The position sent back comes from the wrapper, not
            // from the launching intent.
            EnvirEvent environment = (EnvirEvent) wrapper.getPostObj();
            ((EnvironSensor)deviceData).setHumid(environment.getHumid());
            ((EnvironSensor)deviceData).setLight(environment.getLight());
            ((EnvironSensor)deviceData).setTemperat(environment.getTemperat());
            ((EnvironSensor)deviceData).setTrigger(environment.getTrigger());
            ((EnvironSensor)deviceData).setSelected(environment.getSelected());
            Intent intent = new Intent();
            intent.putExtra("Data", deviceData);
            intent.putExtra("Position", wrapper.getPos());
            setResult(113, intent);
            finish();
        }
    }

    @Subscribe
    public void receiverHide(String isHide) {
        // Any other string posted on the bus is ignored.
        if ("LinkageEventFragment_hide".equals(isHide)) {
            finish();
        }
    }

    /**
     * Public so that hosted fragments can close the screen with their own result code and data.
     */
    public void finishWithResult(int result, Intent data) {
        setResult(result, data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the forwarded remote request is handled. Result 101 relays the returned Data and
        // Position under the same code, RESULT_OK closes the screen without a result, and any
        // other code leaves this screen open.
        if (requestCode == 2) {
            if (resultCode == 101) {
                Intent intent = new Intent();
                intent.putExtra("Data", (Parcelable) data.getParcelableExtra("Data"));
                intent.putExtra("Position", data.getIntExtra("Position", 0));
                setResult(101, intent);
                finish();
            } else if (resultCode == RESULT_OK) {
                finish();
            }
        }
    }

    /**
     * Maps a light mode index to a title key. Index 0 restores the plain bulb title, and values
     * outside 0 to 4 leave the title unchanged.
     */
    public void setTitleForModel(int modelType) {
        switch (modelType) {
            case 0:
                setTitle(FunSDK.TS("smart_bulb"));
                break;
            case 1:
                setTitle(FunSDK.TS("Scintillation mode"));
                break;
            case 2:
                setTitle(FunSDK.TS("cycle_model"));
                break;
            case 3:
                setTitle(FunSDK.TS("Flame mode"));
                break;
            case 4:
                setTitle(FunSDK.TS("normal_model"));
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewClicked(int viewId) {
        switch (viewId) {
            case R.id.title_btn1:
                // Applies the same canExit gate as the back key.
                if (this.canExit()) {
                    finish();
                }
                break;
        }
    }

    /**
     * Returns true when neither light fragment is visible, or when the visible one reports mode 0.
     * For example, a belt light in mode 2 is told to refresh its views and false is returned, so
     * the screen stays. Whether a later press exits depends on the mode reported at that time.
     */
    private boolean canExit() {
        boolean result = false;
        // Only one of the two light fragments is ever created per screen, so the order of these
        // checks does not change the result.
        if (beltLightFragment != null && beltLightFragment.isVisible()) {// 彩灯
            if (this.beltLightFragment.getModelType() != 0) {
                this.beltLightFragment.refreshView();
            } else {
                result = true;
            }
        } else if (wifiBulbFragment != null && wifiBulbFragment.isVisible()) {// 灯泡
            if (this.wifiBulbFragment.getModelType() != 0) {
                this.wifiBulbFragment.refreshViews();
            } else {
                result = true;
            }
        }  else {
            result = true;
        }
        return result;
    }

    @Override
    public int OnFunSDKResult(Message message, MsgContent msgContent) {
        // SDK callbacks are not used by this screen, and each one returns 0.
        return 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops bus posts from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
        InputMethodUtils.fixInputMethodManagerLeak(this);
    }
}
