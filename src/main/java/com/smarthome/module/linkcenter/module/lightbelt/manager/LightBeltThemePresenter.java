/*
 * Runs the light belt's theme list: it queries the belt's state, sends a chosen theme as a
 * single-bean LinkCenter.Status command (cmdId 1040) and marks list items from the replies.
 * position holds the selected theme, or -1 for none. Tapping the same theme again flips toggled,
 * which switches the sent Active between 0 and 4. selectTheme must fill the bean through
 * setSendObject before sendThemeCmd serialises it, and a query reply moves position to the theme
 * whose colours match.
 */
package com.smarthome.module.linkcenter.module.lightbelt.manager;

import android.os.Message;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lib.MsgContent;
import com.mobile.myeye.entity.HandleConfigData;
import com.mobile.myeye.utils.StringUtils;
import com.smarthome.base.RequestParams;
import com.smarthome.module.linkcenter.state.LinkCenterState;
import com.smarthome.module.linkcenter.module.lightbelt.entity.ColorLightControlBean;
import com.smarthome.module.linkcenter.module.lightbelt.entity.LightBeltControlBean;
import com.smarthome.module.scenelamp.control.presenter.ThemesPresenter;
import com.smarthome.module.scenelamp.control.ui.LampSettingThemesFragment;
import com.smarthome.util.PercentConverter;

import java.util.ArrayList;
import java.util.List;

public class LightBeltThemePresenter extends ThemesPresenter {
	/**
	 * Holds the single bean the next sendThemeCmd serialises; setSendObject replaces its content.
	 */
	private List<LightBeltControlBean> beans = new ArrayList<LightBeltControlBean>();
	private HandleConfigData response;

	private int position = -1;
	/**
	 * True while a repeat tap has switched the selected theme to Active 0.
	 */
	private boolean toggled = false;
	/**
	 * Set by a repeat tap so that selectTheme rebuilds the request under that key; cleared once
	 * the request is rebuilt.
	 */
	private boolean forceSend;
	
	public LightBeltThemePresenter(LampSettingThemesFragment f) {
		this.fragment = f;
		this.response = new HandleConfigData();
		initThemeColors();
		loadThemeList();
	}

	@Override
	public void queryThemes() {
		JSONObject updFullCfg = new JSONObject();
		JSONArray subSnList = new JSONArray();
		subSnList.add(LinkCenterState.getInstance().getSn());
		updFullCfg.put("Name", "LinkCenter.Status");
		updFullCfg.put("SessionID", "0x1234");
		updFullCfg.put("LinkCenter.SubSN", subSnList);

		RequestParams params = new RequestParams("LinkCenter.Status", updFullCfg.toJSONString());
		params.requestType = 1;
		params.timeoutMs = 10000;
		params.cmdId = 1042;
		setRequest(0, params);
		sendFirstRequest();
	}

	@Override
	public boolean isSelected() {
		return position != -1;
	}

	@Override
	public int getSelected() {
		return position;
	}

	@Override
	public void clearSelection() {
		position = -1;
		if (response == null) return;
	}

	@Override
	public void selectTheme(int msgId, int position) {
		if (position < 0 || position >= themeList.size()) return;

		// Each theme gets its own key: msgId 100 with position 2 gives 102.
		final int msgKey = msgId + position;

		setSendObject(position);

		// Tapping the selected theme again toggles it and must always be sent
		if (!contains(msgKey) || forceSend) {
			forceSend = false;
			// sendThemeCmd turns the bean into a JSON string when it stores the request, so a
			// request kept under a key repeats the bean from when it was built; a repeat tap must
			// rebuild it so the new Active is sent.
			sendThemeCmd(msgKey);
		}

		// Sends the request queued under this key, whether just queued or queued earlier, and
		// shows waiting once it is sent.
		if (sendSetConfig(msgKey)) {
			showProgress();
		}
	}

	@Override
	public void sendThemeCmd(int what) {
		String data = HandleConfigData.getSendJsonStr("0x1234", "LinkCenter.Status",
				"ColorLight.Control", beans);
		RequestParams params = new RequestParams("LinkCenter.Status", data);
		params.requestType = 1;
		params.timeoutMs = 10000;
		params.cmdId = 1040;
		setRequest(what, params);
	}

	/**
	 * A first tap on a theme sends Active 4; tapping it again alternates Active 0, 4, 0, and so on
	 * as toggled flips, and picking another theme resets toggled. Colour comes from
	 * themeColors[position] as {Luma, Red, Green, Blue}, or from the white fallback when position
	 * is outside that array.
	 */
	@Override
	public void setSendObject(int position) {
		final LightBeltControlBean handler = new LightBeltControlBean();
		if (this.position == position) {
			toggled = !toggled;
			if (toggled) {
				handler.Active = 0;
			} else {
				handler.Active = 4;
			}
			forceSend = true;
		} else {
			toggled = false;
			handler.Active = 4;
		}

		int[] colors;
		if (position < 0 || position >= themeColors.length) {
			colors = new int[] {1, 255, 255, 255}; // {LumaLevel, Red, Green, Blue}
		} else {
			colors = themeColors[position];
		}
		// Updated only after the comparison above, so the next call can recognise a repeat tap.
		this.position = position;
		handler.Luma = colors[0];
		// The belt's colour channels are 0..99, the themes' 0..255.
		handler.Red = PercentConverter.get255To100(colors[1]);
		handler.Green = PercentConverter.get255To100(colors[2]);
		handler.Blue = PercentConverter.get255To100(colors[3]);

		beans.clear();
		beans.add(handler);
	}

	@Override
	public synchronized void onSetResult(int what, boolean success, String json, boolean bEnd) {
		if (success) {
			response.getDataObj(json, "ColorLight.Control", ColorLightControlBean.class);
		}
		if (success && response.get_Ret() == 100) {
			// Both the parsed Ret and the raw JSON "Ret" must be 100 before the item is updated.
			if (parseRet(json) == 100) {
				// A sent Active of 4 passes true for both flags, and an Active of 0 passes false
				// for both.
				boolean canceled = beans.get(0).Active == 4;
				fragment.updateItemState(position, canceled, canceled);
			}
		}

		dismissLoading();
	}

	/**
	 * Returns the top-level "Ret" of json, or 0 for null or empty text or when the key is absent.
	 */
	private int parseRet(String json) {
		if (!StringUtils.isNullOrEmpty(json)) {
			JSONObject parser = JSONObject.parseObject(json);
			if (parser.containsKey("Ret")) {
				return parser.getInteger("Ret");
			}
		}
		return 0;
	}

	@Override
	public void onGetResult(int what, boolean success, String json, boolean bEnd) {
		if (success) {
			response.getDataObj(json, "ColorLight.Control", ColorLightControlBean.class);
			if (response.get_Ret() == 100 && response.get_Obj() != null) {
				// Only the first bean in the reply is used.
				ColorLightControlBean handler = ((List<ColorLightControlBean>) response.get_Obj()).get(0);
				if (handler != null) {
					// The belt's colour channels are 0..99, the themes' 0..255.
					handler.channelsTo255();
					applyBean(handler);
				}
			}
		}
		if (bEnd) {
			dismissLoading();
		}
	}

	/**
	 * An Active other than 4 updates the current item, with the last flag true unless Active is 0.
	 * An Active of 4 selects the theme that findThemeIndex matches and moves position to it, and a
	 * bean that matches no theme changes nothing.
	 */
	public void applyBean(ColorLightControlBean handler) {
		if (handler.getActive() != 4) {
			fragment.updateItemState(position, false, handler.getActive() != 0);
		} else {
			int idx = findThemeIndex(handler);
			if (idx >= 0) {
				position = idx;
				fragment.updateItemState(idx, true, true);
			}
		}
	}

	@Override
	public void onMessage(Message msg, MsgContent msgContent) {
		handleMessage(msg, msgContent, false);
	}

	@Override
	public void onResume() {

	}
}
