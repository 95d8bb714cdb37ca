package com.prineza.jlr.app.wxapi;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** WeChat's answer screen: every answer (login, share, denied, cancelled) ends it. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

	@Test
	public void loginAnswerEndsScreen() {
		assertTrue(answer(BaseResp.COMMAND_SENDAUTH, BaseResp.ErrCode.ERR_OK).isFinishing());
	}

	@Test
	public void shareDeniedAndCancelledAnswersEndScreen() {
		assertTrue(answer(BaseResp.COMMAND_SENDMESSAGE_TO_WX, BaseResp.ErrCode.ERR_OK).isFinishing());
		assertTrue(answer(BaseResp.COMMAND_SENDAUTH, BaseResp.ErrCode.ERR_AUTH_DENIED).isFinishing());
		assertTrue(answer(BaseResp.COMMAND_SENDMESSAGE_TO_WX, BaseResp.ErrCode.ERR_USER_CANCEL).isFinishing());
		assertTrue(answer(BaseResp.COMMAND_SENDAUTH, -1).isFinishing());
	}

	private static WXEntryActivity answer(int type, int errCode) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
				.putExtra(IWXAPI.EXTRA_COMMAND_TYPE, type).putExtra(IWXAPI.EXTRA_ERR_CODE, errCode)
				.putExtra(IWXAPI.EXTRA_AUTH_CODE, "wx-code-1");
		return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
	}
}
