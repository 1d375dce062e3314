/*
 * Runs the exact match step for an infrared remote: the presenter is told to start matching for
 * the chosen appliance type and brand, and the user can send a test code, step to the next match,
 * and confirm. initView copies the extras passed on by ChooseMatchTypeActivity, creates an
 * ExactMatchPresenter for the current device id and starts matching, then shows the brand and
 * appliance picture. Confirming opens a naming dialog that saves the remote through the presenter.
 * The public methods showMatchSteps, gotoBrandChoose and gotoRemoteControl update the progress
 * text or leave the flow.
 */
package com.smarthome.module.linkcenter.module.infrared.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lib.FunSDK;
import com.mobile.myeye.MyEyeApplication;
import com.mobile.myeye.data.DeviceManager;
import com.mobile.myeye.dialog.AlertDialogHelper;
import com.mobile.myeye.utils.ViewTranslator;
import com.mobile.myeye.utils.StringUtils;
import com.smarthome.base.BaseActivity;
import com.smarthome.module.linkcenter.module.infrared.presenter.ExactMatchPresenter;
import com.xm.xmsmarthome.R;

import java.util.ArrayList;

/**
 * 描述: 精确匹配
 */
public class ExactlyMatchActivity
        extends BaseActivity<ExactMatchPresenter> {

    @BindView(R.id.device_iv)
    ImageView mDevice_iv;
    @BindView(R.id.device_name_tv)
    TextView mDevice_Name_tv;
    @BindView(R.id.info_tv)
    TextView mMatchInfo_tv;
    @BindView(R.id.send_btn)
    Button mSender_btn;
    @BindView(R.id.next_btn)
    Button mNext_btn;
    @BindView(R.id.ok_btn)
    Button mOk_btn;

    /**
     * Names of existing remotes, used by the naming dialog to refuse a duplicate name.
     */
    private ArrayList<String> remNameList = new ArrayList<>();
    private int mType;
    private String brandName;
    private int brandId;
    private String mDevName;
    private String mSubSn;
    private int mModelType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exactly_match;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setTitleLeftButton(true, 0);
        setTitle(FunSDK.TS("choose_remote_type"));
        initView();
    }

    private void initView() {
        // Resets the progress text to 0/3 and 0/0 before matching starts; mMatchInfo_tv is already
        // bound here.
        showMatchSteps(0, 0, 0);
        mType = getIntent().getIntExtra("mType", -1);
        brandName = getIntent().getStringExtra("mBrandName");
        remNameList = getIntent().getStringArrayListExtra("mRemNameList");
        mDevName = getIntent().getStringExtra("devName");
        mSubSn = getIntent().getStringExtra("subSn");
        brandId = getIntent().getIntExtra("mBrandId", -1);
        mModelType = getIntent().getIntExtra("modelType", -1);
        // The presenter must exist before startMatch and before any click can reach it; extras are
        // read first so mType and brandId are set when matching starts.
        presenter = new ExactMatchPresenter(this, DeviceManager.getInstance().currentDevId);
        mSender_btn.setOnClickListener(this);
        mOk_btn.setOnClickListener(this);
        mNext_btn.setOnClickListener(this);
        presenter.startMatch(mType, brandId);
        setDeviceInfo(mType);
    }

    /**
     * 显示匹配进度 (当前步骤/3, 当前匹配数/总匹配数)
     */
    public void showMatchSteps(int current, int matched, int total) {
        // For example current 2, matched 4, total 12 gives the keywords "2/3" and "4/12", which
        // highlightKeywords colors #00bfa5 inside the translated match_steps message formatted
        // with the same three numbers.
        String rate1 = current + "/3";
        String rate2 = matched + "/" + total;
        String message = String.format(FunSDK.TS("match_steps"), current, matched, total);
        mMatchInfo_tv.setText(StringUtils.highlightKeywords(message,
                Color.parseColor("#00bfa5"),
                rate1, rate2));
    }

    private void setDeviceInfo(int type) {
        // Picks picture and label by type, the label being brandName followed by the translated
        // appliance word, e.g. type 3 gives brandName plus the fan text; 5 and 10 both show IPTV,
        // 6 reuses the IPTV picture with the DVD label, and other values leave both views
        // untouched.
        switch (type) {
            case 1:
                mDevice_iv.setImageResource(R.drawable.remote_tv_img);
                mDevice_Name_tv.setText(brandName + FunSDK.TS("tv"));
                break;
            case 2:
                mDevice_iv.setImageResource(R.drawable.remote_air_con_img);
                mDevice_Name_tv.setText(brandName + FunSDK.TS("air_con"));
                break;
            case 3:
                mDevice_iv.setImageResource(R.drawable.remote_fan_img);
                mDevice_Name_tv.setText(brandName + FunSDK.TS("fan"));
                break;
            case 4:
                mDevice_iv.setImageResource(R.drawable.remote_projector_img);
                mDevice_Name_tv.setText(brandName + FunSDK.TS("projector"));
                break;
            case 5:
                mDevice_iv.setImageResource(R.drawable.remote_iptv_img);
                mDevice_Name_tv.setText(brandName + FunSDK.TS("iptv"));
                break;
            case 6:
                mDevice_iv.setImageResource(R.drawable.remote_iptv_img);
                mDevice_Name_tv.setText(brandName + FunSDK.TS("dvd"));
                break;
            case 9:
                mDevice_iv.setImageResource(R.drawable.remote_sound_box_img);
                mDevice_Name_tv.setText(brandName + FunSDK.TS("sound_box"));
                break;
            case 10:
                mDevice_iv.setImageResource(R.drawable.remote_iptv_img);
                mDevice_Name_tv.setText(brandName + FunSDK.TS("iptv"));
                break;
            case 11:
                mDevice_iv.setImageResource(R.drawable.remote_box_img);
                mDevice_Name_tv.setText(brandName + FunSDK.TS("box"));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // next_btn and send_btn go straight to the presenter; send_btn passes the sub-device
        // serial and model type this screen was started with.
        switch (v.getId()) {
            case R.id.next_btn:
                presenter.showNextMatch();
                break;
            case R.id.ok_btn:
                // Confirming is ignored while presenter.isTested() returns false.
                if (presenter.isTested()) {
                    showRenameDialog();
                }
                break;
            case R.id.send_btn:
                presenter.sendTestCode(mSubSn, mModelType);
                break;
            case R.id.title_btn1:
                finish();
                break;
        }
    }

    public void showRenameDialog() {
        // Builds a dialog with a transparent window background and the dialog_rename_remote
        // layout, and keeps it open on taps outside it.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_rename_remote, null);
        dialog.setView(view);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_rename_remote);
        ViewTranslator.translateViewGroup((ViewGroup) dialog.findViewById(R.id.layoutRoot));
        dialog.findViewById(R.id.btnDigCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        final EditText inputEt = (EditText) dialog.findViewById(R.id.editInputPass);
        // The OK button gets its listener only here, so it does nothing until the text first
        // changes. Each accepted change rebinds it with the current trimmed text. Text longer than
        // 18 by StringUtils.getTextLength is flagged and the OK listener is removed.
        inputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole field rather than the s argument and trims it, so " a " is
                // checked and saved as "a", and "  " becomes empty.
                final String input = inputEt.getText().toString().trim();
                int length = StringUtils.getTextLength(input);
                if (length > 18) {
                    inputEt.setError(FunSDK.TS("device_input_too_long"));
                    dialog.findViewById(R.id.btnDigOk).setOnClickListener(null);
                    return;
                }
                dialog.findViewById(R.id.btnDigOk).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checks run in order: a name already in remNameList clears the field,
                        // then an empty name is refused, and only otherwise is the remote saved
                        // with the sub serial and model type and the dialog closed.
                        if (presenter.containsName(input, remNameList)) {
                            inputEt.setText("");
                            Toast.makeText(ExactlyMatchActivity.this, FunSDK.TS("remote_name_exists"), Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.isEmpty(input)) {
                            Toast.makeText(ExactlyMatchActivity.this, FunSDK.TS("no_name_empty"), Toast.LENGTH_SHORT).show();
                        } else {
                            presenter.saveRemote(input, mSubSn, mModelType);
                            // setText fires onTextChanged again, which rebinds OK with an empty
                            // name before the dialog closes.
                            inputEt.setText("");
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    }
                });
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        dialog.setCanceledOnTouchOutside(false);

    }

    public void gotoBrandChoose() {
        // The listener given to showAlert carries out the return to brand choice.
        AlertDialogHelper.showAlert(this, FunSDK.TS("get_infra_code_f"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ExactlyMatchActivity.this, ChooseApplianceBrandActivity.class);
                // Closes the earlier match type and brand screens through the application by
                // simple class name, then opens a fresh brand screen with the type, device and
                // remote name extras; brand id and name are not forwarded.
                MyEyeApplication.getInstance().finishActivity(ChooseMatchTypeActivity.class.getSimpleName());
                MyEyeApplication.getInstance().finishActivity(ChooseApplianceBrandActivity.class.getSimpleName());
                intent.putStringArrayListExtra("mRemNameList", remNameList);
                intent.putExtra("mType", mType);
                intent.putExtra("devName", mDevName);
                intent.putExtra("subSn", mSubSn);
                intent.putExtra("modelType", mModelType);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Leaves the matching flow for the remote screen: asks the application to finish the type,
     * brand and match type screens and any open InfraredRemoteActivity by simple class name, then
     * opens a new one and finishes itself.
     */
    public void gotoRemoteControl() {
        Intent intent = new Intent(this, InfraredRemoteActivity.class);
        MyEyeApplication.getInstance().finishActivity(ChooseMatchTypeActivity.class.getSimpleName());
        MyEyeApplication.getInstance().finishActivity(ChooseApplianceBrandActivity.class.getSimpleName());
        MyEyeApplication.getInstance().finishActivity(ChooseApplianceTypeActivity.class.getSimpleName());
        MyEyeApplication.getInstance().finishActivity(InfraredRemoteActivity.class.getSimpleName());
        // The remote screen is given the keys DevName, SubSN and ModelType, cased differently from
        // the keys read in initView.
        intent.putExtra("DevName", mDevName);
        intent.putExtra("SubSN", mSubSn);
        intent.putExtra("ModelType", mModelType);
        startActivity(intent);
        finish();
    }
}
