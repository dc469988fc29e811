/*
 * Replaces text entry with a two-button RadioGroup. layoutId supplies that layout. showValue
 * checks a button from the stored sex string, and value turns the checked button back into the
 * same localized string, which put sends.
 */
package com.galtedex.dvbott.usercenter.activity;

import android.widget.RadioGroup;

import com.galtedex.ott.phone.R;
import com.galtedex.transport.dto.UserInfo;
import com.galtedex.transport.requestparameters.ModifyUserInfoParameters;

/**
 * Changes the user's sex, chosen from two buttons; confirmedChange saves it.
 */
public class UserSexChangeActivity extends UserFieldChangeActivity {
	@Override
	protected int layoutId() {
		return R.layout.user_sex_change;
	}

	@Override
	protected void showValue(String value) {
		// Any value other than the female string checks the male button. That includes null and
		// empty.
		boolean female = getString(R.string.sex_female).equals(value);
		((RadioGroup) findViewById(R.id.sex_group)).check(female ? R.id.sex_female : R.id.sex_male);
	}

	@Override
	protected String value() {
		int checked = ((RadioGroup) findViewById(R.id.sex_group)).getCheckedRadioButtonId();
		// With no button checked, the id is -1, and that maps to the male string.
		return getString(checked == R.id.sex_female ? R.string.sex_female : R.string.sex_male);
	}

	@Override
	protected String currentValue(UserInfo user) {
		return user.getSex();
	}

	@Override
	protected void put(ModifyUserInfoParameters parameters, String value) {
		parameters.setSex(value);
	}
}
