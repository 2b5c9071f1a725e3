/*
 * Keeps the game's saved player state (coins, per-category level progress, daily login,
 * favourites, VIP and PK counters) in memory as JSON objects and writes each change straight back
 * to a DES-encrypted private file. init must run first: it fixes the device code, and DataSave
 * uses that code as both the cipher key and a prefix check. Only after that does init load each
 * JSON blob, and every later setter reads and writes those cached objects. A legacy record from an
 * older save format is read with a key built from ANDROID_ID, and its values are exposed through
 * the getOldGold/getOldLevel pair. getGameDataExt and updateDataWithExt move a subset of the state
 * in and out as one JSON object.
 */
package com.talmevio.guesssound;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.talmevio.library.sdk.SdkHelper;
import com.talmevio.library.utils.PhoneUtils;
import com.talmevio.util.GameUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton reached through getInstance; all state lives in instance fields and is
 * only usable after init(Context).
 */
public class DataManager {
	// data1 - 金币
	public final static String DATA_GOLD = "data1";
	// data2 - 宝箱
	public final static String DATA_BOX_INFO = "data2";
	public final static String DATA_CHARGED = "data3";
	// data4 - 每日登录
	public final static String DATA_EVERY_DAY = "data4";
	// data - level
	public final static String DATA_V1_SCORE_LEVEL = "data";
	// data6 - level
	public final static String DATA_LEVEL_INFO = "data6";
	/**
	 * File key for mPlayInfo, which holds the VIP end time, last play type, PK counters and flags,
	 * user id, nick and about URL.
	 */
	public final static String DATA_PLAY_INFO = "data7";
	// data8 - 收藏
	public final static String DATA_MEDIA_DIANBO = "data8";

	/**
	 * Created lazily by the first getInstance call, with no synchronization.
	 */
	private static DataManager sInstance = null;

	PhoneUtils mPhoneInfo;
	private String mIpAddress;
	JSONObject mPlayInfo;
	/**
	 * Daily PK allowance; it is 0 until setPKMaxTimes is called, and getPKTimes and setPKTimes
	 * fall back to it.
	 */
	private int mPKMaxTimes;
	Context mContext;
	JSONArray mSubjects;
	/**
	 * Values decoded from the legacy record in init; they stay 0 when that record is absent or
	 * decodes to a non-positive number.
	 */
	int mOldGold = 0;
	int mOldLevel = 0;

	/**
	 * Holds only key "gold", stored encoded as score*13+200 (see getScore/setScore).
	 */
	JSONObject mGoldInfo;
	JSONObject mEverydayInfo;
	/**
	 * Keyed by the category type as a string. Each entry can hold a "level" array and a "tip"
	 * array indexed by level (value 1 when set), a "box" object keyed by level string, and an
	 * "unlocked" int. The entry under key "-1" carries the global unlock flag.
	 */
	JSONObject mLevelInfo;
	/**
	 * Favourites: maps a sound id string to 1.
	 */
	JSONObject mMediaDianbo;

	/**
	 * Built by loadMediaInfo and loadHeadInfo from a local .dat file, keyed by each item's
	 * non-negative "id"; null until the matching load is called.
	 */
	Map<Integer, JSONObject> mMediaInfo;
	Map<Integer, JSONObject> mHeadInfo;
	private String mUserTitle;
	private int mPKScore;

	private int mPKGold;
	private int mPKDraw;
	private int mPKLost;
	private int mPKWin;
	int mRankGold;
	private int mRankPKScore;

	int mRankStar;
	private String mUMChannel;
	Bitmap mUserHead;
	/**
	 * Set once in init; DataSave splits it in half, using the first half as the DES key and the
	 * second as the plaintext prefix.
	 */
	String mUserDeviceCode;

	private DataManager() {

	}

	/**
	 * Stars equal the number of passed levels in the category.
	 */
	int getStarCount(int type) {
		return this.getLevelTotalPassed(type);
	}

	/**
	 * Sums passed levels across every key of mLevelInfo, the "-1" global entry included. Each key
	 * must parse as an integer or parseInt throws NumberFormatException.
	 */
	int getAllStarCount(){
		int total = 0;
		for (Iterator<String> iter = this.mLevelInfo.keys(); iter.hasNext();) {
			String key = iter.next();
			total += getStarCount(Integer.parseInt(key));
		}
		return total;
	}

	/**
	 * Returns null if any put fails, so callers must handle a missing snapshot.
	 */
	JSONObject getGameDataExt() {
		JSONObject data = new JSONObject();

		try {
			data.put("vip", getVipEndTime());
			data.put("pktimes", getPKTimes());
			data.put("pktimestick", getPKTimesTick());
			data.put("gold", getScore());
			data.put("levelInfo", this.mLevelInfo);
			data.put("everydayInfo", this.mEverydayInfo);
			data.put("favorite", this.mMediaDianbo);
		} catch (Exception e) {
			e.printStackTrace();
			data = null;
		}
		return data;
	}

	/**
	 * Nested objects are adopted only when present and then persisted; gold is applied only when
	 * the field is present and non-negative, so -1 works as the "absent" marker.
	 */
	void updateDataWithExt(JSONObject ext) {
		JSONObject obj;
		obj = ext.optJSONObject("levelInfo");
		if (obj != null) {
			this.mLevelInfo = obj;
			this.saveData(DATA_LEVEL_INFO, this.mLevelInfo.toString());
		}
		obj = ext.optJSONObject("everydayInfo");
		if (obj != null) {
			this.mEverydayInfo = obj;
			this.saveData(DATA_EVERY_DAY, this.mEverydayInfo.toString());
		}
		obj = ext.optJSONObject("favorite");
		if (obj != null) {
			this.mMediaDianbo = obj;
			this.saveData(DATA_MEDIA_DIANBO, obj.toString());
		}
		int gold = ext.optInt("gold", -1);
		if (gold >= 0) {
			this.setScore(gold);
		}
		
		// The tick is set before the count because setPKTimes checks that tick: if it is not today
		// (a missing tick is 0, a 1970 date), the count is replaced by mPKMaxTimes and the tick
		// becomes now. setPKTimesTick does not save; setPKTimes does.
		long pktimestick = ext.optLong("pktimestick", 0);
		int pktimes = ext.optInt("pktimes", this.mPKMaxTimes);
		this.setPKTimesTick(pktimestick);
		this.setPKTimes(pktimes);
		
		long vip = ext.optLong("vip", 0);
		setVipEndTime(vip);
	}

	/**
	 * Returns the one shared instance, creating it on first use.
	 */
	public static DataManager getInstance() {
		if (sInstance == null) {
			sInstance = new DataManager();
		}
		return sInstance;
	}

	/**
	 * Returns null when the file is missing or fails decryption or the prefix check; callers treat
	 * null and empty alike as "no data".
	 */
	public final String loadData(String type) {
		return DataSave.load(this.mContext, type);
	}

	public final void saveData(String type, String data) {
		DataSave.save(this.mContext, type, data);
	}

	/**
	 * Order matters here. The channel must be read before genUserDeviceCode, which branches on it.
	 * The device code must exist before any loadData or saveData, because DataSave keys on it.
	 */
	public void init(Context context) {
		mContext = context;
		mPhoneInfo = PhoneUtils.init(this.mContext);
		this.mIpAddress = GameUtils.getIpAddress(mContext);

		this.mUMChannel = SdkHelper.getMetaValue(context, "UMENG_CHANNEL");

		this.mUserDeviceCode = genUserDeviceCode();

		String r;
		r = loadData(DATA_LEVEL_INFO);
		try {
			if (!TextUtils.isEmpty(r)) {
				this.mLevelInfo = new JSONObject(r);
			} else {
				this.mLevelInfo = new JSONObject();
			}
		} catch (Exception e) {
			this.mLevelInfo = new JSONObject();
		}

		// A missing or unreadable gold blob starts a fresh object and immediately saves a score of
		// 0.
		r = loadData(DATA_GOLD);
		try {
			if (!TextUtils.isEmpty(r)) {
				this.mGoldInfo = new JSONObject(r);
			} else {
				this.mGoldInfo = new JSONObject();
				this.setScore(0);
			}
		} catch (Exception e) {
			this.mGoldInfo = new JSONObject();
			this.setScore(0);
		}
		// The legacy record uses a different key (ANDROID_ID) and the plain-text format
		// "level|gold".
		r = DataSave.loadOldData(mContext, DATA_V1_SCORE_LEVEL);
		if (r != null) {
			int separator = r.indexOf("|");
			if (separator >= 0) {
				int levelpass = Integer.parseInt(r.substring(0, separator));
				// Example: "368|265" gives level (368-33)/67 = 5 and gold (265-200)/13 = 5; only
				// results above 0 are kept.
				levelpass = (levelpass - 33) / 67;
				if (levelpass > 0) {
					this.mOldLevel = levelpass;
				}
				int gold = Integer.parseInt(r.substring(separator + 1));
				gold = (gold - 200) / 13;
				if (gold > 0) {
					this.mOldGold = gold;
				}
			}
		}

		r = loadData(DATA_PLAY_INFO);
		try {
			if (!TextUtils.isEmpty(r)) {
				this.mPlayInfo = new JSONObject(r);
			} else {
				this.mPlayInfo = new JSONObject();
			}
		} catch (Exception e) {
			this.mPlayInfo = new JSONObject();
		}

		r = loadData(DATA_EVERY_DAY);
		try {
			if (TextUtils.isEmpty(r)) {
				this.mEverydayInfo = new JSONObject();
			} else {
				this.mEverydayInfo = new JSONObject(r);
			}
		} catch (Exception e) {
			this.mEverydayInfo = new JSONObject();
		}

		r = loadData(DATA_MEDIA_DIANBO);
		try {
			if (TextUtils.isEmpty(r)) {
				this.mMediaDianbo = new JSONObject();
			} else {
				this.mMediaDianbo = new JSONObject(r);
			}
		} catch (Exception e) {
			this.mMediaDianbo = new JSONObject();
		}
	}

	public int getOldGold() {
		return this.mOldGold;
	}

	public int getOldLevel() {
		return this.mOldLevel;
	}

	public void setOldGold(int gold) {
		this.mOldGold = gold;
	}

	public void setOldLevel(int level) {
		this.mOldLevel = level;
	}

	/**
	 * Overwrites the legacy file with an empty payload written through save.
	 */
	public void cleanOldData() {
		saveData(DATA_V1_SCORE_LEVEL, "");
	}

	public void setUserTitle(String usertitle) {
		mUserTitle = usertitle;
	}

	public void setPKScore(int pkscore) {
		this.mPKScore = pkscore;
	}

	public void setPKDraw(int pkdraw) {
		this.mPKDraw = pkdraw;
	}

	public void setPKLose(int pklose) {
		this.mPKLost = pklose;
	}

	public void setPKWin(int pkwin) {
		this.mPKWin = pkwin;
	}

	public String getUserTitle() {
		return mUserTitle;
	}

	public int getPKScore() {
		return mPKScore;
	}

	public int getPKDraw() {
		return mPKDraw;
	}

	public int getPKLose() {
		return mPKLost;
	}

	public int getPKWin() {
		return mPKWin;
	}

	int getRankGold() {
		return mRankGold;
	}

	int getRankStar() {
		return mRankStar;
	}

	int getRankPKScore() {
		return mRankPKScore;
	}

	void setRankGold(int rank) {
		this.mRankGold = rank;
	}

	void setRankStar(int rank) {
		this.mRankStar = rank;
	}

	void setRankPKScore(int rank) {
		this.mRankPKScore = rank;
	}

	public String getUserDeviceCode() {
		return mUserDeviceCode;
	}

	public String getIpAddress() {
		return mIpAddress;
	}

	public String getUMChannel() {
		return mUMChannel;
	}

	/**
	 * The code is cached in files/DEVICECODE and reused only when the stored text is exactly 32
	 * characters; otherwise a new one is derived, hashed and written back.
	 */
	private String genUserDeviceCode() {
		String userDeviceCode = null;
		String path = mContext.getFilesDir().getAbsolutePath() + "/DEVICECODE";
		File file = new File(path);

		try {
			if (file.exists()) {
				byte[] bytes = GameUtils.File2byte(file);
				if (bytes != null) {
					userDeviceCode = new String(bytes, "UTF-8");
					if (userDeviceCode.length() == 32) {
						return userDeviceCode;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// When the channel value contains a particular marker, a random UUID is the source and no
		// device identifiers are read.
		if (mUMChannel.contains("shibo")) {
			userDeviceCode = UUID.randomUUID().toString();
		} else {
			userDeviceCode = mPhoneInfo.getImsi();
			// The IMSI is used only when it is longer than 8 characters; otherwise ANDROID_ID is
			// tried.
			if (userDeviceCode.length() > 8) {
				// nothing to do
			} else {
				userDeviceCode = Settings.Secure.getString(
						mContext.getContentResolver(),
						android.provider.Settings.Secure.ANDROID_ID);
				// An empty ANDROID_ID, or one equal to this fixed value, is replaced by a random
				// UUID.
				if (TextUtils.isEmpty(userDeviceCode)
						|| "9774d56d682e549c".equals(userDeviceCode)) {
					userDeviceCode = UUID.randomUUID().toString();
				}
			}
		}
		// If the hash cannot be saved the method returns null, which leaves mUserDeviceCode null.
		userDeviceCode = GameUtils.stringToMD5(userDeviceCode);
		if (!GameUtils.saveString(mContext, file, userDeviceCode)) {
			userDeviceCode = null;
		}

		return userDeviceCode;
	}

	/**
	 * Passed means the "level" array holds a non-zero value at that index; a missing category, a
	 * missing array or an out-of-range index all count as not passed.
	 */
	public boolean isLevelPassed(int type, int level) {
		JSONObject levelInfo = this.mLevelInfo.optJSONObject("" + type);
		if (levelInfo != null) {
			JSONArray arrayLevel = levelInfo.optJSONArray("level");
			if (arrayLevel != null) {
				int pass = arrayLevel.optInt(level, 0);
				if (pass != 0) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Creates the category entry and the array on demand, then saves the whole of mLevelInfo.
	 */
	public void setLevelPassed(int type, int level) {
		try {
			JSONObject levelInfo = this.mLevelInfo.optJSONObject("" + type);
			if (levelInfo == null) {
				levelInfo = new JSONObject();
				this.mLevelInfo.put("" + type, levelInfo);
			}
			JSONArray arrayLevel = levelInfo.optJSONArray("level");
			if (arrayLevel == null) {
				arrayLevel = new JSONArray();
				levelInfo.put("level", arrayLevel);
			}
			// JSONArray.put(index, value) pads the gaps with null. For example, setting level 3 on
			// an empty array gives [null,null,null,1], which optInt reads as 0 for levels 0–2.
			arrayLevel.put(level, 1);
			this.saveData(DATA_LEVEL_INFO, this.mLevelInfo.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same layout as the level checks, but reads the "tip" array.
	 */
	public boolean isLevelTipped(int type, int level) {
		JSONObject levelInfo = this.mLevelInfo.optJSONObject("" + type);
		if (levelInfo != null) {
			JSONArray arrayLevel = levelInfo.optJSONArray("tip");
			if (arrayLevel != null) {
				int pass = arrayLevel.optInt(level, 0);
				if (pass != 0) {
					return true;
				}
			}
		}
		return false;
	}

	public void setLevelTipped(int type, int level) {
		try {
			JSONObject levelInfo = this.mLevelInfo.optJSONObject("" + type);
			if (levelInfo == null) {
				levelInfo = new JSONObject();
				this.mLevelInfo.put("" + type, levelInfo);
			}
			JSONArray arrayLevel = levelInfo.optJSONArray("tip");
			if (arrayLevel == null) {
				arrayLevel = new JSONArray();
				levelInfo.put("tip", arrayLevel);
			}
			arrayLevel.put(level, 1);
			this.saveData(DATA_LEVEL_INFO, this.mLevelInfo.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Counts non-zero slots, so gaps from out-of-order passes are not counted. For [null,1,null,1]
	 * it returns 2.
	 */
	public int getLevelTotalPassed(int type) {
		JSONObject levelInfo = this.mLevelInfo.optJSONObject("" + type);
		if (levelInfo == null) {
			return 0;
		}
		JSONArray arrayLevel = levelInfo.optJSONArray("level");
		if (arrayLevel == null) {
			return 0;
		}
		int total = 0;
		for (int i = 0, count = arrayLevel.length(); i < count; i++) {
			int pass = arrayLevel.optInt(i, 0);
			if (pass != 0) {
				total++;
			}
		}
		return total;
	}

	/**
	 * The global "-1" flag overrides every category; otherwise the category's own "unlocked" must
	 * be non-zero.
	 */
	public boolean isUnlocked(int type) {
		int unlocked = this.getIntValue(-1, "unlocked", 0);
		if (unlocked == 1) {
			return true;
		}
		unlocked = this.getIntValue(type, "unlocked", 0);
		if (unlocked == 0) {
			return false;
		}
		return true;
	}

	public void setUnlocked(int type) {
		this.setIntValue(type, "unlocked", 1);
	}

	public void setAllUnlocked() {
		this.setIntValue(-1, "unlocked", 1);
	}

	/**
	 * Reads an int field of one category entry and falls back to defValue when the entry or the
	 * key is missing.
	 */
	private int getIntValue(int type, String key, int defValue) {
		JSONObject levelInfo = this.mLevelInfo.optJSONObject("" + type);
		if (levelInfo != null) {
			return levelInfo.optInt(key, defValue);
		}
		return defValue;
	}

	private void setIntValue(int type, String key, int value) {
		try {
			JSONObject levelInfo = this.mLevelInfo.optJSONObject("" + type);
			if (levelInfo == null) {
				levelInfo = new JSONObject();
				this.mLevelInfo.put("" + type, levelInfo);
			}

			levelInfo.put(key, value);
			this.saveData(DATA_LEVEL_INFO, this.mLevelInfo.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the highest passed index, or -1 when none is passed. For [1,null,1] it returns 2.
	 */
	public int getLastLevelPassed(int type) {
		JSONObject levelInfo = this.mLevelInfo.optJSONObject("" + type);
		if (levelInfo == null) {
			return -1;
		}
		JSONArray arrayLevel = levelInfo.optJSONArray("level");
		if (arrayLevel == null) {
			return -1;
		}
		int last = -1;
		for (int i = 0, count = arrayLevel.length(); i < count; i++) {
			int pass = arrayLevel.optInt(i, 0);
			if (pass != 0) {
				last = i;
			}
		}
		return last;
	}

	public boolean isVip() {
		return getVipLeftTime() > 0;
	}

	/**
	 * The end time is stored in epoch seconds, matching getVipLeftTime.
	 */
	public void setVipEndTime(long endTime) {
		try {
			this.mPlayInfo.put("vipEndTime", endTime);
			saveData(DATA_PLAY_INFO, this.mPlayInfo.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public long getVipEndTime() {
		return this.mPlayInfo.optLong("vipEndTime", 0);
	}

	public void addToMediaDianbo(int soundid) {
		if (soundid >= 0) {
			try {
				this.mMediaDianbo.put("" + soundid, 1);
				saveData(DATA_MEDIA_DIANBO, this.mMediaDianbo.toString());
			} catch (Exception e) {
			}
		}
	}

	public boolean isInMediaDianbo(int soundid) {
		return this.mMediaDianbo != null
				&& this.mMediaDianbo.optInt("" + soundid) == 1;
	}

	public JSONObject getMediaDianbo() {
		return this.mMediaDianbo;
	}

	/**
	 * Remaining VIP seconds, clamped at 0. An end time of now+3600 returns 3600; a past or missing
	 * end time returns 0.
	 */
	public long getVipLeftTime() {
		long t = getVipEndTime();
		t -= System.currentTimeMillis() / 1000;
		if (t < 0) {
			t = 0;
		}
		return t;
	}

	/**
	 * Sets the end time to now plus the given seconds, replacing any earlier end time rather than
	 * extending it.
	 */
	public void setVipLeftTime(long second) {
		setVipEndTime(System.currentTimeMillis() / 1000 + second);
	}

	public int getLastPlayType() {
		return this.mPlayInfo.optInt("lastPlayType", -1);
	}

	public void setLastPlayType(int lastPlayType) {
		try {
			this.mPlayInfo.put("lastPlayType", lastPlayType);
			saveData(DATA_PLAY_INFO, this.mPlayInfo.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isFavoriteFree() {
		return this.mPlayInfo.optInt("favoriteFree", 0) == 1;
	}

	public void setFavoriteFree(boolean flag) {
		try {
			this.mPlayInfo.put("favoriteFree", flag ? 1 : 0);
			saveData(DATA_PLAY_INFO, this.mPlayInfo.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getAboutUrl() {
		return this.mPlayInfo.optString("about", "");
	}

	public void setAboutUrl(String url) {
		try {
			this.mPlayInfo.put("about", url);
			saveData(DATA_PLAY_INFO, this.mPlayInfo.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean getEnablePK() {
		return this.mPlayInfo.optInt("pk", 0) == 1;
	}

	public void setEnablePK(boolean enablePK) {
		try {
			this.mPlayInfo.put("pk", enablePK ? 1 : 0);
			saveData(DATA_PLAY_INFO, this.mPlayInfo.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getUserId() {
		return this.mPlayInfo.optInt("userid", 0);
	}

	public void setUserId(int userid) {
		try {
			this.mPlayInfo.put("userid", userid);
			saveData(DATA_PLAY_INFO, this.mPlayInfo.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Compares the calendar date of the stored tick (milliseconds) with today's date, both in the
	 * default time zone.
	 */
	private boolean checkPkToday() {
		long pktimestick = getPKTimesTick();
		
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd"); // 格式化时间
		String sp_time = sf.format(pktimestick);
		String current_time = sf.format(System.currentTimeMillis());
		return sp_time.equals(current_time);
	}
	
	/**
	 * Falls back to mPKMaxTimes when no count has been stored.
	 */
	public int getPKTimes() {
		return this.mPlayInfo.optInt("pktimes", this.mPKMaxTimes);
	}
	
	public long getPKTimesTick() {
		return this.mPlayInfo.optLong("pktimestick", 0);
	}
	
	/**
	 * Changes only the cached object; the next save of mPlayInfo persists it.
	 */
	private void setPKTimesTick(long t) {
		try {
			this.mPlayInfo.put("pktimestick", t);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * On the first call of a new day the given value is ignored: the count resets to mPKMaxTimes
	 * and the tick is restamped. Later calls that day store the value as given.
	 */
	public void setPKTimes(int pktimes) {
		try {
			if (!checkPkToday()) {
				pktimes = this.mPKMaxTimes;
				this.mPlayInfo.put("pktimestick", System.currentTimeMillis());
			}
			this.mPlayInfo.put("pktimes", pktimes);
			saveData(DATA_PLAY_INFO, this.mPlayInfo.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setPKMaxTimes(int pktimes) {
		this.mPKMaxTimes = pktimes;
	}

	public String getUserNick() {
		return this.mPlayInfo.optString("usernick", "");
	}

	public void setUserNick(String usernick) {
		try {
			this.mPlayInfo.put("usernick", usernick);
			saveData(DATA_PLAY_INFO, this.mPlayInfo.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isBoxOpened(int type, int level) {
		JSONObject levelInfo = this.mLevelInfo.optJSONObject("" + type);
		if (levelInfo != null) {
			JSONObject arrayLevel = levelInfo.optJSONObject("box");
			if (arrayLevel != null) {
				int pass = arrayLevel.optInt("" + level, 0);
				if (pass != 0) {
					return true;
				}
			}
		}
		return false;
	}

	public void setBoxOpened(int type, int level) {
		try {
			JSONObject levelInfo = this.mLevelInfo.optJSONObject("" + type);
			if (levelInfo == null) {
				levelInfo = new JSONObject();
				this.mLevelInfo.put("" + type, levelInfo);
			}
			JSONObject arrayLevel = levelInfo.optJSONObject("box");
			if (arrayLevel == null) {
				arrayLevel = new JSONObject();
				levelInfo.put("box", arrayLevel);
			}
			arrayLevel.put("" + level, 1);
			this.saveData(DATA_LEVEL_INFO, this.mLevelInfo.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * addScore and useScore do a read-modify-write through the encoded value and do not clamp, so
	 * useScore can drive the score negative.
	 */
	public void addScore(int score) {
		setScore(getScore() + score);
	}

	public void useScore(int score) {
		setScore(getScore() - score);
	}

	/**
	 * Decodes the stored value: a default of 200 gives 0, and 265 gives (265-200)/13 = 5.
	 */
	public int getScore() {
		int score = mGoldInfo.optInt("gold", 200);
		score = (score - 200) / 13;
		return score;
	}

	/**
	 * Encodes before saving: 5 becomes 5*13+200 = 265, and -1 becomes 187, which getScore decodes
	 * back to -1.
	 */
	public void setScore(int score) {
		try {
			mGoldInfo.put("gold", score * 13 + 200);
			saveData(DATA_GOLD, mGoldInfo.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Compares today's year, month (zero-based, from Calendar) and day with the stored y/m/d. The
	 * first call ever sees 0/0/0 and returns false.
	 */
	boolean isToday(boolean updateData) {
		boolean isToday = true;
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int date = c.get(Calendar.DATE);

		int y = this.mEverydayInfo.optInt("y", 0);
		int m = this.mEverydayInfo.optInt("m", 0);
		int d = this.mEverydayInfo.optInt("d", 0);

		// On a new date, and only when updateData is true, the date is stored and the "t" day
		// counter grows by one. Calling it again the same day then returns true.
		if (year != y || month != m || date != d) {
			isToday = false;
			if (updateData) {
				try {
					this.mEverydayInfo.put("y", year);
					this.mEverydayInfo.put("m", month);
					this.mEverydayInfo.put("d", date);
					this.mEverydayInfo.put("t",
							this.mEverydayInfo.optInt("t", 0) + 1);
					this.saveData(DATA_EVERY_DAY, this.mEverydayInfo.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		return isToday;
	}

	/**
	 * Counts the separate days on which isToday(true) saw a new date; the days need not be
	 * consecutive.
	 */
	int getEnableDay() {
		return this.mEverydayInfo.optInt("t", 0);
	}

	public void setPKGold(int pkGold) {
		this.mPKGold = pkGold;
	}

	public int getPKGold() {
		return this.mPKGold;
	}

	/**
	 * Synchronized so that a bitmap set on one thread is seen by readers on another.
	 */
	public synchronized void setUserHead(Bitmap bmp) {
		mUserHead = bmp;
	}

	public synchronized Bitmap getUserHead() {
		return mUserHead;
	}

	/**
	 * The map is always replaced first. A parse failure part-way keeps the items already added,
	 * and a missing localname leaves the map empty.
	 */
	public void loadMediaInfo(JSONObject media) {
		this.mMediaInfo = new HashMap<Integer, JSONObject>();
		if (media != null) {
			String localname = media.optString("localname");
			if (!TextUtils.isEmpty(localname)) {
				String subject = GameUtils.getData(this.mContext, localname
						+ ".dat");
				try {
					JSONObject subjectJsonObject = new JSONObject(subject);
					JSONArray subjectJsonArray = subjectJsonObject
							.getJSONArray("subject");
					JSONObject itemJsonObject;
					for (int i = 0, count = subjectJsonArray.length(); i < count; i++) {
						// Items without an "id" or with a negative one are skipped; a repeated id
						// keeps the later item.
						itemJsonObject = (JSONObject) subjectJsonArray.opt(i);
						int id = itemJsonObject.optInt("id", -1);
						if (id >= 0) {
							this.mMediaInfo.put(id, itemJsonObject);
						}
					}
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Same loading as loadMediaInfo, but fills mHeadInfo.
	 */
	public void loadHeadInfo(JSONObject head) {
		this.mHeadInfo = new HashMap<Integer, JSONObject>();
		if (head != null) {
			String localname = head.optString("localname");
			if (!TextUtils.isEmpty(localname)) {
				String subject = GameUtils.getData(this.mContext, localname
						+ ".dat");
				try {
					JSONObject subjectJsonObject = new JSONObject(subject);
					JSONArray subjectJsonArray = subjectJsonObject
							.getJSONArray("subject");
					JSONObject itemJsonObject;
					for (int i = 0, count = subjectJsonArray.length(); i < count; i++) {
						itemJsonObject = (JSONObject) subjectJsonArray.opt(i);
						int id = itemJsonObject.optInt("id", -1);
						if (id >= 0) {
							this.mHeadInfo.put(id, itemJsonObject);
						}
					}
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Returns null before loadMediaInfo has run or when the id is unknown.
	 */
	public JSONObject getMediaInfoBySoundId(int soundid) {
		if (this.mMediaInfo == null) {
			return null;
		}
		return this.mMediaInfo.get(soundid);
	}

	/**
	 * Stores each record as DES ciphertext of prefix+content in a private app file named by the
	 * record key. On load the plaintext is accepted only when it starts with that prefix.
	 */
	static class DataSave {
		/**
		 * Falls back to a fixed string when ANDROID_ID is empty, so the key and prefix split below
		 * still has input.
		 */
		private static String getAndroidID(Context context) {
			String p = Settings.Secure.getString(context.getContentResolver(),
					android.provider.Settings.Secure.ANDROID_ID);
			if (TextUtils.isEmpty(p)) {
				p = "0123456";
			}
			return p;
		}

		/**
		 * Same decrypt-and-prefix check as load, but the key comes from ANDROID_ID rather than the
		 * device code.
		 */
		public static String loadOldData(Context context, String name) {
			String p = getAndroidID(context);
			String p1 = p.substring(0, p.length() / 2);
			String p2 = p.substring(p.length() / 2, p.length());
			try {
				FileInputStream fin = context.openFileInput(name);
				int length = fin.available();
				byte[] buffer = new byte[length];
				fin.read(buffer);
				fin.close();

				byte[] result = decrypt(buffer, p1);
				String data = new String(result);
				String s = data.substring(0, p2.length());
				if (s.compareTo(p2) == 0) {
					return data.substring(p2.length(), data.length());
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				Log.i("guesssound", "FileNotFoundException");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * Always returns true, even when encryption or the write fails; errors are only printed.
		 */
		public static boolean save(Context context, String name, String content) {
			String p = DataManager.getInstance().getUserDeviceCode();
			String p1 = p.substring(0, p.length() / 2);
			String p2 = p.substring(p.length() / 2, p.length());

			// DESKeySpec uses the first 8 bytes of the key text, so the first half of the device
			// code must be at least 8 bytes long.
			byte[] result = desCrypto(
					(p2 + content).getBytes(), p1);
			try {
				FileOutputStream fout = context.openFileOutput(name,
						Context.MODE_PRIVATE);
				fout.write(result);
				fout.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}

		/**
		 * Reads the whole file, decrypts it, and strips the second-half prefix; a mismatch,
		 * decryption error or missing file returns null.
		 */
		public static String load(Context context, String name) {
			String p = DataManager.getInstance().getUserDeviceCode();
			String p1 = p.substring(0, p.length() / 2);
			String p2 = p.substring(p.length() / 2, p.length());

			try {
				FileInputStream fin = context.openFileInput(name);
				int length = fin.available();
				byte[] buffer = new byte[length];
				fin.read(buffer);
				fin.close();

				byte[] result = decrypt(buffer, p1);
				String data = new String(result);
				// A plaintext shorter than the prefix makes substring throw, which the catch below
				// turns into null.
				String s = data.substring(0, p2.length());
				if (s.compareTo(p2) == 0) {
					return data.substring(p2.length(), data.length());
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				Log.i("guesssound", "FileNotFoundException");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * Returns null if the key or cipher setup fails.
		 */
		private static byte[] desCrypto(byte[] datasource, String password) {
			byte[] ret = null;
			try {
				SecureRandom random = new SecureRandom();
				DESKeySpec desKey = new DESKeySpec(password.getBytes());
				SecretKeyFactory keyFactory = SecretKeyFactory
						.getInstance("DES");
				SecretKey securekey = keyFactory.generateSecret(desKey);
				Cipher cipher = Cipher.getInstance("DES");
				cipher.init(Cipher.ENCRYPT_MODE, securekey, random);

				ret = cipher.doFinal(datasource);
			} catch (Throwable e) {
				e.printStackTrace();
			}

			return ret;
		}

		/**
		 * Unlike desCrypto, this throws on failure so that load and loadOldData can return null
		 * from their catch blocks.
		 */
		private static byte[] decrypt(byte[] src, String password)
				throws Exception {
			SecureRandom random = new SecureRandom();
			DESKeySpec desKey = new DESKeySpec(password.getBytes());
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			SecretKey securekey = keyFactory.generateSecret(desKey);
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, securekey, random);
			return cipher.doFinal(src);
		}
	}
}
