package com.galtedex.dvbott.usercenter.activity;

import android.os.Bundle;
import android.view.View;

import com.galtedex.dvbott.util.Session;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.IDFUserCenterAgent;
import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.requestparameters.ChangePasswordParameters;
import com.galtedex.transport.util.IDFToast;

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
		String oldPassword = text(R.id.old_password);
		String newPassword = text(R.id.new_password);
		if (refuseEmpty(oldPassword, R.string.login_input_empty) || refuseEmpty(newPassword, R.string.login_input_empty)) {
			return;
		}
		if (!newPassword.equals(text(R.id.confirm_password))) {
			IDFToast.makeTextShort(this, R.string.password_mismatch);
			return;
		}
		ChangePasswordParameters parameters = new ChangePasswordParameters();
		parameters.setUserCode(Session.getInstance().getUserCode());
		parameters.setOldPassword(oldPassword);
		parameters.setNewPassword(newPassword);
		IDFUserCenterAgent.getInstance().changePassword(parameters, new Reply() {
			@Override
			protected void onSuccess(BaseJsonBean jsonBean) {
				IDFToast.makeTextShort(UserChangePasswordActivity.this, R.string.password_changed);
				finish();
			}
		});
	}
}
