/*
 * A RatingBar subclass that only passes the context to its parent.
 */
package com.prineza.jlr.ui.wight.tabpage;

import android.content.Context;
import android.widget.RatingBar;

public class RatingBars extends RatingBar {

	public RatingBars(Context context) {
		super(context);
	}

}
