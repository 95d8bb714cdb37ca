/*
 * Shows remote images in ImageViews through two cache levels, both keyed by the MD5 hex of the
 * url: an LruCache in memory capped at a quarter of the heap, and PNG files in a folder on
 * external storage, or in the app cache dir when storage is not mounted. bitmapShow checks memory,
 * then the file. On a miss it queues a BitmapDownload on a fixed pool. That task fetches over
 * HTTP, cuts a 144x144 rounded thumbnail, stores it at both levels and posts a BitmapDisplayer to
 * the UI thread. The displayer compares the view's tag with its url and drops results the view no
 * longer wants.
 */
package com.prineza.jlr.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alipay.android.app.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/****************************************************************
 * Description : Bitmap Cache for Android                    
 ****************************************************************/
public class BCache {
	
	/**
	 * Starts with a slash because it is appended straight onto a root path.
	 */
	private String mCacheFolderName = "/.BCache";
	
	private String mDataCachePath;
	private String mSdCachePath;
	
	/**
	 * At most four downloads run at once; further ones wait in the pool's queue.
	 */
	private int MAX_DOWNLOAD_THREAD_SIZE = 4;
	
	private ExecutorService mExecutorService;
	private LruCache<String, Bitmap> mMemoryCache;
	
	/**
	 * Set only by newInstance and then reused.
	 */
	private static BCache bCache;
	
	private int error_image_id;	
	private int default_image_id;
	
	protected BCache(Context context, int defaultResId, int errorResId) {		
		initThreadPool();
		initLruCache();
		initCachePath(context); 
		
		this.error_image_id = errorResId;
		this.default_image_id = defaultResId;
	}
		
	public static BCache newInstance(Context context, int defaultResId, int errorResId) {
		// Later calls return the existing instance and ignore their context and resource ids.
		if (bCache == null) {
			bCache = new BCache(context, defaultResId, errorResId);
		}
		return bCache;
	}
	
	protected void initThreadPool() {
		if (mExecutorService == null) {
			// Checked again inside the lock so two threads that both saw null build only one pool.
			synchronized (ExecutorService.class) {
				if (mExecutorService == null) {
					mExecutorService = Executors.newFixedThreadPool(MAX_DOWNLOAD_THREAD_SIZE);
				} 
			}
		}
	}
	
	protected void initLruCache() {
		// maxMemory is in bytes: a 64 MB heap (67,108,864) gives a cache limit of 16,777,216
		// bytes.
		int maxMemory = (int) Runtime.getRuntime().maxMemory();
		// Use 1/4th of the available memory for this memory cache.
		final int mCacheMemory = maxMemory / 4;

		mMemoryCache = new LruCache<String, Bitmap>(mCacheMemory) {
			@Override
			protected int sizeOf(String key, Bitmap value) {			
				// Sizes are counted in bytes to match the limit: a 144x144 ARGB_8888 bitmap has
				// 576-byte rows, so 576 * 144 = 82,944.
				return value.getRowBytes() * value.getHeight();
			}
		};
	}
	
	protected void initCachePath(Context context) {
		// Both roots are captured once; getCacheFolderPath chooses between them on every call.
		mSdCachePath = Environment.getExternalStorageDirectory().getPath(); 
		mDataCachePath = context.getCacheDir().getPath();
	}
	
	protected String getCacheFolderPath() {
		String sdState = Environment.getExternalStorageState();
		
		String sdCacheFolderPath = mSdCachePath + mCacheFolderName;
		String dataCacheFolderPath = mDataCachePath + mCacheFolderName;
		
		// Only MEDIA_MOUNTED selects external storage; any other state, read-only included, falls
		// back to the app cache dir.
		boolean isSDExist = sdState.equals(Environment.MEDIA_MOUNTED);
    			
    	sdCacheFolderPath = isSDExist?sdCacheFolderPath:dataCacheFolderPath;
    	
    	return sdCacheFolderPath;
	}
	
	protected void addBitmapToFileCache(String url, Bitmap bitmap) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		if (bitmap == null) {
			return;
		}
		
		try {
			String cacheFolderPath = getCacheFolderPath();
			File cacheFolder = new File(cacheFolderPath);
			if (!cacheFolder.exists()) {
				// mkdir creates only the last level, which is enough because the root already
				// exists.
				cacheFolder.mkdir();
			}			
			String key = md5Encode(url);
			String cacheFilePath = cacheFolderPath + "/" + key;
			File cacheFile = new File(cacheFilePath);
			// An existing file is never overwritten, so the first bitmap stored for a url stays on
			// disk.
			if (!cacheFile.exists()) {		
				cacheFile.createNewFile(); 			
				FileOutputStream fos = new FileOutputStream(cacheFile);			
				// PNG is lossless, so the quality value 100 is ignored.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
				fos.close();
			}		
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	protected Bitmap getBitmapFromFileCache(String url) {
		String key = md5Encode(url);
		String bitmapPath = getCacheFolderPath() + "/" + key;
		File file = new File(bitmapPath);
		if (!file.exists()) {
			return null;
		}
		
		// decodeFile returns null if the file cannot be decoded.
		return BitmapFactory.decodeFile(bitmapPath);
	}
	
	protected boolean isBitmapExistsInFileCache(String url) {
		String key = md5Encode(url);
		String bitmapPath = getCacheFolderPath() + "/" + key;
		File file = new File(bitmapPath);
		return file.exists();
	}
	
	protected long getBitmapFileSize(String url) {
		String key = md5Encode(url);
		String bitmapPath = getCacheFolderPath() + "/" + key;
		File file = new File(bitmapPath);
		// Returns 0 when no file exists for the url.
		return file.length();
	}

	public void deleteCache() {
		File cacheFolder = new File(getCacheFolderPath());
		if (cacheFolder.exists()) {
			if (cacheFolder.isDirectory()) {
				// Only direct children are deleted; deleting the folder succeeds only once it is
				// empty.
				String[] keys = cacheFolder.list();
				for (int i = 0; i < keys.length; i++) {
					File file = new File(cacheFolder, keys[i]);
					file.delete();
				}
			}
			cacheFolder.delete();
		}
	}
	
	protected void addBitmapToMemoryCache(String url, Bitmap bitmap) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		
		String key = md5Encode(url);		
		// An existing entry for the key is kept, not replaced.
		if(bitmap != null && mMemoryCache.get(key) == null){			
			mMemoryCache.put(key, bitmap);	
		}		
	}
	
	protected Bitmap getBitmapFromMemoryCache(String url) {	
		Bitmap bitmap = null;		
		if (TextUtils.isEmpty(url)) {			
		} else {
			String key = md5Encode(url);		
			bitmap = mMemoryCache.get(key);
		}
		
		return bitmap;
	}
	
	/**
	 * A file hit is also put into memory, so the next lookup for the same url skips the disk.
	 */
	protected Bitmap getBitmapFromNativeCache(String url) {
		Bitmap bitmap = getBitmapFromMemoryCache(url);
		if(bitmap == null){			
			bitmap = getBitmapFromFileCache(url);
			if(bitmap != null){
				addBitmapToMemoryCache(url, bitmap);
				
			}else{
				bitmap = null;
			}
		}else{
			
		}
		
		return bitmap;
	}
	
	protected Bitmap getBitmapFromUrl(String url) {
		Bitmap bitmap = null;
		HttpURLConnection huc = null;
		try {
			URL mImageUrl = new URL(url);   
			huc = (HttpURLConnection) mImageUrl.openConnection();   
			// Both timeouts are in milliseconds, so 10 seconds each.
			huc.setConnectTimeout(10000); 
			huc.setReadTimeout(10000);
			huc.setInstanceFollowRedirects(true); 
			huc.setDoInput(true);
			huc.setDoInput(true);
			InputStream is = huc.getInputStream();   
			// decodeStream returns null for data that is not an image, which the caller treats
			// like a failed download.
			bitmap = BitmapFactory.decodeStream(is);
		} catch (Exception e) {
			// a failed download yields a null bitmap
		} finally {
			if (huc != null) {
				huc.disconnect();
			}
		}
		
		return bitmap;
	}
	
	/*******************************************************
	 * Here is the bitmap download and show modular.
	 ******************************************************/

	public void bitmapShow(String url, ImageView iv) {		
		
		// The default image is set first, so the view never keeps an older image while the
		// download runs. The tag names the url the view shows now; an older download skips it.
		iv.setImageResource(default_image_id);
		iv.setTag(url);
		// Runs on the calling thread, file decode included; only network fetches go to the pool.
		Bitmap bitmap = getBitmapFromNativeCache(url);
		if (bitmap != null) {
			iv.setImageBitmap(bitmap);
			
		} else {
			BitmapDownload bd = new BitmapDownload(url, iv);
			// Rebuilds the pool if cancleTask shut it down.
			initThreadPool();
			mExecutorService.submit(bd);
		}
	}
	
	/**
	 * Shuts the download pool down; the next bitmapShow that needs a download starts a new one.
	 */
	public synchronized void cancleTask() {
		if (mExecutorService != null) {
			// shutdown still lets already submitted downloads run; it only refuses new ones.
			mExecutorService.shutdown();
			mExecutorService = null;
		}
		
	}
		
	protected class BitmapDownload implements Runnable {

		protected String url;
		protected ImageView iv;
		
		public BitmapDownload(String url, ImageView iv) {
			this.url = url;
			this.iv = iv;
					
		}
		
		@Override
		public void run() {
			LogUtils.i("BitmapDownload thread is from: " + Thread.currentThread().getName());
			Bitmap bitmap = getBitmapFromUrl(url);
			if (bitmap != null) {
				
				// Scales, then center-crops: 400x300 scales by 0.48 to 192x144, and the middle 144
				// columns are kept.
				bitmap = ThumbnailUtils.extractThumbnail(bitmap, 144, 144);
				// Both caches receive this processed thumbnail, not the original image.
				bitmap = toRoundCorner(bitmap, 20);
				
				addBitmapToFileCache(url, bitmap);
				addBitmapToMemoryCache(url, bitmap);
			}
			// send it into UIThread
			BitmapDisplayer bd = new BitmapDisplayer(bitmap, iv, url);
			// called bd.run() then, not start a thread -- UI thread
			Activity activity = (Activity) iv.getContext();		
			activity.runOnUiThread(bd); 
		}
	}
	
	
	protected class BitmapDisplayer implements Runnable {
		
		protected ImageView iv;
		protected Bitmap bitmap;
		protected String url;
			
		public BitmapDisplayer(Bitmap bitmap, ImageView iv, String url) {
			this.iv = iv;
			this.bitmap = bitmap;
			this.url = url;		
		}
		
		@Override
		public void run() {
			// A different tag means a later bitmapShow gave this view another url, so this result
			// is discarded.
			if (!url.equals(iv.getTag())) {
				return;
			} else if (bitmap == null) {
				iv.setImageResource(error_image_id);
			} else {
				iv.setImageBitmap(bitmap);
			}
		}	
	}
	
	/*****************************************************
	 *  The following are static helper methods
	 *****************************************************/
	
	protected static String md5Encode(String inStr) {
		MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (Exception e) {			
			e.printStackTrace();
			return "f08032f09f916fc6bf5a9ccfd25de257";
		}
		
		byte[] byteArray; 
		try {
			byteArray = inStr.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return "f08032f09f916fc6bf5a9ccfd25de257";
		}
		byte[] md5Bytes = md5.digest(byteArray);
		StringBuffer hexValue = new StringBuffer();
		for (int i = 0; i < md5Bytes.length; i++) {
			// Masking turns the signed byte into 0..255: byte -1 becomes 255, which prints as
			// "ff".
			int val = ((int) md5Bytes[i]) & 0xff;
			// Pads to two digits per byte: 10 becomes "0a" and not "a".
			if (val < 16) {
				hexValue.append("0");
			}
			hexValue.append(Integer.toHexString(val));
		}
		return hexValue.toString();
	}
	
	
	/**
	 * Draws a rounded rectangle as a mask on a transparent ARGB_8888 canvas of the same size, then
	 * draws the source through it, so the corners come out transparent.
	 */
	protected static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
		if(bitmap == null){
			return null;
		}
		
		
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		
		// Only the alpha of this color matters; the SRC_IN step replaces the RGB.
		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		final float roundPx = pixels;
		
		paint.setAntiAlias(true);
		// Starts fully transparent, so the areas outside the rounded rectangle stay clear.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		
		// SRC_IN keeps source pixels only where the mask drawn above is opaque.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}
}
