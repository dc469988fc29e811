/*
 * Fits a top bar onto the inherited name change screen. After the parent's initView, it sets the
 * title and cancel text and hides the forgot-password entry. Cancel only closes the screen.
 */
package com.galtedex.dvbott.usercenter.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.ott.phone.R;

public class TUserNameChanageActiviy extends UserNameChanageActiviy {
	private RelativeLayout topBarLayout;
	private TextView backTv ;
	private TextView titleTv ;
	private TextView forgotPassTv;
	@Override
	protected void initView() {
		super.initView();
		
		topBarLayout = ((RelativeLayout)findViewById(R.id.top_bar_pad));
		backTv = (TextView)topBarLayout.findViewById(R.id.topway_pad_topbar_cancle_btn);
		titleTv = (TextView)topBarLayout.findViewById(R.id.topway_pad_topbar_title);
		forgotPassTv = (TextView)topBarLayout.findViewById(R.id.topway_pad_topbar_forgotPassword);
		forgotPassTv.setVisibility(View.GONE);
		
		titleTv.setText("名字");
		backTv.setText("取消");
		backTv.setClickable(true);
		forgotPassTv.setClickable(true);
		
		// Finishing returns no result to the caller, so nothing on this screen is reported back.
		backTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TUserNameChanageActiviy.this.finish();
			}
		});
	}
	
}
