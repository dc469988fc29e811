package com.galtedex.stub;

import static com.galtedex.stub.OperatorServer.fail;
import static com.galtedex.stub.OperatorServer.number;
import static com.galtedex.stub.OperatorServer.ok;
import static com.galtedex.stub.OperatorServer.page;
import static com.galtedex.stub.OperatorServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Part of the operator server stand-in: the content server's assets, channels and their daily
 * programme schedules (the seed's day laid on whatever date is asked), feedback and the latest
 * software version.
 */
class Content {
	private static final DateTimeFormatter ID_DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
	private final OperatorServer server;
	/** Feedback users sent, newest last. */
	final List<JsonObject> feedbacks = new ArrayList<>();

	Content(OperatorServer server) {
		this.server = server;
		server.on("msis/addUserFeedBack", this::addUserFeedBack);
		server.on("msis/getSoftwareUpdate", this::getSoftwareUpdate);
		server.on("msis/getCatalog", this::getCatalog);
		server.on("msis/getPram", this::getPram);
		server.on("msis/getAssetType", this::getAssetType);
		server.on("msis/getAssetList", this::getAssetList);
		server.on("msis/getRecommend", this::getRecommend);
		server.on("msis/getHotKeywords", this::getHotKeywords);
		server.on("msis/search", this::search);
		server.on("msis/getChannelProgram", this::getChannelProgram);
		server.on("msis/getPlayUrl", this::getPlayUrl);
		server.on("msis/getAssetDetail", this::getAssetDetail);
		server.on("msis/getEpisodes", this::getEpisodes);
		server.on("msis/getRelatedAssets", this::getRelatedAssets);
		server.on("msis/getComments", this::getComments);
		server.on("msis/addComment", this::addComment);
	}

	private JsonObject getAssetDetail(JsonObject request) {
		JsonObject asset = asset(text(request, "resourceCode"));
		if (asset == null) {
			return fail("节目不存在");
		}
		JsonObject reply = ok();
		reply.add("assetInfo", asset);
		return reply;
	}

	private JsonObject getEpisodes(JsonObject request) {
		JsonObject series = asset(text(request, "resourceCode"));
		if (series == null) {
			return fail("节目不存在");
		}
		List<JsonElement> episodes = new ArrayList<>();
		for (int number = 1; number <= number(series, "episodes", 0); number++) {
			episodes.add(episode(series, number));
		}
		return page(request, "assetList", episodes);
	}

	/** The other assets of the asset's catalog. */
	private JsonObject getRelatedAssets(JsonObject request) {
		JsonObject asset = asset(text(request, "resourceCode"));
		if (asset == null) {
			return fail("节目不存在");
		}
		List<JsonElement> related = new ArrayList<>();
		for (JsonObject other : assetsWithin(text(asset, "catalogId"))) {
			if (!text(other, "resourceCode").equals(text(asset, "resourceCode"))) {
				related.add(other);
			}
		}
		return page(request, "assetList", related);
	}

	private JsonObject getComments(JsonObject request) {
		List<JsonElement> found = new ArrayList<>();
		for (JsonElement comment : seedArray("comments")) {
			if (text(comment.getAsJsonObject(), "resourceCode").equals(text(request, "resourceCode"))
					&& text(comment.getAsJsonObject(), "objType").equals(text(request, "objType"))) {
				found.add(0, comment);
			}
		}
		return page(request, "commentList", found);
	}

	private JsonObject addComment(JsonObject request) {
		if (server.accounts.user(request) == null) {
			return fail("请先登录");
		}
		if (text(request, "content").trim().isEmpty()) {
			return fail("评论不能为空");
		}
		JsonObject comment = new JsonObject();
		for (String field : new String[] { "objType", "resourceCode", "userName", "content" }) {
			comment.add(field, request.get(field));
		}
		comment.addProperty("time", server.now().format(TIME));
		seedArray("comments").add(comment);
		return ok();
	}

	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	/** A channel's programmes that overlap the asked window, booked or not by the user, paged. */
	private JsonObject getChannelProgram(JsonObject request) {
		String code = text(request, "channelResourceCode");
		if (channel(code) == null) {
			// A code that names no channel has no programmes in any window.
			return page(request, "program", new ArrayList<>());
		}
		LocalDateTime begin = LocalDateTime.parse(text(request, "beginTime"), TIME);
		LocalDateTime end = LocalDateTime.parse(text(request, "endTime"), TIME);
		JsonObject user = server.accounts.user(request);
		List<JsonElement> found = new ArrayList<>();
		for (LocalDate day = begin.toLocalDate(); !day.isAfter(end.toLocalDate()); day = day.plusDays(1)) {
			for (int slot = 0; slot < server.seed.getAsJsonArray("schedule").size(); slot++) {
				JsonObject program = program(programId(code, day, slot), user);
				if (LocalDateTime.parse(text(program, "beginTime"), TIME).isBefore(end)
						&& LocalDateTime.parse(text(program, "endTime"), TIME).isAfter(begin)) {
					found.add(program);
				}
			}
		}
		return page(request, "program", found);
	}

	/**
	 * Where a stream plays: playType 1 a channel live, 2 a channel's past time range (seconds), 0
	 * an asset; at the asked bit rate.
	 */
	private JsonObject getPlayUrl(JsonObject request) {
		String code = text(request, "resourceCode");
		int playType = number(request, "playType", 0);
		String url;
		if (playType == 0 && asset(code) != null) {
			url = server.url() + "/vod/" + code;
		} else if (playType == 1 && channel(code) != null) {
			url = server.url() + "/live/" + code;
		} else if (playType == 2 && channel(code) != null) {
			long begin = request.get("beginTime").getAsLong(), end = request.get("endTime").getAsLong();
			if (begin >= end || begin > server.now().atZone(ZoneId.systemDefault()).toEpochSecond()) {
				return fail("该节目尚未播出");
			}
			url = server.url() + "/playback/" + code + "?begin=" + begin + "&end=" + end;
		} else {
			return fail("节目不存在");
		}
		JsonObject reply = ok();
		reply.addProperty("playUrl", url + (url.contains("?") ? "&" : "?") + "bitrate=" + number(request, "bitRate", 800));
		return reply;
	}

	private JsonArray seedArray(String name) {
		return server.seed.getAsJsonArray(name);
	}

	private JsonObject getCatalog(JsonObject request) {
		JsonObject reply = ok();
		reply.add("catalog", seedArray("catalogs"));
		return reply;
	}

	private JsonObject getPram(JsonObject request) {
		JsonArray values = server.seed.getAsJsonObject("params").getAsJsonArray(text(request, "pramName"));
		if (values == null) {
			return fail("没有该参数");
		}
		JsonObject reply = ok();
		reply.add("datas", values);
		return reply;
	}

	/** Whether the catalog is the ancestor or the catalog itself. */
	private boolean within(String catalogId, String ancestor) {
		while (!catalogId.isEmpty()) {
			if (catalogId.equals(ancestor)) {
				return true;
			}
			String parent = "";
			for (JsonElement catalog : seedArray("catalogs")) {
				if (text(catalog.getAsJsonObject(), "columnID").equals(catalogId)) {
					parent = text(catalog.getAsJsonObject(), "parentID");
				}
			}
			catalogId = parent;
		}
		return false;
	}

	private List<JsonObject> assetsWithin(String catalogId) {
		List<JsonObject> found = new ArrayList<>();
		for (JsonElement asset : seedArray("assets")) {
			if (within(text(asset.getAsJsonObject(), "catalogId"), catalogId)) {
				found.add(asset.getAsJsonObject());
			}
		}
		return found;
	}

	/** The kinds the catalog's assets have. */
	private JsonObject getAssetType(JsonObject request) {
		Set<String> kinds = new HashSet<>();
		for (JsonObject asset : assetsWithin(text(request, "catalogId"))) {
			kinds.add(text(asset, "assetTypeID"));
		}
		JsonArray types = new JsonArray();
		for (JsonElement type : seedArray("assetTypes")) {
			if (kinds.contains(text(type.getAsJsonObject(), "assetTypeID"))) {
				types.add(type);
			}
		}
		JsonObject reply = ok();
		reply.add("assetTypes", types);
		return reply;
	}

	/** A filter key matches when it is empty or equal to the asset's field. */
	private static boolean matches(JsonObject request, String key, JsonObject asset, String field) {
		return text(request, key).isEmpty() || text(request, key).equals(text(asset, field));
	}

	/** The catalog's assets; queryType 4 filters by kind, origin and year; orderTag 2 orders by plays, else by date. */
	private JsonObject getAssetList(JsonObject request) {
		List<JsonElement> found = new ArrayList<>();
		for (JsonObject asset : assetsWithin(text(request, "catalogId"))) {
			if (number(request, "queryType", 0) != 4 || (matches(request, "assetTypeKey", asset, "assetTypeID")
					&& matches(request, "originNameKey", asset, "originName")
					&& matches(request, "publishDateKey", asset, "publishDate"))) {
				found.add(asset);
			}
		}
		String order = "2".equals(text(request, "orderTag")) ? "playCount" : "publishTime";
		found.sort(Comparator.comparing((JsonElement a) -> a.getAsJsonObject().get(order).getAsString()).reversed());
		return page(request, "assetList", found);
	}

	private JsonObject getRecommend(JsonObject request) {
		List<JsonElement> found = new ArrayList<>();
		for (JsonElement code : seedArray("recommend")) {
			found.add(asset(code.getAsString()));
		}
		return page(request, "assetList", found);
	}

	private JsonObject getHotKeywords(JsonObject request) {
		JsonObject reply = ok();
		reply.add("keywords", seedArray("hotKeywords"));
		return reply;
	}

	/** Assets whose name or leading actor holds the keyword. */
	private JsonObject search(JsonObject request) {
		String keyword = text(request, "keyword").trim();
		if (keyword.isEmpty()) {
			return fail("请输入关键字");
		}
		List<JsonElement> found = new ArrayList<>();
		for (JsonElement asset : seedArray("assets")) {
			if (text(asset.getAsJsonObject(), "assetName").contains(keyword)
					|| text(asset.getAsJsonObject(), "leadingActor").contains(keyword)) {
				found.add(asset);
			}
		}
		return page(request, "assetList", found);
	}

	/** An asset, or an episode of a series ("<series>-<number>"); null when there is none. */
	JsonObject asset(String resourceCode) {
		String[] parts = resourceCode.split("-");
		for (JsonElement asset : server.seed.getAsJsonArray("assets")) {
			if (text(asset.getAsJsonObject(), "resourceCode").equals(parts[0])) {
				if (parts.length == 1) {
					return asset.getAsJsonObject();
				}
				int number = Integer.parseInt(parts[1]);
				return number >= 1 && number <= number(asset.getAsJsonObject(), "episodes", 0)
						? episode(asset.getAsJsonObject(), number) : null;
			}
		}
		return null;
	}

	private static JsonObject episode(JsonObject series, int number) {
		JsonObject episode = series.deepCopy();
		episode.addProperty("resourceCode", text(series, "resourceCode") + "-" + number);
		episode.addProperty("assetName", text(series, "assetName") + " 第" + number + "集");
		episode.addProperty("type", 0);
		episode.remove("episodes");
		return episode;
	}

	JsonObject channel(String resourceCode) {
		for (JsonElement channel : server.seed.getAsJsonArray("channels")) {
			if (text(channel.getAsJsonObject(), "resourceCode").equals(resourceCode)) {
				return channel.getAsJsonObject();
			}
		}
		return null;
	}

	/** The id of a channel's programme: channel, day and slot of the daily schedule. */
	static String programId(String channelCode, LocalDate day, int slot) {
		return channelCode + "_" + day.format(ID_DAY) + "_" + slot;
	}

	/** The programme an id names, booked or not by the user (who may be null). */
	JsonObject program(String programId, JsonObject user) {
		String[] parts = programId.split("_");
		JsonObject channel = channel(parts[0]);
		LocalDate day = LocalDate.parse(parts[1], ID_DAY);
		int slot = Integer.parseInt(parts[2]);
		JsonArray schedule = server.seed.getAsJsonArray("schedule");
		JsonObject entry = schedule.get(slot).getAsJsonObject();
		JsonObject program = new JsonObject();
		program.addProperty("programId", programId);
		program.addProperty("channelID", text(channel, "channelID"));
		program.addProperty("channelResourceCode", parts[0]);
		program.addProperty("channelName", text(channel, "channelName"));
		program.addProperty("eventDate", day.toString());
		program.addProperty("beginTime", day + " " + text(entry, "time"));
		program.addProperty("endTime", slot + 1 < schedule.size()
				? day + " " + text(schedule.get(slot + 1).getAsJsonObject(), "time") : day + " 23:59:59");
		program.addProperty("eventName", text(entry, "name"));
		program.addProperty("eventDesc", text(entry, "name"));
		program.addProperty("isBook", user != null
				&& UserCenter.records(user, "bookings").contains(program.get("programId")) ? 1 : 0);
		program.addProperty("status", 1);
		program.addProperty("videoType", channel.get("videoType").getAsInt());
		return program;
	}

	private JsonObject addUserFeedBack(JsonObject request) {
		if (text(request, "feedback").trim().isEmpty()) {
			return fail("反馈内容不能为空");
		}
		feedbacks.add(request);
		return ok();
	}

	/** Versions compare number by number: 1.10 is newer than 1.9. */
	private static boolean newer(String latest, String current) {
		String[] a = latest.split("\\."), b = current.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? Integer.parseInt(a[i]) : 0, y = i < b.length ? Integer.parseInt(b[i]) : 0;
			if (x != y) {
				return x > y;
			}
		}
		return false;
	}

	private JsonObject getSoftwareUpdate(JsonObject request) {
		JsonObject latest = server.seed.getAsJsonObject("software");
		JsonObject reply = ok();
		reply.addProperty("version", text(latest, "version"));
		reply.addProperty("description", text(latest, "description"));
		reply.addProperty("needUpdate", newer(text(latest, "version"), text(request, "version")));
		return reply;
	}
}
