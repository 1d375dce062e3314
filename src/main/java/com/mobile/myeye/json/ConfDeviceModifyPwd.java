/*
 * Holds the ModifyPassword fields for fastjson; each getter's JSONField annotation sets the JSON
 * key, so the keys are UserName, SessionID, PassWord, NewPassWord and EncryptType whatever the
 * getters are called.
 */
package com.mobile.myeye.json;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The "ModifyPassword" request: the device user's old and new password, both encrypted as
 * EncryptType says.
 */
public class ConfDeviceModifyPwd {
	private String UserName;
	private String SessionID;
	/**
	 * The setters store exactly what they get, so the caller must pass both passwords already in
	 * the form EncryptType names.
	 */
	private String PassWord;
	private String NewPassWord;
	private String EncryptType;

	@JSONField(name = "UserName")
	public String get_UserName() {
		return UserName;
	}

	public void set_UserName(String userName) {
		this.UserName = userName;
	}

	@JSONField(name = "SessionID")
	public String get_SessionID() {
		return SessionID;
	}

	public void set_SessionID(String sessionID) {
		this.SessionID = sessionID;
	}

	@JSONField(name = "PassWord")
	public String get_PassWord() {
		return PassWord;
	}

	public void set_PassWord(String passWord) {
		this.PassWord = passWord;
	}

	@JSONField(name = "NewPassWord")
	public String get_NewPassWord() {
		return NewPassWord;
	}

	public void set_NewPassWord(String newPassWord) {
		this.NewPassWord = newPassWord;
	}

	@JSONField(name = "EncryptType")
	public String get_EncryptType() {
		return EncryptType;
	}

	public void set_EncryptType(String encryptType) {
		this.EncryptType = encryptType;
	}
}
