package com.galtedex.dvbott.playback.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.galtedex.dvbott.live.activity.LiveDetailPageActivity;
import com.galtedex.dvbott.player.base.AbsBaseVideoPlayer;
import com.galtedex.transport.IDFMsisAgent;
import com.galtedex.transport.dto.live.ProgramInfo;
import com.galtedex.transport.framework.RequestListener;
import com.galtedex.transport.requestparameters.BrandParameters;

import java.util.ArrayList;
import java.util.List;

/**
 * The brand's past programmes (argument brandID); choosing one plays it back, and the list
 * follows the player when it turns to the next.
 */
public class PlayBackProgramFragment extends LiveDetailPageActivity implements AbsBaseVideoPlayer.OnchangeEsicodeListener {
	public static PlayBackProgramFragment newInstance(String brandID) {
		PlayBackProgramFragment fragment = new PlayBackProgramFragment();
		Bundle args = new Bundle();
		args.putString("brandID", brandID);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected void load(RequestListener listener) {
		BrandParameters parameters = new BrandParameters();
		parameters.setBrandID(getArguments().getString("brandID"));
		IDFMsisAgent.getInstance().getBrandPrograms(parameters, listener);
	}

	/** The player takes the brand's programmes as its list, so it turns from one to the next. */
	@Override
	@SuppressWarnings("unchecked")
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		player.changeEpgDatas(new ArrayList<ProgramInfo>((List<ProgramInfo>) adapter.getDatas()));
		super.onItemClick(parent, view, position, id);
	}

	@Override
	public void turnToNext(int index, boolean isLive) {
		adapter.setSelectedProgramId(((ProgramInfo) adapter.getItem(index)).getProgramId());
		adapter.notifyDataSetChanged();
	}
}
