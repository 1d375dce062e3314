package com.mobile.myeye.json;

/**
 * The logged-in account's info as answered by SysGetUerInfo (MsgContent.str):
 * {"userName": ..., "email": ..., "mobilePhone": ...}. An empty value means not bound.
 */
public class APPUserInfoJP extends BaseJson {
	private String userName;
	private String email;
	private String mobilePhone;

	@Override
	public boolean onParse(String src) {
		if (!super.onParse(src)) {
			return false;
		}
		userName = jsonObj.optString("userName", null);
		email = jsonObj.optString("email", null);
		mobilePhone = jsonObj.optString("mobilePhone", null);
		return true;
	}

	public String getUserName() {
		return userName;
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

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}
}
