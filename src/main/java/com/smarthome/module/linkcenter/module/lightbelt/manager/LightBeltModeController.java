/*
 * Tracks which of four dynamic light-belt modes is selected and whether it is on, builds the set
 * request for a chosen mode, and restores the selection from the device's status reply.
 * queryDynamic sends a LinkCenter.Status query with command 1042. Successful replies reach
 * parseDynamicState, which reads the first ColorLight.Control entry, maps its Function to an index
 * in modeNames and tells the fragment. applyMode runs toggleMode, which flips or sets active,
 * fills the matching bean through buildModeList and registers a 1040 request. onSetResult then
 * updates the fragment only when the device returns Ret 100.
 */
package com.smarthome.module.linkcenter.module.lightbelt.manager;

import android.os.Message;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.myeye.entity.HandleConfigData;
import com.mobile.myeye.utils.StringUtils;
import com.smarthome.base.RequestParams;
import com.smarthome.module.linkcenter.module.lightbelt.entity.BaseMode;
import com.smarthome.module.linkcenter.module.lightbelt.entity.CycleModeBean;
import com.smarthome.module.linkcenter.module.lightbelt.entity.FlickerModeBean;
import com.smarthome.module.linkcenter.module.lightbelt.entity.SpookyModeBean;
import com.smarthome.module.linkcenter.module.lightbelt.entity.StageModeBean;
import com.smarthome.module.linkcenter.state.LinkCenterState;
import com.smarthome.module.scenelamp.control.presenter.DynamicModePresenter;
import com.smarthome.module.scenelamp.control.ui.LampSettingDynamicFragment;
import com.smarthome.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class LightBeltModeController extends DynamicModePresenter {

    /**
     * Each array index is the mode index used everywhere: 0 cycle, 1 flicker, 2 stage, 3 spooky,
     * matching modeBeanClass and buildModeList. The entries are the FunSDK.TS results, and
     * indexOfMode compares the device's Function string with them.
     */
    public static final String[] modeNames = {
            FunSDK.TS("CYCLE"),
            FunSDK.TS("FLICKER"),
            FunSDK.TS("STAGE"),
            FunSDK.TS("SPOOKY"),
    };

    /**
     * Set by toggleMode when a mode is tapped, and by parseDynamicState, where an Active value of
     * 1 or 3 counts as on.
     */
    private boolean active;

    /**
     * -1 means no mode is selected; otherwise it is an index into modeNames.
     */
    private int selectedMode = -1;
    /**
     * Holds the last parsed reply, and its _Name is the request name that toggleMode sends.
     */
    private HandleConfigData configData;

    /**
     * Each mode has one bean that is reused, so with null values buildModeList sends the settings
     * from the previous call.
     */
    private CycleModeBean cycleMode;
    private StageModeBean stageMode;
    private SpookyModeBean spookyMode;
    private FlickerModeBean flickerMode;

    /**
     * One-element lists that buildModeList clears and refills before each send.
     */
    private List<CycleModeBean> cycleModes;
    private List<StageModeBean> stageModes;
    private List<SpookyModeBean> spookyModes;
    private List<FlickerModeBean> flickerModes;

    public LightBeltModeController(LampSettingDynamicFragment fragment) {
        this.fragment = fragment;

        this.configData = new HandleConfigData();
        this.cycleMode = new CycleModeBean();
        this.stageMode = new StageModeBean();
        this.spookyMode = new SpookyModeBean();
        this.flickerMode = new FlickerModeBean();
        this.cycleModes = new ArrayList<>();
        this.stageModes = new ArrayList<>();
        this.spookyModes = new ArrayList<>();
        this.flickerModes = new ArrayList<>();
    }

    @Override
    public void queryDynamic() {
        // Asks for the status of the serial held by LinkCenterState; the request is registered
        // under id 0 before sendFirstRequest sends it.
        JSONObject json = new JSONObject();
        JSONArray list = new JSONArray();
        list.add(LinkCenterState.getInstance().getSn());
        json.put("Name", "LinkCenter.Status");
        json.put("SessionID", "0x1234");
        json.put("LinkCenter.SubSN", list);
        RequestParams params = new RequestParams("LinkCenter.Status", json.toJSONString());
        params.requestType = 1;
        params.timeoutMs = 10000;
        params.cmdId = 1042;

        int reqId = 0;
        setRequest(reqId, params);

        sendFirstRequest();
    }

    /**
     * Only a reply whose Ret is 100 updates the item. After a mode is switched off, the
     * selection is dropped so no mode stays highlighted.
     */
    @Override public void onSetResult(int requestId, boolean success, String json, boolean isLast) {
        // Loading is dismissed whatever the outcome, so a failed or rejected set still clears the
        // progress.
        dismissLoading();

        if (success && parseRetCode(json) == 100) {
            fragment.updateItemState(selectedMode, active);
            if (!active) selectedMode = -1;
        }
    }

    /**
     * toggleMode must run first because it registers the request that sendSetConfig sends under
     * requestId; progress shows only when sendSetConfig reports true.
     */
    @Override public void applyMode(int requestId, int position, int[] values) {
        toggleMode(requestId, position, values);
        if (sendSetConfig(requestId)) showProgress();
    }

    /**
     * Gives 0 for a null or empty reply or one without Ret, so such replies never match the
     * success code 100.
     */
    private int parseRetCode(String json) {
        if (!StringUtils.isNullOrEmpty(json)) {
            JSONObject builder = JSONObject.parseObject(json);
            if (builder.containsKey("Ret")) {
                return builder.getInteger("Ret");
            }
        }
        return 0;
    }

    @Override public boolean isSelected() {
        return selectedMode != -1;
    }

    @Override public int getSelected() {
        return selectedMode;
    }

    /**
     * Resets only the index, so the next toggleMode for any position other than -1 counts as a new
     * mode and sets active to true.
     */
    @Override public void clearSelection() {
        selectedMode = -1;
        if (configData == null) {
        }
    }

    /**
     * Tapping the selected mode flips it, and tapping another mode turns that one on. With mode 2
     * selected and on, position 2 gives active false, while position 0 gives active true.
     */
    private void toggleMode(int requestId, int position, int[] values) {
        if (position == selectedMode) {
            active = !active;
        } else {
            active = true;
        }
        // buildModeList reads active, so it has to run after the toggle above.
        Object data = buildModeList(position, values);
        // The selection changes before any reply arrives; onSetResult reports this index to the
        // fragment.
        selectedMode = position;

        String json = HandleConfigData.getSendJsonStr(
                "0x1234", configData.get_Name(), "ColorLight.Control", data);
        RequestParams params = new RequestParams(configData.get_Name(), json);
        params.requestType = 1;
        params.cmdId = 1040;
        params.timeoutMs = 10000;
        setRequest(requestId, params);
    }

    /**
     * Only successful replies are parsed, and loading is dismissed only on the last one.
     */
    @Override public void onGetResult(int requestId, boolean success, String json, boolean isLast) {
        if (success) {
            parseDynamicState(json);
        }
        if (isLast) {
            dismissLoading();
        }
    }

    /**
     * The reply is first parsed as BaseMode to read Function and Active from the first entry. When
     * the function names a known mode, it is parsed again with that mode's bean class. An unknown
     * function still updates active but leaves selectedMode unchanged; for example, Active 2 means
     * off.
     */
    @Override public void parseDynamicState(String json) {
        configData.getDataObj(json, "ColorLight.Control", BaseMode.class);
        if (configData.get_Ret() == 100 && configData.get_Obj() != null
                && configData.get_Obj() instanceof ArrayList
                && !ListUtils.isEmpty((List) configData.get_Obj())) {
            String function = ((BaseMode) ((List) configData.get_Obj()).get(0)).Function;
            int value = ((BaseMode) ((List) configData.get_Obj()).get(0)).Active;
            active = value == 1 || value == 3;
            int index = indexOfMode(function);
            if (index >= 0) {
                selectedMode = index;
                configData.getDataObj(json, "ColorLight.Control", modeBeanClass(index));
                fragment.updateItemState(index, active);
            }
        }
    }

    /**
     * Exact, case-sensitive match; returns -1 for a null, empty or unknown name.
     */
    private int indexOfMode(String name) {
        if (!StringUtils.isNullOrEmpty(name)) {
            for (int i = 0; i < modeNames.length; i++) {
                if (name.equals(modeNames[i])) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Returns null for any index outside 0 to 3.
     */
    private Class<?> modeBeanClass(int modeIndex) {
        Class<?> clazz = null;
        switch (modeIndex) {
            case 0:
                clazz = CycleModeBean.class;
                break;
            case 1:
                clazz = FlickerModeBean.class;
                break;
            case 2:
                clazz = StageModeBean.class;
                break;
            case 3:
                clazz = SpookyModeBean.class;
                break;
        }
        return clazz;
    }

    /**
     * values are read by position: cycle takes [0] Varation, [1] Speed and [2] Spacing, so it
     * needs at least three entries. Flicker and spooky read only [0], and stage ignores values.
     * Any other index returns null.
     */
    private Object buildModeList(int index, int[] values) {
        Object list = null;
        switch (index) {
            case 0:
                cycleMode.Active = active ? 1 : 0;
                if (values != null) {
                    cycleMode.Speed = values[1];
                    cycleMode.Spacing = values[2];
                    cycleMode.Varation = values[0];
                }
                // The cycle bean's Mode is always sent as 0.
                cycleMode.Mode = 0;
                cycleModes.clear();
                cycleModes.add(cycleMode);
                list = cycleModes;
                break;
            case 1:
                flickerMode.Active = active ? 1 : 0;
                if (values != null) {
                    flickerMode.Interval = values[0];
                }
                flickerModes.clear();
                flickerModes.add(flickerMode);
                list = flickerModes;
                break;
            case 3:
                spookyMode.Active = active ? 1 : 0;
                if (values != null) {
                    spookyMode.Spooky_Speed = values[0];
                }
                spookyModes.clear();
                spookyModes.add(spookyMode);
                list = spookyModes;
                break;
            case 2:
                stageMode.Active = active ? 1 : 0;
                stageModes.clear();
                stageModes.add(stageMode);
                list = stageModes;
                break;
        }
        return list;
    }

    @Override public void onMessage(Message msg, MsgContent msgContent) {
        handleMessage(msg, msgContent, false);
    }

    @Override public void onResume() {

    }

    /**
     * The entry whose modeNames text equals "STAGE" is never disabled. Any other mode is disabled
     * unless it is the selected one and active; with mode 0 selected and on, index 0 is enabled
     * and index 1 is disabled.
     */
    @Override
    public boolean isModeDisabled(int index) {
        return !modeNames[index].equals("STAGE") && (!active || index != selectedMode);
    }
}
