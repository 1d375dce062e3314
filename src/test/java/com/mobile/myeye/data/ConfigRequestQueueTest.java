/*
 * Feeds ConfigRequestQueue two config gets for one bulb device and records each callback as a line
 * of text. The first request is reported through onMessage, and the queue still sends the second
 * and delivers its reply. The looper idle lets both replies arrive before the event list is
 * checked.
 */
package com.mobile.myeye.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import com.lib.MsgContent;
import com.mobile.myeye.entity.HandleConfigData;
import com.smarthome.base.RequestParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConfigRequestQueueTest {

	@Test
	public void queuedGetsRunInTurnPastAFailedOne() {
		final List<String> events = new ArrayList<>();
		ConfigRequestQueue queue = new ConfigRequestQueue(new ConfigRequestQueue.ConfigCallback() {
			public void onSetResult(int seq, boolean success, String result, boolean isLast) {
				// A set result is not expected here; it would be logged under its own label and
				// change the event count.
				events.add("success " + seq);
			}

			public void onGetResult(int seq, boolean success, String result, boolean isLast) {
				// The second get is the last in the queue, so isLast is true, and the reply's Name
				// holds the config name that was asked for.
				events.add("get " + seq + " " + isLast + " " + new HandleConfigData<>().getDataObj(result, null).getString("Name"));
			}

			public void onMessage(Message message, MsgContent msgContent) {
				events.add("error " + msgContent.seq);
			}
		});
		queue.addRequest(0, get("PowerSocket.Scene"));
		queue.addRequest(1, get("PowerSocket.Bulb"));
		queue.sendFirstRequest();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(2, events.size());
		assertEquals("error 0", events.get(0));
		assertEquals("get 1 true PowerSocket.Bulb", events.get(1));
		// Seq 1 still being held after its reply is the state expected before onDestroy.
		assertTrue(queue.contains(1));
		queue.onDestroy();
	}

	private static RequestParams get(String name) {
		RequestParams params = new RequestParams(name, (String) null);
		params.devId = "bulb000000000001";
		return params;
	}
}
