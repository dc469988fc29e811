/*
 * Registers user-centre handlers that find the logged-in user, fail when there is none, and read
 * or edit arrays kept on that user's object, which records creates empty on first use. Lists
 * always come back as one page, an added entry goes first after dropping any with the same
 * resource code, and orders are the seed products whose codes the user holds.
 */
package com.galtedex.stub;

import static com.galtedex.stub.OperatorServer.fail;
import static com.galtedex.stub.OperatorServer.ok;
import static com.galtedex.stub.OperatorServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Part of the operator server stand-in: a user's records at the user centre (favourites, play
 * history, bookings, authorized packages). Each user keeps them in its seed entry.
 */
class UserCenter {
	private final OperatorServer server;

	UserCenter(OperatorServer server) {
		this.server = server;
		server.on("usercenter/getFavourite", r -> assets(r, "favourites"));
		server.on("usercenter/delFavourite", r -> delete(r, "favourites"));
		server.on("usercenter/addFavourite", r -> add(r, "favourites"));
		server.on("usercenter/getPlayHistory", r -> assets(r, "history"));
		server.on("usercenter/addPlayHistory", r -> add(r, "history"));
		server.on("usercenter/delPlayHistory", r -> delete(r, "history"));
		server.on("usercenter/queryBook", this::queryBook);
		server.on("usercenter/delBook", this::delBook);
		server.on("usercenter/queryAuthorOrder", this::queryAuthorOrder);
	}

	/** The user's array of that name, made when it has none. */
	static JsonArray records(JsonObject user, String name) {
		if (!user.has(name)) {
			user.add(name, new JsonArray());
		}
		return user.getAsJsonArray(name);
	}


	/** Favourites and history hold {resourceCode, position}; the reply lists those assets. */
	private JsonObject assets(JsonObject request, String name) {
		JsonObject user = server.accounts.user(request);
		if (user == null) {
			return fail("请先登录");
		}
		JsonArray list = new JsonArray();
		for (JsonElement record : records(user, name)) {
			JsonObject asset = server.content.asset(text(record.getAsJsonObject(), "resourceCode")).deepCopy();
			asset.add("position", record.getAsJsonObject().get("position"));
			list.add(asset);
		}
		JsonObject reply = ok();
		reply.add("assetList", list);
		reply.addProperty("curPage", 1);
		reply.addProperty("pageCount", 1);
		return reply;
	}

	/** Puts the asset first in the records, with the position the request gives. */
	private JsonObject add(JsonObject request, String name) {
		JsonObject user = server.accounts.user(request);
		String code = text(request, "resourceCode");
		if (user == null) {
			return fail("请先登录");
		}
		if (server.content.asset(code) == null) {
			return fail("节目不存在");
		}
		JsonArray records = records(user, name);
		records.asList().removeIf(r -> text(r.getAsJsonObject(), "resourceCode").equals(code));
		JsonObject record = new JsonObject();
		record.addProperty("resourceCode", code);
		record.addProperty("position", OperatorServer.number(request, "position", 0));
		records.asList().add(0, record);
		return ok();
	}

	private JsonObject delete(JsonObject request, String name) {
		JsonObject user = server.accounts.user(request);
		if (user == null) {
			return fail("请先登录");
		}
		JsonArray codes = request.getAsJsonArray("resourceCodes");
		records(user, name).asList().removeIf(r -> codes.contains(r.getAsJsonObject().get("resourceCode")));
		return ok();
	}

	private JsonObject queryBook(JsonObject request) {
		JsonObject user = server.accounts.user(request);
		if (user == null) {
			return fail("请先登录");
		}
		JsonArray programs = new JsonArray();
		for (JsonElement id : records(user, "bookings")) {
			programs.add(server.content.program(id.getAsString(), user));
		}
		JsonObject reply = ok();
		reply.add("program", programs);
		return reply;
	}

	private JsonObject delBook(JsonObject request) {
		JsonObject user = server.accounts.user(request);
		if (user == null || !records(user, "bookings").remove(request.get("programId"))) {
			return fail("取消预约失败");
		}
		return ok();
	}

	private JsonObject queryAuthorOrder(JsonObject request) {
		JsonObject user = server.accounts.user(request);
		if (user == null) {
			return fail("请先登录");
		}
		JsonArray orders = new JsonArray();
		for (JsonElement product : server.seed.getAsJsonArray("products")) {
			if (records(user, "products").contains(product.getAsJsonObject().get("productCode"))) {
				orders.add(product);
			}
		}
		JsonObject reply = ok();
		reply.add("orderList", orders);
		return reply;
	}
}
