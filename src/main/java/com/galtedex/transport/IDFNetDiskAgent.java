/*
 * Maps the net disk's three calls onto IDFAsyncTask.request under the "netdisk/" prefix, held in a
 * single eagerly built instance with no other state. Each method passes the caller's parameters
 * and listener straight through, together with the reply class to read.
 */
package com.galtedex.transport;

import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.framework.IDFAsyncTask;
import com.galtedex.transport.framework.RequestListener;
import com.galtedex.transport.netdisk.dto.ContentListJson;
import com.galtedex.transport.netdisk.dto.NetDiskLoginResultJson;
import com.galtedex.transport.netdisk.requestparameters.NetDiskFileListParameters;
import com.galtedex.transport.netdisk.requestparameters.NetDiskUserLoginParameters;
import com.galtedex.transport.netdisk.requestparameters.UploadFileParameters;

/**
 * The net disk's calls.
 */
public class IDFNetDiskAgent {
	private static final String PATH = "netdisk/";
	private static final IDFNetDiskAgent INSTANCE = new IDFNetDiskAgent();

	public static IDFNetDiskAgent getInstance() {
		return INSTANCE;
	}

	/**
	 * Sends to "netdisk/userLogin", a different path from the user centre's
	 * "usercenter/userLogin", and reads a NetDiskLoginResultJson rather than a UserInfoJson.
	 */
	public IDFAsyncTask NetDiskUserLogin(NetDiskUserLoginParameters parameters, RequestListener listener) {
		return IDFAsyncTask.request(PATH + "userLogin", parameters, NetDiskLoginResultJson.class, listener);
	}

	public IDFAsyncTask getFileList(NetDiskFileListParameters parameters, RequestListener listener) {
		return IDFAsyncTask.request(PATH + "getFileList", parameters, ContentListJson.class, listener);
	}

	/**
	 * Only the BaseJsonBean status comes back.
	 */
	public IDFAsyncTask uploadFile(UploadFileParameters parameters, RequestListener listener) {
		return IDFAsyncTask.request(PATH + "uploadFile", parameters, BaseJsonBean.class, listener);
	}
}
