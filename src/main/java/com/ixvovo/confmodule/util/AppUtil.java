/*
 * Static helpers that build a version label, open a URL in an outside viewer and test whether a
 * string parses as an int.
 */
package com.ixvovo.confmodule.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.hw.baselibrary.utils.LogUtil;

/**
 * 应用程序信息工具类.
 *
 */
public final class AppUtil {

    public final static String UPDATE_URL = "https://appcenter.example";

    private final static String VERSION_BUILD_TIME= "Build 20200212";

    private final static String VERSION_INNER = "";

    private AppUtil() {

    }

    /**
     * 获取应用程序版本名称信息.
     * @param context
     * @return
     */
    @SuppressWarnings("deprecation")
	public static String getAppVersion(Context context) {
    	// The empty string is returned when the package manager is missing or the package lookup
    	// fails.
    	String version = "";
        try {
        	PackageManager pm = context.getPackageManager();
        	if(pm == null){
        		LogUtil.e("get packageManager is null");
        		return "";
        	}
            // Example: versionName 2.1 gives "V2.1", two spaces, the build label, then a trailing
            // space.
            version = "V" + pm.getPackageInfo(context.getPackageName(), 0).versionName + "  " + VERSION_BUILD_TIME + " ";
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("Progress get an NameNotFoundException.");
        }
        return version;
    }

    public static void startBrowser(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // The context should be an Activity, since the intent has no new-task flag; a missing
        // handler throws to the caller.
        context.startActivity(intent);
    }
    public static boolean isInt(String s){
        try{
            // Null, decimals like 12.5 and values beyond the int range all throw and give false;
            // "+5" and "-7" give true.
            Integer.valueOf(s);
        }catch(Exception e){
            return false;
        }
        return true;
    }
}
