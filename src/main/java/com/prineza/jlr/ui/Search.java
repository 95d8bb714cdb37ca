/*
 * Hosts a search page in a WebView. into sets up the back button and WebView, registers
 * HereLearnExtentionObj for page script, and loads a URL carrying the user id, font size and
 * display model. When the page calls share, the chosen item's id is passed to NewsDetails, which
 * loads that item. Page dialogs are cancelled by the chrome client.
 */
package com.prineza.jlr.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.prineza.jlr.app.R;
import com.prineza.jlr.common.CallClient;

import java.util.Random;

/**
 * 搜索
 *
 */
public class Search extends BaseActivity {
	private ImageView returnView;
	private WebView webView;
	
	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		into();
	}
	
	public void into(){

		returnView = (ImageView)findViewById(R.id.search_view);
		returnView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
					finish();
			}
		});
		
		webView = (WebView)findViewById(R.id.web_view_search);

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSavePassword(false);
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setDomStorageEnabled(true);
		webSettings.setGeolocationEnabled(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new CallClient(this));
		webView.addJavascriptInterface(new HereLearnExtentionObj(),
				"HereLearnExtentionObj");
		// A random float is appended as a bare query parameter so each load has a distinct URL,
		// which stops a cached search page from being reused.
		Random rd = new Random();
		// Same defaults as NewsDetails: font size "2" when unset, and a model of 0 only for the
		// exact string "true", otherwise 1.
		String fontSize=appContext.getFontSize()==null?"2":appContext.getFontSize();
		String blModel=appContext.getBlFlag()==null?"ture":appContext.getBlFlag();
		if("true".equals(blModel)){
			blModel="0";
		}else{
			blModel="1";
		}
		webView.loadUrl( "http://203.0.113.10:8000/channel/search?userID="+appContext.getUserid()+"&fontsize="+fontSize+"&model="+blModel+"&"+rd.nextFloat());
		webView.requestFocus();
		// Alerts, confirms and prompts are cancelled and reported as handled, so none are shown.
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
	public class HereLearnExtentionObj {
		@JavascriptInterface
		public void share(final String shareUrl,final String NewsId) {
			// mHandler was created on the main thread, so posting to it moves startActivity onto
			// that thread, away from the thread that script calls arrive on.
			mHandler.post(new Runnable() {

				public void run() {
					Intent intent = new Intent(Search.this,
							NewsDetails.class);
					intent.putExtra("NewsId", NewsId);
					startActivity(intent);
				}
			});
		}
	}
}
