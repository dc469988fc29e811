/*
 * Reuses the account binding screen with the user-center top bar: after the base findView runs, it
 * sets the bar's title and hides its edit button.
 */
package com.galtedex.dvbott.usercenter.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.ott.phone.R;

public class TAccountBindActivity extends AccountBindActivity
{
	private RelativeLayout topBarLayout;
	private TextView titleTv;
	private TextView editBtn;
	private TextView forgotPassTv;

	protected void findView()
	{
		// Any exception from the base findView is printed and not rethrown, so the top-bar setup
		// below still runs.
		try
		{
			super.findView();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		topBarLayout = (RelativeLayout) findViewById(R.id.top_bar_my_pad);
		topBarLayout = (RelativeLayout) findViewById(R.id.top_bar_my_pad);
		titleTv = (TextView) topBarLayout.findViewById(R.id.topway_pad_topbar_title);
		editBtn = (TextView) findViewById(R.id.topway_pad_topbar_editBtn);
		titleTv.setText(R.string.account_bind_btn_text);
		editBtn.setVisibility(View.GONE);
	}
}
