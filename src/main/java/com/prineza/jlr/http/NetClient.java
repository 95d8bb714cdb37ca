/*
 * Sends HTTP requests and returns the response body as a string, or downloads a response body to a
 * file. One lazily created HttpClient, one HttpPost and one HttpGet are shared through static
 * fields, and each call resets the URI, headers and body before executing. The methods are
 * synchronized on the class, so concurrent callers cannot overwrite each other's request state. On
 * any caught failure the string methods return null, and the download methods report failure with
 * false or a null path.
 */
package com.prineza.jlr.http;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class NetClient {
	/**
	 * Created on first use and then reused by every request; all three UTF-8 settings are applied
	 * once, at creation.
	 */
	private static HttpClient httpClient = null;
	/**
	 * A single POST object reused across calls; _post2 overwrites its URI, body and Authorization
	 * header every time.
	 */
	private static HttpPost httpPost = null;
	private static HttpGet httpGet = null;
	protected static String TAG = NetClient.class.getSimpleName();
	/**
	 * Class-level synchronization guarantees that only one client is ever constructed, even when
	 * the first calls race.
	 */
	private static synchronized HttpClient getHttpClient() {
		if (null == httpClient) {
			httpClient = new DefaultHttpClient();
			httpClient.getParams().setParameter("http.protocol.content-charset", "UTF-8");
	        httpClient.getParams().setParameter("Content-Encoding", "UTF-8");
	        httpClient.getParams().setParameter("; charset=", "UTF-8");
	        httpClient.getParams().setParameter("US-ASCII", "UTF-8");
		}
		return httpClient;
	}
	private static synchronized HttpPost getHttpPost() {
		if (null == httpPost) {
			httpPost = new HttpPost();
			httpPost.getParams().setParameter("http.protocol.content-charset", "UTF-8");
	        httpPost.getParams().setParameter("Content-Encoding", "UTF-8");
	        httpPost.getParams().setParameter("; charset=", "UTF-8");
	        httpPost.getParams().setParameter("US-ASCII", "UTF-8");
		}
		return httpPost;
	}
	private static synchronized HttpGet getHttpGet() {
		if (null == httpGet) {
			httpGet = new HttpGet();
			httpGet.getParams().setParameter("http.protocol.content-charset", "UTF-8");
			httpGet.getParams().setParameter("Content-Encoding", "UTF-8");
			httpGet.getParams().setParameter("; charset=", "UTF-8");
			httpGet.getParams().setParameter("US-ASCII", "UTF-8");
		}
		return httpGet;
	}
	/***
	 * 交给服务器的数据需要传有head
	 *POST
	 * @param url
	 * @param params
	 * @return
	 */
	public static synchronized String _post2(String url, String params, boolean isNeadToken, String merchantORadminToken) {
		String retStr = null;
		try {
			HttpPost httppost = NetClient.getHttpPost();
			// The URI, content type and body are replaced on each call, so nothing from the
			// previous request's payload survives.
			httppost.setURI(new URI(url));
			httppost.setHeader("Content-Type", "application/json");
			httppost.setEntity(new StringEntity(params, "UTF-8"));
			
			// add header
			if (isNeadToken) {
				httppost.setHeader("Authorization", merchantORadminToken);
			} else {
				// The request object is shared, so without this removal a token set by an earlier
				// call would still be sent.
				httppost.removeHeaders("Authorization");
			}
			
 			HttpResponse httpresponse = NetClient.getHttpClient().execute(httppost);
			HttpEntity entity = null;
			entity = httpresponse.getEntity();
			// The body is decoded as UTF-8; if any caught exception occurs before this, retStr
			// stays null.
			retStr = EntityUtils.toString(entity, "UTF-8");
			if (entity != null)
				entity.consumeContent();
		}catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			
		} catch (ParseException e) {
			e.printStackTrace();
			
		} catch (IOException e) {
			e.printStackTrace();
			
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		return retStr;
	}
	/***
	 * GET
	 * @param url
	 * @param isNeadParams
	 * @param params
	 * @param isNeadToken
	 * @param merchantORadminToken
	 * @return
	 */
	public static synchronized String _get(String url, boolean isNeadParams, List<NameValuePair> params, boolean isNeadToken, String merchantORadminToken) {
		String retStr = null;
		try {
			// This is the same HttpGet instance that _download uses, so header changes made there
			// remain on the object.
			HttpGet httpget = NetClient.getHttpGet();
			httpget.setURI(new URI(url));
			// add header
			if (isNeadToken) {
				httpget.setHeader("Authorization", merchantORadminToken);
			} else {
				httpget.removeHeaders("Authorization");
			}
			
			if (isNeadParams) {
				String str = EntityUtils.toString(new UrlEncodedFormEntity(params, "UTF-8"));
				// The parameters are form-encoded and appended as a query string; for example a=1
				// and b="x y" give url?a=1&b=x+y.
				httpget.setURI(new URI(httpget.getURI().toString() + "?" + str));
			}else{
				httpget.setURI(new URI(httpget.getURI().toString()));// 恢复正常URL
			}
			HttpResponse httpresponse = NetClient.getHttpClient().execute(httpget);
			HttpEntity entity = httpresponse.getEntity();
			// No charset is passed here, so EntityUtils uses the charset the entity declares, or
			// its default if none is declared.
			retStr = EntityUtils.toString(entity);
			if (entity != null) {
				entity.consumeContent();
			}
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		return retStr;
	}
	/*******
	 * download file
	 *
	 * @param url
	 * @param isNeadParams
	 * @param params
	 * @param isNeadToken
	 * @param merchantORadminToken
	 * @param fileSavePath
	 * @return
	 */
	private static synchronized boolean _download(String url, boolean isNeadParams, List<NameValuePair> params, boolean isNeadToken, String merchantORadminToken,  String fileSavePath) {
		BufferedInputStream in = null;
		BufferedOutputStream out = null;
		try {
			HttpGet httpget = NetClient.getHttpGet();
			httpget.setURI(new URI(url));
			httpget.setHeader("Content-Type", "application/octet-stream");
			// add header
			if (isNeadToken) {
				httpget.setHeader("Authorization", merchantORadminToken);
			} else {
				httpget.removeHeaders("Authorization");
			}
			
			if (isNeadParams) {
				String str = EntityUtils.toString(new UrlEncodedFormEntity(params, "UTF-8"));
				httpget.setURI(new URI(httpget.getURI().toString() + "?" + str));
			}else{
				httpget.setURI(new URI(httpget.getURI().toString()));// 恢复正常URL
			}
			HttpResponse httpresponse = NetClient.getHttpClient().execute(httpget);
			HttpEntity entity = httpresponse.getEntity();
			// On any status other than 200, the body is drained and no file is created.
			if (httpresponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				entity.consumeContent();
				return false;
			}
			in = new BufferedInputStream(entity.getContent());
			out = new BufferedOutputStream(new FileOutputStream(fileSavePath));
			byte[] buffer = new byte[4096];
			int len = -1;
			// The body is copied in 4096-byte chunks until read returns -1 at end of stream.
			while ((len = in.read(buffer))!=-1) {
				out.write(buffer, 0, len);
			}
			return true;
		} catch (ParseException e) {
			e.printStackTrace();
			return false;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} catch (URISyntaxException e) {
			e.printStackTrace();
			return false;
		} finally {
			// The finally block still runs after return true, and a failure while closing changes
			// the result to false.
			if (in!=null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
					return false;
				}
			}
			if (out!=null) {
				try {
					out.flush();
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
					return false;
				}
			}
		}
	}
	/**
	 * download
	 * @param context
	 * @param url
	 * @param fileName
	 * @return
	 */
	public static String downloadFile(Context context, String url, String fileName) {
		// Files go into a "Widget" folder under external storage, which is created if it is
		// missing.
		String savePath = Environment.getExternalStorageDirectory()+"/Widget";
		String fileSavePath = savePath+File.separator+fileName;
		File pathFile = new File(savePath);
		if (!pathFile.exists()) {
			pathFile.mkdirs();
		}
		File file = new File(fileSavePath);
		// An existing file is returned as it is, without any network access, so a file is
		// downloaded only once per name.
		if (!file.exists()) {
			boolean isSuccess = NetClient._download(url, false, null, false, null, fileSavePath);
			if (!isSuccess) {
				// The partial file is deleted on failure, so a later call will try the download
				// again instead of returning the broken file.
				file.delete();
				fileSavePath = null;
			}
		}
		return fileSavePath;
	}
	/**
	 * upload
	 * @param data 
	 * @param url 
	 * @return
	 */
	public static final String upload(String data, String url) {
		// The data string is appended as given, without encoding; for example data "a=1" and url
		// "u" send GET u?a=1.
		return NetClient._get(url + "?" + data, false, null, false, null);
	}
	
	/**
	 * Replaces strFrom with strTo when strTarget contains a case-insensitive match of strFrom.
	 */
	public static String _replace(String strFrom, String strTo, String strTarget) {
		// strFrom is treated as a regular expression, so characters such as "." or "?" keep their
		// regex meaning.
		String strPattern = "(?i)" + strFrom;
		Pattern p = Pattern.compile(strPattern);
		Matcher m = p.matcher(strTarget);
		if (m.find()) {
			strTarget = strTarget.replaceAll(strFrom, strTo);
		}
		return strTarget;
	}
}
