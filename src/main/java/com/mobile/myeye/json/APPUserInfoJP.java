package com.mobile.myeye.json;

/**
 * The logged-in account's info as answered by SysGetUerInfo (MsgContent.str):
 * {"email": ..., "mobilePhone": ...}. An empty value means not bound.
 */
public class APPUserInfoJP extends BaseJson {
	private String email;
	private String mobilePhone;

	@Override
	public boolean onParse(String src) {
		if (!super.onParse(src)) {
			return false;
		}
		email = jsonObj.optString("email", null);
		mobilePhone = jsonObj.optString("mobilePhone", null);
		return true;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}
}
