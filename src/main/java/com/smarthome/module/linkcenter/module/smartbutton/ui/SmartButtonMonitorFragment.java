/*
 * Lets the user choose what a camera does when a linkage rule fires: record video, take a snapshot
 * or send a push to the phone, then returns the edited device status to the host.
 * createFragmentView inflates and binds the layout, and onActivityCreated loads or builds the
 * IPCStatus and its LinkCenterComand before showing the flags on the check boxes. The check box
 * listener writes each change straight into linkCenterCommand, which is the working copy. The
 * confirm button puts that command back into ipcStatus and returns the whole status under result
 * code 4.
 */
package com.smarthome.module.linkcenter.module.smartbutton.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.smarthome.module.linkcenter.activity.ConNorDevActivity;
import com.smarthome.module.linkcenter.module.smartbutton.entity.IPCStatus;
import com.smarthome.module.linkcenter.module.smartbutton.entity.LinkCenterComand;
import com.smarthome.module.linkcenter.module.smartbutton.entity.LinkCmdIPC;
import com.smarthome.util.DeviceTypeUtils;
import com.xm.xmsmarthome.R;

public class SmartButtonMonitorFragment extends LinkageSetDetailsBaseFragment {

    @BindView(R.id.video_linkage_cb)
    CheckBox mCheckBoxVideoLinkage;
    @BindView(R.id.photo_linkage_cb)
    CheckBox mCheckBoxPhotoLinkage;
    @BindView(R.id.mobile_push_linkage_cb)
    CheckBox mCheckBoxMobileLinkage;
    @BindView(R.id.btn_confirm)
    Button mBtnConfirm;
    /**
     * Device status returned to the host under the extra "Data"; stays null until
     * onActivityCreated fills it from the arguments or builds a default.
     */
    private IPCStatus ipcStatus;
    /**
     * Working set of linkage flags (record, snap, push, each 1 or 0) that the listener edits; only
     * copied back into ipcStatus when confirm is pressed.
     */
    private LinkCenterComand linkCenterCommand;

    @Override
    public View createFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayout = inflater.inflate(R.layout.fragment_linkage_monitor_set, container, false);
        // ButterKnife fills the annotated view fields here, so bindListeners has to run after this
        // line or the fields would still be null.
        ButterKnife.bind(this, mLayout);
        bindListeners();
        return mLayout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // A non-null "Data" means an existing rule is being edited; null means this camera has no
        // rule yet and defaults are needed.
        ipcStatus = getArguments().getParcelable("Data");
        if (ipcStatus == null) {
            // For a new camera this creates ipcStatus and linkCenterCommand, so refreshCheckBoxes
            // below always has a command to read.
            onRestoreArguments(getArguments());
        } else {
            linkCenterCommand = ipcStatus.getLinkCmd().getLinkCenterComand();
        }
        refreshCheckBoxes();
    }

    @Override
    public boolean onTextSubmit(String input) {
        // Accepts the input only when it is non-empty and exactly equals the device serial; with
        // no status loaded yet the answer is always false.
        if (ipcStatus == null) return false;

        if (!TextUtils.isEmpty(input) && input.equals(ipcStatus.getSN())) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onRestoreArguments(Bundle savedArguments) {
        // Builds or updates ipcStatus from the argument keys "SN", "DeviceType" and "DevName";
        // does nothing when the bundle is null.
        if (savedArguments != null) {
            if (ipcStatus == null) {
                ipcStatus = new IPCStatus();
                LinkCmdIPC linkCmdIPC = new LinkCmdIPC();
                linkCenterCommand = new LinkCenterComand();
                // A new rule starts with recording on; snap and push keep whatever
                // LinkCenterComand starts with.
                linkCenterCommand.setRecord(1);
                linkCenterCommand.setEvent("hehe");
                linkCmdIPC.setLinkCenterComand(linkCenterCommand);

                ipcStatus.setEnable(1);
                ipcStatus.setOrdinal(0);
                ipcStatus.setSN(savedArguments.getString("SN"));
                ipcStatus.setDeviceType(savedArguments.getInt("DeviceType"));
                // The || short-circuits on a null name before trim is reached; a name of only
                // spaces, such as "  ", passes the first test, trims to "" and falls back to the
                // short text for the device type.
                if (TextUtils.isEmpty(savedArguments.getString("DevName")) || TextUtils.isEmpty(getArguments().getString("DevName").trim())) {
                    ipcStatus.setDevName(DeviceTypeUtils.getDeviceTypeShortText(savedArguments.getInt("DeviceType")));
                } else {
                    ipcStatus.setDevName(savedArguments.getString("DevName"));
                }

                ipcStatus.setLinkCmd(linkCmdIPC);
            } else {
                ipcStatus.setSN(savedArguments.getString("SN"));
                ipcStatus.setDeviceType(savedArguments.getInt("DeviceType"));
                if (TextUtils.isEmpty(savedArguments.getString("DevName")) || TextUtils.isEmpty(getArguments().getString("DevName").trim())) {
                    ipcStatus.setDevName(DeviceTypeUtils.getDeviceTypeShortText(savedArguments.getInt("DeviceType")));
                } else {
                    ipcStatus.setDevName(savedArguments.getString("DevName"));
                }
            }
        }
    }

    /**
     * A flag equal to 1 checks its box, and any other value, 0 or otherwise, leaves it unchecked.
     */
    private void refreshCheckBoxes() {
        if (linkCenterCommand.getRecord() == 1) {
            mCheckBoxVideoLinkage.setChecked(true);
        } else {
            mCheckBoxVideoLinkage.setChecked(false);
        }

        if (linkCenterCommand.getSnap() == 1) {
            mCheckBoxPhotoLinkage.setChecked(true);
        } else {
            mCheckBoxPhotoLinkage.setChecked(false);
        }

        if (linkCenterCommand.getPms() == 1) {
            mCheckBoxMobileLinkage.setChecked(true);
        } else {
            mCheckBoxMobileLinkage.setChecked(false);
        }

    }

    /**
     * All three check boxes share one listener that tells them apart by view id; the confirm
     * button reports clicks to the fragment itself.
     */
    private void bindListeners() {
        mCheckBoxVideoLinkage.setOnCheckedChangeListener(checkedChangeListener);
        mCheckBoxPhotoLinkage.setOnCheckedChangeListener(checkedChangeListener);
        mCheckBoxMobileLinkage.setOnCheckedChangeListener(checkedChangeListener);
        mBtnConfirm.setOnClickListener(this);
    }

    /**
     * Maps each check box to its flag, 1 when checked and 0 when not; ids other than the three
     * boxes are ignored. Because listeners are bound before refreshCheckBoxes, the calls to
     * setChecked there can fire this and write back the same value they read.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.video_linkage_cb: {
                    linkCenterCommand.setRecord(isChecked ? 1 : 0);
                    break;
                }
                case R.id.photo_linkage_cb: {
                    linkCenterCommand.setSnap(isChecked ? 1 : 0);
                    break;
                }
                case R.id.mobile_push_linkage_cb: {
                    linkCenterCommand.setPms(isChecked ? 1 : 0);
                    break;
                }
            }
        }
    };


    @Override
    public void onViewClicked(int viewId) {
        switch (viewId) {
            case R.id.title_btn1: {
                this.finish();
                break;
            }
            case R.id.btn_confirm: {
                Intent returnIntent = new Intent();
                ipcStatus.getLinkCmd().setLinkCenterComand(linkCenterCommand);
                returnIntent.putExtra("Data", ipcStatus);

                if (getArguments().getInt("ActionType") == 1) {
                    ((ConNorDevActivity) getActivity()).finishWithResult(4, returnIntent);
                    finish();
                } else {
                    returnIntent.putExtra("Position", getArguments().getInt("Position"));
                    forwardResultToActivity(4, returnIntent, 2);
                    finish();
                }
                break;
            }
        }
    }

    /**
     * Required by the base class; this screen needs no extra work once ready.
     */
    @Override
    public void onFragmentReady() {

    }

}
