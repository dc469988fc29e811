/*
 * The VOD screen sets the query keys through the setters and calls refresh(), which asks for page
 * 1 again. ScrollLoader calls back load() with the next page number as the grid scrolls. Every
 * request carries all current keys plus the page, six rows a page. A reply adds its rows to the
 * AssetAdapter and tells the loader the server's current page and page count. A generation counter
 * ties each reply to its refresh, so rows from earlier keys never mix into the new list.
 */
package com.galtedex.dvbott.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.galtedex.dvbott.adapter.AssetAdapter;
import com.galtedex.dvbott.util.PlayerUtils;
import com.galtedex.dvbott.util.ScrollLoader;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.IDFMsisAgent;
import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.dto.vod.AssetListInfo;
import com.galtedex.transport.dto.vod.AssetListJson;
import com.galtedex.transport.framework.RequestListener;
import com.galtedex.transport.requestparameters.GetAssetListParameters;

/**
 * One catalog's assets (argument catalogId) in a grid, a page at a time as it scrolls, filtered
 * and ordered by the keys the VOD screen sets; tapping one plays it.
 */
public class SecondCatalogFragment extends Fragment implements AdapterView.OnItemClickListener {
	/**
	 * Rows per page, sent with every request.
	 */
	private static final int PAGE_SIZE = 6;
	private String catalogId;
	private int queryType;
	private String assetTypeKey;
	private String originNameKey;
	private String publishDateKey;
	/**
	 * This order is sent until the VOD screen sets another; queryType starts at 0 and the keys at
	 * null.
	 */
	private String orderTag = "1";
	private AssetAdapter adapter;
	private ScrollLoader loader;
	/** Counts refreshes, so a reply to an earlier one is dropped. */
	private int generation;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read in onCreate, so the catalogId argument must be set before the fragment is added.
		catalogId = getArguments().getString("catalogId");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		GridView grid = (GridView) inflater.inflate(R.layout.asset_grid, container, false);
		adapter = new AssetAdapter(getActivity());
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(this);
		loader = new ScrollLoader(getActivity(), grid, new ScrollLoader.CallBack() {
			@Override
			public void loadData(int pageNo) {
				load(pageNo);
			}
		});
		// The first load happens here, with whatever keys were set before the view was made.
		refresh();
		return grid;
	}

	public String getCatalogId() {
		return catalogId;
	}

	public void setQueryType(int queryType) {
		this.queryType = queryType;
	}

	public void setAssetTypeKey(String assetTypeKey) {
		this.assetTypeKey = assetTypeKey;
	}

	public void setOriginNameKey(String originNameKey) {
		this.originNameKey = originNameKey;
	}

	public void setPublishDateKey(String publishDateKey) {
		this.publishDateKey = publishDateKey;
	}

	public void setOrderTag(String orderTag) {
		this.orderTag = orderTag;
	}

	/** Loads the first page again with the current keys. */
	public void refresh() {
		// Before the view exists there is no adapter or loader, so only the keys are kept and
		// onCreateView's refresh uses them.
		if (adapter != null) {
			// Puts the page count back to 1 before page 1 is requested, so the previous keys'
			// count is not kept.
			loader.setPageCount(1);
			load(1);
		}
	}

	private void load(final int pageNo) {
		// Marks the page as asked for, so scrolling asks for the next one only once.
		loader.setCurPage(pageNo);
		// Page 1 starts a new generation; later pages join the current one. Example: generation 1
		// is showing and page 2 is out with asked 1. A refresh makes generation 2, so when page
		// 2's reply arrives, asked 1 does not match and the reply is dropped.
		final int asked = pageNo == 1 ? ++generation : generation;
		GetAssetListParameters parameters = new GetAssetListParameters();
		parameters.setCatalogId(catalogId);
		parameters.setQueryType(queryType);
		parameters.setAssetTypeKey(assetTypeKey);
		parameters.setOriginNameKey(originNameKey);
		parameters.setPublishDateKey(publishDateKey);
		parameters.setOrderTag(orderTag);
		parameters.setCurPage(pageNo);
		parameters.setPageSize(PAGE_SIZE);
		IDFMsisAgent.getInstance().getAssetList(parameters, new RequestListener() {
			@Override
			public void onComplete(BaseJsonBean jsonBean) {
				// Drops a reply from an earlier generation, or one that arrives after the fragment
				// has left its activity.
				if (asked == generation && getActivity() != null && BaseJsonBean.checkResult(getActivity(), jsonBean)) {
					AssetListJson page = (AssetListJson) jsonBean;
					if (pageNo == 1) {
						// The old rows are cleared only when the new first page arrives, so the
						// grid keeps showing them until then.
						adapter.removeAllDatas();
					}
					adapter.addNewData(page.getAssetList());
					adapter.notifyDataSetChanged();
					// The server's page numbers replace the ones set when asking, so ScrollLoader
					// goes on from what actually came back.
					loader.setCurPage(page.getCurPage());
					loader.setPageCount(page.getPageCount());
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		startActivity(PlayerUtils.vodPlayerIntent(getActivity(), (AssetListInfo) adapter.getItem(position)));
	}
}
