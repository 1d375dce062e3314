/*
 * Hosts one video-rendering SurfaceView inside an inflated layout, along with overlay views for
 * play, state, progress, stream, channel name and channel time. The renderer class is picked from
 * a fisheye type: GLSurfaceView20 for plain video, VRSoftGLView or GL2JNIView for VR or distortion
 * types, with dewarp settings pushed from a FrameInfo. The renderer is created lazily and can be
 * released and rebuilt. The click listener, touch listener, tag, visibility, zoom listener and
 * camera mount are cached in fields so that each new renderer receives them. A numeric state
 * drives which single overlay view is visible at a time.
 */
package com.ui.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lib.decoder.DecoderManaer;
import com.lib.decoder.VideoDecoder;
import com.xm.xmsmarthome.R;
import com.ui.media.render.SurfaceCallback;
import com.vatics.dewarp.DewarpParams;
import com.vatics.dewarp.GL2JNIView;
import com.video.opengl.GLSurfaceView20;
import com.mobile.myeye.view.circular.CircularProgressView;
import com.xmgl.vrsoft.VRSoftGLView;

public class PlayVideoWnd extends FrameLayout implements VideoDecoder.OnHardDecorderResultListener{

    /**
     * Static, so the choice is shared by every window; with the value 1, VR types get a
     * VRSoftGLView, and with any other value they get a GL2JNIView.
     */
    static int vrSoftLibId = 1;
    private View.OnClickListener onClickListener = null;
    private View.OnTouchListener onTouchListener = null;
    private OnMyClickListener onMyClickListener;
    /**
     * Starts at -1 until setState(int) stores a code; getState() returns it unchanged.
     */
    private int state = -1;
    private SurfaceView playView;
    private Context context;
    private ImageView playButton;
    private LinearLayout playLayout;
    private TextView playText;
    private Object tag = null;
    /**
     * The one overlay view shown now; showStateView hides it before showing a different one, so at
     * most one is visible through this path.
     */
    private View currentStateView;
    private View stateLayout;
    private TextView stateText;
    private ImageView defaultBg;
    private CircularProgressView progressView;
    private boolean resume;
    private Object zoomListener;
    private TextView streamText;
    private LoadingViewCallBack loadingViewCallBack;
    /**
     * Starts as GENERAL_VIDEO, so the renderer built during construction is a GLSurfaceView20
     * unless setViewParams changes the type first.
     */
    private FrameInfo viewParams = new FrameInfo(FisheyeType.GENERAL_VIDEO);
    /**
     * Cached so that a VRSoftGLView created later gets the same mount as one that already exists.
     */
    private int cameraMount = 0;
    private TextView chnNameText;
    private TextView chnTimeText;

    private LinearLayout thumbnailLayout;
    /**
     * Mirrors the last setVisibility value; the default of 0 equals View.VISIBLE, so a renderer
     * created before any call starts visible.
     */
    int visibility;
    private OnPlayerErrorListener onPlayerErrorListener;

    public static void setVRSoftLib(int libId) {
        vrSoftLibId = libId;
    }

    public static int getVRSoftLibId() {
        return vrSoftLibId;
    }

    /**
     * Layout inflation uses this constructor, and it inflates the child layout and fills the
     * child view fields like the other constructors.
     */
    public PlayVideoWnd(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public PlayVideoWnd(Context context) {
        super(context, null);
        this.context = context;
        initViews();
    }

    public PlayVideoWnd(Context context, int block) {
        super(context, null);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // The renderer is built here, before the findViewById calls, so it exists even though
        // playButton and the other fields are still null at that point.
        LayoutInflater.from(context).inflate(R.layout.media_play_video_wnd, this, true);
        initDefaultPlayView();
        playLayout = (LinearLayout) findViewById(R.id.llPlay0);
        playButton = (ImageView) findViewById(R.id.btnPlay0);
        playText = (TextView) findViewById(R.id.tvPlay0);
        stateText = (TextView) findViewById(R.id.tvChnState);
        defaultBg = (ImageView) findViewById(R.id.default_bg);
        progressView = (CircularProgressView) findViewById(R.id.pb);
        stateLayout = findViewById(R.id.layoutState);
        streamText = (TextView) findViewById(R.id.playStream);
        chnNameText = (TextView) findViewById(R.id.wnd_chn_name_tv);
        chnTimeText = (TextView) findViewById(R.id.wnd_chn_time_tv);
        thumbnailLayout = (LinearLayout) findViewById(R.id.wnd_media_file_thumbnail_ll);
        // Null means no overlay is tracked yet, so the first showStateView call hides nothing.
        currentStateView = null;
    }

    /**
     * 设置加载界面展示回调
     */
    public void setLoadingViewCompactCallBack(LoadingViewCallBack loadingViewCallBack) {
        this.loadingViewCallBack = loadingViewCallBack;
        // The callback's view is added at once if it supplies one, replacing whatever stateLayout
        // held.
        addLoadingView();
    }

    /**
     * 添加加载界面
     */
    private void addLoadingView() {
        // The callback may return null, and then the built-in layout is left untouched.
        View loadingView = loadingViewCallBack != null ? loadingViewCallBack.getLoadingView() : null;
        // The casts below need the layout's layoutState view to be a RelativeLayout.
        if (stateLayout != null && loadingViewCallBack != null && loadingView != null) {
            ((RelativeLayout) stateLayout).removeAllViews();
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            ((RelativeLayout) stateLayout).addView(loadingView, layoutParams);
            loadingViewCallBack.showLoading();
        }
    }


    @Override
    public void setTag(Object tag) {
        // playButton is set in every constructor, so it is never null here, unlike playView.
        playButton.setTag(tag);
        // Kept so that a renderer created later also receives the tag.
        this.tag = tag;
        if (playView != null) {
            playView.setTag(tag);
        }
        super.setTag(tag);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        playButton.setOnClickListener(l);
        // Cached so that createPlayView and the lazy getters can attach it to a new renderer.
        onClickListener = l;
        if (playView != null) {
            playView.setOnClickListener(l);
        }
        super.setOnClickListener(l);
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        onTouchListener = l;
        if (playView != null) {
            playView.setOnTouchListener(l);
        }
        super.setOnTouchListener(l);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Stored for createPlayView, which gives each new renderer the window's current
        // visibility.
        this.visibility = visibility;
        if (playView != null) {
            playView.setVisibility(visibility);
        }
    }

    public static void setEnableGPU(boolean enable) {
        // Static and process-wide: it only forwards the flag to the decoder manager and does not
        // touch any existing window.
        DecoderManaer.SetEnableHDec(enable);
    }

    //创建播放View
    private synchronized boolean createPlayView(FisheyeType fisheyeType) {
        // The renderer is added to this inner layout rather than to the FrameLayout itself;
        // releasePlayView removes it from the same layout.
        LinearLayout layoutPlayWnd = (LinearLayout) findViewById(R.id.layoutPlayWnd);
        if (fisheyeType == FisheyeType.GENERAL_VIDEO) {
            playView = new GLSurfaceView20(context);
            if (playView instanceof GLSurfaceView20) {
                if (null != zoomListener) {
                    // The instanceof check means a zoom listener of another renderer's type is
                    // simply not attached here.
                    if (zoomListener instanceof GLSurfaceView20.OnPtzTouchListener) {
                        ((GLSurfaceView20) playView).setOnZoomListener((GLSurfaceView20.OnPtzTouchListener) zoomListener);
                    }
                }
            } else if (playView instanceof VideoDecoder) {
                ((VideoDecoder) playView).setOnHardDecorderResultListener(PlayVideoWnd.this);
            }

        } else if (fisheyeType == FisheyeType.GENERAL_180VR || fisheyeType == FisheyeType.GENERAL_360VR) {
            if (PlayVideoWnd.getVRSoftLibId() == 1) {
                playView = new VRSoftGLView(context);
                ((VRSoftGLView) playView).setCameraMount(cameraMount);
                if (null != zoomListener) {
                    if (zoomListener instanceof VRSoftGLView.OnZoomListener)
                        ((VRSoftGLView) playView).setOnZoomListener((VRSoftGLView.OnZoomListener) zoomListener);
                }
                ((VRSoftGLView) playView).setType(fisheyeType == FisheyeType.GENERAL_360VR ? 0 : 1);
            } else {
                playView = new GL2JNIView(context);
            }
            // Applies the stored viewParams field rather than the argument, so when
            // getOrCreatePlayView passes a type that differs from the field, the dewarp settings
            // follow the field.
            applyViewParams(viewParams);
        } else if (fisheyeType == FisheyeType.GENERAL_DISTORTION) {
            playView = new VRSoftGLView(context);
            if (null != zoomListener) {
                if (zoomListener instanceof VRSoftGLView.OnZoomListener)
                    ((VRSoftGLView) playView).setOnZoomListener((VRSoftGLView.OnZoomListener) zoomListener);
            }
            ((VRSoftGLView) playView).setType(3);
        } else {
            // Every other fisheye type, such as the FISHEYE_ ones, uses GL2JNIView, and
            // applyViewParams chooses its FecType.
            playView = new GL2JNIView(context);
            applyViewParams(viewParams);
        }
        // The same shared SurfaceCallback instance is registered on every renderer's holder.
        playView.getHolder().addCallback(SurfaceCallback.getInstance());
        playView.setVisibility(visibility);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        layoutPlayWnd.addView(playView, params);

        // The cached listeners and tag are reapplied because setOnTouchListener,
        // setOnClickListener and setTag may have run before this renderer existed.
        if (null != onTouchListener) {
            playView.setOnTouchListener(onTouchListener);
        }

        if (null != onClickListener) {
            playView.setOnClickListener(onClickListener);
        }

        if (null != tag) {
            playView.setTag(tag);
        }
        // Returns true on every path, so callers' false checks on this result never take effect.
        return true;
    }


    private boolean initDefaultPlayView() {
        // With UNSTEED, no renderer is created and callers get false, or null from getPlayView.
        if (viewParams == null || viewParams.fisheyeType == FisheyeType.UNSTEED) {
            return false;
        }
        createPlayView(viewParams.fisheyeType);
        return true;
    }

    /**
     * 设置播放的图像参数
     */
    public boolean setViewParams(FrameInfo viewParams) {
        boolean ret = true;
        // An equal FrameInfo returns true without any work. A changed one is stored even if
        // applying it fails.
        if (!this.viewParams.equals(viewParams)) {
            this.viewParams = viewParams;
            if (playView == null) {
                // With no renderer yet, one is built from the new type; an existing renderer keeps
                // its class and only gets the new parameters.
                ret = initDefaultPlayView();
            } else {
                ret = applyViewParams(viewParams);
            }
        }
        return ret;
    }

    /**
     * Returns false when there is no renderer or when the renderer is a GLSurfaceView20, which
     * accepts no dewarp settings.
     */
    private boolean applyViewParams(FrameInfo viewParams) {
        boolean ret = true;
        if (playView == null) {
            ret = false;
        } else if (playView instanceof GL2JNIView) {
            DewarpParams params = null;
            // Without dewarp parameters, null is passed and the renderer uses its own values.
            if (viewParams.hasDewarpParams()) {
                params = new DewarpParams(viewParams.centerX, viewParams.centerY, viewParams.imageWidth, viewParams.imageHeight, viewParams.radius);
            }

            if (viewParams.fisheyeType == FisheyeType.GENERAL_180VR) {
                ((GL2JNIView) playView).setFecParams(GL2JNIView.FecType.GENERAL_180VR, params);
            } else if (viewParams.fisheyeType == FisheyeType.GENERAL_360VR) {
                ((GL2JNIView) playView).setFecParams(GL2JNIView.FecType.GENERAL_360VR, params);
            } else if (viewParams.fisheyeType == FisheyeType.FISHEYE_360VR || viewParams.fisheyeType == FisheyeType.FISHEYE_180VR) {
                ((GL2JNIView) playView).setFecParams(GL2JNIView.FecType.FISHEYE_360VR, params);
            } else {
                ((GL2JNIView) playView).setFecParams(GL2JNIView.FecType.NO_DEWARP, params);
            }
        } else if (playView instanceof VRSoftGLView) {
            DewarpParams params = null;
            if (viewParams.hasDewarpParams()) {
                params = new DewarpParams(viewParams.centerX, viewParams.centerY, viewParams.imageWidth, viewParams.imageHeight, viewParams.radius);
            }
            // For a VRSoftGLView, types other than the three listed leave the type and FEC
            // settings unchanged, and the method still returns true.
            if (viewParams.fisheyeType == FisheyeType.GENERAL_180VR) {
                ((VRSoftGLView) playView).setType(1);
                ((VRSoftGLView) playView).setFecParams(GL2JNIView.FecType.GENERAL_180VR, params);
            } else if (viewParams.fisheyeType == FisheyeType.GENERAL_360VR) {
                ((VRSoftGLView) playView).setType(0);
                ((VRSoftGLView) playView).setFecParams(GL2JNIView.FecType.GENERAL_360VR, params);
            } else if (viewParams.fisheyeType == FisheyeType.GENERAL_DISTORTION) {
                ((VRSoftGLView) playView).setType(3);
            }
        } else {
            ret = false;
        }
        return ret;
    }

    /**
     * Creates the renderer on first use from the stored viewParams type. It returns null when that
     * type is UNSTEED, so callers must check the result.
     */
    public SurfaceView getPlayView() {
        if (playView == null) {
            boolean ret = initDefaultPlayView();
            if (ret == false) {
                return null;
            }
            if (null != onTouchListener) {
                playView.setOnTouchListener(onTouchListener);
            }

            if (null != onClickListener) {
                playView.setOnClickListener(onClickListener);
            }

            if (null != tag) {
                playView.setTag(tag);
            }
        }
        return playView;
    }


    /**
     * Unlike getPlayView, this uses the given type for a first renderer, but it ignores the type
     * when a renderer already exists.
     */
    public SurfaceView getOrCreatePlayView(FisheyeType fisheyeType) {
        if (playView == null) {
            boolean ret = createPlayView(fisheyeType);
            if (ret == false) {
                return null;
            }
            if (null != onTouchListener) {
                playView.setOnTouchListener(onTouchListener);
            }

            if (null != onClickListener) {
                playView.setOnClickListener(onClickListener);
            }

            if (null != tag) {
                playView.setTag(tag);
            }
        }
        return playView;
    }

    /**
     * After removal the field is null, so the next getPlayView or getOrCreatePlayView call builds
     * a fresh renderer; viewParams and cached listeners are kept.
     */
    public void releasePlayView() {
        if (null != playView) {
            LinearLayout layoutPlayWnd = (LinearLayout) findViewById(R.id.layoutPlayWnd);
            if (null != layoutPlayWnd) {
                layoutPlayWnd.removeView(playView);
            }
            playView = null;
        }
    }


    /**
     * Only GL2JNIView and VRSoftGLView are paused; a GLSurfaceView20 or no renderer is left as is.
     */
    public void pausePlayView() {
        if (null != playView) {
            if (playView instanceof GL2JNIView) {
                ((GL2JNIView) playView).pause();
            } else if (playView instanceof VRSoftGLView) {
                ((VRSoftGLView) playView).pause();
            }
        }
    }

    public ImageView getPlaybtn() {
        return playButton;
    }

    public void setStreamText(String text) {
        streamText.setText(text);
    }

    /**
     * Each code picks one overlay; codes not listed, such as 3, 8 or 12, only hide playText and
     * store the code. Code 16 leaves the current overlay as it is.
     */
    public void setState(int state) {
        playText.setVisibility(View.INVISIBLE);
        this.state = state;
        switch (state) {
            case 0:
                // setState(String) shows stateLayout, then showStateView(null) hides it again, so
                // code 0 ends with no overlay visible while the text holds the opening string.
                setState(context.getString(R.string.Play_Opening));
                showStateView(null);
                break;
            case 1:
                showStateView(playLayout);
                break;
            case 2:
                showStateView(stateLayout);
                break;
            case 4:
                showStateView(playButton);
                // Code 4 also pauses a GL2JNIView or VRSoftGLView renderer.
                pausePlayView();
                break;
            case 5:
                showStateView(stateLayout);
                // Codes 5 and 6 hide the spinner or the callback's loading view but keep
                // stateLayout visible.
                setProgressHide(true);
                break;
            case 6:
                setProgressHide(true);
                setState(context.getString(R.string.State_Cannot_Play));
                break;
            case 7:
                setState(context.getString(R.string.Connecting));
                break;
            case 11:
                setState(context.getString(R.string.Play_Failed_Reconnet));
                break;
            case 13:
                showStateView(playLayout);
                playText.setVisibility(View.VISIBLE);
                playText.setText(context.getString(R.string.Connect_Failed));
                break;
            case 14:
                showStateView(playLayout);
                playText.setVisibility(View.VISIBLE);
                playText.setText(context.getString(R.string.No_Video));
                break;
            case 15:
                showStateView(playLayout);
                playText.setVisibility(View.VISIBLE);
                playText.setText(context.getString(R.string.Device_Busy));
                break;
            case 16:
                playText.setVisibility(View.VISIBLE);
                playText.setText(context.getString(R.string.Play_Completed));
                break;
            default:
                break;
        }
    }

    public int getState() {
        return state;
    }

    public void setResume(boolean resume) {
        this.resume = resume;
    }

    public void showStateView(View stateView) {
        // Passing null always hides the current view and clears it. Passing the view already shown
        // does nothing.
        if (stateView == null || !stateView.equals(currentStateView)) {
            if (currentStateView != null) {
                currentStateView.setVisibility(View.GONE);
            }
            currentStateView = stateView;
            if (currentStateView != null) {
                currentStateView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Overload with a text argument: it shows stateLayout with that text and does not change the
     * stored state code.
     */
    public void setState(String stateText) {
        this.stateText.setText(stateText);
        showStateView(stateLayout);
    }

    public void setProgressHide(boolean isHide) {
        // The callback controls loading only when it returns a view; otherwise the built-in
        // CircularProgressView is shown or hidden.
        if (loadingViewCallBack != null) {
            if (loadingViewCallBack.getLoadingView() != null) {
                if (isHide) {
                    loadingViewCallBack.hideLoading();
                } else {
                    loadingViewCallBack.showLoading();
                }
            } else {
                progressView.setVisibility(isHide ? View.GONE : View.VISIBLE);
            }
        } else {
            progressView.setVisibility(isHide ? View.GONE : View.VISIBLE);
        }
    }

    public interface OnMyClickListener {
    }

    public final void setOnMyClickListener(OnMyClickListener l) {
        onMyClickListener = l;
    }

    /**
     * Each renderer class has its own resize method; requestLayout then lets the view measure
     * again for the new raw size.
     */
    public void changeRawPictureSize(int new_Raw_Width, int new_Raw_Height) {
        if (playView instanceof GLSurfaceView20) {
            ((GLSurfaceView20) playView).Change_RawPicture_Size(playView, new_Raw_Width, new_Raw_Height);
        } else if (playView instanceof VideoDecoder) {
            ((VideoDecoder) playView).change_RawPicture_Size(playView, new_Raw_Width, new_Raw_Height);
        } else if (playView instanceof VRSoftGLView) {
            ((VRSoftGLView) playView).change_RawPicture_Size(playView, new_Raw_Width, new_Raw_Height);
        } else if (playView instanceof GL2JNIView) {
            ((GL2JNIView) playView).change_RawPicture_Size(playView, new_Raw_Width, new_Raw_Height);
        }
        if (playView != null) {
            playView.requestLayout();
        }
    }


    public void setChnName(Object name) {
        // Null hides the label. A CharSequence is shown as text. Anything else is cast to Integer
        // and passed to setText(int) as a string resource id, so other types throw
        // ClassCastException.
        if (name == null) {
            chnNameText.setVisibility(View.GONE);
        } else {
            if (chnNameText.getVisibility() != View.VISIBLE) {
                chnNameText.setVisibility(View.VISIBLE);
            }
            if (name instanceof CharSequence) {
                chnNameText.setText((CharSequence) name);
            } else {
                chnNameText.setText((Integer) name);
            }
        }
    }

    /**
     * Same rules as setChnName: null hides, text is shown, and an Integer is read as a string
     * resource id.
     */
    public void setChnTime(Object time) {
        if (time == null) {
            chnTimeText.setVisibility(View.GONE);
        } else {
            if (chnTimeText.getVisibility() != View.VISIBLE) {
                chnTimeText.setVisibility(View.VISIBLE);
            }
            if (time instanceof CharSequence) {
                chnTimeText.setText((CharSequence) time);
            } else {
                chnTimeText.setText((Integer) time);
            }
        }
    }

    public void setOnPlayerErrorListener(OnPlayerErrorListener listener) {
        onPlayerErrorListener = listener;
    }

    /**
     * Forwards renderer errors with this window, so one listener can serve several windows; with
     * no listener the error is dropped.
     */
    @Override
    public void onError(int errCode) {
        if (onPlayerErrorListener != null) {
            onPlayerErrorListener.onPlayerError(this, errCode);
        }
    }

    public void setSupportFastPlayBack(boolean b) {

    }


    /**
     * Only a VRSoftGLView takes a shape; any other renderer, or none, ignores the call.
     */
    public void setShape(int shape) {
        if (playView instanceof VRSoftGLView) {
            ((VRSoftGLView) playView).setShape(shape);
        }
    }

    /**
     * Returns 0 when the renderer is missing or is not a VRSoftGLView.
     */
    public int getShape() {
        if (playView != null && playView instanceof VRSoftGLView) {
            return ((VRSoftGLView) playView).getShape();
        } else {
            return 0;
        }
    }

    public void setCameraMount(int cameraMount) {
        this.cameraMount = cameraMount;
        // The value is also kept in the field for VR renderers created later.
        if (playView != null && playView instanceof VRSoftGLView) {
            ((VRSoftGLView) playView).setCameraMount(cameraMount);
        }
    }

    /**
     * Reads the live renderer rather than the cached field, so it returns 0 when no VRSoftGLView
     * exists even after setCameraMount.
     */
    public int getCameraMount() {
        if (playView != null && playView instanceof VRSoftGLView) {
            return ((VRSoftGLView) playView).getCameraMount();
        } else {
            return 0;
        }
    }

    public interface OnPlayerErrorListener {
        /**
         * 播放异常
         */
        void onPlayerError(PlayVideoWnd view, int errCode);
    }

    /**
     * 设置PlayerView的缩放事件监听器
     */
    public void setOnZoomListener(Object listener) {
        // Cached for createPlayView. The casts below are unchecked, so a listener of the wrong
        // type for the current renderer throws ClassCastException, while createPlayView checks the
        // type first.
        zoomListener = listener;
        if (null != playView) {
            if (playView instanceof GLSurfaceView20) {
                ((GLSurfaceView20) playView).setOnZoomListener((GLSurfaceView20.OnPtzTouchListener) listener);
            } else if (playView instanceof VRSoftGLView) {
                ((VRSoftGLView) playView).setOnZoomListener((VRSoftGLView.OnZoomListener) listener);
            }
        }
    }

    /**
     * 获取PlayerView的缩放状态
     */
    public boolean isZoomed() {
        boolean zoomed = false;
        if (null != playView && playView instanceof GLSurfaceView20) {
            // A scale of exactly 1.0f counts as not zoomed; VRSoftGLView and GL2JNIView renderers
            // always report false.
            zoomed = ((GLSurfaceView20) playView).bitmapScale != 1.0f;
        }
        return zoomed;
    }

    /**
     * 加载动画View加载回调
     */
    public interface LoadingViewCallBack {
        /**
         * Returning null makes PlayVideoWnd keep its own layout and progress view.
         */
        View getLoadingView();

        void hideLoading();

        void showLoading();
    }
}
