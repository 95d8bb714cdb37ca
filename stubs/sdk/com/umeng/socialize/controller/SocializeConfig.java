// Stand-in for the Umeng share SDK's share settings, one for the app: SSO handlers by request code, removed platforms, platform order.
package com.umeng.socialize.controller;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {
	private static final SocializeConfig config = new SocializeConfig();

	private final Map<Integer, UMSsoHandler> ssoHandlers = new HashMap<Integer, UMSsoHandler>();
	private final List<SHARE_MEDIA> removed = new ArrayList<SHARE_MEDIA>();
	private List<SHARE_MEDIA> order = new ArrayList<SHARE_MEDIA>();

	public static SocializeConfig getSocializeConfig() {
		return config;
	}

	public void setSsoHandler(UMSsoHandler handler) {
		ssoHandlers.put(handler.getRequestCode(), handler);
	}

	public UMSsoHandler getSsoHandler(int requestCode) {
		return ssoHandlers.get(requestCode);
	}

	public void removePlatform(SHARE_MEDIA... platforms) {
		for (SHARE_MEDIA platform : platforms) {
			if (!removed.contains(platform)) {
				removed.add(platform);
			}
		}
	}

	public void setPlatformOrder(SHARE_MEDIA... platforms) {
		order = new ArrayList<SHARE_MEDIA>(Arrays.asList(platforms));
	}
}
