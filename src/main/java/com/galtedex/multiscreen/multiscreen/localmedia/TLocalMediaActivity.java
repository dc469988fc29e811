/*
 * Local media screen variant that retitles the shared top bar, hides its search control and
 * declines the Back key.
 */
package com.galtedex.multiscreen.multiscreen.localmedia;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.ott.phone.R;

public class TLocalMediaActivity extends LocalMediaActivity {

	private RelativeLayout topBarLayout;
	private TextView titleTv;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		topBarLayout = (RelativeLayout)findViewById(R.id.top_bar);
		titleTv = (TextView)topBarLayout.findViewById(R.id.title_text);
		titleTv.setText(R.string.local_media_display);
		topBarLayout.findViewById(R.id.search).setVisibility(View.GONE);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is reported as unhandled without reaching the superclass handler; every other key
		// keeps the inherited behaviour.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
