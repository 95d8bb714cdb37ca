// Stand-in for the Umeng share SDK's share service: keeps the content and opens Android's own share sheet with it.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.media.BaseShareContent;

/**
 * Shares the media content's text when media is set, with its link added on a new line; otherwise
 * it shares the plain content. The forceLogin argument is ignored.
 */
public class UMSocialService {
	private String shareContent;
	private BaseShareContent shareMedia;

	public void setShareContent(String content) {
		shareContent = content;
	}

	public void setShareMedia(BaseShareContent media) {
		shareMedia = media;
	}

	public SocializeConfig getConfig() {
		return SocializeConfig.getSocializeConfig();
	}

	public void openShare(Activity activity, boolean forceLogin) {
		String text = shareContent;
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		if (shareMedia != null) {
			send.putExtra(Intent.EXTRA_SUBJECT, shareMedia.getTitle());
			text = shareMedia.getShareContent();
			if (shareMedia.getTargetUrl() != null) {
				text = text == null ? shareMedia.getTargetUrl() : text + "\n" + shareMedia.getTargetUrl();
			}
		}
		send.putExtra(Intent.EXTRA_TEXT, text);
		activity.startActivity(Intent.createChooser(send, null));
	}
}
