/*
 * Builds the brand playback screen in a fixed order. First the subclass binds its views. Then the
 * launching intent's extras become the arguments of a new LiveActivity player placed in
 * container_top. Only after that does the subclass add its bottom pane. The activity also hears
 * the player's full-screen changes, through the listener interface it implements and leaves to
 * subclasses.
 */
package com.galtedex.dvbott.playback.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.RelativeLayout;

import com.galtedex.dvbott.live.activity.LiveActivity;
import com.galtedex.dvbott.player.base.AbsBaseVideoPlayer;
import com.galtedex.enums.PlayType;
import com.galtedex.ott.phone.R;

/**
 * The brand playback group: the player (playBackActivity) plays the brand's time range (extras
 * resourceCode, beginTime, endTime, assertTitle) back in container_top, beside the panes
 * subclasses put.
 */
public abstract class PlayBackPlayerGroupActivity extends FragmentActivity
		implements AbsBaseVideoPlayer.OnChangeLayoutOrientationListener {
	protected LiveActivity playBackActivity;
	protected RelativeLayout mContainerTop;
	protected RelativeLayout mContainerBottom;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vod_player_group);
		initView();
		Bundle range = new Bundle();
		range.putInt("sourceType", 6);
		range.putString("curChannelResourceCode", getIntent().getStringExtra("resourceCode"));
		// Without a playType extra, the player is set to playback.
		range.putInt("playType", getIntent().getIntExtra("playType", PlayType.PLAYBACK.getValue()));
		range.putBoolean("isFromSearch", true);
		range.putString("beginTime", getIntent().getStringExtra("beginTime"));
		range.putString("endTime", getIntent().getStringExtra("endTime"));
		range.putString("assetName", getIntent().getStringExtra("assertTitle"));
		playBackActivity = new LiveActivity();
		playBackActivity.setArguments(range);
		// The player reports each full-screen toggle to this activity, so a subclass's
		// changeLayoutOrientanLand decides how the screen rearranges.
		playBackActivity.setOnChangeLayoutOrientationListener(this);
		startSubActivity(R.id.container_top, playBackActivity, "activityTop", false);
		initBottomView(savedInstanceState);
	}

	protected abstract void initView();

	/** Puts the detail pane beside the player. */
	protected abstract void initBottomView(Bundle savedInstanceState);

	protected void startSubActivity(int containerViewId, Fragment fragment, String tag, boolean remove) {
		// replace removes whatever fragment the container held before, so calling this again swaps
		// players rather than stacking them; the commit runs on a later pass of the main loop, not
		// before this returns.
		getSupportFragmentManager().beginTransaction().replace(containerViewId, fragment, tag).commit();
	}
}
