// Stand-in for the Umeng share SDK's single-sign-on handler base: sign-in is not rebuilt, a handler only registers under its request code.
package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.controller.SocializeConfig;

public abstract class UMSsoHandler {
	private final int requestCode;

	protected UMSsoHandler(int requestCode) {
		this.requestCode = requestCode;
	}

	public int getRequestCode() {
		return requestCode;
	}

	public void addToSocialSDK() {
		SocializeConfig.getSocializeConfig().setSsoHandler(this);
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
