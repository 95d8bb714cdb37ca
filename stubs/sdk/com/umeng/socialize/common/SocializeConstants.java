// Stand-in for the Umeng share SDK's global settings: only the app key.
package com.umeng.socialize.common;

public class SocializeConstants {
	public static String APPKEY;
}
