/*
 * Builds and parses the JSON message for the socket's delay switch, named by NAME, which holds
 * exactly three PowerSocketDelay entries. onParse fills the shared list from a reply, and
 * getSendJsonStr serialises that same list into a request. getSendJsonStr refuses unless
 * checkDelayList sees three entries. get and size read the list and need it set first, by onParse
 * or setPowerSocketDelay.
 */
package com.smarthome.module.ManySocket.entity;

import com.mobile.myeye.json.PowerSocketDelay;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description : 多孔插座 插座延时
 */

public class ManySocketDelay {

    //<editor-fold desc="JSON">

    public static final String NAME = "PowerSocket.DelaySwitch";

    /**
     * Null until onParse succeeds or a list is set; a successful parse reuses and clears an
     * existing list rather than replacing it.
     */
    List<PowerSocketDelay> mPowerSocketDelay;

    public String getSendJsonStr() {
        // Returns null when the list is missing or not of size three, and also when a
        // JSONException occurs while building.
        if(!checkDelayList())
            return null;
        String json = null;
        JSONObject jsonSend = null;
        try {
            jsonSend = new JSONObject();
            // Resulting shape: {"SessionID":"0x02","Name":NAME, NAME:[three entry objects]}, with
            // the array keyed by the same string as the Name value.
            jsonSend.put("SessionID", "0x02");
            jsonSend.put("Name", NAME);
            JSONArray array = new JSONArray();
            for (int i = 0; i < mPowerSocketDelay.size(); i++) {
                array.put(getItemJson(mPowerSocketDelay.get(i)));
            }
            jsonSend.put(NAME, array);
            json = jsonSend.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Builds one entry from Enable, PeriodOn, PeriodOff and Mode, returning null if a
     * JSONException is thrown.
     */
    private JSONObject getItemJson(PowerSocketDelay typeInfo) {
        JSONObject mObj = null;
        try {
            mObj = new JSONObject();
            mObj.put("Enable", typeInfo.getEnable());
            mObj.put("PeriodOn", typeInfo.getPeriodOn());
            mObj.put("PeriodOff", typeInfo.getPeriodOff());
            mObj.put("Mode", typeInfo.getMode());
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return mObj;
    }

    public boolean onParse(String jsonString) {
        boolean ret = false;

        try {
            JSONObject object = new JSONObject(jsonString);
            JSONArray mUSBS = object.optJSONArray(NAME);
            // Only an array of exactly three entries is accepted; a missing key or any other
            // length returns false and leaves the list untouched.
            if (mUSBS != null && mUSBS.length() == 3) {
                if (mPowerSocketDelay == null)
                    mPowerSocketDelay = new ArrayList<PowerSocketDelay>();
                else
                    mPowerSocketDelay.clear();
                for (int i = 0; i < mUSBS.length(); i++) {
                    PowerSocketDelay info = new PowerSocketDelay();
                    if (info.onParse(mUSBS.getJSONObject(i))) {
                        mPowerSocketDelay.add(info);
                    } else {
                        // A failed entry returns false with the list holding only the entries
                        // parsed before it, so checkDelayList then reports false.
                        return ret;
                    }
                }
                ret = true;
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return ret;
    }
    //</editor-fold desc="JSON">

    //<editor-fold desc="GET SET">
    public List<PowerSocketDelay> getPowerSocketDelay() {
        return mPowerSocketDelay;
    }

    public void setPowerSocketDelay(List<PowerSocketDelay> powerSocketDelay) {
        mPowerSocketDelay = powerSocketDelay;
    }

    public PowerSocketDelay get(int position) {
        // Only the upper bound is checked: a position at or past the end returns null, a negative
        // one reaches List.get and throws, and a null list throws.
        if (mPowerSocketDelay.size() > position)
            return mPowerSocketDelay.get(position);
        return null;
    }

    public int size() {
        return mPowerSocketDelay.size();
    }

    public boolean checkDelayList(){
        // Three is the same count onParse requires.
        return (mPowerSocketDelay != null && mPowerSocketDelay.size() == 3);
    }


    //</editor-fold desc="GET SET">

}
