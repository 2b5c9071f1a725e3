/*
 * Robolectric tests of app start and of the paid unlock for a category, built on StartScreenCase's
 * launch and key helpers. After launch, the content view is a BaseView showing StartScene, and
 * CrashHandler is the default handler and writes the exception into a crash-*.log file. Unlocking
 * the second category goes through SdkHelper.chargePay, and the category opens only when VideoBD
 * has been filled with PLAY_END. The last test calls chargePay directly and shows that PLAY_STOP
 * and PLAY_ERROR both report failure with the charge id and its price.
 */
package com.talmevio.guesssound;

import static org.junit.Assert.*;

import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Button;

import com.snmi.sdk.VideoBD;
import com.talmevio.library.charge.ChargePayCallback;
import com.talmevio.library.sdk.SdkHelper;
import com.talmevio.library.utils.CrashHandler;
import com.talmevio.util.GameUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppStartChargeTest extends StartScreenCase {

	@Before
	public void setUp() {
		GameUtils.hideDialog();
		launch();
	}

	// start screen: up to the category list, right to the second one (locked behind the first), OK, then "确定"
	void unlockSecondCategory() {
		keys(KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
		// bt1 is the confirm button of the unlock dialog. The assertion checks the dialog is the
		// expected one before clicking it.
		Button ok = ShadowDialog.getLatestDialog().findViewById(R.id.bt1);
		assertEquals("确定", ok.getText().toString());
		ok.performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void appStartShowsStartSceneAndInstallsCrashHandler() throws Exception {
		assertTrue(((ViewGroup) mActivity.findViewById(android.R.id.content)).getChildAt(0) instanceof BaseView);
		assertTrue(MainActivity.sGameDelegate.getCurrentScene() instanceof StartScene);
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		assertTrue(handler instanceof CrashHandler);
		// Called directly, so the handler runs without a real crash. It must create exactly one
		// crash- file in the files folder, as the next lines check.
		handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom-test"));
		File[] logs = mActivity.getFilesDir().listFiles((d, name) -> name.startsWith("crash-"));
		assertEquals(1, logs.length);
		assertTrue(new String(GameUtils.File2byte(logs[0]), "UTF-8").contains("boom-test"));
	}

	@Test
	public void unpaidChargeLeavesCategoryLocked() {
		assertTrue(LevelManager.getInstance().isLocked(2));
		unlockSecondCategory();
		// With no video result filled in, the charge reports failure, so the failure toast shows
		// and category 2 stays locked.
		assertEquals("解锁失败", ShadowToast.getTextOfLatestToast());
		assertTrue(LevelManager.getInstance().isLocked(2));
	}

	@Test
	public void paidChargeUnlocksCategory() {
		// Must come before the unlock, because the play result is consumed during the chargePay
		// that the dialog starts.
		VideoBD.fillForTest(VideoBD.PLAY_END);
		unlockSecondCategory();
		assertEquals("关卡解锁成功", ShadowToast.getTextOfLatestToast());
		assertFalse(LevelManager.getInstance().isLocked(2));
	}

	@Test
	public void videoStoppedEarlyOrFailingReportsFailure() {
		final List<String> results = new ArrayList<>();
		ChargePayCallback callback = new ChargePayCallback() {
			@Override
			public void result(boolean success, JSONObject params) {
				// Each call appends one line, such as "false 2004 4": success, then the charge id,
				// then the price read as an int.
				results.add(success + " " + params.optString("chargeID") + " " + params.optInt("price"));
			}
		};
		VideoBD.fillForTest(VideoBD.PLAY_STOP);
		SdkHelper.chargePay(mActivity, "2004", false, callback);
		VideoBD.fillForTest(VideoBD.PLAY_ERROR);
		SdkHelper.chargePay(mActivity, "2004", false, callback);
		// Both reports fail, and charge id 2004 carries price 4 each time.
		assertEquals("[false 2004 4, false 2004 4]", results.toString());
	}
}
