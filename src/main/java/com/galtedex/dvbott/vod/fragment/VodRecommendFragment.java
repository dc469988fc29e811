/*
 * Shows the assets related to the resourceCode argument in a grid backed by an AssetAdapter, which
 * is filled once the request made by load answers. A tap plays that asset through the player and
 * then asks the hosting VodPlayerGroupActivity to reset its sub-activity for it, so this fragment
 * only works inside that activity. A subclass can override load to request another list while
 * keeping the same grid, filling and click handling.
 */
package com.galtedex.dvbott.vod.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.galtedex.dvbott.adapter.AssetAdapter;
import com.galtedex.dvbott.vod.activity.VodPlayerGroupActivity;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.IDFMsisAgent;
import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.dto.vod.AssetListInfo;
import com.galtedex.transport.dto.vod.AssetListJson;
import com.galtedex.transport.framework.RequestListener;
import com.galtedex.transport.requestparameters.GetAssetDetailParameters;

/**
 * Assets related to this one; choosing one plays it and reloads the panes for it.
 */
public class VodRecommendFragment extends VodPaneFragment implements AdapterView.OnItemClickListener {
	private AssetAdapter adapter;

	public static VodRecommendFragment newInstance(String resourceCode) {
		return forAsset(new VodRecommendFragment(), resourceCode);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		GridView grid = (GridView) inflater.inflate(R.layout.asset_grid, container, false);
		adapter = new AssetAdapter(getActivity());
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(this);
		load(new RequestListener() {
			@Override
			public void onComplete(BaseJsonBean jsonBean) {
				// The answer is dropped when the fragment is detached or the result check fails.
				if (getActivity() != null && BaseJsonBean.checkResult(getActivity(), jsonBean)) {
					// The new assets are appended to whatever the adapter already holds, and
					// notifyDataSetChanged redraws the grid.
					adapter.addNewData(((AssetListJson) jsonBean).getAssetList());
					adapter.notifyDataSetChanged();
				}
			}
		});
		return grid;
	}

	/** Asks for the assets to show. */
	protected void load(RequestListener listener) {
		GetAssetDetailParameters parameters = new GetAssetDetailParameters();
		parameters.setResourceCode(getArguments().getString("resourceCode"));
		IDFMsisAgent.getInstance().getRelatedAssets(parameters, listener);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The grid is backed directly by this adapter, so the click position indexes it as it
		// stands.
		AssetListInfo asset = (AssetListInfo) adapter.getItem(position);
		// Playback starts first, then the host resets its sub-activity for the chosen asset; the
		// cast requires the host to be a VodPlayerGroupActivity.
		player.playAsset(asset.getResourceCode(), asset.getAssetName());
		((VodPlayerGroupActivity) getActivity()).resetSubActivity(asset);
	}
}
