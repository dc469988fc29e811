/*
 * Hosts the player fragment and the panes that subclasses supply. onCreate sets the layout, lets
 * initView find the views, and creates a VodActivity that takes the intent's extras as its
 * arguments. It puts the player in container_top, asks initBottomView for the detail pane, and
 * then checks the play history. dialog is never assigned here, so a subclass must set it before a
 * history reply arrives, because that reply calls dialog.show.
 */
package com.galtedex.dvbott.vod.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.RelativeLayout;

import com.galtedex.dvbott.player.base.AbsBaseVideoPlayer;
import com.galtedex.dvbott.util.Session;
import com.galtedex.dvbott.view.PlayContinueConfirmDialog;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.IDFUserCenterAgent;
import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.dto.vod.AssetListInfo;
import com.galtedex.transport.dto.vod.AssetListJson;
import com.galtedex.transport.framework.RequestListener;
import com.galtedex.transport.requestparameters.UserCodeParameters;

/**
 * The VOD player group: the player (vodActivity) in container_top and the panes subclasses put
 * beside it. When the user's play history has a position for the asset, the dialog offers to go
 * on from it.
 */
public abstract class VodPlayerGroupActivity extends FragmentActivity
		implements AbsBaseVideoPlayer.OnChangeLayoutOrientationListener {
	protected VodActivity vodActivity;
	protected Fragment vodDetailPageActivity;
	protected RelativeLayout mContainerTop;
	protected RelativeLayout mContainerBottom;
	protected PlayContinueConfirmDialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vod_player_group);
		initView();
		vodActivity = new VodActivity();
		// These are the same extras that PlayerUtils.vodPlayerIntent puts: resourceCode,
		// assertTitle, posterUrl, type and videoType.
		vodActivity.setArguments(getIntent().getExtras());
		vodActivity.setOnChangeLayoutOrientationListener(this);
		startSubActivity(R.id.container_top, vodActivity, "activityTop", false);
		initBottomView(getIntent().getExtras());
		// Runs last, after vodActivity exists, because the dialog's answer calls its playFrom.
		offerToContinue(getIntent().getStringExtra("resourceCode"));
	}

	protected abstract void initView();

	/** Puts the detail pane beside the player. */
	protected abstract void initBottomView(Bundle mBundle);

	/** Shows another asset in the panes. */
	public abstract void resetSubActivity(AssetListInfo recommendItem);

	protected void startSubActivity(int containerViewId, Fragment fragment, String tag, boolean remove) {
		// replace removes any fragment already in the container before adding this one under the
		// tag. commit runs asynchronously, so the fragment is not yet attached when this returns.
		getSupportFragmentManager().beginTransaction().replace(containerViewId, fragment, tag).commit();
	}

	private void offerToContinue(final String resourceCode) {
		// Guests and a missing resourceCode send no request and get no offer.
		if (!Session.getInstance().isLogined() || resourceCode == null) {
			return;
		}
		UserCodeParameters parameters = new UserCodeParameters();
		parameters.setUserCode(Session.getInstance().getUserCode());
		IDFUserCenterAgent.getInstance().getPlayHistory(parameters, new RequestListener() {
			@Override
			public void onComplete(BaseJsonBean jsonBean) {
				// A null or failed reply shows no dialog, and playback continues as started.
				if (jsonBean == null || jsonBean.getRet() != 0) {
					return;
				}
				for (final AssetListInfo record : ((AssetListJson) jsonBean).getAssetList()) {
					// Records match on resource code with a positive position. Every match calls
					// show, which replaces the text and listeners, so the last matching record is
					// the one offered.
					if (resourceCode.equals(record.getResourceCode()) && record.getPosition() > 0) {
						dialog.show(record.getPosition(), new PlayContinueConfirmDialog.OnConfirmListener() {
							@Override
							public void onConfirm(boolean goOn) {
								if (goOn) {
									// History positions are in seconds and playFrom takes
									// milliseconds, so 95 becomes 95000. Declining leaves playback
									// as it was started.
									vodActivity.playFrom(record.getPosition() * 1000);
								}
							}
						});
					}
				}
			}
		});
	}
}
