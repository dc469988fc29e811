/*
 * onCreate wires the search button and the grid, then asks IDFMsisAgent for one page of
 * recommended assets. The reply is appended to the AssetAdapter and the grid is redrawn. A tap
 * reads the asset at that position back from the adapter and starts the VOD player intent that
 * PlayerUtils builds for it.
 */
package com.galtedex.dvbott.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.galtedex.dvbott.adapter.AssetAdapter;
import com.galtedex.dvbott.contant.TContant;
import com.galtedex.dvbott.util.PlayerUtils;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.IDFMsisAgent;
import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.dto.vod.AssetListInfo;
import com.galtedex.transport.dto.vod.AssetListJson;
import com.galtedex.transport.framework.RequestListener;
import com.galtedex.transport.requestparameters.GetRecommendParameters;

/**
 * The recommend page: the recommended assets (at most RECOMMEND_COUNT_MAX); tapping one plays
 * it, and search opens search.
 */
public class RecommendPageActivity extends Activity implements AdapterView.OnItemClickListener {
	private AssetAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommend_page);
		findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The target activity is named by an action string held in resources.
				startActivity(new Intent(getString(R.string.activity_search)));
			}
		});
		GridView grid = (GridView) findViewById(R.id.recommend_grid);
		adapter = new AssetAdapter(this);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(this);
		GetRecommendParameters parameters = new GetRecommendParameters();
		// Only this one page is asked for; the grid never loads more.
		parameters.setPageSize(TContant.RECOMMEND_COUNT_MAX);
		IDFMsisAgent.getInstance().getRecommend(parameters, new RequestListener() {
			@Override
			public void onComplete(BaseJsonBean jsonBean) {
				// Rows are added only when BaseJsonBean.checkResult accepts the reply.
				if (BaseJsonBean.checkResult(RecommendPageActivity.this, jsonBean)) {
					adapter.addNewData(((AssetListJson) jsonBean).getAssetList());
					// addNewData does not notify, so the grid is told here.
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		startActivity(PlayerUtils.vodPlayerIntent(this, (AssetListInfo) adapter.getItem(position)));
	}
}
