/*
 * Shows one news item in a WebView and lets the user leave by a back button or a fast rightward
 * swipe. onCreate reads NewsId from the intent, then into builds the page URL from that id, the
 * user id, a font size and a display model, and loads it. Page script can call detailShare on the
 * object registered as HereLearnExtentionObj to share the item. onTouch tracks each gesture with a
 * VelocityTracker that is created on the first event and released on ACTION_UP.
 */
package com.prineza.jlr.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.VelocityTracker;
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

import eldatra.share.UMShareUtil;

/**
 * 新闻详情
 */
public class NewsDetails extends BaseActivity  implements View.OnTouchListener {
	private ImageView returnView;
	private WebView webView;
	public static String APP_WX_ID = "YOUR_WX_APP_ID".trim();
	private UMShareUtil mUMShareUtil;

	/**
	 * Raw screen coordinates of the gesture's down point and latest move, compared in onTouch.
	 */
	private float xDown, xMove, yDown, yMove;
	String NewsId;
	private VelocityTracker mVelocityTracker;
	/**
	 * Swipe thresholds: finishing needs more than 250 px rightward, under 150 px vertical drift
	 * and more than 200 px/s horizontal speed.
	 */
	private static final int XSPEED_MIN = 200;
	private static final int XDISTANCE_MIN = 250;
	private static final int YDISTANCE_MIN = 150;

	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_details);
		mUMShareUtil = new UMShareUtil(this, APP_WX_ID);
		Intent intent = getIntent();
		NewsId = intent.getStringExtra("NewsId");
		into();
	}
	
	public void into(){

		returnView = (ImageView)findViewById(R.id.new_view);
		returnView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
					finish();
			}
		});
		
		webView = (WebView)findViewById(R.id.web_view_news);
		// The listener only observes; onTouch returns false so the WebView still scrolls normally.
		webView.setOnTouchListener(this);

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
		// Defaults apply when nothing is stored: font size "2", and only the exact string "true"
		// maps the model to 0, while anything else, null included, maps it to 1.
		String fontSize=appContext.getFontSize()==null?"2":appContext.getFontSize();
		String blModel=appContext.getBlFlag()==null?"ture":appContext.getBlFlag();
		if("true".equals(blModel)){
			blModel="0";
		}else{
			blModel="1";
		}
		webView.loadUrl("http://203.0.113.10:8000/channel/show?id="+NewsId+"&userID="+appContext.getUserid()+"&fontsize="+fontSize+"&model="+blModel);
		webView.requestFocus();
		// Alerts, confirms and prompts are cancelled and reported as handled, so page dialogs
		// never appear.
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
	/**
	 * The JavascriptInterface annotation is what makes detailShare callable from page script under
	 * the registered name.
	 */
	public class HereLearnExtentionObj {
		@JavascriptInterface
		public void detailShare(final String shareUrl, final String title, final String subleTitle) {
			// The QQ target is set up with the same url and titles before the share is opened.
			mUMShareUtil.addQQPlatform(shareUrl, title, subleTitle);
			System.out.println("======================="+title+subleTitle+shareUrl);
			mUMShareUtil.share(shareUrl, title, subleTitle);
			System.out.println("============22222222==========="+title+subleTitle+shareUrl);
		}
	}
	@Override
	public boolean onTouch(View arg0, MotionEvent event) {
		// Every event, including the first ACTION_DOWN, is fed to the tracker so the speed
		// reflects the whole gesture.
		createVelocityTracker(event);
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				xDown = event.getRawX();
				yDown = event.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				xMove = event.getRawX();
				yMove = event.getRawY();
				// 活动的距离
				int distanceX = (int) (xMove - xDown);
				int distancey = (int) (yMove - yDown);
				int distanceY = Math.abs(distancey);
				// 获取顺时速度
				int xSpeed = getScrollVelocity();
				// 当滑动的距离大于我们设定的最小距离且滑动的瞬间速度大于我们设定的速度时，返回到上一个activity
				if (distanceX > XDISTANCE_MIN && xSpeed > XSPEED_MIN
						&& distanceY < YDISTANCE_MIN) {
					this.finish();
				}

				break;
			case MotionEvent.ACTION_UP:
				// Releasing on ACTION_UP lets the next gesture start with a fresh tracker from
				// createVelocityTracker.
				recycleVelocityTracker();
				break;
			default:
				break;
		}

		return false;
	}

	private void createVelocityTracker(MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
	}

	/**
	 * 回收速度追踪器
	 */
	private void recycleVelocityTracker() {
		mVelocityTracker.recycle();
		mVelocityTracker = null;
	}

	private int getScrollVelocity() {
		// A unit of 1000 gives pixels per second; the absolute value drops direction, which
		// distanceX already checks.
		mVelocityTracker.computeCurrentVelocity(1000);
		int velocity = (int) mVelocityTracker.getXVelocity();
		return Math.abs(velocity);
	}
}
