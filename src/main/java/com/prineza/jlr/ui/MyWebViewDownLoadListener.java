/*
 * WebView download hook that ignores the user agent, content disposition, MIME type and length,
 * and opens the link's URL with an ACTION_VIEW intent.
 */
package com.prineza.jlr.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * Hands a download link of the page to the system (browser or download handler).
 */
public class MyWebViewDownLoadListener implements DownloadListener {
	private Context context;

	public MyWebViewDownLoadListener(Context context) {
		this.context = context;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or the
		// platform throws.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		// If no installed app can handle the URL, startActivity throws ActivityNotFoundException.
		context.startActivity(intent);
	}
}
