// Stand-in for the WeChat SDK's API object; the extras below are what WeChat's answer intent carries here.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {
	String EXTRA_COMMAND_TYPE = "_wxapi_command_type";
	String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
	String EXTRA_AUTH_CODE = "_wxapi_sendauth_resp_token";

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
