/*
 * Two static helpers: one measures a string with non-ASCII characters counted twice, and the other
 * finds and caches the package names of installed apps whose name suggests a launcher.
 */
package com.solvetia.ai.vod.util;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.solvetia.ai.vod.MyApplication;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.List;

@SuppressLint("NewApi")
public class AppUtil {
	public static String launchPkg = "" ;
	
	/**
	 * 获取字节数
	 * @param str
	 * @return
	 */
	public static int getByteLength(String str){
		int byteLength = 0 ;
		if (TextUtils.isEmpty(str)) {
			return 0;
		}
		
		try {
			byte[] bytes = str.getBytes("ASCII");
			// ASCII encoding replaces each non-ASCII character with '?', and this loop counts each
			// '?' as 2. For example, "a中" gives bytes 'a','?' and a length of 3. A literal '?'
			// also counts as 2.
			for (int i = 0; i <=  bytes.length - 1 ; i++) {
				byteLength ++ ;
				byte temp = bytes[i];
				if (temp == '?') {
					byteLength ++;
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return byteLength;
	}

	/**
	 * 获取桌面应用的包名
	 */
	public static String getLauncherPkg() {
		// The result is cached only when it is non-empty, so a device with no match queries again
		// on every call.
		if (!TextUtils.isEmpty(launchPkg)){
			return launchPkg;
		}
		launchPkg = "";
		StringBuffer sb = new StringBuffer("");
		PackageManager pkgMgr = MyApplication.getInstance().getPackageManager();
		Intent appIntent = new Intent(Intent.ACTION_MAIN, null);
		appIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> appResolveInfo = pkgMgr.queryIntentActivities(
				appIntent, 0);
		Collections.sort(appResolveInfo,
				new ResolveInfo.DisplayNameComparator(pkgMgr));
		if (appResolveInfo != null && appResolveInfo.size() > 0) {
			for (ResolveInfo info : appResolveInfo) {
				String launchPkgName = info.activityInfo.packageName;
				// Keeps packages whose name contains "launch" in any letter case, in display-name
				// order, joined by commas. A package with several launcher activities is added
				// once for each activity.
				if (!launchPkgName.toLowerCase().contains("launch")){
					continue;
				}
				sb.append(launchPkgName).append(",");
			}
		}
		launchPkg = sb.toString();
		if (launchPkg.endsWith(",")){
			launchPkg = launchPkg.substring(0,launchPkg.lastIndexOf(","));
		}
		return launchPkg;
	}

}
