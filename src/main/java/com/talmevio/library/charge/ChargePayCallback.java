package com.talmevio.library.charge;

import org.json.JSONObject;

/**
 * params: chargeType, chargeID, price, goodName, msg, orderID.
 */
public interface ChargePayCallback
{
	public void result(boolean success, JSONObject params);
}
