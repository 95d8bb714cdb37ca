// Stand-in for the Umeng share SDK's WeChat handler (friends, or moments after setToCircle(true)).
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {
	private boolean toCircle;

	public UMWXHandler(Context context, String appId) {
		super(5704);
	}

	public void setToCircle(boolean toCircle) {
		this.toCircle = toCircle;
	}
}
