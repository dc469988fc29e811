/*
 * Puts a top bar on the inherited smart-card validation screen. It shows the bar's scan icon, sets
 * the title and cancel text and hides the forgot-password entry. Tapping the cancel text closes
 * the screen.
 */
package com.galtedex.dvbott.usercenter.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.ott.phone.R;

public class TUserValideTopwayCardActivity extends UserValideTopwayCardActivity {
	private RelativeLayout topBarLayout;
	private TextView backTv ;
	private TextView titleTv ;
	private TextView forgotPassTv;
	@Override
	protected void findView() {
		// The parent's findView is not wrapped here, so an exception from it stops this method
		// before the bar is set up.
		super.findView();
		
		topBarLayout = ((RelativeLayout)findViewById(R.id.top_bar_pad));
		// The scan icon is found without a cast because only its visibility changes.
		topBarLayout.findViewById(R.id.scan_icon).setVisibility(View.VISIBLE);
		backTv = (TextView)topBarLayout.findViewById(R.id.topway_pad_topbar_cancle_btn);
		titleTv = (TextView)topBarLayout.findViewById(R.id.topway_pad_topbar_title);
		forgotPassTv = (TextView)topBarLayout.findViewById(R.id.topway_pad_topbar_forgotPassword);
		forgotPassTv.setVisibility(View.GONE);
		
		titleTv.setText("智能卡管理");
		backTv.setText("取消");
		backTv.setClickable(true);
		forgotPassTv.setClickable(true);
		
		backTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TUserValideTopwayCardActivity.this.finish();
			}
		});
	}
	
}
