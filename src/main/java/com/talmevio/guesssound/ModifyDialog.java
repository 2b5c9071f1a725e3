/*
 * Lets the player change the nickname. The dialog starts with the stored nick, and the confirm
 * button sends the trimmed new nick to the server on a worker thread. The result is shown back on
 * the UI thread. The nick is stored locally and the dialog closes only when the server answers ret
 * 1; otherwise the dialog stays open and shows the server's error or a default message.
 */
package com.talmevio.guesssound;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.talmevio.library.protocol.ProtocolErrorException;
import com.talmevio.util.GameUtils;

import org.json.JSONObject;

public class ModifyDialog {
	public static void show(Context context, final GameDelegate gd) {
		final DataManager dm = DataManager.getInstance();
		View view = LayoutInflater.from(context).inflate(R.layout.modify, null);
		final EditText editNick = (EditText) view.findViewById(R.id.editNick);
		editNick.setText(dm.getUserNick());
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		view.findViewById(R.id.btn_comfirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String nick = editNick.getText().toString().trim();
				// A nick made only of spaces trims to empty and is refused before any request is
				// sent.
				if (nick.length() == 0) {
					gd.showTip("昵称不能为空");
					return;
				}
				GameUtils.runOnNewThread(new Runnable() {
					@Override
					public void run() {
						// Starts as the default message, and null means success; a protocol
						// exception keeps the default.
						String error = "修改失败";
						try {
							JSONObject json = ProtocolManager.request("nick",
									"userid", "" + dm.getUserId(), "usernick", nick);
							if (json.optInt("ret", 0) == 1) {
								dm.setUserNick(nick);
								error = null;
							} else {
								error = json.optString("error", error);
							}
						} catch (ProtocolErrorException e) {
							e.printStackTrace();
						}
						// Copied into a final local so the UI runnable can read it.
						final String tip = error;
						gd.runOnUIThread(new Runnable() {
							@Override
							public void run() {
								if (tip == null) {
									gd.showTip("修改成功");
									dialog.dismiss();
								} else {
									gd.showTip(tip);
								}
							}
						});
					}
				});
			}
		});
		dialog.show();
	}
}
