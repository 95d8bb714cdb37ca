/*
 * Lets the user choose one of three sample text sizes (10, 14 or 18 sp) and marks the chosen row
 * with its own image. onCreate picks the theme, inflates the layout, then calls into() to bind
 * views and getinfo() to show the stored size; into() must run first because getinfo() writes to
 * the views it finds. getinfo() also creates the SharedPre that onClick later writes through, so a
 * row tap relies on getinfo() having run. Each tap updates the sample text, the visible mark, the
 * font code on appContext and the stored size together.
 */
package com.prineza.jlr.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prineza.jlr.app.R;
import com.prineza.jlr.ui.login.SharedPre;

public class TextSize extends BaseActivity implements View.OnClickListener {
	TextView text;
	private RelativeLayout rsmall;
	private RelativeLayout rcentre;
	private RelativeLayout rbig;
	private ImageView small;
	private ImageView returnOnclick; //返回键
	private ImageView centre;
	private ImageView big;
	private SharedPre shared=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any non-null flag other than "0" or "false" selects the night theme; setTheme runs
		// before setContentView so the layout is inflated with the chosen theme.
		if (appContext.getBlFlag() != null && !appContext.getBlFlag().equals("0") && !appContext.getBlFlag().equals("false")) {
			setTheme(R.style.MyThemeNight);
		}else {
			setTheme(R.style.MyThemeDefault);
		}
		setContentView(R.layout.text_size);
		into();
		getinfo();
	}
	/**
	 * 判断当前的字体大小
	 */
	private void getinfo() {
		// shared is created lazily here and nowhere else; onClick dereferences it without a check.
		if(shared==null){
			shared=new SharedPre(this);
		}

		// Only the stored values 10, 14 and 18 are matched; any other value leaves the sample text
		// and all three marks as the layout defines them.
		if(shared.getTextSize()==10){
			small.setVisibility(View.VISIBLE);
			centre.setVisibility(View.INVISIBLE);
			big.setVisibility(View.INVISIBLE);
			text.setTextSize(10);
		}else if(shared.getTextSize()==14){
			small.setVisibility(View.INVISIBLE);
			centre.setVisibility(View.VISIBLE);
			big.setVisibility(View.INVISIBLE);
			text.setTextSize(14);
		}else if(shared.getTextSize()==18){
			small.setVisibility(View.INVISIBLE);
			centre.setVisibility(View.INVISIBLE);
			big.setVisibility(View.VISIBLE);
			text.setTextSize(18);
		}

	}

	/**
	 * Only the three rows and the back image get listeners; the three mark images and the sample
	 * text are just looked up so other methods can change them.
	 */
	public void into() {
		rsmall = (RelativeLayout) findViewById(R.id.rsmall_onclick);
		rsmall.setOnClickListener(this);
		rcentre = (RelativeLayout) findViewById(R.id.rcentre_onclick);
		rcentre.setOnClickListener(this);
		rbig = (RelativeLayout) findViewById(R.id.rbig_onclick);
		rbig.setOnClickListener(this);
		small = (ImageView) findViewById(R.id.small_onclick);

		centre = (ImageView) findViewById(R.id.centre_onclick);

		big = (ImageView) findViewById(R.id.big_onclick);

		text=(TextView) findViewById(R.id.text_size_example);
		returnOnclick=(ImageView) findViewById(R.id.text_search_onclick);
		returnOnclick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

	}
	/**
	 * 更改字体大小
	 */

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.rsmall_onclick:
			// Each case keeps three values in step: the sample size in sp, the font code on
			// appContext ("1" for 10, "2" for 14, "3" for 18) and the size stored through
			// SharedPre.
			text.setTextSize(10);
			small.setVisibility(View.VISIBLE);
			centre.setVisibility(View.GONE);
			big.setVisibility(View.GONE);
			appContext.setFontSize("1");
			shared.SetTextSize(10);   //保存当前字体大小
			break;
		case R.id.rcentre_onclick:
			text.setTextSize(14);
			small.setVisibility(View.GONE);
			centre.setVisibility(View.VISIBLE);
			big.setVisibility(View.GONE);
			appContext.setFontSize("2");
			shared.SetTextSize(14);   //保存当前字体大小
			break;
		case R.id.rbig_onclick:
			text.setTextSize(18);
			centre.setVisibility(View.GONE);
			small.setVisibility(View.GONE);
			big.setVisibility(View.VISIBLE);
			appContext.setFontSize("3");
			shared.SetTextSize(18);   //保存当前字体大小
			break;
		default:
			break;
		}

	}

}
