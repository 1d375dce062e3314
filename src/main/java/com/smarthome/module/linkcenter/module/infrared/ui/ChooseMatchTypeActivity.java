/*
 * Shows which kind of appliance is being matched and lets the user choose how to match its remote.
 * onCreate binds the views, copies the extras it was started with into fields, then picks the
 * device picture and wires the three click targets. The exact match button forwards every one of
 * those extras, under the same keys, to ExactlyMatchActivity. The infrared match button only shows
 * a toast, and the back image finishes the screen.
 */
package com.smarthome.module.linkcenter.module.infrared.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lib.FunSDK;
import com.mobile.myeye.utils.ViewTranslator;
import com.smarthome.base.BaseActivity;
import com.xm.xmsmarthome.R;

import java.util.ArrayList;

/**
 * 描述:  选择匹配类型
 */
public class ChooseMatchTypeActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.back_iv)
    ImageView mBack_iv;
    @BindView(R.id.device_iv)
    ImageView mDevice_iv;
    @BindView(R.id.infrared_match)
    Button mInfraredMatch;
    @BindView(R.id.exactly_match)
    Button mExactlyMatch;

    /**
     * Replaced by the extra in readIntent, so it is null if the starter put no mRemNameList; it is
     * passed on unchanged.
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
        return R.layout.activity_choose_match_type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        readIntent();
        initView();
    }

    private void readIntent() {
        remNameList = getIntent().getStringArrayListExtra("mRemNameList");
        // Missing int extras fall back to -1, which no case in setDeviceImage matches, so the
        // layout's own image stays.
        mType = getIntent().getIntExtra("mType", -1);
        brandName = getIntent().getStringExtra("mBrandName");
        brandId = getIntent().getIntExtra("mBrandId", -1);
        mDevName = getIntent().getStringExtra("devName");
        mSubSn = getIntent().getStringExtra("subSn");
        mModelType = getIntent().getIntExtra("modelType", -1);
    }

    private void initView() {
        ViewTranslator.translateViewGroup((ViewGroup) findViewById(R.id.layoutRoot));
        setDeviceImage(mType);
        mBack_iv.setOnClickListener(this);
        mExactlyMatch.setOnClickListener(this);
        mInfraredMatch.setOnClickListener(this);
    }

    private void setDeviceImage(int type) {
        // Maps the appliance type number to a picture, e.g. type 2 shows the
        // bg_choose_match_type_aircon image; 5 and 10 share the IPTV image, and 7, 8 or any other
        // value leaves the image unchanged.
        switch (type) {
            case 1:
                mDevice_iv.setImageResource(R.drawable.bg_tv_img);
                break;
            case 2:
                mDevice_iv.setImageResource(R.drawable.bg_choose_match_type_aircon);
                break;
            case 3:
                mDevice_iv.setImageResource(R.drawable.bg_fan_img);
                break;
            case 4:
                mDevice_iv.setImageResource(R.drawable.bg_projector_img);
                break;
            case 5:
                mDevice_iv.setImageResource(R.drawable.bg_iptv_img);
                break;
            case 6:
                mDevice_iv.setImageResource(R.drawable.bg_dvd_img);
                break;
            case 9:
                mDevice_iv.setImageResource(R.drawable.bg_sound_box_img);
                break;
            case 10:
                mDevice_iv.setImageResource(R.drawable.bg_iptv_img);
                break;
            case 11:
                mDevice_iv.setImageResource(R.drawable.bg_box_img);
                break;

        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.exactly_match:
                // ExactlyMatchActivity reads these same keys, so renaming one here means renaming
                // it there too.
                intent = new Intent(this, ExactlyMatchActivity.class);
                intent.putStringArrayListExtra("mRemNameList", remNameList);
                intent.putExtra("mType", mType);
                intent.putExtra("mBrandId", brandId);
                intent.putExtra("mBrandName", brandName);
                intent.putExtra("devName", mDevName);
                intent.putExtra("subSn", mSubSn);
                intent.putExtra("modelType", mModelType);
                startActivity(intent);
                break;
            case R.id.infrared_match:
                // Only shows the come_soon text; no screen is opened for this choice.
                showShortToast(FunSDK.TS("come_soon"));
                break;
        }
    }
}
