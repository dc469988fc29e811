/*
 * Changes the password through submitConfirmed. The old password is the first field, and the new
 * one must match its confirmation. Only then is changePassword sent for the session's user, after
 * which the screen toasts password_changed and closes.
 */
package com.galtedex.dvbott.usercenter.activity;

import android.os.Bundle;
import android.view.View;

import com.galtedex.dvbott.util.Session;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.IDFUserCenterAgent;
import com.galtedex.transport.requestparameters.ChangePasswordParameters;

/**
 * Changes the password: the old one, the new one and its confirmation.
 */
public class UserChangePasswordActivity extends AccountFormActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_change_password);
		initView();
	}

	protected void initView() {
		findViewById(R.id.submit_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changePassword();
			}
		});
	}

	private void changePassword() {
		submitConfirmed(R.id.old_password, R.id.new_password, R.id.confirm_password, R.string.password_changed, new Call() {
			@Override
			public void make(String oldPassword, String newPassword, Reply reply) {
				ChangePasswordParameters parameters = new ChangePasswordParameters();
				parameters.setUserCode(Session.getInstance().getUserCode());
				parameters.setOldPassword(oldPassword);
				parameters.setNewPassword(newPassword);
				IDFUserCenterAgent.getInstance().changePassword(parameters, reply);
			}
		});
	}
}
