/*
 * Shares as plain text through the system chooser, building the message from the title, song name,
 * singer and popularity count.
 */
package com.talmevio.guesssound;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

/**
 * Share through the system share sheet (plain text).
 */
public class MMSDKImpl implements MainActivity.MMSDK
{
	private Context mContext;

	private MMSDKImpl(Context context)
	{
		mContext = context;
	}

	public static MainActivity.MMSDK create(Context context)
	{
		return new MMSDKImpl(context);
	}

	@Override
	public void sendShare(String songId, String songName, String songSinger,
			String shareTitle, Bitmap coverBitmap, int renqi)
	{
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
		intent.putExtra(Intent.EXTRA_TEXT, shareTitle + "：" + songName + " - " + songSinger + "，人气" + renqi);
		Intent chooser = Intent.createChooser(intent, shareTitle);
		// Starting an activity from a context that is not an Activity requires
		// FLAG_ACTIVITY_NEW_TASK.
		if (!(mContext instanceof Activity))
		{
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		mContext.startActivity(chooser);
	}
}
