/*
 * Tests DataManager persistence on Robolectric. Data saved through the setters comes back after a
 * new init only while the DEVICECODE file holds the same code, and another code starts from empty
 * data. An old encrypted "data" file yields the old level and gold. getGameDataExt and
 * updateDataWithExt round-trip progress, and PK times reset to the maximum when the stored day
 * tick is a day old. Subject lists load from the cache folder by localname whether the file is
 * plain JSON or zlib-compressed.
 */
package com.talmevio.guesssound;

import static org.junit.Assert.*;

import android.app.Application;
import android.provider.Settings;

import com.talmevio.util.GameUtils;

import java.io.*;
import java.lang.reflect.Method;
import java.util.zip.DeflaterOutputStream;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {
	Application mApp;
	DataManager mData;

	@Before
	public void setUp() {
		mApp = RuntimeEnvironment.getApplication();
		mData = DataManager.getInstance();
		// init on the shared singleton reloads from the app's files, so every test starts from
		// whatever the files hold.
		mData.init(mApp);
	}

	@Test
	public void savedDataComesBackOnlyUnderItsDeviceCode() throws Exception {
		File code = new File(mApp.getFilesDir(), "DEVICECODE");
		// The device code is kept in the DEVICECODE file as UTF-8 text and must match
		// getUserDeviceCode.
		assertEquals(mData.getUserDeviceCode(), new String(GameUtils.File2byte(code), "UTF-8"));
		mData.setScore(100);
		// A score of 100 is stored as gold 1500 in mGoldInfo, so the stored field is not the plain
		// score.
		assertEquals(1500, mData.mGoldInfo.optInt("gold"));
		mData.setLevelPassed(1, 2);
		mData.setLevelTipped(1, 3);
		mData.setBoxOpened(2, 4);
		mData.setUnlocked(3);
		mData.setVipLeftTime(100);
		mData.addToMediaDianbo(7);
		mData.setPKMaxTimes(5);
		// With the maximum at 5, setPKTimes(0) reads back as 5.
		mData.setPKTimes(0);
		assertEquals(5, mData.getPKTimes());
		mData.setPKTimes(2);
		mData.setUserNick("小明");
		// The nick is saved, but the bytes of the data7 file do not contain the key usernick in
		// plain text.
		assertFalse(new String(GameUtils.File2byte(new File(mApp.getFilesDir(), "data7"))).contains("usernick"));

		// Re-running init drops nothing from memory that was saved: each value set above must come
		// back from the files.
		mData.init(mApp);
		assertEquals(100, mData.getScore());
		assertTrue(mData.isLevelPassed(1, 2) && !mData.isLevelPassed(1, 1) && mData.isLevelTipped(1, 3));
		assertTrue(mData.isBoxOpened(2, 4) && mData.isUnlocked(3) && !mData.isUnlocked(2) && mData.isInMediaDianbo(7));
		assertEquals(2, mData.getPKTimes());
		assertEquals("小明", mData.getUserNick());
		// VIP time is compared with a tolerance of 1, because it may shift slightly between saving
		// and reading.
		assertEquals(100, mData.getVipLeftTime(), 1);

		String other = "0123456789abcdef0123456789abcdef";
		// Overwriting DEVICECODE with a different 32-character code makes the next init treat the
		// saved data as foreign, so score, levels, favourites, VIP and nick all read as empty.
		GameUtils.saveString(mApp, code, other);
		mData.init(mApp);
		assertEquals(other, mData.getUserDeviceCode());
		assertEquals(0, mData.getScore());
		assertFalse(mData.isLevelPassed(1, 2) || mData.isInMediaDianbo(7) || mData.isVip());
		assertEquals("", mData.getUserNick());
	}

	@Test
	public void oldV1FileGivesGoldAndLevel() throws Exception {
		String p = "0123456789abcdef";
		// The old file's key comes from ANDROID_ID. The first eight characters are the DES key,
		// and the plain text begins with the last eight.
		Settings.Secure.putString(mApp.getContentResolver(), Settings.Secure.ANDROID_ID, p);
		// desCrypto is private, so it is called by reflection to build a file in the old format.
		Method crypt = DataManager.DataSave.class.getDeclaredMethod("desCrypto", byte[].class, String.class);
		crypt.setAccessible(true);
		// v1 form of level 5, gold 40
		byte[] data = (byte[]) crypt.invoke(null, (p.substring(8) + "368|720").getBytes(), p.substring(0, 8));
		FileOutputStream out = mApp.openFileOutput("data", 0);
		out.write(data);
		out.close();
		// init finds the old file named "data" and exposes its values through getOldLevel and
		// getOldGold.
		mData.init(mApp);
		assertEquals(5, mData.getOldLevel());
		assertEquals(40, mData.getOldGold());
	}

	@Test
	public void extRoundTripAndPkTimesResetOnNewDay() throws Exception {
		mData.setScore(30);
		mData.setLevelPassed(1, 0);
		mData.addToMediaDianbo(2);
		mData.setVipLeftTime(500);
		mData.setPKMaxTimes(3);
		mData.setPKTimes(1);
		mData.setPKTimes(1);
		// Copied through its string form, so the later updates do not change the saved ext.
		JSONObject ext = new JSONObject(mData.getGameDataExt().toString());
		mData.setScore(0);
		// An ext with empty levelInfo and favorite clears passed levels, favourites and VIP. PK
		// times fall back to the maximum of 3.
		mData.updateDataWithExt(new JSONObject("{\"levelInfo\":{},\"favorite\":{}}"));
		assertFalse(mData.isLevelPassed(1, 0) || mData.isInMediaDianbo(2) || mData.isVip());
		assertEquals(3, mData.getPKTimes());
		mData.updateDataWithExt(ext);
		// Re-initialising after updateDataWithExt shows the restored values were written to the
		// files, not only kept in memory.
		mData.init(mApp);
		assertEquals(30, mData.getScore());
		assertTrue(mData.isLevelPassed(1, 0) && mData.isInMediaDianbo(2) && mData.isVip());
		assertEquals(1, mData.getPKTimes());

		// Moving the PK tick back by 86400000 ms, one day, makes the update reset the remaining PK
		// times to the maximum of 3.
		ext.put("pktimestick", System.currentTimeMillis() - 86400000);
		mData.updateDataWithExt(ext);
		assertEquals(3, mData.getPKTimes());
	}

	@Test
	public void subjectListsLoadPlainOrZlib() throws Exception {
		byte[] json = "{\"subject\":[{\"id\":7,\"name\":\"猫叫\"},{\"name\":\"无号\"}]}".getBytes("UTF-8");
		// Files are found as <cache dir>/<localname>.dat. m1 holds plain JSON, and h1 holds the
		// same bytes zlib-compressed.
		GameUtils.writeFile(mApp.getCacheDir() + "/m1.dat", json);
		DeflaterOutputStream zip = new DeflaterOutputStream(new FileOutputStream(mApp.getCacheDir() + "/h1.dat"));
		zip.write(json);
		zip.close();
		mData.loadMediaInfo(new JSONObject("{\"localname\":\"m1\"}"));
		mData.loadHeadInfo(new JSONObject("{\"localname\":\"h1\"}"));
		assertEquals("猫叫", mData.getMediaInfoBySoundId(7).getString("name"));
		assertEquals("猫叫", mData.mHeadInfo.get(7).getString("name"));
		// The subject without an id is not kept, so the head map holds only id 7.
		assertEquals(1, mData.mHeadInfo.size());
	}
}
