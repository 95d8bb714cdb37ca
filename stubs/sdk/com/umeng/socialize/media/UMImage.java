// Stand-in for the Umeng share SDK's share image (the share sheet sends no image, so it holds nothing).
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
	public UMImage(Context context, int resId) {
	}
}
