/*
 * Walks the account screens, login, phone validation, registration, password recovery, profile
 * edits, password change and smart-card binding, by starting each from its action string, typing
 * into fields and clicking, then checking toasts, started intents, the Session's user info and
 * later logins against the stub server. Successful submits are awaited with submitAndWait, which
 * polls until the screen finishes; refusals are awaited by polling for the expected toast, since
 * the screen stays open. Several tests end by logging in again with old and new credentials and
 * reading the result's ret, 0 for accepted, to prove the server-side change.
 */
package com.galtedex.dvbott.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.galtedex.AppTestBase;
import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.util.Session;
import com.galtedex.ott.phone.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AccountsTest extends AppTestBase {
	/**
	 * Finishing is the only success signal polled for, so use this only where the submit is
	 * expected to succeed.
	 */
	private static void submitAndWait(final Activity activity, int buttonId) throws Exception {
		click(activity, buttonId);
		idleUntil(() -> activity.isFinishing());
	}

	private static String shown(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void loginClosesTheScreenAndItsLinksLeadOn() throws Exception {
		Activity login = start(action(R.string.activity_userlogin));
		click(login, R.id.regist_button);
		// The register link queues the phone validation screen.
		assertEquals(login.getString(R.string.activity_usermobilevalide), shadowOf(login).getNextStartedActivity().getAction());
		type(login, R.id.login_account, "zhangsan");
		click(login, R.id.topway_pad_topbar_forgotPassword);
		Intent recovery = shadowOf(login).getNextStartedActivity();
		assertEquals(login.getString(R.string.activity_usergetbackpass), recovery.getAction());
		// Forgot-password carries the account already typed as inputUserName.
		assertEquals("zhangsan", recovery.getStringExtra("inputUserName"));

		type(login, R.id.login_password, "123456");
		submitAndWait(login, R.id.login_button);
		// The finished login leaves the server's user code in the shared Session.
		assertEquals("U1001", Session.getInstance().getUserInfo().getUserCode());

		Activity cancelled = start(action(R.string.activity_userlogin));
		// Cancelling finishes the screen and stamps loginDialogDismissTime with a value above 0.
		click(cancelled, R.id.topway_pad_topbar_cancle_btn);
		assertTrue(cancelled.isFinishing());
		assertTrue(MyApplication.loginDialogDismissTime > 0);
	}

	@Test
	public void loginRegistrationAndRecoveryRefuseBadInput() throws Exception {
		Activity login = start(action(R.string.activity_userlogin));
		click(login, R.id.login_button);
		// Empty fields are refused locally with an immediate toast, so no polling is needed here.
		assertEquals(login.getString(R.string.login_input_empty), ShadowToast.getTextOfLatestToast());
		type(login, R.id.login_account, "zhangsan");
		type(login, R.id.login_password, "wrong");
		click(login, R.id.login_button);
		// A wrong password comes back from the server as a toast; the screen stays open and the
		// session stays logged out.
		idleUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing() || Session.getInstance().isLogined());

		Activity valide = start(action(R.string.activity_usermobilevalide));
		type(valide, R.id.valide_phone, "13700000008");
		// A wrong code is refused by the server and the validation screen stays open.
		type(valide, R.id.valide_code, "000000");
		click(valide, R.id.submit_button);
		idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(valide.isFinishing());

		Activity recovery = start(action(R.string.activity_usergetbackpass).putExtra("inputUserName", "lisi"));
		// A phone that does not match the account is refused, so the new password never takes
		// effect and the later login returns a non-zero ret.
		type(recovery, R.id.getback_phone, "13800000001");
		type(recovery, R.id.getback_password, "newpass");
		click(recovery, R.id.submit_button);
		idleUntil(() -> "手机号与账号不符".equals(ShadowToast.getTextOfLatestToast()));
		assertNotEquals(0, login("lisi", "newpass").getRet());
	}

	@Test
	public void registerWithATextedCodeThenLogIn() throws Exception {
		Activity valide = start(action(R.string.activity_usermobilevalide));
		type(valide, R.id.valide_phone, "13700000009");
		click(valide, R.id.get_code_button);
		// Waits until the stub server has recorded a code for this number, then types exactly that
		// code.
		idleUntil(() -> server.sentCode("13700000009") != null);
		type(valide, R.id.valide_code, server.sentCode("13700000009"));
		submitAndWait(valide, R.id.submit_button);

		// Validation success queues the registration screen, which is started directly from that
		// intent.
		Activity regist = start(shadowOf(valide).getNextStartedActivity());
		type(regist, R.id.regist_account, "wangwu");
		type(regist, R.id.regist_password, "abc123");
		type(regist, R.id.regist_confirm, "abc123");
		submitAndWait(regist, R.id.submit_button);
		assertEquals(0, login("wangwu", "abc123").getRet());
	}

	@Test
	public void recoverAPasswordWithTheRegisteredPhone() throws Exception {
		Activity recovery = start(action(R.string.activity_usergetbackpass).putExtra("inputUserName", "lisi"));
		// The account field is prefilled from the inputUserName extra.
		assertEquals("lisi", shown(recovery, R.id.getback_account));
		// This phone differs from the one refused in the previous test and is accepted as the
		// account's, so the new password works.
		type(recovery, R.id.getback_phone, "13800000002");
		type(recovery, R.id.getback_password, "newpass");
		submitAndWait(recovery, R.id.submit_button);
		assertEquals(0, login("lisi", "newpass").getRet());
	}

	@Test
	public void profileRowsOpenTheirChangeScreensAndShowTheChange() throws Exception {
		login("zhangsan", "123456");
		Activity message = start(action(R.string.activity_usermessage));
		assertTrue(shown(message, R.id.message_name).contains("张三"));
		assertTrue(shown(message, R.id.message_mail).contains("zhangsan@example.com"));

		click(message, R.id.message_name);
		Intent nameIntent = shadowOf(message).getNextStartedActivity();
		Activity name = start(nameIntent);
		type(name, R.id.change_input, "张老三");
		submitAndWait(name, R.id.submit_button);
		assertEquals("张老三", Session.getInstance().getUserInfo().getNickName());
		// receiveResult simulates returning from the name screen with RESULT_OK, which makes the
		// profile redraw the new name.
		shadowOf(message).receiveResult(nameIntent, Activity.RESULT_OK, null);
		assertTrue(shown(message, R.id.message_name).contains("张老三"));

		click(message, R.id.topway_pad_topbar_cancle_btn);
		// The cancel button sets result code 1 before finishing.
		assertEquals(1, shadowOf(message).getResultCode());
		assertTrue(message.isFinishing());
	}

	@Test
	public void sexAndSignatureAreSavedAndEmptyNamesRefused() throws Exception {
		login("zhangsan", "123456");
		Activity sex = start(action(R.string.activity_usersexchange));
		click(sex, R.id.sex_female);
		submitAndWait(sex, R.id.submit_button);
		assertEquals("女", Session.getInstance().getUserInfo().getSex());

		Activity sign = start(action(R.string.activity_usersignchange));
		// An empty signature is accepted and stored as an empty string, unlike name, mobile and
		// mail.
		type(sign, R.id.change_input, "");
		submitAndWait(sign, R.id.submit_button);
		assertEquals("", Session.getInstance().getUserInfo().getSign());

		for (int screen : new int[] { R.string.activity_usernamechange, R.string.activity_usermobilechange,
				R.string.activity_userchangemail }) {
			Activity change = start(action(screen));
			// A lone space is expected to be refused with value_empty, so whitespace-only input
			// counts as empty for these three screens.
			type(change, R.id.change_input, " ");
			click(change, R.id.submit_button);
			assertFalse(change.isFinishing());
			assertEquals(change.getString(R.string.value_empty), ShadowToast.getTextOfLatestToast());
		}
		Activity mobile = start(action(R.string.activity_usermobilechange));
		type(mobile, R.id.change_input, "13600000000");
		submitAndWait(mobile, R.id.submit_button);
		assertEquals("13600000000", Session.getInstance().getUserInfo().getPhone());
	}

	@Test
	public void changePasswordRefusesAWrongOldOneOrAMismatch() throws Exception {
		login("zhangsan", "123456");
		Activity change = start(action(R.string.activity_userchangepassword));
		type(change, R.id.old_password, "123456");
		type(change, R.id.new_password, "secret");
		// The mismatch is caught locally, before any request, so its toast is checked at once.
		type(change, R.id.confirm_password, "other");
		click(change, R.id.submit_button);
		assertEquals(change.getString(R.string.password_mismatch), ShadowToast.getTextOfLatestToast());

		// With confirm now matching, the wrong old password goes to the server and is refused
		// there.
		type(change, R.id.old_password, "wrong");
		type(change, R.id.confirm_password, "secret");
		click(change, R.id.submit_button);
		idleUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(change.isFinishing());

		type(change, R.id.old_password, "123456");
		submitAndWait(change, R.id.submit_button);
		// After the change the old password must fail and the new one succeed.
		assertNotEquals(0, login("zhangsan", "123456").getRet());
		assertEquals(0, login("zhangsan", "secret").getRet());
	}

	@Test
	public void bindAndReplaceASmartCard() throws Exception {
		login("lisi", "654321");
		Activity bind = start(action(R.string.activity_accountbind));
		assertEquals(bind.getString(R.string.card_none), shown(bind, R.id.bind_card_text));
		click(bind, R.id.bind_card_button);
		Activity card = start(shadowOf(bind).getNextStartedActivity());
		// The first card is bound to another account and refused; the second is then bound and
		// stored in the session.
		type(card, R.id.card_input, "8757001000000001");
		click(card, R.id.submit_button);
		idleUntil(() -> "智能卡已被其他账号绑定".equals(ShadowToast.getTextOfLatestToast()));
		type(card, R.id.card_input, "8757001000000002");
		submitAndWait(card, R.id.submit_button);
		assertEquals("8757001000000002", Session.getInstance().getUserInfo().getCardNo());

		Activity shown = start(action(R.string.activity_accountbind));
		assertEquals("8757001000000002", shown(shown, R.id.bind_card_text));
		// A bound card shows its number and offers replace, which runs the same card input screen.
		click(shown, R.id.change_card_button);
		Activity replace = start(shadowOf(shown).getNextStartedActivity());
		type(replace, R.id.card_input, "8757001000000003");
		submitAndWait(replace, R.id.submit_button);
		assertEquals("8757001000000003", Session.getInstance().getUserInfo().getCardNo());
	}
}
