/*
 * Runs a keyword search and shows the first page of matching assets in a grid; tapping one opens
 * the VOD player through PlayerUtils. A keyword comes from the input box when the search button is
 * pressed, or from a tapped hot keyword, which initTopwayView loads and which is also copied into
 * the box. Tapping the title closes the screen.
 */
package com.galtedex.dvbott.search.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.galtedex.dvbott.adapter.AssetAdapter;
import com.galtedex.dvbott.util.PlayerUtils;
import com.galtedex.dvbott.view.NonScrollGridView;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.IDFMsisAgent;
import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.dto.vod.AssetListInfo;
import com.galtedex.transport.dto.vod.AssetListJson;
import com.galtedex.transport.dto.vod.HotKeywordJson;
import com.galtedex.transport.framework.RequestListener;
import com.galtedex.transport.requestparameters.GetRecommendParameters;
import com.galtedex.transport.requestparameters.SearchParameters;
import com.galtedex.transport.util.IDFToast;

/**
 * Search: the hot keywords, and the assets whose names hold a typed or tapped keyword; a result
 * plays.
 */
public class SearchActivity extends Activity {
	private static final int HOT_COUNT = 12;
	/**
	 * Searches ask only for the first page, at this size.
	 */
	private static final int PAGE_SIZE = 50;
	protected NonScrollGridView hotGridView;
	protected TextView hotTitle;
	protected TextView searchTitleTextView;
	private AssetAdapter results;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		searchTitleTextView = (TextView) findViewById(R.id.search_title);
		searchTitleTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimmed, so input made only of spaces counts as empty.
				search(((TextView) findViewById(R.id.search_input)).getText().toString().trim());
			}
		});
		GridView resultGrid = (GridView) findViewById(R.id.search_result_grid);
		results = new AssetAdapter(this);
		resultGrid.setAdapter(results);
		resultGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The grid's items are the AssetListInfo objects the last search added.
				startActivity(PlayerUtils.vodPlayerIntent(SearchActivity.this, (AssetListInfo) results.getItem(position)));
			}
		});
	}

	/** Fills the hot keywords grid; a tapped keyword is searched. */
	protected void initTopwayView() {
		// Uses hotTitle and hotGridView, which must be set before this is called.
		hotTitle.setText(R.string.hot_search);
		hotGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The grid's items are the keyword strings; the tapped one is copied into the
				// input box, so a later button press searches it again.
				String keyword = (String) parent.getItemAtPosition(position);
				((TextView) findViewById(R.id.search_input)).setText(keyword);
				search(keyword);
			}
		});
		GetRecommendParameters parameters = new GetRecommendParameters();
		// The server is asked for twelve keywords, each shown in a plain one-line list item.
		parameters.setPageSize(HOT_COUNT);
		IDFMsisAgent.getInstance().getHotKeywords(parameters, new RequestListener() {
			@Override
			public void onComplete(BaseJsonBean jsonBean) {
				if (BaseJsonBean.checkResult(SearchActivity.this, jsonBean)) {
					hotGridView.setAdapter(new ArrayAdapter<String>(SearchActivity.this,
							android.R.layout.simple_list_item_1, ((HotKeywordJson) jsonBean).getKeywords()));
				}
			}
		});
	}

	private void search(String keyword) {
		// An empty keyword sends no request and only shows a notice.
		if (keyword.length() == 0) {
			IDFToast.makeTextShort(this, R.string.keyword_empty);
			return;
		}
		SearchParameters parameters = new SearchParameters();
		parameters.setKeyword(keyword);
		// Always the first page, so each search starts over rather than paging on.
		parameters.setCurPage(1);
		parameters.setPageSize(PAGE_SIZE);
		IDFMsisAgent.getInstance().search(parameters, new RequestListener() {
			@Override
			public void onComplete(BaseJsonBean jsonBean) {
				if (BaseJsonBean.checkResult(SearchActivity.this, jsonBean)) {
					// A successful search replaces the earlier results; a failed one leaves them
					// shown.
					results.removeAllDatas();
					results.addNewData(((AssetListJson) jsonBean).getAssetList());
					results.notifyDataSetChanged();
					// The grid has already been cleared, so an empty reply leaves it empty and
					// adds a notice.
					if (results.getCount() == 0) {
						IDFToast.makeTextShort(SearchActivity.this, R.string.video_no_video);
					}
				}
			}
		});
	}
}
