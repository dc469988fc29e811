/*
 * Plugs the phone into UserFieldChangeActivity. The current phone fills the input, and the typed
 * value, which must not be empty, goes into setPhone of the modify request.
 */
package com.galtedex.dvbott.usercenter.activity;

import com.galtedex.transport.dto.UserInfo;
import com.galtedex.transport.requestparameters.ModifyUserInfoParameters;

/**
 * Changes the user's phone.
 */
public class UserMobileChangeActivity extends UserFieldChangeActivity {
	@Override
	protected String currentValue(UserInfo user) {
		return user.getPhone();
	}

	@Override
	protected void put(ModifyUserInfoParameters parameters, String value) {
		parameters.setPhone(value);
	}
}
