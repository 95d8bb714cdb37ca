/*
 * Adds nothing to ServerServices; it posts to the same endpoint.
 */
package com.prineza.jlr.http;

import android.content.Context;

public class ServiceServicesGetUserIfnfo extends ServerServices {

	public ServiceServicesGetUserIfnfo(Context context) {
		super(context);
	}
}
