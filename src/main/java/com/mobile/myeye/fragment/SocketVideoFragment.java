package com.mobile.myeye.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.myeye.MyEyeApplication;
import com.mobile.myeye.entity.MediaFileInfo;
import com.smarthome.module.ManySocket.entity.ManySocketFullScreenWrapper;
import com.xm.xmsmarthome.R;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * Video page of the socket's camera: live video while the page is shown, recording to a file
 * (listed with a play mark, newest first) and full screen, in which the host hides its title and
 * stops paging (ManySocketFullScreenWrapper on EventBus).
 */
public class SocketVideoFragment extends SocketCaptureFragment {

	private boolean recording;
	private boolean fullScreen;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_socket_video;
	}

	@Override
	public View createFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = super.createFragmentView(inflater, container, savedInstanceState);
		layout.findViewById(R.id.socket_fullscreen_iv).setOnClickListener(this);
		return layout;
	}

	@Override
	public void onViewClicked(int viewId) {
		switch (viewId) {
			case R.id.socket_capture_iv:
				if (recording) {
					FunSDK.MediaStopRecord(playHandle, 0);
				} else if (playHandle != 0) {
					MyEyeApplication.makeDirs(MyEyeApplication.tempCaptureDir);
					FunSDK.MediaStartRecord(playHandle, MyEyeApplication.tempCaptureDir + File.separator
							+ System.currentTimeMillis() + ".mp4", 0);
				} else {
					super.onViewClicked(viewId);
				}
				break;
			case R.id.socket_fullscreen_iv:
				setFullScreen(true);
				break;
		}
	}

	public boolean isFullScreen() {
		return fullScreen;
	}

	public void exitFullScreen() {
		setFullScreen(false);
	}

	private void setFullScreen(boolean full) {
		fullScreen = full;
		mLayout.findViewById(R.id.socket_media_gv).setVisibility(full ? View.GONE : View.VISIBLE);
		mLayout.findViewById(R.id.socket_fullscreen_iv).setVisibility(full ? View.GONE : View.VISIBLE);
		EventBus.getDefault().post(new ManySocketFullScreenWrapper(full
				? ManySocketFullScreenWrapper.FULLSCREEN : ManySocketFullScreenWrapper.QUIETFULLSCREEN));
	}

	/**
	 * The host's pager selected this page.
	 */
	public void onEnterPage() {
		startPlay();
	}

	/**
	 * The host's pager left this page: a recording ends and the video stops.
	 */
	public void onLeavePage() {
		if (recording) {
			FunSDK.MediaStopRecord(playHandle, 0);
			recording = false;
		}
		stopPlay();
	}

	@Override
	public int OnFunSDKResult(Message msg, MsgContent msgContent) {
		switch (msg.what) {
			case 5505: // recording started
				recording = msg.arg1 >= 0;
				mLayout.findViewById(R.id.socket_capture_iv).setSelected(recording);
				break;
			case 5506: // recording stopped: the file
				recording = false;
				mLayout.findViewById(R.id.socket_capture_iv).setSelected(false);
				if (msgContent.str != null && new File(msgContent.str).exists()) {
					mediaAdapter.addFile(new MediaFileInfo(1, msgContent.str));
				}
				break;
			default:
				super.OnFunSDKResult(msg, msgContent);
				break;
		}
		return 0;
	}
}
