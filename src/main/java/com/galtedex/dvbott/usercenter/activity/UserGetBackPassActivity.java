/*
 * Sets a new password for an account without logging in. The account name is filled from the extra
 * inputUserName but stays editable. Account, phone and new password must all be given before
 * getBackPassword is sent, and success toasts password_changed and closes the screen.
 */
package com.galtedex.dvbott.usercenter.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galtedex.ott.phone.R;
import com.galtedex.transport.IDFUserCenterAgent;
import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.requestparameters.GetBackPasswordParameters;
import com.galtedex.transport.util.IDFToast;

/**
 * Password recovery: the account (extra inputUserName) and its registered phone set a new
 * password.
 */
public class UserGetBackPassActivity extends AccountFormActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_get_back_pass);
		findView();
	}

	protected void findView() {
		((TextView) findViewById(R.id.getback_account)).setText(getIntent().getStringExtra("inputUserName"));
		findViewById(R.id.submit_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getBackPassword();
			}
		});
	}

	private void getBackPassword() {
		String account = text(R.id.getback_account);
		String phone = text(R.id.getback_phone);
		String password = text(R.id.getback_password);
		// The fields are checked in order, so only the first empty one's message shows; the phone
		// has a message of its own.
		if (refuseEmpty(account, R.string.login_input_empty) || refuseEmpty(phone, R.string.phone_empty)
				|| refuseEmpty(password, R.string.login_input_empty)) {
			return;
		}
		GetBackPasswordParameters parameters = new GetBackPasswordParameters();
		parameters.setUserName(account);
		parameters.setPhone(phone);
		parameters.setNewPassword(password);
		IDFUserCenterAgent.getInstance().getBackPassword(parameters, new Reply() {
			@Override
			protected void onSuccess(BaseJsonBean jsonBean) {
				IDFToast.makeTextShort(UserGetBackPassActivity.this, R.string.password_changed);
				finish();
			}
		});
	}
}
