package com.galtedex.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
	/** The seed data, changed in place as clients change things. */
	final JsonObject seed;
	final Accounts accounts;
	final Content content;
	final Live live;

	public OperatorServer() throws IOException {
		String text;
		try (InputStream in = OperatorServer.class.getResourceAsStream("/stubs/seed.json")) {
			text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		// "{day+N}" in the seed is the date N days from today, as programme ids write it.
		Matcher day = Pattern.compile("\\{day([+-]\\d+)\\}").matcher(text);
		StringBuilder laid = new StringBuilder();
		while (day.find()) {
			day.appendReplacement(laid, LocalDate.now().plusDays(Integer.parseInt(day.group(1)))
					.format(DateTimeFormatter.BASIC_ISO_DATE));
		}
		seed = JsonParser.parseString(day.appendTail(laid).toString()).getAsJsonObject();
		accounts = new Accounts(this);
		content = new Content(this);
		live = new Live(this);
		new UserCenter(this);
		NetDisk netDisk = new NetDisk(this);
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/", this::dispatch);
		http.createContext("/files/", netDisk::serve);
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();
	}

	/** Seconds this server's clock runs ahead of the machine's. */
	private volatile long clockOffset;

	/** Sets the server's clock ahead of the machine's by the seconds (behind when negative). */
	public void setClockOffset(long seconds) {
		clockOffset = seconds;
	}

	/** The server's time. */
	LocalDateTime now() {
		return LocalDateTime.now().plusSeconds(clockOffset);
	}

	/** Answers POST /path with the handler's reply. */
	void on(String path, Function<JsonObject, JsonObject> handler) {
		handlers.put(path, handler);
	}

	/** The code last texted to the phone, as the phone's owner would read it. */
	public synchronized String sentCode(String phone) {
		return accounts.sentCodes.get(phone);
	}

	/** The resource codes of the user's favourites, newest first. */
	public synchronized List<String> favourites(String userCode) {
		List<String> codes = new ArrayList<>();
		for (JsonElement record : UserCenter.records(accounts.findUser("userCode", userCode), "favourites")) {
			codes.add(text(record.getAsJsonObject(), "resourceCode"));
		}
		return codes;
	}

	/** Where the user's playing of the asset stopped, in seconds; -1 when it has no record. */
	public synchronized int historyPosition(String userCode, String resourceCode) {
		for (JsonElement record : UserCenter.records(accounts.findUser("userCode", userCode), "history")) {
			if (text(record.getAsJsonObject(), "resourceCode").equals(resourceCode)) {
				return number(record.getAsJsonObject(), "position", 0);
			}
		}
		return -1;
	}

	/** The ids of the programmes the user booked. */
	public synchronized List<String> bookings(String userCode) {
		return strings(UserCenter.records(accounts.findUser("userCode", userCode), "bookings"));
	}

	/** The resource codes of the user's favourite channels. */
	public synchronized List<String> liveFavourites(String userCode) {
		return strings(UserCenter.records(accounts.findUser("userCode", userCode), "liveFavourites"));
	}

	private static List<String> strings(JsonArray array) {
		List<String> values = new ArrayList<>();
		array.forEach(value -> values.add(value.getAsString()));
		return values;
	}

	/** The feedback users sent, newest last. */
	public synchronized List<JsonObject> feedbacks() {
		return new ArrayList<>(content.feedbacks);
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

	/** The reply with one page of the items under name, by the request's curPage and pageSize. */
	static JsonObject page(JsonObject request, String name, List<JsonElement> items) {
		int size = Math.max(1, number(request, "pageSize", 10));
		int pageCount = Math.max(1, (items.size() + size - 1) / size);
		int curPage = Math.min(Math.max(1, number(request, "curPage", 1)), pageCount);
		JsonArray page = new JsonArray();
		items.subList(Math.min((curPage - 1) * size, items.size()), Math.min(curPage * size, items.size()))
				.forEach(page::add);
		JsonObject reply = ok();
		reply.add(name, page);
		reply.addProperty("curPage", curPage);
		reply.addProperty("pageCount", pageCount);
		return reply;
	}

	static int number(JsonObject request, String name, int otherwise) {
		String value = text(request, name);
		return value.isEmpty() ? otherwise : Integer.parseInt(value);
	}

	static String text(JsonObject request, String name) {
		JsonElement value = request.get(name);
		return value == null || value.isJsonNull() ? "" : value.getAsString();
	}
}
