/*
 * Copies the activity's display metrics into a static in init. getInfo formats the model, the
 * pixel size and the density from them, so init must run before getInfo or sMetrics is null.
 */
package com.talmevio.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

public class PhoneUtils {
	private static DisplayMetrics sMetrics;

	public static void init(Context context, Activity activity) {
		sMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(sMetrics);
	}

	public static String getInfo() {
		return "model=" + Build.MODEL + ", " + sMetrics.widthPixels + "x"
				+ sMetrics.heightPixels + ", density=" + sMetrics.density;
	}
}
