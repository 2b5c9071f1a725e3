/*
 * Runs a rewarded video as a way to pay a charge and hands the outcome to the caller as one JSON
 * order. chargePay fills a params object from the goods table and sets a listener in the shared
 * static mChargePay. It then opens the video with ids read from the app's meta-data. Whichever
 * listener outcome fires writes its message into that same params object and passes it to the
 * callback.
 */
package com.talmevio.charge;

import android.app.Activity;

import com.talmevio.dialog.VideoShowActivity;
import com.talmevio.guesssound.MainActivity;
import com.talmevio.library.charge.ChargePayCallback;
import com.talmevio.library.sdk.SdkHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The charge SDK of SDK_LIST: a charge is paid by watching a rewarded video to the end.
 */
public class ChargeShenmiTV {
	/**
	 * Shared by all calls, so a second chargePay replaces the listener set by the first.
	 */
	public static VideoShowActivity.ChargePay mChargePay;

	// charge id, price in yuan, good name
	private static final Object[][] sGoods = new Object[][] {
		{ "1000", 2, "解锁关卡" },
		{ "1001", 6, "解锁关卡" },
		{ "1002", 30, "解锁全部关卡" },
		{ "2001", 20, "金币600及30天VIP" },
		{ "2002", 2, "金币" },
		{ "2004", 4, "金币" },
		{ "2006", 6, "金币" },
		{ "2008", 8, "金币" },
		{ "2010", 10, "金币" },
	};

	public static void chargePay(Activity activity, String chargeId, boolean flag,
			final ChargePayCallback callback) {
		final JSONObject params = new JSONObject();
		try {
			params.put("chargeType", "shenmi");
			params.put("chargeID", chargeId);
			// There is no break, but the ids are distinct, so at most one row matches; an unknown
			// id leaves price and goodName unset. For "2004" the price is 4 times
			// MainActivity.sPriceUnit.
			for (Object[] good : sGoods) {
				if (good[0].equals(chargeId)) {
					params.put("price", (Integer) good[1] * MainActivity.sPriceUnit);
					params.put("goodName", good[2]);
				}
			}
			params.put("orderID", "shenmi" + System.currentTimeMillis());
			params.put("msg", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mChargePay = new VideoShowActivity.ChargePay() {
			@Override
			public void onSuccess() {
				result(true, "支付成功");
			}

			@Override
			public void onFailed() {
				result(false, "视频未完整播放");
			}

			@Override
			public void onClose() {
				result(false, "支付取消");
			}

			// Only onSuccess reports true; failure and close both report false and differ only in
			// msg.
			private void result(boolean success, String msg) {
				try {
					params.put("msg", msg);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				callback.result(success, params);
			}
		};
		new VideoShowActivity().show(activity, SdkHelper.getMetaValue(activity, "VIDEO_APP_ID"),
				SdkHelper.getMetaValue(activity, "VIDEO_L_ID"),
				SdkHelper.getMetaValue(activity, "VIDEO_YH_ID"));
	}
}
