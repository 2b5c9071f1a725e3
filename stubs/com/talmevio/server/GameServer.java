// Stand-in for the game server at http://m.service.example/oms/ (a host that cannot be had).
// An in-process JDK HttpServer on a free loopback port; start() makes it the JVM's HTTP proxy, so
// the app's requests to m.service.example reach it unchanged. Form fields in, JSON out.
package com.talmevio.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.talmevio.util.GameUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameServer {
	static final String SECRET_KEY = "YOUR_SECRET_KEY";

	private final HttpServer mServer;
	private final Map<String, Integer> mCodes = new HashMap<String, Integer>();
	private final Map<String, JSONObject> mUsers = new LinkedHashMap<String, JSONObject>();
	private final List<Map<String, String>> mCharges = new ArrayList<Map<String, String>>();

	private GameServer() throws IOException {
		mCodes.put("GOLD100", 100);
		mCodes.put("GOLD500", 500);
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		mServer.createContext("/", this::handle);
		mServer.start();
	}

	public static GameServer start() throws IOException {
		GameServer server = new GameServer();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getPort());
		return server;
	}

	public int getPort() {
		return mServer.getAddress().getPort();
	}

	// the proxy setting stays, so later calls fail at once
	public void stop() {
		mServer.stop(0);
	}

	public synchronized List<Map<String, String>> getCharges() {
		return new ArrayList<Map<String, String>>(mCharges);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String answer;
		try {
			String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
			Map<String, String> form = new LinkedHashMap<String, String>();
			for (String pair : body.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
							URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
			String path = exchange.getRequestURI().getPath();
			answer = call(path.substring(path.lastIndexOf('/') + 1), form).toString();
		} catch (Exception e) {
			answer = "{\"ret\":0,\"error\":" + JSONObject.quote(e.toString()) + "}";
		}
		byte[] out = answer.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, out.length);
		OutputStream os = exchange.getResponseBody();
		os.write(out);
		os.close();
	}

	private static JSONObject error(String text) throws Exception {
		return new JSONObject().put("ret", 0).put("error", text);
	}

	private synchronized JSONObject call(String method, Map<String, String> form) throws Exception {
		String sign = form.remove("sign");
		StringBuilder values = new StringBuilder();
		for (String value : form.values()) {
			values.append(value);
		}
		if (sign == null || !sign.equals(GameUtils.stringToMD5(values + SECRET_KEY))) {
			return error("签名错误");
		}
		JSONObject ok = new JSONObject().put("ret", 1);
		if ("code".equals(method)) {
			Integer number = mCodes.remove(form.get("code"));
			return number == null ? error("兑换码无效或已使用") : ok.put("number", number);
		} else if ("login".equals(method)) {
			JSONObject user = mUsers.get(form.get("devicecode"));
			if (user == null) {
				int id = mUsers.size() + 1;
				user = new JSONObject().put("userid", id).put("usernick", "玩家" + id)
						.put("usertitle", "新手").put("pkscore", 0).put("pkwin", 0)
						.put("pkdraw", 0).put("pklose", 0);
				mUsers.put(form.get("devicecode"), user);
			}
			String ext = form.get("ext");
			JSONObject sent = new JSONObject().put("ext", ext == null || ext.isEmpty() ? null : new JSONObject(ext));
			// stores what the device sent, unless it holds no progress (a new install) and something is stored;
			// the stored data goes back
			if (sent.has("ext") && !(user.has("ext") && value(0, sent) + value(1, sent) == 0)) {
				user.put("ext", sent.get("ext"));
			}
			ok.putOpt("ext", user.opt("ext"));
			for (Iterator<String> it = user.keys(); it.hasNext();) {
				String key = it.next();
				if (!"ext".equals(key)) {
					ok.put(key, user.get(key));
				}
			}
			int id = user.getInt("userid");
			return ok.put("pk", 1).put("pkmaxtimes", 3).put("pkgold", 50)
					.put("about", "http://m.service.example/oms/about")
					.put("rankstar", rank(0, id, null)).put("rankgold", rank(1, id, null))
					.put("rankpkscore", rank(2, id, null));
		} else if ("rank".equals(method)) {
			JSONArray list = new JSONArray();
			int myrank = rank(Integer.parseInt(form.get("type")),
					Integer.parseInt(form.get("userid")), list);
			return ok.put("list", list).put("myrank", myrank);
		} else if ("nick".equals(method)) {
			JSONObject user = findUser(form.get("userid"));
			String nick = form.get("usernick");
			if (user == null || nick == null || nick.isEmpty()) {
				return error("昵称修改失败");
			}
			user.put("usernick", nick);
			return ok;
		} else if ("charge".equals(method)) {
			mCharges.add(form);
			return ok;
		}
		return error("unknown method " + method);
	}

	private JSONObject findUser(String userid) {
		for (JSONObject user : mUsers.values()) {
			if (String.valueOf(user.optInt("userid")).equals(userid)) {
				return user;
			}
		}
		return null;
	}

	// stars: levels passed in the game data; gold: its gold; else the PK score
	private static int value(int type, JSONObject user) {
		JSONObject ext = user.optJSONObject("ext");
		if (type == 2 || ext == null) {
			return type == 2 ? user.optInt("pkscore") : 0;
		}
		if (type == 1) {
			return ext.optInt("gold");
		}
		int stars = 0;
		JSONObject levelInfo = ext.optJSONObject("levelInfo");
		for (Iterator<String> it = levelInfo == null ? Collections.<String>emptyIterator()
				: levelInfo.keys(); it.hasNext();) {
			JSONArray levels = levelInfo.optJSONObject(it.next()).optJSONArray("level");
			for (int i = 0; levels != null && i < levels.length(); i++) {
				stars += levels.optInt(i) != 0 ? 1 : 0;
			}
		}
		return stars;
	}

	// place of the user in the ranking (0 if unknown); fills list when given
	private int rank(int type, int userid, JSONArray list) throws Exception {
		List<JSONObject> users = new ArrayList<JSONObject>(mUsers.values());
		users.sort((a, b) -> value(type, b) - value(type, a));
		int myrank = 0;
		for (int i = 0; i < users.size(); i++) {
			JSONObject user = users.get(i);
			if (user.optInt("userid") == userid) {
				myrank = i + 1;
			}
			if (list != null) {
				list.put(new JSONObject().put("rank", i + 1).put("name", user.optString("usernick"))
						.put("value", value(type, user)));
			}
		}
		return myrank;
	}
}
