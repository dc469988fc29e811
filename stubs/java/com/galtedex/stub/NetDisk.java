package com.galtedex.stub;

import static com.galtedex.stub.OperatorServer.fail;
import static com.galtedex.stub.OperatorServer.number;
import static com.galtedex.stub.OperatorServer.ok;
import static com.galtedex.stub.OperatorServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Base64;
import java.util.Map;

/**
 * Part of the operator server stand-in: the net disk. Each user's files (Base64 in the seed) are
 * listed by type, served at /files/<id>, and uploads are kept; capacities are in GB.
 */
class NetDisk {
	private static final double GB = 1024.0 * 1024 * 1024;
	private final OperatorServer server;
	private int nextId = 100;

	NetDisk(OperatorServer server) {
		this.server = server;
		server.on("netdisk/userLogin", this::userLogin);
		server.on("netdisk/getFileList", this::getFileList);
		server.on("netdisk/uploadFile", this::uploadFile);
	}

	/** The user's net-disk account, opened with 5 GB on first use; null for no user. */
	private JsonObject account(JsonObject request) {
		String userCode = text(request, "userCode");
		if (server.accounts.findUser("userCode", userCode) == null) {
			return null;
		}
		JsonObject accounts = server.seed.getAsJsonObject("netdisk");
		if (!accounts.has(userCode)) {
			JsonObject account = new JsonObject();
			account.addProperty("totalCapacity", 5.0);
			account.add("files", new JsonArray());
			accounts.add(userCode, account);
		}
		return accounts.getAsJsonObject(userCode);
	}

	private static long size(JsonObject file) {
		return Base64.getDecoder().decode(text(file, "data")).length;
	}

	private JsonObject userLogin(JsonObject request) {
		JsonObject account = account(request);
		if (account == null) {
			return fail("网盘登录失败");
		}
		double used = 0;
		for (JsonElement file : account.getAsJsonArray("files")) {
			used += size(file.getAsJsonObject()) / GB;
		}
		double total = account.get("totalCapacity").getAsDouble();
		JsonObject info = new JsonObject();
		info.addProperty("totalCapacity", total);
		info.addProperty("useCapacity", String.format("%.4f", used));
		info.addProperty("remainCapacity", String.format("%.4f", total - used));
		JsonObject reply = ok();
		reply.add("userInfo", info);
		return reply;
	}

	private JsonObject getFileList(JsonObject request) {
		JsonObject account = account(request);
		if (account == null) {
			return fail("请先登录网盘");
		}
		JsonArray list = new JsonArray();
		for (JsonElement element : account.getAsJsonArray("files")) {
			JsonObject file = element.getAsJsonObject();
			if (text(file, "fileType").equals(text(request, "fileType"))) {
				JsonObject content = new JsonObject();
				for (String field : new String[] { "contentID", "contentName", "fileType" }) {
					content.add(field, file.get(field));
				}
				content.addProperty("size", size(file));
				content.addProperty("url", server.url() + "/files/" + text(file, "contentID"));
				list.add(content);
			}
		}
		JsonObject reply = ok();
		reply.add("contentList", list);
		return reply;
	}

	private JsonObject uploadFile(JsonObject request) {
		JsonObject account = account(request);
		if (account == null || text(request, "fileName").isEmpty()) {
			return fail("上传失败");
		}
		JsonObject file = new JsonObject();
		file.addProperty("contentID", "F" + nextId++);
		file.addProperty("contentName", text(request, "fileName"));
		file.addProperty("fileType", number(request, "fileType", 4));
		file.addProperty("data", text(request, "content"));
		account.getAsJsonArray("files").add(file);
		return ok();
	}

	/** GET /files/<id>: the file's bytes. */
	void serve(HttpExchange exchange) throws IOException {
		String id = exchange.getRequestURI().getPath().substring("/files/".length());
		byte[] bytes = null;
		synchronized (server) {
			for (Map.Entry<String, JsonElement> account : server.seed.getAsJsonObject("netdisk").entrySet()) {
				for (JsonElement file : account.getValue().getAsJsonObject().getAsJsonArray("files")) {
					if (text(file.getAsJsonObject(), "contentID").equals(id)) {
						bytes = Base64.getDecoder().decode(text(file.getAsJsonObject(), "data"));
					}
				}
			}
		}
		if (bytes == null) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
