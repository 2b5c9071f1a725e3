/*
 * Installs the crash handler and the BirdSDK hook while the base context is attached. Then, on
 * create, it initializes SdkHelper and asks it to call an onAppCreate(Context) method on the SDKs.
 */
package com.talmevio.guesssound;

import android.app.Application;
import android.content.Context;

import com.sdks.adv.BirdSDK;
import com.talmevio.library.sdk.SdkHelper;
import com.talmevio.library.utils.CrashHandler;

public class App extends Application
{

	@Override
	public void onCreate()
	{
		super.onCreate();

		SdkHelper.init(this);
		
		try
		{
			// Any Throwable from this reflective call is swallowed, so app start continues.
			SdkHelper.callSdkMethod("onAppCreate", new Class[] { Context.class },
					new Object[] { getApplicationContext() }, false);
		}
		catch (Throwable e)
		{
			
		}
		
	}
	
	@Override
	protected void attachBaseContext(Context base)
	{
		super.attachBaseContext(base);
		CrashHandler crashHandler =CrashHandler.getInstance();
		crashHandler.init(base);
		
		BirdSDK.attachBaseContext(base);
	}
	
}
