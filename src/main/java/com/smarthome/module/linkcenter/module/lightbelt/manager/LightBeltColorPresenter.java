/*
 * Drives the light belt's colour page by turning its control and refresh calls into
 * LinkCenter.Status requests and feeding the replies back. sendControl stores a request under its
 * message id through setRequest. Id 0 is a status query (cmdId 1042) for the link centre's serial
 * number, and id 1 is a control command (cmdId 1040) carrying one bean. Query replies are unpacked
 * by the shared HandleConfigData, scaled to 0..255 and passed to the listener, while a successful
 * control reply closes the page's settings tabs.
 */
package com.smarthome.module.linkcenter.module.lightbelt.manager;

import android.os.Message;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lib.MsgContent;
import com.mobile.myeye.listener.ModeListener;
import com.mobile.myeye.entity.HandleConfigData;
import com.smarthome.util.PercentConverter;
import com.smarthome.base.RequestParams;
import com.smarthome.module.linkcenter.state.LinkCenterState;
import com.smarthome.module.linkcenter.message.ModifyResultDialog;
import com.smarthome.module.linkcenter.module.lightbelt.entity.ColorLightControlBean;
import com.smarthome.module.linkcenter.module.lightbelt.entity.LightBeltControlBean;
import com.smarthome.module.scenelamp.LightColorFragment;
import com.smarthome.module.scenelamp.control.presenter.LightColorPresenter;
import com.smarthome.module.scenelamp.entity.SceneLampControl;

import java.util.ArrayList;
import java.util.List;

public class LightBeltColorPresenter extends LightColorPresenter {
	/**
	 * Reused list sent as "ColorLight.Control"; it is cleared before each command so it holds
	 * exactly one bean.
	 */
	private List<LightBeltControlBean> lightBeans = new ArrayList<LightBeltControlBean>();
	private HandleConfigData response;
	/**
	 * Used only when showing the result dialog; the query itself takes the serial number from
	 * LinkCenterState.
	 */
	private String sn;
	private ModeListener listener;
	
	public LightBeltColorPresenter(LightColorFragment f, String sn) {
		fragment = f;
		this.sn = sn;
		response = new HandleConfigData();
	}

	@Override
	public void sendControl(int msgId, String sn, SceneLampControl control) {
		// Any msgId other than 0 or 1 stores no request.
		if (msgId == 0) {
			JSONObject updFullCfg = new JSONObject();
			JSONArray subSnList = new JSONArray();
			subSnList.add(LinkCenterState.getInstance().getSn());
			updFullCfg.put("Name", "LinkCenter.Status");
			updFullCfg.put("SessionID", "0x1234");
			updFullCfg.put("LinkCenter.SubSN", subSnList);

			RequestParams params = new RequestParams("LinkCenter.Status", updFullCfg.toJSONString());
			params.requestType = 1;
			params.cmdId = 1042;
			params.timeoutMs = 5000;
			setRequest(msgId, params);
		} else if (msgId == 1) {
			JSONObject updHandleCfg = new JSONObject();
			LightBeltControlBean bean = new LightBeltControlBean();
			bean.Active = ((ColorLightControlBean) control).Active;
			// Each cast assumes control is a ColorLightControlBean; its 0..255 channels are
			// converted by PercentConverter.get255To100 before sending, while Active and Luma are
			// copied unchanged.
			bean.Green = PercentConverter.get255To100(((ColorLightControlBean) control).Green);
			bean.Blue = PercentConverter.get255To100(((ColorLightControlBean) control).Blue);
			bean.Red = PercentConverter.get255To100(((ColorLightControlBean) control).Red);
			bean.Luma = ((ColorLightControlBean) control).Luma;
			lightBeans.clear();
			lightBeans.add(bean);
			updHandleCfg.put("Name", "LinkCenter.Status");
			updHandleCfg.put("SessionID", "0x1234");
			updHandleCfg.put("ColorLight.Control", lightBeans);

			RequestParams params = new RequestParams("LinkCenter.Status", updHandleCfg.toJSONString());
			params.requestType = 1;
			params.cmdId = 1040;
			params.timeoutMs = 5000;
			setRequest(msgId, params);
		}
	}

	@Override
	public void refresh() {
		// Sends the queued LinkCenter.Status query.
		sendFirstRequest();
	}

	@Override
	public void onSetResult(int msgId, boolean success, String json, boolean end) {
		// A Ret of 100 in the parsed reply marks success; loading is dismissed whatever the
		// outcome.
		if (success && fragment != null) {
			response.getDataObj(json, "ColorLight.Control", ColorLightControlBean.class);
			if (response.get_Ret() == 100) {
				fragment.closeSettingsTabs();
			}
		}
		dismissLoading();
	}
	
	@Override
	public void onGetResult(int msgId, boolean success, String json, boolean end) {
		if (success) {
			response.getDataObj(json, "ColorLight.Control", ColorLightControlBean.class);
			if (response.get_Obj() != null) {
				List<ColorLightControlBean> handlers = (List<ColorLightControlBean>) response.get_Obj();
				// Replies with a Ret other than 100, an empty list, or no listener set are dropped
				// without notice.
				if (response.get_Ret() == 100 && handlers.size() > 0 && listener != null) {
					// The device's colour channels are 0..99, the page's 0..255.
					ColorLightControlBean bean = handlers.get(0);
					bean.channelsTo255();
					listener.onUpdate(3, msgId, bean);
				}
			}
		}
		// Loading stays up until the last part of the reply, flagged by end.
		if (end) {
			dismissLoading();
		}
	}
	
	@Override
	public void onMessage(Message msg, MsgContent msgContent) {
		dismissLoading();
		ModifyResultDialog.showResult(fragment.getActivity(), msg, msgContent, true, sn);
	}

	@Override
	public void onResume() {

	}
	
	@Override
	public void setListener(ModeListener listener) {
		this.listener = listener;
	}
}
