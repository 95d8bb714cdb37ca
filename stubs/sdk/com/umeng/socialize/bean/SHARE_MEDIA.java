// Stand-in for the Umeng share SDK's list of share platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	SINA, QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, TENCENT, DOUBAN, RENREN, EMAIL
}
