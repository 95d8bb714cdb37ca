/*
 * Screen that picks a night or default theme from the app's stored flag, shows the about layout,
 * and closes itself when its image button is tapped.
 */
package com.prineza.jlr.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.prineza.jlr.app.R;

public class About extends BaseActivity{
	private ImageView  returnOnclick; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any non-null flag other than "0" or "false" picks the night theme; the theme is set
		// before setContentView so the layout inflates with it.
		if ((appContext.getBlFlag() != null) && !appContext.getBlFlag().equals("0") && !appContext.getBlFlag().equals("false")) {
	    	setTheme(R.style.MyThemeNight);// 使用样式1
    	}else{
    	    setTheme(R.style.MyThemeDefault);
    	}
		setContentView(R.layout.about);
		into();
	}
	public void into(){

		returnOnclick = (ImageView) findViewById(R.id.about_search_onclick);
		returnOnclick.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}	
}
