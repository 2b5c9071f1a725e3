/*
 * Holds the one current scene and forwards every key, touch, paint and lifecycle call to it. The
 * constructor reads the screen size once from the display metrics, builds a StartScene with it and
 * starts it. replaceScene stops the old scene before it builds and starts the next one. showTip
 * posts its toast to the UI thread, so worker threads can call it.
 */
package com.talmevio.guesssound;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

public class GameDelegateImpl implements GameDelegate
{
	private MainActivity mActivity;
	private Scene mScene;
	private int mWidth;
	private int mHeight;

	public GameDelegateImpl(MainActivity activity)
	{
		mActivity = activity;
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		mWidth = dm.widthPixels;
		mHeight = dm.heightPixels;
		mScene = new StartScene(activity, mWidth, mHeight, this);
		mScene.onStart();
	}

	@Override
	public void replaceScene(int id)
	{
		// Only the start scene (id 1) belongs to this source; other ids keep the current scene.
		if (id == 1)
		{
			// The old scene's onStop runs before the new scene's constructor and onStart.
			mScene.onStop();
			mScene = new StartScene(mActivity, mWidth, mHeight, this);
			mScene.onStart();
		}
		else
		{
			Log.e("TAG", "no scene for id " + id);
		}
	}

	@Override
	public void runOnUIThread(Runnable r)
	{
		mActivity.runOnUiThread(r);
	}

	@Override
	public void showTip(final String text)
	{
		mActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				Toast.makeText(mActivity, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public boolean onKeyBack()
	{
		// Each key handler returns the scene's answer, and the base Scene answers false to all of
		// them.
		return mScene.onKeyBack();
	}

	@Override
	public boolean onKeyLeft()
	{
		return mScene.onKeyLeft();
	}

	@Override
	public boolean onKeyUp()
	{
		return mScene.onKeyUp();
	}

	@Override
	public boolean onKeyRight()
	{
		return mScene.onKeyRight();
	}

	@Override
	public boolean onKeyDown()
	{
		return mScene.onKeyDown();
	}

	@Override
	public boolean onKeyCenter()
	{
		return mScene.onKeyCenter();
	}

	@Override
	public void onPause()
	{
		mScene.onPause();
	}

	@Override
	public void onResume()
	{
		mScene.onResume();
	}

	@Override
	public void onStop()
	{
		mScene.onStop();
	}

	@Override
	public void onPaint(Canvas canvas, Paint paint)
	{
		mScene.onPaint(canvas, paint);
	}

	@Override
	public boolean onTouchEvent(float x, float y, int action)
	{
		return mScene.onTouchEvent(x, y, action);
	}

	@Override
	public Scene getCurrentScene()
	{
		return mScene;
	}
}
