/*
 * Tests GameUtils under Robolectric. It covers seeded randoms and the codecs, and HTTP downloads
 * from a JDK HttpServer on loopback. It checks network state through shadowed ConnectivityManager
 * and WifiManager, and dialogs built against a context whose resources report that the device does
 * not start in touch mode. A round avatar is drawn with native graphics. Only mApp is shared; each
 * test builds the rest of its state.
 */
package com.talmevio.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.*;
import android.net.*;
import android.net.wifi.*;
import android.view.*;

import com.sun.net.httpserver.HttpServer;
import com.talmevio.guesssound.R;

import java.io.*;
import java.net.*;
import java.util.Arrays;
import java.util.concurrent.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class GameUtilsTest {
	Context mApp = RuntimeEnvironment.getApplication();

	@Test
	public void srandRepeatsRandomsAndCodecsRoundTrip() throws Exception {
		// Both rows are drawn after the same seed 42, so they must match; 50 draws from 1 to 6 are
		// expected to hit all six values.
		int[][] r = new int[2][50];
		for (int[] seq : r) {
			GameUtils.srand(mApp, 42);
			for (int i = 0; i < 50; i++) {
				seq[i] = GameUtils.getRandInt(1, 6);
				assertTrue(seq[i] >= 1 && seq[i] <= 6);
			}
		}
		assertArrayEquals(r[0], r[1]);
		assertEquals(6, Arrays.stream(r[0]).distinct().count());

		String zipped = GameUtils.zipBase64("猜声音".getBytes("UTF-8"));
		assertTrue(zipped.contains("+"));
		// Each '+' is turned into a space, as form decoding of an unescaped URL would do, and
		// unBase64UnZip must still restore the text.
		assertEquals("猜声音", new String(GameUtils.unBase64UnZip(zipped.replace('+', ' ')), "UTF-8"));
		assertEquals("0cc175b9c0f1b6a831c399e269772661", GameUtils.stringToMD5("a"));
	}

	@Test
	public void downloadsFromLoopbackServer() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// The 16 by 12 PNG gives different width and height, so a scaled result can be told apart
		// from the original.
		Bitmap.createBitmap(16, 12, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		byte[] body = png.toByteArray();
		// Port 0 lets the system pick a free port, which is then read back to build the URLs.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			boolean found = ex.getRequestURI().getPath().equals("/ok");
			// A length of -1 sends no body, so the not-found path answers 404 with nothing.
			ex.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
			if (found) {
				ex.getResponseBody().write(body);
			}
			ex.close();
		});
		server.start();
		// The second URL ends in /okno, which the handler answers with 404.
		String ok = "http://127.0.0.1:" + server.getAddress().getPort() + "/ok", no = ok + "no";
		try {
			assertArrayEquals(body, GameUtils.downloadFileData(mApp, ok));
			assertNull(GameUtils.downloadFileData(mApp, no));
			assertArrayEquals(body, GameUtils.getMp3Data(mApp, ok, "s.mp3", true));
			assertNull(GameUtils.getMp3Data(mApp, no, "s.mp3", false));
			// The test does not create the d folder before downloading into it.
			File file = new File(mApp.getFilesDir(), "d/f.png");
			assertTrue(GameUtils.downloadToFile(mApp, ok, file));
			assertArrayEquals(body, GameUtils.File2byte(file));
			// The failed download returns false even though the file from the earlier success is
			// still there.
			assertFalse(GameUtils.downloadToFile(mApp, no, file));

			Object[][] got = new Object[3][];
			for (int i = 0; i < 3; i++) {
				CountDownLatch done = new CountDownLatch(1);
				int k = i;
				// The first two loads use the same URL, so the second is served from the cache;
				// the third gets 404.
				GameUtils.loadBitmap(mApp, i < 2 ? ok : no, 8, 0, (bmp, url, path) -> {
					got[k] = new Object[] { bmp, path };
					done.countDown();
				});
				// a cache hit answers at once, a miss from a pool thread
				assertTrue(i == 1 ? done.getCount() == 0 : done.await(5, TimeUnit.SECONDS));
			}
			// The first load gives a width of 8, and the cache hit gives a height of 12.
			assertEquals(8, ((Bitmap) got[0][0]).getWidth());
			assertEquals(12, ((Bitmap) got[1][0]).getHeight());
			assertArrayEquals(body, GameUtils.File2byte(new File((String) got[1][1])));
			// A failed load still calls back, with both the bitmap and the path null.
			assertArrayEquals(new Object[2], got[2]);
		} finally {
			// Stopped in finally so the port is released even when an assertion fails.
			server.stop(0);
		}
		// the server is gone: no file came, so no success
		assertFalse(GameUtils.downloadToFile(mApp, ok, new File(mApp.getFilesDir(), "d/g.png")));
	}

	@Test
	public void networkCheckAndWifiAddress() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) mApp.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Robolectric starts with a connected mobile network as the active one.
		assertTrue(GameUtils.checkNetworkAvailable(mApp));
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setInetAddress(InetAddress.getByName("192.168.1.23"));
		shadowOf((WifiManager) mApp.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		// on mobile data the Wi-Fi address is not the device's
		assertNotEquals("192.168.1.23", GameUtils.getIpAddress(mApp));
		// Once the active network is Wi-Fi, the address set on the WifiInfo is returned.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals("192.168.1.23", GameUtils.getIpAddress(mApp));
		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(GameUtils.checkNetworkAvailable(mApp));
	}

	/**
	 * The show call is posted, so the looper must run before the latest dialog can be read.
	 */
	Dialog shown() {
		ShadowLooper.idleMainLooper();
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void dialogsHideButtonsWithoutListenerAndFocusAsAsked() {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		PhoneUtils.init(act, act);
		Resources res = act.getResources();
		// The id of the framework's touch-mode default, which tvRes reports as false.
		int touchId = res.getIdentifier("config_defaultInTouchMode", "bool", "android");
		// a TV starts out of touch mode: buttons can take focus
		Resources tvRes = new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
			public boolean getBoolean(int id) {
				return id != touchId && super.getBoolean(id);
			}
		};
		// Theme 0 keeps the activity's theme, and getResources is overridden so GameUtils reads
		// tvRes.
		Context tv = new ContextThemeWrapper(act, 0) {
			public Resources getResources() {
				return tvRes;
			}
		};
		View.OnClickListener l = v -> {
		};
		// With a null second listener, bt2 is hidden and focus goes to bt3. The next call, with
		// all three listeners and the last flag false, focuses bt2 and dismisses this dialog.
		GameUtils.showDialog(tv, "t", "a", "b", "c", l, null, l, true, true);
		Dialog d = shown();
		assertEquals(View.GONE, d.findViewById(R.id.bt2).getVisibility());
		assertTrue(d.findViewById(R.id.bt3).isFocused());
		GameUtils.showDialog(tv, "t", "a", "b", "c", l, l, l, true, false);
		assertTrue(shown().findViewById(R.id.bt2).isFocused());
		assertFalse(d.isShowing());

		// Here focus starts on bt2, and clicking it dismisses the dialog.
		GameUtils.showOkCancel(tv, "t", l, false, true);
		d = shown();
		assertTrue(d.findViewById(R.id.bt2).isFocused());
		d.findViewById(R.id.bt2).performClick();
		assertFalse(d.isShowing());
		// The one-button form hides bt2 and focuses bt1.
		GameUtils.showOk(tv, "好");
		d = shown();
		assertEquals(View.GONE, d.findViewById(R.id.bt2).getVisibility());
		assertTrue(d.findViewById(R.id.bt1).isFocused());
		d.findViewById(R.id.bt1).performClick();
		assertFalse(d.isShowing());
	}

	/**
	 * Native graphics mode is needed so that getPixel returns the colors actually drawn.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void roundHeadIsClippedToCircle() {
		Bitmap out = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		Bitmap bg = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		bg.eraseColor(Color.BLUE);
		Bitmap head = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		head.eraseColor(Color.RED);
		// With centre 50,50 and 80 taken as the diameter, the square runs from 10 to 90 and the
		// radius is 40. Point 13,13 lies about 52 from the centre, so it stays blue, while the
		// centre is covered by the head scaled up from 10 pixels.
		GameUtils.drawRoundHead(new Canvas(out), bg, head, 50, 50, 80, null);
		assertEquals(Color.RED, out.getPixel(50, 50));
		// inside the square, outside the circle
		assertEquals(Color.BLUE, out.getPixel(13, 13));
	}
}
