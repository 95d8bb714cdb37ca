// Stand-in for the Umeng share SDK's WeChat handler: registers like any handler (friends or moments makes no difference to the share sheet, so setToCircle is not kept).
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {
	public UMWXHandler(Context context, String appId) {
		super(5704);
	}

	public void setToCircle(boolean toCircle) {
	}
}
