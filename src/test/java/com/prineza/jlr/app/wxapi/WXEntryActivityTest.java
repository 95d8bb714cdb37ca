/*
 * Launches WXEntryActivity with intents that carry WeChat's command type, an error code and a
 * fixed auth code. It then checks the one line the screen logs under tag TAG. Each answer() call
 * clears the log first, so the one-entry check sees only that launch.
 */
package com.prineza.jlr.app.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** WeChat's answer screen: it logs each answer by kind (login, share) and outcome, then ends. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

	@Test
	public void answersAreLoggedByOutcomeAndEndScreen() {
		assertEquals("微信分享-------------成功", answer(BaseResp.COMMAND_SENDMESSAGE_TO_WX, BaseResp.ErrCode.ERR_OK));
		assertEquals("微信登录-------------ERR_AUTH_DENIED", answer(BaseResp.COMMAND_SENDAUTH, BaseResp.ErrCode.ERR_AUTH_DENIED));
		assertEquals("微信分享-------------取消", answer(BaseResp.COMMAND_SENDMESSAGE_TO_WX, BaseResp.ErrCode.ERR_USER_CANCEL));
		// An error code outside the handled ones, here -1, is logged as errcode_unknown.
		assertEquals("微信登录-------------errcode_unknown", answer(BaseResp.COMMAND_SENDAUTH, -1));
		// a granted login reads the answer's code and hands it on (getRequest), then ends too
		answer(BaseResp.COMMAND_SENDAUTH, BaseResp.ErrCode.ERR_OK);
	}

	/** Opens the screen with WeChat's answer, checks that it ends, and returns the line it logged. */
	private static String answer(int type, int errCode) {
		ShadowLog.clear();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
				.putExtra(IWXAPI.EXTRA_COMMAND_TYPE, type).putExtra(IWXAPI.EXTRA_ERR_CODE, errCode)
				.putExtra(IWXAPI.EXTRA_AUTH_CODE, "wx-code-1");
		// setup() runs create through resume, and the screen must already be finishing by then,
		// whatever the answer was.
		assertTrue(Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get().isFinishing());
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("TAG");
		// Exactly one line per launch is required: a second log line or none fails here.
		assertEquals(1, logs.size());
		return logs.get(0).msg;
	}
}
