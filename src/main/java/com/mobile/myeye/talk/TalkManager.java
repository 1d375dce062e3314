/*
 * Runs a push-to-talk session with the current device. FunSDK opens the talk channel, and a
 * RecordThread reads 8 kHz mono 16-bit PCM from the microphone and sends each read to the device.
 * A talkHandle of 0 means no session: the first toggleTalk or startTalk call opens one, and later
 * toggleTalk calls start the recorder and pause or resume it. The talker reference is guarded by
 * lock across the UI thread and the SDK callback. A failed open, reported as result 5111 with a
 * negative code, stops the recorder and resets the handle, so the next call opens the channel
 * again.
 */
package com.mobile.myeye.talk;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.widget.ImageView;
import android.widget.Toast;

import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.mobile.myeye.MyEyeApplication;
import com.mobile.myeye.data.DeviceManager;
import com.mobile.myeye.json.OPTalk;
import com.mobile.myeye.utils.LogStub;
import com.ui.dialog.ProgressHelper;

public class TalkManager implements IFunSDKResult {
	private RecordThread talker;

	private ImageView talkButton;

	/**
	 * Zero means no open talk session. The open and stop paths, and the failure callback, set it
	 * back to zero.
	 */
	public int talkHandle = 0;
	/**
	 * The starting value goes to FunSDK.GetId, and the id it returns replaces it. That id is used
	 * for every later SDK call and for UnRegUser.
	 */
	private int sdkId = 0xff00ff;

	private TalkListener listener;

	private Handler mHandler;

	/**
	 * A one-byte array used only as the monitor for create, stop and pause of talker.
	 */
	private byte[] lock = new byte[1];

    public TalkManager(ImageView talkButton) {
        this.talkButton = talkButton;
        sdkId = FunSDK.GetId(sdkId, this);

        // A Handler with no arguments binds to the looper of the thread that builds this manager,
        // so the delayed pause runs there.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // delayed pause, skipped while the button is still held
                    case 0x69:
                        if (null != talker && null != TalkManager.this.talkButton ) {
                            if(!TalkManager.this.talkButton.isPressed()) {
                                pauseTalk(true);
                            }
                        }
                        break;
                }
            }
        };
    }
	public TalkManager(String talkSign, TalkListener listener) {
		this.listener = listener;
		sdkId = FunSDK.GetId(sdkId, this);

		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0x69:
					// This form has no button, so a delayed pause always takes effect when message
					// 0x69 fires.
					if (null != talker) {
						pauseTalk(true);
					}
					break;
				}
			}
		};
	}

	/**
	 * Removing pending 0x69 messages keeps a delayed pause from firing after teardown.
	 */
	public void onDestory() {
		stopRecorder();
		stopTalk();
		FunSDK.UnRegUser(sdkId);
		talkButton = null;
		if (null != mHandler) {
			mHandler.removeMessages(0x69);
			mHandler = null;
		}
	}

	/**
	 * The first call only opens the session. Later calls start the recorder. Without a timeout,
	 * recording pauses when on is true and resumes when it is false. With a timeout, such as 500,
	 * message 0x69 pauses recording about 500 ms later, whatever on was. The device sound is set
	 * to 100 when on is true and to 0 otherwise, on every call.
	 */
	public void toggleTalk(boolean on, int timeout) {
		if (talkHandle == 0) {
			talkHandle = FunSDK.DevStarTalk(sdkId, DeviceManager.getInstance().currentDevId, 0);
		} else {
			startRecorder();
			if (null != talker && talker.isRunning()) {
				if (timeout <= 0) {
					pauseTalk(on);
				} else {
					mHandler.sendEmptyMessageDelayed(0x69, timeout);
				}
			}
		}
		FunSDK.MediaSetSound(talkHandle, on ? 100 : 0, 0);
	}

	/**
	 * Opens the session if needed, resumes any recorder and mutes the device sound. A recorder is
	 * not created here.
	 */
	public void startTalk() {
		if (talkHandle == 0) {
			talkHandle = FunSDK.DevStarTalk(sdkId, DeviceManager.getInstance().currentDevId, 0);
		}
		pauseTalk(false);
		FunSDK.MediaSetSound(talkHandle, 0, 0);
	}

	public void stopTalk() {
		if (talkHandle != 0) {
			FunSDK.DevStopTalk(talkHandle);
			talkHandle = 0;
		}
	}

	public void startRecorder() {
		synchronized (lock) {
			// Only one recorder exists at a time. If the AudioRecord fails to start, talker stays
			// null, so a later call tries again.
			if (null == talker) {
				talker = new RecordThread();
				if (!talker.startRecord()) {
					talker = null;
				}
			}
		}
	}

	public void stopRecorder() {
		synchronized (lock) {
			if (null != talker) {
				// Only sets a flag. The thread leaves its loop within one read or one 5 ms sleep
				// and releases the AudioRecord itself.
				talker.requestStop();
				talker = null;
			}
		}
	}

	public void pauseTalk(boolean paused) {
		LogStub.logMessage("TalkManage", "bPause:" + paused);
		synchronized (lock) {
			if (null != talker) {
				talker.setPaused(paused);
			}
		}
	}

	class RecordThread extends Thread {

		private OPTalk talkProtocol;
		private volatile boolean stopped = false;
		private volatile boolean paused = false;
		private AudioRecord audioRecord = null;

		public boolean startRecord() {
			stopped = false;
			talkProtocol = new OPTalk();
			int recordBufSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
			audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, recordBufSize);
			if (null != audioRecord && audioRecord.getState() != AudioRecord.STATE_UNINITIALIZED) {
				super.start();
				return true;
			}
			if (null != audioRecord) {
				audioRecord.release();
				audioRecord = null;
			}
			return false;
		}

		public void requestStop() {
			stopped = true;
		}

		/**
		 * paused true sends the ResumeUpload action and false sends PauseUpload. Both go as
		 * command 1430, with a 4 * 1024 size argument.
		 */
		public void setPaused(boolean paused) {
			this.paused = paused;
			if (paused) {
				talkProtocol.setAction("ResumeUpload");
			} else {
				talkProtocol.setAction("PauseUpload");
			}
			FunSDK.DevCmdGeneral(sdkId, DeviceManager.getInstance().currentDevId, 1430,
					OPTalk.CLASSNAME, 4 * 1024, 0, talkProtocol.getSendMsg().getBytes(),
					-1, 0);
		}

        public boolean isRunning(){
            return !stopped;
        }

		@Override
		public void run() {
			if (null == audioRecord) {
				return;
			}
			audioRecord.startRecording();
			// 640 bytes hold 320 16-bit samples, which is 40 ms of audio at 8000 Hz.
			byte[] readBuffer = new byte[640];

			while (!stopped) {
				if (!paused) {

					if (null == audioRecord) {
						if (stopped) {
							break;
						} else {
							this.start();
							SystemClock.sleep(5);
						}
					}
					if (audioRecord.getState() != AudioRecord.STATE_UNINITIALIZED) {
						int read = audioRecord.read(readBuffer, 0, readBuffer.length);
						// Only a positive count is sent, and only that many bytes of the buffer go
						// out.
						if (AudioRecord.ERROR_INVALID_OPERATION != read && read > 0) {
							FunSDK.DevSendTalkData(DeviceManager.getInstance().currentDevId, readBuffer, read);
						} else {
							SystemClock.sleep(5);
						}
					} else {
						SystemClock.sleep(5);
						if (stopped) {
							break;
						}
					}
				} else {
					SystemClock.sleep(5);
					if (stopped) {
						break;
					}
				}
			}
			// Cleanup runs on this thread once the loop ends, so the recorder is stopped and
			// released where it was used.
			if (null != audioRecord) {
				if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
					audioRecord.stop();
				}
				audioRecord.release();
				audioRecord = null;
				talkProtocol = null;
			}
		}
	}

	public interface TalkListener {
		public void onTalkAction();
	}

	@Override
	public int OnFunSDKResult(Message msg, MsgContent ex) {
		switch (msg.what) {
		// Only a negative result is handled. Code -400012 gets its own toast, and any other code
		// goes to ProgressHelper. In both cases the recorder is stopped and talkHandle is reset.
		case 5111:
			if (msg.arg1 < 0) {
				if (msg.arg1 == -400012) {
					Toast.makeText(MyEyeApplication.getInstance(), FunSDK.TS("talk_isOpened"), Toast.LENGTH_SHORT).show();
				} else {
					ProgressHelper.showError(msg.what, msg.arg1, ex.str, false);
				}
				if (null != talker) {
					talker.requestStop();
					talker = null;
				}
				talkHandle = 0;
			}
			break;
		}
		return 0;
	}
}
