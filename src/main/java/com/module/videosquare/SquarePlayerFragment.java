/*
 * Plays one URL in a PlaybackView and switches the play area between a 16:9 strip under the screen
 * width and a full-window view as the orientation changes. The factory stores playUrl, width and
 * height as arguments. createFragmentView inflates and binds the views, enables sensor rotation,
 * then calls initPlayer, which needs the bound views. Lifecycle callbacks start, stop and destroy
 * the player. The back button either forces portrait or posts a status event and removes the
 * fragment. Player state callbacks add a fisheye control layout once a fisheye stream is reported.
 */
package com.module.videosquare;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.media.callback.IntTripleCallback;
import com.media.playback.PlaybackView;
import com.mobile.myeye.fragment.VideoSquareFragment;
import com.mobile.myeye.utils.StringUtils;
import com.module.fishpreview.view.Fish180Layout;
import com.module.fishpreview.view.Fish360Layout;
import com.module.fishpreview.view.FishModeLayout;
import com.smarthome.util.ViewUtils;
import com.smarthome.base.BaseFragment;
import com.smarthome.entity.PostObjWrapper;
import com.xm.xmsmarthome.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.TimeUnit;

public class SquarePlayerFragment extends BaseFragment implements IntTripleCallback, VideoSquareFragment.PlayerControl {
    @BindView(R.id.frameLayoutPlayer)
    FrameLayout mFrameLayoutPlayer;
    @BindView(R.id.relLayoutContent)
    RelativeLayout mRelLayoutContent;
    @BindView(R.id.imgBack)
    ImageView mImgBack;
    @BindView(R.id.relaLayoutPlayPart)
    RelativeLayout mRelaLayoutPlayPart;

    /**
     * Set by initPlayer; onTriple, showPlayer and hidePlayer use it without a null check, so any
     * override of initPlayer has to assign it.
     */
    protected PlaybackView player;
    /**
     * Stays null for ordinary streams; set at most once, on the first state-0 callback that
     * reports a fisheye window.
     */
    protected FishModeLayout fishLayout;

    /**
     * Pending one-second timer started by clickBackBtn; onDestroyView disposes it so the callback
     * does not run against a torn-down view.
     */
    private Disposable orientationTimer;

    public static SquarePlayerFragment newSquarePlayerInstance(String playUrl, int width, int height) {
        SquarePlayerFragment fragment = new SquarePlayerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("width", width);
        bundle.putInt("height", height);
        bundle.putString("playUrl", playUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View createFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayout = inflater.inflate(R.layout.fragment_squareplayer, null);
        StringUtils.setFullScreen(this.getActivity());
        ButterKnife.bind(this, mLayout);
        // initPlayer runs after ButterKnife.bind because exitFullScreen and the PlaybackView use
        // the bound layout fields.
        enableSensorOrientation();
        initPlayer();
        return mLayout;
    }

    private void enableSensorOrientation() {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    @Override
    public void onViewClicked(int viewId) {

    }

    @Override
    public void onFragmentReady() {

    }

    protected void initPlayer() {
        String playUrl = getArguments().getString("playUrl");
        player = new PlaybackView(getActivity(), 1, playUrl, mFrameLayoutPlayer);
        player.setStateListener(this);
        exitFullScreen();
    }

    public void enterFullScreen() {
        // The back button gets 16dp top padding in full screen and 8dp in exitFullScreen.
        mImgBack.setPadding(mImgBack.getPaddingLeft(), (int) ViewUtils.dpToPx(16.0F), mImgBack.getPaddingRight(), mImgBack.getPaddingBottom());
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The params object is changed in place; requestLayout makes the MATCH_PARENT size take
        // effect.
        ViewGroup.LayoutParams layoutParams = mRelaLayoutPlayPart.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mRelaLayoutPlayPart.requestLayout();
    }

    public void exitFullScreen() {
        mImgBack.setPadding(mImgBack.getPaddingLeft(), (int) ViewUtils.dpToPx(8.0F), mImgBack.getPaddingRight(), mImgBack.getPaddingBottom());
        WindowManager.LayoutParams attr = getActivity().getWindow().getAttributes();
        // Removes FLAG_FULLSCREEN through the window attributes, then also clears
        // FLAG_LAYOUT_NO_LIMITS.
        attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActivity().getWindow().setAttributes(attr);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        Bundle bundle = getArguments();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRelaLayoutPlayPart.getLayoutParams();
        int height = bundle.getInt("height");
        int width = bundle.getInt("width");
        // The player area always uses the screen width with a 16:9 ratio
        width = Resources.getSystem().getDisplayMetrics().widthPixels;
        // For example, a 1080-pixel-wide screen gives 1080 * 9 / 16 = 607.5, which integer
        // division truncates to a 1080 x 607 area.
        layoutParams.height = Resources.getSystem().getDisplayMetrics().widthPixels * 9 / 16;
        layoutParams.width = width;
        mRelaLayoutPlayPart.requestLayout();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientation values other than landscape or portrait leave the layout as it is.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            enterFullScreen();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            exitFullScreen();
        }
    }

    @OnClick(R.id.imgBack)
    public void clickBackBtn(View view) {
        // Reads the actual configuration, so a device in landscape under sensor mode is first
        // forced back to portrait instead of leaving.
        int currentOrientation = getActivity().getResources().getConfiguration().orientation;
        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // Re-enable sensor rotation after the switch back to portrait
            orientationTimer = Observable.timer(1L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) {
                            // Sensor mode is restored one second later, after the forced portrait
                            // has taken effect; restoring it at once could let a device still held
                            // sideways rotate straight back.
                            SquarePlayerFragment.this.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        }
                    });
        } else {
            exit();
        }
    }

    private void exit() {
        // Posts a wrapper with tag LOCAL_PLAYER_STATUES and code 101 for EventBus subscribers
        // before the orientation reset and removal.
        EventBus.getDefault().post(new PostObjWrapper<>(null, "LOCAL_PLAYER_STATUES", 101));
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // commit is asynchronous; the removal later reaches onDestroyView, which disposes the
        // timer and sets portrait again.
        getFragmentManager().beginTransaction().remove(this).commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (player != null) {
            player.start();
        }
    }

    @Override
    public void onStop() {
        if (player != null) {
            // Uses the same stop(0) as hidePlayer; onResume restarts with start, and only
            // onDestroy releases the player.
            player.stop(0);
        }
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (orientationTimer != null) {
            orientationTimer.dispose();
        }
        // Leaving the view always returns the activity to portrait, even when exit has already
        // done so.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.destroy();
        }
    }

    @Override
    public boolean onBackPressed() {
        // A hidden fragment lets the back press pass on; a visible one routes it to clickBackBtn
        // and consumes it.
        if (!this.isVisible()) {
            return false;
        } else {
            clickBackBtn(mImgBack);
            return true;
        }
    }

    @Override
    public void showPlayer() {
        // Uses GONE so the hidden player area takes no space; hidePlayer reverses both visibility
        // and playback.
        ViewUtils.setVisibility(mRelLayoutContent, View.VISIBLE);
        player.start();
    }

    @Override
    public void hidePlayer() {
        ViewUtils.setVisibility(mRelLayoutContent, View.GONE);
        player.stop(0);
    }

    @Override
    public void onTriple(int mode, int winId, int state) {
        // Only state 0 of the reporting window is acted on; the mode and state arguments are not
        // read, and the state is queried from the player instead.
        if (player.getState(winId) == 0) {
            if (player.isFisheye360(winId)) {
                // The null check stops repeated callbacks from adding a second layout; 360 is
                // tested before 180, so a window reporting both gets the 360 layout.
                if (fishLayout == null) {
                    fishLayout = new Fish360Layout(getActivity(), player);
                    mRelaLayoutPlayPart.addView(fishLayout);
                    alignFishLayoutBottom();
                }
            } else if (player.isFisheye180(winId)) {
                if (fishLayout == null) {
                    fishLayout = new Fish180Layout(getActivity(), player);
                    mRelaLayoutPlayPart.addView(fishLayout);
                    alignFishLayoutBottom();
                }
            }
        }
    }

    protected void alignFishLayoutBottom() {
        // Must run after addView, which gives the child RelativeLayout params; pins the layout to
        // the bottom with a 16dp margin.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fishLayout.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.bottomMargin = (int) ViewUtils.dpToPx(16.0F);
    }
}
