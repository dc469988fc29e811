package com.galtedex.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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

	public OperatorServer() throws IOException {
		try (Reader reader = new InputStreamReader(
				OperatorServer.class.getResourceAsStream("/stubs/seed.json"), StandardCharsets.UTF_8)) {
			JsonObject seed = JsonParser.parseReader(reader).getAsJsonObject();
			users = seed.getAsJsonArray("users");
		}
		handlers.put("usercenter/userLogin", this::userLogin);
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

	private JsonObject findUser(String userName) {
		for (JsonElement user : users) {
			if (text(user.getAsJsonObject(), "userName").equals(userName)) {
				return user.getAsJsonObject();
			}
		}
		return null;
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
		JsonObject reply = ok();
		reply.add("userInfo", publicUser(user));
		return reply;
	}
}
