/*
 * Registers with FunSDK to receive alarm search replies and passes parsed AlarmInfo objects, lists
 * or device serials to a MessageLoadListener. searchAlarms is the only public method that sends
 * requests: it switches to count mode and sends one request per device for today, using the list
 * index as the sequence number, and each reply reaches the listener on its own. For the list and
 * state modes, storeAlarm chains requests instead: it stores a reply at its sequence and calls
 * requestAlarm for the next uuid until pendingCount is reached. searchMode and pendingCount are
 * shared between the sending methods and OnFunSDKResult.
 */
package com.message.alarm;

import android.os.Message;

import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.Mps.MpsClient;
import com.lib.Mps.XPMS_SEARCH_ALARMINFO_REQ;
import com.lib.MsgContent;
import com.mobile.myeye.entity.AlarmInfo;
import com.utils.ByteUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MessageLoader implements IFunSDKResult {
    /**
     * These three values select how OnFunSDKResult parses replies; 0 means no search mode is
     * active.
     */
    public static final int SM_GET_ALARM_LIST = 1;
    public static final int SM_GET_ALARM_STATE_LIST = 2;

    public static final int SM_GET_ALARM_COUNT = 3;
    private MessageLoadListener listener;
    private List<AlarmInfo> mAlarmInfoList;
    private int mSessionID;
    private int searchMode = 0;
    private List<String> uuidList;
    /**
     * Number of chained requests. storeAlarm treats any seq at or above pendingCount - 1 as the
     * last reply and resets this to 0.
     */
    private int pendingCount = 0;
    /**
     * Number of results asked for in each chained request.
     */
    private int searchNumber = 1;

    public void setListener(MessageLoadListener listener) {
        this.listener = listener;
    }

    public MessageLoader() {
        super();
        // The session id returned here is used for every MpsClient search and for UnRegUser.
        this.mSessionID = FunSDK.RegUser(this);
    }

    /**
     * 析构方法
     */
    public void onDestroy() {
        FunSDK.UnRegUser(mSessionID);
        // The listener is cleared so that a reply still delivered is not forwarded, since each
        // forwarding path checks for null.
        this.listener = null;
    }

    public void searchAlarms(List<String> uuids, int countEachDev) {
        // The mode is set before any request goes out, so every reply is parsed as a count result.
        searchMode = SM_GET_ALARM_COUNT;
        for (int i = 0; i < uuids.size(); i++) {
            XPMS_SEARCH_ALARMINFO_REQ req = new XPMS_SEARCH_ALARMINFO_REQ();
            ByteUtils.copyStringToBytes(req.st_00_Uuid, uuids.get(i));
            initSearchInfo(req, new Date(), 0);
            req.st_06_Number = countEachDev;

            MpsClient.SearchAlarmInfo(mSessionID,
                    ByteUtils.structToBytes(req), i);
        }
    }

    /**
     * The range spans the whole calendar day of date, from 00:00:00 to 23:59:59. One is added to
     * the month because Calendar.MONTH counts from zero: March gives 2, which becomes 3.
     */
    private void initSearchInfo(XPMS_SEARCH_ALARMINFO_REQ req, Date date, int channel) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        req.st_02_StarTime.st_0_year = cal.get(Calendar.YEAR);
        req.st_02_StarTime.st_1_month = cal.get(Calendar.MONTH) + 1;
        req.st_02_StarTime.st_2_day = cal.get(Calendar.DAY_OF_MONTH);
        req.st_02_StarTime.st_4_hour = 0;
        req.st_02_StarTime.st_5_minute = 0;
        req.st_02_StarTime.st_6_second = 0;

        req.st_03_EndTime.st_0_year = cal.get(Calendar.YEAR);
        req.st_03_EndTime.st_1_month = cal.get(Calendar.MONTH) + 1;
        req.st_03_EndTime.st_2_day = cal.get(Calendar.DAY_OF_MONTH);
        req.st_03_EndTime.st_4_hour = 23;
        req.st_03_EndTime.st_5_minute = 59;
        req.st_03_EndTime.st_6_second = 59;
        req.st_04_Channel = channel;
    }

    /**
     * A negative arg1 or missing data still stores an AlarmInfo that carries only the serial. Text
     * that fails to parse is tried again with a leading "{". The reply is stored either way, and
     * the method returns true only when a parse succeeded.
     */
    private boolean parseAlarmResult(Message msg, MsgContent msgContent) {
        boolean success = false;
        AlarmInfo alarmInfo = new AlarmInfo();
        alarmInfo.setSn(msgContent.str);
        if (msg.arg1 >= 0 && msgContent.pData != null) {
            String data = ByteUtils.readString(msgContent.pData, 0, new int[]{0});
            if (!alarmInfo.onParse(data)) {
                if (!alarmInfo.onParse("{" + data)) {
                    storeAlarm(msgContent.seq, alarmInfo);
                } else {
                    success = true;
                    storeAlarm(msgContent.seq, alarmInfo);
                }
            } else {
                success = true;
                storeAlarm(msgContent.seq, alarmInfo);
            }
        } else {
            storeAlarm(msgContent.seq, alarmInfo);
        }
        return success;
    }

    /**
     * Example with pendingCount 3: replies 0 and 1 are written at their index and the next uuid is
     * requested. Reply 2 is the last one: in state mode the listener gets mAlarmInfoList, and in
     * list mode it gets only this alarm. That last reply is not written into the list, and nothing
     * is reset when the listener is null.
     */
    private void storeAlarm(int seq, AlarmInfo alarmInfo) {
        if (seq < pendingCount - 1) {
            mAlarmInfoList.set(seq, alarmInfo);
            requestAlarm(seq + 1);
        } else if (listener != null) {
            this.pendingCount = 0;
            if (searchMode == SM_GET_ALARM_STATE_LIST) {
                searchMode = 0;
                listener.onLoaded(mAlarmInfoList);
            } else if (searchMode == SM_GET_ALARM_LIST) {
                searchMode = 0;
                listener.onLoaded(alarmInfo);
            }
        }
    }

    private void requestAlarm(int index) {
        XPMS_SEARCH_ALARMINFO_REQ req = new XPMS_SEARCH_ALARMINFO_REQ();
        // The index selects the uuid and is also sent as the sequence, so the reply can be matched
        // back to its slot.
        ByteUtils.copyStringToBytes(req.st_00_Uuid, uuidList.get(index));
        initSearchInfo(req, new Date(), 0);
        req.st_06_Number = searchNumber;

        MpsClient.SearchAlarmInfo(mSessionID,
                ByteUtils.structToBytes(req), index);
    }

    /**
     * Only failed replies go through storeAlarm, with null. A successful parse returns true
     * without storing anything, and OnFunSDKResult then returns at once.
     */
    private boolean parseStatusResult(Message msg, MsgContent msgContent) {
        boolean success = false;
        if (msg.arg1 >= 0 && msgContent.pData != null) {
            AlarmInfo alarmInfo = new AlarmInfo();
            alarmInfo.setSn(msgContent.str);
            String data = ByteUtils.readString(msgContent.pData, 0, new int[]{0});
            if (!alarmInfo.onParse(data)) {
                if (!alarmInfo.onParse("{" + data)) {
                    storeAlarm(msgContent.seq, null);
                } else {
                    success = true;
                }
            } else {
                success = true;
            }
        } else {
            storeAlarm(msgContent.seq, null);
        }

        return success;
    }

    /**
     * The listener gets the AlarmInfo when parsing succeeds and the serial string from
     * msgContent.str otherwise, so it must check which type it received.
     */
    private void parseCountResult(Message msg, MsgContent msgContent) {
        if (msg.arg1 >= 0 && msgContent.pData != null) {
            AlarmInfo alarmInfo = new AlarmInfo();
            alarmInfo.setSn(msgContent.str);
            String data = ByteUtils.readString(msgContent.pData, 0, new int[]{0});
            if (!alarmInfo.onParse(data)) {
                if (!alarmInfo.onParse("{" + data)) {
                    if (listener != null) {
                        listener.onLoaded(msgContent.str);
                    }
                } else {
                    if (listener != null) {
                        listener.onLoaded(alarmInfo);
                    }
                }
            } else {
                if (listener != null) {
                    listener.onLoaded(alarmInfo);
                }
            }
        } else {
            if (listener != null) {
                listener.onLoaded(msgContent.str);
            }
        }
    }

    @Override
    public int OnFunSDKResult(Message msg,
                              MsgContent msgContent) {
        switch (msg.what) {
            case 6003: // 告警信息查询结果
                if (searchMode == SM_GET_ALARM_LIST) {// 批量查询告警信息
                    boolean stop = parseAlarmResult(msg, msgContent);
                    if (stop)
                        return 0;
                } else if (searchMode == SM_GET_ALARM_STATE_LIST) {// 批量查询告警状态
                    boolean stop = parseStatusResult(msg, msgContent);
                    if (stop)
                        return 0;
                } else if (searchMode == SM_GET_ALARM_COUNT) {
                    parseCountResult(msg, msgContent);
                }
                break;
            default:
                break;
        }
        return 0;
    }

    /**
     * Depending on the mode, data is an AlarmInfo, the List of AlarmInfo, or a serial String.
     */
    public interface MessageLoadListener {
        void onLoaded(Object data);
    }
}
