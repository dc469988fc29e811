/*
 * First step of registration, done in two calls. sendCode asks the server to text a code to the
 * typed phone, and checkCode sends the phone and code back. Only when that check passes does the
 * registration screen open with both as the extras phone and code. This screen then closes, so
 * Back from registration skips it.
 */
package com.galtedex.dvbott.usercenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galtedex.ott.phone.R;
import com.galtedex.transport.IDFUserCenterAgent;
import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.requestparameters.CheckValidateCodeParameters;
import com.galtedex.transport.requestparameters.SendValidateCodeParameters;
import com.galtedex.transport.util.IDFToast;

/**
 * The first step of registration: a code texted to the phone proves it; then the registration
 * screen opens for that phone.
 */
public class UserMobileValideActivity extends AccountFormActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_mobile_valide);
		findView();
	}

	protected void findView() {
		findViewById(R.id.get_code_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendCode();
			}
		});
		findViewById(R.id.submit_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkCode();
			}
		});
	}

	private void sendCode() {
		// Only the phone is needed to request a code; the code field is ignored here.
		if (refuseEmpty(text(R.id.valide_phone), R.string.phone_empty)) {
			return;
		}
		SendValidateCodeParameters parameters = new SendValidateCodeParameters();
		parameters.setPhone(text(R.id.valide_phone));
		IDFUserCenterAgent.getInstance().sendValidateCode(parameters, new Reply() {
			@Override
			protected void onSuccess(BaseJsonBean jsonBean) {
				// Sending the code only shows a toast; the screen stays open so the code can be
				// typed.
				IDFToast.makeTextShort(UserMobileValideActivity.this, R.string.code_sent);
			}
		});
	}

	private void checkCode() {
		// Final because the Reply reads them later, so registration gets exactly the values that
		// were checked, even if the fields change in the meantime.
		final String phone = text(R.id.valide_phone);
		final String code = text(R.id.valide_code);
		if (refuseEmpty(phone, R.string.phone_empty) || refuseEmpty(code, R.string.code_empty)) {
			return;
		}
		CheckValidateCodeParameters parameters = new CheckValidateCodeParameters();
		parameters.setPhone(phone);
		parameters.setCode(code);
		IDFUserCenterAgent.getInstance().checkValidateCode(parameters, new Reply() {
			@Override
			protected void onSuccess(BaseJsonBean jsonBean) {
				Intent intent = new Intent(getString(R.string.activity_userregist));
				intent.putExtra("phone", phone);
				intent.putExtra("code", code);
				startActivity(intent);
				finish();
			}
		});
	}
}
