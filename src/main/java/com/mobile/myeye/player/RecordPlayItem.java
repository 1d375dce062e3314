/*
 * Plays back recorded video from one device channel on a chosen day. queryTimeSections writes the
 * date into the shared findInfo and sends a file search. The search goes out as a JSON OPFileQuery
 * command when DeviceManager reports devIdNum 8, and as a binary SDK_SearchByTime struct
 * otherwise. seekToTime then uses that same findInfo to open playback by time, and buildTimeMap
 * unpacks the search result bytes into a record bitmap.
 */
package com.mobile.myeye.player;

import com.utils.ByteUtils;
import com.lib.FunSDK;
import com.lib.sdk.struct.H264_DVR_FINDINFO;
import com.lib.sdk.struct.SDK_SearchByTime;
import com.lib.sdk.struct.SDK_SearchByTimeResult;
import com.mobile.myeye.data.DeviceManager;
import com.mobile.myeye.json.OPTimeQueryJP;

/**
 * 
 *	录像 播放
 */
public class RecordPlayItem extends PlaybackItem {

	/**
	 * Shared search and playback descriptor. queryTimeSections sets its date and seekToTime sets
	 * its times, so the query must run before the first seek for playback to use the right day.
	 */
	H264_DVR_FINDINFO findInfo;
	private String deviceSn;
	
	public RecordPlayItem(int userId, H264_DVR_FINDINFO findInfo, String sn) {
		super();
		this.findInfo = findInfo;
		this.userId = userId;
		channel = findInfo.st_0_nChannelN0;
		this.deviceSn = sn;
	}
	
	public void setDeviceSn(String deviceSn) {
		this.deviceSn = deviceSn;
	}

	/**
	 * 录像定位播放
	 */
	@Override
	public int seekToTime(Object render, int totalSecond, int time) {
		System.out.println("Record:SeekToTime[%d]"+totalSecond );
		// The first call opens playback from totalSecond to 23:59:59 on the day set by
		// queryTimeSections. For example, 3725 seconds becomes 01:02:05. Later calls only seek the
		// open handle by time.
		if( playHandle == 0 ) {
			findInfo.st_2_startTime.st_3_dwHour = totalSecond / 3600;
			findInfo.st_2_startTime.st_4_dwMinute = (totalSecond % 3600) / 60;
			findInfo.st_2_startTime.st_5_dwSecond = (totalSecond % 3600) % 60;
			findInfo.st_3_endTime.st_3_dwHour = 23;
			findInfo.st_3_endTime.st_4_dwMinute = 59;
			findInfo.st_3_endTime.st_5_dwSecond = 59;
			System.out.println("Record:SeekToTime222:"+findInfo.st_2_startTime.toString() );
			playHandle = FunSDK.MediaNetRecordPlayByTime(userId, deviceSn, ByteUtils.structToBytes(findInfo), render, 0);
			System.out.println("Record:SeekToTime[%d]"+playHandle);
			FunSDK.MediaSetSound(playHandle, soundOn?100:0, 0);
		}else {
			// With a handle already open, the seek uses the time argument and ignores totalSecond.
			FunSDK.MediaSeekToTime(playHandle, 0, time, 0);
		}
		return 0;
	}
	
	/**
	 * 录像文件检索
	 */
	@Override
	public int queryTimeSections(int[] times) {
			System.out.println("Record:SearchFile:chn="+findInfo.st_0_nChannelN0+" Time:"+times[0]+"-"+times[1]+"-"+times[2]);
			// Start and end get the same year, month and day, so both the search and later
			// playback stay within one day.
			findInfo.st_3_endTime.st_0_dwYear=findInfo.st_2_startTime.st_0_dwYear=times[0];
			findInfo.st_3_endTime.st_1_dwMonth=findInfo.st_2_startTime.st_1_dwMonth=times[1];
			findInfo.st_3_endTime.st_2_dwDay=findInfo.st_2_startTime.st_2_dwDay=times[2];
			if (DeviceManager.getInstance().devIdNum == 8) {
				//日本前端协议的特殊处理
				OPTimeQueryJP dataJp = new OPTimeQueryJP();
				dataJp.setBeginTime(String.format("%04d-%02d-%02d %02d:%02d:%02d",times[0],times[1],times[2],0, 0, 0));
				dataJp.setEndTime(String.format("%04d-%02d-%02d %02d:%02d:%02d",times[0],times[1],times[2],23, 59, 59));
				FunSDK.DevCmdGeneral(userId, deviceSn, 1444, "OPFileQuery", 4828, 10000, dataJp.getSendMsg().getBytes(), -1, 0);
			}else {
				//国内协议处理
				SDK_SearchByTime sb_time = new SDK_SearchByTime();
				sb_time.st_6_nHighStreamType = 0;
				sb_time.st_7_nLowStreamType = findInfo.st_6_StreamType;
				// spareField decides which 32-bit mask field gets the channel bit. Below 32,
				// channel 3 gives nLowChannel 1 << 3 = 8; otherwise channel 35 gives nHighChannel
				// 1 << (35 - 32) = 8.
				if(DeviceManager.getInstance().spareField < 32){
					sb_time.st_1_nLowChannel = 1 << findInfo.st_0_nChannelN0;	//通道取值
				}else {
					sb_time.st_0_nHighChannel = 1 << ((findInfo.st_0_nChannelN0) - 32); //通道
				}
				sb_time.st_2_nFileType = 0;
				// Begin and end span the whole selected day, from 00:00:00 to 23:59:59.
				sb_time.st_3_stBeginTime.st_0_year = times[0];
				sb_time.st_3_stBeginTime.st_1_month = times[1];
				sb_time.st_3_stBeginTime.st_2_day = times[2];
				sb_time.st_3_stBeginTime.st_4_hour = 0; //开始时间
				sb_time.st_3_stBeginTime.st_5_minute = 0;
				sb_time.st_3_stBeginTime.st_6_second =  0;
				sb_time.st_4_stEndTime.st_0_year = times[0];
				sb_time.st_4_stEndTime.st_1_month = times[1];
				sb_time.st_4_stEndTime.st_2_day = times[2];
				sb_time.st_4_stEndTime.st_4_hour =  23; //结束时间
				sb_time.st_4_stEndTime.st_5_minute = 59;
				sb_time.st_4_stEndTime.st_6_second =  59;
				FunSDK.DevFindFileByTime(userId, deviceSn, ByteUtils.structToBytes(sb_time), 10000, 0); //查找记录
			}
		return 0;
	}

	/**
	 * 返回录像时间分布,具体构成
	 */
	@Override
	public byte[] buildTimeMap(int day, byte[] timeInfo, int size) {
		byte[] recordMap = null;
		if (null != timeInfo) {
			SDK_SearchByTimeResult result = new SDK_SearchByTimeResult(size);
			ByteUtils.bytesToStruct(result, timeInfo);
			// Returns the record bitmap of the first st_1_ByTimeInfo entry only; a null timeInfo
			// returns null without parsing anything.
			recordMap = result.st_1_ByTimeInfo[0].st_1_cRecordBitMap;
		}
		return recordMap;
	}
}
