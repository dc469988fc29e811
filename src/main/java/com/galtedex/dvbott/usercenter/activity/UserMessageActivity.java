/*
 * Shows the session user's profile in labelled rows and opens a change screen for each row. ROWS
 * and ACTIONS are parallel arrays: the tapped row's index picks the intent action and also serves
 * as the request code. Any RESULT_OK coming back redraws every row from the session, which the
 * change screens update before they close.
 */
package com.galtedex.dvbott.usercenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galtedex.dvbott.util.Session;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.dto.UserInfo;

/**
 * The logged-in user's profile: name, sex, signature, phone and mail; each row opens its change
 * screen, and the rows show the change when it returns.
 */
public class UserMessageActivity extends AccountFormActivity implements View.OnClickListener {
	/**
	 * Six rows. The last one, the password, has no profile value, so showUser labels only the
	 * first five and the password row keeps its layout text.
	 */
	private static final int[] ROWS = { R.id.message_name, R.id.message_sex, R.id.message_sign,
			R.id.message_phone, R.id.message_mail, R.id.message_password };
	private static final int[] ACTIONS = { R.string.activity_usernamechange, R.string.activity_usersexchange,
			R.string.activity_usersignchange, R.string.activity_usermobilechange,
			R.string.activity_userchangemail, R.string.activity_userchangepassword };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_message);
		initView();
	}

	protected void initView() {
		for (int row : ROWS) {
			findViewById(row).setOnClickListener(this);
		}
		showUser();
	}

	private void showUser() {
		UserInfo user = Session.getInstance().getUserInfo();
		String[] values = { user.getNickName(), user.getSex(), user.getSign(), user.getPhone(), user.getMail() };
		// The labels array must hold at least five entries, in the same order as values.
		String[] labels = getResources().getStringArray(R.array.user_message_labels);
		for (int i = 0; i < values.length; i++) {
			((TextView) findViewById(ROWS[i])).setText(labels[i] + "  " + (values[i] == null ? "" : values[i]));
		}
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < ROWS.length; i++) {
			if (v.getId() == ROWS[i]) {
				// Every row is tested, but the ids are distinct, so only one screen opens.
				startActivityForResult(new Intent(getString(ACTIONS[i])), i);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not used, since one redraw covers every row. A cancelled change
		// leaves the rows as they were.
		if (resultCode == RESULT_OK) {
			showUser();
		}
	}
}
