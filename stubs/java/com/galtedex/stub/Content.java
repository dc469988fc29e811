package com.galtedex.stub;

import static com.galtedex.stub.OperatorServer.fail;
import static com.galtedex.stub.OperatorServer.ok;
import static com.galtedex.stub.OperatorServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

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
	}

	JsonObject asset(String resourceCode) {
		for (JsonElement asset : server.seed.getAsJsonArray("assets")) {
			if (text(asset.getAsJsonObject(), "resourceCode").equals(resourceCode)) {
				return asset.getAsJsonObject();
			}
		}
		return null;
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
