/*
 * Maps each user-centre call to a request. The method joins "usercenter/" with its endpoint name
 * and hands IDFAsyncTask.request that path, the caller's parameters, the reply class and the
 * listener, returning the task it gets back. The single instance keeps no state, so the calls are
 * independent, and any ordering, such as sending a validation code before checking it, is up to
 * the caller. Calls that only change data read a bare BaseJsonBean, whose ret
 * BaseJsonBean.checkResult tests.
 */
package com.galtedex.transport;

import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.dto.UserInfoJson;
import com.galtedex.transport.dto.live.LiveFavoriteInfoJson;
import com.galtedex.transport.dto.live.ProgramInfosJson;
import com.galtedex.transport.dto.usercenter.AuthorOrderJson;
import com.galtedex.transport.dto.vod.AssetListJson;
import com.galtedex.transport.framework.IDFAsyncTask;
import com.galtedex.transport.framework.RequestListener;
import com.galtedex.transport.requestparameters.AddBookParameters;
import com.galtedex.transport.requestparameters.BindCardParameters;
import com.galtedex.transport.requestparameters.ChangePasswordParameters;
import com.galtedex.transport.requestparameters.CheckValidateCodeParameters;
import com.galtedex.transport.requestparameters.DelBookParameters;
import com.galtedex.transport.requestparameters.DelUserRecordParameters;
import com.galtedex.transport.requestparameters.GetBackPasswordParameters;
import com.galtedex.transport.requestparameters.ModifyUserInfoParameters;
import com.galtedex.transport.requestparameters.QueryLiveFavoriteParameters;
import com.galtedex.transport.requestparameters.SendValidateCodeParameters;
import com.galtedex.transport.requestparameters.UserCodeParameters;
import com.galtedex.transport.requestparameters.UserLoginParameters;
import com.galtedex.transport.requestparameters.UserRecordParameters;
import com.galtedex.transport.requestparameters.UserRegistParameters;

/**
 * The user centre's calls: accounts, bookings, favourites, history.
 */
public class IDFUserCenterAgent {
	/**
	 * Prefix of every path here, giving for example "usercenter/addBook".
	 */
	private static final String PATH = "usercenter/";
	private static final IDFUserCenterAgent INSTANCE = new IDFUserCenterAgent();

	public static IDFUserCenterAgent getInstance() {
		return INSTANCE;
	}

	/**
	 * Reads UserInfoJson, the same reply class as modifyUserInfo, bindCard and changeCardBind, so
	 * each of these replies carries a UserInfo.
	 */
	public IDFAsyncTask userLogin(UserLoginParameters parameters, RequestListener listener) {
		return IDFAsyncTask.request(PATH + "userLogin", parameters, UserInfoJson.class, listener);
	}

	/**
	 * sendValidateCode and checkValidateCode both read only a status; the code itself never
	 * appears in a reply class here.
	 */
	public IDFAsyncTask sendValidateCode(SendValidateCodeParameters parameters, RequestListener listener) {
		return IDFAsyncTask.request(PATH + "sendValidateCode", parameters, BaseJsonBean.class, listener);
	}

	public IDFAsyncTask checkValidateCode(CheckValidateCodeParameters parameters, RequestListener listener) {
		return IDFAsyncTask.request(PATH + "checkValidateCode", parameters, BaseJsonBean.class, listener);
	}

	/**
	 * Registering reads only a status, unlike userLogin, so no UserInfo comes back from it.
	 */
	public IDFAsyncTask userRegist(UserRegistParameters parameters, RequestListener listener) {
		return IDFAsyncTask.request(PATH + "userRegist", parameters, BaseJsonBean.class, listener);
	}

	public IDFAsyncTask getBackPassword(GetBackPasswordParameters parameters, RequestListener listener) {
		return IDFAsyncTask.request(PATH + "getBackPassword", parameters, BaseJsonBean.class, listener);
	}

	public IDFAsyncTask modifyUserInfo(ModifyUserInfoParameters parameters, RequestListener listener) {
		return IDFAsyncTask.request(PATH + "modifyUserInfo", parameters, UserInfoJson.class, listener);
	}

	/**
	 * Unlike modifyUserInfo, only a status comes back.
	 */
	public IDFAsyncTask changePassword(ChangePasswordParameters parameters, RequestListener listener) {
		return IDFAsyncTask.request(PATH + "changePassword", parameters, BaseJsonBean.class, listener);
	}

	/** Binds a card to an account that has none. */
	public IDFAsyncTask bindCard(BindCardParameters parameters, RequestListener listener) {
		// Same parameters and reply class as changeCardBind; only the endpoint name differs.
		return IDFAsyncTask.request(PATH + "bindCard", parameters, UserInfoJson.class, listener);
	}

	/** Replaces the card bound to the account. */
	public IDFAsyncTask changeCardBind(BindCardParameters parameters, RequestListener listener) {
		return IDFAsyncTask.request(PATH + "changeCardBind", parameters, UserInfoJson.class, listener);
	}

	/**
	 * History, favourites and bookings are each read with UserCodeParameters; history and
	 * favourites come back as AssetListJson pages.
	 */
	public IDFAsyncTask getPlayHistory(UserCodeParameters parameters, RequestListener listener) {
		return IDFAsyncTask.request(PATH + "getPlayHistory", parameters, AssetListJson.class, listener);
	}

	/**
	 * Deleting history and deleting favourites share DelUserRecordParameters, while adding either
	 * uses UserRecordParameters.
	 */
	public IDFAsyncTask delPlayHistory(DelUserRecordParameters parameters, RequestListener listener) {
		return IDFAsyncTask.request(PATH + "delPlayHistory", parameters, BaseJsonBean.class, listener);
	}

	public IDFAsyncTask getFavourite(UserCodeParameters parameters, RequestListener listener) {
		return IDFAsyncTask.request(PATH + "getFavourite", parameters, AssetListJson.class, listener);
	}

	public IDFAsyncTask delFavourite(DelUserRecordParameters parameters, RequestListener listener) {
		return IDFAsyncTask.request(PATH + "delFavourite", parameters, BaseJsonBean.class, listener);
	}

	/** The user's booked programmes. */
	public IDFAsyncTask queryBook(UserCodeParameters parameters, RequestListener listener) {
		// Booked programmes come back as ProgramInfosJson, the same reply as a channel's schedule.
		return IDFAsyncTask.request(PATH + "queryBook", parameters, ProgramInfosJson.class, listener);
	}

	/**
	 * Bookings use their own parameter classes, AddBookParameters and DelBookParameters, unlike
	 * favourites and history.
	 */
	public IDFAsyncTask delBook(DelBookParameters parameters, RequestListener listener) {
		return IDFAsyncTask.request(PATH + "delBook", parameters, BaseJsonBean.class, listener);
	}

	/**
	 * The reply class AuthorOrderJson holds a list of AuthorOrder.
	 */
	public IDFAsyncTask queryAuthorOrder(UserCodeParameters parameters, RequestListener listener) {
		return IDFAsyncTask.request(PATH + "queryAuthorOrder", parameters, AuthorOrderJson.class, listener);
	}

	/**
	 * addFavourite and addPlayHistory take the same UserRecordParameters; only the path tells the
	 * server which list to add to.
	 */
	public IDFAsyncTask addFavourite(UserRecordParameters parameters, RequestListener listener) {
		return IDFAsyncTask.request(PATH + "addFavourite", parameters, BaseJsonBean.class, listener);
	}

	public IDFAsyncTask addPlayHistory(UserRecordParameters parameters, RequestListener listener) {
		return IDFAsyncTask.request(PATH + "addPlayHistory", parameters, BaseJsonBean.class, listener);
	}

	/**
	 * addBook reads only a status; the booked programme's isBook is not returned by it.
	 */
	public IDFAsyncTask addBook(AddBookParameters parameters, RequestListener listener) {
		return IDFAsyncTask.request(PATH + "addBook", parameters, BaseJsonBean.class, listener);
	}

	/**
	 * All three live-favourite calls take QueryLiveFavoriteParameters; only the query reads a
	 * list, LiveFavoriteInfoJson, while add and delete read a status.
	 */
	public IDFAsyncTask queryLiveFavorite(QueryLiveFavoriteParameters parameters, RequestListener listener) {
		return IDFAsyncTask.request(PATH + "queryLiveFavorite", parameters, LiveFavoriteInfoJson.class, listener);
	}

	public IDFAsyncTask addLiveFavorite(QueryLiveFavoriteParameters parameters, RequestListener listener) {
		return IDFAsyncTask.request(PATH + "addLiveFavorite", parameters, BaseJsonBean.class, listener);
	}

	public IDFAsyncTask delLiveFavorite(QueryLiveFavoriteParameters parameters, RequestListener listener) {
		return IDFAsyncTask.request(PATH + "delLiveFavorite", parameters, BaseJsonBean.class, listener);
	}
}
