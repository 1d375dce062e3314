/*
 * Shows in a grid the short videos that the host hands in through handleResult. A tap opens the
 * tapped video in a single SquareVideoDialog, which is created on the first tap and reused after
 * that. When the dialog reports a change, the list is requested again through the host activity's
 * SDK user. The fragment registers no SDK id of its own.
 */
package com.mobile.myeye.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.myeye.adapter.SquareVideoAdapter;
import com.mobile.myeye.base.BaseActivity;
import com.mobile.myeye.dialog.SquareVideoDialog;
import com.mobile.myeye.entity.SquareVideo;
import com.xm.xmsmarthome.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The videos tab of my uploads: the user's short videos in a grid. The host activity asks for the
 * list and hands the answer over; a tap opens the video's edit dialog, and an edit or delete there
 * asks for the list again.
 */
public class SquareVideoFragment extends Fragment {

    private GridView mGridView;
    private SquareVideoAdapter adapter;
    /**
     * Created on the first tap and kept, so later taps only swap its video.
     */
    private SquareVideoDialog videoDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_square_video, container, false);
        mGridView = (GridView) layout.findViewById(R.id.square_video_gv);
        adapter = new SquareVideoAdapter(getActivity(), null, mGridView);
        mGridView.setAdapter(adapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (videoDialog == null) {
                    videoDialog = new SquareVideoDialog(getActivity());
                    videoDialog.setListener(new SquareVideoDialog.OnVideoChangedListener() {
                        @Override
                        public void onVideoChanged(boolean changed) {
                            // Runs whatever changed says, so every report reloads the list.
                            FunSDK.GetShortVideoList(((BaseActivity) getActivity()).registerSdkUser(), 0);
                        }
                    });
                }
                // The video is taken from the adapter at the grid position, so grid order and
                // adapter data agree.
                videoDialog.setVideo((SquareVideo) adapter.getItem(position));
                videoDialog.showDialog();
            }
        });
        return layout;
    }

    /**
     * The answer to the video list request (5032).
     */
    public void handleResult(Message msg, MsgContent msgContent) {
        // On failure the grid keeps what it already showed.
        if (msg.arg1 < 0) {
            Toast.makeText(getActivity(), FunSDK.TS("Get_Info_Failure_Try_Agian"), Toast.LENGTH_SHORT).show();
            return;
        }
        List<SquareVideo> videos = JSON.parseArray(msgContent.str, SquareVideo.class);
        // A null parse gives an empty grid, and the adapter gets its own copy rather than the list
        // fastjson returned.
        adapter.setData(videos == null ? new ArrayList<SquareVideo>() : new ArrayList<SquareVideo>(videos));
    }
}
