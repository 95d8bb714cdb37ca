// Stand-in for the Umeng share SDK's WeChat callback screen: a plain Activity base for the app's wxapi.WXEntryActivity.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
