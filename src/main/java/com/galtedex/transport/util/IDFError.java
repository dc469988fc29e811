/*
 * Immutable: both fields are final, set only by the constructor, and have getters but no setters.
 */
package com.galtedex.transport.util;

/**
 * Why a request got no reply: ret is -1 and retInfo the transport's message.
 */
public class IDFError {
	private final int ret;
	private final String retInfo;

	public IDFError(int ret, String retInfo) {
		this.ret = ret;
		this.retInfo = retInfo;
	}

	public int getRet() {
		return ret;
	}

	public String getRetInfo() {
		return retInfo;
	}
}
