/*
 * Parses a reply whose "result" is an array. After Http_error passes, it copies usertype, mobile,
 * yzm and newpsw from the array's first element onto the model.
 */
package com.prineza.jlr.util;

import org.json.JSONException;
import org.json.JSONObject;

public class UserResetPsw extends Base {
	/**
	 * 找回密码
	 */
	private static final long serialVersionUID = 8814894659044378941L;
	public static final String USERTYPE = "usertype";
	public static final String MOBILE = "mobile";
	public static final String NEWPSW = "newpsw";
	public static final String YZM = "yzm";

	/**
	 * 手机号
	 */
	private String mobile;
	/**
	 * 新密码
	 */
	private String newpsw;
	/**
	 * 用户角色
	 */
	private String usertype;
	
	/**
	 * 验证码
	 */
	private String yzm;
	
	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getNewpsw() {
		return newpsw;
	}

	public void setNewpsw(String newpsw) {
		this.newpsw = newpsw;
	}
	public String getUsertype() {
		return usertype;
	}

	public void setUsertype(String usertype) {
		this.usertype = usertype;
	}

	public String getYzm() {
		return yzm;
	}

	public void setYzm(String yzm) {
		this.yzm = yzm;
	}

	public static UserResetPsw parse(String response)
			throws JSONException {
		UserResetPsw info = new UserResetPsw();
		info = (UserResetPsw) Http_error(info, response);
		if (info.isSuccess()) {
			// Only element 0 is read. An empty array makes opt(0) return null, and the next
			// getString call then throws NullPointerException. A "result" that is not an array
			// makes getJSONArray throw JSONException.
			JSONObject jsonObject = (JSONObject) new JSONObject(response).getJSONArray(RESULT).opt(0);
			// All four keys must be present, because getString throws JSONException for a missing
			// key and parse then returns nothing.
			info.setUsertype(jsonObject.getString(USERTYPE));
			info.setMobile(jsonObject.getString(MOBILE));
			info.setYzm(jsonObject.getString(YZM));
			info.setNewpsw(jsonObject.getString(NEWPSW));
		}
		return info;
	}

}
