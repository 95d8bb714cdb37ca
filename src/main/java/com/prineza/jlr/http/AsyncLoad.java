/*
 * Runs listener.getData on a background thread, then listener.Update on the UI thread, with an
 * optional loading dialog shown before and dismissed after. action and whatRefresh pass through
 * unchanged, so one listener can tell several requests apart. The execute arguments are ignored.
 */
package com.prineza.jlr.http;

import android.content.Context;
import android.os.AsyncTask;

import com.prineza.jlr.ui.login.LoadingDialog;

public class AsyncLoad extends AsyncTask<Integer, Void, Void> {

	public interface TaskListener {
		void getData(int action, int whatRefresh);

		void Update(int action, int whatRefresh);
	}

	private Context context;
	private TaskListener listener;
	private int action;
	private int whatRefresh;
	private boolean showLoading;

	public AsyncLoad(Context context, TaskListener listener, int action, int whatRefresh, boolean showLoading) {
		this.context = context;
		this.listener = listener;
		this.action = action;
		this.whatRefresh = whatRefresh;
		this.showLoading = showLoading;
	}

	public AsyncLoad(Context context, TaskListener listener, int action) {
		// Shorthand: whatRefresh is 0 and the loading dialog is shown.
		this(context, listener, action, 0, true);
	}

	@Override
	protected void onPreExecute() {
		if (showLoading) {
			LoadingDialog.showLoading(context, "加载中，请稍候...");
		}
	}

	@Override
	protected Void doInBackground(Integer... params) {
		listener.getData(action, whatRefresh);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		if (showLoading) {
			// Dismissed before Update runs, so the dialog is gone by the time the listener
			// refreshes its views.
			LoadingDialog.dismissLoading();
		}
		listener.Update(action, whatRefresh);
	}
}
