/*
 * Tests StartScene's input handling with PK switched off. The d-pad moves the selection between
 * buttons and skips the hidden PK button. Moving onto the category scroll list selects a list
 * item. A touch down selects the button under it, and the release runs it. Back shows the exit
 * dialog, and its second button dismisses the dialog without finishing the activity.
 */
package com.talmevio.guesssound;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

public class SceneFrameworkTest extends StartScreenCase {
	StartScene mScene;
	View mView;

	@Before
	public void setUp() {
		launch();
		mScene = (StartScene) MainActivity.sGameDelegate.getCurrentScene();
		mView = ((ViewGroup) mActivity.findViewById(android.R.id.content)).getChildAt(0);
		// With PK off, the PK button is hidden, so d-pad moves skip it.
		DataManager.getInstance().setEnablePK(false);
	}

	void touch(int action, BaseButton button) {
		// 2 px inside the button's top-left corner, so the touch lands inside its bounds.
		touch(action, button.m_x + 2, button.m_y + 2);
	}

	void touch(int action, float x, float y) {
		// Down time, event time and meta state are all 0. The looper is idled afterwards so posted
		// work runs before the asserts.
		mView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void dpadFollowsKeyMoveMapSkipsHiddenPkAndScrollsList() {
		assertSame(mScene.startButton, mScene.m_selectButton);
		keys(KeyEvent.KEYCODE_DPAD_RIGHT);
		// PK off: right from PLAY skips the PK button
		assertEquals(StartScene.ITEM_RANK, mScene.mSelItemId);
		assertSame(mScene.rankButton, mScene.m_selectButton);
		keys(KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals(StartScene.ITEM_PLAY, mScene.mSelItemId);

		// The sequence ends with the scroll list selected and its second item, index 1,
		// highlighted.
		keys(KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT,
				KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(StartScene.ITEM_ITEMS, mScene.mSelItemId);
		assertSame(mScene.mBaseScrollList, mScene.m_selectButton);
		assertEquals(1, mScene.mBaseScrollList.getSelect());
		// Drawing into a 1280x720 bitmap exercises onDraw with the list selected; the test passes
		// as long as drawing does not throw.
		mView.draw(new Canvas(Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void touchSelectsButtonAndReleaseRunsIt() {
		touch(MotionEvent.ACTION_DOWN, mScene.codeButton);
		assertSame(mScene.codeButton, mScene.m_selectButton);
		touch(MotionEvent.ACTION_UP, mScene.codeButton);
		// Releasing runs the button and clears the selection, opening the code dialog.
		assertNull(mScene.m_selectButton);
		assertEquals("请输入兑换码", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void touchOnListItemSelectsAndPlaysIt() {
		BaseScrollList list = mScene.mBaseScrollList;
		// the third of three items: the paid category, so playing it asks to unlock
		float x = list.m_x + (1280 - 2 * list.m_x) * 5 / 6;
		touch(MotionEvent.ACTION_DOWN, x, list.m_y + 10);
		assertEquals(2, list.getSelect());
		touch(MotionEvent.ACTION_UP, x, list.m_y + 10);
		// The unlock prompt for the paid category has its own dialog layout, read through d_title.
		assertEquals("关卡尚未解锁，是否花费2元立刻解锁？", ((TextView) ShadowDialog.getLatestDialog()
				.findViewById(R.id.d_title)).getText().toString());
	}

	@Test
	public void backAsksToExitAndCancelCloses() {
		keys(KeyEvent.KEYCODE_BACK);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("退出", ((Button) dialog.findViewById(R.id.bt1)).getText().toString());
		// bt2 cancels the exit dialog. The activity must not be finishing afterwards.
		dialog.findViewById(R.id.bt2).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(mActivity.isFinishing());
	}
}
