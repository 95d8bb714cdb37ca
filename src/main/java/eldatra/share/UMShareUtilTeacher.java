/*
 * Builds and opens a share panel whose share() registers WeChat and WeChat Moments handlers
 * without any title, description, image or link, and sets only the URL as plain text. It installs
 * the Tencent Weibo single-sign-on handler, hides several platforms, orders the panel and opens it
 * on the stored Activity. The QQ path sets a fixed title and description with its own icon. It is
 * public and share() does not call it, so callers register QQ separately. The WeChat app id is
 * static and shared by every instance.
 */
package eldatra.share;

import android.app.Activity;

import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.common.SocializeConstants;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import um.eldatra.share.lib.R;

public class UMShareUtilTeacher {

	/**
	 * Static, so the two-argument constructor changes the id for all instances of this class.
	 */
	private static String WX_APPID = "YOUR_WX_APPID";

	UMSocialService mController;

	public UMSocialService getController() {
		return mController;
	}

	private Activity mContext;

	public UMShareUtilTeacher(final Activity context) {
		mController = UMServiceFactory.getUMSocialService("com.umeng.share",
				RequestType.SOCIAL);
		SocializeConstants.APPKEY = "YOUR_UMENG_APPKEY";
		mContext = context;
	}

	// 可传入不同的微信分享id
	public UMShareUtilTeacher(final Activity context, String appId) {
		mController = UMServiceFactory.getUMSocialService("com.umeng.share",
				RequestType.SOCIAL);
		SocializeConstants.APPKEY = "YOUR_UMENG_APPKEY";
		mContext = context;
		WX_APPID = appId;
	}

	public void share( String contentUrl) {
		mController.setShareContent(contentUrl);
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
		mController.getConfig().removePlatform(SHARE_MEDIA.QZONE);//屏蔽QQ空间
		mController.getConfig().removePlatform(SHARE_MEDIA.DOUBAN);//屏蔽豆瓣
		mController.getConfig().removePlatform(SHARE_MEDIA.EMAIL);//屏蔽邮箱
		mController.getConfig().removePlatform(SHARE_MEDIA.RENREN);//屏蔽人人网
		mController.getConfig().removePlatform(SHARE_MEDIA.TENCENT);//屏蔽腾讯微博
		addWXPlatform(contentUrl);
		// 设置分享的平台顺序
		mController.getConfig().setPlatformOrder(SHARE_MEDIA.SINA,SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);
		mController.openShare(mContext, false);
	}

	/**
	 * Registers the two handlers only. No media objects are set here, unlike the QQ path.
	 */
	private void addWXPlatform(String contentUrl) {
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(mContext, WX_APPID);
		wxHandler.addToSocialSDK();

		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(mContext, WX_APPID);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
	}

	public void addQQPlatform(String contentUrl) {
		// 添加腾讯QQ
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(mContext,
				"YOUR_QQ_APPID", "YOUR_QQ_APPKEY");
		qqSsoHandler.addToSocialSDK();

		QQShareContent qqShareContent = new QQShareContent();
		// The text is fixed, so this QQ share takes no custom title or description.
		qqShareContent.setShareContent("浙江首创的业内旅游资讯客户端");
		qqShareContent.setTitle("做旅游，上资讯");
		qqShareContent
				.setShareImage(new UMImage(mContext, R.drawable.icon_jlr));

		qqShareContent.setTargetUrl(contentUrl);
		mController.setShareMedia(qqShareContent);
		// The URL is also set as the plain share text, replacing any earlier text on this
		// controller.
		mController.setShareContent(contentUrl);
	}

}
