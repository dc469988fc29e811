/*
 * Hosts the net-disk screens as six tabs of embedded activities and keeps a strip of radio buttons
 * in step with the tab host. initView finds the buttons, addTab registers tabs tagged "1" to "6",
 * and the image tab is selected first. onCheckedChanged maps five of the buttons to tags "1" to
 * "5", while the recycle button uses its own click listener for tag "6". On each resume
 * netdiskLogin signs the user in unless Session already records a net-disk login, and on success
 * copies the account's capacities into Session for other screens to read.
 */
package com.galtedex.netdikHD.activity;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.util.Session;
import com.galtedex.enums.FileType;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.IDFNetDiskAgent;
import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.framework.RequestListener;
import com.galtedex.transport.netdisk.dto.NetDiskLoginResultJson;
import com.galtedex.transport.netdisk.dto.NetDiskUserInfo;
import com.galtedex.transport.netdisk.requestparameters.NetDiskUserLoginParameters;
import com.galtedex.transport.util.IDFError;
import com.galtedex.transport.util.IDFToast;

public class HDNetDiskCenterActivity extends TabActivity implements
		RadioGroup.OnCheckedChangeListener {

	private RadioGroup main_tab_group;
	private TabHost mth;
	private RadioButton main_tab_pic;
	private RadioButton main_tab_video;
	private RadioButton main_tab_music;
	private RadioButton main_tab_other;
	private RadioButton main_tab_downloaded;
	private RadioButton main_tab_recycle;
	private ImageView leftTop;
	/**
	 * Account data from the last successful login; it is only read inside the login callback.
	 */
	private NetDiskUserInfo userInfo;
	/**
	 * Read from Session once in onCreate and sent as the login user code, so a later Session
	 * change is not picked up until the activity is recreated.
	 */
	private String usercode;
	/**
	 * Context for the failure toast raised inside the request callback.
	 */
	private Activity mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.netdiskhd_first_page);
		usercode = Session.getInstance().getUserCode();
		this.mContext = this;
		// Must be fetched before initView, which adds tabs to mth and selects among them.
		mth = getTabHost();
		initView();
	}

	@Override
	protected void onResume() {
		// Runs on every resume, not only on creation, so a refused login is tried again when the
		// user comes back.
		netdiskLogin();
		super.onResume();
	}

	private void initView() {
		leftTop = (ImageView) findViewById(R.id.left_top);
		leftTop.setBackgroundResource(R.drawable.netdisk_left_top_bg);

		main_tab_group = (RadioGroup) findViewById(R.id.netdisk_tab_group);
		main_tab_group.setOnCheckedChangeListener(this);

		main_tab_pic = (RadioButton) findViewById(R.id.main_tab_pic);
		main_tab_video = (RadioButton) findViewById(R.id.main_tab_video);
		main_tab_music = (RadioButton) findViewById(R.id.main_tab_music);
		main_tab_other = (RadioButton) findViewById(R.id.main_tab_other);
		main_tab_downloaded = (RadioButton) findViewById(R.id.main_tab_downloaded);
		main_tab_recycle = (RadioButton) findViewById(R.id.main_tab_recycle);
		main_tab_recycle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Acts only when another tab is showing; repeated clicks on an open recycle tab
				// change nothing.
				if (!mth.getCurrentTabTag().equals("6")) {
					// clearCheck fires onCheckedChanged with -1, which matches no branch there, so
					// it does not pull the host away from tag "6".
					main_tab_group.clearCheck();
					mth.setCurrentTabByTag("6");
					main_tab_recycle.setChecked(true);
				}
			}
		});
		addTab();
		// check fires onCheckedChanged, which maps the image button to tag "1".
		main_tab_group.check(R.id.main_tab_pic);
		mth.setCurrentTabByTag("1");
	}

	/**
	 * Each tab's content is an intent, so TabHost starts the matching activity inside the tab.
	 * Tabs 1 to 4 share the file-browser action and differ only by the "type" extra from FileType;
	 * tabs 5 and 6 open the download and recycle screens with no extras. The tags are the same
	 * strings used in onCheckedChanged and the recycle listener, so renaming one means renaming
	 * them all.
	 */
	public void addTab() {
		TabHost.TabSpec tb1 = mth.newTabSpec("1").setIndicator("1");
		Intent intent1 = new Intent();
		intent1.setAction(getString(R.string.activity_netdisk_filebrowser));
		intent1.putExtra("type", FileType.IMAGE.getValue());
		tb1.setContent(intent1);
		mth.addTab(tb1);

		TabHost.TabSpec tb2 = mth.newTabSpec("2").setIndicator("2");
		Intent intent2 = new Intent();
		intent2.setAction(getString(R.string.activity_netdisk_filebrowser));
		intent2.putExtra("type", FileType.VIDEO.getValue());
		tb2.setContent(intent2);
		mth.addTab(tb2);

		TabHost.TabSpec tb3 = mth.newTabSpec("3").setIndicator("3");
		Intent intent3 = new Intent();
		intent3.setAction(getString(R.string.activity_netdisk_filebrowser));
		intent3.putExtra("type", FileType.MUSIC.getValue());
		tb3.setContent(intent3);
		mth.addTab(tb3);

		TabHost.TabSpec tb4 = mth.newTabSpec("4").setIndicator("4");
		Intent intent4 = new Intent();
		intent4.setAction(getString(R.string.activity_netdisk_filebrowser));
		intent4.putExtra("type", FileType.OTHER.getValue());
		tb4.setContent(intent4);
		mth.addTab(tb4);

		TabHost.TabSpec tb5 = mth.newTabSpec("5").setIndicator("5");
		Intent intent5 = new Intent();
		intent5.setAction(getString(R.string.activity_netdisk_download));
		tb5.setContent(intent5);
		mth.addTab(tb5);

		TabHost.TabSpec tb6 = mth.newTabSpec("6").setIndicator("6");
		Intent intent6 = new Intent();
		intent6.setAction(getString(R.string.activity_netdisk_recycle));
		tb6.setContent(intent6);
		mth.addTab(tb6);

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Every handled choice also unchecks the recycle button, which is checked separately by
		// its own listener; an id with no branch, such as -1 after clearCheck, leaves the current
		// tab alone.
		int id = group.getCheckedRadioButtonId();
		if (id == R.id.main_tab_pic) {
			mth.setCurrentTabByTag("1");
			main_tab_recycle.setChecked(false);
		} else if (id == R.id.main_tab_video) {
			mth.setCurrentTabByTag("2");
			main_tab_recycle.setChecked(false);
		} else if (id == R.id.main_tab_music) {
			mth.setCurrentTabByTag("3");
			main_tab_recycle.setChecked(false);
		} else if (id == R.id.main_tab_other) {
			mth.setCurrentTabByTag("4");
			main_tab_recycle.setChecked(false);
		} else if (id == R.id.main_tab_downloaded) {
			mth.setCurrentTabByTag("5");
			main_tab_recycle.setChecked(false);
		}
	}

	/**
	 * Skipped once Session records a net-disk login; a refusal resets that flag, so the next
	 * onResume sends the request again.
	 */
	private void netdiskLogin() {
		if (!Session.getInstance().isNetDiskLogined()) {
			NetDiskUserLoginParameters parameter = new NetDiskUserLoginParameters();
			parameter.setUserCode(usercode);
			IDFNetDiskAgent.getInstance().NetDiskUserLogin(parameter,
					new RequestListener() {

						// onStart and onError only defer to RequestListener's defaults; a
						// transport error gets no handling of its own here.
						@Override
						public void onStart() {
							super.onStart();
						}

						@Override
						public void onComplete(BaseJsonBean result) {
							// The session is committed only when ret is 0 and usercode is set. The
							// posted event lets HDNetworkDiskFileBrowserActivity redraw its usage
							// bar. No reply, or a refusal, toasts and resets the net-disk login.
							NetDiskLoginResultJson netDiskLoginResult = (NetDiskLoginResultJson) result;
							Session session = Session.getInstance();

							if (netDiskLoginResult != null && netDiskLoginResult.getRet() == 0) {
								userInfo = netDiskLoginResult.getUserInfo();
								String loginusercode = usercode;
								if (loginusercode != null) {
									session.setNetDiskLogined(true);
									session.setUserCode(usercode);
									// These capacity figures are what
									// HDNetworkDiskFileBrowserActivity.initNetdiskUseage reads to
									// size its usage bar.
									session.setTotalCapacity(userInfo
											.getTotalCapacity());
									session.setRemainCapacity(userInfo
											.getRemainCapacity());
									session.setUseCapacity(userInfo
											.getUseCapacity());
									MyApplication.eventBus
											.post("NETDISK_LOGIN_SECCUSS");
								}

							} else {
								IDFToast.makeTextShort(mContext, "登录失败");
								session.setNetDiskLogined(false);
								session.setUserCode(null);
							}

						}

						@Override
						public void onError(IDFError error) {
							super.onError(error);
						}
					});
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is declined here, as in the other screens.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

}
