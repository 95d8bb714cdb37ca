// Stand-in for the Alipay SDK's LogUtils: writes to android.util.Log.
package com.alipay.android.app.util;

import android.util.Log;

public class LogUtils {
	public static void i(String msg) {
		Log.i("LogUtils", msg);
	}
}
