/*
 * Puts a top bar on the inherited mobile validation screen. It uses the same title text as the
 * registration screen, hides the forgot-password entry, and the cancel text closes the screen.
 */
package com.galtedex.dvbott.usercenter.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.ott.phone.R;

public class TUserMobileValideActivity extends UserMobileValideActivity {
	private RelativeLayout topBarLayout;
	private TextView backTv ;
	private TextView titleTv ;
	private TextView forgotPassTv;
	
	@Override
	protected void findView() {
		// An exception from the parent's findView is printed and ignored, so the bar setup
		// continues; the lookups below then need only top_bar_pad to be present.
		try {
			super.findView();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		topBarLayout = ((RelativeLayout)findViewById(R.id.top_bar_pad));
		backTv = (TextView)topBarLayout.findViewById(R.id.topway_pad_topbar_cancle_btn);
		titleTv = (TextView)topBarLayout.findViewById(R.id.topway_pad_topbar_title);
		forgotPassTv = (TextView)topBarLayout.findViewById(R.id.topway_pad_topbar_forgotPassword);
		forgotPassTv.setVisibility(View.GONE);
		
		titleTv.setText("注册");
		backTv.setText("取消");
		backTv.setClickable(true);
		forgotPassTv.setClickable(true);
		
		backTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TUserMobileValideActivity.this.finish();
			}
		});
	}
	
}
