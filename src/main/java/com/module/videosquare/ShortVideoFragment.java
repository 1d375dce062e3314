/*
 * Builds the same arguments bundle as SquarePlayerFragment through its own factory, and its
 * initPlayer reads playUrl back to create a PlaybackView in the player frame with the portrait
 * layout applied.
 */
package com.module.videosquare;

import android.os.Bundle;

import com.media.playback.PlaybackView;

public class ShortVideoFragment extends SquarePlayerFragment {
    public static ShortVideoFragment newShortVideoInstance(String playUrl, int width, int height) {
        ShortVideoFragment fragment = new ShortVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("width", width);
        bundle.putInt("height", height);
        bundle.putString("playUrl", playUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initPlayer() {
        String playUrl = getArguments().getString("playUrl");
        player = new PlaybackView(getActivity(), 1, playUrl, mFrameLayoutPlayer);
        player.setStateListener(this);
        exitFullScreen();
    }
}
