/*
 * Builds and opens a social share panel for a link from an Activity. Each instance gets a social
 * service from the factory. share() sets the URL as the text, hides several platforms, registers
 * WeChat and WeChat Moments with the title, description and logo, orders the panel and opens it.
 * QQ is registered only through the public addQQPlatform overloads, which share() does not call,
 * so callers invoke them separately. The title and description fields feed both platform paths and
 * persist between calls on one instance. The WeChat app id is static, so every instance shares it.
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
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import um.eldatra.share.lib.R;

public class UMShareUtil {

	/**
	 * Static, so the two-argument constructor changes the id that every instance uses on its next
	 * share, including instances already built.
	 */
	private static String WX_APPID = "YOUR_WX_APPID";

	UMSocialService mController;
	/**
	 * These defaults are used until an overload that takes a title and description replaces them.
	 * The replacement lasts for the rest of this instance's life.
	 */
	private String ShareTitle = "做旅游，上资讯";
	private String Content = "浙江首创的业内旅游资讯客户端";

	public UMSocialService getController() {
		return mController;
	}

	private Activity mContext;

	public UMShareUtil(final Activity context) {
		mController = UMServiceFactory.getUMSocialService("com.umeng.share",
				RequestType.SOCIAL);
		// Written into a static field of the SDK on each construction, before any share call runs.
		SocializeConstants.APPKEY = "YOUR_UMENG_APPKEY";
		mContext = context;
	}

	// 可传入不同的微信分享id
	public UMShareUtil(final Activity context, String appId) {
		mController = UMServiceFactory.getUMSocialService("com.umeng.share",
				RequestType.SOCIAL);
		SocializeConstants.APPKEY = "YOUR_UMENG_APPKEY";
		mContext = context;
		// Overwrites the static id, so a later instance built with the one-argument constructor
		// still uses this id.
		WX_APPID = appId;
	}

	public void share( String contentUrl) {
		// The URL also serves as the plain share text.
		mController.setShareContent(contentUrl);
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		mController.getConfig().removePlatform(SHARE_MEDIA.QZONE);//屏蔽QQ空间
		mController.getConfig().removePlatform(SHARE_MEDIA.DOUBAN);//屏蔽豆瓣
		mController.getConfig().removePlatform(SHARE_MEDIA.EMAIL);//屏蔽邮箱
		mController.getConfig().removePlatform(SHARE_MEDIA.RENREN);//屏蔽人人网
		mController.getConfig().removePlatform(SHARE_MEDIA.TENCENT);//屏蔽腾讯微博
		// Runs before the order is set and the panel opens, so both WeChat handlers and their
		// media are registered when the panel is shown.
		addWXPlatform(contentUrl);
		// 设置分享的平台顺序
		mController.getConfig().setPlatformOrder(SHARE_MEDIA.SINA,SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);
		mController.openShare(mContext, false);
	}
	
	
	//接收标题和描述信息
	public void share(String contentUrl,String _title,String _desc) {
		// For example, after share(u, "A", "B"), a later share(u2) on the same instance still
		// sends title "A" and description "B".
		ShareTitle = _title;
		Content = _desc;
		share(contentUrl);
	}

	private void addWXPlatform(String contentUrl) {
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(mContext, WX_APPID);
		wxHandler.addToSocialSDK();

		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(Content);
		weixinContent.setTitle(ShareTitle);
		// Both WeChat media carry the same title, description, logo and link; only the second
		// handler is flagged for Moments.
		weixinContent.setShareImage(new UMImage(mContext, R.drawable.logo_lvyou));

		weixinContent.setTargetUrl(contentUrl);
		mController.setShareMedia(weixinContent);

		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(mContext, WX_APPID);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();

		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(Content);
		circleMedia.setTitle(ShareTitle);
		circleMedia.setShareImage(new UMImage(mContext, R.drawable.logo_lvyou));
		circleMedia.setTargetUrl(contentUrl);
		mController.setShareMedia(circleMedia);
	}

	public void addQQPlatform(String contentUrl) {
		// 添加腾讯QQ
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(mContext,
				"YOUR_QQ_APPID", "YOUR_QQ_APPKEY");
		qqSsoHandler.addToSocialSDK();

		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(Content);
		System.out.println("content==================" + Content
				+ "======contentUrl====" + contentUrl);
		qqShareContent.setTitle(ShareTitle);
		qqShareContent
				.setShareImage(new UMImage(mContext, R.drawable.logo_lvyou));

		qqShareContent.setTargetUrl(contentUrl);
		mController.setShareMedia(qqShareContent);
		// The URL is set as the plain text here too, as in share().
		mController.setShareContent(contentUrl);
	}
	
	public void addQQPlatform(String contentUrl ,String _title ,String _desc) {
		 // These values persist in the same way as in the share overload, so they also feed later
		 // WeChat content.
		 ShareTitle = _title;
		 Content = _desc;
		 addQQPlatform(contentUrl);
	}

}
