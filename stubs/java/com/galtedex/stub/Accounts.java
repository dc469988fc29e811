package com.galtedex.stub;

import static com.galtedex.stub.OperatorServer.fail;
import static com.galtedex.stub.OperatorServer.ok;
import static com.galtedex.stub.OperatorServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Part of the operator server stand-in: the user centre's accounts (login, registration with a
 * texted code, password recovery, profile, password, smart card).
 */
class Accounts {
	private final JsonArray users;
	private final JsonArray cards;
	/** The text-message part: the last code sent to each phone. */
	final Map<String, String> sentCodes = new HashMap<>();
	private final Random random = new Random();

	Accounts(OperatorServer server) {
		users = server.seed.getAsJsonArray("users");
		cards = server.seed.getAsJsonArray("cards");
		server.on("usercenter/userLogin", this::userLogin);
		server.on("usercenter/sendValidateCode", this::sendValidateCode);
		server.on("usercenter/checkValidateCode", this::checkValidateCode);
		server.on("usercenter/userRegist", this::userRegist);
		server.on("usercenter/getBackPassword", this::getBackPassword);
		server.on("usercenter/modifyUserInfo", this::modifyUserInfo);
		server.on("usercenter/changePassword", this::changePassword);
		server.on("usercenter/bindCard", r -> bindCard(r, false));
		server.on("usercenter/changeCardBind", r -> bindCard(r, true));
	}

	JsonObject findUser(String key, String value) {
		for (JsonElement user : users) {
			if (text(user.getAsJsonObject(), key).equals(value)) {
				return user.getAsJsonObject();
			}
		}
		return null;
	}

	/** The user the request's userCode names, null when none. */
	JsonObject user(JsonObject request) {
		return findUser("userCode", text(request, "userCode"));
	}

	private JsonObject findUser(String userName) {
		return findUser("userName", userName);
	}

	/** The user's profile, without the password and records. */
	private static JsonObject publicUser(JsonObject user) {
		JsonObject copy = new JsonObject();
		for (String field : new String[] { "userCode", "userName", "userType", "nickName", "sex", "sign",
				"phone", "mail", "cardNo" }) {
			copy.add(field, user.get(field));
		}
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
		JsonObject user = user(request);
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
		JsonObject user = user(request);
		if (user == null || !text(user, "password").equals(text(request, "oldPassword"))) {
			return fail("原密码错误");
		}
		user.addProperty("password", text(request, "newPassword"));
		return ok();
	}

	/** Binds a card to an account without one, or replaces the bound one. */
	private JsonObject bindCard(JsonObject request, boolean replace) {
		JsonObject user = user(request);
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
