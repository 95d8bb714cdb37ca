/*
 * Lazily created singleton that tracks open activities. BaseActivity adds each screen in onCreate
 * and removes it in onDestroy, and AppExit finishes every screen still listed and then empties the
 * list.
 */
package com.prineza.jlr.app;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AppManager {
	private static AppManager instance;
	private final List<Activity> activities = new ArrayList<Activity>();

	private AppManager() {
	}

	public static AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public void AppExit(Context context) {
		// Iterates over a copy, so removeActivity calls from onDestroy cannot change the list
		// while the loop runs.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		activities.clear();
	}
}
