package com.galtedex.transport;

import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.dto.usercenter.SoftwareUpdateJson;
import com.galtedex.transport.framework.IDFAsyncTask;
import com.galtedex.transport.framework.RequestListener;
import com.galtedex.transport.requestparameters.AddUserFeedBackParameters;
import com.galtedex.transport.requestparameters.SoftwareUpdateParameters;

/**
 * The content calls: channels, programmes, catalogs, assets, brands.
 */
public class IDFMsisAgent {
	private static final String PATH = "msis/";
	private static final IDFMsisAgent INSTANCE = new IDFMsisAgent();

	public static IDFMsisAgent getInstance() {
		return INSTANCE;
	}

	public IDFAsyncTask addUserFeedBack(AddUserFeedBackParameters parameters, RequestListener listener) {
		return IDFAsyncTask.request(PATH + "addUserFeedBack", parameters, BaseJsonBean.class, listener);
	}

	public IDFAsyncTask getSoftwareUpdate(SoftwareUpdateParameters parameters, RequestListener listener) {
		return IDFAsyncTask.request(PATH + "getSoftwareUpdate", parameters, SoftwareUpdateJson.class, listener);
	}
}
