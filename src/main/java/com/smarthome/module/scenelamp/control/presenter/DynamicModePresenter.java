/*
 * Shows a list of four dynamic lighting modes and sends the chosen mode to the device as a
 * "PowerSocket.Dynamic" command. queryDynamic reads the current state. onGetResult passes a valid
 * reply to parseDynamicState, which rebuilds modeCmd as the matching mode object, records
 * selectedIndex and tells the fragment whether that item is on. applyMode runs toggleMode and then
 * sends the queued request. toggleMode either flips the enable flag of the selected mode or fills
 * a new mode from the caller's values. onSetResult then reads the enable flag back from modeCmd to
 * update the item. modeCmd and selectedIndex are shared by all these steps, and positions 0 to 3
 * name the same mode in every switch and in modeList.
 */
package com.smarthome.module.scenelamp.control.presenter;

import android.os.Message;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.myeye.base.ModeBase;
import com.mobile.myeye.utils.StringUtils;
import com.smarthome.base.BaseDeviceFragment;
import com.smarthome.base.RequestParams;
import com.smarthome.module.scenelamp.control.ui.LampSettingDynamicFragment;
import com.smarthome.module.scenelamp.entity.SceneLampCmd;
import com.smarthome.module.scenelamp.entity.SceneLampColorfulCycleMode;
import com.smarthome.module.scenelamp.entity.SceneLampDynamicBase;
import com.smarthome.module.scenelamp.entity.SceneLampFlameMode;
import com.smarthome.module.scenelamp.entity.SceneLampFlashMode;
import com.smarthome.module.scenelamp.entity.SceneLampKTVMode;
import com.xm.xmsmarthome.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicModePresenter extends BaseDeviceFragment<LampSettingDynamicFragment> {

    /**
     * Row i describes position i, with keys "img" and "mode". It stays null until loadModeList
     * runs.
     */
    public List<Map<String, Object>> modeList;
    /**
     * Position of the mode that the last command or reply concerned, or -1 when no mode is
     * selected.
     */
    int selectedIndex = -1;
    /**
     * Reused for every set request and for parsing replies; its obj is the current mode object.
     * Only the view constructor creates it, so toggleMode and parseDynamicState need that
     * constructor.
     */
    SceneLampCmd modeCmd;

    /**
     * Leaves fragment and modeCmd unset.
     */
    public DynamicModePresenter() {
    }

    public DynamicModePresenter(LampSettingDynamicFragment view) {
        this.fragment = view;
        modeCmd = new SceneLampCmd();
    }

    public void queryDynamic() {
        // A fresh command carrying only the name and session, so a query does not change modeCmd.
        SceneLampCmd sendObj = new SceneLampCmd<>();
        sendObj.setName("PowerSocket.Dynamic");
        sendObj.setSessionID("0x1234");

        RequestParams params = new RequestParams(sendObj.getName(), sendObj);
        params.requestType = 0;
        params.timeoutMs = 10_000;
        // Queued under msgID 0 and sent at once by sendFirstRequest.
        setRequest(0, params);
        sendFirstRequest();
    }

    @Override
    public void onSetResult(int msgID, boolean success, String json, boolean isAll) {
        if (success) {
            // The reply is parsed only to check its status. The on or off state comes from
            // modeCmd, which holds what was just sent.
            SceneLampCmd<ModeBase> tempCmd = new SceneLampCmd<>(null, json);
            if (tempCmd.isCmdIsTrue()) {
                if (tempCmd.getRet() == 100) {
                    boolean on = false;
                    if (((SceneLampDynamicBase) modeCmd.getObj()).getEnable() == 1) {
                        on = true;
                    }
                    // Example: with selectedIndex 1 and enable toggled to 0, item 1 is shown off
                    // and the selection is cleared.
                    fragment.updateItemState(selectedIndex, on);
                    if (!on) {
                        selectedIndex = -1;
                    }
                }
            }
        }
        // Loading is dismissed after every set reply, successful or not, whereas onGetResult waits
        // for isAll.
        dismissLoading();
    }

    @Override
    public void onGetResult(int msgID, boolean success, String json, boolean isAll) {
        if (success) {
            // The status is checked on a throwaway parse first. parseDynamicState then parses the
            // same json again into modeCmd.
            SceneLampCmd<ModeBase> tempCmd = new SceneLampCmd<>(null, json);
            if (tempCmd.isCmdIsTrue()) {
                if (tempCmd.getRet() == 100) {
                    parseDynamicState(json);
                }
            }
        }
        if (isAll) {
            dismissLoading();
        }
    }

    @Override
    public void onMessage(Message msg, MsgContent ex) {
        handleMessage(msg, ex, false);
    }

    /**
     * toggleMode queues the request under msgID without sending it; sendSetConfigBytes then sends
     * it.
     */
    public void applyMode(int msgID, int position, int[] values) {
        toggleMode(msgID, position, values);
        // The progress shows only when a request is queued under msgID and was sent.
        if (sendSetConfigBytes(msgID)) {
            showProgress();
        }
    }

    public boolean isSelected() {
        return selectedIndex != -1;
    }

    public int getSelected() {
        return selectedIndex;
    }

    /**
     * Drops the selection and marks the current mode disabled locally; no request is sent.
     */
    public void clearSelection() {
        selectedIndex = -1;
        if (modeCmd != null) {
            SceneLampDynamicBase modeBase = (SceneLampDynamicBase) modeCmd.getObj();
            if (modeBase != null) {
                modeBase.setEnable(0);
            }
        }
    }

    public void parseDynamicState(String json) {
        // A base object is installed first so that, after initByJson, its type string can be
        // looked up to find the mode.
        modeCmd.setObj(new SceneLampDynamicBase());
        modeCmd.initByJson(json);
        if (modeCmd.isCmdIsTrue()) {
            if (modeCmd.getRet() == 100) {
                // The index into cmdNameArray is reused as a position for createModeObj and the
                // fragment. It therefore picks the right mode only if cmdNameArray lists the modes
                // in the order 0 to 3 used here. An unknown or empty type gives -1 and leaves the
                // selection and the UI unchanged.
                int index = indexOfMode(((SceneLampDynamicBase) modeCmd.getObj()).getType());
                if (index >= 0) {
                    selectedIndex = index;
                    // The json is parsed again with an object of the class for that position, and
                    // the enable flag is then read from modeCmd's obj.
                    modeCmd.initObjByJson(createModeObj(index));
                    boolean on = false;
                    if (((SceneLampDynamicBase) modeCmd.getObj()).getEnable() == 1) {
                        on = true;
                    }
                    fragment.updateItemState(index, on);
                }
            }
        }
    }

    /**
     * Prepares modeCmd for position and queues it under msgID without sending it. Picking the
     * selected position flips enable between 1 and 0, keeps the other parameters and ignores
     * values. Any other position gets a new mode from fillModeParams with enable 1.
     */
    private void toggleMode(int msgID, int position, int[] values) {
        modeCmd.setSessionID("0x1234");
        if (position == selectedIndex) {
            if (modeCmd.getObj() == null) {
                modeCmd.setControlObj(createModeObj(position));
            }
            int enable = ((SceneLampDynamicBase) modeCmd.getObj()).getEnable();
            ((SceneLampDynamicBase) modeCmd.getObj()).setEnable(enable == 0 ? 1 : 0);
        } else {
            fillModeParams(position, values);
        }
        // This is set even when toggling off; onSetResult resets it to -1 once the device confirms
        // off.
        selectedIndex = position;
        RequestParams params = new RequestParams(modeCmd.getName(), modeCmd);
        params.requestType = 0;
        params.timeoutMs = 10_000;
        setRequest(msgID, params);
    }

    /**
     * values must hold 3 entries for position 0 (setVARATION, setSPEED, setSPACING), 1 entry for
     * positions 1 and 3, and none for position 2. An existing object of the same class is reused,
     * so fields not set here keep their values. A position outside 0 to 3 changes nothing, so
     * modeCmd keeps its previous object and name.
     */
    private void fillModeParams(int position, int[] values) {
        switch (position) {
            case 0:
                SceneLampColorfulCycleMode colorfulCycleMode = null;
                if ((modeCmd.getObj() != null) && (modeCmd.getObj() instanceof SceneLampColorfulCycleMode)) {
                    colorfulCycleMode = (SceneLampColorfulCycleMode) modeCmd.getObj();
                } else {
                    colorfulCycleMode = new SceneLampColorfulCycleMode();
                }

                colorfulCycleMode.setType("Cycle");
                colorfulCycleMode.setEnable(1);
                colorfulCycleMode.setMODE(1);
                colorfulCycleMode.setVARATION(values[0]);
                colorfulCycleMode.setSPEED(values[1]);
                colorfulCycleMode.setSPACING(values[2]);

                modeCmd.setName("PowerSocket.Dynamic");
                modeCmd.setObj(colorfulCycleMode);
                break;
            case 1:
                SceneLampFlashMode flashMode = null;
                if ((modeCmd.getObj() != null) && (modeCmd.getObj() instanceof SceneLampFlashMode)) {
                    flashMode = (SceneLampFlashMode) modeCmd.getObj();
                } else {
                    flashMode = new SceneLampFlashMode();
                }

                flashMode.setType("Flicker");
                flashMode.setEnable(1);
                flashMode.setInterval(values[0]);

                modeCmd.setName("PowerSocket.Dynamic");
                modeCmd.setObj(flashMode);
                break;
            case 2:
                SceneLampKTVMode ktvMode = null;
                if ((modeCmd.getObj() != null) && (modeCmd.getObj() instanceof SceneLampKTVMode)) {
                    ktvMode = (SceneLampKTVMode) modeCmd.getObj();
                } else {
                    ktvMode = new SceneLampKTVMode();
                }

                ktvMode.setType("Stage");
                ktvMode.setEnable(1);

                modeCmd.setName("PowerSocket.Dynamic");
                modeCmd.setObj(ktvMode);
                break;
            case 3:
                SceneLampFlameMode flameMode = null;
                if ((modeCmd.getObj() != null) && (modeCmd.getObj() instanceof SceneLampFlameMode)) {
                    flameMode = (SceneLampFlameMode) modeCmd.getObj();
                } else {
                    flameMode = new SceneLampFlameMode();
                }

                flameMode.setType("Spooky");
                flameMode.setEnable(1);
                flameMode.setSpeed(values[0]);

                modeCmd.setName("PowerSocket.Dynamic");
                modeCmd.setObj(flameMode);
                break;
        }
    }

    /**
     * index is used directly on cmdNameArray, so it must be within its bounds. A missing mode
     * object also counts as disabled.
     */
    public boolean isModeDisabled(int index) {
        // 舞台模式返回 false；其他模式仅在其为当前选中且已开启时返回 false
        if (SceneLampDynamicBase.cmdNameArray[index].equals("Stage")) {
            return false;
        } else {
            SceneLampDynamicBase modeBase = (SceneLampDynamicBase) modeCmd.getObj();
            return (modeBase == null) || (modeBase.getEnable() != 1) || (index != selectedIndex);
        }
    }

    /**
     * Returns a new default object of the class for position, or null for a position outside 0 to
     * 3.
     */
    private ModeBase createModeObj(int position) {
        SceneLampDynamicBase modeObj = null;
        switch (position) {
            case 0:
                modeObj = new SceneLampColorfulCycleMode();
                break;
            case 1:
                modeObj = new SceneLampFlashMode();
                break;
            case 2:
                modeObj = new SceneLampKTVMode();
                break;
            case 3:
                modeObj = new SceneLampFlameMode();
                break;
        }
        return modeObj;
    }

    /**
     * A linear search that returns the first index whose name equals key. It returns -1 for a
     * null, empty or unknown key.
     */
    private int indexOfMode(String key) {
        if (StringUtils.isNullOrEmpty(key)) {
            return -1;
        }

        for (int i = 0; i < SceneLampDynamicBase.cmdNameArray.length; i++) {
            if (key.equals(SceneLampDynamicBase.cmdNameArray[i])) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public void onResume() {

    }

    /**
     * The same list object is kept across calls and refilled, so code holding a reference sees the
     * four entries again. Their order matches positions 0 to 3, and each label passes through
     * FunSDK.TS.
     */
    public void loadModeList() {
        if (modeList == null) {
            modeList = new ArrayList<Map<String, Object>>();
        }
        modeList.clear();
        Map<String, Object> itemMap = new HashMap<String, Object>();
        itemMap.put("img", R.drawable.fragment_lamp_dynamic_colorful);
        itemMap.put("mode", FunSDK.TS("Colorful cycle mode"));
        modeList.add(itemMap);

        itemMap = new HashMap<String, Object>();
        itemMap.put("img", R.drawable.fragment_lamp_dynamic_flash);
        itemMap.put("mode", FunSDK.TS("Scintillation mode"));
        modeList.add(itemMap);

        itemMap = new HashMap<String, Object>();
        itemMap.put("img", R.drawable.fragment_lamp_dynamic_ktv);
        itemMap.put("mode", FunSDK.TS("KTV mode"));
        modeList.add(itemMap);

        itemMap = new HashMap<String, Object>();
        itemMap.put("img", R.drawable.fragment_lamp_dynamic_flame);
        itemMap.put("mode", FunSDK.TS("Flame mode"));
        modeList.add(itemMap);
    }
}
