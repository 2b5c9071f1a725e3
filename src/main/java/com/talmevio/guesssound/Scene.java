/*
 * Is the base class for screens. It records the screen size and the scales derived from it,
 * creates a bitmap pool for each scene, and holds the shared LevelManager and DataManager. Every
 * input and lifecycle hook here does nothing or returns false, so a subclass overrides only what
 * it uses. The pool's bitmaps are recycled only by this class's onStop, and one button at a time
 * is tracked as selected.
 */
package com.talmevio.guesssound;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

public class Scene {
	protected Context m_context;
	protected float m_ScreenWidth;
	protected float m_ScreenHeight;
	// the smaller side of the screen
	protected float m_ScreenSize;
	// screen height against the 720 design height
	protected float mResScale;
	protected BitmapPool mBitmapPool;
	protected BaseButton m_selectButton;
	protected GameDelegate m_scene_callback;
	protected LevelManager mLevelManager;
	protected DataManager mDataManager;

	public Scene(Context context, int vScreenWidth, int vScreenHeight,
			GameDelegate scene_callback) {
		m_context = context;
		m_ScreenWidth = vScreenWidth;
		m_ScreenHeight = vScreenHeight;
		// On a 1920 by 1080 screen this is 1080 in either orientation.
		m_ScreenSize = Math.min(vScreenWidth, vScreenHeight);
		// A screen 1080 pixels high gives 1.5.
		mResScale = vScreenHeight / 720f;
		m_scene_callback = scene_callback;
		mBitmapPool = new BitmapPool(context);
		mLevelManager = LevelManager.getInstance();
		mDataManager = DataManager.getInstance();
	}

	public void onStart() {
	}

	public void onStop() {
		mBitmapPool.freeAll();
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public boolean onTouchEvent(float x, float y, int type) {
		return false;
	}

	public void onPaint(Canvas canvas, Paint paint) {
	}

	public void updateUIData() {
	}

	public boolean onKeyBack() {
		return false;
	}

	public boolean onKeyLeft() {
		return false;
	}

	public boolean onKeyUp() {
		return false;
	}

	public boolean onKeyRight() {
		return false;
	}

	public boolean onKeyDown() {
		return false;
	}

	public boolean onKeyCenter() {
		return false;
	}

	/**
	 * Clears the old button first so only one button has mSelected set; button must not be null.
	 */
	public void doChangeSelectButton(BaseButton button) {
		doClearSelectButton();
		m_selectButton = button;
		button.mSelected = true;
	}

	public void doClearSelectButton() {
		if (m_selectButton != null) {
			m_selectButton.mSelected = false;
			m_selectButton = null;
		}
	}

	public void showInfo(String text) {
		// With GameDelegateImpl this posts a toast to the UI thread.
		m_scene_callback.showTip(text);
	}
}
