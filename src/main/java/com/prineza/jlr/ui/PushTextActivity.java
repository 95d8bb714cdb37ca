/*
 * Opens a URL passed in the intent in a WebView and decides where the user goes on leaving. The
 * on-screen return button and the hardware back key share one rule: when the stored login flag is
 * "1" the activity just finishes, otherwise it starts Appstart and then finishes. Page dialogs are
 * suppressed and file access is turned off for this page.
 */
package com.prineza.jlr.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.prineza.jlr.Appstart;
import com.prineza.jlr.app.R;
import com.prineza.jlr.common.CallClient;

public class PushTextActivity extends BaseActivity {
	ImageView returnOnclick;
	String url;
	WebView webView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.push_text);
		Intent intent = getIntent();
		// The extra is loaded exactly as received.
		url = intent.getStringExtra("url");
		into();
	}

	public void into() {
		returnOnclick = (ImageView) findViewById(R.id.push_text_onclick);
		returnOnclick.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				 // Same decision as in onKeyDown; both must be changed together to keep them in
				 // step.
				 if (appContext.getLoginlogo().equals("1")) {
						finish();
					} else {
						Intent in = new Intent(PushTextActivity.this,
								Appstart.class);
						startActivity(in);
						finish();
					}
			}			
		});
		
		webView=(WebView)findViewById(R.id.webview_push);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSavePassword(false);
		webSettings.setAllowFileAccess(false);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setDomStorageEnabled(true);
		webSettings.setGeolocationEnabled(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new CallClient(this));
		
		// The page loads before the chrome client is set, so only callbacks after that point reach
		// the overrides below.
		webView.loadUrl(url);
		webView.requestFocus();
		// Alerts, confirms and prompts are cancelled and reported as handled, so the page cannot
		// show dialogs.
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onGeolocationPermissionsShowPrompt(String origin,
					GeolocationPermissions.Callback callback) {
				callback.invoke(origin, true, false);
			}

			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				result.cancel();
				return true;
			}

			@Override
			public boolean onJsConfirm(WebView view, String url,
					String message, JsResult result) {
				result.cancel();
				return true;
			}

			@Override
			public boolean onJsPrompt(WebView view, String url, String message,
					String defaultValue, JsPromptResult result) {
				result.cancel();
				return true;
			}
		});
	}

	     @Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			boolean result = false;
			// Only the first press acts: held-key repeats have a non-zero repeat count and fall
			// through to super.
			if ((keyCode == KeyEvent.KEYCODE_BACK)
					&& (event.getRepeatCount() == 0)) {
				if (appContext.getLoginlogo().equals("1")) {
					finish();
				} else {
					Intent in = new Intent(PushTextActivity.this,
							Appstart.class);
					startActivity(in);
					finish();
				}
				// Returning true marks the key as consumed so the default back handling does not
				// also run.
				result = true;
			} else {
				result = super.onKeyDown(keyCode, event);
			}
			return result;
		}

}
