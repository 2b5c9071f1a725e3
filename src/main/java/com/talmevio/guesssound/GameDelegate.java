/*
 * Is the link from the Android view and activity to the current scene. It carries scene switching,
 * work posted to the UI thread, tips, directional and center keys, lifecycle calls, painting and
 * touch; the key and touch handlers return a boolean result.
 */
package com.talmevio.guesssound;

import android.graphics.Canvas;
import android.graphics.Paint;

public interface GameDelegate
{
	public void replaceScene(int id);

	public void runOnUIThread(Runnable r);

	public void showTip(String text);

	public boolean onKeyBack();

	public boolean onKeyLeft();

	public boolean onKeyUp();

	public boolean onKeyRight();

	public boolean onKeyDown();

	public boolean onKeyCenter();

	public void onPause();

	public void onResume();

	public void onStop();

	public void onPaint(Canvas canvas, Paint paint);

	public boolean onTouchEvent(float x, float y, int action);

	public Scene getCurrentScene();
}
