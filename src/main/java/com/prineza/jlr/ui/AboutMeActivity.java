/*
 * Static about-us screen: it drops the window title, sets the header text, fills the body from a
 * string resource, and sends header back taps through its own onClick to finishs().
 */
package com.prineza.jlr.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.prineza.jlr.app.R;

public class AboutMeActivity extends  BaseActivity implements View.OnClickListener{


	ImageView headerLeftImg;
	TextView headerTitleTxt;
	private TextView aboutmetext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before setContentView, or the window rejects
		// the request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutme);
		
		initHeader();		
		init();
		
	}
	private void initHeader() {

		TextView headTitle = (TextView) findViewById(R.id.head_view_title);
		headTitle.setText("关于我们");
		ImageView butHeaderBack = (ImageView) findViewById(R.id.but_header_back);
		butHeaderBack.setOnClickListener(this);
	}
	private void init() {
		aboutmetext = (TextView) findViewById(R.id.aboutmetext);
		aboutmetext.setText(getResources().getString(R.string.aboutme));
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.but_header_back:
			finishs();
			break;
		default:
			break;
		}
	}
}
