/*
 * Runs the shop dialog, with one button per sItems row that shows the goods and price and starts a
 * charge through SdkHelper. When the charge callback returns, the order details go to the server
 * on a worker thread while chargeResult runs on the UI thread, so the reward does not wait for the
 * report. chargeResult adds the row's gold on success and, for charge 2001, also adds 30 VIP days.
 */
package com.talmevio.guesssound;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.talmevio.library.charge.ChargePayCallback;
import com.talmevio.library.sdk.SdkHelper;
import com.talmevio.util.GameUtils;
import com.talmevio.util.SoundManager;

import org.json.JSONObject;

public class PaymentDialog
{
	// button, charge id, price in yuan, gold
	static final int[][] sItems = new int[][] {
		{ R.id.payitemvip, 2001, 20, 600 },
		{ R.id.payitem2, 2002, 2, 120 },
		{ R.id.payitem4, 2004, 4, 260 },
		{ R.id.payitem6, 2006, 6, 400 },
		{ R.id.payitem8, 2008, 8, 560 },
		{ R.id.payitem10, 2010, 10, 720 },
	};

	public static void showPay(final Context context, final GameDelegate gd)
	{
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.payment);
		((TextView) dialog.findViewById(R.id.title)).setText("商城");
		// item is final, so each button's listener keeps its own row.
		for (final int[] item : sItems)
		{
			String good = item[1] == 2001 ? "金币600及30天VIP特权" : "金币" + item[3] + "个";
			Button button = (Button) dialog.findViewById(item[0]);
			// The shown price is the yuan value times sPriceUnit followed by sPriceType; for
			// example, row 2006 shows 6 times sPriceUnit.
			button.setText(good + " " + item[2] * MainActivity.sPriceUnit + MainActivity.sPriceType);
			button.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// context must be an Activity, or this cast throws.
					SdkHelper.chargePay((Activity) context, "" + item[1], false, new ChargePayCallback()
					{
						@Override
						public void result(final boolean success, final JSONObject params)
						{
							// Each value is read with a default, so a missing key is reported as
							// an empty string or 0.
							final String chargeType = params.optString("chargeType", "");
							final String chargeID = params.optString("chargeID", "");
							final int price = params.optInt("price", 0);
							final String goodName = params.optString("goodName", "");
							final String msg = params.optString("msg", "");
							final String orderID = params.optString("orderID", "");
							GameUtils.runOnNewThread(new Runnable()
							{
								@Override
								public void run()
								{
									ProtocolManager.getInstance().reportCharge(success, chargeType,
											chargeID, price, goodName, orderID, msg);
								}
							});
							gd.runOnUIThread(new Runnable()
							{
								@Override
								public void run()
								{
									// The gold and charge id come from the button's row, not from
									// params.
									chargeResult(context, success, item[3], item[1], params);
								}
							});
						}
					});
				}
			});
		}
		dialog.show();
	}

	public static void chargeResult(Context context, boolean success, int gold, int chargeId,
			JSONObject params)
	{
		String text = "购买失败";
		if (success)
		{
			DataManager dataManager = DataManager.getInstance();
			dataManager.addScore(gold);
			SoundManager.playSound(context, 3, 0);
			text = "购买成功,获得金币" + gold + "个";
			if (chargeId == 2001)
			{
				// 30 days on top of what is left
				dataManager.setVipLeftTime(30 * 24 * 3600 + dataManager.getVipLeftTime());
				text += "及30天VIP特权";
			}
		}
		GameUtils.showOk(context, text);
	}
}
