/*
 * Mutable holder for the logged-in user's id, names, password and mobile, with a getter and setter
 * per field.
 */
package com.michael.wheel.protocol;

/**
 * 登录用户信息
 */
public class LoginInfo {
	/**
	 * When read or written with Gson, these field names, capitals and underscore included, are the
	 * JSON keys.
	 */
	private String UserID;
	private String UserName;
	private String Nick_name;
	private String Password;
	private String Mobile;

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getNick_name() {
		return Nick_name;
	}

	public void setNick_name(String nick_name) {
		Nick_name = nick_name;
	}

	public String getPassword() {
		return Password;
	}

	public void setPassword(String password) {
		Password = password;
	}

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

}
