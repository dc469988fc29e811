/*
 * Sets up the tab host and the bottom radio group, and lets the subclass add its tabs. It then
 * selects the recommend button, which through onCheckedChanged shows tab "1". Radio ids map to tab
 * tags: recommend "1", channel "2", VOD "3", user centre "5".
 */
package com.galtedex.dvbott;

import android.app.TabActivity;
import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.galtedex.dvbott.usercenter.activity.SoftwareUpdateActivity;
import com.galtedex.enums.PackageType;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.framework.RequestListener;

/**
 * The main screen: a tab host whose bottom radio group picks the tab. Subclasses build the tabs;
 * the live tab "2" is added the first time the channel button asks for it. On start it asks the
 * server whether a newer version exists (MyApplication.needUpdate).
 */
public abstract class MainActivity extends TabActivity implements RadioGroup.OnCheckedChangeListener {
	protected TabHost mth;
	protected RadioGroup main_tab_group;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		mth = getTabHost();
		main_tab_group = (RadioGroup) findViewById(R.id.main_tab_group);
		// The tablet's own views are wired before the tabs are added.
		if (MyApplication.packageType == PackageType.TOPWAY_PAD) {
			initViewForTopwayPad();
		}
		addTab();
		// The listener is set before check(), so the first check already switches the tab.
		main_tab_group.setOnCheckedChangeListener(this);
		main_tab_group.check(R.id.main_tab_recommend);
		SoftwareUpdateActivity.checkUpdate(this, new RequestListener());
	}

	/** Adds the tabs this build shows. */
	public abstract void addTab();

	/** Adds the live tab "2". */
	protected abstract void addLiveViewForPad();

	/** Finds and wires the tablet's own views. */
	protected abstract void initViewForTopwayPad();

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.main_tab_recommend) {
			mth.setCurrentTabByTag("1");
		} else if (checkedId == R.id.main_tab_vod) {
			mth.setCurrentTabByTag("3");
		} else if (checkedId == R.id.main_tab_usercenter) {
			mth.setCurrentTabByTag("5");
		} else if (checkedId == R.id.main_tab_channel) {
			mth.setCurrentTabByTag("2");
			// setCurrentTabByTag leaves the current tab unchanged when no tab has tag "2". A tag
			// other than "2" here therefore means the live tab is missing, so it is added once and
			// selected; later taps find it already there.
			if (!"2".equals(mth.getCurrentTabTag())) {
				addLiveViewForPad();
				mth.setCurrentTabByTag("2");
			}
		}
	}
}
