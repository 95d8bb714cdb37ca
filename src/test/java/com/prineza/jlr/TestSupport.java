/*
 * Shared helpers for the Robolectric tests. backend() must run before any test that reaches the
 * server, waitFor() drives the main looper while polling a condition, and texts() flattens a view
 * tree into one string.
 */
package com.prineza.jlr;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prineza.jlr.stub.BackendStub;

import java.util.concurrent.Callable;

/** Starts the backend stand-in once and runs the main looper until a condition holds (up to about ten seconds). */
public final class TestSupport {
	private TestSupport() {
	}

	public static void backend() {
		// The port comes from the socksProxyPort system property and defaults to 18090. A
		// non-numeric value throws NumberFormatException.
		BackendStub.start(Integer.parseInt(System.getProperty("socksProxyPort", "18090")));
	}

	public static boolean waitFor(Callable<Boolean> condition) throws Exception {
		// Each of the 1000 rounds idles the looper first, so posted results land before the check,
		// and then sleeps 10 ms. False means the condition never held.
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return true;
			}
			Thread.sleep(10);
		}
		return false;
	}

	/** The texts a screen shows, in view order. */
	public static String texts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (view instanceof TextView) {
			// A TextView ends the recursion, so its text is taken as a whole. Each text is
			// followed by " | " as a separator.
			return ((TextView) view).getText() + " | ";
		}
		StringBuilder sb = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return sb.toString();
	}
}
