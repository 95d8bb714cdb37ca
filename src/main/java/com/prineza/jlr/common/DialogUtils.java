/*
 * Builds and shows an AlertDialog with a title, a message and one or two buttons, all wired to a
 * single DialogCallback.
 */
package com.prineza.jlr.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtils {

	public interface DialogCallback {
		void PositiveButton(int which);
	}

	/**
	 * Both buttons report their own {@code which} (BUTTON_POSITIVE or BUTTON_NEGATIVE) to the callback.
	 */
	public static void customDialog(Context context, String title, String positiveText, String negativeText,
			String message, final DialogCallback callback, boolean cancelable, boolean showNegative) {
		// Callers tell the buttons apart by comparing which with DialogInterface.BUTTON_POSITIVE
		// or BUTTON_NEGATIVE.
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				callback.PositiveButton(which);
			}
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		// When cancelable is true, Back or an outside touch closes the dialog without calling the
		// callback.
		builder.setCancelable(cancelable);
		builder.setPositiveButton(positiveText, listener);
		// negativeText is ignored when showNegative is false.
		if (showNegative) {
			builder.setNegativeButton(negativeText, listener);
		}
		builder.show();
	}
}
