/*
 * Adds nothing to ServerServices; it posts to the same endpoint.
 */
package com.prineza.jlr.http;

import android.content.Context;

public class ServerServiceslogin extends ServerServices {

	public ServerServiceslogin(Context context) {
		super(context);
	}
}
