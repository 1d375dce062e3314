/*
 * Shows the eight default scene images in a three-column grid, preselects the one named by the
 * incoming "image" extra, and returns the chosen image's name when the user confirms. The adapter
 * holds the current selection as an index. indexToImageName turns that index back into a name, so
 * its order must match the drawable array passed to the adapter. On OK the name goes back in an
 * "image" extra with RESULT_OK, and the title_btn1 case finishes with RESULT_CANCELED.
 */
package com.smarthome.module.linkcenter.module.scene.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lib.FunSDK;
import com.smarthome.base.BaseActivity;
import com.smarthome.module.linkcenter.adapter.SceneImageListAdapter;
import com.xm.xmsmarthome.R;

public class SceneImgSelectActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    SceneImageListAdapter imageAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_title_recyclerview_okbtn;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mRecyclerView stays null until this bind runs, so initViews must come after it.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        showBackButton(true);
        setTitle(FunSDK.TS("scene_img"));

        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        // The array order sets the grid positions 0 to 7 that indexToImageName relies on, so
        // reordering one requires reordering the other.
        imageAdapter = new SceneImageListAdapter(new int[]{
                R.drawable.linkcenter_default_scene_1,
                R.drawable.linkcenter_default_scene_2,
                R.drawable.linkcenter_default_scene_3,
                R.drawable.linkcenter_default_scene_4,
                R.drawable.linkcenter_default_scene_5,
                R.drawable.linkcenter_default_scene_6,
                R.drawable.linkcenter_default_scene_7,
                R.drawable.linkcenter_default_scene_8
        });
        mRecyclerView.setAdapter(imageAdapter);

        // 当前使用的图片
        String selectedImage = getIntent().getStringExtra("image");

        imageAdapter.selectByName(selectedImage);
    }

    /**
     * Maps a grid index to its image name, for example index 2 gives "linkcenter_default_scene_3";
     * any index outside 0 to 7 returns null.
     */
    private String indexToImageName(int index) {
        String imageName = null;
        switch (index) {
            case 0:
                imageName = "linkcenter_default_scene_1";
                break;
            case 1:
                imageName = "linkcenter_default_scene_2";
                break;
            case 2:
                imageName = "linkcenter_default_scene_3";
                break;
            case 3:
                imageName = "linkcenter_default_scene_4";
                break;
            case 4:
                imageName = "linkcenter_default_scene_5";
                break;
            case 5:
                imageName = "linkcenter_default_scene_6";
                break;
            case 6:
                imageName = "linkcenter_default_scene_7";
                break;
            case 7:
                imageName = "linkcenter_default_scene_8";
                break;
        }
        return imageName;
    }

    @Override
    @OnClick(R.id.btnOk)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_btn1:
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;
            case R.id.btnOk:
                Intent intent = new Intent();
                // If the adapter's selected index falls outside 0 to 7, the returned "image" extra
                // is null.
                intent.putExtra("image", indexToImageName(imageAdapter.getSelectedIndex()));
                setResult(Activity.RESULT_OK,intent);
                finish();
                break;
        }
    }
}
