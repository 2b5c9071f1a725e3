/*
 * Runs the app against a GameServer started before each test and stopped after it. Logins and
 * requests go over HTTP from background threads, so the tests idle the main looper until a result
 * shows. Covered are login values, single-use redeem codes, free PK plays with the daily reset,
 * restoring game data to a new install, rankings that are kept after the server stops, nick
 * changes, charge reports and behaviour with no server.
 */
package com.talmevio.guesssound;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talmevio.library.protocol.ProtocolClient;
import com.talmevio.library.protocol.ProtocolErrorException;
import com.talmevio.server.GameServer;

import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class ServerJobsTest extends StartScreenCase {
	/**
	 * Short names for the d-pad key codes sent through keys.
	 */
	static final int LEFT = KeyEvent.KEYCODE_DPAD_LEFT, UP = KeyEvent.KEYCODE_DPAD_UP,
			RIGHT = KeyEvent.KEYCODE_DPAD_RIGHT, DOWN = KeyEvent.KEYCODE_DPAD_DOWN,
			CENTER = KeyEvent.KEYCODE_DPAD_CENTER;
	GameServer mServer;

	@Before
	public void setUp() throws Exception {
		mServer = GameServer.start();
	}

	@After
	public void tearDown() {
		mServer.stop();
	}

	// launches the app; waits for the login when the server runs
	void launch(boolean login) throws Exception {
		launch();
		if (login) {
			// A non-zero user id means the login response has been applied.
			waitFor(() -> mData.getUserId() != 0);
		}
	}

	// background threads post to the main looper: idle it until the condition holds
	void waitFor(Callable<Boolean> condition) throws Exception {
		// Waits at most 100 rounds of 50 ms, about 5 s, idling the looper each round so posted
		// results are applied.
		for (int i = 0; i < 100 && !condition.call(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		// Checked once more, so a timeout fails the test instead of passing silently.
		assertTrue(condition.call());
	}

	void waitForToast(String text) throws Exception {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Expects the code button to be selected. Center opens its input dialog, and the code is typed
	 * and confirmed with the positive button.
	 */
	void redeem(String code) {
		keys(CENTER);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(code);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void loginFillsUserAndCodesGiveGoldOnce() throws Exception {
		launch(true);
		// Nick, title, PK switch, PK gold and gold rank all come from the server's login response.
		assertEquals("玩家1", mData.getUserNick());
		assertEquals("新手", mData.getUserTitle());
		assertTrue(mData.getEnablePK());
		assertEquals(50, mData.getPKGold());
		assertEquals(1, mData.getRankGold());

		// Left from the start button selects the code button.
		keys(LEFT);
		// An empty code is refused locally with a toast, and no request is sent.
		redeem("");
		assertEquals("请输入兑换码", ShadowToast.getTextOfLatestToast());
		redeem("GOLD100");
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.d_title) != null);
		Dialog ok = ShadowDialog.getLatestDialog();
		assertEquals("恭喜获得金币100个", ((TextView) ok.findViewById(R.id.d_title)).getText().toString());
		assertEquals(100, mData.getScore());
		ok.dismiss();
		// The same code again is refused and the score stays 100, so each code pays only once.
		redeem("GOLD100");
		waitForToast("兑换码无效或已使用");
		assertEquals(100, mData.getScore());
	}

	@Test
	public void pkFreeTimesCountDownThenAskForGoldAndStartOverNextDay() throws Exception {
		launch(true);
		keys(RIGHT);
		// Three free PK plays: after each press the count falls, to 2, 1 and then 0.
		for (int left = 2; left >= 0; left--) {
			keys(CENTER);
			assertEquals(left, mData.getPKTimes());
		}
		// The fourth press asks to pay gold. Confirming with a score of 0 shows the
		// not-enough-gold toast and then the pay dialog.
		keys(CENTER);
		ShadowDialog.getLatestDialog().findViewById(R.id.bt1).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("金币不足", ShadowToast.getTextOfLatestToast());
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.payitemvip));

		// a player with progress (so the server keeps what the device sends) comes back the next day
		mData.setLevelPassed(1, 0);
		// Moving the PK tick back a day and saving it makes the next login reset PK times to 3.
		mData.mPlayInfo.put("pktimestick", System.currentTimeMillis() - 86400000);
		mData.saveData(DataManager.DATA_PLAY_INFO, mData.mPlayInfo.toString());
		launch(true);
		waitFor(() -> mData.getPKTimes() == 3);
	}

	@Test
	public void newInstallGetsItsStoredGameDataBack() throws Exception {
		launch(true);
		mData.setLevelPassed(1, 0);
		mData.addScore(70);
		// Logging in with the ext stores this device's game data on the server.
		ProtocolManager.request("login", "devicecode", mData.getUserDeviceCode(),
				"ext", mData.getGameDataExt().toString());
		for (String file : new String[] { "data1", "data6", "data7" }) {
			// Removing these local files makes the next launch behave like a new install, which
			// must get score 70 and the passed level back from the server.
			mActivity.deleteFile(file);
		}
		launch(true);
		waitFor(() -> mData.getScore() == 70);
		assertTrue(mData.isLevelPassed(1, 0));
	}

	@Test
	public void rankingListsPlayersAndOwnPlaceThenKeepsIt() throws Exception {
		launch(true);
		// A second device with gold 300 logs in, so the gold ranking has two players with that one
		// first.
		ProtocolManager.request("login", "devicecode", "other", "ext", "{\"gold\":300}");
		keys(RIGHT, RIGHT, UP, CENTER);
		// The progress bar hides once the ranking has loaded.
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.progressBar1)
				.getVisibility() == View.GONE);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("我的排名:第2名", ((TextView) dialog.findViewById(R.id.text_myrank)).getText().toString());
		ListView list = dialog.findViewById(R.id.rank);
		assertEquals(2, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("玩家2", ((TextView) first.findViewById(R.id.text_name)).getText().toString());
		assertEquals("300", ((TextView) first.findViewById(R.id.text_star)).getText().toString());
		dialog.dismiss();

		// With the server stopped, reopening shows the two rows kept from before. Then DOWN and
		// CENTER ask the server again, and that request fails with a toast.
		mServer.stop();
		keys(CENTER);
		list = ShadowDialog.getLatestDialog().findViewById(R.id.rank);
		assertEquals(2, list.getAdapter().getCount());
		keys(DOWN, CENTER);
		waitForToast("获取排行榜失败");
	}

	@Test
	public void nickChangeIsRefusedWhenEmptyAndSavedOnServer() throws Exception {
		launch(true);
		// Up twice from the start button reaches the nick button.
		keys(UP, UP, CENTER);
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText edit = dialog.findViewById(R.id.editNick);
		assertEquals("玩家1", edit.getText().toString());
		edit.setText("");
		// An empty nick is refused before any request is sent.
		dialog.findViewById(R.id.btn_comfirm).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
		edit.setText("小明");
		dialog.findViewById(R.id.btn_comfirm).performClick();
		waitForToast("修改成功");
		assertEquals("小明", mData.getUserNick());
		assertFalse(dialog.isShowing());
		// A fresh login for the same device returns the new nick, so the change was stored on the
		// server.
		assertEquals("小明", ProtocolManager.request("login", "devicecode",
				mData.getUserDeviceCode()).getString("usernick"));
	}

	@Test
	public void shopChargeIsReportedToServer() throws Exception {
		launch(true);
		keys(UP, UP, LEFT, CENTER);
		// Buying shop item 2 runs a charge that fails, and the failure is still posted to the
		// server with its id, price 2 and the user id.
		ShadowDialog.getLatestDialog().findViewById(R.id.payitem2).performClick();
		waitFor(() -> mServer.getCharges().size() == 1);
		Map<String, String> charge = mServer.getCharges().get(0);
		assertEquals("2002", charge.get("chargeid"));
		assertEquals("0", charge.get("success"));
		assertEquals("2", charge.get("price"));
		assertEquals("" + mData.getUserId(), charge.get("userid"));
	}

	@Test
	public void noServerMeansNoLoginAndNoGold() throws Exception {
		// Stopped before launch, so login fails and the user id stays 0.
		mServer.stop();
		launch(false);
		keys(LEFT);
		redeem("GOLD100");
		// Gives the background redeem request time to fail before the looper is idled and the
		// score is checked.
		Thread.sleep(500);
		ShadowLooper.idleMainLooper();
		assertEquals(0, mData.getScore());
		assertEquals(0, mData.getUserId());
		// A direct request to an address with no server must end in ProtocolErrorException, not in
		// any other exception.
		ProtocolClient client = new ProtocolClient();
		client.put("method", "code");
		try {
			client.synRequest("http://m.service.example/oms/code");
			fail();
		} catch (ProtocolErrorException e) {
		}
	}
}
