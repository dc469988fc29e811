/*
 * Fits the password change screen with the pad top bar after the base initView. It hides the
 * forgot-password view, sets the title and cancel label, and finishes the activity when cancel is
 * tapped.
 */
package com.galtedex.dvbott.usercenter.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.ott.phone.R;

public class TUserChangePasswordActivity extends UserChangePasswordActivity
{
	private RelativeLayout topBarLayout;
	private TextView backTv;
	private TextView titleTv;
	private TextView forgotPassTv;

	@Override
	protected void initView()
	{
		super.initView();
		// These views are looked up inside top_bar_pad; a missing id there would make the setText
		// and visibility calls below throw.
		topBarLayout = (RelativeLayout) findViewById(R.id.top_bar_pad);
		backTv = (TextView) topBarLayout.findViewById(R.id.topway_pad_topbar_cancle_btn);
		titleTv = (TextView) topBarLayout.findViewById(R.id.topway_pad_topbar_title);
		forgotPassTv = (TextView) topBarLayout.findViewById(R.id.topway_pad_topbar_forgotPassword);
		forgotPassTv.setVisibility(View.GONE);
		titleTv.setText("修改密码");
		backTv.setText("取消");
		
		backTv.setClickable(true);
		forgotPassTv.setClickable(true);
		

		// The cancel tap calls only finish(); this listener neither reads nor sends anything from
		// the form.
		backTv.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

	}
}
