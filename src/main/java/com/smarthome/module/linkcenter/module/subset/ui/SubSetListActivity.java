/*
 * Settings screen for one sub-device, offering rename, delete and an about page. It reads the
 * sub-device serial, name, model type and origin from the launching Intent. It builds a
 * SubSetController for the current parent device and turns clicks into dialogs that call the
 * controller. The command listeners hide the wait dialog and report the outcome. A successful
 * rename updates the cached name and broadcasts it, and a successful delete navigates according to
 * the origin flag.
 */
package com.smarthome.module.linkcenter.module.subset.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.myeye.activity.MyEyeMainActivity;
import com.mobile.myeye.data.DeviceManager;
import com.mobile.myeye.dialog.AlertDialogHelper;
import com.mobile.myeye.dialog.ModifyDlg;
import com.smarthome.base.BaseActivity;
import com.smarthome.module.linkcenter.activity.DeviceAboutActivity;
import com.smarthome.module.linkcenter.activity.LinkCenterDeviceListActivity;
import com.smarthome.module.linkcenter.module.subset.control.SubSetController;
import com.smarthome.module.linkcenter.module.subset.entity.ModifySubName;
import com.smarthome.module.linkcenter.module.subset.entity.ModifySubNameNotify;
import com.smarthome.module.linkcenter.module.subset.entity.ModifySubSn;
import com.smarthome.request.RequestController.ResultListener;
import com.smarthome.widget.bindview.DevSetItem;
import com.xm.xmsmarthome.R;

import org.greenrobot.eventbus.EventBus;

public class SubSetListActivity extends BaseActivity {
    /**
     * Serial of the sub-device on this screen, taken from the "SubSN" extra and used by rename,
     * delete and the about page.
     */
    protected String mSubSn;

    @BindView(R.id.modifyDevName)
    DevSetItem mModifyDevName;

    @BindView(R.id.deleteDev)
    DevSetItem mDeleteDev;

    @BindView(R.id.aboutDev)
    DevSetItem mAboutDev;

    /**
     * Created on the first rename and reused for later ones; cleared in onDestroy.
     */
    private ResultListener modifyNameCallback;

    private ResultListener deleteDevCallback;

    private SubSetController subSetController;

    /**
     * Name shown in the rename dialog. It is replaced by the name from a successful rename reply,
     * so re-entering that name sends nothing.
     */
    private String mDevName;

    /**
     * The extra keys written here must match those read back in onCreate, initView, onClick and
     * the delete listener; note that the sn argument is stored under "SubSN".
     */
    public static void start(Activity activity, String devName, String sn, int modelType, int formWhere) {
        Intent intent = new Intent(activity, SubSetListActivity.class);
        intent.putExtra("DevName", devName);
        intent.putExtra("SubSN", sn);
        intent.putExtra("ModelType", modelType);
        intent.putExtra("FormWhere", formWhere);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_switch_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before initView, which registers click listeners on the bound fields.
        ButterKnife.bind(this);

        mSubSn = getIntent().getStringExtra("SubSN");
        initView();
    }

    public void initView() {
        setTitleLeftButton(true, 0);
        setTitle(FunSDK.TS("Settings"));

        mModifyDevName.setOnClickListener(this);
        mDeleteDev.setOnClickListener(this);
        mAboutDev.setOnClickListener(this);

        mDevName = getIntent().getStringExtra("DevName");

        // The serial is copied at creation, so a later change to DeviceManager's current device
        // does not reach this controller.
        subSetController = new SubSetController(DeviceManager.getInstance().currentDevId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_btn1:
                finish();
                break;
            case R.id.modifyDevName:
                showModifyNameDialog();
                break;
            case R.id.deleteDev:
                showDeleteDevDialog();
                break;
            case R.id.aboutDev:
                // Only the high 16 bits of the model type reach the about page, for example
                // 0x00050002 >> 16 gives 5. A missing extra gives 0.
                int modelType = getIntent()
                    .getIntExtra("ModelType", 0);
                DeviceAboutActivity.launch(this, mSubSn,
                    modelType >> 16);
                break;
            default:
                break;
        }
    }

    private void showModifyNameDialog() {
        ModifyDlg dlg = new ModifyDlg();
        dlg.setInputListener(new ModifyDlg.InputListener() {
            @Override
            public void onInputConfirmed(String inputText) {
                // Confirming an unchanged name sends no request.
                if (!inputText.equals(mDevName)) {
                    initModifyNameCallback();
                    ModifySubSn modifySubSn = new ModifySubSn();
                    modifySubSn.setSubSn(mSubSn);
                    modifySubSn.setDevName(inputText);
                    // The position is always 0. The wait dialog appears only when the controller
                    // accepted the call, since it returns false while a rename is still in flight.
                    if (subSetController.modifySubName(modifyNameCallback, modifySubSn, 0)) {
                        showWaitDialog();
                    }
                }
            }
        });
        Bundle bundle = new Bundle();
        bundle.putString("deviceName", mDevName);
        dlg.setArguments(bundle);
        dlg.show(getSupportFragmentManager(), "device");
    }

    private void initModifyNameCallback() {
        if (modifyNameCallback == null) {
            modifyNameCallback = new ResultListener() {
                @Override
                public void onMessage(Message msg, MsgContent msgContent) {
                    hideWaitDialog();
                    onSdkMessage(msg, msgContent, false);
                }

                @Override
                public void onError(int code) {
                    hideWaitDialog();
                    showShortToast(FunSDK.TS("modify_f"));
                }

                @Override
                public void onResult(Object result) {
                    hideWaitDialog();
                    showShortToast(FunSDK.TS("modify_success"));
                    // The cast requires the request layer to hand back a ModifySubName here; its
                    // first list entry carries the new name and serial.
                    ModifySubName modifySubName = (ModifySubName) result;
                    ModifySubSn modifySubSn = modifySubName.getModifySubSn().get(0);
                    if (modifySubSn != null) {
                        // Caching the returned name means the next rename dialog starts from it.
                        mDevName = modifySubSn.getDevName();
                        ModifySubNameNotify notify = new ModifySubNameNotify();
                        notify.setSubName(mDevName);
                        notify.setSubSn(modifySubSn.getSubSn());
                        // Any subscriber to ModifySubNameNotify on the default bus receives the
                        // new name and serial.
                        EventBus.getDefault().post(notify);
                    }
                }
            };
        }
    }

    /**
     * The delete listener is built once and reused. Only the dialog's confirm button sends the
     * request, and no action is attached to cancel.
     */
    public void showDeleteDevDialog() {

        if (deleteDevCallback == null) {
            deleteDevCallback = new ResultListener() {
                @Override
                public void onMessage(Message msg, MsgContent msgContent) {
                    hideWaitDialog();
                    onSdkMessage(msg, msgContent, false);
                }

                @Override
                public void onError(int code) {
                    hideWaitDialog();
                    showShortToast(FunSDK.TS("delete_f"));
                }

                @Override
                public void onResult(Object result) {
                    hideWaitDialog();
                    showShortToast(FunSDK.TS("delete_s"));
                    // FormWhere 0, which is also the result when the extra is missing, opens the
                    // main screen. A value of 1 opens the link-center device list. Any other value
                    // starts nothing.
                    switch (getIntent().getIntExtra("FormWhere", 0)) {

                        case 0: {
                            Intent intent = new Intent(SubSetListActivity.this, MyEyeMainActivity.class);
                            startActivity(intent);
                            break;
                        }

                        case 1: {
                            Intent intent = new Intent(SubSetListActivity.this, LinkCenterDeviceListActivity.class);
                            startActivity(intent);
                            break;
                        }
                        default:
                            break;
                    }
                }
            };
        }

        AlertDialogHelper
            .showConfirmCancelDefault(this, FunSDK.TS("sure_delete_device"),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The same busy check as rename applies: confirming again while a delete
                        // is in flight sends nothing and shows no wait dialog.
                        if (subSetController.deleteSubDev(deleteDevCallback, mSubSn, 0)) {
                            showWaitDialog();
                        }
                    }
                }, null);
    }

    public LinearLayout getRootLayout() {
        // The cast expects R.id.layoutRoot in the current layout to be a LinearLayout.
        return (LinearLayout) findViewById(R.id.layoutRoot);
    }

    public LinearLayout.LayoutParams createRootLayoutParams() {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The listener references are dropped and the controller's requests are destroyed before the
     * base class's onDestroy runs.
     */
    @Override
    public void onDestroy() {
        if (modifyNameCallback != null) {
            modifyNameCallback = null;
        }

        if (deleteDevCallback != null) {
            deleteDevCallback = null;
        }


        if (subSetController != null) {
            subSetController.onDestory();
        }

        super.onDestroy();
    }
}
