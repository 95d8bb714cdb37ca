/*
 * Adds nothing to ServerServices; it posts to the same endpoint.
 */
package com.prineza.jlr.http;

import android.content.Context;

public class ServerServicesChange extends ServerServices {

	public ServerServicesChange(Context context) {
		super(context);
	}
}
