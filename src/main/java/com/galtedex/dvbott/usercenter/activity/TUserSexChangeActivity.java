package com.galtedex.dvbott.usercenter.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.ott.phone.R;

/**
 * Adds a top bar and a submit hook to the inherited gender change screen. After the parent's
 * initView, the bar gets its title and cancel text from string resources and the forgot-password
 * entry is hidden. Cancel closes the screen, and submit calls the inherited confirmedChange.
 */
public class TUserSexChangeActivity extends UserSexChangeActivity{
	private RelativeLayout topBarLayout;
	private TextView backTv ;
	private TextView titleTv ;
	private TextView forgotPassTv;
	private Button submit_button ;
	@Override
	protected void initView() {
		super.initView();
		
		topBarLayout =  (RelativeLayout)findViewById(R.id.top_bar_pad);
		backTv = (TextView)topBarLayout.findViewById(R.id.topway_pad_topbar_cancle_btn);
		titleTv = (TextView)topBarLayout.findViewById(R.id.topway_pad_topbar_title);
		forgotPassTv = (TextView)topBarLayout.findViewById(R.id.topway_pad_topbar_forgotPassword);
		forgotPassTv.setVisibility(View.GONE);
		
		// The title and cancel text come from string resources rather than literals, so they can
		// be changed or localized without touching this code.
		titleTv.setText(getResources().getString(R.string.user_gender));
		backTv.setText(getResources().getString(R.string.cancle));
		backTv.setClickable(true);
		forgotPassTv.setClickable(true);
		
		backTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TUserSexChangeActivity.this.finish();
			}
		});
		
		// The submit button is looked up in the whole activity layout, not inside the bar, and
		// each tap calls confirmedChange.
		submit_button = (Button) findViewById(R.id.submit_button);
		submit_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				confirmedChange();
			}
		});
		
	}
}
