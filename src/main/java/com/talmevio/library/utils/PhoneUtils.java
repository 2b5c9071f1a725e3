package com.talmevio.library.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * init keeps the context in a static, so instances made later without one can read the phone ids.
 */
public class PhoneUtils
{
	private static Context sContext;

	public static PhoneUtils init(Context context)
	{
		sContext = context.getApplicationContext();
		return new PhoneUtils();
	}

	private TelephonyManager getTelephonyManager()
	{
		return (TelephonyManager) sContext.getSystemService(Context.TELEPHONY_SERVICE);
	}

	// "" when the phone service refuses (no permission) or has no value
	public String getImsi()
	{
		try
		{
			String imsi = getTelephonyManager().getSubscriberId();
			return imsi == null ? "" : imsi;
		}
		catch (SecurityException e)
		{
			return "";
		}
	}

	public String getImei()
	{
		try
		{
			String imei = getTelephonyManager().getDeviceId();
			return imei == null ? "" : imei;
		}
		catch (SecurityException e)
		{
			return "";
		}
	}
}
