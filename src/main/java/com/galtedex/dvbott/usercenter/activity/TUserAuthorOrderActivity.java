/*
 * Sets the top bar title of the permissions-and-packages screen and hides its edit button, once
 * the base findView has run.
 */
package com.galtedex.dvbott.usercenter.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.ott.phone.R;

public class TUserAuthorOrderActivity extends UserAuthorOrderActivity  {
	private RelativeLayout topBarLayout;

	private TextView titleTv;
	private TextView editBtn;
	@Override
	protected void findView()
	{
		// Exceptions from the base findView are only printed, so the title and edit button are
		// still configured.
		try
		{
			super.findView();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		topBarLayout = (RelativeLayout) findViewById(R.id.top_bar_my_pad);
		titleTv = (TextView) topBarLayout.findViewById(R.id.topway_pad_topbar_title);
		editBtn = (TextView) findViewById(R.id.topway_pad_topbar_editBtn);
		titleTv.setText("权限与套餐");
		editBtn.setVisibility(View.GONE);
	}
 
}
