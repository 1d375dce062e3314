/*
 * Dialog for sending a local video file to an upload service. setVideoFile records the file, fills
 * an info line and starts a background thumbnail job. Showing the dialog starts a location lookup
 * whose address fills the location field. The upload button checks the file and the form, starts
 * SquareUploadService with the form values and both paths, and reports TYPE_UPLOAD. Back, from the
 * key or the icon, opens a confirmation panel whose OK reports TYPE_CANCEL and closes the dialog.
 * Dismissal stops location, recycles the thumbnail and clears the inputs.
 */
package com.mobile.myeye.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.lib.FunSDK;
import com.mobile.myeye.MyEyeApplication;
import com.mobile.myeye.entity.VideoUpload;
import com.mobile.myeye.service.SquareUploadService;
import com.mobile.myeye.share.LocationHelper;
import com.mobile.myeye.utils.DateTimeUtils;
import com.mobile.myeye.utils.FileUtils;
import com.mobile.myeye.utils.StringUtils;
import com.mobile.myeye.utils.ViewTranslator;
import com.xm.xmsmarthome.R;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VideoUploadDialog extends BaseDialog implements DialogInterface.OnKeyListener, View.OnClickListener {
	/**
	 * Result codes that finishWithResult passes to OnResultListener.
	 */
	public static int TYPE_UPLOAD = 1;
	public static int TYPE_CANCEL = 2;

	View mLayout;

	Dialog dialog;

	InputForm inputForm;
	BottomPanel bottomPanel;
	LocationHelper locationHelper;
	ExecutorService executor;

	VideoUpload video;
	Bitmap thumbnail;

	Activity activity;
	private OnResultListener resultListener;

	/**
	 * Bound to the looper of the thread that builds the dialog. The thumbnail worker posts what
	 * 100 with the bitmap, so the ImageView is updated on that thread, and the bitmap is kept in
	 * thumbnail so it can be recycled on dismiss.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 100:
					thumbnail = (Bitmap) msg.obj;
					inputForm.thumbnailView.setImageBitmap(thumbnail);
					break;
				default:
					break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Writes the address into both the field and the VideoUpload record. The upload sends the
	 * field's text, so a user edit to the field takes precedence.
	 */
	LocationHelper.LocationCallback locationListener = new LocationHelper.LocationCallback() {

		@Override
		public void onLocation(BDLocation location) {
			inputForm.locationInput.setText(location.getAddrStr());
			video.setLocation(location.getAddrStr());
		}

	};

    /**
     * startLocation must come first because it creates the LocationHelper that requestLocation is
     * called on. A fresh helper is made on every show.
     */
    DialogInterface.OnShowListener showListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            startLocation();
            locationHelper.requestLocation();
        }
    };

    /**
     * Undoes onShow: stopLocation destroys the helper that onShow created. The ImageView is
     * cleared too, so it no longer holds the recycled bitmap. The paths stored in video are kept.
     */
    DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            stopLocation();
            if (thumbnail != null && !thumbnail.isRecycled()) {
                thumbnail.recycle();
                thumbnail = null;
                inputForm.thumbnailView.setImageBitmap(null);
            }
            clearInputs();
        }
    };

	public VideoUploadDialog(Activity activity) {
		this.activity = activity;
		initViews(activity);
		initData();
	}

	public void setResultListener(OnResultListener listener) {
		this.resultListener = listener;
	}

	/**
	 * Does nothing unless the dialog is showing, so calls made after dismissal never reach the
	 * listener. The listener runs before dismiss, and therefore before the dismiss listener clears
	 * the form.
	 */
	public void finishWithResult(int result) {
		if (dialog == null || !dialog.isShowing()) {
			return;
		}
		if (resultListener != null) {
			resultListener.onResult(result);
		}
		dialog.dismiss();
	}

	private void initViews(Activity context) {
		dialog = new Dialog(context, R.style.XMDialogStyle);
		mLayout = LayoutInflater.from(context).inflate(R.layout.dlg_square_video_upload, null);
		dialog = new Dialog(context, R.style.XMDialogStyle);
		dialog.setContentView(mLayout);
		dialog.setOnShowListener(showListener);
		dialog.setOnDismissListener(dismissListener);
        ViewTranslator.translateViewGroup((RelativeLayout) mLayout.findViewById(R.id.layoutRoot));

		mLayout.findViewById(R.id.back_iv).setOnClickListener(this);

		// InputForm looks up its views in mLayout, so it has to be built after the inflate above.
		this.inputForm = new InputForm();
		inputForm.genreTable = (TableLayout) mLayout.findViewById(R.id.grid_genre);
		mLayout.findViewById(R.id.upload).setOnClickListener(this);
		dialog.setOnKeyListener(this);
		// BottomPanel registers this object as the click listener for the panel buttons and the
		// blank area.
		this.bottomPanel = new BottomPanel();
	}

	private void initData() {
		this.video = new VideoUpload();
		// A single worker thread, so thumbnail jobs from repeated setVideoFile calls run one at a
		// time, in the order they were submitted.
		executor = Executors.newFixedThreadPool(1);
	}

	private void startLocation() {
		locationHelper = new LocationHelper(activity);
		locationHelper.setCallback(locationListener);
	}

	void stopLocation() {
		locationHelper.onDestroy();
		locationHelper = null;
	}

	/**
	 * Returns silently if srcPath does not exist. The name is split on dots and needs at least one
	 * dot: for clip.mp4, params[0] is clip and params[1] is mp4, and for a.b.mp4, params[1] is b.
	 */
	public void setVideoFile(int cameraChannel, String srcPath) {
		File file = new File(srcPath);
		if (!file.exists()) {
			return;
		}
		video.setSrcPath(srcPath);
		System.out.println("setSrc--->>" + srcPath);
		String[] params = file.getName().split("\\.");
		StringBuffer info = new StringBuffer().append(
				FunSDK.TS("File_Name") + params[0] + "\n").append(
						FunSDK.TS("File_Type") + params[1] + "\n").append(
								FunSDK.TS("File_Size") + FileUtils.formatFileSize(file.length(), 0) + "\n").append(
										FunSDK.TS("Found_Date") + DateTimeUtils.formatDateTimeString(params[0]));
		// The cached thumbnail path is the full file name plus .jpg inside tempImageDir, so
		// clip.mp4 becomes clip.mp4.jpg.
		video.setImgSrc(MyEyeApplication.tempImageDir + File.separator + file.getName() + ".jpg");
		inputForm.infoText.setText(info.toString());
		generateThumbnail();
	}

	/**
	 * Runs on the executor thread and does nothing if the video file no longer exists by then.
	 */
	private void generateThumbnail() {
			executor.execute(new Runnable() {
				@Override
				public void run() {
					File vfile = new File(video.getSrcPath());
					if (vfile.exists()) {
						// A bounds-only decode of the cached image measures it, so that
						// calculateInSampleSize can choose a subsampling factor for a 100 x 80 dp
						// target.
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(video.getImgSrc(), options);
						options.inSampleSize =StringUtils.calculateInSampleSize(options, StringUtils.dipToPx(activity , 100), StringUtils.dipToPx(activity , 80));
						options.inJustDecodeBounds = false;
						File img = new File(video.getImgSrc());

						if (!img.exists()) {
							// No cached image yet: one is made from the video, cropped to 476 x
							// 264, saved to the cache path and posted. Later calls decode that
							// file with the sample size instead.
							Bitmap bmp = ThumbnailUtils.createVideoThumbnail(video.getSrcPath(), MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
							bmp = ThumbnailUtils.extractThumbnail(bmp, 476, 264, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
							StringUtils.saveBitmap(bmp, img.getParentFile().getPath(), img.getName());
							mHandler.obtainMessage(100, bmp).sendToTarget();
						} else {
							Bitmap bmp = BitmapFactory.decodeFile(video.getImgSrc(), options);
							mHandler.obtainMessage(100, bmp).sendToTarget();
						}
					}
				}
			});
	}

	/**
	 * No-op when the dialog is already showing.
	 */
	public void showDialog() {
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
	}

	private void clearInputs() {
		inputForm.contentInput.setText("");
		inputForm.locationInput.setText("");
		inputForm.titleInput.setText("");
		inputForm.infoText.setText("");
	}

	/**
	 * The title is checked before the description, so only the first missing field is reported.
	 * Location may be left empty.
	 */
	private boolean validateInput() {
		boolean isValid = false;
		if (StringUtils.isNullOrEmpty(inputForm.titleInput.getText().toString())) {
			Toast.makeText(activity, FunSDK.TS("Add_Name_For_Vedio"), Toast.LENGTH_SHORT).show();
		} else if (StringUtils.isNullOrEmpty(inputForm.contentInput.getText().toString())) {
			Toast.makeText(activity, FunSDK.TS("Add_Describe_For_Vedio"), Toast.LENGTH_SHORT).show();
		} else {
			isValid = true;
		}
		return isValid;
	}

	public boolean isBottomPanelShown() {
		return bottomPanel.container.getVisibility() == View.VISIBLE;
	}

	public void showBottomPanel() {
		bottomPanel.container.setVisibility(View.VISIBLE);
		Animation showAnimation = AnimationUtils.loadAnimation(activity, R.anim.popshow_anim);
		mLayout.findViewById(R.id.back_bottom_move).setAnimation(showAnimation);
		// The soft keyboard is hidden when the input method is active, using mLayout's window
		// token, so it does not sit over the panel.
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(mLayout.getWindowToken(), 0);
		}
	}

	public void hideBottomPanel() {
		Animation hideAnimation = AnimationUtils.loadAnimation(activity, R.anim.pophidden_anim);
		mLayout.findViewById(R.id.back_bottom_move).setAnimation(hideAnimation);
		bottomPanel.container.setVisibility(View.GONE);
	}

	public interface OnResultListener {
		public void onResult(int result);
	}

	class InputForm {
		EditText titleInput;
		EditText contentInput;
		EditText locationInput;
		ImageView thumbnailView;
		TextView infoText;
		TableLayout genreTable;

		InputForm() {
			if (mLayout != null) {
				titleInput = (EditText) mLayout.findViewById(R.id.input_title);
				contentInput = (EditText) mLayout.findViewById(R.id.input_content);
				locationInput = (EditText) mLayout.findViewById(R.id.input_location);
				thumbnailView = (ImageView) mLayout.findViewById(R.id.input_src);
				infoText = (TextView) mLayout.findViewById(R.id.text_src_info);
				genreTable = (TableLayout) mLayout.findViewById(R.id.grid_genre);
			}
		}
	}

	class BottomPanel {

		RelativeLayout container;
		Button okButton, cancelButton;
		View blankView;

		public BottomPanel() {
			container = (RelativeLayout) mLayout.findViewById(R.id.back_bottom);
			okButton = (Button) mLayout.findViewById(R.id.back_bottom_ok);
			okButton.setOnClickListener(VideoUploadDialog.this);
			cancelButton = (Button) mLayout.findViewById(R.id.back_bottom_cancel);
			cancelButton.setOnClickListener(VideoUploadDialog.this);
			blankView = mLayout.findViewById(R.id.back_bottom_blank);
			blankView.setOnClickListener(VideoUploadDialog.this);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The checks run in order: file existence, then the size limit, then the form fields. The
		// first failure shows its toast and stops.
		case R.id.upload:
			File file = new File(this.video.getSrcPath());
			if (!file.exists()) {
				Toast.makeText(activity, FunSDK.TS("Vedio_Inexistent"), Toast.LENGTH_SHORT).show();
			} else if (file.length() > 104857600L) { // 100 MB
				Toast.makeText(activity, FunSDK.TS("Vedio_Too_Large"), Toast.LENGTH_SHORT).show();
			} else if (validateInput()) {
				// The form texts are sent as typed; the VideoUpload record supplies only the video
				// and image paths.
				Intent service = new Intent(activity, SquareUploadService.class);
				service.putExtra("uploadType", 2);
				service.putExtra("title", inputForm.titleInput.getText().toString());
				service.putExtra("location", inputForm.locationInput.getText().toString());
				service.putExtra("content", inputForm.contentInput.getText().toString());
				service.putExtra("video", video.getSrcPath());
				service.putExtra("img", video.getImgSrc());
				activity.startService(service);
				finishWithResult(TYPE_UPLOAD);
			}
			break;
		case R.id.back_iv:
			if (!isBottomPanelShown()) {
				showBottomPanel();
			}
			break;
		// Confirming the leave hides the panel first, then finishWithResult reports TYPE_CANCEL
		// and dismisses the dialog.
		case R.id.back_bottom_ok:
			if (isBottomPanelShown()) {
				hideBottomPanel();
			}
			finishWithResult(TYPE_CANCEL);
			break;
		// Cancel and a tap on the blank area only close the panel and leave the dialog open.
		case R.id.back_bottom_cancel:
			if (isBottomPanelShown()) {
				hideBottomPanel();
			}
			break;
		case R.id.back_bottom_blank:
			if (isBottomPanelShown()) {
				hideBottomPanel();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The back key is consumed only on ACTION_DOWN, where it toggles the panel. Other keys, and
	 * the release of back, are left to default handling.
	 */
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (!isBottomPanelShown()) {
				showBottomPanel();
			} else {
				hideBottomPanel();
			}
			result = true;
		}
		return result;
	}
}
