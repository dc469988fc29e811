/*
 * Puts the card-rebinding screen under the pad top bar. The base findView runs first; then the
 * forgot-password view is hidden, the title and back label are set, and tapping back finishes the
 * activity.
 */
package com.galtedex.dvbott.usercenter.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.ott.phone.R;

public class TChangeCardBindActivity extends ChangeCardBindActivity
{
	private RelativeLayout topBarLayout;
	private TextView backTv;
	private TextView titleTv;
	private TextView forgotPassTv;

	@Override
	protected void findView()
	{
		// A failure in the base findView is printed and swallowed, so the top bar below is still
		// set up.
		try
		{
			super.findView();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// All three views are looked up inside top_bar_pad, so that layout must contain the
		// cancel, title and forgot-password ids.
		topBarLayout = (RelativeLayout) findViewById(R.id.top_bar_pad);
		backTv = (TextView) topBarLayout.findViewById(R.id.topway_pad_topbar_cancle_btn);
		titleTv = (TextView) topBarLayout.findViewById(R.id.topway_pad_topbar_title);
		forgotPassTv = (TextView) topBarLayout.findViewById(R.id.topway_pad_topbar_forgotPassword);
		forgotPassTv.setVisibility(View.GONE);
		titleTv.setText("更换绑定智能卡");
		backTv.setText("取消");
		
		backTv.setClickable(true);
		forgotPassTv.setClickable(true);
		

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
