/*
 * Process-wide holder of the logged-in user and the net-disk figures, kept in plain fields. login
 * wraps the caller's listener so the user is stored before that listener sees the reply. isLogined
 * and getUserName derive from userInfo, while userCode is copied from it and can also be set on
 * its own.
 */
package com.galtedex.dvbott.util;

import com.galtedex.transport.IDFUserCenterAgent;
import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.dto.UserInfo;
import com.galtedex.transport.dto.UserInfoJson;
import com.galtedex.transport.framework.IDFAsyncTask;
import com.galtedex.transport.framework.RequestListener;
import com.galtedex.transport.requestparameters.UserLoginParameters;
import com.galtedex.transport.util.IDFError;

/**
 * Who is logged in, and the net disk's login and capacities.
 */
public class Session {
	/**
	 * Created eagerly with the class, so getInstance never returns null.
	 */
	private static final Session INSTANCE = new Session();

	private UserInfo userInfo;
	private String userCode;
	private boolean netDiskLogined;
	private float totalCapacity;
	private String useCapacity;
	private String remainCapacity;

	public static Session getInstance() {
		return INSTANCE;
	}

	/**
	 * Logs in at the server; a successful reply becomes this session's user before the listener
	 * hears of it.
	 */
	public IDFAsyncTask login(String userName, String password, final RequestListener listener) {
		UserLoginParameters parameters = new UserLoginParameters();
		parameters.setUserName(userName);
		parameters.setPassword(password);
		// Every callback is forwarded unchanged; only onComplete adds work.
		return IDFUserCenterAgent.getInstance().userLogin(parameters, new RequestListener() {
			@Override
			public void onStart() {
				listener.onStart();
			}

			@Override
			public void onComplete(BaseJsonBean jsonBean) {
				// Only ret 0 stores the user, and the cast expects a successful login reply to be
				// a UserInfoJson. A failed reply leaves any earlier user in place.
				if (jsonBean != null && jsonBean.getRet() == 0) {
					setUserInfo(((UserInfoJson) jsonBean).getUserInfo());
				}
				// The caller hears every reply, null included, and always after the session has
				// been updated.
				listener.onComplete(jsonBean);
			}

			@Override
			public void onError(IDFError error) {
				listener.onError(error);
			}
		});
	}

	public boolean isLogined() {
		return userInfo != null;
	}

	/** The logged-in user, or null. */
	public UserInfo getUserInfo() {
		return userInfo;
	}

	/** The user the server last answered for this account. */
	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
		// Needs a non-null user. userCode is copied from it, so the two agree until setUserCode is
		// called.
		this.userCode = userInfo.getUserCode();
	}

	public String getUserCode() {
		return userCode;
	}

	/**
	 * Changes the code alone; userInfo, and so isLogined, stay as they were.
	 */
	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getUserName() {
		return userInfo == null ? null : userInfo.getUserName();
	}

	public boolean isNetDiskLogined() {
		return netDiskLogined;
	}

	public void setNetDiskLogined(boolean netDiskLogined) {
		this.netDiskLogined = netDiskLogined;
	}

	public float getTotalCapacity() {
		return totalCapacity;
	}

	public void setTotalCapacity(float totalCapacity) {
		this.totalCapacity = totalCapacity;
	}

	public String getUseCapacity() {
		return useCapacity;
	}

	public void setUseCapacity(String useCapacity) {
		this.useCapacity = useCapacity;
	}

	public void setRemainCapacity(String remainCapacity) {
		this.remainCapacity = remainCapacity;
	}
}
