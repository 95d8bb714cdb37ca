/*
 * WebViewClient that sends tel: links to the dialer with the number filled in and loads every
 * other URL in the same WebView.
 */
package com.prineza.jlr.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class CallClient extends WebViewClient {
	private Activity activity;

	public CallClient(Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("tel:")) {
			activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
		} else {
			view.loadUrl(url);
		}
		// Returning true tells the WebView that the URL was handled here, either by the dialer
		// intent or by the loadUrl call above.
		return true;
	}
}
