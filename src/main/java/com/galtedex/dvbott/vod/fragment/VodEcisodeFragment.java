/*
 * Lists a series' episodes by name in a single-choice grid, filled from the episode request for
 * the resourceCode argument, and plays the chosen one through the player inherited from
 * VodPaneFragment. A tap and the player's turnToNext callback both go through play, which keeps
 * the current index and the grid's checked row in step. setPlayer must have been called before any
 * episode plays.
 */
package com.galtedex.dvbott.vod.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.galtedex.dvbott.player.base.AbsBaseVideoPlayer;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.IDFMsisAgent;
import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.dto.vod.AssetListInfo;
import com.galtedex.transport.dto.vod.AssetListJson;
import com.galtedex.transport.framework.RequestListener;
import com.galtedex.transport.requestparameters.GetAssetDetailParameters;

import java.util.ArrayList;
import java.util.List;

/**
 * A series' episodes; choosing one plays it, and turnToNext plays the next (1) or previous (-1).
 */
public class VodEcisodeFragment extends VodPaneFragment implements AbsBaseVideoPlayer.OnchangeEsicodeListener {
	/**
	 * Filled once, when the request answers; grid positions equal indexes here because the
	 * adapter's names are built from this list in order.
	 */
	private final List<AssetListInfo> episodes = new ArrayList<AssetListInfo>();
	private GridView grid;
	/**
	 * Stays -1 until an episode plays, so turnToNext(1) before any choice plays index 0 and
	 * turnToNext(-1) plays nothing.
	 */
	private int current = -1;

	public static VodEcisodeFragment newInstance(String resourceCode) {
		return forAsset(new VodEcisodeFragment(), resourceCode);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		grid = (GridView) inflater.inflate(R.layout.asset_grid, container, false);
		// Single choice with the activated row layout lets setItemChecked in play highlight the
		// playing episode.
		grid.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				play(position);
			}
		});
		GetAssetDetailParameters parameters = new GetAssetDetailParameters();
		parameters.setResourceCode(getArguments().getString("resourceCode"));
		IDFMsisAgent.getInstance().getEpisodes(parameters, new RequestListener() {
			@Override
			public void onComplete(BaseJsonBean jsonBean) {
				// The answer is dropped when the fragment is no longer attached (getActivity is
				// null) or the result check fails.
				if (getActivity() != null && BaseJsonBean.checkResult(getActivity(), jsonBean)) {
					episodes.addAll(((AssetListJson) jsonBean).getAssetList());
					List<String> names = new ArrayList<String>();
					for (AssetListInfo episode : episodes) {
						names.add(episode.getAssetName());
					}
					grid.setAdapter(new ArrayAdapter<String>(getActivity(),
							android.R.layout.simple_list_item_activated_1, names));
				}
			}
		});
		return grid;
	}

	private void play(int position) {
		// Positions outside the list are ignored, so turning past either end does nothing; with 5
		// episodes and current 4, turnToNext(1) asks for 5 and nothing changes.
		if (position >= 0 && position < episodes.size()) {
			current = position;
			grid.setItemChecked(position, true);
			player.playAsset(episodes.get(position).getResourceCode(), episodes.get(position).getAssetName());
		}
	}

	@Override
	public void turnToNext(int turnType, boolean islive) {
		// turnType is added to the current index; islive is not used.
		play(current + turnType);
	}
}
