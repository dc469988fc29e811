/*
 * Reworks the base recommendation page's header once it is built: search moves right, the personal
 * button is hidden, a title is centred, and the book button becomes a hidden remote-control
 * launcher.
 */
package com.galtedex.dvbott.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.ott.phone.R;

public class TRecommendPageActivity extends RecommendPageActivity {
	private Button searchButton;
	private Button remoteControlBtn;
	private TextView titleText;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must run first: the views looked up below have to exist already, which the base onCreate
		// provides.
		super.onCreate(savedInstanceState);
		searchButton = (Button) this.findViewById(R.id.search);
		findViewById(R.id.personal).setVisibility(View.INVISIBLE);
		// The cast assumes the search button sits in a RelativeLayout; its existing rules are kept
		// and ALIGN_PARENT_RIGHT is added.
		RelativeLayout.LayoutParams  ll = (RelativeLayout.LayoutParams) searchButton.getLayoutParams();
		ll.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		searchButton.setLayoutParams(ll);
		titleText = (TextView) this.findViewById(R.id.tv_name);
		titleText.setText("推荐");
		titleText.setVisibility(View.VISIBLE);
		titleText.setGravity(Gravity.BOTTOM);
		titleText.setPadding(0, 0, 0, 5);
		// Fresh params replace the title's old ones, so only centring applies.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleText.setLayoutParams(params);
		remoteControlBtn = (Button) this.findViewById(R.id.book);
		// The button stays GONE here, so its new background and click listener show only if other
		// code makes it visible.
		remoteControlBtn.setVisibility(View.GONE);
		remoteControlBtn.setBackgroundResource(R.drawable.remote_control_btn_selector);
		remoteControlBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent remoteControlIntent = new Intent();
				remoteControlIntent.setAction(getString(R.string.activity_remotecenter));
				startActivity(remoteControlIntent);
			}
		});
	}
}
