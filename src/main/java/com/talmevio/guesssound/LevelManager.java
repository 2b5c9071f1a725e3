/*
 * Holds the level categories read from content.dat, with their lock rules and the level list of
 * one chosen category. init must run before the other methods: it parses the category table, keeps
 * the default type, and passes the media section to DataManager. switchTo loads a category's own
 * data file into mLevels and makes that category current. isLevelPassed then asks DataManager
 * about the current category.
 */
package com.talmevio.guesssound;

import android.content.Context;

import com.talmevio.util.GameUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class LevelManager {
	/**
	 * One category row: depend is the type whose levels must all be passed first, and pay marks a
	 * category that stays locked until DataManager records it as unlocked.
	 */
	public static class ContentItem {
		public int type;
		public String name;
		public String localname;
		public int levelCount;
		public int depend;
		public boolean pay;
	}

	private static LevelManager sInstance = null;

	private Context mContext;
	private ContentItem[] mContentItems;
	private int mDefaultLevelType;
	private int mCurrentType;
	private JSONArray mLevels;
	int mPlayLevelIndex;

	public static LevelManager getInstance() {
		// Created lazily on first use, with no synchronization.
		if (sInstance == null) {
			sInstance = new LevelManager();
		}
		return sInstance;
	}

	public void init(Context context) {
		mContext = context;
		// Any failure is printed and swallowed, leaving the fields as far as parsing got.
		try {
			JSONObject json = new JSONObject(GameUtils.getData(context, "content.dat"));
			mDefaultLevelType = json.optInt("default", 0);
			JSONArray array = json.getJSONArray("content");
			mContentItems = new ContentItem[array.length()];
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				ContentItem item = new ContentItem();
				item.type = obj.optInt("type");
				item.name = obj.optString("name");
				item.localname = obj.optString("localname");
				item.levelCount = obj.optInt("levelCount");
				// depend defaults to 0, so when no category has type 0, isLocked finds no
				// dependency and the category is open.
				item.depend = obj.optInt("depend", 0);
				// Only the value 1 marks a paid category; a missing key counts as free.
				item.pay = obj.optInt("pay", 0) == 1;
				mContentItems[i] = item;
			}
			DataManager.getInstance().loadMediaInfo(json.optJSONObject("media"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public ContentItem[] getContentItems() {
		return mContentItems;
	}

	public int getDefaultLevelType() {
		return mDefaultLevelType;
	}

	private ContentItem getContentItem(int type) {
		// Linear search in which the first category with a matching type wins.
		for (ContentItem item : mContentItems) {
			if (item.type == type) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Checks run in this order: an unlock stored in DataManager overrides everything, an unknown
	 * type counts as open, a paid category is locked, and otherwise progress decides. Example: if
	 * the dependency has a levelCount of 20, then 19 passed means locked and 20 passed means open.
	 */
	public boolean isLocked(int type) {
		DataManager dataManager = DataManager.getInstance();
		if (dataManager.isUnlocked(type)) {
			return false;
		}
		ContentItem item = getContentItem(type);
		if (item == null) {
			return false;
		}
		if (item.pay) {
			return true;
		}
		// locked until every level of the depend category is passed
		ContentItem depend = getContentItem(item.depend);
		return depend != null
				&& dataManager.getLevelTotalPassed(depend.type) < depend.levelCount;
	}

	public String getDependTypeName(int type) {
		ContentItem item = getContentItem(type);
		ContentItem depend = item == null ? null : getContentItem(item.depend);
		// Returns an empty string when the type or its dependency is unknown.
		return depend == null ? "" : depend.name;
	}

	public boolean switchTo(int type) {
		ContentItem item = getContentItem(type);
		if (item == null) {
			return false;
		}
		// Reads localname plus ".dat". A missing file, or one with no level array, returns false
		// and leaves the current category and levels as they were.
		String data = GameUtils.getData(mContext, item.localname + ".dat");
		if (data == null) {
			return false;
		}
		try {
			mLevels = new JSONObject(data).getJSONArray("level");
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		mCurrentType = type;
		return true;
	}

	public boolean isLevelPassed(int index) {
		return DataManager.getInstance().isLevelPassed(mCurrentType, index);
	}

	public void setPlayLevelIndex(int index) {
		mPlayLevelIndex = index;
	}
}
