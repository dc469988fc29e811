/*
 * onCreateView loads the channel's programmes for today in one request. When they arrive they fill
 * the EpgAdapter, and a copy goes to the player through followPlayBack with this page as listener.
 * A tap on a programme that has begun hands the player a fresh copy, makes this page its listener,
 * marks the programme and starts playback. The player later calls turnToNext so the mark follows
 * it. setPlayer must be called before the reply or a tap arrives, since both use the player.
 */
package com.galtedex.dvbott.live.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.player.base.AbsBaseVideoPlayer;
import com.galtedex.dvbott.tv.util.Utility;
import com.galtedex.dvbott.util.PlayerUtils;
import com.galtedex.dvbott.util.Session;
import com.galtedex.ott.live.adapter.EpgAdapter;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.IDFMsisAgent;
import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.dto.live.ProgramInfo;
import com.galtedex.transport.dto.live.ProgramInfosJson;
import com.galtedex.transport.framework.RequestListener;
import com.galtedex.transport.requestparameters.GetChannelProgramParameters;

import java.util.ArrayList;
import java.util.List;

/**
 * Beside the live player: today's guide of its channel (argument curChannelResourceCode); a
 * programme that has begun plays through the player, from its start when past, and the list
 * follows the player when it turns to the next.
 */
public class LiveDetailPageActivity extends Fragment implements AdapterView.OnItemClickListener,
		AbsBaseVideoPlayer.OnchangeEsicodeListener {
	/**
	 * Large enough that one page holds the whole day's programmes.
	 */
	private static final int PAGE_SIZE = 10000;
	protected LiveActivity player;
	protected EpgAdapter adapter;

	public void setPlayer(Fragment player) {
		// The fragment passed must be a LiveActivity, or the cast throws ClassCastException.
		this.player = (LiveActivity) player;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView list = (ListView) inflater.inflate(R.layout.live_detail_epg, container, false);
		adapter = new EpgAdapter(getActivity());
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		load(new RequestListener() {
			@Override
			@SuppressWarnings("unchecked")
			public void onComplete(BaseJsonBean jsonBean) {
				// Skipped when the fragment has left its activity or checkResult rejects the
				// reply.
				if (getActivity() != null && BaseJsonBean.checkResult(getActivity(), jsonBean)) {
					adapter.addNewDatas(((ProgramInfosJson) jsonBean).getProgram());
					// A copy, so later changes to the adapter's list do not change the player's
					// list.
					player.followPlayBack(new ArrayList<ProgramInfo>((List<ProgramInfo>) adapter.getDatas()),
							LiveDetailPageActivity.this);
				}
			}
		});
		return list;
	}

	/** Asks for the programmes to list: the channel's today. */
	protected void load(RequestListener listener) {
		GetChannelProgramParameters parameters = new GetChannelProgramParameters();
		parameters.setChannelResourceCode(getArguments().getString("curChannelResourceCode"));
		// Runs from the first to the last second of today's date as Utility.getDay gives it.
		parameters.setBeginTime(Utility.getDay() + " 00:00:00");
		parameters.setEndTime(Utility.getDay() + " 23:59:59");
		parameters.setCurPage(1);
		parameters.setPageSize(PAGE_SIZE);
		parameters.setUserCode(Session.getInstance().getUserCode());
		IDFMsisAgent.getInstance().getChannelProgram(parameters, listener);
	}

	/**
	 * The player takes this page's programmes as its list, and this page as its listener, so it
	 * turns from one to the next of this list.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ProgramInfo programme = (ProgramInfo) adapter.getItem(position);
		// Now in seconds on the server's clock: device seconds plus deltatime. Example: device
		// time 1000 and deltatime 30 give 1030, so a programme beginning at 1020 plays and one
		// beginning at 1040 is ignored.
		long now = System.currentTimeMillis() / 1000 + MyApplication.deltatime;
		if (Utility.dealTimeToSeconds(programme.getBeginTime()) <= now) {
			// List and listener are handed over before playback starts, so the player's turns
			// refer to this list.
			player.changeEpgDatas(new ArrayList<ProgramInfo>((List<ProgramInfo>) adapter.getDatas()));
			player.setOnchangeEsicodeListener(this);
			adapter.setSelectedProgramId(programme.getProgramId());
			adapter.notifyDataSetChanged();
			player.playPlayBackSerial(true, 0, programme, position);
		}
	}

	/** Marks the programme turned to: live, the one on air, which this list may not hold. */
	@Override
	public void turnToNext(int index, boolean isLive) {
		for (int i = 0; i < adapter.getCount(); i++) {
			ProgramInfo programme = (ProgramInfo) adapter.getItem(i);
			// Live turns pick by PlayerUtils.isOnAir and playback turns by index; when nothing
			// matches, the mark stays where it was.
			if (isLive ? PlayerUtils.isOnAir(programme) : i == index) {
				adapter.setSelectedProgramId(programme.getProgramId());
				adapter.notifyDataSetChanged();
			}
		}
	}
}
