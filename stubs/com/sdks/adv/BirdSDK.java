// Stand-in for the Bird ad SDK (com.sdks.adv.BirdSDK): attachBaseContext only keeps the context;
// it shows no ads.
package com.sdks.adv;

import android.content.Context;

public class BirdSDK {
	private static Context sContext;

	public static void attachBaseContext(Context context) {
		sContext = context;
	}
}
