/*
 * Reads and writes the status, delay and timing configuration of one linked power socket, and tags
 * each request with the FunSDK session id and the sub-device serial. The request methods send a
 * general command, and OnFunSDKResult parses the reply into one of three cached lists and hands it
 * to the callback as a NamedValue. The send methods post the whole cached list, so a read or an
 * edit must fill it first. Timing edits keep the old and new entry, and put a code into the
 * request's seq, so that a rejected write can be undone in the cached list.
 */
package com.smarthome.module.linkcenter.module.linksocket.command;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.mobile.myeye.entity.HandleConfigData;
import com.smarthome.base.BaseResultParser;
import com.smarthome.base.NamedValue;
import com.smarthome.module.linkcenter.module.linksocket.entity.LinkSocketDelay;
import com.smarthome.module.linkcenter.module.linksocket.entity.LinkSocketStatus;
import com.smarthome.module.linkcenter.module.linksocket.entity.LinkSocketTiming;
import com.smarthome.module.linkcenter.module.linksocket.entity.TimingResultWrapper;

import java.util.ArrayList;
import java.util.List;

public class SocketConfigTask extends BaseResultParser implements IFunSDKResult{
    /**
     * Starts at 0 and is replaced in the constructor by the id that FunSDK.GetId returns; every
     * request and onDestory use it.
     */
    private int mSessionID = 0;
    private String mSubSN;
    private String devSN;

    /**
     * These are the cached lists, filled by read replies or by the edit methods; a send method
     * posts the whole list and sends nothing while it is null.
     */
    private List<LinkSocketStatus>statusList;
    private List<LinkSocketDelay>delayList;
    private List<LinkSocketTiming>timingList;

    /**
     * Holds the undo data for the latest timing edit only, the entry before the change and its
     * replacement; a second edit made before the reply overwrites both.
     */
    private LinkSocketTiming oldTiming;
    private LinkSocketTiming newTiming;

    /**
     * Set by deleteTiming; when true, the deleted entry is swapped for the given timing instead of
     * just removed, and both reply branches handle that swap.
     */
    private boolean deleteMode;

    public SocketConfigTask(String devSn,String subSn, ResultCallback callback){
        // Registers this object as the FunSDK result listener; the returned id must later be
        // released through onDestory.
        mSessionID = FunSDK.GetId(mSessionID, this);

        this.callback = callback;
        this.devSN = devSn;
        this.mSubSN = subSn;
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        // With no callback every reply is dropped, including the rollback of a failed timing
        // write.
        if(callback!=null){
            switch (msg.what){
                case 5129:{
                    String msgStr = parseResponseText(msg,msgContent);

                    if(msgStr==null){
                        // A reply that can't be parsed is forwarded as a null result, and the
                        // timing list keeps its unconfirmed edit.
                        callback.onResult(msgStr,msgContent.str);
                        break;
                    }

                    if (HandleConfigData.getDataRet(msgStr)) {
                        // Status and delay writes only report the flag; their cached lists keep
                        // the values that were sent.
                        if(msgContent.str!=null && (msgContent.str.equals("LinkCenter.Status") || msgContent.str.equals("PowerSocket.Delay"))){
                            callback.onResult(true, msgContent.str);
                        } else if("LinkCenter.Timing".equals(msgContent.str)){
                            // seq echoes the actionId given to sendTiming; sendTiming(0) from
                            // addTiming decodes as operation 0.
                            switch (decodeOpCode(msgContent.seq)){
                                case 0:
                                case 1:{
                                    // An add or update succeeded, and the cached list already
                                    // holds the change, so it is reported as is.
                                    callback.onResult(new TimingResultWrapper(timingList,true,false), msgContent.str);
                                    break;
                                }
                                case 2:{
                                    // In reserve mode the replacement entry that deleteTiming
                                    // appended is taken out again before the list is reported.
                                    if(deleteMode){
                                        timingList.remove(newTiming);
                                    }
                                    callback.onResult(new TimingResultWrapper(timingList,true,true), msgContent.str);
                                    break;
                                }
                            }

                        }
                    } else {
                        if(msgContent.str!=null && (msgContent.str.equals("LinkCenter.Status") || msgContent.str.equals("PowerSocket.Delay"))){
                            callback.onResult(false, msgContent.str);
                        } else if("LinkCenter.Timing".equals(msgContent.str)){
                            int opCode = decodeOpCode(msgContent.seq);
                            int index = decodeIndex(msgContent.seq);
                            switch (opCode){
                                case 0:{
                                    // A failed add drops the last element, which is the one
                                    // addTiming just appended.
                                    timingList.remove(timingList.size()-1);
                                    callback.onResult(new TimingResultWrapper(timingList,false,false), msgContent.str);
                                    break;
                                }
                                case 1:{
                                    // For updateTiming(3, t) seq is 13: 13 & 3 gives 1 and 13 >> 2
                                    // gives 3, so slot 3 gets its old entry back.
                                    timingList.set(index,oldTiming);
                                    callback.onResult(new TimingResultWrapper(timingList,false,false), msgContent.str);
                                    break;
                                }
                                case 2:{
                                    //还原老定时对象，移除新定时对象
                                    if(deleteMode){
                                        timingList.remove(newTiming);
                                    }
                                    // The old entry goes back at the end, not at its former index,
                                    // so the list order can change after a failed delete.
                                    timingList.add(oldTiming);
                                    callback.onResult(new TimingResultWrapper(timingList,false,true), msgContent.str);
                                    break;
                                }
                            }
                        }
                    }
                    break;
                }
                // These are replies to the read requests; the configuration name inside the
                // payload, not msgContent.str, picks which list is refilled.
                case 5131:{
                    String msgStr = parseResponseText(msg,msgContent);

                    if(msgStr==null){
                        // Read results reach the caller through handleFailure; here only the name
                        // from msgContent.str is passed, because the reply could not be parsed.
                        callback.handleFailure(msgContent.str);
                        break;
                    }

                    HandleConfigData<Object> configManager = new HandleConfigData<>();
                    JSONObject src = configManager.getDataObj(msgStr, null);
                    if (configManager.get_Name().equals("LinkCenter.Status")) {
                        // The array is read from the PowerSocket.Status key under the
                        // LinkCenter.Status configuration, and sendStatus writes it back under the
                        // same key.
                        statusList = (List<LinkSocketStatus>) HandleConfigData.getTObj(src, "PowerSocket.Status", LinkSocketStatus.class);

                        // A missing array is reported as a NamedValue with a null value and leaves
                        // the cached list null, so a later sendStatus sends nothing.
                        if(statusList==null){
                            callback.handleFailure(new NamedValue("LinkCenter.Status",null));
                        } else{
                            callback.handleFailure(new NamedValue("LinkCenter.Status",statusList));
                        }
                    } else if (configManager.get_Name().equals("PowerSocket.Delay")) {
                        delayList = (List<LinkSocketDelay>) HandleConfigData.getTObj(src, "PowerSocket.Delay", LinkSocketDelay.class);

                        if (delayList == null) {
                            callback.handleFailure(new NamedValue("PowerSocket.Delay",null));
                        } else {
                            callback.handleFailure(new NamedValue("PowerSocket.Delay",delayList));
                        }
                    } else if("LinkCenter.Timing".equals(configManager.get_Name())){
                        // Replaces the cached timing list, which discards any edit still waiting
                        // for its reply.
                        timingList = (List<LinkSocketTiming>) HandleConfigData.getTObj(src, "LinkCenter.Timing", LinkSocketTiming.class);

                        if (timingList == null) {
                            callback.handleFailure(new NamedValue("LinkCenter.Timing",null));
                        } else {
                            callback.handleFailure(new NamedValue("LinkCenter.Timing",timingList));
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
        return 0;
    }

    public void requestDelay(String model){
        // Asks for the delay settings of the sub-device named by mSubSN, plus the model name; the
        // reply arrives in OnFunSDKResult.
        JSONObject builder = HandleConfigData.getSendJsonObj("0x1234", "PowerSocket.Delay", "LinkCenter.SubSN", new String[] { mSubSN });
        builder.put("ModelName",model);
        FunSDK.DevCmdGeneral(mSessionID, devSN, 1042, "PowerSocket.Delay", 4 * 1024, 5000, builder.toJSONString().getBytes(), -1, 0);
    }

    public void sendDelay(){
        if(delayList==null){
            // A null list is only logged: nothing is sent and no callback runs.
            System.err.println("发送对象 null！！！");
        }else {
            FunSDK.DevSetConfigByJson(mSessionID, devSN, "PowerSocket.Delay", HandleConfigData.getSendJsonStr("0x1234", "PowerSocket.Delay", "PowerSocket.Delay", delayList), -1, 5000, 0);
        }
    }

    public void requestStatus(){
        // Unlike the delay and timing reads, this request adds no model name.
        String payload = HandleConfigData.getSendJsonStr("0x1234", "LinkCenter.Status", "LinkCenter.SubSN", new String[] { mSubSN });
        FunSDK.DevCmdGeneral(mSessionID, devSN, 1042, "LinkCenter.Status", 4 * 1024, 5000, payload.getBytes(), -1, 0);
    }

    public void sendStatus(){
        if(statusList==null){
            System.err.println("发送对象 null！！！");
        }else {
            FunSDK.DevSetConfigByJson(mSessionID, devSN, "LinkCenter.Status", HandleConfigData.getSendJsonStr("0x1234", "LinkCenter.Status", "PowerSocket.Status", statusList), -1, 5000, 0);
        }
    }

    public void requestTiming(String model){
        JSONObject builder = HandleConfigData.getSendJsonObj("0x1234", "LinkCenter.Timing", "LinkCenter.SubSN", new String[] { mSubSN });
        builder.put("ModelName",model);
        FunSDK.DevCmdGeneral(mSessionID, devSN, 1042, "LinkCenter.Timing", 4 * 1024, 5000, builder.toJSONString().getBytes(), -1, 0);
    }

    /**
     * actionId goes out with the request and comes back as seq in the reply; the edit methods pack
     * the list index and the operation into it.
     */
    public void sendTiming(int actionId){
        if(timingList==null){
            System.err.println("发送对象 null！！！");
        }else {
            FunSDK.DevSetConfigByJson(mSessionID, devSN, "LinkCenter.Timing", HandleConfigData.getSendJsonStr("0x1234", "LinkCenter.Timing", "LinkCenter.Timing", timingList), -1, 5000, actionId);
        }
    }

    public void addTiming(LinkSocketTiming timing){
        if(timing==null){
            System.err.println("增加 定时对象 null！！！");
        } else {
            if(timingList==null){
                timingList = new ArrayList<>();
            }
            timingList.add(timing);

            sendTiming(0);
        }
    }

    public void updateTiming(int index,LinkSocketTiming timing){
        if(timing==null){
            System.err.println("修改 定时对象 null！！！");
        } else {
            if(timingList==null){
                timingList = new ArrayList<>();
            }
            newTiming = timing;
            // index must lie inside the cached list; on a fresh empty list get throws
            // IndexOutOfBoundsException, so a timing read or an add has to come first.
            oldTiming = timingList.get(index);
            timingList.set(index,newTiming);
            // Packs the index with operation 1: index 3 becomes 3 << 2 | 1 = 13.
            sendTiming(index<<2|1);
        }
    }

    public void deleteTiming(int index,LinkSocketTiming timing,boolean needReserver){
        if(timing==null){
            System.err.println("删除 定时对象 null！！！");
        } else {
            if(timingList==null){
                timingList = new ArrayList<>();
            }
            oldTiming = timingList.get(index);
            newTiming = timing;
            deleteMode = needReserver;
            if(deleteMode){
                // remove(Object) drops the first entry equal to oldTiming, and the replacement is
                // then appended at the end.
                timingList.remove(oldTiming);
                timingList.add(newTiming);
            } else {
                timingList.remove(index);
            }
            // Index 2 becomes 2 << 2 | 2 = 10, which decodes back as operation 2 at index 2.
            sendTiming(index<<2|2);
        }
    }

    /**
     * 设置的时候更新好对象，，，发送配置。。。
     * */
    public void setDelay(LinkSocketDelay delay){
        if(delay==null){
            System.err.println("发送 延时对象 null！！！");
        } else {
            if(delayList==null){
                delayList = new ArrayList<>();
            }
            // Only the first slot is ever written: [a, b] becomes [delay, b], and an empty list
            // becomes [delay].
            if(delayList.isEmpty()){
                delayList.add(delay);
            }else{
                delayList.set(0,delay);
            }
            sendDelay();
        }
    }

    //seq 低两位为操作类型（0 增加，1 修改，2 删除），其余位为列表下标
    private int decodeOpCode(int actionId){
        return actionId & 0x3;
    }

    private int decodeIndex(int actionId){
        return actionId >>2;
    }

    public void onDestory(){
        // Releases the session id; unlike in SocketWorkRecordTask, the callback stays set.
        FunSDK.UnRegUser(mSessionID);
    }

    /**
     * Lets a caller supply the list that sendStatus posts without reading it first.
     */
    public void setStatusList(List<LinkSocketStatus> statusList) {
        this.statusList = statusList;
    }
}
