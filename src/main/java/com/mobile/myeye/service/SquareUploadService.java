/*
 * Runs one background upload at a time through FunSDK: either a video with a cover image, or a
 * list of photos sent one after another. It reports progress through a notification and toasts.
 * onStartCommand reads the intent extras and starts the first SDK upload. The SDK then calls
 * OnFunSDKResult with progress values, which either update the video notification directly or
 * queue message 123 on mHandler for the photo notification. activeUploads gates the flow: new
 * starts are refused while it is positive, and both notification updaters do nothing once it is
 * zero.
 */
package com.mobile.myeye.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.mobile.myeye.data.DeviceManager;
import com.mobile.myeye.entity.ImgUpload;
import com.mobile.myeye.entity.VideoUpload;
import com.xm.xmsmarthome.R;

import java.util.ArrayList;

public class SquareUploadService extends Service implements
		IFunSDKResult {

	/**
	 * Count of uploads in progress. It rises when an upload starts and falls on video failure or
	 * completion, or in updateImageProgress after the final photo summary.
	 */
	public int activeUploads = 0;

	int sdkHandle;

	@Override
	public void onCreate() {
		super.onCreate();
		// The handle is obtained with this service as the IFunSDKResult callback, is passed to
		// every upload call and is released in onDestroy.
		sdkHandle = FunSDK.GetId(sdkHandle, this);
		notificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// One builder is shared by the photo and video notifications, which are kept apart only by
		// their ids 10001 and 10002.
		notificationBuilder = new NotificationCompat.Builder(
				this);
		
	}

	/**
	 * Last progress value acted on, or -1 when none is pending; it lets repeated SDK reports be
	 * dropped.
	 */
	int progress = -1;
	int uploadType = 0;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A start while an upload runs only shows a wait toast. A null intent, as on a system
		// restart, starts nothing.
		if (activeUploads <= 0) {
			if (null == intent) {
				return super.onStartCommand(intent, flags, startId);
			}
			Toast.makeText(SquareUploadService.this,
					FunSDK.TS("Starting_Backgroud_UPload"), Toast.LENGTH_SHORT)
					.show();
			uploadType = intent.getIntExtra("uploadType",0);
			if (uploadType == 2) {
				// Resetting the throttle time lets the first progress report pass
				// isProgressUpdateDue.
				lastProgressTime = 0;
				videoUpload = new VideoUpload();
				videoUpload.setTitle(intent.getStringExtra("title"));
				videoUpload.setContent(intent.getStringExtra("content"));
				videoUpload.setImgSrc(intent.getStringExtra("img"));
				videoUpload.setSrcPath(intent.getStringExtra("video"));
				videoUpload.setLocation(intent.getStringExtra("location"));

				FunSDK.KSSAPIUpLoadVideo(
						sdkHandle,
						DeviceManager.getInstance().credentials[0],
						DeviceManager.getInstance().credentials[1],
						videoUpload.getTitle(), videoUpload.getLocation(),
						videoUpload.getContent(), "1",
						videoUpload.getSrcPath(), videoUpload.getImgSrc(), "2",
						1);
			} else if (uploadType == 1) {
				imgUpload = new ImgUpload();
				imgUpload.setDescription(intent.getStringExtra("description"));
				imgUpload.setLocation(intent.getStringExtra("location"));
				imgUpload.setPhotosId(intent.getStringExtra("photosId"));
				imgUpload.setTitle(intent.getStringExtra("title"));

				imgList = intent
						.getStringArrayListExtra("imgList");
				// The last entry of the list is dropped, so only the entries before it are
				// uploaded, in list order from imgIndex.
				imgList.remove(imgList.size() - 1);

				FunSDK.UpLoadPhoto(sdkHandle, imgUpload.getPhotosId(),
						imgUpload.getTitle(), imgUpload.getLocation(),
						imgUpload.getDescription(), imgList.get(imgIndex), 1, 0);
			}
			// The count must rise before updateVideoProgress, which returns early while
			// activeUploads is not positive. Posting 1 makes the video notification appear at
			// once.
			activeUploads++;
			if (uploadType == 2) {
				updateVideoProgress(1);
			}
		} else {
			Toast.makeText(SquareUploadService.this,
					FunSDK.TS("Uploading_Wait"), Toast.LENGTH_SHORT).show();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	// 在  0.1s 之内不更新进度
	private long lastProgressTime;
	/**
	 * Throttles video notifications by returning true at most once per 100 ms and recording the
	 * time of each true result. For example, reports 50 ms and then 150 ms after the last accepted
	 * one give false and then true.
	 */
	private boolean isProgressUpdateDue(){
		long now = System.currentTimeMillis();
		boolean ret = false;
		if (now - lastProgressTime > 100) {
			lastProgressTime = now;
			ret = true;
		}
		return ret;
	}
	@Override
	public int OnFunSDKResult(Message msg, MsgContent msgContent) {

		switch (msg.what) {
		// Video result: arg1 below 0 is failure, 1 to 99 is progress, and 100 or more is
		// completion; 0 is ignored.
		case 6601: {
			Log.e("视频上传", "  " + msg.arg1);
			if (msg.arg1 < 0) {
				Toast.makeText(SquareUploadService.this,
						FunSDK.TS("Vedio_Upload_Failure"), Toast.LENGTH_SHORT)
						.show();
				updateVideoProgress(-1);
				progress = -1;
				activeUploads--;
				stopSelf();
			} else if (msg.arg1 > 0) {
				if (msg.arg1 != progress) {
					// Completion bypasses the throttle, so the final state is always shown and the
					// service stops even if the previous report was under 100 ms earlier.
					if (msg.arg1 >= 100 || isProgressUpdateDue()) {
						updateVideoProgress(msg.arg1);
						progress = msg.arg1;
						if (msg.arg1 >= 100) {
							progress = -1;
							activeUploads--;
							stopSelf();
						}
					}
				}
			}
			break;
		}
		// Photo result for the image at imgIndex; arg1 is its progress or a negative failure
		// value.
		case 5030:
			if (progress != msg.arg1) {
				if(imgIndex < imgList.size()){
					progress = msg.arg1;
					// a negative value or 100 ends the current image
					if (progress < 0 || progress >= 100) {
						if (progress < 0) {
							failCount++;
						} else if (progress >= 100) {
							successCount++;
						}
						progress = -1;
						// Moves to the next image. If none is left, a final 100 is posted so
						// updateImageProgress shows the summary even when the last image failed;
						// otherwise the next upload starts.
						imgIndex++;
						if (imgIndex >= imgList.size()) {
							mHandler.removeMessages(123);
							Message message = Message.obtain();
							message.what = 123;
							message.arg1 = 100;
							mHandler.sendMessageDelayed(message, 100);
							stopSelf();
							break;
						}
						FunSDK.UpLoadPhoto(sdkHandle, imgUpload.getPhotosId(),
								imgUpload.getTitle(), imgUpload.getLocation(),
								imgUpload.getDescription(),
								imgList.get(imgIndex), 0, 0);
					}
					// Each report replaces any pending message 123, so the notification shows only
					// the latest value within 100 ms. A negative arg1 posted here is ignored by
					// updateImageProgress.
					mHandler.removeMessages(123);
					Message message = Message.obtain();
					message.what = 123;
					message.arg1 = msg.arg1;
					mHandler.sendMessageDelayed(message, 100);
				}
			}
			break;

		default:
			break;
		}
		return 0;

	}

	@Override
	public void onDestroy() {
		FunSDK.UnRegUser(sdkHandle);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private NotificationManager notificationManager;
	private NotificationCompat.Builder notificationBuilder;
	int imgNotifyId = 10001;

	VideoUpload videoUpload;
	ImgUpload imgUpload;
	ArrayList<String> imgList;
	int imgIndex = 0;
	int successCount = 0;
	int failCount = 0;

	/**
	 * Draws the photo notification from message 123. Values 0 to 99 update the bar. A value of 100
	 * or more after the last image shows a summary, decrements activeUploads and makes the
	 * notification auto-cancel. A value of 100 or more with images left relabels the bar for the
	 * next image. For example, with 3 images, 2 successes and 1 failure, the title reports 2 and
	 * 1.
	 */
	synchronized void updateImageProgress(int progress) {
		if (activeUploads <= 0 ){
			return;
		}
		if (progress < 0) {
			return;
		}

		if (notificationBuilder != null) {
			notificationBuilder.setSmallIcon(R.drawable.ico);
			if (progress >= 0 && progress < 100) {
				notificationBuilder.setProgress(100, progress, false).setContentText(progress + "%");
				notificationManager.notify(imgNotifyId, notificationBuilder.build());
			} else {
				if (imgIndex >= imgList.size()) {
					activeUploads--;
					String text = "";
					if (successCount == imgList.size()) {
						text = FunSDK.TS("All_Image_Upload_Success");
					} else {
						text = "上传完毕，上传成功"
								+ successCount + "张，上传失败"
								+ failCount + "张";
					}
					Toast.makeText(SquareUploadService.this, FunSDK.TS("Image_Upload_Completed"), Toast.LENGTH_SHORT).show();
					notificationBuilder.setContentTitle(text);
					PendingIntent pendingIntent = PendingIntent.getActivity(SquareUploadService.this, 0, new Intent(), 0);
					notificationBuilder.setContentIntent(pendingIntent);
					notificationBuilder.setProgress(0, 0, false).setContentText("");
					notificationBuilder.setDefaults(Notification.DEFAULT_SOUND);
					Notification notification = notificationBuilder.build();
					notification.flags = Notification.FLAG_AUTO_CANCEL;
					notificationManager.notify(imgNotifyId, notification);
				}else{
					// This clears the field progress, not the parameter, so the first report for
					// the new image is not dropped as a repeat.
					this.progress = -1;
					notificationBuilder.setContentTitle("正在上传"+" 第"+(imgIndex+1)+"张图片").setProgress(100, progress, false).setContentText(progress + "%");
					notificationManager.notify(imgNotifyId, notificationBuilder.build());
				}
				
			}
		}

	}

	int videoNotifyId = 10002;
	/**
	 * Draws the video notification: 0 to 99 shows the percentage, a negative value shows failure
	 * and 100 or more shows success. Failure and success both end with a toast, sound and an
	 * auto-cancelling notification. Because of the early return, OnFunSDKResult calls this before
	 * decrementing activeUploads.
	 */
	public void updateVideoProgress(int mProgress) {
		if (activeUploads <= 0 ){
			return;
		}
		if (notificationBuilder != null) {
			notificationBuilder.setSmallIcon(R.drawable.ico);
			notificationBuilder.setWhen(System.currentTimeMillis());
			String text;
			if (mProgress >= 0 && mProgress < 100) {
				notificationBuilder.setContentTitle("正在上传");
				notificationBuilder.setContentText(mProgress + "% ");
				notificationBuilder.setProgress(100, mProgress, false);
				notificationManager.notify(videoNotifyId, notificationBuilder.build());
			} else {
				if (mProgress < 0) {
					text = FunSDK.TS("Vedio_Upload_Failure");
					notificationBuilder.setContentText("");
					notificationBuilder.setProgress(100, 0, false);
					
				} else {
					text = FunSDK.TS("Vedio_Upload_Success");
					notificationBuilder.setContentText("100%");
					notificationBuilder.setProgress(100, 100, false);
				}
				notificationBuilder.setContentTitle(text);
				Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
				PendingIntent pendingIntent = PendingIntent.getActivity(
						SquareUploadService.this, 0, new Intent(), 0);
				notificationBuilder.setContentIntent(pendingIntent);
				notificationBuilder.setDefaults(Notification.DEFAULT_SOUND);
				Notification notification = notificationBuilder.build();
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				notificationManager.notify(videoNotifyId, notification);
			}
		}
	}

	/**
	 * Handler on the default looper that runs notification updates: message 123 carries photo
	 * progress and 124 carries video progress.
	 */
	Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 123:
				updateImageProgress(msg.arg1);
				break;
			case 124:
				updateVideoProgress(msg.arg1);
			default:
				break;
			}
			super.handleMessage(msg);
		}
		
	};

}
