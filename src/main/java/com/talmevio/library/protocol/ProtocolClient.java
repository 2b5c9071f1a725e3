package com.talmevio.library.protocol;

import com.talmevio.util.GameUtils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Form request to the game server: the fields are posted in the order they were put, followed by
 * "sign", the MD5 of their values joined in that order and the secret key.
 */
public class ProtocolClient {
	private final List<String[]> mFields = new ArrayList<String[]>();

	public void put(String key, String value) {
		mFields.add(new String[] { key, value == null ? "" : value });
	}

	public JSONObject synRequest(String url) throws ProtocolErrorException {
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			StringBuilder sign = new StringBuilder();
			for (String[] field : mFields) {
				body.append(URLEncoder.encode(field[0], GameUtils.ENCODING)).append('=')
						.append(URLEncoder.encode(field[1], GameUtils.ENCODING)).append('&');
				sign.append(field[1]);
			}
			sign.append(ProtocolUtils.getInstance().getSecretKey());
			body.append("sign=").append(GameUtils.stringToMD5(sign.toString()));
			byte[] data = body.toString().getBytes(GameUtils.ENCODING);

			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");
			conn.setFixedLengthStreamingMode(data.length);
			OutputStream out = conn.getOutputStream();
			out.write(data);
			out.close();

			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new ProtocolErrorException("http " + code, null);
			}
			// null on a read error, which fails below like any other error
			byte[] bytes = GameUtils.getByte(conn.getInputStream());
			return new JSONObject(new String(bytes, GameUtils.ENCODING));
		} catch (ProtocolErrorException e) {
			throw e;
		} catch (Exception e) {
			throw new ProtocolErrorException(url, e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
