/*
 * Keeps at most one static ProgressDialog for the whole app. showLoading dismisses any existing
 * dialog before creating one for the given context. The other methods act on the current dialog
 * and do nothing when there is none. The static reference keeps the last dialog, and its context,
 * until dismissLoading runs.
 */
package com.prineza.jlr.ui.login;

import android.app.ProgressDialog;
import android.content.Context;

public class LoadingDialog {

	private static ProgressDialog progressDialog;
	
	/***
	 * 
	 * @param context
	 * @param title
	 * @param cancelable 是否可以取消
	 */
	public static void showLoading(Context context, String title,boolean cancelable) {
		// Dismissing first means a second showLoading replaces the earlier dialog instead of
		// stacking on top of it.
		dismissLoading();
		progressDialog = new ProgressDialog(context);
		// setCancelable has to follow creation because it does nothing while progressDialog is
		// null. Touches outside the dialog never cancel it, whatever flag is passed.
		setCancelable(cancelable);
		progressDialog.setMessage(title);
		if(!progressDialog.isShowing()){
			progressDialog.show();
		}
	}

	public static void showLoading(Context context, String title) {
		showLoading(context, title,true);
	}

	public static void dismissLoading() {
		try {
			if (progressDialog != null) {
				// Exceptions from dismiss are swallowed; if one is thrown, the reference is not
				// cleared.
				progressDialog.dismiss();
			}
			progressDialog=null;
		} catch (Exception e) {
		}
	}

	public static void setCancelable(boolean flag) {
		if (progressDialog != null) {
			progressDialog.setCancelable(flag);
			progressDialog.setCanceledOnTouchOutside(false);
		}
	}

	public static void updateMessage(String message) {
		if (progressDialog != null) {
			progressDialog.setMessage(message);
		}
	}

}
