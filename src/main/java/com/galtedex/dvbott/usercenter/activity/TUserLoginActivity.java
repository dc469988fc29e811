/*
 * Adds a top bar to the inherited login screen. The cancel text records the time it was tapped and
 * closes the screen. The forgot-password text opens the recovery screen and passes it the account
 * name typed so far.
 */
package com.galtedex.dvbott.usercenter.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.dvbott.MyApplication;
import com.galtedex.ott.phone.R;

import java.util.Calendar;

public class TUserLoginActivity extends UserLoginActivity {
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
		
		titleTv.setText("登录");
		backTv.setClickable(true);
		forgotPassTv.setClickable(true);
		
		backTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stores the current time in milliseconds in a static field of the application
				// class before the screen finishes.
				MyApplication.loginDialogDismissTime=Calendar.getInstance().getTimeInMillis();//关闭跳转记录当前时间
				TUserLoginActivity.this.finish();
			}
		});
		forgotPassTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The target screen is picked by an action string from resources, and the account
				// field's text is passed as inputUserName, even when it is empty.
				intent.setAction(getString(R.string.activity_usergetbackpass));
				intent.putExtra("inputUserName", TUserLoginActivity.this.accountInputEditText.getText().toString());
				startActivity(intent);
			}
		});
	}
	

}
