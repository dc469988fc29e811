package com.galtedex.stub;

import static com.galtedex.stub.OperatorServer.fail;
import static com.galtedex.stub.OperatorServer.ok;
import static com.galtedex.stub.OperatorServer.page;
import static com.galtedex.stub.OperatorServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

/**
 * Part of the operator server stand-in: live TV (channels by type, their current and next
 * programmes, live favourites, bookings) and programme brands, each brand at its latest airing on
 * the asked weekday.
 */
class Live {
	private final OperatorServer server;

	Live(OperatorServer server) {
		this.server = server;
		server.on("msis/getChannels", this::getChannels);
		server.on("msis/getChannelsCurrentPrograms", this::getChannelsCurrentPrograms);
		server.on("msis/getChannelbrand", this::getChannelbrand);
		server.on("msis/GetChannelBrandListByType", this::getChannelBrandListByType);
		server.on("msis/getChannelBrandType", r -> with("channelBrandTypes", server.seed.getAsJsonArray("brandTypes")));
		server.on("usercenter/queryLiveFavorite", this::queryLiveFavorite);
		server.on("usercenter/addLiveFavorite", r -> changeLiveFavorite(r, true));
		server.on("usercenter/delLiveFavorite", r -> changeLiveFavorite(r, false));
		server.on("usercenter/addBook", this::addBook);
		server.on("msis/getChannelbrandDetail", this::getChannelbrandDetail);
		server.on("msis/getBrandPrograms", this::getBrandPrograms);
	}

	private JsonObject brand(JsonObject request) {
		for (JsonElement brand : server.seed.getAsJsonArray("brands")) {
			if (text(brand.getAsJsonObject(), "brandID").equals(text(request, "brandID"))) {
				return brand.getAsJsonObject();
			}
		}
		return null;
	}

	private JsonObject getChannelbrandDetail(JsonObject request) {
		JsonObject brand = brand(request);
		return brand == null ? fail("栏目不存在") : with("channelbrand", brandLatest(brand));
	}

	/** The brand's airings of the last seven days that have begun, oldest first. */
	private JsonObject getBrandPrograms(JsonObject request) {
		JsonObject brand = brand(request);
		if (brand == null) {
			return fail("栏目不存在");
		}
		JsonArray programs = new JsonArray();
		for (int back = 6; back >= 0; back--) {
			LocalDate day = server.now().toLocalDate().minusDays(back);
			JsonObject program = server.content.program(Content.programId(text(brand, "channelResourceCode"), day,
					brand.get("slot").getAsInt()), null);
			if (brand.getAsJsonArray("weekdays").contains(new JsonPrimitive(day.getDayOfWeek().getValue()))
					&& !LocalDateTime.parse(text(program, "beginTime"), Content.TIME).isAfter(server.now())) {
				programs.add(program);
			}
		}
		return with("program", programs);
	}

	private static JsonObject with(String name, JsonElement value) {
		JsonObject reply = ok();
		reply.add(name, value);
		return reply;
	}


	/** The channels of a type; "-1" the trial channels. */
	private JsonObject getChannels(JsonObject request) {
		String type = text(request, "channelTypes");
		List<JsonElement> found = new ArrayList<>();
		for (JsonElement channel : server.seed.getAsJsonArray("channels")) {
			JsonObject c = channel.getAsJsonObject();
			if ("-1".equals(type) ? c.has("trial") : text(c, "channelType").equals(type)) {
				found.add(c);
			}
		}
		return page(request, "channelInfo", found);
	}

	/** The programme of the channel's schedule that airs at the time, and the one after it. */
	private JsonObject getChannelsCurrentPrograms(JsonObject request) {
		LocalDateTime now = server.now();
		JsonArray programs = new JsonArray();
		int slots = server.seed.getAsJsonArray("schedule").size();
		for (String code : text(request, "channelResourceCodes").split(",")) {
			if (server.content.channel(code) == null) {
				continue;
			}
			JsonObject current = null;
			for (int slot = 0; slot < slots && current == null; slot++) {
				JsonObject program = server.content.program(Content.programId(code, now.toLocalDate(), slot), null);
				if (!LocalDateTime.parse(text(program, "endTime"), Content.TIME).isBefore(now)) {
					current = program;
				}
			}
			String[] id = text(current, "programId").split("_");
			int next = Integer.parseInt(id[2]) + 1;
			JsonObject entry = new JsonObject();
			entry.addProperty("channelResourceCode", code);
			entry.add("currentProgram", current);
			entry.add("nextProgram", server.content.program(next < slots
					? Content.programId(code, now.toLocalDate(), next)
					: Content.programId(code, now.toLocalDate().plusDays(1), 0), null));
			programs.add(entry);
		}
		return with("channelPrograms", programs);
	}

	/**
	 * The brand at its latest airing on the weekday (1 Monday to 7 Sunday) that has begun, null
	 * when it has none.
	 */
	private JsonObject brandOn(JsonObject brand, int weekday) {
		if (!brand.getAsJsonArray("weekdays").contains(new JsonPrimitive(weekday))) {
			return null;
		}
		LocalDate day = server.now().toLocalDate().plusDays(1);
		JsonObject program;
		do {
			day = day.minusDays(1);
			program = server.content.program(
					Content.programId(text(brand, "channelResourceCode"), day, brand.get("slot").getAsInt()), null);
		} while (day.getDayOfWeek().getValue() != weekday
				|| LocalDateTime.parse(text(program, "beginTime"), Content.TIME).isAfter(server.now()));
		JsonObject aired = brand.deepCopy();
		aired.addProperty("channelName", text(program, "channelName"));
		aired.addProperty("beginTime", text(program, "beginTime"));
		aired.addProperty("endTime", text(program, "endTime"));
		aired.addProperty("palyDay", String.valueOf(weekday));
		return aired;
	}

	/** The brand at its latest airing that has begun. */
	JsonObject brandLatest(JsonObject brand) {
		JsonObject latest = null;
		for (JsonElement weekday : brand.getAsJsonArray("weekdays")) {
			JsonObject aired = brandOn(brand, weekday.getAsInt());
			if (latest == null || text(aired, "beginTime").compareTo(text(latest, "beginTime")) > 0) {
				latest = aired;
			}
		}
		return latest;
	}

	/** A channel's brands at their latest airing, or with no channel the hot brands of a weekday. */
	private JsonObject getChannelbrand(JsonObject request) {
		String channel = text(request, "channelResourceCode");
		String playDay = text(request, "playDay");
		List<JsonElement> found = new ArrayList<>();
		for (JsonElement element : server.seed.getAsJsonArray("brands")) {
			JsonObject brand = element.getAsJsonObject();
			if (channel.isEmpty() ? brand.get("hot").getAsBoolean() : text(brand, "channelResourceCode").equals(channel)) {
				JsonObject aired = playDay.isEmpty() ? brandLatest(brand) : brandOn(brand, Integer.parseInt(playDay));
				if (aired != null) {
					found.add(aired);
				}
			}
		}
		return page(request, "channelbrand", found);
	}

	private JsonObject getChannelBrandListByType(JsonObject request) {
		JsonArray found = new JsonArray();
		for (JsonElement element : server.seed.getAsJsonArray("brands")) {
			if (text(element.getAsJsonObject(), "brandType").equals(text(request, "brandType"))) {
				found.add(brandLatest(element.getAsJsonObject()));
			}
		}
		return with("channelbrand", found);
	}

	/** The user's favourite channels, or only the asked one. */
	private JsonObject queryLiveFavorite(JsonObject request) {
		JsonObject user = server.accounts.user(request);
		if (user == null) {
			return fail("请先登录");
		}
		JsonArray favourites = new JsonArray();
		for (JsonElement code : UserCenter.records(user, "liveFavourites")) {
			if (text(request, "resourceCode").isEmpty() || code.getAsString().equals(text(request, "resourceCode"))) {
				JsonObject favourite = new JsonObject();
				favourite.add("resourceCode", code);
				favourite.add("channel", server.content.channel(code.getAsString()));
				favourites.add(favourite);
			}
		}
		return with("liveFavoriteInfoList", favourites);
	}

	private JsonObject changeLiveFavorite(JsonObject request, boolean add) {
		JsonObject user = server.accounts.user(request);
		JsonElement code = request.get("resourceCode");
		if (user == null || code == null || server.content.channel(code.getAsString()) == null) {
			return fail("操作失败");
		}
		JsonArray favourites = UserCenter.records(user, "liveFavourites");
		if (add == favourites.contains(code)) {
			return fail(add ? "已收藏该频道" : "未收藏该频道");
		}
		if (add) {
			favourites.add(code);
		} else {
			favourites.remove(code);
		}
		return ok();
	}

	/** Books a programme that has not begun. */
	private JsonObject addBook(JsonObject request) {
		JsonObject user = server.accounts.user(request);
		if (user == null) {
			return fail("请先登录");
		}
		JsonObject program = server.content.program(text(request, "programId"), user);
		if (!LocalDateTime.parse(text(program, "beginTime"), Content.TIME).isAfter(server.now())) {
			return fail("节目已开始，不能预约");
		}
		JsonArray bookings = UserCenter.records(user, "bookings");
		if (bookings.contains(request.get("programId"))) {
			return fail("已预约该节目");
		}
		bookings.add(request.get("programId"));
		return ok();
	}
}
