/*
 * Tests LevelManager category locking, switching and starting play on Robolectric. Category 2
 * depends on category 1 and opens once all three of its levels are passed. Category 3 has no
 * dependency and opens only through setUnlocked or setAllUnlocked. switchTo fails for an unknown
 * type or a content file that is not there. Pressing center on the start screen records the play
 * type and asks for scene 3 on a fresh category or scene 4 once level 0 is passed.
 */
package com.talmevio.guesssound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.KeyEvent;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LevelManagerTest {
	Application mApp;
	DataManager mData;
	LevelManager mLevels;

	@Before
	public void setUp() {
		// The delegate is a static shared by all tests, so it is cleared before each one.
		MainActivity.sGameDelegate = null;
		mApp = RuntimeEnvironment.getApplication();
		mData = DataManager.getInstance();
		mData.init(mApp);
		mLevels = LevelManager.getInstance();
		mLevels.init(mApp);
	}

	@Test
	public void dependCategoryUnlocksWhenFullyPassedPaidOnlyWhenBought() {
		assertFalse(mLevels.isLocked(1));
		assertTrue(mLevels.isLocked(2));
		// getDependTypeName gives the name of the category that must be finished first, and ""
		// when there is none.
		assertEquals("动物叫声", mLevels.getDependTypeName(2));
		assertEquals("", mLevels.getDependTypeName(3));
		mData.setLevelPassed(1, 0);
		mData.setLevelPassed(1, 1);
		assertTrue(mLevels.isLocked(2));
		mData.setLevelPassed(1, 2);
		assertFalse(mLevels.isLocked(2));
		assertTrue(mLevels.isLocked(3));
		mData.setUnlocked(3);
		assertFalse(mLevels.isLocked(3));
	}

	@Test
	public void unlockAllOpensEveryCategory() {
		assertTrue(mLevels.isLocked(2));
		mData.setAllUnlocked();
		assertFalse(mLevels.isLocked(2));
		assertFalse(mLevels.isLocked(3));
	}

	@Test
	public void switchToFailsForUnknownCategoryOrMissingFileAndEmptyListCannotPlay() throws Exception {
		// Type 1 exists, while 9 matches no category in the content list.
		assertTrue(mLevels.switchTo(1));
		assertFalse(mLevels.switchTo(9));
		// the cache copy of content.dat wins over the asset
		FileOutputStream out = new FileOutputStream(new File(mApp.getCacheDir(), "content.dat"));
		out.write("{\"default\":4,\"content\":[{\"type\":4,\"name\":\"无\",\"localname\":\"nofile\",\"levelCount\":1}]}"
				.getBytes("UTF-8"));
		out.close();
		mLevels.init(mApp);
		assertEquals(4, mLevels.getDefaultLevelType());
		// The content entry names localname "nofile", so its level file is absent and switchTo
		// fails.
		assertFalse(mLevels.switchTo(4));

		// no category at all: playing says so
		out = new FileOutputStream(new File(mApp.getCacheDir(), "content.dat"));
		out.write("{\"content\":[]}".getBytes("UTF-8"));
		out.close();
		// The new activity loads the empty content list, so pressing center has no category to
		// play.
		Robolectric.buildActivity(MainActivity.class).setup().get().onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
		ShadowLooper.idleMainLooper();
		assertEquals("客户端或网络异常", ShadowToast.getTextOfLatestToast());
	}

	private void pressCenterOnStart(int sceneId) {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(MainActivity.sGameDelegate.getCurrentScene() instanceof StartScene);
		// Setting -1 first lets the callers see whether pressing start chose a level.
		mLevels.mPlayLevelIndex = -1;
		activity.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
		ShadowLooper.idleMainLooper();
		assertEquals(1, mData.getLastPlayType());
		boolean asked = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TAG")) {
			// |= keeps asked true once any log line matches, so the loop scans every logged item.
			asked |= item.msg.equals("no scene for id " + sceneId);
		}
		assertTrue(asked);
		// scenes 3 and 4 are not in this source: GameDelegateImpl logs the id and keeps the start screen
		assertTrue(MainActivity.sGameDelegate.getCurrentScene() instanceof StartScene);
	}

	@Test
	public void startOnFreshCategoryPlaysFirstLevel() {
		pressCenterOnStart(3);
		// A fresh category starts at its first level, index 0.
		assertEquals(0, mLevels.mPlayLevelIndex);
	}

	@Test
	public void startAfterFirstLevelPassedOpensMapWithoutPickingLevel() {
		mData.setLevelPassed(1, 0);
		pressCenterOnStart(4);
		// With a level passed, start asks for scene 4 and leaves the play index at -1.
		assertEquals(-1, mLevels.mPlayLevelIndex);
	}
}
