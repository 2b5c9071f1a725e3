/*
 * Runs static methods by reflection on each SDK class listed in the app's SDK_LIST meta-data. init
 * must store a context first, because callSdkMethod reads the meta-data through sContext. Each
 * call looks up the named method on every listed class in list order and skips classes that are
 * absent or lack the method. The wrappers below pass mustExist as false for init and runPlugin, so
 * a missing method is simply ignored. chargePay passes true, so when no SDK can charge, the
 * callback receives a failure.
 */
package com.talmevio.library.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.talmevio.library.charge.ChargePayCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;

/**
 * Calls the SDK classes named in the meta-data SDK_LIST (comma separated) by reflection.
 */
public class SdkHelper
{
	private static Context sContext;

	public static void init(Context context)
	{
		sContext = context;
	}

	public static String getMetaValue(Context context, String key)
	{
		try
		{
			// Reads the manifest meta-data bundle. metaData is null when the application declares
			// none, and that case returns null just like an absent key.
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Object value = info.metaData == null ? null : info.metaData.get(key);
			if (value != null)
			{
				// Non-string meta-data values, such as numbers, are returned through toString.
				return value.toString();
			}
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		return null;
	}

	public static Object callMethod(String className, String method, Class[] types, Object[] args)
			throws Exception
	{
		// The null receiver means only static methods can be called. A missing class or method, or
		// an exception thrown inside the method, reaches the caller unchanged, wrapped as the
		// reflection API does.
		return Class.forName(className).getMethod(method, types).invoke(null, args);
	}

	/**
	 * Calls the static method on every SDK that has it and returns the last result. A failure
	 * inside an SDK is only logged.
	 */
	public static Object callSdkMethod(String method, Class[] types, Object[] args, boolean mustExist)
			throws NoSuchMethodException
	{
		Object result = null;
		boolean found = false;
		// Returns null when SDK_LIST is absent, so no SDK is called and found stays false.
		String list = getMetaValue(sContext, "SDK_LIST");
		if (list != null)
		{
			for (String name : list.split(","))
			{
				Method m;
				try
				{
					// Entries are trimmed, so "a, b" works. An empty entry, as from a trailing
					// comma, fails the class lookup and is skipped like any unknown class.
					m = Class.forName(name.trim()).getMethod(method, types);
				}
				catch (ClassNotFoundException e)
				{
					continue;
				}
				catch (NoSuchMethodException e)
				{
					continue;
				}
				// found is set before invoking, so an SDK whose method throws still counts as
				// present and does not trigger the NoSuchMethodException below.
				found = true;
				try
				{
					// With several SDKs, each result overwrites the previous one. An SDK that
					// throws leaves the earlier result in place.
					result = m.invoke(null, args);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		if (!found && mustExist)
		{
			throw new NoSuchMethodException(method);
		}
		return result;
	}

	public static void callAllSdkInit(Activity activity)
	{
		try
		{
			// mustExist is false, so the NoSuchMethodException is never thrown; the catch is there
			// only because the exception is checked.
			callSdkMethod("init", new Class[] { Activity.class }, new Object[] { activity }, false);
		}
		catch (NoSuchMethodException e)
		{
		}
	}

	public static void runPlugin(Activity activity)
	{
		try
		{
			callSdkMethod("runPlugin", new Class[] { Activity.class }, new Object[] { activity }, false);
		}
		catch (NoSuchMethodException e)
		{
		}
	}

	public static void chargePay(Activity activity, String chargeId, boolean flag, ChargePayCallback callback)
	{
		try
		{
			// boolean.class matches a primitive boolean parameter, and invoke unboxes flag. When
			// some SDK's chargePay is found, reporting the result is left to that SDK through the
			// callback.
			callSdkMethod("chargePay", new Class[] { Activity.class, String.class, boolean.class,
					ChargePayCallback.class }, new Object[] { activity, chargeId, flag, callback }, true);
		}
		catch (NoSuchMethodException e)
		{
			// Reached only when no listed SDK has chargePay. The callback is then called
			// synchronously on the caller's thread with chargeID and msg, and without the other
			// documented params.
			JSONObject params = new JSONObject();
			try
			{
				params.put("chargeID", chargeId);
				params.put("msg", "没有可用的支付方式");
			}
			catch (JSONException e1)
			{
			}
			callback.result(false, params);
		}
	}
}
