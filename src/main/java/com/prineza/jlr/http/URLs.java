/*
 * Holds the server endpoints the app calls as string constants. Derived endpoints are built by
 * concatenating a base prefix with a path, so changing a base changes every constant built from
 * it.
 */
package com.prineza.jlr.http;

/**
 * contain all url
 *
 */
public class URLs {

    public static final String SHARE_URL = "http://wap.share-site.example/wapx/teacher/";
    public static final String NEW_IP = "http://api.app-backend.example/";
    public static final String UPLOADIMAGE = NEW_IP + "Import/UploadImage/";
    public static final String BAIDU_GEOCODINGADRESS_URL = "http://api.map.baidu.com/geocoder";
    /**
     * The update-info JSON files and the APK downloads below are all resolved against this base.
     */
    public static final String UPLOAD_IP = "http://203.0.113.10:8081/Content/Download/apk/";
    public static final String UPDATE_INFO_DOWNLOAD_DGG = UPLOAD_IP + "download_dgg_info.json";
    public static final String APP_DOWNLOAD_DGG = UPLOAD_IP + "dgg.apk";
    public static final String UPDATE_INFO_DOWNLOAD_DGG_GYS = UPLOAD_IP + "download_dgggys_info.json";
    public static final String APP_DOWNLOAD_DGG_GYS = UPLOAD_IP + "dgg_gys.apk";
}
