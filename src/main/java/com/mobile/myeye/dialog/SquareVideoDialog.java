/*
 * Shows one square video in a dialog: counts, cover, date and location, plus editable title and
 * description, with save and delete requests sent through FunSDK. setVideo has to run before the
 * text fields change, because both text watchers compare the fields against the bound video.
 * Leaving with unsaved edits, or tapping delete, raises a bottom bar whose OK button either quits
 * editing (mode 0) or confirms deletion (mode DELETE). The dialog registers with FunSDK when shown
 * and unregisters when dismissed; OnFunSDKResult handles the replies, tells the listener about
 * success and closes the dialog.
 */
package com.mobile.myeye.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.mobile.myeye.entity.SquareVideo;
import com.mobile.myeye.utils.DateTimeUtils;
import com.mobile.myeye.utils.StringUtils;
import com.mobile.myeye.utils.ViewTranslator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ui.dialog.ProgressHelper;
import com.xm.xmsmarthome.R;

public class SquareVideoDialog implements DialogInterface.OnKeyListener, View.OnClickListener,
        IFunSDKResult {

    View mLayout;
    EditViewHolder holder;
    BottomBarHolder bottomBar;
    Dialog dialog;
    SquareVideo video;
    /**
     * True while either text field differs from the bound video; it enables the save button and
     * decides whether back and the back icon ask before leaving.
     */
    boolean hasChanges = false;
    /**
     * Handle from FunSDK.GetId, renewed on each show, used by the edit and delete requests and
     * released with UnRegUser on dismiss.
     */
    int funSdkId;
    /**
     * 0 means the bottom bar's OK quits editing, DELETE means OK deletes the video; OK resets it
     * to 0 before sending a delete.
     */
    int mode = 0;
    final int DELETE = 1;
    Activity activity;

    OnVideoChangedListener listener;

    public SquareVideoDialog(Activity activity) {
        this.activity = activity;
        initDialog(activity);
    }

    public void setListener(OnVideoChangedListener l) {
        this.listener = l;
    }

    /**
     * Setting the title fires the title watcher while the description may still hold old text.
     * Once the description is also set, both fields match the video, so hasChanges ends false and
     * save is disabled.
     */
    void bindVideo() {
        holder.praiseTv.setText("" + video.getPraiseQuantity());
        holder.reviewTv.setText("" + video.getReviewQuantity());

        holder.titleEt.setText(video.getTitle());
        holder.descEt.setText(video.getDescription());
        holder.locationTv.setText(video.getLocation());
        holder.dateTv.setText(DateTimeUtils.formatDateString(
                video.getUpdateTime(), FunSDK.TS("Year_Month_Day_Format")));
        holder.playTv.setText("" + video.getPlayQuantity());
        // The placeholder goes in before ImageLoader starts, so a previously bound cover is not
        // shown while the new URL loads.
        holder.coverIv.setImageResource(R.drawable.square_loading_img);

        ImageLoader.getInstance().displayImage(video.getImageUrl(), holder.coverIv);
    }

    /**
     * A null video leaves every view as it was.
     */
    public void setVideo(SquareVideo v) {
        this.video = v;
        if (video != null) {
            bindVideo();
        }
    }

    void initDialog(Activity activity) {
        dialog = new Dialog(activity, R.style.XMDialogStyle);
        mLayout = LayoutInflater.from(activity).inflate(R.layout.dlg_square_video, null);
        dialog.setContentView(mLayout);
        // Registration with FunSDK is tied to visibility through these two listeners, declared
        // further down.
        dialog.setOnShowListener(onShowListener);
        dialog.setOnDismissListener(onDismissListener);
        dialog.setOnKeyListener(this);
        ViewTranslator.translateViewGroup((ViewGroup) mLayout);
        // The holders look up views in mLayout, so they must be built after the layout is
        // inflated.
        holder = new EditViewHolder();

        holder.deleteIv.setOnClickListener(this);
        holder.backIv.setOnClickListener(this);
        holder.saveTv.setOnClickListener(this);

        holder.titleEt.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
                // Example: the video title is "A" and the description "B". Typing "AB" in the
                // title sets hasChanges to true; deleting back to "A" sets it to false again,
                // since both fields match.
                if (!holder.titleEt.getText().toString()
                        .equals(video.getTitle())
                        || !holder.descEt.getText().toString()
                        .equals(video.getDescription())) {
                    hasChanges = true;
                } else {
                    hasChanges = false;
                }
                holder.saveTv.setEnabled(hasChanges);
            }
        });
        holder.descEt.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            // Same test as the title watcher, so editing either field gives the same result.
            public void afterTextChanged(Editable s) {
                if (!holder.descEt.getText().toString()
                        .equals(video.getDescription())
                        || !holder.titleEt.getText().toString()
                        .equals(video.getTitle())) {
                    hasChanges = true;
                } else {
                    hasChanges = false;
                }
                holder.saveTv.setEnabled(hasChanges);
            }
        });
        bottomBar = new BottomBarHolder();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only a key-down with unsaved edits is consumed and opens the bar in quit mode;
        // everything else returns false and gets the Dialog's default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && hasChanges) {
                mode = 0;
                showBottomBar();
                return true;
            }
        }
        return false;
    }

    class EditViewHolder {
        ImageView backIv;
        ImageView deleteIv;
        ImageView coverIv;
        EditText titleEt;
        TextView titleTv;
        TextView playTv;
        TextView dateTv;
        TextView locationTv;
        TextView saveTv;
        EditText descEt;
        TextView reviewTv;
        TextView praiseTv;

        public EditViewHolder() {
            coverIv = (ImageView) mLayout.findViewById(R.id.img_iv);
            reviewTv = (TextView) mLayout.findViewById(R.id.review_tv);
            praiseTv = (TextView) mLayout.findViewById(R.id.praise_tv);
            titleEt = (EditText) mLayout.findViewById(R.id.title_et);
            descEt = (EditText) mLayout.findViewById(R.id.desc_et);
            backIv = (ImageView) mLayout.findViewById(R.id.back_iv);
            deleteIv = (ImageView) mLayout.findViewById(R.id.delete_iv);
            titleTv = (TextView) mLayout.findViewById(R.id.title_tv);
            locationTv = (TextView) mLayout.findViewById(R.id.location_et);
            dateTv = (TextView) mLayout.findViewById(R.id.date_tv);
            saveTv = (TextView) mLayout.findViewById(R.id.save_tv);
            playTv = (TextView) mLayout.findViewById(R.id.play_tv);

        }
    }

    /**
     * Built once in initDialog; all three clickable views route to the outer onClick.
     */
    class BottomBarHolder {
        /**
         * 退出视频编辑或删除视频时弹出的底部选择栏
         */
        RelativeLayout bottomBarLayout;
        Button okBtn;
        Button cancelBtn;
        View blankView;

        public BottomBarHolder() {
            bottomBarLayout = (RelativeLayout) mLayout
                    .findViewById(R.id.back_bottom);
            okBtn = (Button) mLayout.findViewById(R.id.back_bottom_ok);
            // Starting label only; showBottomBar sets the label again from mode each time.
            okBtn.setText(FunSDK.TS("Quit_Modify"));
            okBtn.setOnClickListener(SquareVideoDialog.this);
            cancelBtn = (Button) mLayout.findViewById(R.id.back_bottom_cancel);
            cancelBtn.setOnClickListener(SquareVideoDialog.this);
            blankView = mLayout.findViewById(R.id.back_bottom_blank);
            blankView.setOnClickListener(SquareVideoDialog.this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The blank area and cancel only close the bar and keep the current mode.
            case R.id.back_bottom_blank:
                if (this.isBottomBarShowing()) {
                    this.hideBottomBar();
                }
                break;
            case R.id.back_bottom_cancel:
                if (this.isBottomBarShowing()) {
                    this.hideBottomBar();
                }
                break;
            case R.id.back_bottom_ok:
                if (this.isBottomBarShowing()) {
                    this.hideBottomBar();
                }
                // In quit mode OK closes the whole dialog and the edits are dropped.
                if (mode == DELETE) {
                    mode = 0;
                    ProgressHelper.setCancelable(true);
                    ProgressHelper.show();
                    // The video id goes out as a string, and the dialog stays open until the
                    // delete result arrives.
                    FunSDK.DeleteShortVideo(funSdkId, "" + video.getId(), 0);
                } else {
                    this.dismiss();
                }
                break;
            case R.id.back_iv:
                // With no edits, the back icon closes at once without the bar.
                if (hasChanges) {
                    mode = 0;
                    this.showBottomBar();
                } else {
                    dialog.dismiss();
                }
                break;
            case R.id.delete_iv:
                mode = DELETE;
                this.showBottomBar();
                break;
            case R.id.save_tv:
                if (hasChanges) {
                    // An empty title is flagged on the field and nothing is sent; an empty
                    // description is accepted.
                    if (StringUtils.isNullOrEmpty(holder.titleEt.getText()
                            .toString())) {
                        holder.titleEt.setError(FunSDK.TS("Enter_Title"));
                        holder.titleEt.requestFocus();
                    } else {
                        ProgressHelper.setCancelable(true);
                        ProgressHelper.show();
                        FunSDK.EditShortVideoInfo(funSdkId, "" + video.getId(),
                                holder.titleEt.getText().toString(), holder.descEt
                                        .getText().toString(), "2", 0);
                    }
                }
                break;
            default:
                break;
        }
    }

    DialogInterface.OnShowListener onShowListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            // The previous funSdkId is passed back in, and the returned value replaces it.
            funSdkId = FunSDK.GetId(funSdkId, SquareVideoDialog.this);
        }
    };
    DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            FunSDK.UnRegUser(funSdkId);
        }
    };

    @Override
    public int OnFunSDKResult(Message msg, final MsgContent msgContent) {
        switch (msg.what) {
            // result of editing the video info
            case 5033: {
                // The progress shown when the request was sent is hidden whatever the outcome.
                ProgressHelper.dismiss();
                if (msg.arg1 == 0) {
                    Toast.makeText(activity, FunSDK.TS("Modify_Vedio_Success"),
                            Toast.LENGTH_SHORT).show();
                    if (listener != null) {
                        listener.onVideoChanged(true);
                    }
                    this.dismiss();
                } else {
                    Toast.makeText(activity, FunSDK.TS("Modify_Vedio_Failure"),
                            Toast.LENGTH_SHORT).show();
                }
            }
            break;
            // result of deleting the video
            case 5035:
                ProgressHelper.dismiss();
                if (msg.arg1 == 0) {

                    if (listener != null) {
                        listener.onVideoChanged(true);
                    }
                    Toast.makeText(activity, FunSDK.TS("Delete_Vedio_Success"),
                            Toast.LENGTH_SHORT).show();
                    this.dismiss();
                } else {
                    Toast.makeText(activity, FunSDK.TS("Delete_Vedio_Failure"),
                            Toast.LENGTH_SHORT).show();
                }
                break;
        }
        // Always returns 0, for both handled and unhandled messages.
        return 0;
    }

    /**
     * 显示底部栏
     */
    public void showBottomBar() {
        // The label follows mode, which callers set before calling this.
        if (mode == DELETE) {
            bottomBar.okBtn.setText(FunSDK.TS("Confirm_Delet"));
        } else {
            bottomBar.okBtn.setText(FunSDK.TS("Quit_Modify"));
        }
        bottomBar.bottomBarLayout.setVisibility(View.VISIBLE);
        Animation a = AnimationUtils.loadAnimation(activity,
                R.anim.popshow_anim);
        // The animation goes on the inner moving view, while visibility is switched on the outer
        // bar layout.
        mLayout.findViewById(R.id.back_bottom_move).setAnimation(a);
    }

    /**
     * 隐藏底部栏
     */
    public void hideBottomBar() {
        Animation a = AnimationUtils.loadAnimation(activity,
                R.anim.pophidden_anim);
        mLayout.findViewById(R.id.back_bottom_move).setAnimation(a);
        // Closing the bar also hides the soft keyboard, which may still be up from editing the
        // text fields.
        bottomBar.bottomBarLayout.setVisibility(View.GONE);
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(mLayout.getWindowToken(), 0);
        }
    }

    public boolean isBottomBarShowing() {
        return (bottomBar.bottomBarLayout.getVisibility() == View.VISIBLE);
    }

    public void showDialog() {
        // Shows only when the dialog exists and is not already showing, so repeat calls do
        // nothing.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Both success paths in OnFunSDKResult pass true, before the dialog closes.
     */
    public interface OnVideoChangedListener {

        void onVideoChanged(boolean changed);
    }
}
