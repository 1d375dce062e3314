/*
 * Lets the user pick one of twelve preset light themes and sends it to the bulb as a
 * "PowerSocket.Bulb" command. themeColors holds each theme's luma, red, green and blue, and
 * themeList holds the icon and label for the same index. selectTheme has setSendObject fill the
 * shared themeCmd with the theme's colors and an enable value of 2, or 0 when the selected theme
 * is picked again, then queues and sends it. onSetResult reads that value back to show the item on
 * or off. queryThemes reads the current state, and onGetResult maps the reply's colors back to a
 * theme through findThemeIndex.
 */
package com.smarthome.module.scenelamp.control.presenter;

import android.os.Message;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.myeye.base.ModeBase;
import com.smarthome.base.BaseDeviceFragment;
import com.smarthome.base.RequestParams;
import com.smarthome.module.scenelamp.control.ui.LampSettingThemesFragment;
import com.smarthome.module.scenelamp.entity.SceneLampCmd;
import com.smarthome.module.scenelamp.entity.SceneLampControl;
import com.xm.xmsmarthome.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThemesPresenter extends BaseDeviceFragment<LampSettingThemesFragment> {

    /**
     * Null until loadThemeList runs. selectTheme reads its size, so the list must be loaded first.
     */
    public List<Map<String, Object>> themeList;
    /**
     * Static, so every instance shares it, and each view constructor rewrites it through
     * initThemeColors. Each row is luma, red, green, blue.
     */
    public static int[][] themeColors = new int[12][4];
    /**
     * Holds the command being sent and the last parsed reply. Only the view constructor creates
     * it.
     */
    SceneLampCmd<SceneLampControl> themeCmd;
    /**
     * Index of the selected theme, or -1 for none.
     */
    int position = -1;

    public ThemesPresenter() {

    }

    public ThemesPresenter(LampSettingThemesFragment view) {
        themeCmd = new SceneLampCmd<>();
        themeCmd.setControlObj(new SceneLampControl());
        fragment = view;
        initThemeColors();
    }

    public SceneLampControl getControlObj() {
        // Returns null when the no-arg constructor was used.
        return themeCmd == null ? null : themeCmd.getControlObj();
    }

    public void queryThemes() {
        // An empty command under msgID 0, sent at once by sendFirstRequest.
        SceneLampCmd sendObj = new SceneLampCmd();
        RequestParams params = new RequestParams("PowerSocket.Bulb", sendObj);
        params.requestType = 0;
        params.timeoutMs = 10_000;
        setRequest(0, params);
        sendFirstRequest();
    }

    public void sendThemeCmd(int msgID) {
        // Queues themeCmd under msgID without sending it.
        RequestParams params = new RequestParams("PowerSocket.Bulb", themeCmd);
        params.requestType = 0;
        params.timeoutMs = 10_000;
        setRequest(msgID, params);
    }

    /**
     * Positions outside themeList are ignored.
     */
    public void selectTheme(int msgID, int position) {
        if (position >= 0 && position < themeList.size()) {
            setSendObject(position);
            // The command is queued only when nothing is queued under msgID yet.
            if (!contains(msgID)) {
                sendThemeCmd(msgID);
            }
            if (sendSetConfigBytes(msgID)) {
                showProgress();
            }
        }
    }

    public boolean isSelected() {
        return position != -1;
    }

    public int getSelected() {
        return position;
    }

    /**
     * Clears the selection and sets enable to 0 locally; no request is sent.
     */
    public void clearSelection() {
        position = -1;
        if (themeCmd != null) {
            SceneLampControl controlObj = themeCmd.getObj();
            if (controlObj != null) {
                controlObj.setEnable(0);
            }
        }
    }

    @Override
    public synchronized void onSetResult(int msgID, boolean success, String json, boolean isAll) {
        if (success) {
            SceneLampCmd<ModeBase> tempCmd = new SceneLampCmd<>(null, json);
            if (tempCmd.isCmdIsTrue()) {
                if (tempCmd.getRet() == 100) {
                    // The on flag comes from the enable value just sent, not from the json.
                    // Example: after re-picking the selected theme, enable is 0, so the item is
                    // shown off and position becomes -1.
                    boolean on = themeCmd.getObj().getEnable() == 2;
                    fragment.updateItemState(position, on, on);
                    if (!on) {
                        position = -1;
                    }
                }
            }
        }
        dismissLoading();
    }

    @Override
    public void onGetResult(int msgID, boolean success, String json, boolean isAll) {
        if (success) {
            // Parsed into the shared themeCmd. applyControl runs only when the command reports
            // cmdIsTrue with ret 100 and its control object reports cmdIsTrue.
            themeCmd.initByJson(json);
            if (themeCmd.isCmdIsTrue()) {
                if (themeCmd.getRet() == 100) {
                    SceneLampControl controlObj = themeCmd.getControlObj();
                    if (controlObj != null && controlObj.cmdIsTrue) {
                        applyControl(controlObj);
                    }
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

    @Override
    public void onResume() {

    }

    public void setSendObject(int position) {
        if (themeCmd.getObj() == null) {
            themeCmd.setObj(new SceneLampControl());
        }

        themeCmd.setCmdIsTrue(true);
        themeCmd.setSessionID("0x1234");
        themeCmd.setName("PowerSocket.Bulb");

        SceneLampControl scObj = themeCmd.getObj();
        // Picking the already selected theme sends enable 0, and any other theme sends 2. position
        // is updated before the device answers, and onSetResult resets it to -1 when the answer
        // confirms 0.
        if (this.position == position) {
            scObj.setEnable(0);
        } else {
            scObj.setEnable(2);
        }

        int[] colors;
        // An index outside themeColors falls back to luma 1 with red, green and blue all 255.
        if (position < 0 || position >= themeColors.length) {
            colors = new int[]{1, 255, 255, 255};
        } else {
            colors = themeColors[position];
        }

        // Example: with position -1, picking 3 sets enable 2, luma 50, red 255, green 108, blue 0.
        // Picking 3 again sends the same colors with enable 0.
        this.position = position;
        scObj.setLuma(colors[0]); // 亮度
        scObj.setRed(colors[1]); // 红色
        scObj.setGreen(colors[2]); // 绿色
        scObj.setBlue(colors[3]); // 蓝色
    }

    public void applyControl(SceneLampControl control) {
        // Any enable other than 2 clears the highlight with index -1, and the third argument is
        // false only for enable 0. For enable 2 the colors pick the theme; a combination that
        // matches no theme leaves position and the UI unchanged.
        if (control.getEnable() != 2) {
            fragment.updateItemState(-1, false, control.getEnable() == 0 ? false : true);
        } else {
            int index = findThemeIndex(control);
            if (index >= 0) {
                position = index;
                fragment.updateItemState(index, true, true);
            }
        }
    }

    /**
     * Returns the first theme whose four values all equal the control's, or -1. Example: luma 50,
     * red 255, green 0, blue 0 fails row 0 at luma and row 3 at green, and returns 8.
     */
    public int findThemeIndex(SceneLampControl control) {
        int[] selectColor = new int[]{control.getLuma(), control.getRed(), control.getGreen(), control.getBlue()};
        for (int i = 0; i < themeColors.length; i++) {
            for (int j = 0; j < themeColors[i].length; j++) {
                if (themeColors[i][j] != selectColor[j]) {
                    break;
                }
                // Reaching the last column means every earlier column matched, which relies on
                // rows of exactly four values.
                if (j == 3) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * The list object is kept and refilled. Entry i pairs with themeColors row i, so the order
     * here must stay in step with initThemeColors.
     */
    public void loadThemeList() {
        if (themeList == null) {
            themeList = new ArrayList<Map<String, Object>>();
        }
        themeList.clear();
        Map<String, Object> itemMap = new HashMap<>();
        itemMap.put("img", R.drawable.fragment_lamp_themes_read);
        itemMap.put("mode", FunSDK.TS("Reading mode"));
        themeList.add(itemMap);

        itemMap = new HashMap<String, Object>();
        itemMap.put("img", R.drawable.fragment_lamp_themes_soothing);
        itemMap.put("mode", FunSDK.TS("Soothing mode"));
        themeList.add(itemMap);

        itemMap = new HashMap<String, Object>();
        itemMap.put("img", R.drawable.fragment_lamp_themes_sleep);
        itemMap.put("mode", FunSDK.TS("Sleep mode"));
        themeList.add(itemMap);

        itemMap = new HashMap<String, Object>();
        itemMap.put("img", R.drawable.fragment_lamp_themes_dusk);
        itemMap.put("mode", FunSDK.TS("Twilight mode"));
        themeList.add(itemMap);

        itemMap = new HashMap<String, Object>();
        itemMap.put("img", R.drawable.fragment_lamp_themes_dream);
        itemMap.put("mode", FunSDK.TS("Dream mode"));
        themeList.add(itemMap);

        itemMap = new HashMap<String, Object>();
        itemMap.put("img", R.drawable.fragment_lamp_themes_nature);
        itemMap.put("mode", FunSDK.TS("Natural mode"));
        themeList.add(itemMap);

        itemMap = new HashMap<String, Object>();
        itemMap.put("img", R.drawable.fragment_lamp_themes_sea);
        itemMap.put("mode", FunSDK.TS("Ocean mode"));
        themeList.add(itemMap);

        itemMap = new HashMap<String, Object>();
        itemMap.put("img", R.drawable.fragment_lamp_themes_charm);
        itemMap.put("mode", FunSDK.TS("Charm mode"));
        themeList.add(itemMap);

        itemMap = new HashMap<String, Object>();
        itemMap.put("img", R.drawable.fragment_lamp_themes_passion);
        itemMap.put("mode", FunSDK.TS("Passion mode"));
        themeList.add(itemMap);

        itemMap = new HashMap<String, Object>();
        itemMap.put("img", R.drawable.fragment_lamp_themes_warm);
        itemMap.put("mode", FunSDK.TS("Warm mode"));
        themeList.add(itemMap);

        itemMap = new HashMap<String, Object>();
        itemMap.put("img", R.drawable.fragment_lamp_themes_moon);
        itemMap.put("mode", FunSDK.TS("Moon mode"));
        themeList.add(itemMap);

        itemMap = new HashMap<String, Object>();
        itemMap.put("img", R.drawable.fragment_lamp_themes_camp);
        itemMap.put("mode", FunSDK.TS("Camp mode"));
        themeList.add(itemMap);
    }

    /**
     * Writes into the static array, so a new instance resets the values seen by every other
     * instance.
     */
    public void initThemeColors() {
        themeColors[0] = new int[]{80, 255, 255, 255};
        themeColors[1] = new int[]{50, 129, 255, 255};
        themeColors[2] = new int[]{8, 255, 157, 0};
        themeColors[3] = new int[]{50, 255, 108, 0};
        themeColors[4] = new int[]{50, 129, 0, 255};
        themeColors[5] = new int[]{50, 0, 255, 13};
        themeColors[6] = new int[]{50, 0, 129, 255};
        themeColors[7] = new int[]{46, 255, 0, 88};
        themeColors[8] = new int[]{50, 255, 0, 0};
        themeColors[9] = new int[]{40, 255, 64, 0};
        themeColors[10] = new int[]{60, 0, 255, 255};
        themeColors[11] = new int[]{40, 180, 255, 0};
    }
}
