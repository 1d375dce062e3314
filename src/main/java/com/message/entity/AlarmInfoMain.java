/*
 * Requests a single alarm record for the current day from the device named by mSn and turns the
 * reply into this object. requestGet stores the listener and sends the packed search struct that
 * getSearchAlarmBytes and initSearchInfo build. The reply arrives in OnFunSDKResult, which parses
 * the JSON text, attaches the parsed ExtInfo and hands this instance to the listener. The stored
 * mCallBack is the only link between the send and the reply, and it is cleared once a reply is
 * handled.
 */
package com.message.entity;

import android.os.Message;

import com.alibaba.fastjson.annotation.JSONField;
import com.mobile.myeye.entity.AlarmInfo;
import com.utils.ByteUtils;
import com.lib.Mps.MpsClient;
import com.lib.Mps.XPMS_SEARCH_ALARMINFO_REQ;
import com.lib.MsgContent;
import com.smarthome.base.JsonConfigRequest;
import com.smarthome.request.RequestController;
import com.smarthome.util.JsonRequestBuilder;

import java.util.Calendar;
import java.util.Date;

/**
 * Asks for one alarm record of the device given by sn. The reply JSON is parsed back into this
 * class through its JSONField names "ID", "picSize" and "AlarmInfo".
 */
public class AlarmInfoMain extends JsonConfigRequest implements AlarmType {

    private String id;
    private long picSize;
    private AlarmInfo alarmInfo;

    public AlarmInfoMain() {
    }

    public AlarmInfoMain(String sn) {
        super(sn);
    }

    @JSONField(name = "ID")
    public String getId() {
        return id;
    }

    @JSONField(name = "ID")
    public void setId(String id) {
        this.id = id;
    }

    @JSONField(name = "picSize")
    public long getPicSize() {
        return picSize;
    }

    @JSONField(name = "picSize")
    public void setPicSize(long picSize) {
        this.picSize = picSize;
    }

    @JSONField(name = "AlarmInfo")
    public AlarmInfo getAlarmInfo() {
        return alarmInfo;
    }

    @JSONField(name = "AlarmInfo")
    public void setAlarmInfo(AlarmInfo alarmInfo) {
        this.alarmInfo = alarmInfo;
    }


    public static final String CLASSNAME = "AlarmInfo";

    @Override
    protected String getCmdName() {
        return CLASSNAME;
    }

    @Override
    public void requestGet(RequestController.ResultListener callBack) {
        // When isSending() is true the call does nothing, so the new listener is never stored and
        // no search is sent.
        if (!isSending()) {
            mCallBack = callBack;
            MpsClient.SearchAlarmInfo(mID, getSearchAlarmBytes(), mPos);
        }
    }

    protected byte[] getSearchAlarmBytes() {
        XPMS_SEARCH_ALARMINFO_REQ alarmInfoReq = new XPMS_SEARCH_ALARMINFO_REQ();
        ByteUtils.copyStringToBytes(alarmInfoReq.st_00_Uuid, mSn);
        Date date = new Date();
        // The search covers channel 0 over the whole current day.
        initSearchInfo(alarmInfoReq, date, 0);
        // Only one record is asked for.
        alarmInfoReq.st_06_Number = 1;
        return ByteUtils.structToBytes(alarmInfoReq);
    }

    private void initSearchInfo(XPMS_SEARCH_ALARMINFO_REQ alarmInfo, Date date, int channel) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        alarmInfo.st_02_StarTime.st_0_year = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so March gives 2 and is stored as 3.
        alarmInfo.st_02_StarTime.st_1_month = cal.get(Calendar.MONTH) + 1;
        alarmInfo.st_02_StarTime.st_2_day = cal.get(Calendar.DAY_OF_MONTH);
        alarmInfo.st_02_StarTime.st_4_hour = 0;
        alarmInfo.st_02_StarTime.st_5_minute = 0;
        alarmInfo.st_02_StarTime.st_6_second = 0;

        // 结束日期
        alarmInfo.st_03_EndTime.st_0_year = cal.get(Calendar.YEAR);
        alarmInfo.st_03_EndTime.st_1_month = cal.get(Calendar.MONTH) + 1;
        alarmInfo.st_03_EndTime.st_2_day = cal.get(Calendar.DAY_OF_MONTH);
        // The end time is 23:59:59 on the same date as the 00:00:00 start, so the range spans
        // exactly one calendar day.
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

                // A negative arg1 is passed on unchanged through onMessage rather than onError.
                if (msg.arg1 < 0) {
                    mCallBack.onMessage(msg, msgContent);
                } else {
                    if (msgContent.pData == null) {
                        mCallBack.onError(-1);
                        mCallBack = null;
                        break;
                    }

                    // If parseObject succeeds but the ExtInfo step throws, alarm stays non-null
                    // and the result is still reported, without the extension.
                    AlarmInfoMain alarm = null;
                    try {
                        alarm = JsonRequestBuilder.parseObject(ByteUtils.bytesToString(msgContent.pData), getClass());
                        String exinfo = alarm.getAlarmInfo().getExtInfo();
                        // ExtInfo arrives as a string inside AlarmInfo and is parsed separately,
                        // then set back on the same AlarmInfo.
                        alarm.getAlarmInfo().setLinkCenterExt(AlarmInfo.parseJson(exinfo));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (alarm != null) {
                        // The parsed copy goes to cloneValue, and the listener receives this
                        // instance rather than the copy.
                        cloneValue(alarm);
                        mCallBack.onResult(this);
                    } else {
                        mCallBack.onError(0);
                    }
                }
                // Clearing the listener means a later 6003 reply with no request pending stops at
                // the null check.
                mCallBack = null;
                break;
        }
        return 0;
    }

    /**
     * The JSONField flags exclude this from JSON in both directions, so the constant type is never
     * written or read as a field.
     */
    @Override
    @JSONField(serialize = false, deserialize = false)
    public int alarmType() {

        return NORMAL_ALARM;
    }
}
