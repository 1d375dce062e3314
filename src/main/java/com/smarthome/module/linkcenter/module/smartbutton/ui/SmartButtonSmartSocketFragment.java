/*
 * Edits a linkage rule for a Wi-Fi power socket: two radio groups set the main switch and the USB
 * power, and two check boxes set snapshot and phone push. The state is a WifiPowerSocketStatus
 * whose LinkCmd holds an OPPowerSocketGet for the socket and a LinkCenterComand for the linkage
 * flags. onActivityCreated loads or builds that state, sets seven other socket fields to -1 and
 * then shows the state on the widgets. The radio and check box listeners edit the working objects,
 * and confirm puts them back into the status and returns it under result code 1.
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
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lib.FunSDK;
import com.smarthome.module.linkcenter.activity.ConNorDevActivity;
import com.smarthome.module.linkcenter.module.smartbutton.entity.LinkCenterComand;
import com.smarthome.module.linkcenter.module.smartbutton.entity.LinkCmd;
import com.smarthome.module.linkcenter.module.smartbutton.entity.OPPowerSocketGet;
import com.smarthome.module.linkcenter.module.smartbutton.entity.WifiPowerSocketStatus;
import com.xm.xmsmarthome.R;

public class SmartButtonSmartSocketFragment extends LinkageSetDetailsBaseFragment implements RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.radiogroup_1)
    RadioGroup mRadioGroupSwitch;
    @BindView(R.id.rb_open)
    RadioButton mRadioButtonSwitchOpen;
    @BindView(R.id.rb_close)
    RadioButton mRadioButtonSwitchClose;
    @BindView(R.id.radiogroup_2)
    RadioGroup mRadioGroupUSB;
    @BindView(R.id.rb_open2)
    RadioButton mRadioButtonUSBOpen;
    @BindView(R.id.rb_close2)
    RadioButton mRadioButtonUSBClose;
    @BindView(R.id.photo_linkage_cb)
    CheckBox mCheckBoxPhotoLinkage;
    @BindView(R.id.mobile_push_linkage_cb)
    CheckBox mCheckBoxMobilePushLinkage;
    @BindView(R.id.ll_linkage)
    LinearLayout mLinearLayoutLinkage;
    @BindView(R.id.btn_confirm)
    Button mBtnConfirm;
    /**
     * Status returned to the host under "Data"; null until onActivityCreated.
     */
    private WifiPowerSocketStatus socketStatus;
    /**
     * Socket settings being edited; only switch and USB power are changed by the widgets.
     */
    private OPPowerSocketGet powerSocketGet;
    /**
     * Linkage flags; a snap value of 2 marks that no camera is available and hides the linkage
     * row.
     */
    private LinkCenterComand linkCenterCommand;

    @Override
    public View createFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayout = inflater.inflate(R.layout.fragment_linkage_normal_socket_set, container, false);
        // Views must be bound before bindListeners, which reads the bound fields.
        ButterKnife.bind(this, mLayout);
        bindListeners();
        return mLayout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Null "Data" means a new rule, which onRestoreArguments fills with defaults, including
        // powerSocketGet and linkCenterCommand.
        socketStatus = getArguments().getParcelable("Data");
        if (socketStatus == null) {
            onRestoreArguments(getArguments());
        } else {
            powerSocketGet = socketStatus.getLinkCmd().getOPPowerSocketGet();
            linkCenterCommand = socketStatus.getLinkCmd().getLinkCenterComand();
        }

        // These seven fields are set to -1 every time, for new and existing rules alike, so the
        // returned status always carries -1 in them while only switch and USB power hold real
        // choices.
        powerSocketGet.setLight(-1);
        powerSocketGet.setAutoLight(-1);
        powerSocketGet.setAutoSwitch(-1);
        powerSocketGet.setAutoUsbPower(-1);
        powerSocketGet.setSensorLight(-1);
        powerSocketGet.setSensorSwitch(-1);
        powerSocketGet.setSensorUsbPower(-1);

        // Needs powerSocketGet and linkCenterCommand to be set, which both branches above do.
        refreshSocketState();
    }

    @Override
    public boolean onTextSubmit(String input) {
        // True only for a non-empty input equal to the socket serial; false while no status is
        // loaded.
        if (socketStatus == null) return false;

        if (!TextUtils.isEmpty(input) && input.equals(socketStatus.getSN())) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onRestoreArguments(Bundle savedArguments) {
        // Builds a default rule for a new socket, or refreshes serial, name and device type on an
        // existing one; a null bundle is ignored.
        if (savedArguments != null) {
            if (socketStatus == null) {
                socketStatus = new WifiPowerSocketStatus();
                powerSocketGet = new OPPowerSocketGet();
                linkCenterCommand = new LinkCenterComand();
                // A new rule starts with the main switch and USB power both on.
                powerSocketGet.setSwitch(1);
                powerSocketGet.setUsbPower(1);
                // getInt returns 0 for a missing key, so with no "Camera" argument snap becomes 2
                // and refreshSocketState hides the linkage row; any other value gives snap 1,
                // meaning snapshot on.
                if (savedArguments.getInt("Camera") == 0) {
                    linkCenterCommand.setSnap(2);
                } else {
                    linkCenterCommand.setSnap(1);
                }
                linkCenterCommand.setRecord(0);
                linkCenterCommand.setPms(0);
                linkCenterCommand.setEvent("test");
                LinkCmd linkCmd = new LinkCmd();
                linkCmd.setOPPowerSocketGet(powerSocketGet);
                linkCmd.setLinkCenterComand(linkCenterCommand);

                socketStatus.setEnable(1);
                socketStatus.setLinkCmd(linkCmd);
                socketStatus.setOrdinal(0);
                socketStatus.setSN(savedArguments.getString("SN"));
                // A name that is null, empty or only spaces falls back to the text FunSDK.TS
                // returns for the key "smart_socket"; the || stops before trim is called on a
                // null.
                if (TextUtils.isEmpty(savedArguments.getString("DevName")) || TextUtils.isEmpty(getArguments().getString("DevName").trim())) {
                    socketStatus.setDevName(FunSDK.TS("smart_socket"));
                } else {
                    socketStatus.setDevName(savedArguments.getString("DevName"));
                }

                socketStatus.setDeviceType(savedArguments.getInt("DeviceType"));
            } else {
                socketStatus.setSN(savedArguments.getString("SN"));
                if (TextUtils.isEmpty(savedArguments.getString("DevName")) || TextUtils.isEmpty(getArguments().getString("DevName").trim())) {
                    socketStatus.setDevName(FunSDK.TS("smart_socket"));
                } else {
                    socketStatus.setDevName(savedArguments.getString("DevName"));
                }
                socketStatus.setDeviceType(savedArguments.getInt("DeviceType"));
            }
        }
    }

    /**
     * With snap equal to 2 the whole linkage row is hidden and the check boxes are left untouched,
     * so snap stays 2 on confirm. Any switch or USB value other than 1 selects the close button.
     * Because listeners are already bound, checking a radio button here fires onCheckedChanged,
     * which writes back the same value.
     */
    private void refreshSocketState() {
        if (linkCenterCommand.getSnap() == 2) {
            mLinearLayoutLinkage.setVisibility(View.GONE);
        } else {
            mCheckBoxPhotoLinkage.setChecked(linkCenterCommand.getSnap() == 1 ? true : false);
            mCheckBoxMobilePushLinkage.setChecked(linkCenterCommand.getPms() == 1 ? true : false);
        }
        if (powerSocketGet.getSwitch() == 1) {
            mRadioButtonSwitchOpen.setChecked(true);
        } else {
            mRadioButtonSwitchClose.setChecked(true);
        }

        if (powerSocketGet.getUsbPower() == 1) {
            mRadioButtonUSBOpen.setChecked(true);
        } else {
            mRadioButtonUSBClose.setChecked(true);
        }
    }

    /**
     * Both radio groups report to this fragment and both check boxes share checkBoxListener.
     */
    private void bindListeners() {
        mRadioGroupSwitch.setOnCheckedChangeListener(this);
        mRadioGroupUSB.setOnCheckedChangeListener(this);
        mCheckBoxPhotoLinkage.setOnCheckedChangeListener(checkBoxListener);
        mCheckBoxMobilePushLinkage.setOnCheckedChangeListener(checkBoxListener);
        mBtnConfirm.setOnClickListener(this);
    }

    /**
     * Any box that is not the photo box is taken to be the push box; only these two boxes use this
     * listener. Checked gives 1, unchecked gives 0.
     */
    private CompoundButton.OnCheckedChangeListener checkBoxListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView.getId() == R.id.photo_linkage_cb) {
                linkCenterCommand.setSnap((isChecked ? 1 : 0));
            } else {
                linkCenterCommand.setPms((isChecked ? 1 : 0));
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
                socketStatus.getLinkCmd().setOPPowerSocketGet(powerSocketGet);
                socketStatus.getLinkCmd().setLinkCenterComand(linkCenterCommand);
                returnIntent.putExtra("Data", socketStatus);

                if (getArguments().getInt("ActionType") == 1) {
                    ((ConNorDevActivity) getActivity()).finishWithResult(1, returnIntent);
                    finish();
                } else {
                    returnIntent.putExtra("Position", getArguments().getInt("Position"));
                    forwardResultToActivity(1, returnIntent, 2);
                    finish();
                }
                break;
            }
        }
    }

    /**
     * Required by the base class; nothing to do here.
     */
    @Override
    public void onFragmentReady() {

    }

    /**
     * Binds the view fields again against the view the base class returns, so they refer to the
     * views in that tree.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_open: {
                powerSocketGet.setSwitch(1);
                break;
            }
            case R.id.rb_close: {
                powerSocketGet.setSwitch(0);
                break;
            }
            case R.id.rb_open2: {
                powerSocketGet.setUsbPower(1);
                break;
            }
            case R.id.rb_close2: {
                powerSocketGet.setUsbPower(0);
                break;
            }
        }
    }
}
