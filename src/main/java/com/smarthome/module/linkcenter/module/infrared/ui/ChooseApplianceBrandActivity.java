/*
 * Lets the user pick an appliance brand from an alphabetised list. onCreate reads the incoming
 * extras, and initViews attaches the adapter, side bar and item listener, shows a progress dialog
 * and starts loadBrands. loadBrands fetches raw brand bytes from FunSDK on an io thread. Back on
 * the main thread it decodes them into ApplianceBrand objects, turns those into SortModel rows
 * with a localized name and an index letter, sorts them and refreshes the list. The side bar jumps
 * the list to a letter, and tapping a row forwards the received extras plus the brand id and name
 * to ChooseMatchTypeActivity.
 */
package com.smarthome.module.linkcenter.module.infrared.ui;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.utils.ByteUtils;
import com.lib.FunSDK;
import com.lib.sdk.struct.SDK_InfraRed_Brand;
import com.lib.sdk.struct.SDK_InfraRed_Brands;
import com.smarthome.base.BaseActivity;
import com.smarthome.module.linkcenter.module.infrared.entity.ApplianceBrand;
import com.smarthome.module.linkcenter.module.infrared.entity.SortModel;
import com.smarthome.module.linkcenter.module.infrared.utils.SideBar;
import com.smarthome.module.linkcenter.module.infrared.utils.SortLetterComparator;
import com.xm.xmsmarthome.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChooseApplianceBrandActivity extends BaseActivity implements AdapterView.OnItemClickListener, SideBar.OnLetterChangedListener {

    @BindView(R.id.dialog_tv)
    public TextView mDialog;
    @BindView(R.id.sidrbar)
    public SideBar mSideBar;
    @BindView(R.id.brand_lv)
    public ListView mSortListView;

    private ApplianceBrandAdapter brandAdapter;
    private SortLetterComparator pinyinComparator;
    /**
     * Same list instance the adapter holds, so in-place appends and the sort show up on
     * notifyDataSetChanged, and a position from onItemClick indexes straight into it.
     */
    private List<SortModel> sortModels = new ArrayList<>();
    private List<ApplianceBrand> applianceBrands = new ArrayList<>();
    /**
     * Replaced in onCreate by the intent extra, which is null when the caller sent none; it is
     * only passed on.
     */
    private ArrayList<String> remNameList = new ArrayList<>();
    private String mDevName;
    private int type;
    private String mSubSn;
    private Disposable disposable;
    private int mModelType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_appliance_brand;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);

        setTitleLeftButton(true, 0);
        setTitle(FunSDK.TS("Choose_appliance_brand"));

        remNameList = getIntent().getStringArrayListExtra("mRemNameList");
        mDevName = getIntent().getStringExtra("devName");
        // -1 marks a missing extra; like the other extras it is forwarded without being checked
        // here.
        type = getIntent().getIntExtra("mType", -1);
        mSubSn = getIntent().getStringExtra("subSn");
        mModelType = getIntent().getIntExtra("modelType", -1);

        pinyinComparator = new SortLetterComparator();

        initViews();
    }

    private void initViews() {
        brandAdapter = new ApplianceBrandAdapter(this, sortModels);
        mSortListView.setAdapter(brandAdapter);
        //右侧栏点击事件
        mSideBar.setTextView(mDialog);
        mSideBar.setOnTouchingLetterChangedListener(this);
        mSortListView.setOnItemClickListener(this);

        // Shown before loading starts; the success path and the error consumer each hide it.
        showProgress(FunSDK.TS("Initialization data"));
        loadBrands();
    }

    private void loadBrands() {
        // The SDK call runs on an io scheduler thread, while parsing, list changes and hiding the
        // dialog run on the main thread, where views may be touched.
        disposable = Observable.create(new ObservableOnSubscribe<byte[]>() {
            @Override
            public void subscribe(ObservableEmitter<byte[]> e) throws Exception {
                // Emits one byte array and completes; an exception thrown by the SDK call goes to
                // the error consumer below.
                e.onNext(FunSDK.InfraRedIRemoteClientLoadBrands());
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<byte[]>() {
                    @Override
                    public void accept(byte[] bytes) throws Exception {
                        parseBrands(bytes);
                    }

                    private void parseBrands(byte[] bytes) {
                        SDK_InfraRed_Brands sdk_InfraRed_Brands = new SDK_InfraRed_Brands();
                        // Fills the struct fields from the raw bytes. Only the first st_0_num
                        // entries of st_1_Brand are then read, so that count must not exceed the
                        // array length.
                        ByteUtils.bytesToStruct(sdk_InfraRed_Brands, bytes);

                        SDK_InfraRed_Brand[] brands = sdk_InfraRed_Brands.st_1_Brand;
                        for (int i = 0; i < sdk_InfraRed_Brands.st_0_num; i++) {
                            SDK_InfraRed_Brand brand = brands[i];

                            ApplianceBrand applianceBrand = new ApplianceBrand();
                            // Only the Chinese name is decoded with an explicit UTF-8 charset; the
                            // other fields use the one-argument overload.
                            applianceBrand.setCn(ByteUtils.bytesToString(brand.st_1_brand_cn, "UTF-8"));
                            applianceBrand.setEn(ByteUtils.bytesToString(brand.st_3_brand_en));
                            applianceBrand.setTw(ByteUtils.bytesToString(brand.st_2_brand_tw));
                            applianceBrand.setPinyin(ByteUtils.bytesToString(brand.st_5_brand_pinyin));
                            applianceBrand.setPy(ByteUtils.bytesToString(brand.st_6_py));
                            applianceBrand.setRemarks(ByteUtils.bytesToString(brand.st_7_remarks));
                            applianceBrand.setId(brand.st_0_id);

                            // applianceBrands is never cleared, so each parse adds to whatever an
                            // earlier one left.
                            applianceBrands.add(applianceBrand);
                        }

                        // The return value is unused because sortModels is filled in place. The
                        // progress dialog is hidden after a parsed result arrives or on an error.
                        buildSortModels(applianceBrands);
                        brandAdapter.notifyDataSetChanged();

                        hideWaitDialog();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideWaitDialog();
                    }
                });
    }

    /**
     * Appends to sortModels, so a second call would duplicate every brand. The display name
     * depends on the locale country: CN uses Chinese, TW uses traditional Chinese, and any other
     * country uses English.
     */
    private List<SortModel> buildSortModels(List<ApplianceBrand> applianceBrands) {
        for (int i = 0; i < applianceBrands.size(); i++) {
            SortModel sortModel = new SortModel();
            // Despite the variable name, this is the locale's country code, read again for every
            // brand.
            String language = getResources().getConfiguration().locale.getCountry();

            String name = null;

            if (language.equals("CN")) {
                name = applianceBrands.get(i).getCn();
            } else if (language.equals("TW")) {
                name = applianceBrands.get(i).getTw();
            } else {
                name = applianceBrands.get(i).getEn();
            }

            sortModel.setName(name);

            sortModel.setBrand_id(applianceBrands.get(i).getId());
            // The index letter is the first char of py, uppercased. py "abc" gives "A", while py
            // "3x" gives "3", which fails [A-Z] and becomes "#". An empty py makes substring throw
            // StringIndexOutOfBoundsException.
            String pinyin = applianceBrands.get(i).getPy();
            String sortString = pinyin.substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }

            sortModels.add(sortModel);
        }

        // 根据a-z进行排序源数据
        Collections.sort(sortModels, pinyinComparator);

        return sortModels;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // title_btn1 closes the screen; other ids are ignored.
            case R.id.title_btn1:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onLetterChanged(String letter) {
        //滑动右侧栏指定位置，特定listView显示
        int position = brandAdapter.getPositionForSection(letter.charAt(0));
        if (position != -1) {
            mSortListView.setSelection(position);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes on every extra this screen received, plus the id and displayed name of the tapped
        // brand, taken from sortModels at the same position.
        Intent intent = new Intent(this, ChooseMatchTypeActivity.class);
        intent.putStringArrayListExtra("mRemNameList", remNameList);
        intent.putExtra("devName", mDevName);
        intent.putExtra("mType", type);
        intent.putExtra("mBrandId", sortModels.get(position).getBrand_id());
        intent.putExtra("mBrandName", sortModels.get(position).getName());
        intent.putExtra("subSn", mSubSn);
        intent.putExtra("modelType", mModelType);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null only if loadBrands never ran. Disposing keeps a late result from touching the lists
        // and views of a destroyed activity.
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
