package com.talmevio.library.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Writes an uncaught exception to crash-<time>.log in the app's files folder, then hands it to the
 * handler that was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler
{
	private static CrashHandler sInstance;

	private Context mContext;
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	public static CrashHandler getInstance()
	{
		if (sInstance == null)
		{
			sInstance = new CrashHandler();
		}
		return sInstance;
	}

	public void init(Context context)
	{
		mContext = context;
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		// a second init must not make this handler its own previous one
		if (handler != this)
		{
			mDefaultHandler = handler;
		}
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex)
	{
		StringWriter writer = new StringWriter();
		ex.printStackTrace(new PrintWriter(writer));
		File file = new File(mContext.getFilesDir(), "crash-" + System.currentTimeMillis() + ".log");
		try
		{
			FileOutputStream out = new FileOutputStream(file);
			out.write(writer.toString().getBytes("UTF-8"));
			out.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		if (mDefaultHandler != null)
		{
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
