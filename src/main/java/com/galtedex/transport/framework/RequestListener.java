/*
 * Every callback has an empty body, so a caller overrides only the ones it needs, as the test
 * login helper does by overriding only onComplete.
 */
package com.galtedex.transport.framework;

import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.util.IDFError;

/**
 * What a request tells its caller, on the main thread: onStart before it is sent, onComplete with
 * the reply, onError when no reply came.
 */
public class RequestListener {
	public void onStart() {
	}

	public void onComplete(BaseJsonBean jsonBean) {
	}

	public void onError(IDFError error) {
	}
}
