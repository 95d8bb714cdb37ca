/*
 * Base class for the app's screens. On create it caches the AppContext application and registers
 * the screen with AppManager; on destroy it unregisters it, so AppExit can finish every open
 * screen.
 */
package com.prineza.jlr.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.prineza.jlr.app.AppContext;
import com.prineza.jlr.app.AppManager;

public class BaseActivity extends Activity {
	protected AppContext appContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast only works while the manifest's application class is AppContext; otherwise
		// every screen fails with a ClassCastException.
		appContext = (AppContext) getApplication();
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		AppManager.getAppManager().removeActivity(this);
		super.onDestroy();
	}

	public void finishs() {
		finish();
	}

	public void startActivitys(Intent intent) {
		startActivity(intent);
	}
}
