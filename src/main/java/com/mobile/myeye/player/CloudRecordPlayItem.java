/*
 * Plays a cloud recording of the current device and turns one day's recorded sections into a bar
 * map of that day. queryTimeSections stores the day's start timestamp and asks CloudDirectory for
 * the sections. buildTimeMap decodes the returned section structs and measures every time from
 * that stored start, so it needs queryTimeSections to have run for the same day first. seekToTime
 * opens the stream the first time and only seeks on later calls.
 */
package com.mobile.myeye.player;

import android.util.Log;

import com.lib.FunSDK;
import com.lib.cloud.CloudDirectory;
import com.lib.cloud.MediaTimeSect_T;
import com.lib.cloud.SDateType;
import com.mobile.myeye.data.DeviceManager;
import com.utils.ByteUtils;

/*
 * 回放控制
 */
public class CloudRecordPlayItem extends PlaybackItem {
	//搜索的类型
	public SDateType dateType;

	/**
	 * Written by queryTimeSections. buildTimeMap uses it as the origin of bin 0.
	 */
	int dayStartTime;
	int dayEndTime;

	public CloudRecordPlayItem(int userId, SDateType type) {
		dateType = type;
		this.userId = userId;
	}

	/**
	 * The first call opens the cloud stream at time and applies soundOn; later calls only seek.
	 * second is not used.
	 */
	@Override
	public int seekToTime(Object playWnd, int second, int time) {

		System.out.println("Record:SeekToTime Name:" + ByteUtils.bytesToString(dateType.st_0_date)
				+ " time:" + time + "   lPlayHandle:" + playHandle);
		// A playHandle of 0 means no stream is open yet, so the stream is opened here.
		if (playHandle == 0) {
			playHandle = FunSDK.MediaCloudRecordPlay(userId,
					ByteUtils.bytesToString(dateType.st_0_date), streamType, time,
					playWnd, 0);
			FunSDK.MediaSetSound(playHandle, soundOn ? 100 : 0, 0);
		} else {
			FunSDK.MediaSeekToTime(playHandle, 0, time, 0);
		}
		return 0;
	}

	@Override
	public int queryTimeSections(int[] date) {

		// 选择要搜索当天的开始时间
		int[] startTime = { date[0], date[1], date[2], 0, 0, 0 };

		// 选择要搜索当天的结束时间
		int[] endTime = { date[0], date[1], date[2], 23, 59, 59 };
		// 转成时间戳
		dayStartTime = FunSDK.ToTimeType(startTime);
		dayEndTime = FunSDK.ToTimeType(endTime);

		Log.e("CloudRecord", "devId:"
				+ DeviceManager.getInstance().currentDevId + " chnnel:"
				+ channel + " date:"
				+ String.format("%04d-%02d-%02d", date[0], date[1], date[2]));

		// Only the day's start time is passed to the query, and 0 is returned whatever the query
		// does.
		CloudDirectory.MediaTimeSect(userId,
				DeviceManager.getInstance().currentDevId, channel, streamType,
				dayStartTime, 0);
		return 0;
	}

	@Override
	public byte[] buildTimeMap(int sectionCount, byte[] timeSections, int nTimeLen) {

		// 一天的时间分段柱形图
		// 用一天24小时来生成柱形图一共24 * 30个柱条
		// 2分钟一格，一个小时30格，一共720格
		byte[] timeOfDay = new byte[24 * 30];

		int nTimeCt = sectionCount;
		// There is one struct per reported section, and bytesToStruct fills them in order from
		// timeSections.
		MediaTimeSect_T[] result = new MediaTimeSect_T[nTimeCt];
		for (int i = 0; i < nTimeCt; i++) {
			result[i] = new MediaTimeSect_T();
		}
		ByteUtils.bytesToStruct(result, timeSections);

		int[] ns = new int[6];
		// 根据搜索到的时间段加到柱形图中，非0代表有录像,0没有
		for (int i = 0; i < nTimeCt; i++) {
			FunSDK.ToTime(result[i].st_0_begin, ns);
			System.out.print("media-->" + ns[0] + "-" + ns[1] + "-" + ns[2]
					+ " " + ns[3] + ":" + ns[4] + ":" + ns[5]);
			System.out.print("~");

			FunSDK.ToTime(result[i].st_1_end, ns);
			System.out.println(ns[0] + "-" + ns[1] + "-" + ns[2] + " " + ns[3]
					+ ":" + ns[4] + ":" + ns[5]);

			// One bin per 120 s: a section starting 300 s after dayStartTime marks bin 2 first.
			// Times before the day are skipped, and the loop stops at the first time after the day.
			for (int t = result[i].st_0_begin; t <= result[i].st_1_end; t += 120) {

				// This keeps posi within 0..719, because offsets of 0..86399 s divided by 120 give
				// 0..719.
				if (t - dayStartTime >= 0 && t - dayStartTime < 86400) {
					int posi = (t - dayStartTime) / 120;
					// Type 1 sections mark their bins 2|32 (34); all other types mark them 1|16
					// (17).
					if (result[i].st_2_type == 1)
						timeOfDay[posi] = 2 | 32;
					else
						timeOfDay[posi] = 1 | 16;
				} else if (t - dayStartTime >= 86400) {
					break;
				}
			}

			// The end bin gets an extra flag. For an end 3630 s into the day, posi is 30 and 3630
			// % 60 is 30, which is not below 30, so bit 0 is set.
			int lastTs = result[i].st_1_end;
			if (lastTs - dayStartTime < 0 || lastTs - dayStartTime >= 86400) {
				continue;
			}
			int posi = (lastTs - dayStartTime) / 120;
			if (posi < 0 || posi > 720) {
				continue;
			}

			if ((lastTs - dayStartTime) % 60 < 30) {
				timeOfDay[posi] |= (1 << 4);
			} else {
				timeOfDay[posi] |= (1 << 0);
			}

			// For type 1 sections, the 1 and 16 forms in the end bin are raised to their 2 and 32
			// forms.
			if (result[i].st_2_type == 1) {
				if (timeOfDay[posi] == (1 | 16)) {
					timeOfDay[posi] = 2 | 32;
				} else if (timeOfDay[posi] == (1 << 4)) {
					timeOfDay[posi] = (1 << 5);
				} else if (timeOfDay[posi] == (1 << 0)) {
					timeOfDay[posi] = (1 << 1);
				}
			}
		}

		return timeOfDay;
	}
}
