/*
 * Reuses the card-binding screen of UserValideTopwayCardActivity and only swaps the request it
 * sends. The typed card therefore goes through changeCardBind and replaces the bound card instead
 * of adding a new bind.
 */
package com.galtedex.dvbott.usercenter.activity;

import com.galtedex.transport.IDFUserCenterAgent;
import com.galtedex.transport.framework.IDFAsyncTask;
import com.galtedex.transport.framework.RequestListener;
import com.galtedex.transport.requestparameters.BindCardParameters;

/**
 * Change card bind: replaces the account's card with the typed card number.
 */
public class ChangeCardBindActivity extends UserValideTopwayCardActivity {
	@Override
	protected IDFAsyncTask send(BindCardParameters parameters, RequestListener listener) {
		return IDFUserCenterAgent.getInstance().changeCardBind(parameters, listener);
	}
}
