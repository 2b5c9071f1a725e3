/*
 * A horizontal row of equal-width items, of which only a window starting at mFirst is drawn. The
 * selection moves by key, by touch or by setSelect. Keys and setSelect then slide the window so
 * the selection stays in view. Painting draws a background for each visible item and leaves the
 * item's contents to the callback, which must be set before the first paint.
 */
package com.talmevio.guesssound;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class BaseScrollList extends BaseButton {
	public interface BaseScrollListCallback {
		public void updateUI();

		public void paintItem(Canvas canvas, int index, float x, float y,
				float w, float h, Paint paint);
	}

	private float mWidth;
	private float mHeight;
	private float mItemWidth;
	private float mItemHeight;
	private int mItemCount;
	private int mSelect;
	// index of the first visible item
	private int mFirst;
	private Bitmap mNormalBg, mSelectBg, mFocusBg;
	private BaseScrollListCallback mCallback;

	public BaseScrollList(float x, float y, float w, float h, float itemW, float itemH) {
		// No bitmap is passed, because this class overrides the hit test and painting that read it
		// in the parent.
		super(null, x, y);
		mWidth = w;
		mHeight = h;
		mItemWidth = itemW;
		mItemHeight = itemH;
	}

	public void setBaseScrollListCallback(BaseScrollListCallback callback) {
		mCallback = callback;
	}

	public void setNormalBg(Bitmap bitmap) {
		mNormalBg = bitmap;
	}

	public void setSelectBg(Bitmap bitmap) {
		mSelectBg = bitmap;
	}

	public void setFocusBg(Bitmap bitmap) {
		mFocusBg = bitmap;
	}

	public void setItemCount(int count) {
		mItemCount = count;
	}

	public void setSelect(int index) {
		mSelect = index;
		scrollToSelect();
	}

	public int getSelect() {
		return mSelect;
	}

	public void UpdateUI() {
		mCallback.updateUI();
	}

	// key: 0 left, 1 up, 2 right, 3 down; only left and right move the selection
	public void onKeyEvent(int key) {
		if (key == 0 && mSelect > 0) {
			mSelect--;
		} else if (key == 2 && mSelect < mItemCount - 1) {
			mSelect++;
		}
		scrollToSelect();
	}

	private int getVisibleCount() {
		// Counts how many items fit across the width, rounded: a width of 400 with items 120 wide
		// gives 3.
		return Math.round(mWidth / mItemWidth);
	}

	/**
	 * Example: with 3 visible and mFirst at 0, selecting 4 sets mFirst to 2, so items 2 to 4 show.
	 * Selecting below mFirst pulls mFirst down to the selection.
	 */
	private void scrollToSelect() {
		if (mSelect < mFirst) {
			mFirst = mSelect;
		} else if (mSelect >= mFirst + getVisibleCount()) {
			mFirst = mSelect - getVisibleCount() + 1;
		}
	}

	@Override
	public boolean onTouchEvent(float x, float y, int type) {
		if (x < m_x || x >= m_x + mWidth || y < m_y || y >= m_y + mHeight) {
			return false;
		}
		// Takes the column under the touch plus the scroll offset. A touch in the empty space
		// after the last item selects nothing, and a touch never scrolls the window.
		int index = mFirst + (int) ((x - m_x) / mItemWidth);
		if (index >= mItemCount) {
			return false;
		}
		mSelect = index;
		return true;
	}

	@Override
	public void onPaint(Canvas canvas, Paint paint) {
		// Stops at the item count when the window runs past the end of the list.
		int end = Math.min(mItemCount, mFirst + getVisibleCount());
		for (int i = mFirst; i < end; i++) {
			float x = m_x + (i - mFirst) * mItemWidth;
			Bitmap bg = mNormalBg;
			if (i == mSelect) {
				// The selected item uses the focus background while the list itself is the scene's
				// selected button.
				bg = mSelected ? mFocusBg : mSelectBg;
			}
			canvas.drawBitmap(bg, x, m_y, null);
			mCallback.paintItem(canvas, i, x, m_y, mItemWidth, mItemHeight, paint);
		}
	}
}
