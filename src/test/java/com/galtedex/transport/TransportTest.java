/*
 * Checks that a login with the server stopped reaches the listener's onError with a message, and
 * leaves Session logged out.
 */
package com.galtedex.transport;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.galtedex.AppTestBase;
import com.galtedex.dvbott.util.Session;
import com.galtedex.transport.framework.RequestListener;
import com.galtedex.transport.util.IDFError;

import org.junit.Test;

public class TransportTest extends AppTestBase {
	@Test
	public void anUnreachableServerCallsOnErrorAndLeavesTheSessionLoggedOut() throws Exception {
		server.stop();
		// A one-element array lets the anonymous listener hand the error back to the test.
		final IDFError[] error = new IDFError[1];
		Session.getInstance().login("zhangsan", "123456", new RequestListener() {
			@Override
			public void onError(IDFError e) {
				error[0] = e;
			}
		});
		idleUntil(() -> error[0] != null);
		assertNotNull(error[0].getRetInfo());
		assertFalse(Session.getInstance().isLogined());
	}
}
