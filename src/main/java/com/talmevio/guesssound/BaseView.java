/*
 * A custom View that hands every draw and touch to the game delegate with one reused Paint, and
 * claims every touch so the rest of each gesture keeps arriving.
 */
package com.talmevio.guesssound;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public class BaseView extends View
{
	private GameDelegate mGameDelegate;
	private Paint mPaint = new Paint();

	public BaseView(Context context, GameDelegate gameDelegate)
	{
		super(context);
		mGameDelegate = gameDelegate;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		mGameDelegate.onPaint(canvas, mPaint);
		// keep redrawing so rolling numbers and countdowns move
		postInvalidateDelayed(30);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		mGameDelegate.onTouchEvent(event.getX(), event.getY(), event.getAction());
		return true;
	}
}
