/*
 * Reuses VodRecommendFragment and changes only where its list comes from: load asks IDFMsisAgent
 * for the assets of the Catalog held in the arguments.
 */
package com.galtedex.dvbott.vod.activity;

import com.galtedex.dvbott.vod.fragment.VodRecommendFragment;
import com.galtedex.transport.IDFMsisAgent;
import com.galtedex.transport.dto.vod.Catalog;
import com.galtedex.transport.framework.RequestListener;
import com.galtedex.transport.requestparameters.GetAssetListParameters;

/**
 * The detail pane in catalog mode: the special catalog's (argument "catalog") assets; choosing
 * one plays it and reloads the panes for it.
 */
public class VodSpecialCatalogDetailPageActivity extends VodRecommendFragment {
	private static final int PAGE_SIZE = 50;

	@Override
	protected void load(RequestListener listener) {
		GetAssetListParameters parameters = new GetAssetListParameters();
		parameters.setCatalogId(((Catalog) getArguments().getSerializable("catalog")).getColumnID());
		// Only page 1 is fetched, so a catalog with more than 50 assets shows just its first 50.
		parameters.setCurPage(1);
		parameters.setPageSize(PAGE_SIZE);
		IDFMsisAgent.getInstance().getAssetList(parameters, listener);
	}
}
