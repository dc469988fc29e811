/*
 * Points the inherited field-change screen at the user's signature: currentValue reads sign from
 * the UserInfo shown, and put writes the edited text into the modify request.
 */
package com.galtedex.dvbott.usercenter.activity;

import com.galtedex.transport.dto.UserInfo;
import com.galtedex.transport.requestparameters.ModifyUserInfoParameters;

/**
 * Changes the user's signature, which may be empty.
 */
public class UserSignChangeActivity extends UserFieldChangeActivity {
	@Override
	protected String currentValue(UserInfo user) {
		return user.getSign();
	}

	@Override
	protected void put(ModifyUserInfoParameters parameters, String value) {
		parameters.setSign(value);
	}

	@Override
	protected boolean canBeEmpty() {
		return true;
	}
}
