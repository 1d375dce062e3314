/*
 * Edits a single scene: its name, its image and the list of device actions it performs, either
 * creating a new scene or changing an existing one. startAdd and startEdit launch it with an
 * intent that initView reads to build SceneItemPresenter. The presenter pushes data back through
 * setNameAndIcon, setSceneImage, setDevices and refreshAdapter. The image picker (request 200) and
 * the device detail screen (request 2) return their results to onActivityResult, which passes them
 * to the presenter. save checks the name, the image and the actions before asking the presenter to
 * store the scene.
 */
package com.smarthome.module.linkcenter.module.scene.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lib.FunSDK;
import com.mobile.myeye.utils.ViewTranslator;
import com.mobile.myeye.widget.DividerItemDecoration;
import com.smarthome.base.BaseActivity;
import com.smarthome.listener.OnIndexSelectedListener;
import com.smarthome.module.linkcenter.activity.LinkCenterAddActionFragment;
import com.smarthome.module.linkcenter.module.common.entity.BaseDevice;
import com.smarthome.module.linkcenter.module.scene.presenter2.SceneItemPresenter;
import com.smarthome.module.linkcenter.module.smartbutton.ui.SmartLinkageDetailSettingActivity;
import com.smarthome.util.InputMethodUtils;
import com.xm.xmsmarthome.R;

import java.util.List;

public class LinkCenterSceneItemActivity extends BaseActivity<SceneItemPresenter> {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    ImageView imgActionView, imgAddActionView;
    ImageView mImgAdd;
    EditText sceneNameEdit;

    private TimingDeviceAdapter adapter;
    private LinkCenterAddActionFragment addActionFragment;

    /**
     * Opens the detail settings for the tapped device with its object and position under request
     * code 2; the edited device comes back through onActivityResult.
     */
    private OnIndexSelectedListener itemListener = new OnIndexSelectedListener() {
        @Override
        public void onIndexSelected(int index) {
            Intent intent = new Intent(LinkCenterSceneItemActivity.this,
                    SmartLinkageDetailSettingActivity.class);
            intent.putExtra("Data", presenter.getDevice(index));
            intent.putExtra("Position", index);
            startActivityForResult(intent, 2);
        }
    };

    /**
     * Func 1 means add. A negative ordinal is logged and nothing is started. Both starters use
     * startActivity, so the calling screen gets no result back.
     */
    public static void startAdd(Activity activity, int ordinal, String devId) {
        if (ordinal < 0) {
            Log.e("startActivityAdd", "ordinal Error");
            return;
        }

        Intent intent = new Intent(activity, LinkCenterSceneItemActivity.class);
        intent.putExtra("Func", 1);
        intent.putExtra("Ordinal", ordinal);
        intent.putExtra("SN", devId);
        activity.startActivity(intent);
    }

    /**
     * Func 2 means edit the scene at the given list position; a negative position is rejected in
     * the same way.
     */
    public static void startEdit(Activity activity, int pos, String devId) {
        if (pos < 0) {
            Log.e("startActivityEdit", "pos Error");
            return;
        }

        Intent intent = new Intent(activity, LinkCenterSceneItemActivity.class);
        intent.putExtra("Position", pos);
        intent.putExtra("Func", 2);
        intent.putExtra("SN", devId);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_title_recyclerview_okbtn;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        super.setTitleLeftButton(true, 0);
        setTitle(FunSDK.TS("scene"));

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        View headerView = LayoutInflater.from(this)
                .inflate(R.layout.header_linkcenter_scene_item, mRecyclerView, false);
        ViewTranslator.translateView(headerView);

        mImgAdd = headerView.findViewById(R.id.imgAdd);
        sceneNameEdit = headerView.findViewById(R.id.editTxtSceneName);

        imgActionView = headerView.findViewById(R.id.imgAddAction);
        imgAddActionView = headerView.findViewById(R.id.imgAddAction);

        mImgAdd.setOnClickListener(this);
        imgAddActionView.setOnClickListener(this);

        // The header is the adapter's top row; devices arrive later through setDevices.
        adapter = new TimingDeviceAdapter(headerView);
        adapter.setItemClickListener(itemListener);
        mRecyclerView.setAdapter(adapter);

        // "Func": 1 = add a new scene, 2 = edit an existing one
        int func = getIntent().getIntExtra("Func", 1);
        int pos = -1;
        if (func == 1) {
            setTitle(FunSDK.TS("newTask"));
            pos = getIntent().getIntExtra("Ordinal", -1);
        } else if (func == 2) {
            setTitle(FunSDK.TS("updateTask"));
            pos = getIntent().getIntExtra("Position", -1);
        }

        // The presenter is created last, so every view and the adapter are already assigned when
        // it calls back.
        presenter = new SceneItemPresenter(this, getIntent().getStringExtra("SN"), func, pos);
    }

    /**
     * A null or empty name leaves the field's current text in place, while the image is always
     * applied.
     */
    public void setNameAndIcon(String name, int resId) {
        if (!TextUtils.isEmpty(name))
            sceneNameEdit.setText(name);

        setSceneImage(resId);
    }

    public void setSceneImage(int resId) {
        mImgAdd.setImageResource(resId);
    }

    /**
     * Replaces the device list and redraws the whole list rather than single rows.
     */
    public void setDevices(List<BaseDevice> devices) {
        adapter.setDevices(devices);
        adapter.notifyDataSetChanged();
    }

    public void refreshAdapter() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_btn1:
                finish();
                break;
            case R.id.btnOk:
                save();
                break;
            case R.id.imgAdd:
                // The image picker receives the current image and reports back under request code
                // 200.
                Intent intent = new Intent(this, SceneImgSelectActivity.class);
                intent.putExtra("image", presenter.getImage());
                startActivityForResult(intent, 200);

                break;
            case R.id.imgAddAction:
                // When the action list is at capacity, a toast names the limit and no picker is
                // shown.
                if (presenter.isDeviceListFull()) {
                    showShortToast(String.format(FunSDK.TS("add_size_max"), FunSDK.TS("Action")));
                    return;
                }

                showAddActionFragment();
                break;
        }
    }

    /**
     * The first call creates the fragment with the presenter's device list and the device id, adds
     * it to frameLayoutReplace and returns. Later calls reuse that instance, refresh its devices
     * and show it.
     */
    private void showAddActionFragment() {
        if (addActionFragment == null) {
            addActionFragment = new LinkCenterAddActionFragment();
            addActionFragment.setData(presenter.getDeviceList(), getIntent().getStringExtra("SN"));
            startTransaction().add(R.id.frameLayoutReplace, addActionFragment).commit();
            return;
        }

        addActionFragment.refreshDevices();
        startTransaction().show(addActionFragment).commit();
    }

    /**
     * Checks run in order and the first failure stops the save. For example, a name of "  " trims
     * to "" and moves focus to the name field. A missing image also opens the picker through
     * performClick, which reaches the imgAdd case.
     */
    private void save() {
        String name = sceneNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            sceneNameEdit.requestFocus();
            showShortToast(FunSDK.TS("please_input_name"));
        } else if (presenter.hasNoImage()) {
            showShortToast(FunSDK.TS("please_select_img"));
            mImgAdd.performClick();
        } else if (adapter.isAllDisabled()) {
            showShortToast(FunSDK.TS("please_select_will_exec_operation"));
        } else {
            presenter.saveScene(name);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with non-null data updates the image; any other result leaves it
        // unchanged.
        if (requestCode == 200) {
            switch (resultCode) {
                case RESULT_OK:
                    if (data != null)
                        presenter.setImage(data.getStringExtra("image"));
                    break;
            }
        } else if (requestCode == 2) {
            // Result codes 1, 2, 4 and 100 to 105 write the returned device back at its returned
            // Position (0 if absent); every other code is ignored.
            switch (resultCode) {
                case 1:
                case 2:
                case 4:
                case 100:
                case 101:
                case 102:
                case 103:
                case 104:
                case 105:
                    presenter.setDevice((BaseDevice) data.getParcelableExtra("Data"),
                            data.getIntExtra("Position", 0));
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        InputMethodUtils.fixInputMethodManagerLeak(this);
    }

}
