package com.valtaren.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class Utils {
	public static final String TAG = Utils.class.getSimpleName();

	/**
	 * Returns -1 when the package lookup fails or the manifest declares no meta-data; a missing key
	 * gives 0 from Bundle.getInt.
	 */
	public static int getIntMetaData(Context context, String key) {
		int msg = -1;
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			// metaData is null when the manifest declares no meta-data.
			if (appInfo.metaData != null) {
				msg = appInfo.metaData.getInt(key);
			}
			MyLog.v(TAG, "[meta-data]" + key + " = " + msg);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return msg;
	}

	/**
	 * Returns null when the key is missing, the manifest declares no meta-data or the package
	 * lookup fails.
	 */
	public static String getStrMetaData(Context context, String key) {
		String msg = null;
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			// getString gives null if the value was stored as a non-string type.
			if (appInfo.metaData != null) {
				msg = appInfo.metaData.getString(key);
			}
			MyLog.v(TAG, "[meta-data]" + key + " = " + msg);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return msg;
	}

	/**
	 * Returns false for a missing key, a manifest without meta-data and a failed lookup.
	 */
	public static boolean getBooleanMetaData(Context context, String key) {
		boolean msg = false;
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			if (appInfo.metaData != null) {
				msg = appInfo.metaData.getBoolean(key);
			}
			MyLog.v(TAG, "[meta-data]" + key + " = " + msg);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return msg;
	}

}
