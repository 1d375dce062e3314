/*
 * Shows a grid of twelve appliance types, each an icon with a translated label, and starts the
 * brand picker for the one supported type. onCreate reads the forwarded extras and builds the
 * grid. onItemClick sends position 2, the air conditioner, to navigateToBrands, which forwards
 * those extras plus the type to ChooseApplianceBrandActivity; every other position only shows a
 * coming-soon toast.
 */
package com.smarthome.module.linkcenter.module.infrared.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lib.FunSDK;
import com.smarthome.base.BaseActivity;
import com.xm.xmsmarthome.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择家电类型
 */
public class ChooseApplianceTypeActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @BindView(R.id.applicance_gv)
    public GridView mGridView;

    /**
     * One map per grid cell, with keys "img" for the drawable id and "text" for the label; these
     * keys must match the from-array given to SimpleAdapter.
     */
    private List<HashMap<String, Object>> applianceItems = new ArrayList<HashMap<String, Object>>();
    /**
     * Order must match applianceNames in initViews, since both are read at the same index; index 2
     * is the air-conditioner image.
     */
    private int[] iconResIds = new int[]{R.drawable.remote_iptv_img, R.drawable.remote_tv_img, R.drawable.remote_air_con_img, R.drawable.remote_dvd_img, R.drawable.remote_sound_box_img, R.drawable.remote_projector_img, R.drawable.remote_fan_img, R.drawable.remote_box_img, R.drawable.remote_cleaner_img, R.drawable.remote_heater_img, R.drawable.remote_air_cleaner_img, R.drawable.remote_diy_img};

    private String mDevName;
    private ArrayList<String> remNameList = new ArrayList<>();
    private String mSubSn;
    private int mModelType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_applicance_type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(FunSDK.TS("choose_appliance_type"));
        setTitleLeftButton(true, 0);

        ButterKnife.bind(this);

        remNameList = getIntent().getStringArrayListExtra("mRemNameList");
        mDevName = getIntent().getStringExtra("devName");
        mSubSn = getIntent().getStringExtra("subSn");
        // -1 when absent; the value is forwarded, not checked.
        mModelType = getIntent().getIntExtra("modelType", -1);

        initViews();
    }

    private void initViews() {
        String[] applianceNames = new String[]{
                FunSDK.TS("iptv"),
                FunSDK.TS("tv"),
                FunSDK.TS("air_con"),
                FunSDK.TS("dvd"),
                FunSDK.TS("sound_box"),
                FunSDK.TS("projector"),
                FunSDK.TS("fan"),
                FunSDK.TS("box"),
                FunSDK.TS("cleaner"),
                FunSDK.TS("heater"),
                FunSDK.TS("air_cleaner"),
                FunSDK.TS("diy")};

        // The loop is bounded by the names array, so iconResIds needs at least as many entries;
        // both hold twelve.
        for (int i = 0; i < applianceNames.length; i++) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("img", iconResIds[i]);
            map.put("text", applianceNames[i]);
            applianceItems.add(map);
        }
        // SimpleAdapter binds the int under "img" as an image resource for item_remote_iv and the
        // string under "text" to item_remote_tv.
        SimpleAdapter adapter = new SimpleAdapter(this, applianceItems, R.layout.item_appliance_type, new String[]{"img", "text"}, new int[]{R.id.item_remote_iv, R.id.item_remote_tv});
        mGridView.setAdapter(adapter);
        mGridView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_btn1:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions follow the grid order built in initViews. Only 2 leads on, and a position not
        // listed does nothing.
        switch (position) {
            case 2:
                //空调
                navigateToBrands(2);
                break;
            case 0:
            case 1:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
                //暂不支持
                Toast.makeText(this, FunSDK.TS("come_soon"), Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    /**
     * type is sent as "mType", which the brand screen reads with -1 as default and passes further
     * along.
     */
    public void navigateToBrands(int type) {
        Intent intent = new Intent(this, ChooseApplianceBrandActivity.class);
        intent.putStringArrayListExtra("mRemNameList", remNameList);
        intent.putExtra("mType", type);
        intent.putExtra("devName", mDevName);
        intent.putExtra("subSn", mSubSn);
        intent.putExtra("modelType", mModelType);
        startActivity(intent);
    }
}
