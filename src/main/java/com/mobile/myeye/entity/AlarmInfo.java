/*
 * Gets its fields in one of two ways: by hand through onParse, which reads the parsed object held
 * by BaseJson, or by fastjson through the annotated getters and setters that map each field to its
 * record key. sn and linkCenterExt are skipped by fastjson in both directions, so after either
 * path the caller sets sn itself.
 */
package com.mobile.myeye.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.message.entity.LinkCenterExt;
import com.mobile.myeye.json.BaseJson;

import org.json.JSONObject;

/**
 * One alarm record of the alarm search:
 * {"ID": ..., "picSize": ..., "AlarmInfo": {"Event", "StartTime", "Status", "ExtInfo", "Pic"}}.
 * onParse reads a whole record; inside AlarmInfoMain the "AlarmInfo" object alone is parsed into
 * this class. sn is not in the record, the caller sets it.
 */
public class AlarmInfo extends BaseJson {
	private String id;
	private long picSize;
	private String sn;
	private String event;
	private String startTime;
	private String status;
	private String extInfo;
	private String pic;
	private LinkCenterExt linkCenterExt;

	public AlarmInfo() {
	}

	/**
	 * The LinkCenter fields of an ExtInfo text; null when it is no such JSON object.
	 */
	public static LinkCenterExt parseJson(String extInfo) {
		// ExtInfo that does not begin with "{" after trimming is not parsed, so plain text, empty
		// text or null gives null without an exception.
		if (extInfo == null || !extInfo.trim().startsWith("{")) {
			return null;
		}
		try {
			return JSON.parseObject(extInfo, LinkCenterExt.class);
		} catch (RuntimeException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public boolean onParse(String src) {
		// Returns false when the base parse fails, since the reads below depend on jsonObj.
		if (!super.onParse(src)) {
			return false;
		}
		// A missing ID gives null rather than an empty string, and a missing picSize gives 0.
		id = jsonObj.optString("ID", null);
		picSize = jsonObj.optLong("picSize");
		JSONObject info = jsonObj.optJSONObject("AlarmInfo");
		// Without the nested AlarmInfo object the result is false, but id and picSize have already
		// been overwritten by then.
		if (info == null) {
			return false;
		}
		event = info.optString("Event", null);
		startTime = info.optString("StartTime", null);
		status = info.optString("Status", null);
		extInfo = info.optString("ExtInfo", null);
		pic = info.optString("Pic", null);
		// linkCenterExt is derived only here. setExtInfo does not derive it, so a record filled by
		// fastjson keeps it null unless setLinkCenterExt is called.
		linkCenterExt = parseJson(extInfo);
		return true;
	}

	@JSONField(name = "ID")
	public String getId() {
		return id;
	}

	@JSONField(name = "ID")
	public void setId(String id) {
		this.id = id;
	}

	@JSONField(name = "picSize")
	public long getPicSize() {
		return picSize;
	}

	@JSONField(name = "picSize")
	public void setPicSize(long picSize) {
		this.picSize = picSize;
	}

	@JSONField(serialize = false)
	public String getSn() {
		return sn;
	}

	@JSONField(deserialize = false)
	public void setSn(String sn) {
		this.sn = sn;
	}

	@JSONField(name = "Event")
	public String getEvent() {
		return event;
	}

	@JSONField(name = "Event")
	public void setEvent(String event) {
		this.event = event;
	}

	@JSONField(name = "StartTime")
	public String getStartTime() {
		return startTime;
	}

	@JSONField(name = "StartTime")
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	@JSONField(name = "Status")
	public String getStatus() {
		return status;
	}

	@JSONField(name = "Status")
	public void setStatus(String status) {
		this.status = status;
	}

	@JSONField(name = "ExtInfo")
	public String getExtInfo() {
		return extInfo;
	}

	@JSONField(name = "ExtInfo")
	public void setExtInfo(String extInfo) {
		this.extInfo = extInfo;
	}

	@JSONField(name = "Pic")
	public String getPic() {
		return pic;
	}

	@JSONField(name = "Pic")
	public void setPic(String pic) {
		this.pic = pic;
	}

	@JSONField(serialize = false)
	public LinkCenterExt getLinkCenterExt() {
		return linkCenterExt;
	}

	@JSONField(deserialize = false)
	public void setLinkCenterExt(LinkCenterExt linkCenterExt) {
		this.linkCenterExt = linkCenterExt;
	}
}
