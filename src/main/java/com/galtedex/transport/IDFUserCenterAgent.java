package com.galtedex.transport;

import com.galtedex.transport.dto.UserLoginJson;
import com.galtedex.transport.framework.IDFAsyncTask;
import com.galtedex.transport.framework.RequestListener;
import com.galtedex.transport.requestparameters.UserLoginParameters;

/**
 * The user centre's calls: accounts, bookings, favourites, history.
 */
public class IDFUserCenterAgent {
	private static final String PATH = "usercenter/";
	private static final IDFUserCenterAgent INSTANCE = new IDFUserCenterAgent();

	public static IDFUserCenterAgent getInstance() {
		return INSTANCE;
	}

	public IDFAsyncTask userLogin(UserLoginParameters parameters, RequestListener listener) {
		return IDFAsyncTask.request(PATH + "userLogin", parameters, UserLoginJson.class, listener);
	}
}
