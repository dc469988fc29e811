/*
 * Handles the brand-type response: when its ret code is 0, the fragment's mtypes list is replaced
 * with the returned types, which are also passed to loadLanmuTypes; any other ret code leaves the
 * fragment unchanged.
 */
package com.galtedex.ott.live.activity;

import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.framework.RequestListener;
import com.galtedex.transport.tianwei.dto.ChannelBrandType;
import com.galtedex.transport.tianwei.dto.ChannelBrandTypeJson;

import java.util.ArrayList;

class TLiveWatchFragmentTypeListener extends RequestListener {

	final TLiveWatchFragment fragment;
	
	TLiveWatchFragmentTypeListener(TLiveWatchFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onComplete(BaseJsonBean jsonBean) {
		ChannelBrandTypeJson brandTypes = (ChannelBrandTypeJson) jsonBean;
		if (brandTypes.getRet() == 0) {
			ArrayList<ChannelBrandType> types = brandTypes
					.getChannelBrandTypes();
			// Clearing before addAll makes mtypes hold only this response's types rather than
			// adding to earlier ones.
			fragment.mtypes.clear();
			fragment.mtypes.addAll(types);
			fragment.loadLanmuTypes(types);
		}
	}
}
