/*
 * Template for editing a single profile field. The subclass supplies currentValue to fill the
 * input and put to copy the typed value into a ModifyUserInfoParameters. On submit the value is
 * checked and sent with modifyUserInfo for the session's user. A successful reply becomes the
 * session's user and closes the screen with RESULT_OK, which makes UserMessageActivity redraw.
 */
package com.galtedex.dvbott.usercenter.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galtedex.dvbott.util.Session;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.IDFUserCenterAgent;
import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.dto.UserInfo;
import com.galtedex.transport.requestparameters.ModifyUserInfoParameters;

/**
 * A screen that changes one profile field: it shows the current value, and one user-centre call
 * saves the new one; the session's user follows and the screen closes.
 */
abstract class UserFieldChangeActivity extends AccountFormActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// layoutId is read before initView, so a subclass with its own layout must still provide
		// change_input and submit_button.
		setContentView(layoutId());
		initView();
	}

	protected int layoutId() {
		return R.layout.user_field_change;
	}

	protected void initView() {
		// The session must hold a user here, because currentValue reads a field from it.
		showValue(currentValue(Session.getInstance().getUserInfo()));
		findViewById(R.id.submit_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmedChange();
			}
		});
	}

	protected void showValue(String value) {
		((TextView) findViewById(R.id.change_input)).setText(value);
	}

	/** The value on screen. */
	protected String value() {
		return text(R.id.change_input);
	}

	/** Whether the field may be saved empty. */
	protected boolean canBeEmpty() {
		return false;
	}

	protected abstract String currentValue(UserInfo user);

	protected abstract void put(ModifyUserInfoParameters parameters, String value);

	protected void confirmedChange() {
		String value = value();
		// canBeEmpty is checked first, so a subclass returning true skips refuseEmpty and can
		// clear the field.
		if (!canBeEmpty() && refuseEmpty(value, R.string.value_empty)) {
			return;
		}
		ModifyUserInfoParameters parameters = new ModifyUserInfoParameters();
		parameters.setUserCode(Session.getInstance().getUserCode());
		put(parameters, value);
		IDFUserCenterAgent.getInstance().modifyUserInfo(parameters, new Reply() {
			@Override
			protected void onSuccess(BaseJsonBean jsonBean) {
				saveUserAndFinish(jsonBean);
			}
		});
	}
}
