/*
 * Plugs the mail field into UserFieldChangeActivity. The current mail fills the input, and the
 * typed value, which must not be empty, goes into setMail of the modify request.
 */
package com.galtedex.dvbott.usercenter.activity;

import com.galtedex.transport.dto.UserInfo;
import com.galtedex.transport.requestparameters.ModifyUserInfoParameters;

/**
 * Changes the user's mail address.
 */
public class UserChangeMailActivity extends UserFieldChangeActivity {
	@Override
	protected String currentValue(UserInfo user) {
		return user.getMail();
	}

	@Override
	protected void put(ModifyUserInfoParameters parameters, String value) {
		parameters.setMail(value);
	}
}
