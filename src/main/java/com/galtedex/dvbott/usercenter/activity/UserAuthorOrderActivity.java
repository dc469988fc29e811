/*
 * Lists the user's authorized packages by name. One queryAuthorOrder request fills orders, and the
 * list shows their product names in the same order. A tap sends the matching AuthorOrder to the
 * detail screen under the extra key order.
 */
package com.galtedex.dvbott.usercenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galtedex.dvbott.util.Session;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.IDFUserCenterAgent;
import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.dto.usercenter.AuthorOrder;
import com.galtedex.transport.dto.usercenter.AuthorOrderJson;
import com.galtedex.transport.framework.RequestListener;
import com.galtedex.transport.requestparameters.UserCodeParameters;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's authorized packages; one opens its detail screen.
 */
public class UserAuthorOrderActivity extends Activity implements AdapterView.OnItemClickListener {
	/**
	 * Kept parallel to the list's rows, so a tapped position indexes the same order. It is filled
	 * only by the reply.
	 */
	private final List<AuthorOrder> orders = new ArrayList<AuthorOrder>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_author_order);
		findView();
	}

	protected void findView() {
		final ListView list = (ListView) findViewById(R.id.author_order_list);
		list.setOnItemClickListener(this);
		UserCodeParameters parameters = new UserCodeParameters();
		// The query is keyed by the session's user code.
		parameters.setUserCode(Session.getInstance().getUserCode());
		IDFUserCenterAgent.getInstance().queryAuthorOrder(parameters, new RequestListener() {
			@Override
			public void onComplete(BaseJsonBean jsonBean) {
				if (BaseJsonBean.checkResult(UserAuthorOrderActivity.this, jsonBean)) {
					// addAll appends, so orders holds exactly one reply's packages only because
					// findView runs once, from onCreate.
					orders.addAll(((AuthorOrderJson) jsonBean).getOrderList());
					List<String> names = new ArrayList<String>();
					for (AuthorOrder order : orders) {
						names.add(order.getProductName());
					}
					// The adapter gets its own list of names, while orders stays the source for
					// taps.
					list.setAdapter(new ArrayAdapter<String>(UserAuthorOrderActivity.this,
							android.R.layout.simple_list_item_1, names));
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getString(R.string.activity_userauthororderdetail));
		// The detail screen reads this object back with getSerializableExtra under the same key.
		intent.putExtra("order", orders.get(position));
		startActivity(intent);
	}
}
