/*
 * Plays the current device's live stream into a GL view and saves snapshots as JPEG files named by
 * the click time. playHandle is the state every method shares: startPlay sets it, stopPlay and a
 * failed start clear it, and the capture click needs it to be non-zero. setUserVisibleHint starts
 * and stops the stream once the layout exists, and onDestroy stops it. Each successful snapshot
 * result whose file exists is added to the grid's adapter.
 */
package com.mobile.myeye.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Toast;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.myeye.MyEyeApplication;
import com.mobile.myeye.adapter.MediaFileAdapter;
import com.mobile.myeye.data.DeviceManager;
import com.mobile.myeye.entity.MediaFileInfo;
import com.video.opengl.GLSurfaceView20;
import com.xm.xmsmarthome.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Photo page of the socket's camera: live video while the page is shown, a capture button, and
 * the pictures taken (kept in MyEyeApplication.tempCaptureDir, which the socket screens delete
 * when they close), newest first.
 */
public class SocketCaptureFragment extends BaseFragment {

	protected GLSurfaceView20 videoView;
	/**
	 * Handle of the running stream; 0 means nothing plays, and the methods here test it before
	 * starting, stopping or snapping.
	 */
	protected int playHandle;
	protected MediaFileAdapter mediaAdapter;
	/**
	 * Backing list shared with mediaAdapter, which receives new files through addFile.
	 */
	protected ArrayList<MediaFileInfo> mediaFiles = new ArrayList<MediaFileInfo>();

	/**
	 * Overridable so a subclass can inflate another layout with the same view ids.
	 */
	protected int getLayoutId() {
		return R.layout.fragment_socket_capture;
	}

	@Override
	public View createFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mLayout = inflater.inflate(getLayoutId(), container, false);
		videoView = (GLSurfaceView20) mLayout.findViewById(R.id.socket_video_view);
		GridView gridView = (GridView) mLayout.findViewById(R.id.socket_media_gv);
		mediaAdapter = new MediaFileAdapter(getActivity(), mediaFiles, gridView);
		gridView.setAdapter(mediaAdapter);
		mLayout.findViewById(R.id.socket_capture_iv).setOnClickListener(this);
		return mLayout;
	}

	@Override
	public void onViewClicked(int viewId) {
		if (viewId == R.id.socket_capture_iv) {
			// With no stream there is nothing to snap, so the user gets a toast instead of a call
			// with a 0 handle.
			if (playHandle == 0) {
				Toast.makeText(getActivity(), FunSDK.TS("Video_Not_Playing"), Toast.LENGTH_SHORT).show();
				return;
			}
			MyEyeApplication.makeDirs(MyEyeApplication.tempCaptureDir);
			// Naming by the current milliseconds keeps names apart unless two snaps fall in the
			// same millisecond.
			FunSDK.MediaSnapImage(playHandle, MyEyeApplication.tempCaptureDir + File.separator
					+ System.currentTimeMillis() + ".jpg", 0);
		}
	}

	@Override
	public void onFragmentReady() {
	}

	/**
	 * The page plays only while the user sees it.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The hint can arrive before the view is created; without the layout there is no videoView
		// to play into.
		if (mLayout == null) {
			return;
		}
		if (isVisibleToUser) {
			startPlay();
		} else {
			stopPlay();
		}
	}

	protected void startPlay() {
		// The guard keeps a repeated visible call from opening a second stream over the first.
		if (playHandle == 0) {
			playHandle = FunSDK.MediaRealPlay(getSdkId(), DeviceManager.getInstance().currentDevId, 0, 1, videoView, 0);
		}
	}

	protected void stopPlay() {
		if (playHandle != 0) {
			FunSDK.MediaStop(playHandle);
			// Reset so the next startPlay opens a new stream and the capture click sees that
			// nothing plays.
			playHandle = 0;
		}
	}

	@Override
	public int OnFunSDKResult(Message msg, MsgContent msgContent) {
		switch (msg.what) {
			case 5501: // play started
				// A failed start clears the handle so the next visible call tries again, and the
				// message is handed on to dispatchMessage.
				if (msg.arg1 < 0) {
					playHandle = 0;
					dispatchMessage(msg, msgContent, false);
				}
				break;
			case 5507: // picture taken: the path
				// The saved path comes back in msgContent.str, and only a successful result whose
				// file is on disk reaches the grid.
				if (msg.arg1 >= 0 && new File(msgContent.str).exists()) {
					mediaAdapter.addFile(new MediaFileInfo(2, msgContent.str));
				}
				break;
		}
		return 0;
	}

	@Override
	public void onDestroy() {
		// Ends the stream before the base class tears the fragment down.
		stopPlay();
		super.onDestroy();
	}
}
