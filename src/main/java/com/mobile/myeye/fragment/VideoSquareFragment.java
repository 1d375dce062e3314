/*
 * Requests the short video list as soon as its view is built, fills the grid from the 5032 answer
 * and plays a tapped video in a child SquarePlayerFragment, replacing any player already added.
 * The player field is the shared state: hiding the fragment hides or shows the player, and both
 * the title back button and onBackPressed offer the back press to the player first. The fragment
 * removes itself only when the player declines the press. The SDK id is registered in getSdkId and
 * released in onDestroy.
 */
package com.mobile.myeye.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.myeye.adapter.SquareVideoAdapter;
import com.mobile.myeye.entity.SquareVideo;
import com.module.videosquare.SquarePlayerFragment;
import com.smarthome.base.BaseFragment;
import com.xm.xmsmarthome.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The video square, shown over the main page: the shared short videos in a grid; a tap plays one
 * in a SquarePlayerFragment inside frameLayoutPlayer. Back goes to the player first.
 */
public class VideoSquareFragment extends BaseFragment {

    /**
     * What the square asks of its player.
     */
    public interface PlayerControl {
        void showPlayer();

        void hidePlayer();

        /**
         * True when the player used the back press itself.
         */
        boolean onBackPressed();
    }

    /**
     * The player container; its width and height at the moment of the tap set the player's size.
     */
    FrameLayout mFrameLayoutPlayer;
    ImageButton mBack;
    TextView mTitleName;
    RelativeLayout mTitleLayout;

    private GridView mGridView;
    private SquareVideoAdapter adapter;
    /**
     * The player last added, if any; kept so the next tap can remove it and so hiding and back
     * presses can reach it.
     */
    private SquarePlayerFragment player;
    /**
     * 0 until getSdkId registers it.
     */
    private int sdkId;

    @Override
    public View createFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayout = inflater.inflate(R.layout.fragment_video_square, container, false);
        ButterKnife.bind(this, mLayout);
        mTitleName.setText(FunSDK.TS("video_square"));
        mBack.setOnClickListener(this);
        mGridView = (GridView) mLayout.findViewById(R.id.square_video_gv);
        adapter = new SquareVideoAdapter(getActivity(), null, mGridView);
        mGridView.setAdapter(adapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                play((SquareVideo) adapter.getItem(position));
            }
        });
        // No wait dialog stays up while the list loads; the grid fills when 5032 arrives.
        hideWaitDialog();
        // The list is requested each time the view is created; the answer arrives in
        // OnFunSDKResult as 5032.
        FunSDK.GetShortVideoList(getSdkId(), 0);
        return mLayout;
    }

    /**
     * The player plays the video by its id, over the whole width.
     */
    private void play(SquareVideo video) {
        // commitNow removes the old player at once, before the new one is added to the same
        // container.
        if (player != null && player.isAdded()) {
            getChildFragmentManager().beginTransaction().remove(player).commitNow();
        }
        // The id is passed as a string, and the container size is read now, so it is 0 x 0 if the
        // layout has not been measured yet.
        player = SquarePlayerFragment.newSquarePlayerInstance("" + video.getId(),
                mFrameLayoutPlayer.getWidth(), mFrameLayoutPlayer.getHeight());
        // A plain commit runs later, so isAdded can still be false right after this.
        getChildFragmentManager().beginTransaction().add(R.id.frameLayoutPlayer, player).commit();
    }

    private int getSdkId() {
        // The previous id is passed back in and the returned one is kept, so onDestroy releases
        // the latest one.
        sdkId = FunSDK.GetId(sdkId, this);
        return sdkId;
    }

    @Override
    public void onDestroy() {
        FunSDK.UnRegUser(sdkId);
        super.onDestroy();
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        if (msg.what == 5032) {
            if (msg.arg1 < 0) {
                // On failure the grid keeps what it already had.
                Toast.makeText(getActivity(), FunSDK.TS("Get_Info_Failure_Try_Agian"), Toast.LENGTH_SHORT).show();
            } else {
                List<SquareVideo> videos = JSON.parseArray(msgContent.str, SquareVideo.class);
                // A null parse gives an empty grid, and the adapter gets its own copy of the list.
                adapter.setData(videos == null ? new ArrayList<SquareVideo>() : new ArrayList<SquareVideo>(videos));
            }
        }
        return 0;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // isAdded skips a player whose add has not run yet or that was already removed.
        if (player != null && player.isAdded()) {
            if (hidden) {
                player.hidePlayer();
            } else {
                player.showPlayer();
            }
        }
    }

    /**
     * True when the player took the back press; false when the square itself may close.
     */
    public boolean onBackPressed() {
        // Short-circuits: with no added player the press is not taken, so false lets the caller
        // close the square.
        return player != null && player.isAdded() && player.onBackPressed();
    }

    @Override
    public void onViewClicked(int viewId) {
        // The title back button offers the press to the player first and removes this fragment
        // only when the player declines it.
        if (viewId == R.id.title_btn1 && !onBackPressed()) {
            getFragmentManager().beginTransaction().remove(this).commit();
        }
    }

    @Override
    public void onFragmentReady() {
    }
}
