/*
 * Shows a pager of welcome images whose URLs come from a background request, or goes straight to
 * Main when there are none. initData starts a worker thread that fills picSum and imgs and then
 * posts a message code to the handler. The handler runs on the main thread and either builds the
 * pager (0x123) or starts Main and finishes (0x124). Writing the shared arrays before posting the
 * message is what lets the main thread read them safely. Pressing back never closes the screen
 * directly; it only opens a confirmation dialog.
 */
package com.prineza.jlr.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.prineza.jlr.app.AppManager;
import com.prineza.jlr.app.R;
import com.prineza.jlr.common.DialogUtils;
import com.prineza.jlr.http.HttpUtil;
import com.zxing.xisheng.jlr_scancode.view.MyViewPager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the welcome image URLs in the background and pages through them. The last page shows a
 * button that opens Main.
 */
public class WelcomeActivity extends BaseActivity {
	
	/**
	 * picSum and imgs are written on the worker thread and read on the main thread only after
	 * 0x123 is posted.
	 */
	private int picSum;
	private String[]imgs;
	private LinearLayout gotoImg;
	private MyViewPager viewPager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome_view);
		initData();
	}
	/**
	 * The handler is built in a field initializer on the main thread, so handleMessage runs there
	 * and can touch views.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what==0x123) {
				initView(imgs);
			} else if (msg.what==0x124) {
				startActivity(new Intent(WelcomeActivity.this,Main.class));
				finish();
			}
		}
	};

	private void initView(final String[] imgs) {
		gotoImg=(LinearLayout) findViewById(R.id.welcome_activity_go_to_img);	
		viewPager=(MyViewPager) findViewById(R.id.welcome_viewpagerr);
		viewPager.setData(imgs,new MyViewPager.Igetpostion() {				
			@Override
			public void getPostion(int position) {
				// With three URLs, positions 0 and 1 hide the go-to panel and position 2 shows it
				// at alpha 220 of 255; a fresh click listener is set each time the last page is
				// reported.
				if((imgs.length-1)==position){
					gotoImg.setVisibility(View.VISIBLE);
					gotoImg.getBackground().setAlpha(220);
					gotoImg.setOnClickListener(new View.OnClickListener() {						
						@Override
						public void onClick(View arg0) {
							Intent in =new Intent(WelcomeActivity.this,Main.class);
							startActivity(in);
	            			finish();
							
						}
					});

				}else{
					gotoImg.setVisibility(View.GONE);
				}
			}
		});
		
	}
	
	private void initData() {
		new Thread() {
			public void run() {
				// Looper.prepare lets code on this worker thread create Handlers, which the
				// main-thread handler would otherwise not allow here.
				Looper.prepare();
				String resStr = "";
				JSONObject data;
				Map<String, String> map = new HashMap<String, String>();
				try {
					// The request is sent with an empty parameter map.
					resStr = HttpUtil.sendGetRequest(HttpUtil.urlpathad, map);
					data = new JSONObject(resStr);
					// If success is not "true", there are no images, or the request or parsing
					// throws, 0x124 opens Main in place of the pager.
					if (data.getString("success").equals("true")) {
						JSONArray array = data.getJSONArray("result");
						picSum=array.length();
						imgs=new String[picSum];
						for(int i=0;i<picSum;i++){
							imgs[i]=array.getJSONObject(i).getString("pictureUrl");
						}
						handler.sendEmptyMessage(picSum > 0 ? 0x123 : 0x124);
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();	
				}
				handler.sendEmptyMessage(0x124);
			}
		}.start();
	}
	
	@Override
	public void onBackPressed() {
		// Overriding back means the screen is left only through the dialog callback below or
		// through the go-to panel.
		DialogUtils.customDialog(this, "", "取消", "确定", "确定要退出浙江旅游资讯吗？", new DialogUtils.DialogCallback() {
			@Override
			public void PositiveButton(int whitch) {
				switch (whitch) {
				// Only the negative button (确定) clears the login flag and exits. Any other value does
				// nothing here.
				case DialogInterface.BUTTON_NEGATIVE:
					// The login flag is cleared before finishing and exiting so the cleared state
					// is in place when the app closes.
					appContext.setLoginlogo("");//登录状态
					finishs();
					AppManager.getAppManager().AppExit(WelcomeActivity.this);
					break;
				default:
					break;
				}
			}
		}, false, true);
	}
}
