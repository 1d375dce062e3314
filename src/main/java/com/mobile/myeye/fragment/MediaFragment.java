package com.mobile.myeye.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lib.FunSDK;
import com.module.localmedia.localvideo.RecordsFragment;
import com.smarthome.base.BaseFragment;
import com.xm.xmsmarthome.R;

/**
 * My album, shown over the main page: a title bar over the local recordings (RecordsFragment, a
 * child declared in the layout). The title's right button opens and closes the records' menu; a
 * clip or movie made from the records (result 1) makes the records load again.
 */
public class MediaFragment extends BaseFragment {

    ImageButton mTitleBack;

    private RecordsFragment recordsFragment;

    @Override
    public View createFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayout = inflater.inflate(R.layout.fragment_media, container, false);
        ButterKnife.bind(this, mLayout);
        ((TextView) mLayout.findViewById(R.id.title_name)).setText(FunSDK.TS("my_album"));
        mTitleBack.setOnClickListener(this);
        recordsFragment = (RecordsFragment) getChildFragmentManager().findFragmentById(R.id.records_fragment);
        mLayout.findViewById(R.id.title_btn5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recordsFragment.onClick(v);
            }
        });
        return mLayout;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == 1 && recordsFragment != null) {
            recordsFragment.refreshRecords();
        }
    }

    @Override
    public void onViewClicked(int viewId) {
        if (viewId == R.id.title_back) {
            getFragmentManager().beginTransaction().remove(this).commit();
        }
    }

    @Override
    public void onFragmentReady() {
    }
}
