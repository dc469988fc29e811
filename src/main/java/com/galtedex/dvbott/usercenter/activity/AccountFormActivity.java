/*
 * Base of the account screens. text reads a trimmed field, refuseEmpty toasts and reports an empty
 * value, and Reply passes a user-centre answer to onSuccess only when BaseJsonBean.checkResult
 * accepts it. submitConfirmed chains these for two-password forms, and saveUserAndFinish stores
 * the returned user so that a caller started for a result sees RESULT_OK.
 */
package com.galtedex.dvbott.usercenter.activity;

import android.app.Activity;
import android.widget.TextView;

import com.galtedex.dvbott.util.Session;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.dto.UserInfoJson;
import com.galtedex.transport.framework.RequestListener;
import com.galtedex.transport.util.IDFError;
import com.galtedex.transport.util.IDFToast;

/**
 * What the account screens share: reading their fields and hearing the user centre's replies.
 */
abstract class AccountFormActivity extends Activity {
	/** The trimmed text of a field. */
	protected String text(int id) {
		return ((TextView) findViewById(id)).getText().toString().trim();
	}

	/** True, after saying so, when the value is empty. */
	protected boolean refuseEmpty(String value, int messageId) {
		// Only the length is checked, so callers pass text already trimmed by text(); input made
		// only of spaces then counts as empty.
		if (value.length() == 0) {
			IDFToast.makeTextShort(this, messageId);
			return true;
		}
		return false;
	}

	/** The session takes the user the reply carries; the screen closes with RESULT_OK. */
	protected void saveUserAndFinish(BaseJsonBean jsonBean) {
		// The cast means only replies of type UserInfoJson may arrive here.
		Session.getInstance().setUserInfo(((UserInfoJson) jsonBean).getUserInfo());
		setResult(RESULT_OK);
		finish();
	}

	/** The call a password form makes once its fields pass, with the reply to hand on. */
	protected interface Call {
		void make(String first, String password, Reply reply);
	}

	/**
	 * The password forms' flow: the first field and the password must be given and the
	 * confirmation must match it; then the call is made, and on success the screen says doneId and
	 * closes.
	 */
	protected void submitConfirmed(int firstId, int passwordId, int confirmId, final int doneId, Call call) {
		String first = text(firstId);
		String password = text(passwordId);
		// Short-circuit: when the first field is empty, only one toast shows and the password is
		// not checked.
		if (refuseEmpty(first, R.string.login_input_empty) || refuseEmpty(password, R.string.login_input_empty)) {
			return;
		}
		// The confirmation is trimmed in the same way as the password, so surrounding spaces alone
		// never cause a mismatch.
		if (!password.equals(text(confirmId))) {
			IDFToast.makeTextShort(this, R.string.password_mismatch);
			return;
		}
		// The Reply is an inner class of this activity, so on success it toasts doneId and
		// finishes this screen; the Call only sends the request.
		call.make(first, password, new Reply() {
			@Override
			protected void onSuccess(BaseJsonBean jsonBean) {
				IDFToast.makeTextShort(AccountFormActivity.this, doneId);
				finish();
			}
		});
	}

	/** A reply listener: a successful reply goes to onSuccess, a failure is said. */
	protected abstract class Reply extends RequestListener {
		@Override
		public void onComplete(BaseJsonBean jsonBean) {
			// When checkResult rejects the reply, onSuccess is skipped and nothing more happens
			// here.
			if (BaseJsonBean.checkResult(AccountFormActivity.this, jsonBean)) {
				onSuccess(jsonBean);
			}
		}

		@Override
		public void onError(IDFError error) {
			// Every transport error gives the same message; the error itself is not shown.
			IDFToast.makeTextShort(AccountFormActivity.this, R.string.network_error);
		}

		protected abstract void onSuccess(BaseJsonBean jsonBean);
	}
}
