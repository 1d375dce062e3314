package com.smarthome.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import com.lib.MsgContent;
import com.mobile.myeye.entity.SystemInfo;
import com.smarthome.request.RequestController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JsonConfigRequestTest {

	/** Records what a listener was told. */
	static class Recorder implements RequestController.ResultListener<Object> {
		final List<Object> results = new ArrayList<>();
		final List<Message> messages = new ArrayList<>();

		public void onMessage(Message message, MsgContent msgContent) {
			// The copy is needed because the looper may recycle the original message after it is
			// handled, and its fields would then read as empty.
			messages.add(Message.obtain(message));
		}

		public void onResult(Object o) {
			results.add(o);
		}

		public void onError(int i) {
			// Error codes land in results as Integers, so a test that expects no outcome checks
			// that both lists are empty.
			results.add(i);
		}
	}

	@Test
	public void getFillsTheRequestAndIgnoresARepeatWhileBusy() {
		SystemInfo info = new SystemInfo("cam0000000000001");
		Recorder first = new Recorder();
		Recorder second = new Recorder();
		info.requestGet(first);
		// A second request made while the first is pending is dropped: the second listener gets
		// nothing, not even after the looper runs.
		info.requestGet(second);
		assertTrue(info.isSending());
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, first.results.size());
		assertSame(info, first.results.get(0));
		assertEquals("cam0000000000001", info.get_SerialNo());
		assertEquals("cam0000000000001", info.getSN());
		assertTrue(second.results.isEmpty() && second.messages.isEmpty());
		assertFalse(info.isSending());
	}

	@Test
	public void sdkErrorGoesToOnMessageWithTheRequest() {
		SystemInfo info = new SystemInfo("cam0000000000002");
		Recorder listener = new Recorder();
		info.requestGet(listener);
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(listener.results.isEmpty());
		assertEquals(1, listener.messages.size());
		assertTrue(listener.messages.get(0).arg1 < 0);
		assertSame(info, listener.messages.get(0).obj);
		assertFalse(info.isSending());
	}
}
