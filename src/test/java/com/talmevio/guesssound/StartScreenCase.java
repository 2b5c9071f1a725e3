/*
 * Subclasses call launch() before keys(), since keys() sends to mActivity. keys() delivers each
 * code as a key-down in the given order and idles the main looper once, after the last one.
 */
package com.talmevio.guesssound;

import android.view.KeyEvent;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Starts MainActivity as the program does and drives its start screen with the D-pad. */
@RunWith(RobolectricTestRunner.class)
public abstract class StartScreenCase {
	MainActivity mActivity;
	DataManager mData;

	void launch() {
		// Cleared so a static delegate left by an earlier test does not carry into this activity.
		MainActivity.sGameDelegate = null;
		mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
		mData = DataManager.getInstance();
	}

	void keys(int... codes) {
		for (int code : codes) {
			mActivity.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
		}
		ShadowLooper.idleMainLooper();
	}
}
