/*
 * Stores boolean flags in one private shared-preferences file. setBoolForKey uses commit, which
 * writes synchronously, so the next getBoolForKey with any context of the same app sees the value.
 * When the key was never set, getBoolForKey returns defaultValue.
 */
package com.talmevio.util;

import android.content.Context;

public class Cocos2dxHelper {
	private static final String PREFS_NAME = "Cocos2dxPrefsFile";

	public static boolean getBoolForKey(String key, boolean defaultValue, Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
	}

	public static void setBoolForKey(String key, boolean value, Context context) {
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
	}
}
