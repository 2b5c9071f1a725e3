/*
 * Drives the start screen with D-pad keys to open its dialogs, then checks what they show, what
 * DataManager holds and which intents start. In the shop, a paid item with no video fill leaves
 * the score at zero, while a filled video for the VIP item adds 600 gold and 30 days. A favorite
 * opens MediaPlayActivity, which finishes on completion and on error. Sharing wraps an ACTION_SEND
 * intent in a chooser.
 */
package com.talmevio.guesssound;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

public class ShopMediaTest extends StartScreenCase {

	/**
	 * Runs before every test, so each test starts on a newly built MainActivity.
	 */
	@Before
	public void setUp() {
		launch();
	}

	/**
	 * Idling the main looper runs the work the click posted, such as showing a result dialog,
	 * before any assertion reads ShadowDialog.getLatestDialog().
	 */
	void click(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Reads the title of whichever dialog was shown last, so it must follow an idle; a latest
	 * dialog without R.id.d_title gives a NullPointerException.
	 */
	String latestText() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.d_title)).getText().toString();
	}

	@Test
	public void shopChoiceStaysUnpaidAndVipSuccessAddsGoldAndDays() {
		keys(KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_LEFT,
				KeyEvent.KEYCODE_DPAD_CENTER);
		Dialog shop = ShadowDialog.getLatestDialog();
		assertEquals("金币120个 2元", ((TextView) shop.findViewById(R.id.payitem2)).getText().toString());
		// No fill was requested, so any VideoBD built for this purchase answers onFail, and the
		// score stays 0.
		click(shop, R.id.payitem2);
		assertEquals(0, mData.getScore());
		assertEquals("购买失败", latestText());

		// The request covers only the next VideoBD, because its constructor resets the flag to 0;
		// that one calls onSuccess, then onReady, onPlayStart and onPlayEnd in that order.
		com.snmi.sdk.VideoBD.fillForTest(com.snmi.sdk.VideoBD.PLAY_END);
		click(shop, R.id.payitemvip);
		assertEquals(600, mData.getScore());
		// 30 days is 2,592,000 seconds; the delta of 60 allows for time passing between the
		// purchase and this check.
		assertEquals(30 * 24 * 3600, mData.getVipLeftTime(), 60);
		assertTrue(latestText().contains("30天VIP"));
	}

	@Test
	public void aboutOpensWebViewOnUrl() {
		String url = "http://m.service.example/about";
		// Set before the dialog opens, so the WebView has this address to load; the shadow records
		// the last loadUrl.
		mData.setAboutUrl(url);
		keys(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP,
				KeyEvent.KEYCODE_DPAD_CENTER);
		WebView webView = (WebView) ShadowDialog.getLatestDialog().findViewById(R.id.webview);
		assertEquals(url, shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void emptyFavoritesSaysSo() {
		keys(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(latestText().startsWith("收藏空了！"));
	}

	@Test
	public void favoritePlaysMediaUntilCompletion() {
		// Media id 1 becomes the only list entry, and its id shows up as id=1 in the player URL.
		mData.addToMediaDianbo(1);
		keys(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_CENTER);
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = (ListView) dialog.findViewById(R.id.favorite);
		assertEquals(1, list.getCount());
		assertEquals("猫叫", list.getItemAtPosition(0));
		// A null view with position 0 and id 0 is enough for the click listener; the idle lets the
		// dismissal and the startActivity call run.
		list.performItemClick(null, 0, 0);
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());

		Intent intent = shadowOf(mActivity).getNextStartedActivity();
		assertEquals(MediaPlayActivity.class.getName(), intent.getComponent().getClassName());
		// Only the prefix up to the data parameter is fixed; the rest of the URL is not checked.
		assertTrue(intent.getStringExtra("url").startsWith("http://m.service.example/oms/media?id=1&data="));
		assertEquals("mp3", intent.getStringExtra("type"));

		Activity player = Robolectric.buildActivity(MediaPlayActivity.class, intent).setup().get();
		VideoView video = (VideoView) player.findViewById(R.id.video_view);
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		assertTrue(player.isFinishing());

		// A second activity is built because the first is already finishing.
		player = Robolectric.buildActivity(MediaPlayActivity.class, intent).setup().get();
		video = (VideoView) player.findViewById(R.id.video_view);
		// Per MediaPlayer.OnErrorListener, true means the error was handled, so playback does not
		// go on to a completion callback.
		assertTrue(shadowOf(video).getOnErrorListener().onError(null, 1, 0));
		assertTrue(player.isFinishing());
	}

	@Test
	public void shareStartsSendChooser() {
		MainActivity.sendShare("1", "猫叫", "小花", "我在猜声音", null, 99);
		Intent chooser = shadowOf(mActivity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The expected text shows how the arguments combine: the fourth, then the second and
		// third, then the count 99.
		assertEquals("我在猜声音：猫叫 - 小花，人气99", send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
