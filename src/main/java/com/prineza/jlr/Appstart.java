/*
 * Splash screen that shows the appstart layout and, 1.5 seconds later, opens the login screen and
 * finishes itself so Back does not return here.
 */
package com.prineza.jlr;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.prineza.jlr.app.R;
import com.prineza.jlr.ui.BaseActivity;
import com.prineza.jlr.ui.login.LoginNewActivity;

public class Appstart extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appstart);
		// The Handler is created on the main thread in onCreate, so the runnable later runs on the
		// UI thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				startActivity(new Intent(Appstart.this, LoginNewActivity.class));
				finish();
			}
		}, 1500);
	}
}
