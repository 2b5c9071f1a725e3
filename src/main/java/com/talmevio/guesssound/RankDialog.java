/*
 * Shows one of three leaderboards and keeps each in memory once fetched. show opens the dialog at
 * once, and a cached list for the type appears straight away. Otherwise the list is fetched on a
 * worker thread and handled back on the UI thread. There it is stored with the player's place and
 * shown, or, if the fetch failed, the dialog closes with a tip. cleanRankInfo drops all cached
 * lists so the next show fetches again.
 */
package com.talmevio.guesssound;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.talmevio.library.protocol.ProtocolErrorException;
import com.talmevio.util.GameUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RankDialog {
	static final String[] TITLES = { "星星排行榜", "金币排行榜", "对战积分排行榜" };
	// per type (0 stars, 1 gold, 2 PK score): the fetched list and the player's place
	private static List<Map<String, String>>[] sRankList = newCache();
	private static int[] sMyRank = new int[3];

	/**
	 * Java cannot create a generic array directly, so a raw List array is made and its unchecked
	 * use is suppressed.
	 */
	@SuppressWarnings("unchecked")
	private static List<Map<String, String>>[] newCache() {
		return new List[3];
	}

	public static void cleanRankInfo() {
		sRankList = newCache();
	}

	/**
	 * type must be 0, 1 or 2, since TITLES and both caches have three slots.
	 */
	public static void show(final Context context, final int type, final GameDelegate gd) {
		final View view = LayoutInflater.from(context).inflate(R.layout.rank, null);
		((TextView) view.findViewById(R.id.title)).setText(TITLES[type]);
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		dialog.show();
		if (sRankList[type] != null) {
			showList(context, view, type);
			return;
		}
		final String userId = "" + DataManager.getInstance().getUserId();
		GameUtils.runOnNewThread(new Runnable() {
			@Override
			public void run() {
				JSONArray array = null;
				int myRank = 0;
				try {
					JSONObject json = ProtocolManager.request("rank", "type", "" + type,
							"userid", userId);
					// Any answer other than ret 1, or an exception, leaves array null; toList
					// turns that into null, and the UI side treats it as a failure.
					if (json.optInt("ret", 0) == 1) {
						array = json.optJSONArray("list");
						myRank = json.optInt("myrank", 0);
					}
				} catch (ProtocolErrorException e) {
					e.printStackTrace();
				}
				final List<Map<String, String>> list = toList(array);
				final int rank = myRank;
				gd.runOnUIThread(new Runnable() {
					@Override
					public void run() {
						if (list == null) {
							dialog.dismiss();
							gd.showTip("获取排行榜失败");
							return;
						}
						// Only a successful fetch is cached, and an empty list counts as a
						// success.
						sRankList[type] = list;
						sMyRank[type] = rank;
						showList(context, view, type);
					}
				});
			}
		});
	}

	private static List<Map<String, String>> toList(JSONArray array) {
		if (array == null) {
			return null;
		}
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			Map<String, String> map = new HashMap<String, String>();
			// A missing rank falls back to the position counted from 1, so the third row without
			// one shows 3.
			map.put("rank", "" + item.optInt("rank", i + 1));
			map.put("name", item.optString("name", ""));
			map.put("value", "" + item.optInt("value", 0));
			list.add(map);
		}
		return list;
	}

	private static void showList(Context context, View view, int type) {
		view.findViewById(R.id.progressBar1).setVisibility(View.GONE);
		// A value of 0 or less is shown as not on the board.
		int myRank = sMyRank[type];
		((TextView) view.findViewById(R.id.text_myrank)).setText(myRank > 0
				? "我的排名:第" + myRank + "名" : "我的排名:未上榜");
		((ListView) view.findViewById(R.id.rank)).setAdapter(new SimpleAdapter(context,
				sRankList[type], R.layout.rankitem, new String[] { "rank", "name", "value" },
				new int[] { R.id.text_rank, R.id.text_name, R.id.text_star }));
	}
}
