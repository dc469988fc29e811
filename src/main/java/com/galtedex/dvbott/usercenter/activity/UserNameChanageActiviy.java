/*
 * Binds the field-change screen of UserFieldChangeActivity to the nickname: currentValue reads it
 * from the user, and put copies the edited text into the modify request.
 */
package com.galtedex.dvbott.usercenter.activity;

import com.galtedex.transport.dto.UserInfo;
import com.galtedex.transport.requestparameters.ModifyUserInfoParameters;

/**
 * Changes the user's name.
 */
public class UserNameChanageActiviy extends UserFieldChangeActivity {
	@Override
	protected String currentValue(UserInfo user) {
		return user.getNickName();
	}

	@Override
	protected void put(ModifyUserInfoParameters parameters, String value) {
		parameters.setNickName(value);
	}
}
