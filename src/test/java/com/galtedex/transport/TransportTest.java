package com.galtedex.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.galtedex.AppTestBase;
import com.galtedex.dvbott.util.Session;
import com.galtedex.transport.framework.RequestListener;
import com.galtedex.transport.util.IDFError;

import org.junit.Test;

public class TransportTest extends AppTestBase {
	@Test
	public void loginReachesTheServerAndFillsTheSession() throws Exception {
		assertEquals(0, login("zhangsan", "123456").getRet());
		assertTrue(Session.getInstance().isLogined());
		assertEquals("U1001", Session.getInstance().getUserCode());
		assertEquals("0", Session.getInstance().getUserInfo().getUserType());
	}

	@Test
	public void wrongPasswordAndNoServerLeaveTheSessionLoggedOut() throws Exception {
		assertNotEquals(0, login("zhangsan", "bad").getRet());
		assertFalse(Session.getInstance().isLogined());

		server.stop();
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
