/*
 * Fetches up to 128 alarm records for the current day and collects them into mAlarmInfoList.
 * requestGet sends the packed search struct. OnFunSDKResult later reads msgContent.arg3 strings
 * one after another from the reply buffer, parses each into an AlarmInfoMain and adds it to the
 * list. The list object is reused between replies, and the pending listener is cleared after each
 * handled reply.
 */
package com.message.entity;

import android.os.Message;

import com.mobile.myeye.entity.AlarmInfo;
import com.utils.ByteUtils;
import com.lib.Mps.MpsClient;
import com.lib.Mps.XPMS_SEARCH_ALARMINFO_REQ;
import com.lib.MsgContent;
import com.smarthome.base.JsonConfigRequest;
import com.smarthome.request.RequestController;
import com.smarthome.util.JsonRequestBuilder;
import com.smarthome.util.ListUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AlarmInfoMainList extends JsonConfigRequest{

	private List<AlarmInfoMain> mAlarmInfoList;

	public AlarmInfoMainList() {
	}

	public AlarmInfoMainList(String sn) {
		super(sn);
	}

	public List<AlarmInfoMain> getAlarmInfoList() {
		return mAlarmInfoList;
	}

	public void setAlarmInfoList(List<AlarmInfoMain> mAlarmInfoList) {
		this.mAlarmInfoList = mAlarmInfoList;
	}

    @Override
    protected String getCmdName() {
        return "AlarmInfo";
    }

	@Override
	public void requestGet(RequestController.ResultListener callBack) {
		if (!isSending()) {
			mCallBack = callBack;
			// The last argument is fixed at 0 here, while the single-record request passes mPos.
			MpsClient.SearchAlarmInfo(mID, getSearchAlarmBytes(), 0);
		}
	}

	protected byte[] getSearchAlarmBytes() {
		XPMS_SEARCH_ALARMINFO_REQ alarmInfoReq = new XPMS_SEARCH_ALARMINFO_REQ();
		ByteUtils.copyStringToBytes(alarmInfoReq.st_00_Uuid, mSn);
		Date date = new Date();
		// The search is sent with channel -1 instead of a single channel number.
		initSearchInfo(alarmInfoReq, date, -1);
		// At most 128 records are requested.
		alarmInfoReq.st_06_Number = 128;
		return ByteUtils.structToBytes(alarmInfoReq);
	}

    private void initSearchInfo(XPMS_SEARCH_ALARMINFO_REQ alarmInfo, Date date, int channel) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		alarmInfo.st_02_StarTime.st_0_year = cal.get(Calendar.YEAR);
		alarmInfo.st_02_StarTime.st_1_month = cal.get(Calendar.MONTH) + 1;
		alarmInfo.st_02_StarTime.st_2_day = cal.get(Calendar.DAY_OF_MONTH);
		alarmInfo.st_02_StarTime.st_4_hour = 0;
		alarmInfo.st_02_StarTime.st_5_minute = 0;
		alarmInfo.st_02_StarTime.st_6_second = 0;

		// 结束日期
		alarmInfo.st_03_EndTime.st_0_year = cal.get(Calendar.YEAR);
		alarmInfo.st_03_EndTime.st_1_month = cal.get(Calendar.MONTH) + 1;
		alarmInfo.st_03_EndTime.st_2_day = cal.get(Calendar.DAY_OF_MONTH);
		alarmInfo.st_03_EndTime.st_4_hour = 23;
		alarmInfo.st_03_EndTime.st_5_minute = 59;
		alarmInfo.st_03_EndTime.st_6_second = 59;
		alarmInfo.st_04_Channel = channel;
	}

	@Override
	public int OnFunSDKResult(Message msg, MsgContent msgContent) {
		switch (msg.what) {
			case 6003:
				if (mCallBack == null) {
					break;
				}

				if (msg.arg1 < 0) {
					mCallBack.onMessage(msg, msgContent);
				} else {
					if (msgContent.pData == null) {
						mCallBack.onError(-1);
						mCallBack = null;
						break;
					}
					int curPosition = 0;
					// next is a one-element array so readString can hand back the offset where the
					// following string starts, and curPosition moves to it on each pass.
					int[] next = {0};
					// The list object itself is kept. When it already exists, a reply with no
					// usable records still reports onResult with it rather than onError.
					ListUtils.clearList(mAlarmInfoList);
					for (int i = 0; i < msgContent.arg3; i++) {
						String info = ByteUtils.readString(msgContent.pData, curPosition, next);
						curPosition = next[0];

						AlarmInfoMain alarm = JsonRequestBuilder.parseObject(info, AlarmInfoMain.class);
						try {
							// ExtInfo is read through org.json. A missing AlarmInfo key throws
							// JSONException, which is logged, and the record is still added
							// without its extension. optString gives an empty string when ExtInfo
							// is absent.
							JSONObject jsonObject = new JSONObject(info);
							JSONObject jsonObject1 = jsonObject.getJSONObject("AlarmInfo");
							String exinfo = jsonObject1.optString("ExtInfo");
							if (alarm != null) {
								alarm.getAlarmInfo().setLinkCenterExt(AlarmInfo.parseJson(exinfo));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Records whose parse returns null are skipped, so the list can hold fewer
						// than arg3 entries.
						if (alarm != null) {
							if (mAlarmInfoList == null) {
								mAlarmInfoList = new ArrayList<AlarmInfoMain>();
							}
							mAlarmInfoList.add(alarm);
						}
					}

					if (mAlarmInfoList != null) {
						mCallBack.onResult(this);
					} else {
						mCallBack.onError(0);
					}
				}

				mCallBack = null;
				break;
			default:
				break;
		}
		return 0;
	}

}
