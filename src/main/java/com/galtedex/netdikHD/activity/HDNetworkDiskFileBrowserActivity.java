/*
 * HD variant of the net-disk file browser that adds a right-hand preview pane, an upload-type menu
 * and a usage bar to the inherited browser. Selecting an image starts a viewer activity through
 * the LocalActivityManager and places its window in the pane, replacing any earlier one. The
 * upload button is shown or hidden on resume from pending uploads in downloadHelper, and
 * afterwards from events routed through mHandler. The usage bar reads capacity figures that the
 * login in HDNetDiskCenterActivity stores in Session, and is redrawn on resume and on that login's
 * success event.
 */
package com.galtedex.netdikHD.activity;

import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.util.EventAction;
import com.galtedex.dvbott.util.Session;
import com.galtedex.enums.LoadType;
import com.galtedex.netdik.activity.NetworkDiskFileBrowserActivity;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.netdisk.dto.Content;
import com.galtedex.util.IDFTextUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HDNetworkDiskFileBrowserActivity extends NetworkDiskFileBrowserActivity {

	private FrameLayout rightLayout;
	private AnimationDrawable anima;
	private RelativeLayout uploadLayout;
	private RelativeLayout selecNetworkdiskImageType;
	private RelativeLayout selecNetworkdiskVideoType;
	private RelativeLayout selecNetworkdiskMusicType;
	private RelativeLayout selecNetworkdiskOtherType;
	private ImageView uploadBtn;
	private TextView cancelSelecUploadTypeBtn;
	private TextView titleText;
	/**
	 * Null until the upload menu is first opened; onDestroy dismisses it only when it has been
	 * built.
	 */
	private AlertDialog alert;
	private RelativeLayout useageLayout;
	private TextView useage;
	private ProgressBar useageProgressBar;
	/**
	 * Message codes for mHandler; only UPLOAD_SHOW and UPLOAD_HIDE have cases there.
	 */
	private final int HIDE = 1;
	private final int UPLOAD_SHOW = 2; 
	private final int UPLOAD_HIDE = 3; 
	private LocalActivityManager mLocalActivityManager;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initHDView();
		// Only showImage uses it, to host the viewer activity in the right pane.
		mLocalActivityManager = getLocalActivityManager();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// show the upload button while server uploads of the current user are pending
		if (!IDFTextUtil.isNull(MyApplication.downloadHelper
				.getDownloadInfoByResourceCode(null, null, 2, LoadType.UPLOAD,
						Session.getInstance().getUserCode()))) {
			uploadBtn.setVisibility(View.VISIBLE);
		} else {
			uploadBtn.setVisibility(View.GONE);
		}
		// Redraws usage each time the screen returns, from whatever Session holds at that moment.
		initNetdiskUseage();
	}

	private void initHDView() {
		uploadBtn = (ImageView) topBar.findViewById(R.id.upload_btn);
		uploadBtn.setVisibility(View.GONE);
		titleText = (TextView) topBar.findViewById(R.id.title_text);
		titleText.setOnClickListener(this);
		// The upload button's drawable must be an AnimationDrawable, or this cast throws
		// ClassCastException.
		anima = (AnimationDrawable) uploadBtn.getDrawable();
		uploadBtn.setOnClickListener(this);
		rightLayout = (FrameLayout) findViewById(R.id.right_content);
		rightLayout.setVisibility(View.VISIBLE);
		((RelativeLayout) findViewById(R.id.bottom_layout))
				.setVisibility(View.VISIBLE);
		uploadLayout = (RelativeLayout) findViewById(R.id.upload_layout);
		uploadLayout.setOnClickListener(this);
		topBar.setbackgroud(R.drawable.netdisk_center_top_bg);
		// The back controls start hidden in this layout.
		updateBackBtnForHD(false);
		useage = (TextView) findViewById(R.id.netdisk_usage);
		useageProgressBar = (ProgressBar) findViewById(R.id.netdisk_useage_progressbar);
		useageLayout = (RelativeLayout) findViewById(R.id.useage_layout);
	}

	@Override
	protected void showImage(int palyPosition, ArrayList<String> uriList,
			List<Content> filelist) {
		// The viewer gets the whole list plus the start index, with editing turned on.
		Intent intent = new Intent();
		intent.setAction(getResources().getString(
				R.string.activity_netdisk_local_pic_show));
		intent.putExtra("Editable", true);
		intent.putExtra("show_current", palyPosition);
		intent.putStringArrayListExtra("show_uriList", uriList);
		intent.putExtra("show_contentList", (Serializable) filelist);
		// Old pane content and every embedded activity are removed first, so the pane holds at
		// most one viewer, started under the id "subActivity".
		rightLayout.removeAllViews();
		mLocalActivityManager.removeAllActivities();
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Window subActivity = mLocalActivityManager.startActivity("subActivity",
				intent);
		// The started activity's decor view is what becomes visible; without addView the viewer
		// would run but not be shown.
		rightLayout.addView(subActivity.getDecorView());
	}

	/**
	 * isShow only toggles back_btn; back_text is set INVISIBLE in both branches.
	 */
	protected void updateBackBtnForHD(boolean isShow) {
		if (!isShow) {
			findViewById(R.id.back_btn).setVisibility(View.INVISIBLE);
			findViewById(R.id.back_text).setVisibility(View.INVISIBLE);
		} else {
			findViewById(R.id.back_btn).setVisibility(View.VISIBLE);
			findViewById(R.id.back_text).setVisibility(View.INVISIBLE);
		}
	}

	protected void updateUsageLayoutForHD(int useageVisibility) {
		useageLayout.setVisibility(useageVisibility);
	}

	private void initNetdiskUseage() {
		// Drawing waits until login has filled Session: a null used figure or a zero total leaves
		// the bar as it was, which also avoids a zero max.
		if (Session.getInstance().getUseCapacity() == null || Session.getInstance().getTotalCapacity() == 0) {
			return;
		}
		// ProgressBar takes ints, so both figures are scaled by 10000 to keep four decimal places;
		// a total of 2.5 and a use of 0.75 give max 25000 and progress 7500, a 30% bar.
		useageProgressBar.setMax((int) (Session.getInstance().getTotalCapacity() * 10000));
		useageProgressBar.setProgress((int) (Float.valueOf(Session.getInstance().getUseCapacity())*10000));
		// The label is the used-space format followed by the total-space format, both taken from
		// string resources.
		useage.setText(String.format(getResources().getString(R.string.netdisk_useingspace), Session.getInstance().getUseCapacity()) + String.format(getResources().getString(R.string.netdisk_totalspace),Float.valueOf(Session.getInstance().getTotalCapacity())));
	}
	
	@Override
	public void onClick(View v) {
		// The superclass handles its own clicks first; the ids below are the ones this class wires
		// up.
		super.onClick(v);
		int id = v.getId();
		// The upload entry opens the type menu rather than a picker.
		if (id == R.id.upload_layout) {
			showSelectUserImageLayout();

		} else if (id == R.id.selec_netdisk_pic_type) {
			// Each type option opens a local picker as a dialog and closes the menu; the video and
			// music pickers also get IsEdit.
			Intent mIntent = new Intent();
			mIntent.setAction(getResources().getString(
					R.string.activity_netdisk_local_pic));
			mIntent.putExtra("show_as_dialog", true);
			startActivity(mIntent);
			hideSelectUserImageLayout();

		} else if (id == R.id.selec_netdisk_video_type) {
			Intent mIntent = new Intent();
			mIntent.setAction(getResources().getString(
					R.string.activity_netdisk_local_video));
			mIntent.putExtra("IsEdit", true);
			mIntent.putExtra("show_as_dialog", true);
			startActivity(mIntent);
			hideSelectUserImageLayout();

		} else if (id == R.id.selec_netdisk_music_type) {
			Intent mIntent = new Intent();
			mIntent.setAction(getResources().getString(
					R.string.activity_netdisk_local_music));
			mIntent.putExtra("IsEdit", true);
			mIntent.putExtra("show_as_dialog", true);
			startActivity(mIntent);
			hideSelectUserImageLayout();

		} else if (id == R.id.selec_netdisk_other_type) {
			Intent mIntent = new Intent();
			mIntent.setAction(getResources().getString(
					R.string.activity_netdisk_local_other));
			mIntent.putExtra("show_as_dialog", true);
			startActivity(mIntent);
			hideSelectUserImageLayout();

		} else if (id == R.id.cancel_selec_upload_type) {
			hideSelectUserImageLayout();

		} else if (id == R.id.dark_background) {
			hideSelectUserImageLayout();

		} else if (id == R.id.upload_btn) {
			// The upload button opens the upload screen directly, without the menu.
			Intent intent = new Intent();
			intent.setAction(getResources().getString(
					R.string.activity_netdisk_upload));
			startActivity(intent);
		}

	}

	/**
	 * Hidden, not dismissed, so showSelectUserImageLayout can show the same dialog instance again;
	 * onDestroy dismisses it.
	 */
	private void hideSelectUserImageLayout() {
		alert.hide();
	}

	@Override
	protected void onDestroy() {
		if (alert != null) {
			alert.dismiss();
		}
		super.onDestroy();
	}

	private void showSelectUserImageLayout() {
		// The menu is inflated once, and every option uses this activity as its listener, so
		// choices arrive in onClick.
		if (alert == null) {
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.netdiskhd_upload_menu_dialog, null);
			selecNetworkdiskImageType = (RelativeLayout) view
					.findViewById(R.id.selec_netdisk_pic_type);
			selecNetworkdiskImageType.setOnClickListener(this);
			selecNetworkdiskVideoType = (RelativeLayout) view
					.findViewById(R.id.selec_netdisk_video_type);
			selecNetworkdiskVideoType.setOnClickListener(this);
			selecNetworkdiskMusicType = (RelativeLayout) view
					.findViewById(R.id.selec_netdisk_music_type);
			selecNetworkdiskMusicType.setOnClickListener(this);
			selecNetworkdiskOtherType = (RelativeLayout) view
					.findViewById(R.id.selec_netdisk_other_type);
			selecNetworkdiskOtherType.setOnClickListener(this);
			cancelSelecUploadTypeBtn = (TextView) view
					.findViewById(R.id.cancel_selec_upload_type);
			cancelSelecUploadTypeBtn.setOnClickListener(this);
			// getParent() supplies the enclosing activity as dialog context, which assumes this
			// browser runs embedded; for a standalone activity it returns null.
			AlertDialog.Builder builder = new AlertDialog.Builder(getParent(),
					AlertDialog.THEME_HOLO_LIGHT).setCancelable(true);
			alert = builder.create();
			// Zero spacing lets the inflated menu fill the dialog.
			alert.setView(view, 0, 0, 0, 0);
		}
		alert.show();
	}
	@Override
	protected void showOrHideUploadBtnForHD(int visibleID) {
		super.showOrHideUploadBtnForHD(visibleID);
		// Keeps the upload entry in step with whatever visibility the superclass sets.
		uploadLayout.setVisibility(visibleID);
	}
	@Override
	public void onEvent(Object action) {
		// The superclass sees every event first.
		super.onEvent(action);
		if (action instanceof EventAction) {
			EventAction eventAction = (EventAction) action;
			// Action 2101 asks to show the button only while it is hidden; 2114 and 2104 hide it.
			if (eventAction.getAction() == 2101) {
				if (uploadBtn.getVisibility()== View.GONE) {
					// Posting to mHandler makes the view change run on the thread that constructed
					// the activity, whichever thread delivers the event.
					Message msg = mHandler.obtainMessage(UPLOAD_SHOW);
					mHandler.sendMessage(msg);
				}
			} else if (eventAction.getAction() == 2114
					|| eventAction.getAction() == 2104) {
				Message msg = mHandler.obtainMessage(UPLOAD_HIDE);
				mHandler.sendMessage(msg);
			} 
		}
		if (action == "NETDISK_LOGIN_SECCUSS") {
			initNetdiskUseage();
		}
	}
	
	 /**
	  * A no-argument Handler binds to the looper of the thread that constructs it; codes without a
	  * case, HIDE among them, fall to default and are ignored.
	  */
	 private Handler mHandler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case UPLOAD_SHOW:
					uploadBtn.setVisibility(View.VISIBLE);
					break;
				case UPLOAD_HIDE:
					uploadBtn.setVisibility(View.GONE);
					break;
				default:
					break;
					
				}
			}
			
		};
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Back is declined; other keys go to the superclass.
			if(keyCode == KeyEvent.KEYCODE_BACK){
				return false;
			}
			return super.onKeyDown(keyCode, event);
		}
}
