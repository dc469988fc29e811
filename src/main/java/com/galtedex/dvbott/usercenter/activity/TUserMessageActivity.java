/*
 * Puts a top bar on the inherited message screen and hides the forgot-password entry. Tapping the
 * cancel text sends a result back to the caller and then closes the screen.
 */
package com.galtedex.dvbott.usercenter.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.ott.phone.R;

public class TUserMessageActivity extends UserMessageActivity {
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
		
		titleTv.setText("信息");
		backTv.setText("取消");
		backTv.setClickable(true);
		forgotPassTv.setClickable(true);
		
		backTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = getIntent();
				// Result code 1 is returned together with the same intent that started this
				// screen, so the caller receives that intent's extras.
				setResult(1,intent);
				TUserMessageActivity.this.finish();
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
