/*
 * Gives the software update screen the user-center top bar: after the base initView, it sets the
 * title and hides the edit button.
 */
package com.galtedex.dvbott.usercenter.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.ott.phone.R;

public class TSoftwareUpdateActivity extends SoftwareUpdateActivity
{
	private RelativeLayout topBarLayout;
	private TextView titleTv;
	private TextView editBtn;
	@Override
	protected void initView()
	{
		// The base initView runs first, so these lookups happen after the base setup.
		super.initView();
		topBarLayout = (RelativeLayout) findViewById(R.id.top_bar_my_pad);
		titleTv = (TextView) topBarLayout.findViewById(R.id.topway_pad_topbar_title);
		editBtn = (TextView) findViewById(R.id.topway_pad_topbar_editBtn);
		titleTv.setText("软件更新");
		editBtn.setVisibility(View.GONE);
	}
	
}
