/*
 * Registration form. The submit button runs AccountFormActivity's submitConfirmed with the
 * account, password and confirmation fields and a success message. Its Call builds a
 * UserRegistParameters and sends it through IDFUserCenterAgent, and the inherited Reply receives
 * the answer.
 */
package com.galtedex.dvbott.usercenter.activity;

import android.os.Bundle;
import android.view.View;

import com.galtedex.ott.phone.R;
import com.galtedex.transport.IDFUserCenterAgent;
import com.galtedex.transport.requestparameters.UserRegistParameters;

/**
 * Creates an account for the phone the validation screen proved (extras phone and code).
 */
public class UserRegistActivity extends AccountFormActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_regist);
		// findView has to come after setContentView, because findViewById returns null until the
		// layout is set.
		findView();
	}

	protected void findView() {
		findViewById(R.id.submit_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				regist();
			}
		});
	}

	private void regist() {
		submitConfirmed(R.id.regist_account, R.id.regist_password, R.id.regist_confirm, R.string.regist_success, new Call() {
			@Override
			public void make(String account, String password, Reply reply) {
				UserRegistParameters parameters = new UserRegistParameters();
				parameters.setUserName(account);
				parameters.setPassword(password);
				// The extras are read when the request is sent. A missing extra sends null for
				// phone or code.
				parameters.setPhone(getIntent().getStringExtra("phone"));
				parameters.setCode(getIntent().getStringExtra("code"));
				IDFUserCenterAgent.getInstance().userRegist(parameters, reply);
			}
		});
	}
}
