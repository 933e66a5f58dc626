/*
 * Keeps the logged-in user as one JSON string stored through SPUtils. saveUserInfo serializes a
 * UserInfo with Gson and getUserInfo parses it back. Each getter reads the stored record again and
 * falls back to GAPP.Empty when nobody is logged in. Logging out stores an empty string, which
 * getUserInfo treats as no user. A separate token is kept under its own key, apart from the user
 * record.
 */
package com.easy.course.common;

import android.text.TextUtils;

import com.easy.course.GAPP;
import com.easy.course.entity.UserInfo;
import com.easy.course.utils.SPUtils;
import com.google.gson.Gson;

public class LoginManager {

	public final String LOGIN_USER_INFO = "LOGIN_USER_INFO";

	public final String QI_NIU_TOKEN = "QI_NIU_TOKEN";

	private static LoginManager loginManager;

	/**
	 * Creates the single instance on the first call. The check is repeated under the class lock so
	 * a thread that waited there does not create a second one.
	 */
	public static LoginManager getInstance() {
		if (loginManager == null) {
			synchronized (LoginManager.class) {
				if (loginManager == null) {
					loginManager = new LoginManager();
				}
			}
		}
		return loginManager;
	}

	public void setMobile(String mobile) {
		// Does nothing when nobody is logged in; otherwise the whole record is saved again with
		// the new mobile.
		UserInfo userInfo = getUserInfo();
		if (userInfo != null) {
			userInfo.setMobile(mobile);
			saveUserInfo(userInfo);
		}
	}

	public String getMobile() {
		UserInfo userInfo = getUserInfo();
		if (userInfo != null) {
			return userInfo.getMobile();
		}
		return GAPP.Empty;
	}

	public String getToken() {
		UserInfo userInfo = getUserInfo();
		if (userInfo != null) {
			return userInfo.getToken();
		}
		return GAPP.Empty;
	}

	public String getUserID() {
		UserInfo userInfo = getUserInfo();
		if (userInfo != null) {
			return userInfo.getUid();
		}
		return GAPP.Empty;
	}

	public String getH5Host() {
		UserInfo userInfo = getUserInfo();
		if (userInfo != null) {
			return userInfo.getH5Host();
		}
		return GAPP.Empty;
	}

	public String getForkH5Host() {
		UserInfo userInfo = getUserInfo();
		if (userInfo != null) {
			// Appends /resList.json to the stored host. With no user the result is the plain empty
			// value, without the suffix.
			return userInfo.getForkH5Host()+"/resList.json";
		}
		return GAPP.Empty;
	}

	public void setQiNiuToKen(String qiNiuToKen){
		SPUtils.put(GAPP.instance().getApplicationContext(), QI_NIU_TOKEN, qiNiuToKen);

	}
	public String getQiNiuToKen(){
		return (String) SPUtils.get(GAPP.instance().getApplicationContext(), QI_NIU_TOKEN, GAPP.Empty);
	}
	public boolean isLogin() {
		return getUserInfo() != null ? true : false;
	}

	/**
	 * 登出
	 */
	public void clearLogin() {
		saveUserInfo(null);
	}

	/**
	 * 保存登录信息到本地
	 */
	public void saveUserInfo(UserInfo userInfo) {
		String object = GAPP.Empty;
		if (userInfo != null) {
			object = new Gson().toJson(userInfo);
		}
		SPUtils.put(GAPP.instance().getApplicationContext(), LOGIN_USER_INFO, object);
	}

	/**
	 * 从本地读取登录用户信息
	 */
	public UserInfo getUserInfo() {

		String s = (String) SPUtils.get(GAPP.instance().getApplicationContext(), LOGIN_USER_INFO, GAPP.Empty);
		// An empty or missing value means logged out; any non-empty string is parsed as a
		// UserInfo.
		return TextUtils.isEmpty(s) ? null : new Gson().fromJson(s, UserInfo.class);
	}

}
