/*
 * Handles WeChat SDK callbacks. onCreate builds the API object with the app id and hands it the
 * launching intent, with this activity as the handler, which leads to onResp. onResp turns the
 * response error code into a result label and logs it under the login or share heading chosen by
 * the response type. It then finishes the activity.
 */
package com.prineza.jlr.app.wxapi;

import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity implements
		IWXAPIEventHandler {
	private IWXAPI api;
	private String WxAppId = "YOUR_WX_APP_ID";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, WxAppId, false);
		// Must run after api is created: handleIntent reads the intent and calls back onReq or
		// onResp on this handler.
		api.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq arg0) {

	}

	@Override
	public void onResp(BaseResp resp) {
		String result = null;

		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = "ERR_AUTH_DENIED";
			break;
		// A login passes its code to getRequest and leaves result null, so the login
		// log line below prints null.
		case BaseResp.ErrCode.ERR_OK:
			if (resp.getType() == 1) {// 登录
				// The cast relies on type 1 being an auth response; share responses (type 2) only
				// set a label.
				SendAuth.Resp newResp = ((SendAuth.Resp) resp);
				String code = newResp.code.toString();
				getRequest(code);// 调用请求
			} else if (resp.getType() == 2) {// 分享
				result = "成功";
			}
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = "取消";
			break;
		default:
			result = "errcode_unknown";
			break;
		}

		// Types other than 1 and 2 are not logged, but finish below still runs for them.
		if (resp.getType() == 1) {
			Log.e("TAG", "微信登录" + "-------------" + result);
		} else if (resp.getType() == 2) {
			Log.e("TAG", "微信分享" + "-------------" + result);
		}
		// Each response closes the activity, whatever its error code.
		finish();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void getRequest(String code) {

	}

}
