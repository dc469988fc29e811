/*
 * Base of the user centre screens, an ActivityGroup using the usercenter layout. onCreate stores
 * the session and the activity itself for subclasses, then calls initView, which must set
 * userImage and userNameText because onResume writes to them. onResume refreshes the header every
 * time the screen returns, so a login made elsewhere shows at once.
 */
package com.galtedex.dvbott.usercenter.activity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galtedex.dvbott.util.Session;
import com.galtedex.dvbott.view.CustormImageView;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.dto.UserInfo;

/**
 * The user centre: the login state at the top, items that open screens in the content area.
 * Subclasses wire the items.
 */
public abstract class UserCenterActivity extends ActivityGroup implements View.OnClickListener {
	protected Session session;
	protected Activity mActivity;
	protected CustormImageView userImage;
	protected TextView userNameText;
	protected int historysNumber;
	protected int collectionsNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usercenter);
		session = Session.getInstance();
		mActivity = this;
		initView();
	}

	protected abstract void initView();

	/** Shows who is logged in: the name and picture, or a prompt to log in. */
	@Override
	protected void onResume() {
		super.onResume();
		UserInfo user = session.getUserInfo();
		if (user != null) {
			// The nickname wins, and the account name shows only when there is no nickname.
			userNameText.setText(user.getNickName() != null ? user.getNickName() : user.getUserName());
			userImage.setImageResource(R.drawable.user_logined);
		} else {
			userNameText.setText(R.string.click_to_login);
			userImage.setImageResource(R.drawable.user_default);
		}
	}
}
