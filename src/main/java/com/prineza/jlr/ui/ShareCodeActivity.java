/*
 * Shows a fixed layout whose only control, the return image, closes the screen; the night theme is
 * chosen for any stored flag other than null, "0" or "false".
 */
package com.prineza.jlr.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.prineza.jlr.app.R;

public class ShareCodeActivity extends BaseActivity {
	private ImageView returnOnclick;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (appContext.getBlFlag() != null
				&& !appContext.getBlFlag().equals("0")
				&& !appContext.getBlFlag().equals("false")) {
			setTheme(R.style.MyThemeNight);
		} else {
			setTheme(R.style.MyThemeDefault);
		}
		setContentView(R.layout.share_code);
		into();

	}

	public void into() {
		returnOnclick = (ImageView) findViewById(R.id.sharecode_search_onclick);
		returnOnclick.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
	}
}
