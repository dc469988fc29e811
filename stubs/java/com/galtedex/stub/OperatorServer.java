package com.galtedex.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.function.Function;

/**
 * Stand-in for the cable operator's back end (content server, user centre and net disk), which
 * can't be had here. It listens on a free port of 127.0.0.1, answers POST
 * {@code /<agent>/<method>} with JSON computed from the request and its seed data
 * (stubs/data/seed.json), and keeps what clients change in memory.
 */
public class OperatorServer {
	private static final Gson GSON = new Gson();

	private final HttpServer http;
	private final Map<String, Function<JsonObject, JsonObject>> handlers = new HashMap<>();
	private final JsonArray users;
	private final JsonArray cards;
	/** The text-message part: the last code sent to each phone. */
	private final Map<String, String> sentCodes = new HashMap<>();
	private final Random random = new Random();

	public OperatorServer() throws IOException {
		try (Reader reader = new InputStreamReader(
				OperatorServer.class.getResourceAsStream("/stubs/seed.json"), StandardCharsets.UTF_8)) {
			JsonObject seed = JsonParser.parseReader(reader).getAsJsonObject();
			users = seed.getAsJsonArray("users");
			cards = seed.getAsJsonArray("cards");
		}
		handlers.put("usercenter/userLogin", this::userLogin);
		handlers.put("usercenter/sendValidateCode", this::sendValidateCode);
		handlers.put("usercenter/checkValidateCode", this::checkValidateCode);
		handlers.put("usercenter/userRegist", this::userRegist);
		handlers.put("usercenter/getBackPassword", this::getBackPassword);
		handlers.put("usercenter/modifyUserInfo", this::modifyUserInfo);
		handlers.put("usercenter/changePassword", this::changePassword);
		handlers.put("usercenter/bindCard", r -> bindCard(r, false));
		handlers.put("usercenter/changeCardBind", r -> bindCard(r, true));
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/", this::dispatch);
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();
	}

	/** The address the app's server setting is pointed at. */
	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	private void dispatch(HttpExchange exchange) throws IOException {
		Function<JsonObject, JsonObject> handler = handlers.get(exchange.getRequestURI().getPath().substring(1));
		if (handler == null || !"POST".equals(exchange.getRequestMethod())) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		JsonObject reply;
		try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
			JsonElement body = JsonParser.parseReader(reader);
			synchronized (this) {
				reply = handler.apply(body.isJsonObject() ? body.getAsJsonObject() : new JsonObject());
			}
		}
		byte[] bytes = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	static JsonObject ok() {
		JsonObject reply = new JsonObject();
		reply.addProperty("ret", 0);
		return reply;
	}

	static JsonObject fail(String retInfo) {
		JsonObject reply = new JsonObject();
		reply.addProperty("ret", 1);
		reply.addProperty("retInfo", retInfo);
		return reply;
	}

	static String text(JsonObject request, String name) {
		JsonElement value = request.get(name);
		return value == null || value.isJsonNull() ? "" : value.getAsString();
	}

	/** The code last texted to the phone, as the phone's owner would read it. */
	public synchronized String sentCode(String phone) {
		return sentCodes.get(phone);
	}

	private JsonObject findUser(String key, String value) {
		for (JsonElement user : users) {
			if (text(user.getAsJsonObject(), key).equals(value)) {
				return user.getAsJsonObject();
			}
		}
		return null;
	}

	private JsonObject findUser(String userName) {
		return findUser("userName", userName);
	}

	/** The user without the password. */
	private static JsonObject publicUser(JsonObject user) {
		JsonObject copy = user.deepCopy();
		copy.remove("password");
		return copy;
	}

	private JsonObject userLogin(JsonObject request) {
		JsonObject user = findUser(text(request, "userName"));
		if (user == null || !text(user, "password").equals(text(request, "password"))) {
			return fail("用户名或密码错误");
		}
		return withUser(user);
	}

	private JsonObject withUser(JsonObject user) {
		JsonObject reply = ok();
		reply.add("userInfo", publicUser(user));
		return reply;
	}

	private JsonObject sendValidateCode(JsonObject request) {
		String phone = text(request, "phone");
		if (phone.isEmpty()) {
			return fail("请输入手机号");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		sentCodes.put(phone, code);
		System.out.println("[text message] to " + phone + ": " + code);
		return ok();
	}

	private boolean codeMatches(JsonObject request) {
		String code = sentCodes.get(text(request, "phone"));
		return code != null && code.equals(text(request, "code"));
	}

	private JsonObject checkValidateCode(JsonObject request) {
		return codeMatches(request) ? ok() : fail("验证码错误");
	}

	private JsonObject userRegist(JsonObject request) {
		if (!codeMatches(request)) {
			return fail("验证码错误");
		}
		if (findUser(text(request, "userName")) != null) {
			return fail("账号已存在");
		}
		JsonObject user = new JsonObject();
		user.addProperty("userCode", "U" + (3000 + users.size()));
		user.addProperty("userName", text(request, "userName"));
		user.addProperty("password", text(request, "password"));
		user.addProperty("userType", "0");
		user.addProperty("phone", text(request, "phone"));
		users.add(user);
		sentCodes.remove(text(request, "phone"));
		return ok();
	}

	private JsonObject getBackPassword(JsonObject request) {
		JsonObject user = findUser(text(request, "userName"));
		if (user == null || !text(user, "phone").equals(text(request, "phone"))) {
			return fail("手机号与账号不符");
		}
		user.addProperty("password", text(request, "newPassword"));
		return ok();
	}

	private JsonObject modifyUserInfo(JsonObject request) {
		JsonObject user = findUser("userCode", text(request, "userCode"));
		if (user == null) {
			return fail("用户不存在");
		}
		for (String field : new String[] { "nickName", "sex", "sign", "phone", "mail" }) {
			if (request.has(field)) {
				user.addProperty(field, text(request, field));
			}
		}
		return withUser(user);
	}

	private JsonObject changePassword(JsonObject request) {
		JsonObject user = findUser("userCode", text(request, "userCode"));
		if (user == null || !text(user, "password").equals(text(request, "oldPassword"))) {
			return fail("原密码错误");
		}
		user.addProperty("password", text(request, "newPassword"));
		return ok();
	}

	/** Binds a card to an account without one, or replaces the bound one. */
	private JsonObject bindCard(JsonObject request, boolean replace) {
		JsonObject user = findUser("userCode", text(request, "userCode"));
		String cardNo = text(request, "cardNo");
		if (user == null) {
			return fail("用户不存在");
		}
		if (text(user, "cardNo").isEmpty() == replace) {
			return fail(replace ? "未绑定智能卡" : "已绑定智能卡");
		}
		if (!cards.contains(new JsonPrimitive(cardNo))) {
			return fail("智能卡号无效");
		}
		JsonObject owner = findUser("cardNo", cardNo);
		if (owner != null && owner != user) {
			return fail("智能卡已被其他账号绑定");
		}
		user.addProperty("cardNo", cardNo);
		return withUser(user);
	}
}
