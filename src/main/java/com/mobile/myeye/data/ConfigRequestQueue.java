/*
 * Queues device config requests by caller index, sends them through FunSDK under a handle
 * registered in the constructor, and routes each SDK reply to a ConfigCallback. Gets run as a
 * chain: sendFirstRequest sends list entry 0 with seq 0, and each 5128 reply, success or failure,
 * moves currentIndex on and sends the next type-0 entry with seq + 1 until the list ends. Sets are
 * chosen by map index and use that index as seq, and their replies reach onSetResult or
 * onGetResult depending on the reply code and awaitingSet. onDestroy releases the handle, after
 * which no replies arrive.
 */
package com.mobile.myeye.data;

import android.os.Message;

import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.smarthome.base.RequestParams;
import com.utils.ByteUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ConfigRequestQueue implements IFunSDKResult {
    private ConfigCallback callback;
    /**
     * When 1, any get reply ends the chain and resets currentIndex. When 0, the chain may
     * continue.
     */
    private int mode = 0;
    /**
     * Stays -1 until FunSDK.GetId registers this object as the result listener. Every send and
     * UnRegUser passes it.
     */
    private int handle = -1;
    private boolean awaitingSet;
    /**
     * The map looks requests up by caller index for sets. The list keeps insertion order and
     * drives the get chain, so both must hold the same requests.
     */
    private HashMap<Integer, RequestParams> requestMap;
    private ArrayList<RequestParams> requestList;
    /**
     * Position in requestList of the get whose reply is expected next.
     */
    private int currentIndex;

    public ConfigRequestQueue(ConfigCallback callback) {
        this.requestMap = new HashMap<>();
        this.requestList = new ArrayList<>();
        this.handle = FunSDK.GetId(this.handle, this);
        this.callback = callback;
    }

    /**
     * Re-adding an index drops the old request from the list and appends the new one, so it moves
     * to the end of the get order. For example, adding 0=A, 1=B, then 0=C leaves the list as [B,
     * C].
     */
    public void addRequest(int index, RequestParams request) {
        if (this.requestList.contains(this.requestMap.get(index))) {
            this.requestList.remove(this.requestMap.get(Integer.valueOf(index)));
        }
        this.requestMap.put(index, request);
        this.requestList.add(request);
    }

    public RequestParams getRequest(int index) {
        // An index at or above the number of stored entries yields null, even when that key
        // exists.
        if (index < this.requestMap.size()) {
            return this.requestMap.get(index);
        }
        return null;
    }

    public boolean contains(int index) {
        return this.requestMap.containsKey(index);
    }

    /**
     * Sends only the first queued request, with seq 0. requestType 0 sends a JSON get, 1 sends a
     * general command, and any other value sends nothing.
     */
    public void sendFirstRequest() {
        // currentIndex is not reset here. It is 0 at start and after a finished chain, so the
        // chain follows from entry 0.
        if (!this.requestList.isEmpty()) {
            RequestParams request = this.requestList.get(0);
            if (request.requestType == 0) {
                FunSDK.DevGetConfigByJson(this.handle, request.devId, request.cmdName, request.mSize, request.channel, request.timeoutMs, 0);
            }
            if (request.requestType == 1) {
                // String.getBytes() encodes the payload with the platform default charset.
                FunSDK.DevCmdGeneral(this.handle, request.devId, request.cmdId, request.cmdName, request.mSize, request.timeoutMs, request.payload.getBytes(), request.channel, 0);
            }
        }
    }

    /**
     * The seq is the index. The general-command path sets awaitingSet so that its 5131 reply is
     * reported through onSetResult.
     */
    public boolean sendSetConfig(int index) {
        if (this.requestMap.isEmpty()) {
            return false;
        }
        RequestParams request = this.requestMap.get(index);
        if (request == null) {
            return false;
        }
        if (request.requestType == 1) {
            this.awaitingSet = true;
            FunSDK.DevCmdGeneral(this.handle, request.devId, request.cmdId, request.cmdName, request.mSize, request.timeoutMs, request.payload.getBytes(), request.channel, index);
            return true;
        }
        // Requests that are not general commands send sceneCmd's JSON as a config set, whose 5129
        // reply goes to onSetResult.
        FunSDK.DevSetConfigByJson(this.handle, request.devId, request.cmdName, request.sceneCmd.getObjByJSONStr(), request.channel, request.timeoutMs, index);
        return true;
    }

    /**
     * This path leaves awaitingSet unset, so a 5131 reply to it is reported through onGetResult.
     */
    public boolean sendSetConfigBytes(int index) {
        if (this.requestMap.isEmpty()) {
            return false;
        }
        RequestParams request = this.requestMap.get(index);
        if (request == null) {
            return false;
        }
        if (request.requestType == 1) {
            // Sends sceneCmd's JSON as bytes in place of payload.
            FunSDK.DevCmdGeneral(this.handle, request.devId, request.cmdId, request.cmdName, request.mSize, request.timeoutMs, request.sceneCmd.getObjByJSONStr().getBytes(), request.channel, index);
            return true;
        }
        FunSDK.DevSetConfigByJson(this.handle, request.devId, request.cmdName, request.sceneCmd.getObjByJSONStr(), request.channel, request.timeoutMs, index);
        return true;
    }

    @Override
    public int OnFunSDKResult(Message message, MsgContent content) {
        // A negative arg1 is treated as a failure. The raw message goes to onMessage, and a failed
        // get still advances the chain so that later gets are sent.
        if (message.arg1 < 0) {
            this.callback.onMessage(message, content);
            if (message.what == 5128) {
                handleNextRequest(content);
            }
        } else {
            String string;
            // A reply with no data is reported as an empty string.
            if (content.pData == null) {
                string = "";
            } else {
                string = ByteUtils.bytesToString(content.pData);
            }
            // For 5128, every reply goes to onGetResult. isLast is true once currentIndex reaches
            // the last entry, and then currentIndex resets to 0. With three gets, the replies for
            // seq 0 and 1 trigger seq 1 and 2, and the reply for seq 2 has isLast true.
            if (message.what == 5128) {
                if (this.mode == 1 || this.currentIndex + 1 >= this.requestList.size()) {
                    this.currentIndex = 0;
                    this.callback.onGetResult(content.seq, true, string, true);
                } else {
                    RequestParams request = this.requestList.get(this.currentIndex + 1);
                    this.callback.onGetResult(content.seq, true, string, false);
                    // If the next entry is not a JSON get, or mode is not 0, nothing is sent and
                    // currentIndex keeps its value.
                    if (request.requestType == 0 && this.mode == 0) {
                        this.currentIndex++;
                        FunSDK.DevGetConfigByJson(this.handle, request.devId, request.cmdName, request.mSize, request.channel, request.timeoutMs, content.seq + 1);
                    }
                }
            } else if (message.what == 5129) {
                this.callback.onSetResult(content.seq, true, string, true);
            } else if (message.what == 5131) {
                // Only one pending general-command set is tracked. The first 5131 reply after it
                // clears the flag, and later 5131 replies are treated as gets.
                if (this.awaitingSet) {
                    this.awaitingSet = false;
                    this.callback.onSetResult(content.seq, true, string, true);
                } else {
                    this.callback.onGetResult(content.seq, true, string, true);
                }
            }
        }
        return 0;
    }

    /**
     * Applies the same advance rule as the success path for 5128, without a result callback,
     * because onMessage has already reported the failure.
     */
    private void handleNextRequest(MsgContent content) {
        if (this.mode == 1 || this.currentIndex + 1 >= this.requestList.size()) {
            this.currentIndex = 0;
            return;
        }
        RequestParams request = this.requestList.get(this.currentIndex + 1);
        if (request.requestType == 0 && this.mode == 0) {
            this.currentIndex++;
            FunSDK.DevGetConfigByJson(this.handle, request.devId, request.cmdName, request.mSize, request.channel, request.timeoutMs, content.seq + 1);
        }
    }

    public void onDestroy() {
        FunSDK.UnRegUser(this.handle);
    }

    /**
     * Every onSetResult and onGetResult call in this class passes success as true. isLast is false
     * only for a get reply that triggers the next get in the chain.
     */
    public interface ConfigCallback {
        void onSetResult(int seq, boolean success, String result, boolean isLast);

        void onGetResult(int seq, boolean success, String result, boolean isLast);

        void onMessage(Message message, MsgContent msgContent);
    }
}
