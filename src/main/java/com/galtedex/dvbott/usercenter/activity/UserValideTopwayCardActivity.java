/*
 * Card-binding form. On submit it reads card_input and stops when refuseEmpty rejects the text.
 * Otherwise it builds a BindCardParameters from the session's userCode and the card number and
 * sends it. A successful reply goes to AccountFormActivity's saveUserAndFinish.
 */
package com.galtedex.dvbott.usercenter.activity;

import android.os.Bundle;
import android.view.View;

import com.galtedex.dvbott.util.Session;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.IDFUserCenterAgent;
import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.framework.IDFAsyncTask;
import com.galtedex.transport.framework.RequestListener;
import com.galtedex.transport.requestparameters.BindCardParameters;

/**
 * Smart card management: binds the typed card number to the account.
 */
public class UserValideTopwayCardActivity extends AccountFormActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_card);
		findView();
	}

	protected void findView() {
		findViewById(R.id.submit_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String cardNo = text(R.id.card_input);
				// When refuseEmpty answers true, the click ends here and no request is sent.
				if (refuseEmpty(cardNo, R.string.card_empty)) {
					return;
				}
				BindCardParameters parameters = new BindCardParameters();
				// This is whatever code Session holds now; it stays null until a user or code has
				// been set there.
				parameters.setUserCode(Session.getInstance().getUserCode());
				parameters.setCardNo(cardNo);
				send(parameters, new Reply() {
					@Override
					protected void onSuccess(BaseJsonBean jsonBean) {
						saveUserAndFinish(jsonBean);
					}
				});
			}
		});
	}

	/**
	 * The request is isolated in a protected method that returns the IDFAsyncTask; the click
	 * handler ignores that task.
	 */
	protected IDFAsyncTask send(BindCardParameters parameters, RequestListener listener) {
		return IDFUserCenterAgent.getInstance().bindCard(parameters, listener);
	}
}
