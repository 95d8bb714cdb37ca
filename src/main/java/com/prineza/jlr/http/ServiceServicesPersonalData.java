/*
 * Adds nothing to ServerServices; it posts to the same endpoint.
 */
package com.prineza.jlr.http;

import android.content.Context;

public class ServiceServicesPersonalData extends ServerServices {

	public ServiceServicesPersonalData(Context context) {
		super(context);
	}
}
