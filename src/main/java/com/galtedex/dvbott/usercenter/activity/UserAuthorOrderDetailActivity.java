/*
 * Shows one package passed under the extra key order. Its product name, price, validity and
 * description are formatted together into the order_detail string.
 */
package com.galtedex.dvbott.usercenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galtedex.ott.phone.R;
import com.galtedex.transport.dto.usercenter.AuthorOrder;

/**
 * One authorized package (extra "order"): its name, price, validity and description.
 */
public class UserAuthorOrderDetailActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_author_order_detail);
		findView();
	}

	protected void findView() {
		findViewById(R.id.topway_pad_topbar_cancle_btn).setVisibility(View.VISIBLE);
		// Reads back the object that UserAuthorOrderActivity put under the key order.
		AuthorOrder order = (AuthorOrder) getIntent().getSerializableExtra("order");
		((TextView) findViewById(R.id.order_detail)).setText(getString(R.string.order_detail,
				order.getProductName(), order.getPrice(), order.getValidTime(), order.getDescription()));
	}
}
