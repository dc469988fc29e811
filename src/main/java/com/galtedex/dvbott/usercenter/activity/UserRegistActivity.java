package com.galtedex.dvbott.usercenter.activity;

import android.os.Bundle;
import android.view.View;

import com.galtedex.ott.phone.R;
import com.galtedex.transport.IDFUserCenterAgent;
import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.requestparameters.UserRegistParameters;
import com.galtedex.transport.util.IDFToast;

/**
 * Creates an account for the phone the validation screen proved (extras phone and code).
 */
public class UserRegistActivity extends AccountFormActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_regist);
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
		String account = text(R.id.regist_account);
		String password = text(R.id.regist_password);
		if (refuseEmpty(account, R.string.login_input_empty) || refuseEmpty(password, R.string.login_input_empty)) {
			return;
		}
		if (!password.equals(text(R.id.regist_confirm))) {
			IDFToast.makeTextShort(this, R.string.password_mismatch);
			return;
		}
		UserRegistParameters parameters = new UserRegistParameters();
		parameters.setUserName(account);
		parameters.setPassword(password);
		parameters.setPhone(getIntent().getStringExtra("phone"));
		parameters.setCode(getIntent().getStringExtra("code"));
		IDFUserCenterAgent.getInstance().userRegist(parameters, new Reply() {
			@Override
			protected void onSuccess(BaseJsonBean jsonBean) {
				IDFToast.makeTextShort(UserRegistActivity.this, R.string.regist_success);
				finish();
			}
		});
	}
}
