/*
 * A bitmap drawn at a fixed screen spot that can tell whether a touch lands on it, and that draws
 * a second bitmap while its scene marks it selected.
 */
package com.talmevio.guesssound;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class BaseButton {
	public float m_x;
	public float m_y;
	protected Bitmap mBitmap;
	protected Bitmap mSelectBitmap;
	// set while this is the scene's selected button
	boolean mSelected;

	public BaseButton(Bitmap bitmap, float x, float y) {
		mBitmap = bitmap;
		m_x = x;
		m_y = y;
	}

	public void setSelectBitmap(Bitmap bitmap) {
		mSelectBitmap = bitmap;
	}

	public boolean onTouchEvent(float x, float y, int type) {
		// The hit rectangle is the bitmap's size, with the left and top edges inside and the right
		// and bottom edges outside; type is ignored.
		return x >= m_x && x < m_x + mBitmap.getWidth()
				&& y >= m_y && y < m_y + mBitmap.getHeight();
	}

	public void onPaint(Canvas canvas, Paint paint) {
		Bitmap bitmap = mBitmap;
		// With no select bitmap set, a selected button draws its normal bitmap.
		if (mSelected && mSelectBitmap != null) {
			bitmap = mSelectBitmap;
		}
		canvas.drawBitmap(bitmap, m_x, m_y, paint);
	}
}
