/*
 * Checks that account and password are both given, then hands them to Session.login with a Reply.
 * On an accepted reply the screen only finishes, because the session keeps the user. The register
 * button starts the phone check that leads to registration.
 */
package com.galtedex.dvbott.usercenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.galtedex.dvbott.util.Session;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.dto.BaseJsonBean;

/**
 * Login with account and password; a good pair becomes the session's user and closes the screen.
 * It also leads to registration.
 */
public class UserLoginActivity extends AccountFormActivity {
	protected EditText accountInputEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_login);
		initView();
	}

	protected void initView() {
		accountInputEditText = (EditText) findViewById(R.id.login_account);
		findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
		findViewById(R.id.regist_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getString(R.string.activity_usermobilevalide)));
			}
		});
	}

	private void login() {
		String account = text(R.id.login_account);
		String password = text(R.id.login_password);
		if (refuseEmpty(account, R.string.login_input_empty) || refuseEmpty(password, R.string.login_input_empty)) {
			return;
		}
		// A network error toasts, and a reply rejected by checkResult does nothing more; in both
		// cases the screen stays open.
		Session.getInstance().login(account, password, new Reply() {
			@Override
			protected void onSuccess(BaseJsonBean jsonBean) {
				finish();
			}
		});
	}
}
