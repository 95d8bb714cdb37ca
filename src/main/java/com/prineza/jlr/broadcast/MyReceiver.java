/*
 * Handles JPush broadcasts by their action. A lost connection calls resumePush, and custom
 * messages and received notifications are only printed. Opening a notification reads a "url" field
 * from its JSON extras to pick a screen: PushTextActivity with that url, or Appstart when there is
 * no url and the app's login flag is not "1". Other actions are logged as unhandled.
 */
package com.prineza.jlr.broadcast;

import android.app.Application;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.prineza.jlr.Appstart;
import com.prineza.jlr.app.AppContext;
import com.prineza.jlr.ui.PushTextActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "MyReceiver";
	private NotificationManager nm;
	String url;

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Log.d(TAG, "onReceive - " + intent.getAction());
		
		// Cast back to AppContext further down, so the application class must be AppContext.
		Application appContext = (Application) context.getApplicationContext();
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			// registration broadcasts need no handling
		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.e(TAG, "[MyReceiver]" + intent.getAction() + " connected:" + connected);
			// Only a drop in connection triggers resumePush; a reconnect is just logged.
			if (!connected) {
				JPushInterface.resumePush(context);
			}
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			System.out.println("收到了自定义消息。消息内容是：" + bundle.getString(JPushInterface.EXTRA_MESSAGE));
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			System.out.println("收到了通知");
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			System.out.println("用户点击打开了通知");
			String extrasJSON = bundle.getString(JPushInterface.EXTRA_EXTRA, "{}");

			// A missing extra counts as an empty one. A malformed extra only prints the error and
			// leaves url with whatever value it already held.
			try {
				JSONObject extraJson = new JSONObject(extrasJSON);
				// 获取应用推送推过来的内容

				url = extraJson.getString("url");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// isEmpty counts both null and "" as no url.
			if (TextUtils.isEmpty(url)) {
				// equals is called on the returned flag, so it must be non-null; a flag of "1"
				// starts no activity.
				String loginlogo=((AppContext) appContext).getLoginlogo();
				if (!loginlogo.equals("1")) {
				Intent i = new Intent(context, Appstart.class);
				// A receiver's Context is not an Activity, so starting an activity from it needs
				// FLAG_ACTIVITY_NEW_TASK.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
				 }
			} else {
				Intent i = new Intent(context, PushTextActivity.class);
				// PushTextActivity reads the target url from the "url" extra.
				i.putExtra("url", url);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
			}

		} else {
			Log.d(TAG, "Unhandled intent - " + intent.getAction());
		}
	}

}
