/*
 * Shows a dialog for editing a photo album's title and description, and sends the changes to the
 * server through FunSDK. The caller builds it with an Activity, passes an AlbumInfo to
 * setAlbumInfo to fill the fields, and then calls show. Two text watchers compare the edited text
 * with the stored album and switch the save button on only while something differs. Save sends
 * EditUserPhotos, and OnFunSDKResult reports the outcome to the listener. The caller should call
 * onDestory afterwards so the SDK handle is released.
 */
package com.mobile.myeye.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.mobile.myeye.entity.AlbumInfo;
import com.mobile.myeye.utils.DateTimeUtils;
import com.mobile.myeye.utils.StringUtils;
import com.mobile.myeye.utils.ViewTranslator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ui.dialog.ProgressHelper;
import com.xm.xmsmarthome.R;

public class AlbumEditDialog implements DialogInterface.OnKeyListener, View.OnClickListener, IFunSDKResult {
    private Dialog dialog;
    private View layout;
    private AlbumInfo albumInfo;
    /**
     * SDK handle from FunSDK.GetId; results of calls made with it arrive in OnFunSDKResult.
     */
    private int msgHandle;
    private Activity activity;
    /**
     * True while the title or description differs from albumInfo; it gates both saving and the
     * back-key handling.
     */
    private boolean infoChanged = false;

    /**
     * Field initializers look up views in layout when an instance is built, so it must be created
     * only after layout has been inflated.
     */
    class AlbumEditViews {
        ScrollView imgInfoScroll = (ScrollView) layout.findViewById(R.id.imginfo_sv);
        ImageView coverImage = (ImageView) layout.findViewById(R.id.img_iv);
        LinearLayout container = (LinearLayout) layout.findViewById(R.id.ll);
        EditText titleEdit = (EditText) layout.findViewById(R.id.title_et);
        EditText descEdit = (EditText) layout.findViewById(R.id.desc_et);
        EditText locationEdit = (EditText) layout.findViewById(R.id.location_et);
        TextView dateText = (TextView) layout.findViewById(R.id.date_tv);
        TextView saveButton = (TextView) layout.findViewById(R.id.save_tv);
        TextView cancelButton = (TextView) layout.findViewById(R.id.cancel_tv);

        public AlbumEditViews() {
        }
    }

    private AlbumEditViews views;

    public AlbumEditDialog(Activity activity) {
        this.activity = activity;
        initDialog(activity);
        // Registers this object as the receiver of SDK results; onDestory releases the handle.
        msgHandle = FunSDK.GetId(msgHandle, this);
    }
    private OnAlbumModifiedListener listener;

    public void setListener(OnAlbumModifiedListener listener) {
        this.listener = listener;
    }

    /**
     * Passing null keeps the fields as they were, and the text watchers will then have no album to
     * compare against.
     */
    public void setAlbumInfo(AlbumInfo albumInfo) {
        this.albumInfo = albumInfo;
        if (this.albumInfo != null) {
            fillData();
        }
    }

    /**
     * Each setText here fires the text watchers, which read albumInfo, so albumInfo must already
     * be assigned before this runs.
     */
    void fillData() {
        views.dateText.setText(DateTimeUtils.formatMillis(Long.valueOf(albumInfo.getTime()), FunSDK.TS("Year_Month_Day_Format")));
        views.locationEdit.setText(albumInfo.getLocation());
        // Location is shown but can't be edited, yet its text is still sent on save.
        views.locationEdit.setFocusable(false);
        views.titleEdit.setText(albumInfo.getName());
        views.descEdit.setText(albumInfo.getDescription());
        if (!StringUtils.isNullOrEmpty(albumInfo.getCoverPic())) {
            ImageLoader.getInstance()
                    .displayImage("http://square.example"
                            + albumInfo.getCoverPic(), views.coverImage);
        } else {//没有封面
            // Uses a placeholder image when the album has no cover.
            views.coverImage.setImageResource(R.drawable.album_list_no_img);
        }
        //遮住没用的
        views.container.setVisibility(View.GONE);
    }

    void initDialog(Activity context) {
        dialog = new Dialog(context, R.style.XMDialogStyle);
        layout = LayoutInflater.from(context).inflate(R.layout.dlg_square_img_list, null);
        ViewTranslator.translateViewGroup((ViewGroup) layout);
        dialog.setContentView(layout);
        dialog.setOnKeyListener(this);
        // Must come after setContentView and inflation, because AlbumEditViews resolves its views
        // from layout.
        views = new AlbumEditViews();
        views.saveButton.setOnClickListener(this);
        views.cancelButton.setOnClickListener(this);
        views.titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, with a stored title of "Trip", typing "Trip2" sets the flag;
                // deleting back to "Trip" clears it, as long as the description also matches.
                if (!views.titleEdit.getText().toString().equals(albumInfo.getName())
                        || !views.descEdit.getText().toString().equals(albumInfo.getDescription())) {
                    infoChanged = true;
                } else {
                    infoChanged = false;
                }
                views.saveButton.setEnabled(infoChanged);
            }
        });

        views.descEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checks the same two fields as the title watcher, so editing either field gives
                // the same result.
                if (!views.descEdit.getText().toString().equals(albumInfo.getDescription())
                        || !views.titleEdit.getText().toString().equals(albumInfo.getName())) {
                    infoChanged = true;
                } else {
                    infoChanged = false;
                }
                views.saveButton.setEnabled(infoChanged);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_tv:
                dialog.dismiss();
                break;
            case R.id.save_tv:
                // Clicks do nothing while no field differs from the stored album.
                if (infoChanged) {
                    ProgressHelper.show();
                    FunSDK.EditUserPhotos(msgHandle, views.titleEdit.getText().toString(), views.locationEdit.getText().toString(), views.descEdit.getText().toString(), "3", "" + albumInfo.getId(), 0);
                    // The dialog closes before the server answers; the result is shown later as a
                    // toast.
                    dialog.dismiss();
                }
                break;
        }
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        switch (msg.what) {
            // result of EditUserPhotos
            case 8500:
                ProgressHelper.setCancelable(true);
                ProgressHelper.dismiss();
                // A non-negative arg1 counts as success; the listener is told only in that case.
                if (msg.arg1 >= 0) {
                    Toast.makeText(activity, FunSDK.TS("Modify_Album_Success"), Toast.LENGTH_SHORT).show();
                    if (listener != null) {
                        listener.onAlbumModified(true);
                    }
                    // The dialog was already closed on save, and dismiss checks isShowing, so this
                    // call does nothing then.
                    dismiss();
                } else {
                    Toast.makeText(activity, FunSDK.TS("Modify_Album_Failure"), Toast.LENGTH_SHORT).show();
                }
                break;
        }
        return 0;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // If there are unsaved edits, Back closes the dialog and the key is consumed; otherwise
        // false lets the dialog's default Back handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (infoChanged) {
                this.dialog.dismiss();
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    public void show() {
        // Guards against showing the dialog twice; a second call while it is visible does nothing.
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
     * Unregisters the SDK handle, so no further results reach this object, and drops the Activity
     * reference.
     */
    public void onDestory() {
        FunSDK.UnRegUser(msgHandle);
        if (activity != null) {
            activity = null;
        }
    }

    public interface OnAlbumModifiedListener {
        void onAlbumModified(boolean isChange);
    }
}
