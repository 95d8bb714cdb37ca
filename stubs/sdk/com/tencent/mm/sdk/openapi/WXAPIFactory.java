// Stand-in for the WeChat SDK's API factory: its IWXAPI turns an answer intent's extras into a response for onResp.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WXAPIFactory {
	/**
	 * Ignores appId and checkSignature; WeChat's SDK verifies WeChat's signature when
	 * checkSignature is true.
	 */
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(EXTRA_COMMAND_TYPE)) {
					return false;
				}
				int type = intent.getIntExtra(EXTRA_COMMAND_TYPE, 0);
				BaseResp resp;
				if (type == BaseResp.COMMAND_SENDAUTH) {
					SendAuth.Resp authResp = new SendAuth.Resp();
					authResp.code = intent.getStringExtra(EXTRA_AUTH_CODE);
					resp = authResp;
				} else {
					resp = new BaseResp(type);
				}
				resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
