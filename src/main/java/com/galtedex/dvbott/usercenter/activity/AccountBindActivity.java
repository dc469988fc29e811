/*
 * Shows the card number bound to the account and offers exactly one action: bind a card when none
 * is bound, or change the card when one is. Each button starts an activity by an intent action
 * held in a string resource.
 */
package com.galtedex.dvbott.usercenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galtedex.dvbott.util.Session;
import com.galtedex.ott.phone.R;

/**
 * Account bind: the smart card bound to the account, with the way to bind one or replace it.
 */
public class AccountBindActivity extends AccountFormActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_bind);
		findView();
	}

	protected void findView() {
		findViewById(R.id.bind_card_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getString(R.string.activity_uservalidetopwaycard)));
			}
		});
		findViewById(R.id.change_card_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getString(R.string.activity_changecardbind)));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read in onResume, not onCreate, so the text and buttons follow a bind or a change made
		// on the screens this one opened.
		String cardNo = Session.getInstance().getUserInfo().getCardNo();
		// An empty card number counts as unbound, the same as null.
		boolean bound = cardNo != null && cardNo.length() > 0;
		((TextView) findViewById(R.id.bind_card_text)).setText(bound ? cardNo : getString(R.string.card_none));
		findViewById(R.id.bind_card_button).setVisibility(bound ? View.GONE : View.VISIBLE);
		findViewById(R.id.change_card_button).setVisibility(bound ? View.VISIBLE : View.GONE);
	}
}
