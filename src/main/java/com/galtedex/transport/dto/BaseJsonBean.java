/*
 * Holds the status that every reply class inherits; checkResult tests it and shows failures to the
 * user.
 */
package com.galtedex.transport.dto;

import android.content.Context;

import com.galtedex.transport.util.IDFToast;
import com.galtedex.util.IDFTextUtil;

/**
 * Every reply: ret 0 for success, retInfo the server's message otherwise.
 */
public class BaseJsonBean {
	/**
	 * Starts at -1, not 0, so a bean whose ret is never set counts as a failure.
	 */
	private int ret = -1;
	private String retInfo;

	public int getRet() {
		return ret;
	}

	public String getRetInfo() {
		return retInfo;
	}

	/**
	 * True when the reply succeeded; otherwise the server's message is toasted.
	 */
	public static boolean checkResult(Context context, BaseJsonBean bean) {
		if (bean != null && bean.getRet() == 0) {
			return true;
		}
		// A null bean or null context fails silently; a message is shown only when
		// IDFTextUtil.isNull returns false for it.
		if (context != null && bean != null && !IDFTextUtil.isNull(bean.getRetInfo())) {
			IDFToast.makeTextShort(context, bean.getRetInfo());
		}
		return false;
	}
}
