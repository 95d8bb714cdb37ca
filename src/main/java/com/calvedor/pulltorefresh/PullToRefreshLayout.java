/*
 * A LinearLayout that only forwards its context to the parent constructor.
 */
package com.calvedor.pulltorefresh;

import android.content.Context;
import android.widget.LinearLayout;

public class PullToRefreshLayout extends LinearLayout {
	public PullToRefreshLayout(Context context) {
		super(context);
	}
}
