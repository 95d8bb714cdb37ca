/*
 * Shows the string passed as the code extra in one of two ways. If it starts with http, the text
 * views are hidden and the WebView loads it, with page dialogs suppressed, downloads handed to
 * MyWebViewDownLoadListener and location requests answered through a dialog. Any other string is
 * shown as plain text in codeText. The theme is chosen from the stored flag before the layout is
 * set.
 */
package com.prineza.jlr.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.prineza.jlr.app.R;
import com.prineza.jlr.common.CallClient;
import com.prineza.jlr.common.DialogUtils;

public class ShowCode extends BaseActivity {
	ImageView returnview;
	TextView codeText,showText;
	private WebView webView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any non-null flag other than "0" or "false" selects the night theme; it is set before
		// setContentView so the layout inflates with it.
		if (appContext.getBlFlag() != null
				&& !appContext.getBlFlag().equals("0")
				&& !appContext.getBlFlag().equals("false")) {
			setTheme(R.style.MyThemeNight);
		} else {
			setTheme(R.style.MyThemeDefault);
		}
		setContentView(R.layout.show_code);
		into();
	}
	
	public void into(){
		showText=(TextView)findViewById(R.id.show_text);
		codeText=(TextView)findViewById(R.id.code_text);
		webView = (WebView)findViewById(R.id.show_webView);
		returnview=(ImageView)findViewById(R.id.code_show_onclick);
		returnview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		Intent in = getIntent();
	 String	first = in.getStringExtra("code");
	 // Strings shorter than four characters can't start with http and go straight to the text
	 // display, and the prefix check is case-sensitive. Example: "abc" has length 3 and is shown
	 // as text, "HTTP1" is shown as text, and "httpx" is loaded in the WebView.
	 if(first.length()>=4){
		 String s=first.substring(0,4);
		 if(s.equals("http")){
				showText.setVisibility(View.GONE);
				codeText.setVisibility(View.GONE);
				webView.setVisibility(View.VISIBLE);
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
				
				webView.loadUrl(first);
				webView.requestFocus();
				webView.setDownloadListener(new MyWebViewDownLoadListener(ShowCode.this));  
				webView.setWebChromeClient(new WebChromeClient() {
					@Override
					public void onGeolocationPermissionsShowPrompt(final String origin,
							final GeolocationPermissions.Callback callback) {
						// The page gets the location only when the user allows it, and only this once.
						DialogUtils.customDialog(ShowCode.this, "", "允许", "拒绝", origin + " 请求获取您的位置", new DialogUtils.DialogCallback() {
							@Override
							public void PositiveButton(int which) {
								// Only BUTTON_POSITIVE grants; any other button value denies.
								callback.invoke(origin, which == DialogInterface.BUTTON_POSITIVE, false);
							}
						}, false, true);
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
		 }else{
			 // Non-http content is shown as text and the WebView is hidden.
			 showText.setVisibility(View.VISIBLE);
				codeText.setVisibility(View.VISIBLE);
				webView.setVisibility(View.GONE);
				codeText.setText(first);
		 }
	 }else{
		 // Same text display as the non-http branch above.
		 showText.setVisibility(View.VISIBLE);
			codeText.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
			codeText.setText(first);
	 }

	}
}
