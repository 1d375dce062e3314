/*
 * Request and response wrapper for the "LinkCenter.Status" command. It sends and receives a list
 * of colour-light statuses under the "ColorLight.Control" key. The CmdRequest hooks supply the
 * command name, data name and payload, and setJSONStr passes them with the session ID to
 * JsonRequestBuilder.
 */
package com.smarthome.module.linkcenter.module.lightbelt.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.smarthome.base.CmdRequest;
import com.smarthome.util.JsonRequestBuilder;

import java.util.List;

public class LightBeltStatusList extends CmdRequest {

	private List<LightBeltStatus> mLightBeltStatusList;

	public LightBeltStatusList(){
		super();
	}

	public LightBeltStatusList(String sessionID){
		super(sessionID);
	}

	@JSONField(name = "ColorLight.Control")
	public List<LightBeltStatus> getLightBeltStatusList() {
		return mLightBeltStatusList;
	}

	@JSONField(name = "ColorLight.Control")
	public void setLightBeltStatusList(
			List<LightBeltStatus> lightBeltStatusList) {
		mLightBeltStatusList = lightBeltStatusList;
	}

	/**
	 * Returns null, rather than throwing, when no list has been set or the position falls outside
	 * 0 to size-1.
	 */
	@JSONField(serialize = false)
	public LightBeltStatus get(int position) {
		if (mLightBeltStatusList == null
				|| position > (mLightBeltStatusList.size() - 1)
				|| position < 0) {
			return null;
		}
		return mLightBeltStatusList.get(position);
	}

	/**
	 * The serialize = false hooks keep these internal helpers out of the serialised body.
	 */
	@Override
	@JSONField(serialize = false)
	protected Object getExtraJsonObj() {
		return mLightBeltStatusList;
	}

	@Override
	@JSONField(serialize = false)
	protected String getDataName() {
		return "ColorLight.Control";
	}

	@Override
	@JSONField(serialize = false)
	protected String getCmdName() {
		return "LinkCenter.Status";
	}

	/**
	 * isArray returning true marks the payload as a list rather than a single object.
	 */
	@Override
	@JSONField(serialize = false)
	public boolean isArray() {
		return true;
	}

	@Override
	protected String setJSONStr() {
		return JsonRequestBuilder.buildJsonFromSourceKey(getSessionID(),
				getCmdName(), getDataName(), this);
	}
}
