/*
 * Lists the media whose sound id is marked 1 in DataManager's getMediaDianbo object, and plays the
 * one the player taps. The keys of that object are sound ids, and each one is looked up in the
 * media info. items and names are filled in the same order, so a list position indexes both. A tap
 * closes the dialog before playback of that item's url starts.
 */
package com.talmevio.guesssound;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talmevio.util.GameUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class FavoriteDialog
{
	public static void show(final Context context, GameDelegate gd)
	{
		final List<JSONObject> items = new ArrayList<JSONObject>();
		List<String> names = new ArrayList<String>();
		DataManager dataManager = DataManager.getInstance();
		JSONObject favorites = dataManager.getMediaDianbo();
		for (Iterator<String> iter = favorites.keys(); iter.hasNext();)
		{
			String key = iter.next();
			// Keys must be numeric, because parseInt throws on any other key and nothing here
			// catches it.
			JSONObject item = dataManager.getMediaInfoBySoundId(Integer.parseInt(key));
			// ids the media list no longer holds are left out
			if (favorites.optInt(key) == 1 && item != null)
			{
				items.add(item);
				names.add(item.optString("name"));
			}
		}

		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.favorite);
		((TextView) dialog.findViewById(R.id.title)).setText("我的收藏");
		ListView listView = (ListView) dialog.findViewById(R.id.favorite);
		listView.setAdapter(new ArrayAdapter<String>(context, R.layout.favoriteitem, R.id.text_name, names));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				dialog.dismiss();
				// position matches items because the adapter shows the names list, which was built
				// in step with it.
				JSONObject item = items.get(position);
				GameUtils.showMediaPlay(context, item.optString("url"), item.optString("type"));
			}
		});
		dialog.show();
	}
}
