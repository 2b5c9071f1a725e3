/*
 * Talks to the game server. request is the shared call: it sets the protocol key, builds a
 * ProtocolClient with the method name and alternating key/value strings, and returns the parsed
 * reply. Every caller in this code runs it on a thread from GameUtils.runOnNewThread. init starts
 * a background login that copies the server's profile, PK, rank and ext data into DataManager, and
 * reportCharge sends one charge record and only prints failures.
 */
package com.talmevio.guesssound;

import android.content.Context;

import com.talmevio.library.protocol.ProtocolClient;
import com.talmevio.library.protocol.ProtocolErrorException;
import com.talmevio.library.protocol.ProtocolUtils;
import com.talmevio.util.GameUtils;

import org.json.JSONObject;

public class ProtocolManager {
	static final String SERVER_URL = "http://m.service.example/oms/";

	private static ProtocolManager sInstance;
	private Context mContext;

	/**
	 * Synchronized, so first calls from more than one thread still create only one instance.
	 */
	public static synchronized ProtocolManager getInstance() {
		if (sInstance == null) {
			sInstance = new ProtocolManager();
		}
		return sInstance;
	}

	// posts "method" and the key/value pairs to SERVER_URL + method
	static JSONObject request(String method, String... fields) throws ProtocolErrorException {
		ProtocolUtils.getInstance().setSecretKey("YOUR_SECRET_KEY");
		ProtocolClient request = new ProtocolClient();
		request.put("method", method);
		// fields must come in key/value pairs, because an odd count makes fields[i + 1] run past
		// the end.
		for (int i = 0; i < fields.length; i += 2) {
			request.put(fields[i], fields[i + 1]);
		}
		return request.synRequest(SERVER_URL + method);
	}

	public void init(Context context) {
		mContext = context;
		GameUtils.runOnNewThread(new Runnable() {
			@Override
			public void run() {
				login();
			}
		});
	}

	private void login() {
		DataManager dm = DataManager.getInstance();
		JSONObject ext = dm.getGameDataExt();
		try {
			// A null local ext is sent as an empty string.
			JSONObject json = request("login", "devicecode", dm.getUserDeviceCode(),
					"channel", dm.getUMChannel(), "package", mContext.getPackageName(),
					"ext", ext == null ? "" : ext.toString());
			// Any answer other than ret 1 leaves DataManager untouched, the user id included.
			if (json.optInt("ret", 0) != 1) {
				return;
			}
			dm.setUserNick(json.optString("usernick", ""));
			dm.setUserTitle(json.optString("usertitle", ""));
			dm.setEnablePK(json.optInt("pk", 0) == 1);
			dm.setPKMaxTimes(json.optInt("pkmaxtimes", 0));
			dm.setPKGold(json.optInt("pkgold", 0));
			dm.setAboutUrl(json.optString("about", ""));
			dm.setRankStar(json.optInt("rankstar", 0));
			dm.setRankGold(json.optInt("rankgold", 0));
			dm.setRankPKScore(json.optInt("rankpkscore", 0));
			dm.setPKScore(json.optInt("pkscore", 0));
			dm.setPKWin(json.optInt("pkwin", 0));
			dm.setPKDraw(json.optInt("pkdraw", 0));
			dm.setPKLose(json.optInt("pklose", 0));
			JSONObject serverExt = json.optJSONObject("ext");
			// Server ext data is merged only when the reply has it.
			if (serverExt != null) {
				dm.updateDataWithExt(serverExt);
			}
			// set last: a user id marks the login as done
			dm.setUserId(json.optInt("userid", 0));
		} catch (ProtocolErrorException e) {
			e.printStackTrace();
		}
	}

	public void reportCharge(boolean success, String chargeType, String chargeID, int price,
			String goodName, String orderID, String msg) {
		try {
			// Every value goes as a string, and success becomes "1" or "0".
			request("charge", "userid", "" + DataManager.getInstance().getUserId(),
					"success", success ? "1" : "0", "chargetype", chargeType,
					"chargeid", chargeID, "price", "" + price, "goodname", goodName,
					"orderid", orderID, "msg", msg);
		} catch (ProtocolErrorException e) {
			e.printStackTrace();
		}
	}
}
