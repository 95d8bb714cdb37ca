/*
 * Singleton that checks for a newer app version and installs it. checkAppUpdate fetches the
 * published version info on a worker thread and compares its versionCode with the installed one.
 * The result goes as a message to a Handler on the calling thread, which either shows the update
 * dialog or calls UpdateOkCallback. Choosing to update leads to downloadApk, which downloads on
 * another worker thread and then hands the file to the system installer. UpdateOkCallback is
 * called whenever the flow does not end in the installer: no update, a failed check, "later", or a
 * failed download.
 */
package com.prineza.jlr.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.prineza.jlr.http.NetClient;
import com.prineza.jlr.http.URLs;
import com.prineza.jlr.ui.login.LoadingDialog;

import java.io.File;

import org.json.JSONObject;

public class UpdateManager {
	/**
	 * Message codes; the handler treats CHECK_FAILED the same as NO_NEW_VERSION, so a failed check
	 * lets the caller carry on.
	 */
	private static final int NEW_VERSION = 1;
	private static final int NO_NEW_VERSION = 0;
	private static final int CHECK_FAILED = -1;
	private static UpdateManager updateManager;

	public interface Update {
		void UpdateOkCallback();
	}

	public static UpdateManager getUpdateManager() {
		if (updateManager == null) {
			updateManager = new UpdateManager();
		}
		return updateManager;
	}

	/**
	 * Reads the published version in the background and offers a newer one; with none, or when the
	 * check fails, calls back at once. Main passes no message and no loading text.
	 */
	public void checkAppUpdate(final Context context, final boolean showMsg, final String loadingMsg,
			final Update update) {
		// The Handler binds to the calling thread's Looper, so this method must be called from a
		// Looper thread, normally the UI thread, where the dialog and callback then run.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == NEW_VERSION) {
					showUpdateDialog(context, (JSONObject) msg.obj, update);
				} else {
					update.UpdateOkCallback();
				}
			}
		};
		new Thread() {
			@Override
			public void run() {
				try {
					// The body must be JSON with an int versionCode; a missing key or a bad body
					// throws and ends in CHECK_FAILED.
					JSONObject info = new JSONObject(NetClient._get(URLs.UPDATE_INFO_DOWNLOAD_DGG, false, null, false, null));
					int current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
					// For example, published 12 against installed 11 gives NEW_VERSION with the
					// JSON as obj; 11 or lower gives NO_NEW_VERSION.
					handler.sendMessage(handler.obtainMessage(
							info.getInt("versionCode") > current ? NEW_VERSION : NO_NEW_VERSION, info));
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(CHECK_FAILED);
				}
			}
		}.start();
	}

	private void showUpdateDialog(final Context context, final JSONObject info, final Update update) {
		// Not cancelable, so only the two buttons can close it and one of the two paths always
		// follows.
		new AlertDialog.Builder(context)
				.setTitle("发现新版本 " + info.optString("versionName"))
				.setMessage(info.optString("updateLog"))
				.setCancelable(false)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The file name comes from versionName; e.g. "2.1" gives "dgg_2.1.apk".
						downloadApk(context, "dgg_" + info.optString("versionName") + ".apk", update);
					}
				})
				.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						update.UpdateOkCallback();
					}
				}).show();
	}

	private void downloadApk(final Context context, final String fileName, final Update update) {
		// The loading dialog is shown here and dismissed in the handler whether or not the
		// download succeeded.
		LoadingDialog.showLoading(context, "正在下载新版本，请稍候...", false);
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				LoadingDialog.dismissLoading();
				// A null result means the download failed: the user sees a toast and the caller
				// carries on as if there were no update.
				if (msg.obj == null) {
					ToastUtils.showToast(context, "下载失败，请稍后重试");
					update.UpdateOkCallback();
					return;
				}
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(new File((String) msg.obj)),
						"application/vnd.android.package-archive");
				// NEW_TASK is needed because context may not be an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// On success UpdateOkCallback is not called; control passes to the package
				// installer.
				context.startActivity(intent);
			}
		};
		new Thread() {
			@Override
			public void run() {
				// Only obj matters here: the path of the downloaded file, or null.
				handler.sendMessage(handler.obtainMessage(0,
						NetClient.downloadFile(context, URLs.APP_DOWNLOAD_DGG, fileName)));
			}
		}.start();
	}
}
