/*
 * Builds a link-center request under the command name "LinkCenter.Status" and holds the returned
 * status list under the key "PowerSocket.Status". setJSONStr hands the session ID, command name,
 * that key and this object to JsonRequestBuilder, while getExtraJsonObj supplies the sub-device
 * serial mSubSN wrapped in a one-element array.
 */
package com.smarthome.module.linkcenter.module.linksocket.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.smarthome.util.JsonRequestBuilder;
import com.smarthome.module.linkcenter.base.LinkCenterCmdRequest;

import java.util.List;

public class LinkSocketStatusList extends LinkCenterCmdRequest {
	
	private List<LinkSocketStatus> mLinkSocketStatusList;
	public LinkSocketStatusList(String sn) {
		super(sn);
	}
	public LinkSocketStatusList(){}
	
	@Override
	protected Object getExtraJsonObj() {
		return new String[] {mSubSN};
	}
	
	@JSONField(name = LinkSocketStatus.OBJ_KEY)
	public List<LinkSocketStatus> getLinkSocketStatusList() {
		return mLinkSocketStatusList;
	}

	@JSONField(name = LinkSocketStatus.OBJ_KEY)
	public void setLinkSocketStatusList(List<LinkSocketStatus> LinkSocketStatusList) {
		this.mLinkSocketStatusList = LinkSocketStatusList;
	}
	@JSONField(serialize = false)
	public LinkSocketStatus get(int index) {
		// Returns null instead of throwing when the list is missing or the index is past the end:
		// for a list of 2, index 1 returns the second entry and index 2 gives null. A negative
		// index is passed to List.get unchanged.
		return (mLinkSocketStatusList!=null&&index<=mLinkSocketStatusList.size()-1)?mLinkSocketStatusList.get(index):null;
	}
	@Override
	@JSONField(serialize = false)
	public boolean isArray() {
		return true;
	}
	@Override
	@JSONField(serialize = false)
	protected String getCmdName() {
		return LinkSocketStatus.NAME;
	}
	@Override
	protected String getDataName() {
		return LinkSocketStatus.OBJ_KEY;
	}
	@Override
	protected String setJSONStr() {
		return JsonRequestBuilder.buildJsonFromSourceKey(getSessionID(), getCmdName(), LinkSocketStatus.OBJ_KEY, this);
	}
}
