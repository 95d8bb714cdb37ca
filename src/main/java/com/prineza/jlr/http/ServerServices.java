/*
 * Base class of the per-feature service classes. httpClientPost sends the given pairs as a UTF-8
 * form POST to one fixed endpoint and returns the response body as text. It returns null both for
 * a non-200 status and for any exception, so callers must check for null and cannot tell the two
 * apart. It blocks and belongs off the UI thread.
 */
package com.prineza.jlr.http;

import android.content.Context;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Posts a form to the user API; the form's requestType field picks the action.
 */
public class ServerServices {
	/**
	 * All subclasses post to this one endpoint.
	 */
	private static final String URL = "http://203.0.113.10:8090/api/User.ashx";
	protected Context context;

	public ServerServices(Context context) {
		this.context = context;
	}

	public String httpClientPost(List<NameValuePair> params) {
		try {
			HttpPost post = new HttpPost(URL);
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			// A new DefaultHttpClient is created for every call.
			HttpResponse response = new DefaultHttpClient().execute(post);
			if (response.getStatusLine().getStatusCode() != 200) {
				return null;
			}
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
